/*
 * Lets the user pick devices for a macro and sends the macro to the control center. The mode comes
 * from the icon number in the shared GlobalData.macroFullInfo. For icon 27 the list holds devices
 * whose remote-control state becomes one action each. For any other icon the list holds switch
 * roads, and a tap writes the road's control and on/off flags into the row's ctrlInfo. Saving
 * appends actions to macroFullInfo.mActions, starts a 3-second timeout and sends an insert
 * request, and a result broadcast ends the wait. macroFullInfo must be set before the screen
 * opens, and onDestroy clears it.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DbAcCtrlInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class Fb1ListChooseAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private TextView tip;

    /**
     * Icon number of the macro being built; 22 to 26 select switch modes, 27 selects the
     * remote-control device list, and any other value falls to the default case.
     */
    private int type;
    private List<DeviceAllInfo> datas;
    /**
     * Counts chosen rows only while the control center's mSubType is 1, where it caps selections
     * at 16; in other cases taps leave it unchanged.
     */
    private byte chooseNum;
    /**
     * On/off state written into a road's flags when that road is chosen; initInfo sets it once
     * from the icon type.
     */
    private boolean onOff;
    private CommonAdapter<DeviceAllInfo> adapter;

    /**
     * Timeout task posted for 3 seconds on each send; it is created once and reused, and any
     * result broadcast removes it.
     */
    private TimeOutRunnable runnable;
    // Size of mActions before this screen's first save; -1 until then.
    private int baseActionCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_dev_list);
        // onMyReceive handles only these three results, and each one ends the loading state
        // started in rightClick.
        IntentFilter mFilter = new IntentFilter();
        //添加
        mFilter.addAction("macroSetOk");
        mFilter.addAction("macroSetFail");
        mFilter.addAction("macroSetFull");
        setBroadcastRegister(mFilter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        tip = (TextView) findViewById(R.id.text_tip);
        recyclerView = (RecyclerView) findViewById(R.id.dev_list);

        type = GlobalData.macroFullInfo.mIcon;
        // Icon 27 loads DATABASE devices with the flag false; every other icon loads SLAVE devices
        // with the flag true.
        if (type != 27) {
            datas = SceneUtils.getFb1List(context, true, DeviceMainType.SLAVE, null);
        }
        else {
            datas = SceneUtils.getFb1List(context, false, DeviceMainType.DATABASE, null);
        }

        // Icons 22 and 23 set every road off or on and show no hint; 24 and 25 switch chosen roads
        // on and 26 off; the default case, 27 included, uses off with the remote-control texts.
        switch (type) {
            case 22:
                initInfo(false, R.string.text_fb1_all_off, 0, R.string.text_no_fb1);
                break;
            case 23:
                initInfo(true, R.string.text_fb1_all_on, 0, R.string.text_no_fb1);
                break;
            case 24:
                initInfo(true, R.string.text_open_door_light, R.string.text_please_choose_ctr_fb1, R.string.text_no_fb1);
                break;
            case 25:
                initInfo(true, R.string.text_has_people_light, R.string.text_please_choose_ctr_fb1, R.string.text_no_fb1);
                break;
            case 26:
                initInfo(false, R.string.text_no_people_lightoff, R.string.text_please_choose_ctr_fb1, R.string.text_no_fb1);
                break;
            default:
                initInfo(false, R.string.text_open_door_airoff, R.string.text_please_choose_ctr_air, R.string.text_no_code_air);
        }

        // Each row shows icon, device name, room in brackets and road name, and the marker follows
        // isChoose, so notifyDataSetChanged after a tap redraws it.
        adapter = new CommonAdapter<DeviceAllInfo>(context, R.layout.dev_info_list_item, datas) {
            @Override
            public void convert(ViewHolder holder, DeviceAllInfo info, int position) {
                holder.setBackgroundRes(R.id.item_icon, info.drawable);
                String room = info.room;
                holder.setText(R.id.dev_type, info.dev.mName);
                holder.setText(R.id.dev_room, "(" + room + ")");
                holder.setText(R.id.dev_name, info.roadName);
                if (info.isChoose) {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_sel);
                } else {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_normal);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                DeviceAllInfo tmpInfo = datas.get(position);
                // The 16-row limit applies only when the control center's mSubType is 1. Example:
                // with 16 rows chosen, a tap on a 17th shows a toast and returns before any flag
                // changes.
                if (GlobalData.controlCenter.mSubType == 1) {
                    if (tmpInfo.isChoose) {
                        tmpInfo.isChoose = !tmpInfo.isChoose;
                        chooseNum--;
                    } else {
                        if (chooseNum >= 16) {
                            ToastUtils.show(Fb1ListChooseAty.this.context, R.string.text_action_mini_limit);
                            return;
                        }
                        tmpInfo.isChoose = !tmpInfo.isChoose;
                        chooseNum++;
                    }
                } else {
                    tmpInfo.isChoose = !tmpInfo.isChoose;
                }
                // For switch rows, fb1Road 0 to 3 selects flags A to D. Choosing sets Ctrl true
                // and On to onOff, and unchoosing clears both, so a dropped road sends neither
                // control nor on state. Other road values change no flags.
                if (tmpInfo.isFb1) {
                    switch (tmpInfo.fb1Road) {
                        case 0:
                            if (tmpInfo.isChoose) {
                                tmpInfo.ctrlInfo.mAOn = onOff;
                            } else {
                                tmpInfo.ctrlInfo.mAOn = false;
                            }
                            tmpInfo.ctrlInfo.mACtrl = tmpInfo.isChoose;
                            break;
                        case 1:
                            if (tmpInfo.isChoose) {
                                tmpInfo.ctrlInfo.mBOn = onOff;
                            } else {
                                tmpInfo.ctrlInfo.mBOn = false;
                            }
                            tmpInfo.ctrlInfo.mBCtrl = tmpInfo.isChoose;
                            break;
                        case 2:
                            if (tmpInfo.isChoose) {
                                tmpInfo.ctrlInfo.mCOn = onOff;
                            } else {
                                tmpInfo.ctrlInfo.mCOn = false;
                            }
                            tmpInfo.ctrlInfo.mCCtrl = tmpInfo.isChoose;
                            break;
                        case 3:
                            if (tmpInfo.isChoose) {
                                tmpInfo.ctrlInfo.mDOn = onOff;
                            } else {
                                tmpInfo.ctrlInfo.mDOn = false;
                            }
                            tmpInfo.ctrlInfo.mDCtrl = tmpInfo.isChoose;
                            break;
                        default:
                            break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }));
        toolbar.setRightClick(this);
    }

    /**
     * Sets the switch state and texts for the mode. With an empty list the save text is hidden and
     * noLiveTip shown instead, and a tipId of 0 clears the hint.
     */
    private void initInfo(boolean onOff, int titleID, int tipId, int noLiveTip) {
        this.onOff = onOff;
        toolbar.setMainTitle(titleID);
        toolbar.setRightText(getResources().getString(R.string.text_save));
        if (datas.size() == 0) {
            toolbar.setRightTextVisible(false);
            tip.setText(noLiveTip);
        } else {
            if (tipId != 0) {
                tip.setText(tipId);
            } else {
                tip.setText("");
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "macroSetOk":
                this.finish();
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
    public void rightClick() {
        // Actions are appended to mActions, which is not cleared here, so entries already in the
        // macro stay in front of them. Entries added by an earlier save on this screen are dropped first.
        if (baseActionCount < 0) {
            baseActionCount = GlobalData.macroFullInfo.mActions.size();
        } else {
            GlobalData.macroFullInfo.mActions.subList(baseActionCount,
                    GlobalData.macroFullInfo.mActions.size()).clear();
        }
        if (type != 27) {
            // chosen roads of the same device that follow each other share one action
            DeviceInfo tmpDevInfo = null;
            for (DeviceAllInfo tmpInfo : datas) {
                if (tmpInfo.isChoose) {
                    if (tmpDevInfo == null) {
                        tmpDevInfo = tmpInfo.dev;
                        // The value comes from this row's ctrlInfo alone, and later chosen rows of
                        // the same device add nothing. Example: chosen rows X/A, X/B, Y/A give two
                        // actions, X's built from X/A.
                        String value = GlobalData.soLib.actionHandle
                                .getFeedbackSwicthActionValue(tmpInfo.ctrlInfo);
                        ActionInfo actionInfo = new ActionInfo(tmpDevInfo.mMd5, tmpDevInfo.mSubId,
                                value, 0, MacroActionType.DEVICE, "", "", new ArrayList<>());
                        GlobalData.macroFullInfo.mActions.add(actionInfo);
                    } else {
                        // A device is the pair mMd5 and mSubId. Unchosen rows never reset
                        // tmpDevInfo, so chosen rows of one device that are split by unchosen rows
                        // still merge.
                        if (!tmpDevInfo.mMd5.equals(tmpInfo.dev.mMd5) || tmpDevInfo.mSubId != tmpInfo.dev.mSubId) {
                            tmpDevInfo = tmpInfo.dev;
                            String value = GlobalData.soLib.actionHandle
                                    .getFeedbackSwicthActionValue(tmpInfo.ctrlInfo);
                            ActionInfo actionInfo = new ActionInfo(tmpDevInfo.mMd5, tmpDevInfo.mSubId,
                                    value, 0, MacroActionType.DEVICE, "", "", new ArrayList<>());
                            GlobalData.macroFullInfo.mActions.add(actionInfo);
                        }
                    }
                }
            }
        }
        else {
            // Each chosen row here becomes its own action. The value encodes the device's current
            // mode, temperature, speed and direction read from rcHandle, with 1 as the first
            // DbAcCtrlInfo argument.
            for (DeviceAllInfo tmpInfo : datas) {
                if (tmpInfo.isChoose) {
                    RcStateInfo state = GlobalData.soLib.rcHandle.
                            getRcState(GlobalData.currentHome.mHomeId, tmpInfo.dev.mDeviceId);
                    DbAcCtrlInfo acCtrlInfo = new DbAcCtrlInfo(1, state.mAcMode,
                            state.mAcTemperature, state.mAcSpeed, state.mAcDirection);
                    String value = GlobalData.soLib.actionHandle.getDBACValueString(acCtrlInfo);
                    ActionInfo actionInfo = new ActionInfo(tmpInfo.dev.mMd5, tmpInfo.dev.mSubId,
                            value, 0, MacroActionType.DEVICE, "", "", new ArrayList<>());
                    GlobalData.macroFullInfo.mActions.add(actionInfo);
                }
            }
        }
        // The check counts the whole list, including entries kept from before this screen, so the
        // toast shows only when the macro would have no actions at all.
        if (GlobalData.macroFullInfo.mActions == null || GlobalData.macroFullInfo.mActions.size() == 0) {
            ToastUtils.show(context, R.string.text_no_fb_or_devs_choosed_tip);
        } else {
            // With the control center offline the request is not sent, but the actions appended
            // above stay in mActions until the next save replaces them.
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                    GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_control_center_offline);
                return;
            }
            // The timeout is posted before the request is sent, so it is already pending if the
            // reply broadcast arrives at once.
            if (runnable == null) {
                runnable = new TimeOutRunnable(context);
            }
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
            handler.postDelayed(runnable, 3000L);
            // INSERT sends the whole macroFullInfo, including the actions that were in mActions
            // before this screen opened.
            GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, GlobalData.macroFullInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared macro on every destroy, success included, so any later screen must set
        // macroFullInfo again before reading it.
        GlobalData.macroFullInfo = null;
    }
}
