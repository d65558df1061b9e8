/*
 * Builds the scene-editing screen from the shared GlobalData.macroFullInfo. Its trigger
 * conditions, additional conditions and actions are shown as groups in a grouped RecyclerView, and
 * how many groups appear depends on whether automatic mode is on and whether triggers exist.
 * updataView rebuilds the group list and runs again whenever a child screen returns, which also
 * marks the scene as changed. Saving sends an insert request for macroFullInfo and waits for one
 * of three registered broadcasts, which onMyReceive turns into finishing or an error toast, while
 * a delayed runnable is posted alongside the request.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ActionConditionTitleHolder;
import com.sylarex.newthinker.adapter.holder.SceneActionConditionHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;
import com.gl.ActionFullType;
import com.gl.DevConnectState;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联动两个条件一个执行总界面
 **/
public class AddSceneActionCondition extends BaseActivity {
    private final static String TAG = AddSceneActionCondition.class.getSimpleName();


    private CommonToolbar title;
    private RecyclerView list;

    /**
     * The bind callbacks read groups straight from dataList, so updataView clears and refills that
     * same list instead of replacing it, then tells the adapter to refresh.
     */
    private GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder,
            SceneActionConditionHolder> adapter;

    private List<ActionConditionData> dataList;
    // 触发条件，附加条件，执行，标题和title
    private boolean isChanged = false;
    /**
     * These three arrays are indexed by group type, 0 for triggers, 1 for additional conditions
     * and 2 for actions, matching mTriggers, mAdditions and mActions in updataView; tips[] is used
     * when that part of the macro has entries and emptytips[] otherwise.
     */
    private int[] titles = {R.string.text_start_con, R.string.text_limit_con, R.string
            .text_execute_task};
    private int[] tips = {R.string.text_main_con_tip, R.string.text_second_con_tip, R.string
            .text_action_tip};
    private int[] emptytips = {R.string.text_main_con_empty_tip, R.string
            .text_second_con_empty_tip, R.string.text_action_empty_tip};
    /**
     * Kept in a field so that onMyReceive removes the same instance that the save button posted.
     */
    private TimeOutRunnable runnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        // The list must exist before initView hands it to the adapter; updataView fills it
        // afterwards.
        dataList = new ArrayList<>();
        // onMyReceive handles exactly these three actions as the outcomes of the save request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroSetOk");
        filter.addAction("macroSetFail");
        filter.addAction("macroSetFull");
        setBroadcastRegister(filter);
        // initView must run first, because updataView ends with adapter.updataData() and the
        // adapter is only created in initView.
        initView();
        updataView();
    }

    @Override

    public void initView() {
        this.title = (CommonToolbar) this.findViewById(R.id.security_title);
        this.list = (RecyclerView) this.findViewById(R.id.list_view);
        this.title.setVisibility(View.VISIBLE);
        this.title.setMainTitle(R.string.text_add_scene);
        this.title.setRightText(getString(R.string.text_save));
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        adapter = new GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder,
                SceneActionConditionHolder>(dataList, true) {

            @Override
            protected ActionConditionTitleHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new ActionConditionTitleHolder(layoutInflater.inflate(R.layout
                        .scene_condition_action_list_title, parent, false), true, true);
            }

            @Override
            protected SceneActionConditionHolder onCreateChildViewHolder(ViewGroup parent) {
                return new SceneActionConditionHolder(layoutInflater.inflate(R.layout.action_and_condition_item, parent, false), true);
            }

            @Override
            protected void onBindGroupViewHolder(ActionConditionTitleHolder holder, int groupPosition) {
                holder.update(dataList.get(groupPosition), groupPosition, 10, 11);

            }

            @Override
            protected void onBindChildViewHolder(SceneActionConditionHolder holder, int groupPosition, int childPosition) {
                holder.update(dataList.get(groupPosition), childPosition);

            }

            @Override
            protected int getChildCount(ActionConditionData group) {
                // The child count depends on the group's type rather than its position, because in
                // the two-group layout the action group sits at position 1 but has type 2.
                // Condition groups count a null list as zero rows, so a trigger group built while
                // mTriggers is null shows only its header.
                switch (group.type) {
                    case 0:
                    case 1:
                        return group.conditionInfos == null ? 0 : group.conditionInfos.size();
                    default:
                        return group.actionInfos.size();
                }
            }
        };
        this.list.setLayoutManager(new LinearLayoutManager(context));
        this.list.setAdapter(adapter);
        // The decoration takes its group structure from the adapter, so it is created after the
        // adapter, and it draws separate drawables between groups, under titles and between
        // children.
        GroupItemDecoration dec = new GroupItemDecoration(adapter);
        dec.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable
                .divider_height_16_dp, null));
        dec.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable
                .divider_height_1_px, null));
        dec.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable
                .divider_white_header, null));
        list.addItemDecoration(dec);
        title.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // With no changes the screen closes at once with result 12; with changes, the same
                // result is set only from the confirm button's handler.
                if (isChanged) {
                    DialogUtils.showDialog(context, getResources().getString(R.string
                            .text_none_save_tip), DialogType.Common, new OnDialogBtnClickListenerImp() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            setResult(12);
                            finish();
                        }


                    }, null, true, R.string.text_confirm, R.string.text_cancel);

                } else {
                    setResult(12);
                    finish();
                }

            }
        });
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Saving is refused with a toast while the current home has no control center.
                if (GlobalData.currentHome.mCtrlCenter == null) {
                    ToastUtils.show(context, R.string.text_need_control_center);
                } else {
                    // The offline check runs only when GlobalData.controlCenter is set; if it is
                    // null the request is sent without it.
                    if (GlobalData.controlCenter != null) {
                        //判断主机是否离线，离线则不能设置
                        if (GlobalData.soLib.deviceHandle
                                .getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData
                                        .controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                            ToastUtils.show(context, R.string.text_control_center_offline);
                            return;
                        }
                    }

                    // The HUD and the 5000 ms (5 * 1000) delayed runnable are both started before
                    // the request, so whichever reply arrives, onMyReceive can dismiss the HUD and
                    // remove the runnable.
                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string
                            .text_adding), true);
                    runnable = new TimeOutRunnable(context);
                    handler.postDelayed(runnable, 5 * 1000);
                    // The whole shared macroFullInfo is sent as an insert, and the outcome comes
                    // back through the broadcasts registered in onCreate.
                    GlobalData.soLib.macroHandle.macroSetReq(GlobalData
                            .currentHome
                            .mHomeId, ActionFullType.INSERT, GlobalData
                            .macroFullInfo);
                }
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The HUD and the pending runnable are cleared first for every reply, so the delayed task
        // cannot run after a result has been handled.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "macroSetOk":
                // Only success closes the screen; the failure and scene-limit replies leave it
                // open with macroFullInfo still holding the edits.
                finish();
                break;
            case "macroSetFail":
                ToastUtils.show(context, R.string.text_adding_extension_notok);
                break;
            case "macroSetFull"://场景个数达到上限
                ToastUtils.show(context, R.string.text_scene_full);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for every returning child screen whatever the request or result code, so even
        // a child that made no change marks the scene as changed and rebuilds the list.
        updataView();
        isChanged = true;
    }


    /**
     * Rebuilds dataList from macroFullInfo in one of three layouts: automatic mode with triggers
     * gives three groups of types 0, 1 and 2; automatic mode without triggers gives two groups of
     * types 0 and 2; automatic mode off gives a single action group of type 2.
     */
    private void updataView() {
        // Cleared first because this runs again after each child screen returns, and appending
        // would duplicate the groups.
        dataList.clear();
        if (GlobalData.macroFullInfo.mAutoOn) {
            if (GlobalData.macroFullInfo.mTriggers != null && !GlobalData
                    .macroFullInfo.mTriggers.isEmpty()) {
                for (int j = 0; j < 3; j++) {
                    ActionConditionData data = new ActionConditionData();
                    // The trigger tip is always tips[0] here, because this branch is entered only
                    // when mTriggers has entries.
                    if (j == 0) {
                        data.titleName = getResources().getString(titles[0]);
                        data.tip = getResources().getString(tips[0]);
                    }
                    if (j == 1) {
                        data.titleName = getResources().getString(titles[1]);
                        if (GlobalData.macroFullInfo.mAdditions != null && !GlobalData
                                .macroFullInfo.mAdditions.isEmpty()) {
                            data.tip = getResources().getString(tips[1]);
                        } else {
                            data.tip = getResources().getString(emptytips[1]);
                        }
                    }
                    if (j == 2) {
                        data.titleName = getResources().getString(titles[2]);
                        if (GlobalData.macroFullInfo.mActions != null && !GlobalData
                                .macroFullInfo.mActions.isEmpty()) {
                            data.tip = getResources().getString(tips[2]);
                        } else {
                            data.tip = getResources().getString(emptytips[2]);
                        }
                    }
                    data.type = j;
                    dataList.add(data);
                }
                // The condition groups are given references to macroFullInfo's own lists, while
                // actions are converted through GatherUtil.getMarcoInfo; positions 0 to 2 match
                // types 0 to 2 only in this branch.
                dataList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers;
                dataList.get(1).conditionInfos = GlobalData.macroFullInfo.mAdditions;
                dataList.get(2).actionInfos = GatherUtil.getMarcoInfo(GlobalData.macroFullInfo
                        .mActions);
            } else {
                // Without triggers the additional-condition group is left out and the trigger
                // group shows its empty tip, so position 1 holds the action group with type 2.
                for (int j = 0; j < 2; j++) {
                    ActionConditionData data = new ActionConditionData();
                    if (j == 0) {
                        data.titleName = getResources().getString(titles[0]);
                        data.tip = getResources().getString(emptytips[0]);
                        data.type = 0;
                    }
                    if (j == 1) {
                        data.titleName = getResources().getString(titles[2]);
                        if (GlobalData.macroFullInfo.mActions != null && !GlobalData
                                .macroFullInfo.mActions.isEmpty()) {
                            data.tip = getResources().getString(tips[2]);
                        } else {
                            data.tip = getResources().getString(emptytips[2]);
                        }
                        data.type = 2;
                    }
                    dataList.add(data);
                }
                // mTriggers may be null or empty here, and getChildCount counts null as zero rows.
                dataList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers;
                dataList.get(1).actionInfos = GatherUtil.getMarcoInfo(GlobalData.macroFullInfo
                        .mActions);
            }
        } else {
            // With automatic mode off only actions are shown, and the tip is always tips[2], even
            // when mActions is empty.
            ActionConditionData data = new ActionConditionData();
            data.titleName = getResources().getString(titles[2]);
            data.tip = getResources().getString(tips[2]);
            data.type = 2;
            data.actionInfos = GatherUtil.getMarcoInfo(GlobalData.macroFullInfo.mActions);
            dataList.add(data);
        }
        adapter.updataData();
    }
}
