/*
 * Lets the user choose, for each switch channel of the device held in GlobalData.addActionDev,
 * whether a feedback-switch action turns that channel on, turns it off or leaves it alone, and
 * then stores the encoded action in a shared action list. onCreate reads the launch extras before
 * initView runs. initView builds one row state per channel, loads the saved flags when editing,
 * and wires up the row dialog and the save button. Row taps change the shared beens list through
 * showListDialg. Saving packs the flags into a SwitchCtrlInfo, encodes it and writes an ActionInfo
 * into GlobalData.editActions or GlobalData.macroFullInfo.mActions. finish then clears
 * addActionDev, so it must be set again before this screen is opened.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.FbActionState;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加反馈开关设备动作
 */

public class FbSwitchActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<FbActionState> adapter;
    private TextView tip;

    /**
     * Selects the target list: 0 means GlobalData.editActions, and any other value means
     * GlobalData.macroFullInfo.mActions.
     */
    private byte fromType;
    private boolean isEdit;//是否为编辑模式
    /**
     * Index into the target list; it is read only when isEdit is true, both to load the old action
     * and to overwrite it on save.
     */
    private int editPos;//要编辑的动作的位置
    /**
     * Row 0 holds one drawable per channel, and its length sets how many channels the screen
     * shows.
     */
    private int iconAndDes[][];
    /**
     * Entry i describes channel i + 1; indices 0 to 3 map to the A to D fields of SwitchCtrlInfo.
     */
    private List<FbActionState> beens;
    private boolean isFromSecurity;
    /**
     * Dialog labels, built once on the first row tap; their order must match the position switch
     * in showListDialg.
     */
    private List<String> item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_dev_list);
        Intent intent = getIntent();
        // A missing extra defaults to 1, so the action goes to the macro action list.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPos = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        tip = (TextView) findViewById(R.id.text_tip);
        recyclerView = (RecyclerView) findViewById(R.id.dev_list);
        // Relies on GlobalData.addActionDev being set by the launching screen; finish clears it.
        toolbar.setMainTitle(AddDevUtils.getDevRoomName(context, GlobalData.addActionDev));
        toolbar.setRightText(getResources().getString(R.string.text_save));
        tip.setText(R.string.text_please_choose);
        ConditionDevInfo info = new ConditionDevInfo();
        info.type = ConditionDevType.SWITCH;
        info.subType = GlobalData.addActionDev.mSubType;
        // Devices of main type SYLAREX take their channel icons from a different table than other
        // devices.
        if (GlobalData.addActionDev.mMainType == DeviceMainType.SYLAREX) {
            iconAndDes = GatherUtil.getConditionSylarexSwitchItem(info);
        } else {
            iconAndDes = GatherUtil.getConditionSlaveItem(info);
        }
        beens = new ArrayList<>();
        // Switch note names are looked up by 1-based channel number, hence i + 1.
        for (int i = 0; i < iconAndDes[0].length; i++) {
            FbActionState state = new FbActionState(iconAndDes[0][i], GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId, i + 1), false, true);
            beens.add(state);
        }
        // In edit mode, the stored value of the action at editPos is decoded so each row starts
        // from its saved control and on/off flags.
        if (isEdit) {
            SwitchCtrlInfo info1;
            if (fromType == 0) {
                info1 = GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(GlobalData.editActions.
                        get(editPos).mValue);
            } else {
                info1 = GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(GlobalData.macroFullInfo.mActions.
                        get(editPos).mValue);
            }
            // Counts above three use the four-channel mapping, so a fifth or later channel keeps
            // its default flags.
            switch (beens.size()) {
                case 1:
                    beens.get(0).isCtr = info1.mACtrl;
                    beens.get(0).isOn = info1.mAOn;
                    break;
                case 2:
                    beens.get(0).isCtr = info1.mACtrl;
                    beens.get(0).isOn = info1.mAOn;
                    beens.get(1).isCtr = info1.mBCtrl;
                    beens.get(1).isOn = info1.mBOn;
                    break;
                case 3:
                    beens.get(0).isCtr = info1.mACtrl;
                    beens.get(0).isOn = info1.mAOn;
                    beens.get(1).isCtr = info1.mBCtrl;
                    beens.get(1).isOn = info1.mBOn;
                    beens.get(2).isCtr = info1.mCCtrl;
                    beens.get(2).isOn = info1.mCOn;
                    break;
                default:
                    beens.get(0).isCtr = info1.mACtrl;
                    beens.get(0).isOn = info1.mAOn;
                    beens.get(1).isCtr = info1.mBCtrl;
                    beens.get(1).isOn = info1.mBOn;
                    beens.get(2).isCtr = info1.mCCtrl;
                    beens.get(2).isOn = info1.mCOn;
                    beens.get(3).isCtr = info1.mDCtrl;
                    beens.get(3).isOn = info1.mDOn;
                    break;
            }
        }

        // Each row shows the channel icon, its name and a state label: open or off when
        // controlled, or not controlled, in which case isOn is not shown.
        adapter = new CommonAdapter<FbActionState>(context, R.layout.slave_condition_item, beens) {
            @Override
            public void convert(ViewHolder holder, final FbActionState state, final int position) {
                holder.setBackgroundRes(R.id.item_icon, state.drawable);
                holder.setText(R.id.item_name, state.name);
                TextView view = (TextView) holder.getView(R.id.fb_state);
                // The shared row layout may hide the state label, so it is made visible on every
                // bind.
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
                if (state.isCtr) {
                    if (state.isOn) {
                        view.setText(R.string.text_open);
                    } else {
                        view.setText(R.string.text_switch_off);
                    }
                } else {
                    view.setText(R.string.text_not_control);
                }
                holder.setBackgroundRes(R.id.selected_icon, R.drawable.security_icon_arow);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // With one three-entry list, a row with index 1 opens a dialog whose choices set
                // beens.get(1).
                if (item == null) {
                    item = new ArrayList<>();
                    item.add(getResources().getString(R.string.text_open));
                    item.add(getResources().getString(R.string.text_switch_off));
                    item.add(getResources().getString(R.string.text_not_control));
                }
                showListDialg(position);
            }
        }));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The four control flags are followed by the four on flags, and flags for channels
                // the device lacks are always false. For example, with two channels, A and B come
                // from the rows and C and D are false.
                SwitchCtrlInfo info = null;
                String val;
                switch (beens.size()) {
                    case 1:
                        info = new SwitchCtrlInfo(false, beens.get(0).isCtr,
                                false, false, false, beens.get(0).isOn,
                                false, false, false);
                        break;
                    case 2:
                        info = new SwitchCtrlInfo(false, beens.get(0).isCtr,
                                beens.get(1).isCtr, false, false, beens.get(0).isOn,
                                beens.get(1).isOn, false, false);
                        break;
                    case 3:
                        info = new SwitchCtrlInfo(false, beens.get(0).isCtr,
                                beens.get(1).isCtr, beens.get(2).isCtr, false, beens.get(0).isOn,
                                beens.get(1).isOn, beens.get(2).isOn, false);
                        break;
                    default:
                        info = new SwitchCtrlInfo(false, beens.get(0).isCtr,
                                beens.get(1).isCtr, beens.get(2).isCtr, beens.get(3).isCtr, beens.get(0).isOn,
                                beens.get(1).isOn, beens.get(2).isOn, beens.get(3).isOn);
                        break;
                }
                // If no channel is controlled, a tip is shown and the screen stays open with
                // nothing saved.
                if (!info.mACtrl && !info.mBCtrl && !info.mCCtrl && !info.mDCtrl) {
                    DialogUtils.showDialog(context, R.string.text_has_no_choose_tip, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm,
                            R.string.text_cancel);
                    return;
                }
                // The native handle encodes the flags into the string value held by the device
                // action.
                val = GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(info);
                ActionInfo info1 = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId,
                        val, 0,
                        MacroActionType.DEVICE, "", "", new ArrayList<>());

                // When editing, the entry at editPos is replaced; otherwise the new action is
                // appended to the end of the chosen list.
                if (fromType == 0) {
                    if (isEdit) {
                        GlobalData.editActions.set(editPos, info1);
                    } else {
                        GlobalData.editActions.add(info1);
                    }
                } else {
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(editPos, info1);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(info1);
                    }
                }
                // Result code 12 is returned to the caller, and finish also clears addActionDev.
                FbSwitchActionAty.this.setResult(12);
                FbSwitchActionAty.this.finish();
            }
        });
    }

    /**
     * pos is the tapped row in beens. Choice 0 sets the row to controlled and on, 1 sets it to
     * controlled and off, and 2 sets it to not controlled.
     */
    private void showListDialg(final int pos) {
        new CustomItemDialog.Builder().create(context, new CommonAdapter<String>(context, R.layout.home_edit_list_item, item) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name, s);
                View view = holder.getView(R.id.item_slected);
                // Selection marks are hidden because the options are plain actions with no current
                // choice shown.
                view.setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case 0:
                        beens.get(pos).isCtr = true;
                        beens.get(pos).isOn = true;
                        break;
                    case 1:
                        beens.get(pos).isCtr = true;
                        beens.get(pos).isOn = false;
                        break;
                    case 2:
                        // isOn keeps its earlier value and is still passed into SwitchCtrlInfo on
                        // save, but it is ignored for display while the row is not controlled.
                        beens.get(pos).isCtr = false;
                        break;
                    default:
                        break;
                }
                // The whole list is redrawn so the tapped row shows its new state label.
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every path that calls finish, whether saved or not, so no
        // stale device is left for the next action screen.
        GlobalData.addActionDev = null;
    }
}
