/*
 * Shows and edits the ordered list of actions for either a scene (macro) or a security mode. The
 * user can add, edit, delete, reorder and delay actions. The on-screen list `datas` is always
 * rebuilt by getData from a shared list in GlobalData: editActions for security,
 * macroFullInfo.mActions for scenes. So edits are written to that list first and then reloaded.
 * Editor screens are opened with request code 10 and report changes with result 12. Saving sends a
 * request through soLib, shows a HUD and posts a 5-second timeout, and onMyReceive ends the wait
 * when one of the registered broadcasts arrives.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddFbCurtianActionAty;
import com.sylarex.newthinker.action.AddJdPlayActionAty;
import com.sylarex.newthinker.action.AddLightSwitchActionAty;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.action.AddSmartBulbActionActivity;
import com.sylarex.newthinker.action.CenterAirSlaveActionCtrAty;
import com.sylarex.newthinker.action.ChooseRoomDevActivity;
import com.sylarex.newthinker.action.Fb1NegationStateChoose;
import com.sylarex.newthinker.action.FbSwitchActionAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.SceneActionDragableListAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AcManageCtrlInfo;
import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.MacroActionType;
import com.gl.SecurityModeInfo;
import com.gl.SwitchCtrlInfo;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also acts as its own listener for the time wheel, the adapter's inner buttons, row clicks and
 * drag-and-drop, so all of these callbacks share the fields below.
 */
