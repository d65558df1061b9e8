/*
 * Shows one scene (macro) and lets a home admin edit and save it. The header is filled from the
 * scene summary in GlobalData.macroInfo, and a detail request goes out through the native
 * macroHandle. When the "macroDetailOk" broadcast arrives, updataView rebuilds a grouped list of
 * triggers, extra conditions and actions from GlobalData.macroFullInfo. Admin edits change
 * macroFullInfo in place. The toolbar's right button sends the whole object back as an UPDATE, and
 * the screen closes on "macroSetOk". Each request posts a timeout runnable that any incoming
 * broadcast cancels, and finish clears both shared macro globals.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ActionConditionTitleHolder;
import com.sylarex.newthinker.adapter.holder.SceneActionConditionHolder;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;
import com.gl.ActionFullType;
import com.gl.DevConnectState;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is registered as a refresh listener, but list contents change only through updataView,
 * which runs on broadcasts, switch clicks and activity results.
 */
public class SceneInfoDetialAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "SceneInfoDetialAty";
    private TextView sceneName, sceneId;
    private ImageView sceneIcon;
    private Switch pushSwitch, autoSwitch;
    private CommonToolbar title;
    private TextView allowedMemberTv;
    /**
     * Passed to the member chooser and replaced by its result. updataView also reloads it from
     * macroFullInfo.mMembers each time it rebuilds the list.
     */
    private String authorityMembers = "";// 场景可控成员列表
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout rlPushMeg;
    private RelativeLayout authorityLayout;

    /**
     * Backing list of the grouped adapter, one entry per group. Types 0 and 1 are condition
     * groups, 2 is the action group, and 3 and 4 are the trailing groups whose indices are stored
     * in copyPosition and delPosition.
     */
    private List<ActionConditionData> dataList;
    private GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder> adapter;

    /**
     * Index in dataList of the type-3 group. updataView sets it to 3, 2 or 1 depending on how many
     * groups the current layout has.
     */
    private int copyPosition;
    /**
     * Index in dataList of the type-4 group, always one past copyPosition (4, 3 or 2).
     */
    private int delPosition;
    private static final int REQ_CODE_SET_AUTHORITY = 1102;
    /**
     * Stays false until the first "macroDetailOk" arrives. Until then, every click in onClick and
     * the save button are ignored, because macroFullInfo may not be filled yet.
     */
    private boolean getDataOk;
    private CustomAlertDialog.Builder builder;
    /**
     * Timeout posted to the handler after each detail or save request, and removed in onMyReceive
     * when any registered broadcast comes back.
     */
    private TimeOutRunnable runnable;
    /**
     * Set by switch clicks and by every returning activity, and cleared by a detail response.
     * While it is true, the admin's back button asks for confirmation before closing.
     */
    private boolean isChange;
    private boolean isAdmin;

    /**
     * Group titles: index 0 is the trigger group, 1 the extra-condition group, 2 the action group.
     * The same index order holds for tips and emptytips.
     */
    private int[] titles = new int[]{  //宏指令标题
            R.string.text_start_con,
            R.string.text_limit_con,
            R.string.text_execute_task
    };

    /**
     * Tip shown under a group title when that group has content.
     */
    private int[] tips = new int[]{  //宏指令标签
            R.string.text_main_con_tip,
            R.string.text_second_con_tip,
            R.string.text_action_tip
    };

    /**
     * Replacement tip used when the trigger, condition or action list is null or empty.
     */
    private int[] emptytips = new int[]{  //宏指令标签
            R.string.text_main_con_empty_tip,
            R.string.text_second_con_empty_tip,
            R.string.text_action_empty_tip
    };

    /**
     * Scene icons indexed by mIcon. initView falls back to the custom-scene drawable when mIcon is
     * past the end of this array.
     */
    private int[] typeImg = new int[]{
            R.drawable.scene_gohome,
            R.drawable.scene_leavehome,
            R.drawable.scene_getup,
            R.drawable.scene_sleep,
            R.drawable.scene_eat,
            R.drawable.scene_work,
            R.drawable.scene_sports,
            R.drawable.scene_film,
            R.drawable.scene_music,
            R.drawable.scene_visitor,
            R.drawable.scene_reading,
            R.drawable.scene_meeting,
            R.drawable.scene_relax,
            R.drawable.scene_recreation,
            R.drawable.scene_shading,
            R.drawable.scene_purift,
            R.drawable.scene_arefaction,
            R.drawable.scene_humidification,
            R.drawable.scene_cool,
            R.drawable.scene_heat,
            R.drawable.scene_wind,
            R.drawable.scene_clean,
            R.drawable.scene_lightoff,
            R.drawable.scene_lighton,
            R.drawable.scene_kaimenkaideng_nor,
            R.drawable.scene_renlaikaideng_nor,
            R.drawable.scene_renzouguandeng_nor,
            R.drawable.scene_kaimenkaikongtiao_nor,
            R.drawable.scene_zidingyi_nor
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_info_detial_layout);

        // These four actions are the ones onMyReceive handles. The two "macroSet" results end the
        // save request and "macroDetailOk" ends the load.
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroDetailOk");
        filter.addAction("macroSetOk");
        filter.addAction("macroSetFail");
        filter.addAction("macroSetFull");
        setBroadcastRegister(filter);

        // Read before initView, because the toolbar setup, the switches and both view holders take
        // this flag.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
        GlobalData.isAddScene = false;
    }

    @Override
    public void initView() {

        title = (CommonToolbar) findViewById(R.id.title);
        sceneName = (TextView) findViewById(R.id.text_scene_name);
        sceneId = (TextView) findViewById(R.id.text_scene_id);
        sceneIcon = (ImageView) findViewById(R.id.scene_pic);
        pushSwitch = (Switch) findViewById(R.id.message_switch);
        autoSwitch = (Switch) findViewById(R.id.auto_switch);
        recyclerView = (RecyclerView) findViewById(R.id.info_list);
        rlPushMeg = (RelativeLayout) findViewById(R.id.rl_push_message);
        authorityLayout = (RelativeLayout) findViewById(R.id.rl_room_authority);
        allowedMemberTv = (TextView) findViewById(R.id.allowed_member_tv);
        authorityLayout.setOnClickListener(this);

        // The header uses the summary already in macroInfo, so it shows before the full detail
        // arrives. The switches start disabled until onMyReceive enables them.
        autoSwitch.setChecked(GlobalData.macroInfo.mAutoOn);
        pushSwitch.setChecked(GlobalData.macroInfo.mPushOn);
        sceneName.setText(GlobalData.macroInfo.mName);
        sceneId.setText("ID:" + GlobalData.macroInfo.mMacroId);
        // For example, mIcon 5 picks scene_work. Any value of 29 or more falls back to
        // scene_zidingyi_nor, which is also the drawable at index 28.
        if (GlobalData.macroInfo.mIcon < typeImg.length) {
            sceneIcon.setBackgroundResource(typeImg[GlobalData.macroInfo.mIcon]);
        } else {
            sceneIcon.setBackgroundResource(R.drawable.scene_zidingyi_nor);
        }

        // The adapter keeps this same list instance. updataView therefore clears and refills it in
        // place rather than replacing it, then calls adapter.updataData.
        dataList = new ArrayList<>();
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        adapter = new GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder>(dataList, isAdmin) {

            @Override
            protected ActionConditionTitleHolder onCreateGroupViewHolder(ViewGroup parent) {
                ActionConditionTitleHolder viewHolder = new ActionConditionTitleHolder(layoutInflater.inflate(R.layout.scene_condition_action_list_title, parent, false), true, SceneInfoDetialAty.this.isAdmin);
                return viewHolder;
            }

            @Override
            protected SceneActionConditionHolder onCreateChildViewHolder(ViewGroup parent) {
                SceneActionConditionHolder viewHolder = new SceneActionConditionHolder(layoutInflater.inflate(R.layout.action_and_condition_item, parent, false), SceneInfoDetialAty.this.isAdmin);
                return viewHolder;
            }

            @Override
            protected void onBindGroupViewHolder(ActionConditionTitleHolder holder, int groupPosition) {
                // The title holder gets delPosition and copyPosition along with groupPosition, so
                // it can tell which group it is binding against the current layout.
                holder.update(SceneInfoDetialAty.this.dataList.get(groupPosition), groupPosition, delPosition, copyPosition);
            }

            @Override
            protected void onBindChildViewHolder(SceneActionConditionHolder holder, int groupPosition, int childPosition) {
                holder.update(SceneInfoDetialAty.this.dataList.get(groupPosition), childPosition);
            }

            // Trigger and condition groups report 0 children when their list is null, because
            // mTriggers or mAdditions can be absent. Other groups use the size of actionInfos.
            @Override
            protected int getChildCount(ActionConditionData group) {
                // 0、1 为条件分组，其余为任务分组
                switch (group.type) {
                    case 0:
                    case 1:
                        return group.conditionInfos == null ? 0 : group.conditionInfos.size();
                    default:
                        return group.actionInfos.size();
                }
            }
        };

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 属性可以自定义
        GroupItemDecoration decoration = new GroupItemDecoration(adapter);
        decoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_16_dp, null));
        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_white_header, null));
        recyclerView.addItemDecoration(decoration);
        recyclerView.scrollToPosition(0);

        // Only admins get the save button, the rename row, clickable switches and the visible
        // member-authority row.
        if (isAdmin) {
            title.setRightTextVisible(true);
            title.setLeftClick(new CommonToolbar.LeftListener() {
                @Override
                public void leftClick() {
                    // With unsaved edits, the confirm button of the dialog closes the screen and
                    // cancel keeps it open. Without edits, the screen closes at once.
                    if (isChange) {
                        DialogUtils.showDialog(context, R.string.text_cancel_edit_scene, DialogType.Common, new
                                OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        finish();
                                    }
                                }, null, true, R.string.text_confirm, R.string.text_cancel);
                    } else {
                        finish();
                    }
                }
            });

            title.setRightClick(new CommonToolbar.RightListener() {
                @Override
                public void rightClick() {
                    // Saving before the detail has loaded would send an incomplete macroFullInfo,
                    // so the click is dropped.
                    if (!getDataOk) {
                        return;
                    }
                    // A save needs a control center in the home. If its device state reads
                    // OFFLINE, a toast is shown instead of sending the request.
                    if (GlobalData.currentHome.mCtrlCenter == null) {
                        ToastUtils.show(context, R.string.text_need_control_center);
                        return;
                    }
                    if (GlobalData.controlCenter != null
                            && GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                            GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                        ToastUtils.show(context, R.string.text_control_center_offline);
                        return;
                    }
                    // 发送场景完整信息设置请求
                    GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE,
                            GlobalData.macroFullInfo);
                    handler.postDelayed(runnable, 5 * 1000);
                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                }
            });
            findViewById(R.id.rl_name_manager).setOnClickListener(this);
            autoSwitch.setOnClickListener(this);
            pushSwitch.setOnClickListener(this);
            // Disabled even for admins until the detail arrives. The first "macroDetailOk" then
            // sets them enabled to isAdmin.
            autoSwitch.setEnabled(false);
            pushSwitch.setEnabled(false);
            authorityLayout.setVisibility(View.VISIBLE);
        } else {
            // For non-admins the switches stay disabled, and taps on their container rows are
            // routed to onClick, which shows a no-authority toast.
            autoSwitch.setEnabled(false);
            pushSwitch.setEnabled(false);
            findViewById(R.id.rl_auto).setOnClickListener(this);
            findViewById(R.id.rl_push_message).setOnClickListener(this);
            authorityLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.rl_scene_photo).setOnClickListener(this);

        // Starts the initial load. The response is handled in onMyReceive, and the runnable fires
        // if nothing arrives within 3 seconds.
        runnable = new TimeOutRunnable(context);
        GlobalData.soLib.macroHandle.macroDetailReq(GlobalData.currentHome.mHomeId, GlobalData.macroInfo.mMacroId);
        handler.postDelayed(runnable, 3 * 1000);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_load_scene), true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        // Every click, including the non-admin rows and the scene photo, is ignored until the
        // first detail response sets getDataOk.
        if (!getDataOk) {
            return;
        }
        switch (view.getId()) {
            case R.id.auto_switch:
                // Auto state is stored in both macroInfo and macroFullInfo. updataView reads
                // mAutoOn from macroInfo, so toggling it switches between the 3-group layout and
                // the 4- or 5-group layouts.
                GlobalData.macroInfo.mAutoOn = autoSwitch.isChecked();
                if (GlobalData.macroFullInfo != null) {
                    GlobalData.macroFullInfo.mAutoOn = GlobalData.macroInfo.mAutoOn;
                }
                // The push row is only shown while auto is on, and its switch is re-synced from
                // macroInfo when it reappears.
                if (GlobalData.macroInfo.mAutoOn) {
                    rlPushMeg.setVisibility(View.VISIBLE);
                    pushSwitch.setChecked(GlobalData.macroInfo.mPushOn);
                } else {
                    rlPushMeg.setVisibility(View.GONE);
                }
                isChange = true;
                updataView();
                break;

            case R.id.message_switch:
                // Push state is copied to both objects like the auto state. The list does not
                // depend on it, so no rebuild is needed.
                GlobalData.macroInfo.mPushOn = pushSwitch.isChecked();
                if (GlobalData.macroFullInfo != null) {
                    GlobalData.macroFullInfo.mPushOn = GlobalData.macroInfo.mPushOn;
                }
                isChange = true;
                break;
            case R.id.rl_auto:
            case R.id.rl_push_message:
                ToastUtils.show(context, R.string.text_no_authority);
                break;
            case R.id.rl_name_manager:
                // Input dialog pre-filled with the current name. The confirm handler reads the
                // text back through the builder field saved here.
                builder = DialogUtils.showInputDialog(context, R.string.text_please_input_name, sceneName.getText()
                        .toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        String name = builder.getEditString();
                        // Names must be non-empty and at most 32 bytes in the platform default
                        // charset. For example, 11 three-byte UTF-8 characters make 33 bytes and
                        // are rejected.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        } else if (name.getBytes().length > 32) {
                            ToastUtils.show(context, R.string.text_outof_limit, 500);
                            return;
                        }

                        // The new name goes into macroFullInfo, which is the object sent on save.
                        sceneName.setText(name);
                        GlobalData.macroFullInfo.mName = name;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_room_authority:
                // The chooser is opened with the current home as editHome, type 0, the current
                // member string, and isAdd false. Its result comes back under
                // REQ_CODE_SET_AUTHORITY.
                GlobalData.editHome = GlobalData.currentHome;
                Intent intent = new Intent(context, AuthorityUserChooseActivity.class);
                intent.putExtra("AUTHORITY_TYPE", 0);
                intent.putExtra("AUTHORITY_MEMBERS", authorityMembers);
                intent.putExtra("isAdd", false);
                startActivityForResult(intent, REQ_CODE_SET_AUTHORITY);
                break;
            case R.id.rl_scene_photo:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // Launches the scene-type picker with request code 1, pre-selecting the current
                // icon. A result code of 2 carries the chosen "sceneType".
                Intent intent1 = new Intent(context, SceneTypeChooseActivity.class);
                intent1.putExtra("sceneType", GlobalData.macroFullInfo.mIcon);
                startActivityForResult(intent1, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 功能：处理其他界面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked icon is written into macroFullInfo and shown straight away. The header icon is
        // not rebuilt from macroInfo.
        if (requestCode == 1 && resultCode == 2) {
            GlobalData.macroFullInfo.mIcon = data.getIntExtra("sceneType", 0x00);
            sceneIcon.setBackgroundResource(typeImg[GlobalData.macroFullInfo.mIcon]);
        } else if (requestCode == REQ_CODE_SET_AUTHORITY && resultCode == RESULT_OK) {
            authorityMembers = data.getStringExtra("AUTHORITY_MEMBERS");
            GlobalData.macroFullInfo.mMembers = authorityMembers;
            allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));
        } else if (requestCode == 10 && resultCode == 12) {
            updataView();
        } else {
            updataView();
        }
        // Any returning activity marks the scene as changed, whichever branch ran.
        isChange = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Each handled broadcast ends the pending request, so the timeout and the loading HUD are
        // cleared before branching.
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "macroDetailOk":
                // Only the first detail response unlocks clicks and enables the switches for
                // admins. Every detail response resets isChange, because the list now matches the
                // received data.
                if (!getDataOk) {
                    getDataOk = true;
                    autoSwitch.setEnabled(isAdmin);
                    pushSwitch.setEnabled(isAdmin);
                }
                isChange = false;
                updataView();
                break;
            case "macroSetOk":
                // After a successful save, the widget's SceneCtrlService is started only when the
                // "WIDGET_SCENE_AVIRABLE" preference is true. The screen then closes.
                if (SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false)) {
                    context.startService(new Intent(context, SceneCtrlService.class));
                }
                finish();
                break;
            // On failure or a full scene list, the screen stays open with the edits kept, so the
            // user can retry.
            case "macroSetFail":
                ToastUtils.show(context, R.string.text_change_scene_fial);
                break;
            case "macroSetFull":
                ToastUtils.show(context, R.string.text_scene_full);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds dataList in one of three layouts. Auto on with triggers gives 5 groups of types 0
     * to 4 with copy 3 and delete 4. Auto on without triggers gives 4 groups of types 0, 2, 3 and
     * 4 with copy 2 and delete 3. Auto off gives 3 groups of types 2, 3 and 4 with copy 1 and
     * delete 2.
     */
    private void updataView() {
        dataList.clear();
        if (GlobalData.macroInfo.mAutoOn) {
            if (GlobalData.macroFullInfo.mTriggers != null && !GlobalData.macroFullInfo.mTriggers
                    .isEmpty()) {
                // Only the first three groups get titles and tips. The last two keep only their
                // type, 3 and 4, which the loop index supplies.
                for (int i = 0; i < 5; i++) {
                    ActionConditionData conditionData = new ActionConditionData();
                    if (i < 3) {
                        if (i == 0) {
                            conditionData.titleName = getResources().getString(titles[0]);
                            conditionData.tip = getResources().getString(tips[0]);
                        }

                        if (i == 1) {
                            conditionData.titleName = getResources().getString(titles[1]);
                            // The condition group uses its normal tip only when mAdditions has
                            // entries, otherwise the empty-state tip.
                            if (GlobalData.macroFullInfo.mAdditions != null && !GlobalData.macroFullInfo
                                    .mAdditions.isEmpty()) {
                                conditionData.tip = getResources().getString(tips[1]);
                            } else {
                                conditionData.tip = getResources().getString(emptytips[1]);
                            }

                        }

                        if (i == 2) {
                            conditionData.titleName = getResources().getString(titles[2]);

                            if (GlobalData.macroFullInfo.mActions != null && !GlobalData.macroFullInfo
                                    .mActions.isEmpty()) {
                                conditionData.tip = getResources().getString(tips[2]);
                            } else {
                                conditionData.tip = getResources().getString(emptytips[2]);
                            }
                        }
                    }
                    conditionData.type = i;
                    dataList.add(conditionData);
                }

                copyPosition = 3;
                delPosition = 4;

                // Lists are attached after all groups exist, so each get() index matches the group
                // order built just above.
                dataList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers;
                dataList.get(1).conditionInfos = GlobalData.macroFullInfo.mAdditions;
                // Actions are not attached raw: they go through GatherUtil.getMarcoInfo before
                // becoming the group's actionInfos.
                dataList.get(2).actionInfos = GatherUtil.getMarcoInfo(GlobalData.macroFullInfo.mActions);
            } else {
                // The trigger group is kept with its empty tip so the user sees where triggers go.
                // The condition group is left out altogether.
                for (int i = 0; i < 4; i++) {
                    ActionConditionData conditionData = new ActionConditionData();

                    if (i == 0) {
                        conditionData.titleName = getResources().getString(titles[0]);
                        conditionData.tip = getResources().getString(emptytips[0]);
                        conditionData.type = 0;
                    }

                    if (i == 1) {
                        conditionData.titleName = getResources().getString(titles[2]);

                        if (GlobalData.macroFullInfo.mActions != null && !GlobalData.macroFullInfo
                                .mActions.isEmpty()) {
                            conditionData.tip = getResources().getString(tips[2]);
                        } else {
                            conditionData.tip = getResources().getString(emptytips[2]);
                        }

                        conditionData.type = 2;
                    }

                    if (i == 2) {
                        conditionData.type = 3;
                    }

                    if (i == 3) {
                        conditionData.type = 4;
                    }

                    dataList.add(conditionData);
                }

                copyPosition = 2;
                delPosition = 3;

                // mTriggers here is null or empty, which getChildCount turns into zero children.
                dataList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers;
                dataList.get(1).actionInfos = GatherUtil.getMarcoInfo(GlobalData.macroFullInfo.mActions);
            }
        } else {
            // With auto off, i = 0 gives the titled action group of type 2, and i = 1 and 2 give
            // types 3 and 4.
            for (int i = 0; i < 3; i++) {
                ActionConditionData conditionData = new ActionConditionData();
                if (i < 1) {
                    conditionData.titleName = getResources().getString(titles[2]);
                    conditionData.tip = getResources().getString(tips[2]);
                }
                conditionData.type = 2 + i;
                dataList.add(conditionData);
            }

            copyPosition = 1;
            delPosition = 2;

            dataList.get(0).actionInfos = GatherUtil.getMarcoInfo(GlobalData.macroFullInfo.mActions);
            // Auto-off scenes never show the push row, matching the switch handler that hides it.
            rlPushMeg.setVisibility(View.GONE);
        }
        // The member text is refreshed from macroFullInfo on each rebuild, so it reflects both
        // loaded data and chooser results.
        authorityMembers = GlobalData.macroFullInfo.mMembers;
        allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));
        adapter.updataData();
    }

    @Override
    public void finish() {
        // Both shared macro objects are cleared on every exit through finish, including after a
        // successful save. Any code that runs after finish must not read them.
        GlobalData.macroInfo = null;
        GlobalData.macroFullInfo = null;
        super.finish();
    }
}
