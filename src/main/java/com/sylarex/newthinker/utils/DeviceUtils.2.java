package com.sylarex.newthinker.utils;
import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.AirConSubType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.RcStateInfo;
import com.gl.Rf315mType;
import com.gl.SlaveStateInfo;
import com.judian.support.jdplay.api.JdDeviceManager;

/**
 * These are stateless static helpers. Each call reads live device state from GlobalData.soLib and
 * the current home.
 */
public class DeviceUtils {

    /**
     * Builds the icon and connection state for a device, chosen by its main type and sub type.
     */
    public static DevDrawableAndStateInfo getDevDrawable(Context mContext, DeviceInfo mDevInfo) {
        // A new holder is created on every call. Any field a branch does not assign keeps the
        // value the holder was created with.
        DevDrawableAndStateInfo mDevDrawInfo = new DevDrawableAndStateInfo();
        // The add placeholder icon is used only when both the device and the current home are
        // null. In that case state is not assigned.
        if ((mDevInfo == null) && (GlobalData.currentHome == null)) {
            mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.add_icon);
        } else {
            switch (mDevInfo.mMainType) {
                case SYLAREX: {
                    // Every soLib query below keys on currentHome.mHomeId together with the device
                    // id, so a current home must be selected whenever a device is passed in.
                    GlDevStateInfo mStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    // State is copied before the sub-type switch, so it is set even for sub types
                    // that fall through to the default icon.
                    mDevDrawInfo.state = mStateInfo.mState;
                    // This indexes GlDevType.values() directly with mSubType, so mSubType must be
                    // a valid ordinal from 0 to values().length - 1. An out-of-range value throws
                    // ArrayIndexOutOfBoundsException.
                    switch (GlDevType.values()[mDevInfo.mSubType]) {
                        case THINKER_MINI:
                            // The SYLAREX and SLAVE branches name the offline states (OFFLINE and
                            // NEED_BIND_AGAIN) and treat every other state as online. The RC-based
                            // branches further down name LOCAL and REMOTE as online and treat
                            // every other state as offline. A state outside those lists therefore
                            // shows online here and offline there.
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    // mMd5 is compared, ignoring case, with the home's
                                    // mCtrlCenter, and a match picks the zhongkong variant. mMd5
                                    // must be non-null here, or equalsIgnoreCase throws
                                    // NullPointerException. A null mCtrlCenter simply compares
                                    // unequal.
                                    if (mDevInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_thinkermini_zhongkong_offline);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_thinkermini_offline);
                                    }
                                    break;
                                default:
                                    if (mDevInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_thinkermini_zhongkong_normal);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_thinkermini_normal);
                                    }
                                    break;
                            }
                            break;
                        case THINKER:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    if (mDevInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_thinker_zhongkong_offline);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_thinker_offline);
                                    }
                                    break;
                                default:
                                    if (mDevInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_thinker_zhongkong_normal);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_thinker_normal);
                                    }
                                    break;
                            }
                            break;
                        case THINKER_PRO:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    if (mDevInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.thinker_pro_hc_offline);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.thinker_pro_nc_offline);
                                    }
                                    break;
                                default:
                                    if (mDevInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.thinker_pro_hc_online);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.thinker_pro_nc_online);
                                    }
                                    break;
                            }
                            break;
                        // All three plug sub types share one pair of icons.
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_chazuo_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_chazuo_normal);
                                    break;
                            }
                            break;
                        case RGBW_BULB:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_color_bulb_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_color_bulb_normal);
                                    break;
                            }
                            break;
                        case WIFI_CURTAIN:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_curtain2_offline);
                                    break;
                                default:
                                    // The online WiFi curtain icon is chosen by getWifiCurtainIcon
                                    // from the device info. The offline icon is fixed and shared
                                    // with the slave CURTAIN type.
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(getWifiCurtainIcon(mDevInfo));
                                    break;
                            }
                            break;
                        case AC_MANAGE:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_ac_manager_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_ac_manager_normal);
                                    break;
                            }
                            break;
                        case RGBW_LIGHT_STRIP:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.light_strip_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.light_strip_online);
                                    break;
                            }
                            break;
                        case FEEDBACK_SWITCH_1:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_fb2_a_off_offline);
                                    break;
                                default:
                                    // Online feedback switches get their icon from
                                    // getWiFiFb1LinkButtonicon. The second argument is the button
                                    // count, 1 to 4, matching FEEDBACK_SWITCH_1 to
                                    // FEEDBACK_SWITCH_4. The offline icons follow the same count
                                    // (a, ab, abc), and the four-button switch shares
                                    // room_io_1234_offline with the slave IO module.
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(getWiFiFb1LinkButtonicon(mDevInfo, 1));
                                    break;
                            }
                            break;
                        case FEEDBACK_SWITCH_2:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_fb2_ab_off_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(getWiFiFb1LinkButtonicon(mDevInfo, 2));
                                    break;
                            }
                            break;
                        case FEEDBACK_SWITCH_3:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_fb2_abc_off_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(getWiFiFb1LinkButtonicon(mDevInfo, 3));
                                    break;
                            }
                            break;
                        case FEEDBACK_SWITCH_4:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.room_io_1234_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(getWiFiFb1LinkButtonicon(mDevInfo, 4));
                                    break;
                            }
                            break;

                        case LOCATION_HOST:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.location_base_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.location_base_online);
                                    break;
                            }
                            break;
                        case SMART_PI:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_ykbmini_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_ykbmini_normal);
                                    break;
                            }
                            break;
                        case PM25:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_pm25jianceyi_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_pm25jianceyi_normal);
                                    break;
                            }
                            break;
                        case GAS_GUARD:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_ranqitanceqi_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_ranqitanceqi_normal);
                                    break;
                            }
                            break;
                        // Any GlDevType not listed above falls back to the kelaiwo offline icon
                        // and the kalaiwo online icon.
                        default:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_kelaiwo_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_kalaiwo_normal);
                                    break;
                            }
                            break;
                    }
                    break;
                }

                case RF315M: {
                    RcStateInfo mRcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    // This branch never assigns mDevDrawInfo.state, so the caller sees whatever
                    // value the holder had when it was created. The online test reads rcHandle
                    // state, where only LOCAL and REMOTE count as online and every other value
                    // gets an offline icon.
                    switch (mRcStateInfo.mOnline) {
                        case LOCAL:
                        case REMOTE:
                            // This bound check comes before indexing Rf315mType.values(). A
                            // subtype equal to or above values().length would otherwise throw
                            // ArrayIndexOutOfBoundsException. Such devices get the same icon as
                            // OTHERS.
                            if (mDevInfo.mSubType >= Rf315mType.values().length) {
                                mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_qitaanfang_normal);
                            } else {
                                switch (Rf315mType.values()[mDevInfo.mSubType]) {
                                    case GAS:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_meiqijaince_normal);
                                        break;
                                    case PIR:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_hongwaiganying_normal);
                                        break;
                                    case SHAKE:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_zhendongchuangan_normal);
                                        break;
                                    case SMOKE:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_yanwujiance_normal);
                                        break;
                                    case SOS:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_jinjianniu_normal);
                                        break;
                                    case DOOR:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_mencibaojing_normal);
                                        break;
                                    case OTHERS:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_qitaanfang_normal);
                                        break;
                                    // A subtype inside the enum range but not listed here leaves
                                    // devIcon as the holder was created.
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            // This uses the same bound rule as the online path, but picks the
                            // offline icons.
                            if (mDevInfo.mSubType >= Rf315mType.values().length) {
                                mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_qitaanfang_offline);
                            } else {
                                switch (Rf315mType.values()[mDevInfo.mSubType]) {
                                    case GAS:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_meiqijaince_offline);
                                        break;
                                    case PIR:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_hongwaiganying_offline);
                                        break;
                                    case SHAKE:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_zhendongchuangan_offline);
                                        break;
                                    case SMOKE:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_yanwujiance_offline);
                                        break;
                                    case SOS:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_jinjianniu_offline);
                                        break;
                                    case DOOR:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_mencibaojing_offline);
                                        break;
                                    case OTHERS:
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_qitaanfang_offline);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                }
                case SLAVE: {
                    SlaveStateInfo mStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    // State is copied before the slave-type switch, so it is set for every slave
                    // type, including ones that reach the default icons.
                    mDevDrawInfo.state = mStateInfo.mOnline;
                    // The slave type comes from roomHandle.getSlaveType rather than from an enum
                    // ordinal, so the mapping from mSubType to a slave type is decided by that
                    // call.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(mDevInfo.mSubType)) {
                        // Both door lock versions share one pair of icons.
                        case DOORLOCK:
                        case DOORLOCK_V2:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_mensuo_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_mensuo_normal);
                                    break;
                            }
                            break;
                        case DOOR_SENSOR:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_menciganyingqi_offline);
                                    break;
                                default:
                                    // The sensor flag comes from a second getSlaveState call, not
                                    // from mStateInfo. true selects the
                                    // room_menciganyingqi_on_normal icon and false selects the
                                    // plain online icon.
                                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId).mSensorState) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_menciganyingqi_on_normal);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_menciganyingqi_normal);
                                    }
                                    break;
                            }
                            break;
                        case MOTION_SENSOR:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_rentiganyingqi_offline);
                                    break;
                                default:
                                    // This reads the sensor flag from a fresh getSlaveState call.
                                    // true selects the youren icon and false selects the plain
                                    // online icon.
                                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId).mSensorState) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_rentiganyingqi_youren_normal);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_rentiganyingqi_normal);
                                    }
                                    break;
                            }
                            break;
                        case SMOKE_SENSOR:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.icon_smoke_sensor_normal_offline);
                                    break;
                                default:
                                    // This reads the sensor flag from a fresh getSlaveState call.
                                    // true selects the smoking icon and false selects the normal
                                    // one.
                                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId).mSensorState) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_smoke_sensor_smoking);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_smoke_sensor_normal);
                                    }
                                    break;

                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.icon_waterleak_sensor_offline);
                                    break;
                                default:
                                    // This reads the sensor flag from a fresh getSlaveState call.
                                    // true selects the leaking icon and false selects the normal
                                    // one.
                                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId).mSensorState) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_waterleak_sensor_leaking);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_waterleak_sensor_normal);
                                    }
                                    break;
                            }
                            break;
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_fb2_a_off_offline);
                                    break;
                                default:
                                    // Slave panels pass the slave state, not the device info, to
                                    // showFb1LinkButtonicon. The count is 1, 2, 3 or 4, and each
                                    // neutral variant shares the branch of its plain counterpart.
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(showFb1LinkButtonicon(mStateInfo, 1));
                                    break;
                            }
                            break;
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_fb2_ab_off_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(showFb1LinkButtonicon(mStateInfo, 2));
                                    break;
                            }
                            break;
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_fb2_abc_off_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(showFb1LinkButtonicon(mStateInfo, 3));
                                    break;
                            }
                            break;
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.room_io_1234_offline);
                                    break;
                                default:
                                    // The IO module uses count 4, and its offline icon is the same
                                    // one used by FEEDBACK_SWITCH_4.
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(showFb1LinkButtonicon(mStateInfo, 4));
                                    break;
                            }
                            break;
                        case CURTAIN:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_curtain2_offline);
                                    break;
                                default:
                                    // The online slave curtain icon is chosen by
                                    // getAutoCurtainIcon from the slave state. The offline icon
                                    // matches the WiFi curtain's.
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(getAutoCurtainIcon(mStateInfo));
                                    break;
                            }
                            break;
                        case AIR_CON_PANEL:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_acpanel_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_acpanel_normal);
                                    break;
                            }
                            break;
                        case DIMMER_SWITCH:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_offline);
                                    break;
                                default:
                                    // Brightness is bucketed in steps of 20, and the icon number
                                    // falls as brightness rises. 0 gives light_shutdown, 1–20
                                    // gives light_5, 21–40 gives light_4, 41–60 gives light_3,
                                    // 61–80 gives light_2, and anything above 80 gives light_1.
                                    // For example, an mCurLight of 55 selects light_3. Only an
                                    // exact zero counts as off, so a negative value lands in the
                                    // light_5 bucket.
                                    int lightness = mStateInfo.mCurLight;
                                    if (lightness == 0) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.light_shutdown);
                                    } else if (lightness <= 20) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.light_5);
                                    } else if (lightness <= 40) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.light_4);
                                    } else if (lightness <= 60) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.light_3);
                                    } else if (lightness <= 80) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.light_2);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.light_1);
                                    }
                                    break;
                            }
                            break;
                        // Both relay sub types share one pair of icons.
                        case RELAY:
                        case RELAY_BETTER:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_zhongji_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_zhongji_online);
                                    break;
                            }
                            break;
                        case SIREN:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_shengguangbaojingqi_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_shengguangbaojingqi_normal);
                                    break;
                            }
                            break;
                        case MACRO_KEY_1:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_qingjingmianban_a_on_icon_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_qingjingmianban_a_on_icon_normal);
                                    break;
                            }
                            break;
                        case MACRO_KEY_4:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_qingjingmianban_abcd_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_qingjingmianban_abcd_normal);
                                    break;
                            }
                            break;
                        case SECURITY_RC:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_yaokongqi_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_yaokongqi_normal);
                                    break;
                            }
                            break;
                        // Any slave type not listed above uses the zhendongchuangan icons.
                        default:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_zhendongchuangan_offline);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_zhendongchuangan_normal);
                                    break;
                            }
                            break;
                    }
                    break;
                }

                case DATABASE: {
                    RcStateInfo mStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    // State is copied before the sub-type switch, so it is set for every database
                    // subtype.
                    mDevDrawInfo.state = mStateInfo.mOnline;
                    // mSubType must be a valid DatabaseType ordinal. Any other value throws
                    // ArrayIndexOutOfBoundsException.
                    switch (DatabaseType.values()[mDevInfo.mSubType]) {
                        case AC:
                            // Only LOCAL and REMOTE show the online icon. NEED_BIND_AGAIN, OFFLINE
                            // and any other value all show the offline icon.
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_kongtiao_offline);
                                    break;
                            }
                            break;
                        case TV:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_dianshi_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_dianshi_offline);
                                    break;

                            }
                            break;
                        case IPTV:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.iptv_on);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.iptv_ofline);
                                    break;
                            }
                            break;
                        // Database subtypes other than AC, TV and IPTV use the jidinghe icons,
                        // which are the same ones as CUSTOM's STB.
                        default:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_jidinghe_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_jidinghe_offline);
                                    break;
                            }
                            break;
                    }
                    break;
                }

                case CUSTOM: {
                    RcStateInfo mStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    // State is copied before the sub-type switch, so it is set for every custom
                    // subtype.
                    mDevDrawInfo.state = mStateInfo.mOnline;
                    // mSubType must be a valid CustomType ordinal. Any other value throws
                    // ArrayIndexOutOfBoundsException.
                    switch (CustomType.values()[mDevInfo.mSubType]) {
                        case TV:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_dianshi_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_dianshi_offline);
                                    break;
                            }
                            break;
                        case AC:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_kongtiao_offline);
                                    break;
                            }
                            break;
                        case STB:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_jidinghe_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_jidinghe_offline);
                                    break;
                            }
                            break;
                        case FAN:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_fengshan_icon_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_fengshan_offline);
                                    break;
                            }
                            break;
                        case CURTAIN:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_chuanglian_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_chuanglian_offline);
                                    break;
                            }
                            break;
                        case SOUNDBOX:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_yinxiang_icon_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_yinxiang_offline);
                                    break;
                            }
                            break;
                        case RC_LIGHT:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_light_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_light_offline);
                                    break;
                            }
                            break;
                        case IPTV:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.iptv_on);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.iptv_ofline);
                                    break;
                            }
                            break;
                        case AC_FAN:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.ac_fan_rc_online);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.ac_fan_rc_offline);
                                    break;
                            }
                            break;
                        case PROJECTOR:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.projector_rc_online);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.projector_rc_offline);
                                    break;
                            }
                            break;
                        case AIR_PURIFIER:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.air_clean_online);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.air_clean_offline);
                                    break;
                            }
                            break;
                        case ONE_KEY:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.one_key_rc_online);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.one_key_rc_offline);
                                    break;
                            }
                            break;
                        // Custom subtypes not listed above use the zidingyi icons.
                        default:
                            switch (mStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_zidingyi_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_zidingyi_icon_offline);
                                    break;
                            }
                            break;
                    }
                    break;
                }

                case BGM: {
                    // This logs at error level on every BGM icon refresh.
                    Log.e("DeviceUtils", "刷新背景音乐xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                    // BGM devices get no state from soLib. They count as LOCAL exactly when
                    // JdDeviceManager finds a device with this mCamUid, and as OFFLINE otherwise.
                    // REMOTE is never reported for them.
                    if (JdDeviceManager.getInstance(mContext.getApplicationContext()).queryDeviceByUuid(mDevInfo.mCamUid) == null) {
                        mDevDrawInfo.state = DevConnectState.OFFLINE;
                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_jdplay_offline);
                    } else {
                        mDevDrawInfo.state = DevConnectState.LOCAL;
                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_jdplay_normal);
                    }
                    break;
                }

                case AIR_CON: {
                    SlaveStateInfo mSlaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    // State is copied before the sub-type switch, so it is set for every air-con
                    // subtype.
                    mDevDrawInfo.state = mSlaveStateInfo.mOnline;
                    // mSubType must be a valid AirConSubType ordinal. Any other value throws
                    // ArrayIndexOutOfBoundsException.
                    switch (AirConSubType.values()[mDevInfo.mSubType]) {
                        case AC:
                            switch (mSlaveStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_kongtiao_offline);
                                    break;
                            }
                            break;
                        case UNDERFLOOR_HEATING:
                            switch (mSlaveStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.slave_heating_online);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.slave_heating_onffline);
                                    break;
                            }
                            break;
                        // Air-con subtypes other than AC and UNDERFLOOR_HEATING use the
                        // slave_fresh icons.
                        default:
                            switch (mSlaveStateInfo.mOnline) {
                                case LOCAL:
                                case REMOTE:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.slave_fresh_online);
                                    break;
                                default:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.slave_fresh_onffline);
                                    break;
                            }
                            break;
                    }
                    break;
                }

                case CAMERA: {
                    // Camera state is not queried for subtype 0 or for any unknown subtype. Those
                    // are always reported as LOCAL with the online icon. Only subtype 1 is
                    // checked, through getEZDeviceStatus, where a result of 0 means offline.
                    switch (mDevInfo.mSubType) {
                        case 0:
                            mDevDrawInfo.state = DevConnectState.LOCAL;
                            mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                            break;
                        case 1:
                            // Any nonzero status, not just 1, counts as online.
                            if (getEZDeviceStatus(mDevInfo) == 0) {
                                mDevDrawInfo.state = DevConnectState.OFFLINE;
                                mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_shexiangtou_offline);
                            } else {
                                mDevDrawInfo.state = DevConnectState.LOCAL;
                                mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                            }
                            break;
                        default:
                            mDevDrawInfo.state = DevConnectState.LOCAL;
                            mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                            break;
                    }
                    break;
                }
                case DOORBELL: {
                    // A doorbell is always reported as LOCAL. Subtypes other than 0 and 1 leave
                    // both state and devIcon as the holder was created.
                    switch (mDevInfo.mSubType) {
                        case 0:
                            mDevDrawInfo.state = DevConnectState.LOCAL;
                            mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_doorbell_normal);
                            break;
                        case 1:
                            mDevDrawInfo.state = DevConnectState.LOCAL;
                            mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_tosee_camera_normal);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Any main type not handled above is shown with the camera icon and reported as
                // LOCAL.
                default:
                    mDevDrawInfo.state = DevConnectState.LOCAL;
                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                    break;
            }
        }
        return mDevDrawInfo;
    }
}
