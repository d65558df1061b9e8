package com.sylarex.newthinker.utils;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.gl.CustomType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

/**
 * The shown method is static and reads only from GlobalData and the passed Context, so the class
 * holds no instance state.
 */
public class DeviceUtils {

    /**
     * Builds the home quick-key entries for the host being edited, chosen by the
     * host's main type and sub type.
     */
    public static List<HomeQuickKeyInfo> getHomeQuickKeyInfos(Context context) {
        // This list is fetched for every host type but is read only by the remote-control and
        // custom branches. Feedback switches and slaves build fixed entries from live state and
        // ignore it. Both the current home and the host being edited must already be set in
        // GlobalData, or these field reads fail with a NullPointerException.
        List<DeviceQuickInfo> setQuickList =
                GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
        List<HomeQuickKeyInfo> tempQuickKeyInfos = new ArrayList<>();
        // Branches are chosen by the ordinal of the main type, so they follow the declaration
        // order of its enum. Reordering that enum moves hosts into other branches with no error.
        // Any ordinal without a case leaves the list empty.
        switch (GlobalData.editHost.mMainType.ordinal()) {
            case 1:// feedback switch
                // The sub type is used directly as an index into GlDevType.values(), so this
                // depends on the declaration order of that enum. A negative sub type, or one at or
                // beyond the enum's length, throws ArrayIndexOutOfBoundsException before any entry
                // is built.
                GlDevType fbSwitchType = GlDevType.values()[GlobalData.editHost.mSubType];
                // One state snapshot serves all the gangs below, so the on/off values for A to D
                // are read together and are not refreshed between entries.
                FeedbackSwitchState fbSwitchState =
                        GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                // Only the one- to four-gang types add entries; any other GlDevType leaves the
                // list empty.
                switch (fbSwitchType) {
                    case FEEDBACK_SWITCH_4:
                        // Gang n here maps to note name n, KeyType.CTL_n (whose ordinal is also
                        // used as the key id) and switch fields A to D in order. For example, gang
                        // 3 takes note 3, CTL_3 and mSwitchC. The note name is passed as returned,
                        // with no default text substituted when it is empty. The last argument is
                        // 1 when that gang is on and 0 when it is off.
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(),
                                KeyType.CTL_1, R.drawable.homequick_fb2_a_off,
                                R.drawable.homequick_fb2_a_on, fbSwitchState.mSwitchA ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2)
                                , KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off,
                                R.drawable.homequick_fb2_b_on, fbSwitchState.mSwitchB ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3)
                                , KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_fb2_c_off,
                                R.drawable.homequick_fb2_c_on, fbSwitchState.mSwitchC ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4)
                                , KeyType.CTL_4.ordinal(), KeyType.CTL_4, R.drawable.homequick_fb2_d_off,
                                R.drawable.homequick_fb2_d_on, fbSwitchState.mSwitchD ? 1 : 0));
                        break;
                    case FEEDBACK_SWITCH_3:
                        String switchNameA3 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String switchNameB3 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        String switchNameC3 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
                        // TextUtils.isEmpty is true for null as well as for "", so a gang with no
                        // stored note name is shown with the text_fb_name_def string.
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameA3) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameA3, KeyType.CTL_1.ordinal(),
                                KeyType.CTL_1, R.drawable.homequick_fb2_a_off,
                                R.drawable.homequick_fb2_a_on, fbSwitchState.mSwitchA ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameB3) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameB3, KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off,
                                R.drawable.homequick_fb2_b_on, fbSwitchState.mSwitchB ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameC3) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameC3, KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_fb2_c_off,
                                R.drawable.homequick_fb2_c_on, fbSwitchState.mSwitchC ? 1 : 0));
                        break;
                    case FEEDBACK_SWITCH_2:
                        String switchNameA2 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String switchNameB2 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameA2) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameA2, KeyType.CTL_1.ordinal(),
                                KeyType.CTL_1, R.drawable.homequick_fb2_a_off,
                                R.drawable.homequick_fb2_a_on, fbSwitchState.mSwitchA ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameB2) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameB2, KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off,
                                R.drawable.homequick_fb2_b_on, fbSwitchState.mSwitchB ? 1 : 0));
                        break;
                    case FEEDBACK_SWITCH_1:

                        String switchNameA1 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameA1) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameA1, KeyType.CTL_1.ordinal(),
                                KeyType.CTL_1, R.drawable.homequick_fb2_a_off,
                                R.drawable.homequick_fb2_a_on, fbSwitchState.mSwitchA ? 1 : 0));

                        break;
                }
                break;
            case 2:// slave devices
                // Unlike the feedback switch, the slave type is resolved through
                // roomHandle.getSlaveType from the sub type, not by indexing an enum directly.
                SlaveType slaveRelayType =
                        GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
                // The state is read even for slave types whose entries never use it, such as the
                // door and curtain layouts.
                SlaveStateInfo stateInfo =
                        GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                // Cases are grouped in pairs by ordinal: 2 with 3, 4 with 9, 5 with 10, 6 with 11,
                // and 7 with 12. Each pair shares one layout, and 14 gets the curtain keys. Every
                // other ordinal adds nothing, so such hosts get an empty list.
                switch (slaveRelayType.ordinal()) {
                    case 2:
                    case 3:
                        // Door entries carry a fixed state of 0 and use two different drawables.
                        // The slave's switch state is not consulted.
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(
                                R.string.text_door_open),
                                KeyType.CTL_SWITCH.ordinal(),
                                KeyType.CTL_SWITCH,
                                R.drawable.remote_switch_selector,
                                R.drawable.ui_icon_switch_select, 0));
                        break;
                    case 9:
                    case 4:
                        // This single-gang layout falls back to the default name like the feedback
                        // switches, and it takes its state from mSwitchA.
                        String switchNameA = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameA) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameA, KeyType.CTL_1.ordinal(),
                                KeyType.CTL_1, R.drawable.homequick_fb2_a_off,
                                R.drawable.homequick_fb2_a_on, stateInfo.mSwitchA ? 1 : 0));
                        break;
                    case 10:
                    case 5:
                        String switchNameAa = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String switchNameBa = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameAa) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameAa, KeyType.CTL_1.ordinal(),
                                KeyType.CTL_1, R.drawable.homequick_fb2_a_off,
                                R.drawable.homequick_fb2_a_on, stateInfo.mSwitchA ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameBa) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameBa, KeyType.CTL_2.ordinal(),
                                KeyType.CTL_2, R.drawable.homequick_fb2_b_off,
                                R.drawable.homequick_fb2_b_on, stateInfo.mSwitchB ? 1 : 0));
                        break;
                    case 11:
                    case 6:
                        String switchNameAb = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String switchNameBb = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        String switchNameCb = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameAb) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameAb, KeyType.CTL_1.ordinal(),
                                KeyType.CTL_1, R.drawable.homequick_fb2_a_off,
                                R.drawable.homequick_fb2_a_on, stateInfo.mSwitchA ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameBb) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameBb, KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off,
                                R.drawable.homequick_fb2_b_on, stateInfo.mSwitchB ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameCb) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameCb, KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_fb2_c_off,
                                R.drawable.homequick_fb2_c_on, stateInfo.mSwitchC ? 1 : 0));
                        break;
                    case 12:
                    case 7:
                        // This logs at error level on every call that reaches this branch, not
                        // only when something fails.
                        Log.e("DeviceUtils", "slaveType =  " + slaveRelayType);
                        // These four entries use the io drawables and take note names as returned.
                        // Unlike the other relay layouts, an empty name is not replaced by the
                        // default text. Note n maps to CTL_n, and the states come from mSwitchA to
                        // mSwitchD in order.
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(),
                                KeyType.CTL_1, R.drawable.homequick_io1_normal,
                                R.drawable.homequick_io1_select, stateInfo.mSwitchA ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2), KeyType.CTL_2.ordinal(),
                                KeyType.CTL_2, R.drawable.homequick_io2_normal,
                                R.drawable.homequick_io2_select, stateInfo.mSwitchB ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3), KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_io3_normal,
                                R.drawable.homequick_io3_select, stateInfo.mSwitchC ? 1 : 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4), KeyType.CTL_4.ordinal(),
                                KeyType.CTL_4, R.drawable.homequick_io4_normal,
                                R.drawable.homequick_io4_select, stateInfo.mSwitchD ? 1 : 0));
                        break;
                    case 14:
                        // Curtain actions use the same drawable for both states and a fixed state
                        // of 0, and stateInfo is not read.
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_curtain_open),
                                KeyType.CTL_CURTAIN_OPEN.ordinal(), KeyType.CTL_CURTAIN_OPEN,
                                R.drawable.ui_icon_curtainopen_select, R.drawable.ui_icon_curtainopen_select, 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_curtain_stop),
                                KeyType.CTL_CURTAIN_STOP.ordinal(), KeyType.CTL_CURTAIN_STOP,
                                R.drawable.ui_icon_curtainstop_select, R.drawable.ui_icon_curtainstop_select, 0));
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_curtain_close),
                                KeyType.CTL_CURTAIN_CLOSE.ordinal(), KeyType.CTL_CURTAIN_CLOSE,
                                R.drawable.ui_icon_curtainclose_select, R.drawable.ui_icon_curtainclose_select, 0));
                        break;
                }
                break;
            case 3:// remote control
                // Only sub types 1, 2 and 3 produce entries, and any other value returns an empty
                // list. Within each sub type, entries follow the order of setQuickList, and a key
                // repeated there is added again.
                switch (GlobalData.editHost.mSubType) {
                    case 1:
                        // Sub type 1 adds at most one entry per stored code, in the order the
                        // codes were stored.
                        for (DeviceQuickInfo childRemoteInfo : setQuickList) {
                            // Each stored key code is used as a position in AirKeyType.values(). A
                            // code outside that enum's range throws here instead of being skipped.
                            // In-range codes with no case below fall to default and add nothing.
                            AirKeyType key = AirKeyType.values()[childRemoteInfo.mKey];
                            switch (key) {
                                case AIR_SWITCH:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(
                                            R.string.text_irlib_label_switch), KeyType.CTL_SWITCH.ordinal(),
                                            KeyType.CTL_SWITCH, R.drawable.ui_icon_switch_shortcut,
                                            R.drawable.ui_icon_switch_shortcut, 0));
                                    break;
                                case AIR_MODE:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_irlib_label_model),
                                            KeyType.CTL_MODE.ordinal(), KeyType.CTL_MODE,
                                            R.drawable.ui_icon_mode2_shortcut,
                                            R.drawable.ui_icon_mode2_shortcut, 0));
                                    break;
                                case AIR_TEMP_PLUS:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_tem_up),
                                            KeyType.CTL_UP.ordinal(), KeyType.CTL_UP, R.drawable.ui_icon_up_shortcut,
                                            R.drawable.ui_icon_up_shortcut, 0));
                                    break;
                                case AIR_TEMP_MINUS:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_tem_down),
                                            KeyType.CTL_DOWN.ordinal(), KeyType.CTL_DOWN,
                                            R.drawable.ui_icon_down_shortcut, R.drawable.ui_icon_down_shortcut, 0));
                                    break;
                                case AIR_WIN_DIR:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(
                                            R.string.text_irlib_label_manual_wind_dir), KeyType.CTL_WIND_DIR.ordinal(),
                                            KeyType.CTL_WIND_DIR, R.drawable.ui_icon_directionofwind_shortcut,
                                            R.drawable.ui_icon_directionofwind_shortcut, 0));
                                    break;
                                case AIR_WIN_SPEED:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(
                                            R.string.text_irlib_label_manual_wind_speed), KeyType.CTL_WIND_SPEED.ordinal(),
                                            KeyType.CTL_WIND_SPEED, R.drawable.ui_icon_windspeed_shortcut,
                                            R.drawable.ui_icon_windspeed_shortcut, 0));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 2:
                        for (DeviceQuickInfo childRemoteInfo : setQuickList) {
                            // Sub type 2 matches raw key codes rather than an enum. Codes 5 to 13
                            // become digits 1 to 9 and code 15 becomes 0, so code 9 yields the "5"
                            // entry with CTL_5. Codes with no case add nothing.
                            switch (childRemoteInfo.mKey) {
                                case 0:// 开关
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_irlib_label_switch),
                                            KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH,
                                            R.drawable.ui_icon_switch_shortcut,
                                            R.drawable.ui_icon_switch_shortcut, 0));
                                    break;
                                case 15:// 数字0
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("0", KeyType.CTL_0.ordinal(),
                                            KeyType.CTL_0, R.drawable.quick_normal_0,
                                            R.drawable.quick_normal_0, 0));
                                    break;
                                case 3:// 设定
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_mode),
                                            KeyType.CTL_SET.ordinal(), KeyType.CTL_SET,
                                            R.drawable.ui_icon_setting_shortcut,
                                            R.drawable.ui_icon_setting_shortcut, 0));
                                    break;
                                case 4:// 睡眠
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_sleep),
                                            KeyType.CTL_SLEEP.ordinal(), KeyType.CTL_SLEEP,
                                            R.drawable.ui_icon_sleep_shortcut,
                                            R.drawable.ui_icon_sleep_shortcut, 0));
                                    break;
                                case 5:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("1", KeyType.CTL_1.ordinal(),
                                            KeyType.CTL_1, R.drawable.quick_normal_1,
                                            R.drawable.quick_normal_1, 0));
                                    break;
                                case 6:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("2", KeyType.CTL_2.ordinal(),
                                            KeyType.CTL_2, R.drawable.quick_normal_2,
                                            R.drawable.quick_normal_2, 0));
                                    break;
                                case 7:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("3", KeyType.CTL_3.ordinal(),
                                            KeyType.CTL_3, R.drawable.quick_normal_3,
                                            R.drawable.quick_normal_3, 0));
                                    break;
                                case 8:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("4", KeyType.CTL_4.ordinal(),
                                            KeyType.CTL_4, R.drawable.quick_normal_4,
                                            R.drawable.quick_normal_4, 0));
                                    break;
                                case 9:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("5", KeyType.CTL_5.ordinal(),
                                            KeyType.CTL_5, R.drawable.quick_normal_5,
                                            R.drawable.quick_normal_5, 0));
                                    break;
                                case 10:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("6", KeyType.CTL_6.ordinal(),
                                            KeyType.CTL_6, R.drawable.quick_normal_6,
                                            R.drawable.quick_normal_6, 0));
                                    break;
                                case 11:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("7", KeyType.CTL_7.ordinal(),
                                            KeyType.CTL_7, R.drawable.quick_normal_7,
                                            R.drawable.quick_normal_7, 0));
                                    break;
                                case 12:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("8", KeyType.CTL_8.ordinal(),
                                            KeyType.CTL_8, R.drawable.quick_normal_8,
                                            R.drawable.quick_normal_8, 0));
                                    break;
                                case 13:
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("9", KeyType.CTL_9.ordinal(),
                                            KeyType.CTL_9, R.drawable.quick_normal_9,
                                            R.drawable.quick_normal_9, 0));
                                    break;
                                // Code 30 reuses KeyType.CTL_MODE and the mode icon, so it shares
                                // a key type with the mode entry built for sub type 1.
                                case 30:// screen
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_screen),
                                            KeyType.CTL_MODE.ordinal(), KeyType.CTL_MODE,
                                            R.drawable.ui_icon_mode2_shortcut, R.drawable.ui_icon_mode2_shortcut, 0));
                                    break;
                                case 31:// av|tv
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_tv_avtv),
                                            KeyType.CTL_AVTV.ordinal(), KeyType.CTL_AVTV,
                                            R.drawable.ui_icon_tvav_shortcut, R.drawable.ui_icon_tvav_shortcut, 0));
                                    break;
                                case 33:// volup
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_vol_plus),
                                            KeyType.CTL_VOL_UP.ordinal(), KeyType.CTL_VOL_UP,
                                            R.drawable.ui_icon_addvolume_shortcut,
                                            R.drawable.ui_icon_addvolume_shortcut, 0));
                                    break;
                                case 25://up
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_up),
                                            KeyType.CTL_UP.ordinal(), KeyType.CTL_UP, R.drawable.ui_icon_up_shortcut,
                                            R.drawable.ui_icon_up_shortcut, 0));
                                    break;
                                case 26://down
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_down),
                                            KeyType.CTL_DOWN.ordinal(), KeyType.CTL_DOWN,
                                            R.drawable.ui_icon_down_shortcut, R.drawable.ui_icon_down_shortcut, 0));
                                    break;
                                case 27://left
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_left),
                                            KeyType.CTL_LEFT.ordinal(), KeyType.CTL_LEFT,
                                            R.drawable.ui_icon_left_shortcut, R.drawable.ui_icon_left_shortcut, 0));
                                    break;
                                case 28://right
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_right),
                                            KeyType.CTL_RIGHT.ordinal(), KeyType.CTL_RIGHT,
                                            R.drawable.ui_icon_play_shortcut, R.drawable.ui_icon_play_shortcut, 0));
                                    break;
                                case 29://menu
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_menu),
                                            KeyType.CTL_MENU.ordinal(), KeyType.CTL_MENU,
                                            R.drawable.ui_icon_menu_shortcut, R.drawable.ui_icon_menu_shortcut, 0));
                                    break;
                                case 32://ok
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_ok),
                                            KeyType.CTL_OK.ordinal(), KeyType.CTL_OK, R.drawable.ok_shortcut,
                                            R.drawable.ok_shortcut, 0));
                                    break;
                                case 37://mute
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_mute),
                                            KeyType.CTL_MUTE.ordinal(), KeyType.CTL_MUTE,
                                            R.drawable.ui_icon_mute_shortcut, R.drawable.ui_icon_mute_shortcut, 0));
                                    break;
                                case 36://chdown
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_ch_minus),
                                            KeyType.CTL_CH_DOWN.ordinal(), KeyType.CTL_CH_DOWN,
                                            R.drawable.ui_icon_reduction_shortcut, R.drawable.ui_icon_reduction_shortcut, 0));
                                    break;
                                case 34://volmoins
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_vol_minus),
                                            KeyType.CTL_VOL_DOWN.ordinal(), KeyType.CTL_VOL_DOWN,
                                            R.drawable.ui_icon_reducevolume_shortcut, R.drawable.ui_icon_reducevolume_shortcut, 0));
                                    break;
                                case 35://chup
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_ch_plus),
                                            KeyType.CTL_CH_UP.ordinal(), KeyType.CTL_CH_UP,
                                            R.drawable.ui_icon_add_shortcut, R.drawable.ui_icon_add_shortcut, 0));
                                    break;
                            }
                        }
                        break;
                    case 3:
                        // Sub type 3 uses a different code table: codes 0 to 8 become digits 1 to
                        // 9 and code 9 becomes 0, so mKey 4 yields the "5" entry with CTL_5. Codes
                        // with no case fall to default and are skipped.
                        for (int i = 0; i < setQuickList.size(); i++) {
                            DeviceQuickInfo quickInfo = setQuickList.get(i);
                            switch (quickInfo.mKey) {
                                case 0:// 数字1
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("1", KeyType.CTL_1.ordinal(),
                                            KeyType.CTL_1, R.drawable.quick_normal_1,
                                            R.drawable.quick_normal_1, 0));
                                    break;
                                case 1:// 数字2
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("2", KeyType.CTL_2.ordinal(),
                                            KeyType.CTL_2, R.drawable.quick_normal_2,
                                            R.drawable.quick_normal_2, 0));
                                    break;
                                case 2:// 数字3
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("3", KeyType.CTL_3.ordinal(),
                                            KeyType.CTL_3, R.drawable.quick_normal_3,
                                            R.drawable.quick_normal_3, 0));
                                    break;
                                case 3:// 数字4
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("4", KeyType.CTL_4.ordinal(),
                                            KeyType.CTL_4, R.drawable.quick_normal_4,
                                            R.drawable.quick_normal_4, 0));
                                    break;
                                case 4:// 数字5
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("5", KeyType.CTL_5.ordinal(),
                                            KeyType.CTL_5, R.drawable.quick_normal_5,
                                            R.drawable.quick_normal_5, 0));
                                    break;
                                case 5:// 数字6
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("6", KeyType.CTL_6.ordinal(),
                                            KeyType.CTL_6, R.drawable.quick_normal_6,
                                            R.drawable.quick_normal_6, 0));
                                    break;
                                case 6:// 数字7
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("7", KeyType.CTL_7.ordinal(),
                                            KeyType.CTL_7, R.drawable.quick_normal_7,
                                            R.drawable.quick_normal_7, 0));
                                    break;
                                case 7:// 数字8
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("8", KeyType.CTL_8.ordinal(),
                                            KeyType.CTL_8, R.drawable.quick_normal_8,
                                            R.drawable.quick_normal_8, 0));
                                    break;
                                case 8:// 数字9
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("9", KeyType.CTL_9.ordinal(),
                                            KeyType.CTL_9, R.drawable.quick_normal_9,
                                            R.drawable.quick_normal_9, 0));
                                    break;
                                case 9:// 数字0
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo("0", KeyType.CTL_0.ordinal(),
                                            KeyType.CTL_0, R.drawable.quick_normal_0,
                                            R.drawable.quick_normal_0, 0));
                                    break;
                                // Code 12 maps to KeyType.CTL_SWITCH but is labelled with the
                                // text_stb_wait string.
                                case 12:// 开关
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_stb_wait),
                                            KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH,
                                            R.drawable.ui_icon_switch_shortcut,
                                            R.drawable.ui_icon_switch_shortcut, 0));
                                    break;
                                case 23:// 主菜单
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_menu),
                                            KeyType.CTL_MENU.ordinal(), KeyType.CTL_MENU,
                                            R.drawable.ui_icon_menu_shortcut, R.drawable.ui_icon_menu_shortcut, 0));
                                    break;
                                case 14:// CH-
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_ch_minus),
                                            KeyType.CTL_CH_DOWN.ordinal(), KeyType.CTL_CH_DOWN,
                                            R.drawable.ui_icon_reduction_shortcut,
                                            R.drawable.ui_icon_reduction_shortcut, 0));
                                    break;
                                case 13:// CH+
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_ch_plus),
                                            KeyType.CTL_CH_UP.ordinal(), KeyType.CTL_CH_UP,
                                            R.drawable.ui_icon_add_shortcut, R.drawable.ui_icon_add_shortcut, 0));
                                    break;
                                case 22:// 退出
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_exit),
                                            KeyType.CTL_EXIT.ordinal(), KeyType.CTL_EXIT,
                                            R.drawable.ui_icon_exit_shortcut, R.drawable.ui_icon_exit_shortcut, 0));
                                    break;
                                case 15:// VOL+
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_vol_plus),
                                            KeyType.CTL_VOL_UP.ordinal(), KeyType.CTL_VOL_UP,
                                            R.drawable.ui_icon_addvolume_shortcut,
                                            R.drawable.ui_icon_addvolume_shortcut, 0));
                                    break;
                                case 16:// VOL-
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_vol_minus),
                                            KeyType.CTL_VOL_DOWN.ordinal(), KeyType.CTL_VOL_DOWN,
                                            R.drawable.ui_icon_reducevolume_shortcut,
                                            R.drawable.ui_icon_reducevolume_shortcut, 0));
                                    break;
                                case 33:// mute
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_mute),
                                            KeyType.CTL_MUTE.ordinal(), KeyType.CTL_MUTE,
                                            R.drawable.ui_icon_mute_shortcut, R.drawable.ui_icon_mute_shortcut, 0));
                                    break;
                                case 34:// 收藏
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_favourite),
                                            KeyType.CTL_COLLECT.ordinal(), KeyType.CTL_COLLECT,
                                            R.drawable.ui_icon_collection_shortcut,
                                            R.drawable.ui_icon_collection_shortcut, 0));
                                    break;
                                case 28:// 返回
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_back),
                                            KeyType.CTL_RETURN.ordinal(), KeyType.CTL_RETURN,
                                            R.drawable.ui_icon_return_shortcut,
                                            R.drawable.ui_icon_return_shortcut, 0));
                                    break;
                                case 45:// 设置
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.text_default_tv_setting),
                                            KeyType.CTL_SET.ordinal(), KeyType.CTL_SET,
                                            R.drawable.ui_icon_setting_shortcut,
                                            R.drawable.ui_icon_setting_shortcut, 0));
                                    break;
                                case 17:// up
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_up),
                                            KeyType.CTL_UP.ordinal(), KeyType.CTL_UP, R.drawable.ui_icon_up_shortcut,
                                            R.drawable.ui_icon_up_shortcut, 0));
                                    break;
                                case 18:// down
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_down),
                                            KeyType.CTL_DOWN.ordinal(), KeyType.CTL_DOWN,
                                            R.drawable.ui_icon_down_shortcut, R.drawable.ui_icon_down_shortcut, 0));
                                    break;
                                case 19:// left
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_left),
                                            KeyType.CTL_LEFT.ordinal(), KeyType.CTL_LEFT,
                                            R.drawable.ui_icon_left_shortcut, R.drawable.ui_icon_left_shortcut, 0));
                                    break;
                                case 20:// right
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_right),
                                            KeyType.CTL_RIGHT.ordinal(), KeyType.CTL_RIGHT,
                                            R.drawable.ui_icon_right_shortcut, R.drawable.ui_icon_right_shortcut, 0));
                                    break;
                                case 21:// ok
                                    tempQuickKeyInfos.add(new HomeQuickKeyInfo(
                                            context.getResources().getString(R.string.default_tv_ok),
                                            KeyType.CTL_OK.ordinal(), KeyType.CTL_OK, R.drawable.ok_shortcut,
                                            R.drawable.ok_shortcut, 0));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                }
                break;
            case 4:// 自定义
                // These are the host's named keys, matched below to give each stored quick key its
                // name, id and icon.
                List<KeyInfo> keyInfoList =
                        GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                // For each stored quick key, every host key is scanned, so the output order
                // follows setQuickList. A quick key with no matching mKeyId is dropped. A key id
                // that appears twice in keyInfoList yields two entries.
                for (DeviceQuickInfo quickInfo : setQuickList) {
                    for (KeyInfo keyInfo : keyInfoList) {
                        if (keyInfo.mKeyId == quickInfo.mKey) {
                            // The sub type is used as a position in CustomType.values() and throws
                            // the same way when out of range. It is looked up once per matched
                            // key, so a host whose quick keys match nothing never reaches this
                            // lookup.
                            CustomType customType = CustomType.values()[GlobalData.editHost.mSubType];
                            switch (customType) {
                                case CUSTOM:
                                    // CUSTOM entries keep the host's own key id and pass mIcon in
                                    // the third slot. Both state drawables come from the same
                                    // icon, and the state is fixed at 0.
                                    tempQuickKeyInfos.add(
                                            new HomeQuickKeyInfo(keyInfo.mName, keyInfo.mKeyId, keyInfo.mIcon,
                                                    getCustomSlaveDrawable(keyInfo.mIcon),
                                                    getCustomSlaveDrawable(keyInfo.mIcon), 0));
                                    break;
                                default:
                                    // Key ids are one-based against KeyType ordinals. A key with
                                    // mKeyId 1 maps to KeyType.values()[0], and mKeyId 5 maps to
                                    // KeyType.values()[4]. An id of 0, a negative id, or an id
                                    // above the number of KeyType constants throws
                                    // ArrayIndexOutOfBoundsException, so non-CUSTOM hosts must
                                    // store ids in that range.
                                    tempQuickKeyInfos.add(
                                            new HomeQuickKeyInfo(keyInfo.mName, keyInfo.getKeyId(),
                                                    KeyType.values()[keyInfo.mKeyId - 1],
                                                    getCustomSlaveDrawable(keyInfo.mIcon),
                                                    getCustomSlaveDrawable(keyInfo.mIcon),
                                                    0));
                                    break;
                            }

                        }
                    }
                }
                break;
        }
        // The result is always a new list owned by the caller. It is empty, not null, when no
        // branch matches or nothing was stored.
        return tempQuickKeyInfos;
    }

}