public class SceneActionListActivity extends BaseActivity implements OnWheelSelectlistener, SceneActionDragableListAdapter.OnItemClickedListener
        , SwipeItemClickListener, OnItemMoveListener, OnItemStateChangedListener {

    private final static String TAG = "SceneActionListActivity";
    private CommonToolbar title;
    private SwipeMenuRecyclerView recyclerView;
    private SceneActionDragableListAdapter adapter;
    private List<MarcoActionInfo> datas = new ArrayList<>();
    /**
     * Index of the row being edited or, when adding, the position clicked; inner clicks, row
     * clicks and the time wheel read this field rather than a parameter.
     */
    private int editPos;
    /**
     * Taken from the launching intent; when true for a scene, the save button is hidden.
     */
    private boolean isEdit;
    /**
     * Set by any edit, delete, reorder or returned editor result; the back button asks for
     * confirmation only while it is true.
     */
    private boolean isChanged = false;
    /**
     * Chooses which GlobalData list backs the screen and which save request is sent.
     */
    private boolean isFromSecurity;
    /**
     * Drag bookkeeping: oldPosition is the row long-pressed, and newPosition is the target of the
     * last swap during the drag.
     */
    private int oldPosition;
    private int newPosition;
    /**
     * Timeout posted on the handler when saving; onMyReceive removes it once a response broadcast
     * arrives.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list_layout);
        Intent intent = getIntent();
        // Both flags default to false, so a plain launch edits a scene in add mode.
        isFromSecurity = intent.getBooleanExtra("fromSecurity", false);
        isEdit = intent.getBooleanExtra("isEdit", false);
        IntentFilter intentFilter = new IntentFilter();
        // Each action registered here is handled in the switch in onMyReceive.
        intentFilter.addAction("macroSetOk");
        intentFilter.addAction("macroSetFail");
        intentFilter.addAction("macroSetFull");
        intentFilter.addAction("securityModeInfoRespOk");
        intentFilter.addAction("securityModeInfoRespFail");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        title = findViewById(R.id.security_title);
        title.setVisibility(View.VISIBLE);
        title.setMainTitle(R.string.text_execute_task);
        // Security screens always keep the save button; scenes hide it when the macro is marked
        // auto-on or the screen was opened for editing.
        if (!isFromSecurity && (GlobalData.macroFullInfo.mAutoOn || isEdit)) {
            title.setRightTextVisible(false);
        }
        recyclerView = findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
      // 添加分割线。
        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(12);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setSwipeItemClickListener(this);
        recyclerView.setOnItemStateChangedListener(this);
        recyclerView.setOnItemMoveListener(this);
        adapter = new SceneActionDragableListAdapter(context, datas);
        adapter.setOnItemClickedListener(this);
        recyclerView.setAdapter(adapter);

        title.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Asks before discarding only when something changed and the screen is for
                // security or was launched with a slaveType extra; both paths return result 12 so
                // the caller reloads.
                if (isChanged && (isFromSecurity || getIntent().hasExtra("slaveType"))) {
                    DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip),
                            DialogType.Common, new OnDialogBtnClickListenerImp() {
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
                // Saving needs a control center in the current home and that center online;
                // otherwise a toast explains and nothing is sent.
                if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                    ToastUtils.show(context, R.string.text_need_control_center);
                    return;
                }
                if (!DeviceUtils.checkControlDevcOnLine(GlobalData.controlCenter)) {//控制主机离线
                    ToastUtils.show(context, R.string.text_control_center_offline);
                    return;
                }
                if (isFromSecurity) {
                    if (GlobalData.currentHome != null) {
                        // Packs the edited mode type, device list and action list from GlobalData
                        // into one request, so the global lists must already hold every edit.
                        SecurityModeInfo info = new SecurityModeInfo(GlobalData.editSecurityModeType,
                                (ArrayList) GlobalData.securityDevInfos, (ArrayList) GlobalData.editActions);
                        GlobalData.soLib.securityHandle.securityModeInfoSetReq(GlobalData.currentHome.mHomeId, info);
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                        //启动超时定时器
                        runnable = new TimeOutRunnable(context);
                        // 5 * 1000 gives a 5000 ms timeout; if no response broadcast arrives by
                        // then, the runnable fires with the HUD still up.
                        handler.postDelayed(runnable, 5 * 1000);
                    }
                } else {
                    // Sends the whole macroFullInfo, including the reordered and edited mActions,
                    // as an INSERT request.
                    GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId,
                            ActionFullType.INSERT, GlobalData.macroFullInfo);
                    SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                    //启动超时定时器
                    runnable = new TimeOutRunnable(context);
                    handler.postDelayed(runnable, 5 * 1000);
                }
            }
        });
        // getData must run before the size check below, because datas starts empty.
        getData();
        // A new scene with no actions opens the device chooser at once; editPos is still its
        // default 0 here.
        if (datas.size() == 0 && !isFromSecurity && GlobalData.isAddScene) {
            startChooseDevAty(false, editPos);
        }
    }

    //删除对话框
    private void showDelDialog(final int position) {
        // The security branch also removes the row from datas and marks a change. The scene branch
        // removes only from mActions, and getData rebuilds datas from it.
        DialogUtils.showDialog(context, R.string.text_comfirn_del_action, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (isFromSecurity) {
                            GlobalData.editActions.remove(position);
                            datas.remove(position);
                            isChanged = true;
                        } else {
                            GlobalData.macroFullInfo.mActions.remove(position);
                        }
                        getData();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Chooses the editor for the row at pos by main type, then subtype. Callers pass editPos as
     * pos, so the editors receive the same index through editPos.
     */
    private void startChooseDevAty(final boolean isEdit, final int pos) {
        if (isEdit) {
            final DeviceInfo info = datas.get(pos).deviceInfo;
            // A row whose device no longer exists cannot be edited, so a toast replaces the
            // editor.
            if (info == null) {
                ToastUtils.show(context, R.string.text_enable_edit_device_not_exist);
                return;
            }
            switch (info.mMainType) {
                case SLAVE:
                    // For slave devices the library maps mSubType to a slave type; curtains,
                    // dimmers and air-con panels each have their own editor.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case CURTAIN:
                            startFb1ActionChooseAty(AddFbCurtianActionAty.class, info, isEdit, editPos, 3);
                            break;
                        case DIMMER_SWITCH:
                            //跳去灯类型的动作编辑
                            startFb1ActionChooseAty(AddLightSwitchActionAty.class, info, isEdit, editPos, 3);
                            break;
                        case AIR_CON_PANEL://空调遥控
                            startFb1ActionChooseAty(AddRemotekeyActionAty.class, info, isEdit, editPos, 3);
                            break;
                        default:
                            // The action's stored mValue is decoded; when its mRockBack flag is
                            // set, the negation-state chooser opens instead of the plain switch
                            // editor.
                            if (GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(datas.get(pos).actionInfo.mValue).mRockBack) {
                                startFb1ActionChooseAty(Fb1NegationStateChoose.class, info, isEdit, editPos, 3);
                            } else {
                                startFb1ActionChooseAty(FbSwitchActionAty.class, info, isEdit, editPos, 3);
                            }
                            break;
                    }
                    break;
                case SYLAREX:
                    // mSubType is used as an ordinal into GlDevType, so it must lie inside the
                    // enum's range or the array lookup throws.
                    switch (GlDevType.values()[info.mSubType]) {
                        case RGBW_BULB:
                            // A confirmation dialog comes before the bulb editor; only the confirm
                            // button's listener opens it.
                            DialogUtils.showDialog(context, R.string.text_color_bulb_same_net_working_confirm_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            startFb1ActionChooseAty(AddSmartBulbActionActivity.class, info, isEdit, editPos, 3);
                                        }
                                    }, null,
                                    false, R.string.text_confirm, R.string.text_cancel);

                            break;
                        case RGBW_LIGHT_STRIP:
                            // Light strips use the same editor as bulbs, with their own
                            // confirmation text.
                            DialogUtils.showDialog(context, R.string.text_light_strip_same_net_working_confirm_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            startFb1ActionChooseAty(AddSmartBulbActionActivity.class, info, isEdit, editPos, 3);
                                        }
                                    }, null,
                                    false, R.string.text_confirm, R.string.text_cancel);
                            break;
                        case WIFI_CURTAIN:
                            startFb1ActionChooseAty(AddFbCurtianActionAty.class, info, isEdit, editPos, 3);
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            // Same mRockBack decision as for slave feedback switches above.
                            if (GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(datas.get(pos).actionInfo.mValue).mRockBack) {
                                startFb1ActionChooseAty(Fb1NegationStateChoose.class, info, isEdit, editPos, 3);
                            } else {
                                startFb1ActionChooseAty(FbSwitchActionAty.class, info, isEdit, editPos, 3);
                            }
                            break;
                        case AC_MANAGE:
                            // Decodes the stored action to find which control it targets. For
                            // example, HEATING_POWER gives ctrType 2, fresh-air controls give 1,
                            // and all others give 0; other editors get 3.
                            AcManageCtrlInfo acManageCtrlInfo = GlobalData.soLib.actionHandle.getAcManageActionInfo(datas.get(pos).actionInfo.mValue);
                            int ctrType;
                            switch (acManageCtrlInfo.mCtrlType){
                                case FRESH_MODE:
                                case FRESH_POWER:
                                case FRESH_SPEED:
                                    ctrType = 1;
                                    break;
                                case HEATING_FROST_PROTECTION:
                                case HEATING_POWER:
                                case HEATING_TEMPERATURE:
                                    ctrType = 2;
                                    break;
                                default:
                                    ctrType = 0;
                                    break;
                            }
                            startFb1ActionChooseAty(CenterAirSlaveActionCtrAty.class, info, isEdit, editPos, ctrType);
                            break;
                        // Any other SYLAREX device gets a plain two-item list, open at index 0
                        // and off at index 1. Type 2 makes the list build the action here instead
                        // of opening another screen.
                        default:
                            List<String> actionStrs = new ArrayList<>();
                            actionStrs.add(getResources().getString(R.string.text_open));
                            actionStrs.add(getResources().getString(R.string.text_switch_off));
                            showListDialg(actionStrs, 2, isEdit, info);
                            break;
                    }
                    break;
                // Database and custom devices are edited as remote keys, like air-con panels.
                case DATABASE:
                case CUSTOM:
                    startFb1ActionChooseAty(AddRemotekeyActionAty.class, info, isEdit, editPos, 3);
                    break;
                case BGM:
                    startFb1ActionChooseAty(AddJdPlayActionAty.class, info, isEdit, editPos, 3);
                    break;
                // Any other main type opens nothing.
                default:
                    break;
            }
        } else {
            // Adding passes no device, so the room/device chooser starts from scratch, with
            // editPos telling it where the new action goes.
            startFb1ActionChooseAty(ChooseRoomDevActivity.class, null, isEdit, editPos, 3);
        }
    }

    /**
     * With type 1, each item opens another editor screen; with type 2, the item builds a switch
     * action here. Only the default SYLAREX branch calls it, and it passes 2.
     */
    private void showListDialg(List<String> dataList, final int type, final boolean isEdit, final DeviceInfo deviceInfo) {
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(context, new CommonAdapter<String>(context, R.layout.home_edit_list_item, dataList) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.item_name, item);
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                SwitchCtrlInfo switchCtrlInfo = null;
                ActionInfo socketInfo = null;
                // Position 0 is open and position 1 is off; the two SwitchCtrlInfo values differ
                // only in the sixth flag.
                switch (position) {
                    case 0:
                        if (type == 1) {
                            startFb1ActionChooseAty(FbSwitchActionAty.class, deviceInfo, isEdit, editPos, 3);
                            return;
                        }
                        switchCtrlInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        break;
                    case 1:
                        if (type == 1) {
                            startFb1ActionChooseAty(Fb1NegationStateChoose.class, deviceInfo, isEdit, editPos, 3);
                            return;
                        }
                        switchCtrlInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                        break;
                    default:
                        break;
                }
                // The library encodes the switch state into the action's value string.
                String value = GlobalData.soLib.actionHandle.getWiFiSocketActionValue(switchCtrlInfo);
                Log.e("SocketAction", "value  = " + value);
                // The new action has delay 0 and type DEVICE, for the chosen device's md5 and sub
                // id.
                socketInfo = new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value,
                        0, MacroActionType.DEVICE, "", "", new ArrayList<>());
                // Editing replaces the action at editPos in the active global list; adding appends
                // at the end. getData then shows the result.
                if (isFromSecurity) {
                    if (isEdit) {
                        GlobalData.editActions.set(editPos, socketInfo);
                    } else {
                        GlobalData.editActions.add(socketInfo);
                    }
                } else {
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(editPos, socketInfo);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(socketInfo);
                    }
                }
                isChanged = true;
                getData();
            }
        }).show();
    }

    /**
     * The device travels through GlobalData.addActionDev rather than the intent, so the editor
     * reads it from there.
     */
    private void startFb1ActionChooseAty(Class activity, DeviceInfo deviceInfo, boolean isEdit, int more, int ctrType) {
        GlobalData.addActionDev = deviceInfo;
        Intent intent = new Intent(context, activity);
        // fromType is a byte: 0 for security, 1 for a normal scene.
        intent.putExtra("fromType", isFromSecurity ? (byte) 0 : (byte) 1);//0为安防,1为普通场景
        intent.putExtra("isEdit", isEdit);
        // The target index is sent as edPosition, so the editor knows which action to replace or
        // where to add.
        intent.putExtra("edPosition", more);
        intent.putExtra("ctrType", ctrType);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an editor that returns 12 for request 10 counts as a change; a cancelled or other
        // result leaves the list as it was.
        if (requestCode == 10 && resultCode == 12) {
            isChanged = true;
            getData();
        }
    }

    /**
     * datas is a derived view. Any change made only to datas and not to the backing global list is
     * lost on the next call.
     */
    private void getData() {
        datas.clear();
        if (isFromSecurity) {
            // GatherUtil turns the raw actions into MarcoActionInfo rows, pairing each with its
            // device so the adapter and editors can read both.
            datas.addAll(GatherUtil.getSecurutyMarcoInfo(GlobalData.editActions));
        } else {
            datas.addAll(GatherUtil.getMarcoInfo(GlobalData.macroFullInfo.mActions));
        }
        Log.e(TAG, "getData: " + new Gson().toJson(datas));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any registered broadcast ends the wait, so the HUD and the timeout are cleared before
        // the result is handled.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "securityModeInfoRespOk":
                // A successful security save clears isChanged, so back no longer asks; the screen
                // stays open.
                isChanged = false;
                ToastUtils.show(context, R.string.text_save_success);
                break;
            case "securityModeInfoRespFail":
                ToastUtils.show(context, R.string.text_save_fail);
                break;
            case "macroSetOk":
                // A saved scene returns 12 and closes, so the caller can reload.
                setResult(12);
                finish();
                break;
            case "macroSetFail":
                ToastUtils.show(context, R.string.text_adding_extension_notok);
                break;
            case "macroSetFull":
                ToastUtils.show(context, R.string.text_scene_full);
                break;
        }
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onSelectEd(String hour, String minute, String second) {
        if (isFromSecurity) {
            // The security branch writes the delay to both the global action and the row and marks
            // a change; the scene branch writes only to the row's actionInfo.
            GlobalData.editActions.get(editPos).mDelay = Integer.valueOf(hour) * 3600 + Integer.valueOf(minute) * 60 + Integer.valueOf(second);
            datas.get(editPos).actionInfo.mDelay = Integer.valueOf(hour) * 3600 + Integer.valueOf(minute) * 60 + Integer.valueOf(second);
            isChanged = true;
        } else {
            datas.get(editPos).actionInfo.mDelay = Integer.valueOf(hour) * 3600 + Integer.valueOf(minute) * 60 + Integer.valueOf(second);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onValidTimeSel(String startHour, String startMin, String endHour, String endMin) {

    }

    @Override
    public void onInnerItemClick(View view, int editPos) {
        this.editPos = editPos;
        switch (view.getId()) {
            case R.id.delay_layout:         //直接对延时进行编辑
                Log.e(TAG, "onInnerItemClick: R.id.delay_layout");
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                // Passing this as the listener routes the chosen time to onSelectEd, with the
                // wheel preset below to the current delay in seconds.
                builder.create(context, false, this, true);
                if (isFromSecurity) {
                    builder.setTime(GlobalData.editActions.get(this.editPos).mDelay);
                } else {
                    builder.setTime(datas.get(this.editPos).actionInfo.mDelay);
                }
                break;
            case R.id.btn_del:
                Log.e(TAG, "onInnerItemClick: R.id.btn_del");
                showDelDialog(editPos);
                break;
            case R.id.action_layout:
                Log.e(TAG, "onInnerItemClick: R.id.action_layout");
                startChooseDevAty(true, editPos);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        oldPosition = position;
        recyclerView.setLongPressDragEnabled(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        editPos = position;
        // The position equal to datas.size() is treated as the add row; clicks on existing rows do
        // nothing here, since their buttons go through onInnerItemClick.
        if (position == datas.size()) {
            //添加联动的时候，超出16个动作的时候给予提示
            if (GlobalData.controlCenter != null) {
                // A control center with subtype 1 allows at most 16 actions. For example, with 16
                // rows, tapping add shows the limit toast.
                if (GlobalData.controlCenter.mSubType == 1 && datas.size() >= 16) {
                    ToastUtils.show(context, R.string.text_action_mini_limit);
                    return;
                }
            }
            // The general cap is 50 actions; at 50 rows a toast replaces the chooser.
            if (datas.size() == 50) {
                //动作已达最大个数限制
                ToastUtils.show(context, R.string.text_actions_max_count);
            } else {
                startChooseDevAty(false, editPos);
            }

        }
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        int from = srcHolder.getAdapterPosition();
        int to = targetHolder.getAdapterPosition();
        // The add row can be neither dragged nor used as a drop target, so such moves are refused.
        if (from == datas.size() || to == datas.size()) {
            return false;
        }
        newPosition = to;
        // The same swap is applied to datas and to the backing global list, so the order is kept
        // in the next getData and in the saved request.
        Collections.swap(datas, from, to);
        if (isFromSecurity) {
            Collections.swap(GlobalData.editActions, from, to);
        } else {
            Collections.swap(GlobalData.macroFullInfo.mActions, from, to);
        }
        adapter.notifyItemMoved(from, to);
        return true;// 返回true表示处理了，返回false表示你没有处理
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // State 0 is the idle state after a drag ends. A change is flagged only if the last target
        // differs from where the drag began.
        if (actionState == 0) {
            if (oldPosition != newPosition) {
                isChanged = true;
            }
            recyclerView.setLongPressDragEnabled(false);
            adapter.notifyDataSetChanged();
        }
    }
}
