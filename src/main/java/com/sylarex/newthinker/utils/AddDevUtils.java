/*
 * Helps the add-device flow. It narrows the current home's devices to hosts that can control a
 * chosen device type, and checks that the selected host is online before an add. It then either
 * opens the type's setup screen or sends an insert request for a custom remote device. It also
 * builds "name(room)" labels and stores quick-button entries for a room device. Every method reads
 * shared state from GlobalData (soLib handles, currentHome, currentRoom, addSlaveHost,
 * addDevThinker), so those must be set before any call.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class AddDevUtils {
    private static final String TAG = "AddDevUtils";

    /**
     * Returns the hosts able to control the device type whose AddDevType ordinal is num. Thinker,
     * Thinker Pro and Thinker Mini hosts qualify for every num. Smart Pi hosts and RELAY or
     * RELAY_BETTER slaves qualify only when num is at or past AirCondition. Devices of any other
     * main type are skipped, and an empty device list gives an empty result.
     */
    public static List<DeviceInfo> getControlHosts(int num) {
        List<DeviceInfo> controlHosts = new ArrayList<DeviceInfo>();
        List<DeviceInfo> pDeviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : pDeviceList) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    // mSubType indexes GlDevType.values(), so a sub type outside that range throws
                    // ArrayIndexOutOfBoundsException.
                    switch (GlDevType.values()[deviceInfo.mSubType]) {
                        case THINKER:
                        case THINKER_PRO:
                        case THINKER_MINI:
                            controlHosts.add(deviceInfo);
                            break;
                        case SMART_PI:
                            if (num >= AddDevType.AirCondition.ordinal()) {
                                controlHosts.add(deviceInfo);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    if (num >= AddDevType.AirCondition.ordinal()) {
                        switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                            case RELAY:
                            case RELAY_BETTER:
                                controlHosts.add(deviceInfo);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
        return controlHosts;
    }

    /**
     * Starts adding a device of type num under GlobalData.addSlaveHost. Returns null when the host
     * is offline, after showing a dialog, and also when num is at or before IPTV. Otherwise it
     * returns the TimeOutRunnable it posted, which runs after 3 seconds unless removed from
     * handler. clses needs an entry for every num up to IPTV's ordinal.
     */
    public static TimeOutRunnable addRoomDev(Handler handler, final Context context, int num, Class<?>[] clses) {
        switch (GlobalData.addSlaveHost.mMainType) {
            case SYLAREX:
                // 获取主机状态
                GlDevStateInfo stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId);
                switch (stateInfo.mState) {
                    // 如果主机离线, 从机也不能被加入
                    case OFFLINE:

                        // The message depends on num: Extension through WaterLeakSensor get the
                        // slave-device text, OtherSecurity gets the security text, and anything
                        // else gets the remote-control text. The listener overrides nothing.
                        if (num >= AddDevType.Extension.ordinal() && num <= AddDevType.WaterLeakSensor.ordinal()) {
                            DialogUtils.showDialog(context, R.string.text_allow_add_slave_dev_host_online, DialogType.Common, new OnDialogBtnClickListenerImp() {

                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else if (num == AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showDialog(context, R.string.text_allow_add_secutity_dev_host_online, DialogType.Common, new OnDialogBtnClickListenerImp() {

                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else {
                            DialogUtils.showDialog(context, R.string.text_allow_add_remoote_control_dev_host_online, DialogType.Common, new OnDialogBtnClickListenerImp() {

                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return null;
                    default:
                        break;
                }

                break;
            case SLAVE:
                // 获取从机状态
                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId);
                switch (slaveStateInfo.mOnline) {
                    case OFFLINE: // 如果从机离线, 不能被加入
                        // This branch shows a toast in addition to the dialog.
                        ToastUtils.show(context, R.string.text_dev_offline);

                        // Unlike the host branch, the lower bound excludes Extension itself, so
                        // that value is tested against the later cases.
                        if (num > AddDevType.Extension.ordinal() && num <= AddDevType.WaterLeakSensor.ordinal()) {
                            DialogUtils.showDialog(context, R.string.text_allow_add_slave_dev_host_online, DialogType.Common, new OnDialogBtnClickListenerImp() {

                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else if (num == AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showDialog(context, R.string.text_allow_add_secutity_dev_host_online, DialogType.Common, new OnDialogBtnClickListenerImp() {

                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else {
                            DialogUtils.showDialog(context, R.string.text_allow_add_remoote_control_dev_host_online, DialogType.Common, new OnDialogBtnClickListenerImp() {

                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return null;
                    default:
                        break;
                }
                break;
            default:

                break;
        }
        TimeOutRunnable timeOutRunnable = null;
        // Types at or before IPTV are handed to their own screen, clses[num], with num as the
        // devType extra; no request is sent here.
        if (num <= AddDevType.IPTV.ordinal()) {
            GlobalData.isReConfig = false;

            Intent intent = new Intent(context, clses[num]);
            intent.putExtra("devType", num);
            context.startActivity(intent);
        } else {
            int subType = CustomType.CUSTOM.ordinal();
            String devName = null;
            String[] types;
            // Debug builds read remote_type_debug and other builds read remote_type; either array
            // needs at least 13 entries, because indexes 4 to 12 are read below.
            if (APKUtils.isApkInDebug(context)) {
                types = context.getResources().getStringArray(R.array.remote_type_debug);

            } else {
                types = context.getResources().getStringArray(R.array.remote_type);
            }
            // Each listed type maps to a CustomType sub type and a default name; for example, Fan
            // gives CustomType.FAN and types[5]. Any type without a case falls back to CUSTOM with
            // types[12].
            switch (AddDevType.values()[num]) {
                case Curtain:
                    subType = CustomType.CURTAIN.ordinal();
                    devName = types[4];
                    break;
                case Fan:
                    subType = CustomType.FAN.ordinal();
                    devName = types[5];
                    break;
                case SoundBox:
                    subType = CustomType.SOUNDBOX.ordinal();
                    devName = types[6];
                    break;
                case Light:
                    subType = CustomType.RC_LIGHT.ordinal();
                    devName = types[7];
                    break;
                case AC_FAN:
                    subType = CustomType.AC_FAN.ordinal();
                    devName = types[8];
                    break;
                case PROJECTOR:
                    subType = CustomType.PROJECTOR.ordinal();
                    devName = types[9];
                    break;
                case AIR_PURIFIER:
                    subType = CustomType.AIR_PURIFIER.ordinal();
                    devName = types[10];
                    break;
                case ONE_KEY:
                    subType = CustomType.ONE_KEY.ordinal();
                    devName = types[11];
                    break;
                default:
                    subType = CustomType.CUSTOM.ordinal();
                    devName = types[12];
                    break;
            }
            Log.e(TAG, "  name::::::::::::::::::::::" + devName);
            // The timeout is posted and the loading HUD shown before the insert request goes out,
            // so the 3-second window covers the whole request.
            timeOutRunnable = new TimeOutRunnable(context);
            SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.text_adding), true);
            handler.postDelayed(timeOutRunnable, 3000);
            // The new sub device is of CUSTOM main type on the 38 carrier and is bound to the
            // host's mSubId. It is created with an empty list and zeros in its id fields.
            SubDevInfo subDevInfo = new SubDevInfo(0, DeviceMainType.CUSTOM, subType, GlobalData.addSlaveHost.mSubId, 0, CarrierType.CARRIER_38, devName, new ArrayList<>(), "");
            // The request goes to GlobalData.addDevThinker, not addSlaveHost, and inserts the
            // device into the current room.
            GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId, GlobalData.currentRoom.mRoomId, ActionFullType.INSERT, subDevInfo);
        }
        return timeOutRunnable;
    }

    /**
     * Builds the label "name(room)". A device named Lamp in room Kitchen gives "Lamp(Kitchen)".
     * Room id 0 uses the default-room string instead, and an id with no matching room gives just
     * "Lamp" without parentheses.
     */
    public static String getDevRoomName(Context context, DeviceInfo info) {
        StringBuilder devName = new StringBuilder();
        devName.append(info.mName);
        if (info.mRoomId == 0) {
            devName.append("(");
            devName.append(context.getResources().getString(R.string.text_default_room));
            devName.append(")");
        } else {
            List<RoomInfo> rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
            for (RoomInfo r : rooms) {
                if (info.mRoomId == r.mRoomId) {
                    devName.append("(");
                    devName.append(r.mName);
                    devName.append(")");
                    break;
                }
            }
        }
        return devName.toString();
    }

    /**
     * Inserts quick-button entries for devType, storing each code at position j + 1. For example,
     * Curtain writes codes 39, 40 and 41 at positions 1, 2 and 3. Types with an empty array write
     * nothing, and types without a case return before any write.
     */
    public static void addQuickBtn(int roomId, AddDevType devType) {
        int[] quickBtns = null;
        switch (devType) {
            case Curtain:
                quickBtns = new int[]{39, 40, 41};
                break;
            case Fan:
            case AC_FAN:
                quickBtns = new int[]{};
                break;
            case SoundBox:
                quickBtns = new int[]{0, 6, 7, 16};
                break;
            case Light:
                quickBtns = new int[]{58, 59};
                break;
            case PROJECTOR:
            case IPTV:
                // PROJECTOR, IPTV, TV and STB choose between two code sets according to
                // isDetabase(roomId).
                if (isDetabase(roomId) == true) {
                    quickBtns = new int[]{0, 1, 2, 7};
                } else {
                    quickBtns = new int[]{0, 43, 44, 65};
                }
                break;

            case AIR_PURIFIER:
                quickBtns = new int[]{};
                break;
            case ONE_KEY:
                quickBtns = new int[]{0};
                break;
            case AirCondition:
                quickBtns = new int[]{};
                break;
            case TV:
                if (isDetabase(roomId) == true) {
                    quickBtns = new int[]{0, 35, 36, 37};
                } else {
                    quickBtns = new int[]{0, 6, 7, 8};
                }
                break;
            case STB:
                if (isDetabase(roomId) == true) {
                    quickBtns = new int[]{12, 13, 14, 33};
                } else {
                    quickBtns = new int[]{0, 6, 7, 8};
                }
                break;
            default:
                return;
        }

        for (int j = 0; j < quickBtns.length; j++) {
            // Position and code are narrowed to byte; every code listed above fits without change.
            DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) (j + 1), (byte) quickBtns[j]);
            GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, roomId, ActionFullType.INSERT, info);
        }
    }

    /**
     * Returns true when a device in the current home has mDeviceId equal to roomId and main type
     * DATABASE, so roomId is matched against device ids here. Returns false when nothing matches
     * or the list is empty.
     */
    private static boolean isDetabase(int roomId) {
        List<DeviceInfo> pDeviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : pDeviceList) {
            if (deviceInfo.mDeviceId == roomId) {
                if (deviceInfo.mMainType == DeviceMainType.DATABASE) {
                    return true;
                }
            }
        }
        return false;
    }
}
