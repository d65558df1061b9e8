package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.AirConSubType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevType;
import com.gl.RcStateInfo;
import com.gl.Rf315mType;
import com.gl.SlaveStateInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Device-icon lookups: picks the drawable or icon resource for a device based on
 * its main type, sub type and current state, including curtain and
 * feedback-switch icon selection.
 */
public class DeviceUtils {

    /**
     * Looks up the cached camera whose serial equals the device's mCamUid and maps its status to 0
     * or 1. Only the first match counts. A reported status of 2 gives 0, any other status gives 1,
     * and a camera with no cached entry also gives 0.
     */
    public static int getEZDeviceStatus(DeviceInfo deviceInfo) {
        for (EZDeviceInfo info : GlobalData.ezDeviceInfos) {
            if (TextUtils.equals(info.getDeviceSerial(), deviceInfo.mCamUid)) {
                // 2 is the only status that maps to 0. Every other value, including unexpected
                // ones, reads as 1.
                return info.getStatus() == 2 ? 0 : 1;
            }
        }
        return 0;
    }

    /**
     * Picks a device icon by main type and sub type. Some branches still read live state: the
     * control-center check, RF online status, sensor alarms, curtain position and feedback
     * switches. So the same device can get a different icon between calls. A null deviceInfo gets
     * the blank icon, but several branches return null, so callers must handle a null result.
     */
    public static Drawable getDevDrawableWithoutState(Context mContext, DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return mContext.getResources().getDrawable(R.drawable.ui_icon_blank_select);
        }
        switch (deviceInfo.mMainType) {
            case BGM:
                return mContext.getResources().getDrawable(R.drawable.icon_jdplay_normal);
            case SYLAREX:
                Drawable unknownDevDrawable = null;
                // This log line indexes GlDevType.values() before the switch does. An mSubType
                // outside the enum's ordinal range throws ArrayIndexOutOfBoundsException here,
                // before any icon is chosen.
                Log.e("gas", "getDevDrawableWithoutState: " + GlDevType.values()[deviceInfo.mSubType].name());
                // mSubType is used directly as an enum ordinal. It must be a valid GlDevType
                // index, and reordering the enum changes which icon each stored sub type gets.
                switch (GlDevType.values()[deviceInfo.mSubType]) {
                    case WIFI_CURTAIN:
                        unknownDevDrawable = mContext.getResources().getDrawable(getWifiCurtainIcon(deviceInfo));
                        break;
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.homepage_chazuo_normal);
                        break;
                    case THINKER:
                        //中控机
                        if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                            unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.room_thinker_zhongkong_normal);
                        } else {
                            unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.homepage_thinker_normal);
                        }
                        break;
                    case THINKER_PRO:
                        break;
                    case THINKER_MINI:
                        unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.homepage_thinkermini_normal);
                        break;
                    case RGBW_BULB:
                        unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.icon_color_bulb_normal);
                        break;
                    case AC_MANAGE:
                        unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.icon_ac_manager_normal);
                        break;
                    case FEEDBACK_SWITCH_1:
                        // The feedback-switch cases pass their gang count as the mode, so the icon
                        // shows exactly that many channels and their on/off state.
                        unknownDevDrawable = mContext.getResources().getDrawable(getWiFiFb1LinkButtonicon(deviceInfo, 1));
                        break;
                    case FEEDBACK_SWITCH_2:
                        unknownDevDrawable = mContext.getResources().getDrawable(getWiFiFb1LinkButtonicon(deviceInfo, 2));
                        break;
                    case FEEDBACK_SWITCH_3:
                        unknownDevDrawable = mContext.getResources().getDrawable(getWiFiFb1LinkButtonicon(deviceInfo, 3));
                        break;
                    case FEEDBACK_SWITCH_4:
                        unknownDevDrawable = mContext.getResources().getDrawable(getWiFiFb1LinkButtonicon(deviceInfo, 4));
                        break;
                    case LOCATION_HOST:
                        unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.location_base_online);
                        break;
                    case SMART_PI:
                        unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.icon_ykbmini_normal);
                        break;
                    case PM25:
                        unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.homepage_pm25jianceyi_normal);
                        break;
                    case GAS_GUARD:
                        unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.homepage_ranqitanceqi_normal);
                        break;
                    // SYLAREX sub types not listed here fall back to a generic icon rather than
                    // null.
                    default:
                        unknownDevDrawable = mContext.getResources().getDrawable(R.drawable.homepage_kalaiwo_normal);
                        break;
                }
                return unknownDevDrawable;
            case RF315M:
                // The RF icon depends on reachability, so the RC state is queried from the current
                // home before the sub type is considered.
                RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(
                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                // Only LOCAL and REMOTE online states get an icon. Any other state returns null,
                // so offline RF devices show no drawable.
                switch (rcStateInfo.mOnline) {
                    case LOCAL:
                    case REMOTE:
                        Drawable rfDrawable = null;
                        // The Rf315mType ordinal must be in range. A valid sub type without a case
                        // here leaves rfDrawable null.
                        switch (Rf315mType.values()[deviceInfo.mSubType]) {
                            case SOS:
                                rfDrawable = mContext.getResources().getDrawable(R.drawable.room_jinjianniu_normal);
                                break;
                            case SHAKE:
                                rfDrawable = mContext.getResources().getDrawable(R.drawable.room_zhendongchuangan_normal);
                                break;
                            case PIR:
                                rfDrawable = mContext.getResources().getDrawable(R.drawable.room_hongwaiganying_normal);
                                break;
                            case DOOR:
                                rfDrawable = mContext.getResources().getDrawable(R.drawable.room_mencibaojing_normal);
                                break;
                            case SMOKE:
                                rfDrawable = mContext.getResources().getDrawable(R.drawable.room_yanwujiance_normal);
                                break;
                            case GAS:
                                rfDrawable = mContext.getResources().getDrawable(R.drawable.room_meiqijaince_normal);
                                break;
                            case OTHERS:
                                rfDrawable = mContext.getResources().getDrawable(R.drawable.room_qitaanfang_normal);
                                break;
                            default:
                                break;
                        }
                        return rfDrawable;
                    default:
                        return null;
                }
            case SLAVE:
                Drawable slaveDiscribe = null;
                // Unlike the other branches, the slave type comes from getSlaveType rather than
                // from an enum ordinal.
                switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                    case MACRO_KEY_1:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.room_qingjingmianban_a_on_icon_normal);
                        break;
                    case MACRO_KEY_4:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_qingjingmianban_abcd_normal);
                        break;
                    case DOORLOCK:
                    case DOORLOCK_V2:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_mensuo_normal);
                        break;
                    // The FB1 and FB1_NEUTRAL variants with the same gang count share icons, so
                    // only the number of gangs is visible.
                    case FB1_1:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_fb2_a_normal);
                        break;
                    case FB1_2:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_fb2_ab_normal);
                        break;
                    case FB1_3:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_fb2_abc_normal);
                        break;
                    case SECURITY_RC:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_yaokongqi_normal);
                        break;
                    case MOTION_SENSOR:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.room_rentiganyingqi_youren_normal);
                        break;
                    case DOOR_SENSOR:
                        // Sensor slaves read their live state on every call. When mSensorState is
                        // true, the triggered-state icon is chosen instead of the idle one.
                        slaveDiscribe = GlobalData.soLib.slaveHandle.getSlaveState(
                                GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mSensorState ?
                                mContext.getResources().getDrawable(R.drawable.room_menciganyingqi_on_normal) :
                                mContext.getResources().getDrawable(R.drawable.homepage_menciganyingqi_normal);
                        break;
                    case SMOKE_SENSOR:
                        slaveDiscribe = GlobalData.soLib.slaveHandle.getSlaveState(
                                GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mSensorState ?
                                mContext.getResources().getDrawable(R.drawable.icon_smoke_sensor_smoking) :
                                mContext.getResources().getDrawable(R.drawable.icon_smoke_sensor_normal);
                        break;
                    case WATER_LEAK_SENSOR:
                        slaveDiscribe = GlobalData.soLib.slaveHandle.getSlaveState(
                                GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mSensorState ?
                                mContext.getResources().getDrawable(R.drawable.icon_waterleak_sensor_leaking) :
                                mContext.getResources().getDrawable(R.drawable.icon_waterleak_sensor_normal);
                        break;
                    case DIMMER_SWITCH:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.light_1);
                        break;
                    case AIR_CON_PANEL:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_acpanel_normal);
                        break;
                    case CURTAIN:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_curtain10_normal);
                        break;
                    case FB1_NEUTRAL_1:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_fb2_a_normal);
                        break;
                    case FB1_NEUTRAL_2:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_fb2_ab_normal);
                        break;
                    case FB1_NEUTRAL_3:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_fb2_abc_normal);
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.homepage_io_1234_normal);
                        break;
                    case RELAY_BETTER:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.room_zhongji_online);
                        break;
                    case SIREN:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.room_shengguangbaojingqi_normal);
                        break;
                    // Unknown slave types get the blank icon, so the SLAVE branch falls back to a
                    // drawable rather than null.
                    default:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.ui_icon_blank_select);
                        break;
                }
                return slaveDiscribe;
            case AIR_CON:
                Drawable aircondtionDrawable = null;
                switch (AirConSubType.values()[deviceInfo.mSubType]) {
                    case AC:
                        aircondtionDrawable = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                        break;
                    case UNDERFLOOR_HEATING:
                        aircondtionDrawable = mContext.getResources().getDrawable(R.drawable.slave_heating_online);
                        break;
                    // Every air-con sub type other than AC and UNDERFLOOR_HEATING gets the
                    // fresh-air icon.
                    default:
                        aircondtionDrawable = mContext.getResources().getDrawable(R.drawable.slave_fresh_online);
                        break;
                }
                return aircondtionDrawable;
            case DATABASE:
                Drawable database = null;
                // The DatabaseType ordinal must be in range. Types without a case leave the result
                // null.
                DatabaseType databaseType = DatabaseType.values()[deviceInfo.mSubType];
                switch (databaseType) {
                    case AC:
                        database = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                        break;
                    case TV:
                        database = mContext.getResources().getDrawable(R.drawable.homepage_dianshi_normal);
                        break;
                    case STB:
                        database = mContext.getResources().getDrawable(R.drawable.homepage_jidinghe_normal);
                        break;
                    case IPTV:
                        database = mContext.getResources().getDrawable(R.drawable.iptv_on);
                        break;
                    default:
                        break;
                }
                return database;
            case CAMERA:
                return mContext.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
            case CUSTOM:
                Drawable customDrawable = null;

                // The CustomType ordinal must be in range. Unlisted custom types get the generic
                // custom icon.
                CustomType customType = CustomType.values()[deviceInfo.mSubType];
                switch (customType) {
                    case TV:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.homepage_dianshi_normal);
                        break;
                    case AC:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                        break;
                    case STB:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.homepage_jidinghe_normal);
                        break;
                    case FAN:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.room_fengshan_icon_normal);
                        break;
                    case CURTAIN:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.room_chuanglian_normal);
                        break;
                    case SOUNDBOX:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.room_yinxiang_icon_normal);
                        break;
                    case RC_LIGHT:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.room_light_normal);
                        break;
                    case IPTV:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.iptv_on);
                        break;
                    case PROJECTOR:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.projector_rc_online);
                        break;
                    case AC_FAN:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.ac_fan_rc_online);
                        break;
                    case AIR_PURIFIER:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.air_clean_online);
                        break;
                    case ONE_KEY:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.one_key_rc_online);
                        break;
                    default:
                        customDrawable = mContext.getResources().getDrawable(R.drawable.room_zidingyi_normal);
                        break;
                }
                return customDrawable;
            case DOORBELL:
                // Doorbell sub types are raw ints: 0 and 1 each have an icon, and any other value
                // returns null.
                switch (deviceInfo.mSubType) {
                    case 0:
                        return mContext.getResources().getDrawable(R.drawable.icon_doorbell_normal);
                    case 1:
                        return mContext.getResources().getDrawable(R.drawable.icon_tosee_camera_normal);
                    default:
                        return null;
                }

            // Main types without a case return null.
            default:
                return null;
        }
    }

    /**
     * Picks one of ten curtain frames from the Wi-Fi curtain state. The state is divided by 10 and
     * rounded half up. For example, 47 gives 4.7 and rounds to frame 5, 45 gives 4.5 and also
     * rounds to 5, and 104 rounds to 10.
     */
    private static int getWifiCurtainIcon(DeviceInfo deviceInfo) {
        int i = Math.round(GlobalData.soLib.singleHandle.getWifiCurtainState(
                GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId) / 10f);
        int drawableID = R.drawable.homepage_wifi_curtain1_normal;
        // A rounded value outside 1..10 keeps the frame-1 default. That covers states 0–4 (rounds
        // to 0), anything from 105 up (rounds to 11 or more) and negatives. So states 0–14 all
        // show frame 1.
        switch (i) {
            case 1:
                drawableID = R.drawable.homepage_wifi_curtain1_normal;
                break;
            case 2:
                drawableID = R.drawable.homepage_wifi_curtain2_normal;
                break;
            case 3:
                drawableID = R.drawable.homepage_wifi_curtain3_normal;
                break;
            case 4:
                drawableID = R.drawable.homepage_wifi_curtain4_normal;
                break;
            case 5:
                drawableID = R.drawable.homepage_wifi_curtain5_normal;
                break;
            case 6:
                drawableID = R.drawable.homepage_wifi_curtain6_normal;
                break;
            case 7:
                drawableID = R.drawable.homepage_wifi_curtain7_normal;
                break;
            case 8:
                drawableID = R.drawable.homepage_wifi_curtain8_normal;
                break;
            case 9:
                drawableID = R.drawable.homepage_wifi_curtain9_normal;
                break;
            case 10:
                drawableID = R.drawable.homepage_wifi_curtain10_normal;
                break;
            default:
                break;
        }
        return drawableID;
    }

    /**
     * Uses the same bucketing as the Wi-Fi curtain, applied to mCurtainState. For example, 83
     * gives 8.3 and rounds to frame 8. Rounded values outside 1..10 keep frame 1.
     */
    private static int getAutoCurtainIcon(SlaveStateInfo stateInfo) {
        int i = Math.round(stateInfo.mCurtainState / 10f);
        int drawableID = R.drawable.homepage_curtain1_normal;
        switch (i) {
            case 1:
                drawableID = R.drawable.homepage_curtain1_normal;
                break;
            case 2:
                drawableID = R.drawable.homepage_curtain2_normal;
                break;
            case 3:
                drawableID = R.drawable.homepage_curtain3_normal;
                break;
            case 4:
                drawableID = R.drawable.homepage_curtain4_normal;
                break;
            case 5:
                drawableID = R.drawable.homepage_curtain5_normal;
                break;
            case 6:
                drawableID = R.drawable.homepage_curtain6_normal;
                break;
            case 7:
                drawableID = R.drawable.homepage_curtain7_normal;
                break;
            case 8:
                drawableID = R.drawable.homepage_curtain8_normal;
                break;
            case 9:
                drawableID = R.drawable.homepage_curtain9_normal;
                break;
            case 10:
                drawableID = R.drawable.homepage_curtain10_normal;
                break;
            default:
                break;
        }
        return drawableID;
    }

    /**
     * Returns the icon for a Wi-Fi feedback switch. mode is the gang count, and the switch state
     * is fetched live for the current home. Mode 1 reads only A, mode 2 reads A and B, and mode 3
     * reads A to C. Mode 4 and any other mode read all four channels. The initial value is
     * overwritten on every path.
     */
    public static int getWiFiFb1LinkButtonicon(DeviceInfo deviceInfo, int mode) {
        int drawableID = R.drawable.homepage_wifi_io_1234_off_normal;
        FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
        switch (mode) {
            case 1:
                if (feedbackSwitchState.mSwitchA) {
                    drawableID = R.drawable.homepage_wifi_fb2_a_normal;
                } else {
                    drawableID = R.drawable.homepage_wifi_fb2_a_off_normal;
                }
                break;
            case 2:
                // All four A/B combinations are covered. The final else is reached only when both
                // are on.
                if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB) {
                    drawableID = R.drawable.homepage_wifi_fb2_ab_off_normal;
                } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB) {
                    drawableID = R.drawable.homepage_wifi_fb2_ab_a_on_icon_normal;
                } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB) {
                    drawableID = R.drawable.homepage_wifi_fb2_ab_b_normal;
                } else {
                    drawableID = R.drawable.homepage_wifi_fb2_ab_normal;
                }
                break;
            case 3:
                // Seven of the eight A/B/C combinations are tested explicitly, so the final else
                // is exactly A off, B on, C off. Reordering the tests is safe as long as each
                // stays a full three-way match.
                if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC) {
                    drawableID = R.drawable.homepage_wifi_fb2_abc_off_normal;
                } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                    drawableID = R.drawable.homepage_wifi_fb2_abc_normal;
                } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                    drawableID = R.drawable.homepage_wifi_fb2_abc_bc_normal;
                } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                    drawableID = R.drawable.homepage_wifi_fb2_abc_ac_normal;
                } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC) {
                    drawableID = R.drawable.homepage_wifi_fb2_abc_ab_normal;
                } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                    drawableID = R.drawable.homepage_wifi_fb2_abc_c_normal;
                } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC) {
                    drawableID = R.drawable.homepage_wifi_fb2_abc_a_normal;
                } else {
                    drawableID = R.drawable.homepage_wifi_fb2_abc_b_normal;
                }
                break;
            case 4:
            // Any mode outside 1..3, such as 0 or 5, is treated as a four-gang switch.
            default:
                // Fifteen of the sixteen A–D combinations are listed: all off, four singles, six
                // pairs and four triples. The final else is therefore exactly all four on.
                if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_1234_off_normal;
                } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_1_normal;
                } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_2_normal;
                } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_3_normal;
                } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_4_normal;
                } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_12_normal;
                } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_13_normal;
                } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_14_normal;
                } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_23_normal;
                } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_24_normal;
                } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_34_normal;
                } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_123_normal;
                } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_124_normal;
                } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_134_normal;
                } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                    drawableID = R.drawable.homepage_wifi_io_234_normal;
                } else {
                    drawableID = R.drawable.homepage_wifi_io_1234_normal;
                }
                break;
        }
        return drawableID;
    }
}
