package com.sylarex.newthinker.utils;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.camera.AdvancedSettingActivity;
import com.sylarex.newthinker.camera.EventListActivity;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.AcPanelStateInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.OrderInfo;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.videogo.openapi.EZConstants;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    /**
     * onActivityResult in the calling activity must check this same code to pick up the result of
     * AdvancedSettingActivity.
     */
    private static int REQUEST_CODE_CAMERA_EDIT = 0x44d;

    /**
     * A key type with no case here, and any key type the switch does not list, gets the
     * automatic-mode icon. Several keys share one icon, e.g. CTL_COOL_WIND, CTL_WIND_SPEED and
     * CTL_WIND.
     */
    public static int getCustomSlaveDrawable(KeyType keyType) {
        int drawableId = R.drawable.ui_icon_automaticmode_shortcut;
        switch (keyType) {
            case CTL_AVTV:
                drawableId = R.drawable.ui_icon_tvav_shortcut;
                break;
            case CTL_BACKWARD:
                drawableId = R.drawable.ui_icon_slowlyforward_shortcut;
                break;
            case CTL_CH_DOWN:
                drawableId = R.drawable.ui_icon_reduction_shortcut;
                break;
            case CTL_CH_UP:
                drawableId = R.drawable.ui_icon_add_shortcut;
                break;
            case CTL_COLLECT:
                drawableId = R.drawable.ui_icon_collection_shortcut;
                break;
            case CTL_COOL:
                drawableId = R.drawable.ui_icon_refrigeration_shortcut;
                break;
            case CTL_COOL_WIND:
                drawableId = R.drawable.ui_icon_windspeed_shortcut;
                break;
            case CTL_CURTAIN_CLOSE:
                drawableId = R.drawable.ui_icon_curtainclose_shortcut;
                break;
            case CTL_CURTAIN_OPEN:
                drawableId = R.drawable.ui_icon_curtainopen_shortcut;
                break;
            case CTL_CURTAIN_STOP:
                drawableId = R.drawable.ui_icon_curtainstop_shortcut;
                break;
            case CTL_DEL:
                drawableId = R.drawable.ui_icon_delete_shortcut;
                break;
            case CTL_DRY:
                drawableId = R.drawable.ui_icon_dehumidification_shortcut;
                break;
            case CTL_EXIT:
                drawableId = R.drawable.ui_icon_exit_shortcut;
                break;
            case CTL_FORWARD:
                drawableId = R.drawable.ui_icon_fastforward_shortcut;
                break;
            case CTL_HEAT:
                drawableId = R.drawable.ui_icon_heating_shortcut;
                break;
            case CTL_LIGHT:
                drawableId = R.drawable.ui_icon_light_shortcut;
                break;
            case CTL_MENU:
                drawableId = R.drawable.ui_icon_menu_shortcut;
                break;
            case CTL_MODE:
                drawableId = R.drawable.ui_icon_mode2_shortcut;
                break;
            case CTL_MOVE_OUT:
                drawableId = R.drawable.ui_icon_popup_shortcut;
                break;
            case CTL_MUTE:
                drawableId = R.drawable.ui_icon_mute_shortcut;
                break;
            case CTL_NEXT:
                drawableId = R.drawable.ui_icon_afterbeforesong_shortcut;
                break;
            case CTL_O2:
                drawableId = R.drawable.ui_icon_oxygenbar_shortcut;
                break;
            case CTL_OUTLET:
                drawableId = R.drawable.ui_icon_socket_shortcut;
                break;
            case CTL_PLAY_STOP:
                drawableId = R.drawable.ui_icon_suspended_shortcut;
                break;
            case CTL_PLUG:
                drawableId = R.drawable.ui_icon_plug_shortcut;
                break;
            case CTL_PRE:
                drawableId = R.drawable.ui_icon_nextsong_shortcut;
                break;
            case CTL_RANDOM:
                drawableId = R.drawable.ui_icon_randombroadcast_shortcut;
                break;
            case CTL_REPEAT:
                drawableId = R.drawable.ui_icon_repeats_shortcut;
                break;
            case CTL_RETURN:
                drawableId = R.drawable.ui_icon_return_shortcut;
                break;
            case CTL_OK:
                drawableId = R.drawable.ok_shortcut;
                break;
            case CTL_UP:
                drawableId = R.drawable.ui_icon_up_shortcut;
                break;
            case CTL_DOWN:
                drawableId = R.drawable.ui_icon_down_shortcut;
                break;
            case CTL_LEFT:
                drawableId = R.drawable.ui_icon_left_shortcut;
                break;
            case CTL_RIGHT:
                drawableId = R.drawable.ui_icon_right_shortcut;
                break;
            case CTL_0:
                drawableId = R.drawable.quick_normal_0;
                break;
            case CTL_1:
                drawableId = R.drawable.quick_normal_1;
                break;
            case CTL_2:
                drawableId = R.drawable.quick_normal_2;
                break;
            case CTL_3:
                drawableId = R.drawable.quick_normal_3;
                break;
            case CTL_4:
                drawableId = R.drawable.quick_normal_4;
                break;
            case CTL_5:
                drawableId = R.drawable.quick_normal_5;
                break;
            case CTL_6:
                drawableId = R.drawable.quick_normal_6;
                break;
            case CTL_7:
                drawableId = R.drawable.quick_normal_7;
                break;
            case CTL_8:
                drawableId = R.drawable.quick_normal_8;
                break;
            case CTL_9:
                drawableId = R.drawable.quick_normal_9;
                break;
            case CTL_10:
                drawableId = R.drawable.quick_normal_9;
                break;
            case CTL_SET:
                drawableId = R.drawable.ui_icon_setting_shortcut;
                break;
            case CTL_SLEEP:
                drawableId = R.drawable.ui_icon_sleep_shortcut;
                break;
            case CTL_SWITCH:
                drawableId = R.drawable.ui_icon_switch_shortcut;
                break;
            case CTL_TIME:
                drawableId = R.drawable.ui_icon_time_shortcut;
                break;
            case CTL_VOL_DOWN:
                drawableId = R.drawable.ui_icon_reducevolume_shortcut;
                break;
            case CTL_VOL_UP:
                drawableId = R.drawable.ui_icon_addvolume_shortcut;
                break;
            case CTL_WIND_CLASS:
                drawableId = R.drawable.ui_icon_windclass_shortcut;
                break;
            case CTL_WIND_DIR:
                drawableId = R.drawable.ui_icon_directionofwind_shortcut;
                break;
            case CTL_WIND_SPEED:
                drawableId = R.drawable.ui_icon_windspeed_shortcut;
                break;
            case CTL_WIND:
                drawableId = R.drawable.ui_icon_windspeed_shortcut;
                break;
            case CTL_LIGHT_ON:
                drawableId = R.drawable.ui_icon_lighton_shotcut;
                break;
            case CTL_LIGHT_OFF:
                drawableId = R.drawable.ui_icon_lightoff_shotcut;
                break;
            default:
                drawableId = R.drawable.ui_icon_automaticmode_shortcut;
                break;
        }
        return drawableId;
    }


    /**
     * The quick keys are addressed with a 1-based pos, and get(pos - 1) reads the matching entry.
     * A non-null result is returned only on the learned-key remote path, when
     * judgeToLearnOrControl returns false; every other path returns null. A null or empty list
     * skips the quick-key lookup and uses pos directly as a switch channel.
     */
    public static KeyStudyUtils sendRemoteCtr(AppCompatActivity context, List<DeviceQuickInfo> quickInfoList, AcPanelStateInfo acInfo, int pos) {
        if (quickInfoList != null && !quickInfoList.isEmpty()) {
            if (GlobalData.editHost.mMainType == DeviceMainType.DATABASE) {
                RcStateInfo rcInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // A zero file id blocks control for every database subtype except TV, so a TV
                // still goes on to the code lookup with file id 0.
                if ((rcInfo.mFileId == 0) && (DatabaseType.values()[GlobalData.editHost.mSubType] != DatabaseType.TV)) {
                    ToastUtils.show(context, R.string.text_ctr_fial_need_updata);
                    return null;
                }
                // control type: 0 switch, 1 mode, 2 temperature, 3 speed, 4 wind direction
                int rcCtrlType = 2;
                byte key = 0;
                int value = 0;

                DeviceQuickInfo quickInfo = quickInfoList.get(pos - 1);
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        // mKey is used directly as an AirKeyType ordinal, so a value outside the
                        // enum throws ArrayIndexOutOfBoundsException.
                        switch (AirKeyType.values()[quickInfo.mKey]) {
                            case AIR_SWITCH:
                                // rcInfo is changed in place, and the new state is what controlAir
                                // sends. The power state toggles: 0 becomes 1, and anything else
                                // becomes 0.
                                if (rcInfo.mAcPowerState == 0) {
                                    rcInfo.mAcPowerState = 1;
                                } else {
                                    rcInfo.mAcPowerState = 0;
                                }
                                rcCtrlType = 0;
                                break;
                            case AIR_MODE:
                                // The mode cycles 0 to 4. Only an exact 4 wraps to 0, e.g. 2
                                // becomes 3 and 4 becomes 0, while a value above 4 keeps counting
                                // up.
                                if (rcInfo.mAcMode == 4) {
                                    rcInfo.mAcMode = 0;
                                } else {
                                    rcInfo.mAcMode += 1;
                                }
                                rcCtrlType = 1;
                                break;
                            case AIR_WIN_SPEED:
                                // The speed cycles 0 to 3 the same way: 3 becomes 0, and other
                                // values step up by one.
                                if (rcInfo.mAcSpeed == 3) {
                                    rcInfo.mAcSpeed = 0;
                                } else {
                                    rcInfo.mAcSpeed += 1;
                                }
                                rcCtrlType = 3;
                                break;
                            case AIR_WIN_DIR:
                                // The wind direction cycles 0 to 4, and only 4 wraps to 0.
                                if (rcInfo.mAcDirection == 4) {
                                    rcInfo.mAcDirection = 0;
                                } else {
                                    rcInfo.mAcDirection += 1;
                                }
                                rcCtrlType = 4;
                                break;
                            case AIR_TEMP_MINUS:
                                // The temperature is held to 16..30. At the lower bound the method
                                // returns before anything is sent and rcInfo is left unchanged. A
                                // value of 0 marks a step down.
                                if (rcInfo.mAcTemperature > 16) {
                                    rcInfo.mAcTemperature -= 1;
                                    value = 0;
                                } else {
                                    return null;
                                }
                                break;
                            case AIR_TEMP_PLUS:
                                // At 30 nothing is sent. A value of 1 marks a step up, e.g. 25
                                // becomes 26.
                                if (rcInfo.mAcTemperature < 30) {
                                    rcInfo.mAcTemperature += 1;
                                    value = 1;
                                } else {
                                    return null;
                                }
                                break;
                            default:
                                rcCtrlType = 0;
                                value = 0;
                                break;
                        }
                        LibRcCodeUtil.controlAir(context, rcInfo, rcCtrlType, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, value);
                        break;
                    default:
                        // The cast keeps only the low 8 bits of mKey.
                        key = (byte) quickInfo.mKey;
                        byte[] realCode = LibRcCodeUtil.getTVSTBLibRealCode(context, rcInfo.mFileId, key, DatabaseType.values()[GlobalData.editHost.mSubType]);
                        // When no code is found for this key, nothing is sent and no message is
                        // shown.
                        if (realCode != null) {
                            GlobalData.soLib.rcHandle.thinkerCtrlDbIrReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, realCode, key);
                        }
                        break;
                }
                return null;
            }
            if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                // The offline toast is only a notice, and the toggle below is still sent.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                FeedbackSwitchState swState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                boolean value;
                // Positions 1 to 3 map to switches A to C. Any other pos, including 0 or anything
                // above 4, reads switch D. The value sent is the inverse of the current state, so
                // each tap toggles.
                switch (pos) {
                    case 1:
                        value = !swState.mSwitchA;
                        break;
                    case 2:
                        value = !swState.mSwitchB;
                        break;
                    case 3:
                        value = !swState.mSwitchC;
                        break;
                    default:
                        value = !swState.mSwitchD;
                        break;
                }
                GlobalData.soLib.singleHandle.feedbackSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, pos, value);
                return null;
            }
            if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE
                    && GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.AIR_CON_PANEL) {

                if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId)
                        .mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // acInfo belongs to the caller and is changed in place, so the caller sees the new
                // panel state. A null acInfo throws here.
                DeviceQuickInfo quickInfo = quickInfoList.get(pos - 1);
                switch (AirKeyType.values()[quickInfo.mKey]) {
                    case AIR_SWITCH:
                        // Power toggles between true and false.
                        acInfo.mPower = acInfo.mPower ? false : true;
                        break;
                    case AIR_MODE:
                        // The mode alternates between 0 and 1, and any other value becomes 0.
                        acInfo.mMode = acInfo.mMode == 0 ? 1 : 0;
                        break;
                    case AIR_WIN_SPEED:
                        // The speed cycles 1, 2, 3, then back to 1; any other value becomes 1.
                        if (acInfo.mSpeed == 1) {
                            acInfo.mSpeed = 2;
                        } else if (acInfo.mSpeed == 2) {
                            acInfo.mSpeed = 3;
                        } else {
                            acInfo.mSpeed = 1;
                        }
                        break;
                    case AIR_TEMP_PLUS:
                        // Panel temperature uses the same 16..30 bounds. At a bound the method
                        // returns and no request is made.
                        if (acInfo.mTemperature < 30) {
                            acInfo.mTemperature++;
                        } else {
                            return null;
                        }
                        break;
                    case AIR_TEMP_MINUS:
                        if (acInfo.mTemperature > 16) {
                            acInfo.mTemperature--;
                        } else {
                            return null;
                        }
                        break;
                    default:
                        break;
                }
                GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, acInfo);
                return null;
            }
            // This is reached for any main type not handled above. mSubType is read as a
            // CustomType ordinal and throws if it is out of range.
            if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CUSTOM) {
                GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) quickInfoList.get(pos - 1).mKey);
                return null;
            }
            //按键是否学习过
            ArrayList<KeyInfo> keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            KeyStudyUtils keyStudyUtils = new KeyStudyUtils(context, new Handler());
            keyStudyUtils.setHost(GlobalData.editHost);
            // When this returns true the key has been handled here. Otherwise the helper goes back
            // to the caller, which keeps the learn flow going.
            if (keyStudyUtils.judgeToLearnOrControl(keyInfos, KeyType.values()[quickInfoList.get(pos - 1).mKey], false)) {
                return null;
            }
            return keyStudyUtils;
        }
        // With no quick keys, pos is taken as the switch channel itself.
        if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline, 500);
            }
            FeedbackSwitchState swState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            boolean value;
            // As above, pos 1 to 3 pick A to C and every other pos toggles D.
            switch (pos) {
                case 1:
                    value = !swState.mSwitchA;
                    break;
                case 2:
                    value = !swState.mSwitchB;
                    break;
                case 3:
                    value = !swState.mSwitchC;
                    break;
                default:
                    value = !swState.mSwitchD;
                    break;
            }
            GlobalData.soLib.singleHandle.feedbackSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, pos, value);
        } else {

            SlaveStateInfo slaveInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (slaveInfo.mOnline == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline, 500);
            }
            // Door locks ignore pos and send one unlock request. All other slave types toggle the
            // switch picked by pos.
            SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
            switch (slaveType) {
                case DOORLOCK_V2:
                case DOORLOCK:
                    GlobalData.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, "");
                    break;
                default:
                    boolean value;
                    switch (pos) {
                        case 1:
                            value = !slaveInfo.mSwitchA;
                            break;
                        case 2:
                            value = !slaveInfo.mSwitchB;
                            break;
                        case 3:
                            value = !slaveInfo.mSwitchC;
                            break;
                        default:
                            value = !slaveInfo.mSwitchD;
                            break;
                    }
                    GlobalData.soLib.slaveControl.thinkerCtrlSwitchReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, pos, value);
                    break;
            }
        }
        return null;
    }

    /**
     * The list index becomes the stored order value. The cast to byte wraps past 127, e.g. index
     * 128 is stored as -128. An empty list sends an empty order list.
     */
    public static void onRearrange(List<DeviceInfo> quickInfoList) {
        ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();
        for (int i = 0; i < quickInfoList.size(); i++) {
            orderList.add(new OrderInfo(quickInfoList.get(i).mDeviceId, (byte) i));
        }
        GlobalData.soLib.roomHandle.roomDeviceOrder(GlobalData.currentHome.mHomeId, orderList);
    }

    /**
     * The labels are built from GlobalData.editCameraDevInfo.mSubType, but the click handler
     * branches on GlobalData.editHost.mSubType. An item's meaning therefore depends on both
     * fields. Subtype 0 lists three items, and every other subtype lists six.
     */
    public static void showCameraEditDialog(final AppCompatActivity context, final MyCamera camera) {
        List<String> array = new ArrayList<>();
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                array.add(context.getResources().getString(R.string.ctxReconnect));//重新链接
                array.add(context.getResources().getString(R.string.ctxEditCamera));
                array.add(context.getResources().getString(R.string.ctxViewEvent));
                break;
            case 1:
                array.add(context.getResources().getString(R.string.quality_hd));
                array.add(context.getResources().getString(R.string.quality_balanced));
                array.add(context.getResources().getString(R.string.quality_flunet));
                array.add(context.getResources().getString(R.string.dialog_Playback));
                array.add(context.getResources().getString(R.string.text_yingshi_mesg));
                array.add(context.getResources().getString(R.string.text_setting));
                break;
            default:
                array.add(context.getResources().getString(R.string.record));
                array.add(context.getResources().getString(R.string.text_stop_record_video));
                array.add(context.getResources().getString(R.string.local_records_name));
                array.add(context.getResources().getString(R.string.text_cloud_records));
                array.add(context.getResources().getString(R.string.quality_hd));
                array.add(context.getResources().getString(R.string.quality_flunet));
                break;
        }
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(context,
                new CommonAdapter<String>(context, R.layout.home_edit_list_item, array) {
                    @Override
                    public void convert(ViewHolder holder, String t, int position) {
                        holder.setText(R.id.item_name, t);
                        // The selection marker is hidden because this list holds actions, not
                        // choices.
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                },
                new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int pos) {
                        // pos is 0-based and indexes the label list built above.
                        switch (pos) {
                            case 0:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        // The camera is disconnected first so that
                                        // connectedCermare starts a fresh session.
                                        camera.disconnect();
                                        CameraUtils.getInstance(context.getApplication()).connectedCermare(camera);
                                        break;
                                    case 1:
                                        // HD is set only when getQulitySize() reports more than 2;
                                        // otherwise the tap does nothing.
                                        if (YingShiCameraUtils.getInstance(context.getApplication()).getQulitySize() > 2) {
                                            YingShiCameraUtils.getInstance(context.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                                        }
                                        break;
                                    default:
                                        break;
                                }

                                break;
                            case 1:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        // 进入编辑设置界面
                                        Intent intent = new Intent();
                                        intent.setClass(context, AdvancedSettingActivity.class);
                                        // The result comes back to the context activity under
                                        // REQUEST_CODE_CAMERA_EDIT.
                                        context.startActivityForResult(intent, REQUEST_CODE_CAMERA_EDIT);
                                        break;
                                    case 1:
                                        YingShiCameraUtils.getInstance(context.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        // 进入报警事件列表
                                        Log.e("DeviceUtils", " isConnect:" + camera.isChannelConnected(0) + " uid:" + camera.getUID());
                                        Intent eventIntent = new Intent(context, EventListActivity.class);
                                        context.startActivity(eventIntent);
                                        break;
                                    case 1:
                                        YingShiCameraUtils.getInstance(context.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 3:
                                // Items 3 to 5 act only for subtype 1. For any other subtype the
                                // tap returns without doing anything.
                                if (GlobalData.editHost.mSubType != 1) {
                                    return;
                                }
                                YingShiCameraUtils.getInstance(context.getApplication()).playBack(context);
                                break;
                            case 4:
                                if (GlobalData.editHost.mSubType != 1) {
                                    return;
                                }
                                YingShiCameraUtils.getInstance(context.getApplication()).showMesg(context);
                                break;
                            case 5:
                                if (GlobalData.editHost.mSubType != 1) {
                                    return;
                                }
                                YingShiCameraUtils.getInstance(context.getApplication()).showSetting(context);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

}
