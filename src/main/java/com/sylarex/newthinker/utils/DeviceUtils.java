/*
 * Reads homes, rooms, devices, macros and remote-control keys from GlobalData.soLib and turns them
 * into device lists, icons, status text, quick-button bindings, control commands and screen
 * navigation for the device UI. Most methods read the shared GlobalData.currentHome, and the
 * editing helpers also read GlobalData.editHost, so both must be set before those helpers run.
 * getHomeQuickBtn refills GlobalData.homeQuickInfos and editHomeQuickInfos, and on request fills
 * GlobalData.controlCenter through getControlCenter and GlobalData.cameras through getCamera;
 * findCamera then searches the list that getCamera built. Icon choice runs from getDevDrawable and
 * getDevDrawableWithoutState into smaller pickers for curtain positions and multi-gang switches.
 * showQuickBtn, getHomeQuickKeyInfos and sendRemoteCtr bind and act on a host's quick keys, and
 * cloud camera lists come from EZOpenSDK in pages that are merged into one list.
 */
package com.sylarex.newthinker.utils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.bulb.ColorBulbDetailAty;
import com.sylarex.newthinker.bulb.SmartBulbControlActivity;
import com.sylarex.newthinker.camera.AdvancedSettingActivity;
import com.sylarex.newthinker.camera.CameraDetailActivity;
import com.sylarex.newthinker.camera.EventListActivity;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.GLWiFiCurtainDetailAty;
import com.sylarex.newthinker.devinfo.GLWifiFbSwitchDetail;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.gogas.GasSensorActivity;
import com.sylarex.newthinker.gogas.GasSensorDetailAty;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.jdplay.JdPlayPropertyActivity;
import com.sylarex.newthinker.location.LocationBaseDevInfo;
import com.sylarex.newthinker.remotebtnkey.CurtainRemoteKey;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.RcLightRemoteKey;
import com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.slave.CenterAirSlaveCtrAty;
import com.sylarex.newthinker.slave.DoorLockManagerAty;
import com.sylarex.newthinker.slave.GLAutoCurtainDetail;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.slave.SecurityRemoteAty;
import com.sylarex.newthinker.socket.PlugCtrmainActivity;
import com.sylarex.newthinker.socket.SocketItemAty;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.ykbmini.AddYKBControlDevActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniPropertyActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniTimerListActivity;
import com.gl.AcPanelStateInfo;
import com.gl.AirConSubType;
import com.gl.ColorBulbState;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gl.RcStateInfo;
import com.gl.Rf315mType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.TempAndHumInfo;
import com.ixretro.play.DoorBellPropertyActivity;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility helpers for looking up devices, control centers,
 * cameras and quick-action buttons, using the shared home, room and macro handles.
 */
public class DeviceUtils {
    /**
     * Request code that showCameraEditDialog passes to startActivityForResult when it opens
     * AdvancedSettingActivity; the calling activity gets the same value back in onActivityResult,
     * which is how the result is told apart from other requests.
     */
    private static int REQUEST_CODE_CAMERA_EDIT = 1101;

    /**
     * Returns the THINKER, THINKER_MINI and THINKER_PRO hosts of a home, keeping at most one
     * device per MD5: the first device met with a given MD5 is kept and later ones with the same
     * MD5 are dropped. The result keeps the order of getDeviceListAll, and every other main type
     * or sub type is ignored.
     */
    public static List<DeviceInfo> getAllThinker(String homeId) {
        List<DeviceInfo> thinkListTmp = new ArrayList<>();
        List<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo deviceInfo : devList) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    // mSubType is used directly as an index into GlDevType.values(), so a sub type
                    // outside the enum's range throws ArrayIndexOutOfBoundsException instead of
                    // falling to the default case.
                    switch (GlDevType.values()[deviceInfo.mSubType]) {
                        case THINKER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                            // The duplicate check scans the result built so far, so the cost grows
                            // with the square of the number of hosts; TextUtils.equals also treats
                            // two null MD5s as equal, so only the first device with a null MD5 is
                            // kept.
                            boolean isHave = false;
                            for (DeviceInfo tmp : thinkListTmp) {
                                if (TextUtils.equals(deviceInfo.mMd5, tmp.mMd5)) {
                                    isHave = true;
                                }
                            }
                            // Example: a list holding a THINKER with MD5 "a1", then a THINKER_MINI
                            // with MD5 "a1", then a THINKER_PRO with "b2" gives two entries, the
                            // THINKER and the THINKER_PRO.
                            if (!isHave) {
                                thinkListTmp.add(deviceInfo);
                            }
                            break;
                        default:
                            break;
                    }

                    break;
                default:
                    break;
            }
        }
        return thinkListTmp;
    }

    /**
     * @param homeInfo          家信息，若为null，则返回空列表
     * @param isControlCenter   是否向Global类中载入控制中心信息
     * @param isRunCameraLoader 是否向Global类中载入监控列表信息
     * @return 快捷控制按钮列表
     */
    public static List<ControlBtnInfo> getHomeQuickBtn(HomeInfo homeInfo,
                                                       boolean isControlCenter,
                                                       boolean isRunCameraLoader) {
        // Built alongside the two global lists: each button added here has its HomeQuickInfo added
        // to both globals in the same step, so the three lists stay the same length and in the
        // same order.
        List<ControlBtnInfo> btnInfoList = new ArrayList<>();

        // 初始化快捷控制列表
        GlobalData.homeQuickInfos.clear();
        // Both global lists are cleared even when homeInfo is null, so a null home leaves them
        // empty and the method returns an empty button list without touching controlCenter or
        // cameras.
        GlobalData.editHomeQuickInfos.clear();

        if (homeInfo != null) {
            // The quick entries, every device of the home and its macros are each loaded once per
            // call; each quick entry is then matched by id against the loaded lists.
            List<HomeQuickInfo> quickInfoList = GlobalData.soLib.homeHandle.getHomeQuickDeviceList(homeInfo.mHomeId);
            List<DeviceInfo> devInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId);
            List<MacroInfo> macroInfoList = GlobalData.soLib.macroHandle.macroListLoad(homeInfo.mHomeId);
            // Quick entries keep their stored order. An entry whose device or macro id matches
            // nothing is skipped, so the result can be shorter than quickInfoList, and the global
            // lists only hold entries that resolved to a device or macro.
            for (HomeQuickInfo quickInfo : quickInfoList) {
                // A fresh ControlBtnInfo is made for every entry but is only added on a match, so
                // an unmatched entry's object is simply dropped.
                ControlBtnInfo info = new ControlBtnInfo();
                switch (quickInfo.mType) {
                    case DEVICE:
                        for (DeviceInfo deviceInfo : devInfoList) {
                            // The first device whose id equals the entry's device id is used, and
                            // the break stops the scan so a later device with the same id is never
                            // considered.
                            if (deviceInfo.mDeviceId == quickInfo.mDeviceId) {
                                info.quickInfo = quickInfo;
                                info.deviceInfo = deviceInfo;
                                // The same HomeQuickInfo object goes into both global lists, so a
                                // change made to an entry through one list is visible through the
                                // other.
                                btnInfoList.add(info);
                                GlobalData.homeQuickInfos.add(quickInfo);
                                GlobalData.editHomeQuickInfos.add(quickInfo);
                                break;
                            }
                        }
                        break;
                    case MACRO:
                        for (MacroInfo macroInfo : macroInfoList) {
                            // Macro entries are resolved the same way as device entries, by the
                            // first macro whose id matches; the button then carries macroInfo and
                            // leaves deviceInfo unset.
                            if (macroInfo.mMacroId == quickInfo.mMacroId) {
                                info.quickInfo = quickInfo;
                                info.macroInfo = macroInfo;
                                btnInfoList.add(info);
                                GlobalData.homeQuickInfos.add(quickInfo);
                                GlobalData.editHomeQuickInfos.add(quickInfo);
                                break;
                            }
                        }
                        break;
                    // Quick entries of any other type produce no button and are not added to the
                    // global lists.
                    default:
                        break;
                }
            }

            // 获取并初始化控制中心信息
            if (isControlCenter) {
                // getControlCenter takes the control-center MD5 from GlobalData.currentHome, not
                // from homeInfo, while devInfoList comes from homeInfo, so a match needs both to
                // describe the same home.
                getControlCenter(devInfoList);
            }

            // 获取并初始化监控信息
            if (isRunCameraLoader) {
                // Rebuilds GlobalData.cameras from the same device list, creating new MyCamera
                // objects each time.
                getCamera(devInfoList);
            }
        }

        return btnInfoList;
    }

    /**
     * 获取并初始化控制中心信息
     *
     * @param devInfoList 设备列表信息
     */
    private static void getControlCenter(List<DeviceInfo> devInfoList) {
        // Reset first, so when no device matches, controlCenter ends up null instead of keeping a
        // device from an earlier call or another home.
        GlobalData.controlCenter = null;
        // The stored control-center MD5 is lower-cased and then compared with equals, so the match
        // is case-sensitive on the device side: a stored "AB12" becomes "ab12" and matches a
        // device MD5 "ab12" but not "AB12". currentHome and its mCtrlCenter must be non-null here.
        String lowerMd5 = GlobalData.currentHome.mCtrlCenter.toLowerCase();
        for (DeviceInfo deviceInfo : devInfoList) {
            // Only SYLAREX devices can become the control center; devices of other main types are
            // skipped even if their MD5 matches.
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
                // 找到控制中心设备
                if (deviceInfo.mMd5.equals(lowerMd5)) {
                    // The first matching device in list order wins and the loop stops.
                    GlobalData.controlCenter = deviceInfo;
                    break;
                }
            }
        }
    }

    /**
     * 获取并初始化监控信息
     *
     * @param devInfoList 设备列表信息
     */
    public static void getCamera(List<DeviceInfo> devInfoList) {
        // The list is emptied and rebuilt, so MyCamera objects held elsewhere from an earlier call
        // are no longer in GlobalData.cameras after this runs.
        GlobalData.cameras.clear();
        for (DeviceInfo deviceInfo : devInfoList) {
            // 摄像机的主类型为 CAMERA，子类型为 0
            if (deviceInfo.mMainType == DeviceMainType.CAMERA
                    && deviceInfo.mSubType == 0) {
                // The camera is built from the device's name, UID, account and password fields, in
                // that order.
                MyCamera camera = new MyCamera(
                        deviceInfo.mName, deviceInfo.mCamUid,
                        deviceInfo.mCamAcc, deviceInfo.mCamPwd
                );
                GlobalData.cameras.add(camera);
            }
        }
    }

    /**
     * 通过 UID 查找监控设备
     *
     * @param uid 摄像机的 UID
     * @return 匹配的摄像机
     */
    public static MyCamera findCamera(String uid) {
        // Linear search of GlobalData.cameras in list order; it returns null when the UID is
        // absent or when getCamera has not filled the list yet.
        MyCamera camera = null;
        for (MyCamera cameraTmp : GlobalData.cameras) {
            // equals with a null uid is always false, so findCamera(null) returns null.
            if (cameraTmp.mUID.equals(uid)) {
                camera = cameraTmp;
                break;
            }
        }
        return camera;
    }

    /**
     * 通过 MD5，获取对应设备的控制中心设备
     *
     * @param deviceInfo 填写该设备的 MD5，若对应 MD5 的GW1设备不存在，将会返回null
     * @return 该设备的控制中心设备
     */
    public static DeviceInfo getDevControlCenter(DeviceInfo deviceInfo) {
        // The device list is reloaded on every call. The match is by MD5 among SYLAREX devices
        // only, and the first one found in list order is returned.
        Iterator<DeviceInfo> iterator = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)
                .iterator();
        // Each call reloads the full device list of the current home, so a caller doing many
        // lookups pays one list load per lookup.
        while (iterator.hasNext()) {
            DeviceInfo device = iterator.next();
            if (device.mMainType == DeviceMainType.SYLAREX) {
                // TextUtils.equals is null-safe: a device with a null MD5 matches an argument
                // whose MD5 is also null.
                if (TextUtils.equals(device.mMd5, deviceInfo.mMd5)) {
                    return device;
                }
            }
        }
        // null when no SYLAREX device of the current home has the MD5.
        return null;
    }

    /**
     * 通过 MD5，获取对应ConditionDevInfo的控制中心设备
     *
     * @param conditionDevInfo 填写该设备的 MD5，若对应 MD5 的GW1设备不存在，将会返回null
     * @return 该设备的控制中心设备
     */
    public static DeviceInfo getDevControlCenter(ConditionDevInfo conditionDevInfo) {
        // Same search as the DeviceInfo overload, keyed by the condition's md5 field; the device
        // list of the current home is reloaded on every call and the first SYLAREX match in list
        // order is returned.
        Iterator<DeviceInfo> iterator = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)
                .iterator();
        while (iterator.hasNext()) {
            DeviceInfo device = iterator.next();
            if (device.mMainType == DeviceMainType.SYLAREX) {
                if (TextUtils.equals(device.mMd5, conditionDevInfo.md5)) {
                    return device;
                }
            }
        }
        // null when no SYLAREX device of the current home carries that md5.
        return null;
    }

    /**
     * 更新当前所在家庭的控制中心信息
     */
    public static void getCurrentHomeControlCenter() {
        // Reloads the current home's device list and hands it to getControlCenter, which clears
        // and refills GlobalData.controlCenter; this refreshes the global without rebuilding the
        // quick-button lists that getHomeQuickBtn manages.
        List<DeviceInfo> devInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        getControlCenter(devInfoList);
    }

    /**
     * 获取该家庭的 控制中心
     *
     * @return 控制中心设备，未找到时返回null
     */
    public static DeviceInfo getHomeControlCenter(HomeInfo homeInfo) {
        // The device list is loaded before the empty check, so even a home without a
        // control-center MD5 costs one list load.
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId);
        // A null or empty mCtrlCenter returns null without scanning. Unlike getControlCenter, this
        // method writes no global state and works for any home passed in, not only the current
        // one.
        if (!TextUtils.isEmpty(homeInfo.mCtrlCenter)) {
            String lowerMd5 = homeInfo.mCtrlCenter.toLowerCase();
            for (DeviceInfo deviceInfo : deviceInfos) {
                // The && short-circuits, so mMd5 is only compared for SYLAREX devices; the
                // comparison is case-sensitive against the lower-cased control-center MD5.
                if (deviceInfo.mMainType == DeviceMainType.SYLAREX && deviceInfo.mMd5.equals(lowerMd5)) {
                    return deviceInfo;
                }
            }
        }
        // null when the MD5 is empty or no SYLAREX device carries it.
        return null;
    }

    /**
     * 获取安防设备列表
     *
     * @param homeId 家庭ID
     * @return 安防设备列表
     */
    public static List<DeviceInfo> getSecurityDev(String homeId) {
        // Collects devices in getDeviceListAll order; the result is a new list, so callers can
        // change it without touching soLib data.
        List<DeviceInfo> securityDevList = new ArrayList<>();
        List<DeviceInfo> infos = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo info : infos) {
            switch (info.mMainType) {
                case SLAVE:
                    // getSlaveType turns the numeric sub type into a slave type; only the six lock
                    // and sensor types listed here are kept among slaves.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case DOORLOCK_V2:
                        case DOORLOCK:
                        case DOOR_SENSOR:
                        case SMOKE_SENSOR:
                        case MOTION_SENSOR:
                        case WATER_LEAK_SENSOR:
                            securityDevList.add(info);
                            break;
                        default:
                            break;
                    }
                    break;
                // Every RF315M device counts as security equipment, whatever its sub type.
                case RF315M:
                    securityDevList.add(info);
                    break;
                default:
                    break;
            }
        }
        return securityDevList;
    }

    /**
     * 获取可行动化的设备
     *
     * @param homeId       家庭ID
     * @param mRoomId      房间ID
     * @param mIsAllDevice 是否获取全部设备
     * @return 可行动化的设备列表
     */
    public static List<DeviceInfo> getActionDev(String homeId, int mRoomId, boolean mIsAllDevice) {
        // Devices are taken either from the whole home or from one room, then filtered by main
        // type and sub type.
        List<DeviceInfo> actionDevs = new ArrayList<>();
        List<DeviceInfo> infos;
        if (mIsAllDevice) {
            infos = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        } else {
            infos = GlobalData.soLib.roomHandle.getDeviceListByRoom(homeId, mRoomId);
        }
        for (DeviceInfo info : infos) {
            // When the control center's sub type is 1, only devices that share its MD5 are kept;
            // for other sub types no MD5 filter applies. GlobalData.controlCenter is read for
            // every device, so it must be set, for example through getControlCenter, before this
            // runs on a non-empty list.
            if (GlobalData.controlCenter.mSubType == 1) {
                if (!info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                    continue;
                }
            }
            // 按主类型的序号筛选
            int mainTypeOrdinal = info.mMainType.ordinal();
            // The cases are positions in DeviceMainType, so reordering that enum changes which
            // devices pass this filter.
            switch (mainTypeOrdinal) {
                case 1:
                    // Ordinal 1 is filtered by GlDevType: only the plug, bulb, AC manager,
                    // curtain, light strip and feedback switch sub types listed pass.
                    switch (GlDevType.values()[info.mSubType]) {
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                        case RGBW_BULB:
                        case AC_MANAGE:
                        case WIFI_CURTAIN:
                        case RGBW_LIGHT_STRIP:
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            actionDevs.add(info);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // Ordinal 2 is filtered by slave type: switch gangs, IO modules, the
                    // air-conditioner panel, the dimmer and the curtain pass.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case AIR_CON_PANEL:
                        case DIMMER_SWITCH:
                        case CURTAIN:
                            actionDevs.add(info);
                            break;
                        default:
                            break;
                    }
                    break;
                // Ordinals 3, 4 and 7 pass whatever their sub type is.
                case 3:
                case 4:
                case 7:
                    actionDevs.add(info);
                    break;
                // Every other main type is dropped.
                default:
                    break;
            }
        }
        return actionDevs;
    }

    /**
     * Builds the icon and connection state for a device, chosen by its main type and sub type.
     */
    public static DevDrawableAndStateInfo getDevDrawable(Context mContext, DeviceInfo mDevInfo) {
        // A new result object per call; for the null-input case below and for main types that
        // never assign state, its state keeps whatever DevDrawableAndStateInfo sets by default.
        DevDrawableAndStateInfo mDevDrawInfo = new DevDrawableAndStateInfo();
        // The add placeholder icon is used when either the device or the current home is null.
        // In that case state is not assigned.
        if ((mDevInfo == null) || (GlobalData.currentHome == null)) {
            mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.add_icon);
        } else {
            // Each main type reads its own state source: SYLAREX uses the device handle, RF315M,
            // DATABASE and CUSTOM use the remote-control handle, SLAVE and AIR_CON use the slave
            // handle, BGM asks JdDeviceManager, and CAMERA and DOORBELL mostly assume LOCAL.
            switch (mDevInfo.mMainType) {
                case SYLAREX: {
                    // The state is read once and stored as the result's state before the sub-type
                    // switch picks an icon from it.
                    GlDevStateInfo mStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    mDevDrawInfo.state = mStateInfo.mState;
                    // mSubType indexes GlDevType.values() directly, so a sub type beyond the
                    // enum's range throws instead of reaching the default icon.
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
                                    // equalsIgnoreCase lets the control-center host get its own
                                    // icon whatever the letter case of either MD5; a null
                                    // mCtrlCenter simply gives false and the plain host icon.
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
                        // THINKER follows the same pattern as THINKER_MINI: four icons from
                        // offline or online crossed with control center or not.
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
                        // THINKER_PRO uses the same four-way choice with its own icon set.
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
                        // All three plug sub types share one offline and one online icon.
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
                        // Online WiFi curtains show a frame chosen from the current curtain
                        // position by getWifiCurtainIcon; offline ones use one fixed icon.
                        case WIFI_CURTAIN:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.homepage_curtain2_offline);
                                    break;
                                default:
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
                        // Online feedback switches get an icon built from the live state of each
                        // gang by getWiFiFb1LinkButtonicon, with the gang count passed as 1 to 4;
                        // offline ones use a fixed icon per gang count.
                        case FEEDBACK_SWITCH_1:
                            switch (mStateInfo.mState) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_fb2_a_off_offline);
                                    break;
                                default:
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
                        // The four-gang WiFi switch's offline icon comes from the IO module set,
                        // the same icon the four-way IO slave uses when offline.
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
                        // Any other SYLAREX sub type gets the generic fallback icon pair, still
                        // chosen by the OFFLINE and NEED_BIND_AGAIN check.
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

                // This branch never assigns state, unlike the DATABASE and CUSTOM branches that
                // also read RcStateInfo, so the result's state keeps its initial value for RF315M
                // devices.
                case RF315M: {
                    RcStateInfo mRcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    switch (mRcStateInfo.mOnline) {
                        case LOCAL:
                        case REMOTE:
                            // The range check keeps a sub type beyond Rf315mType from indexing
                            // past the enum; such devices get the generic 'others' icon in both
                            // the online and offline paths.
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
                                    // An Rf315mType constant with no case here leaves devIcon
                                    // null.
                                    default:
                                        break;
                                }
                            }
                            break;
                        // Any connection state other than LOCAL and REMOTE lands here and gets the
                        // offline icon of the same sensor kind.
                        default:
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
                // For slaves the result's state is the slave's mOnline value, read once before the
                // icon is picked.
                case SLAVE: {
                    SlaveStateInfo mStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    mDevDrawInfo.state = mStateInfo.mOnline;
                    // getSlaveType maps the numeric sub type to a slave type; the icon switch then
                    // follows the same offline test as the SYLAREX branch.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(mDevInfo.mSubType)) {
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
                                    // The sensor flag comes from a second getSlaveState call
                                    // rather than from mStateInfo; a set flag picks the triggered
                                    // icon, a clear flag the idle one.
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
                                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId).mSensorState) {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_waterleak_sensor_leaking);
                                    } else {
                                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_waterleak_sensor_normal);
                                    }
                                    break;
                            }
                            break;
                        // Neutral and non-neutral variants with the same gang count share icons;
                        // online ones get a per-gang combination icon from showFb1LinkButtonicon.
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.homepage_fb2_a_off_offline);
                                    break;
                                default:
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
                        // Both IO module variants are treated as four gangs when choosing the
                        // online icon.
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                            switch (mStateInfo.mOnline) {
                                case OFFLINE:
                                case NEED_BIND_AGAIN:
                                    mDevDrawInfo.devIcon = mContext.getResources()
                                            .getDrawable(R.drawable.room_io_1234_offline);
                                    break;
                                default:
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
                                    // Online curtain slaves show a frame chosen from mCurtainState
                                    // by getAutoCurtainIcon.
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
                                    // Brightness buckets: 0 gives the shut-down icon, 1 to 20
                                    // light_5, 21 to 40 light_4, 41 to 60 light_3, 61 to 80
                                    // light_2, and above 80 light_1; for example 45 lands in the
                                    // 41 to 60 bucket and picks light_3. A negative value would
                                    // fall in the up-to-20 bucket.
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
                        // Slave types with no case here get one fallback icon pair, chosen by the
                        // same offline test.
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

                // Infrared database devices are online only when the remote-control state says
                // LOCAL or REMOTE; every other value, including ones added later to the enum,
                // shows as offline.
                case DATABASE: {
                    RcStateInfo mStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    mDevDrawInfo.state = mStateInfo.mOnline;
                    // mSubType indexes DatabaseType.values() directly, so it must be within the
                    // enum's range.
                    switch (DatabaseType.values()[mDevInfo.mSubType]) {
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
                        // Database types without their own case, such as STB, fall to this shared
                        // icon pair.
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

                // Custom remote devices use the same LOCAL or REMOTE rule as database devices,
                // with one icon pair per CustomType.
                case CUSTOM: {
                    RcStateInfo mStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    mDevDrawInfo.state = mStateInfo.mOnline;
                    // mSubType indexes CustomType.values() directly and must be within range.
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
                        // Custom types with no case here, including CustomType.CUSTOM, get the
                        // generic custom icon pair.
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

                // Online status here does not come from soLib: if JdDeviceManager finds a device
                // for the UUID kept in mCamUid, the device is LOCAL, otherwise OFFLINE.
                case BGM: {
                    Log.e("DeviceUtils", "刷新背景音乐xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                    // getInstance is given the application context, so the manager does not hold
                    // on to an activity passed as mContext.
                    if (JdDeviceManager.getInstance(mContext.getApplicationContext()).queryDeviceByUuid(mDevInfo.mCamUid) == null) {
                        mDevDrawInfo.state = DevConnectState.OFFLINE;
                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_jdplay_offline);
                    } else {
                        mDevDrawInfo.state = DevConnectState.LOCAL;
                        mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.icon_jdplay_normal);
                    }
                    break;
                }

                // Air-conditioning devices read slave state but use the RC-style rule, where only
                // LOCAL and REMOTE count as online.
                case AIR_CON: {
                    SlaveStateInfo mSlaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevInfo.mDeviceId);
                    mDevDrawInfo.state = mSlaveStateInfo.mOnline;
                    // mSubType indexes AirConSubType.values(); sub types other than AC and
                    // UNDERFLOOR_HEATING share the default pair.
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
                    // Camera sub type 0 is always shown LOCAL; sub type 1 is checked against the
                    // cached cloud list; any other sub type is shown LOCAL as well.
                    switch (mDevInfo.mSubType) {
                        case 0:
                            mDevDrawInfo.state = DevConnectState.LOCAL;
                            mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                            break;
                        case 1:
                            // getEZDeviceStatus returns 0 when the cached status is 2 or when the
                            // serial is not in GlobalData.ezDeviceInfos, so a camera missing from
                            // the cache also shows offline.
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
                    // Doorbell sub types 0 and 1 are always shown LOCAL; any other sub type leaves
                    // both icon and state unset.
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
                // Main types with no case here get the camera icon and LOCAL state.
                default:
                    mDevDrawInfo.state = DevConnectState.LOCAL;
                    mDevDrawInfo.devIcon = mContext.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                    break;
            }
        }
        return mDevDrawInfo;
    }

    /**
     * Maps the cached cloud status of a camera to 1, shown online, or 0, shown offline: a status
     * of 2 gives 0, any other status gives 1, and a serial missing from GlobalData.ezDeviceInfos
     * gives 0. Only the cached list is read; no SDK call is made.
     */
    public static int getEZDeviceStatus(DeviceInfo deviceInfo) {
        for (EZDeviceInfo info : GlobalData.ezDeviceInfos) {
            // The first entry whose serial equals mCamUid decides the result; TextUtils.equals
            // treats two nulls as equal.
            if (TextUtils.equals(info.getDeviceSerial(), deviceInfo.mCamUid)) {
                return info.getStatus() == 2 ? 0 : 1;
            }
        }
        return 0;
    }

    /**
     * Picks a device icon mostly without a connection check; the exceptions are RF315M, which
     * returns null unless the remote-control state is LOCAL or REMOTE, and the three slave
     * sensors, whose icon follows the live sensor flag.
     */
    public static Drawable getDevDrawableWithoutState(Context mContext, DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            // A null device gets the blank selection icon rather than null, so callers can show an
            // empty slot.
            return mContext.getResources().getDrawable(R.drawable.ui_icon_blank_select);
        }
        switch (deviceInfo.mMainType) {
            case BGM:
                return mContext.getResources().getDrawable(R.drawable.icon_jdplay_normal);
            case SYLAREX:
                Drawable unknownDevDrawable = null;
                // The log line runs before the switch and already indexes GlDevType.values(), so
                // an out-of-range sub type throws here.
                Log.e("gas", "getDevDrawableWithoutState: " + GlDevType.values()[deviceInfo.mSubType].name());
                switch (GlDevType.values()[deviceInfo.mSubType]) {
                    // The WiFi curtain icon still follows the live curtain position through
                    // getWifiCurtainIcon even though no online check is made.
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
                    // Feedback switch icons are built from the live gang states, the same way
                    // getDevDrawable does for online devices.
                    case FEEDBACK_SWITCH_1:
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
                RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(
                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                // Only LOCAL and REMOTE give an icon; every other connection state makes the
                // method return null.
                switch (rcStateInfo.mOnline) {
                    case LOCAL:
                    case REMOTE:
                        Drawable rfDrawable = null;
                        // Unlike getDevDrawable, there is no range check before indexing
                        // Rf315mType.values(), and a constant without a case leaves rfDrawable
                        // null.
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
                // Slave icons come from one fixed drawable per type; types without a case get the
                // blank selection icon.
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
                        // Sensor icons read the live sensor flag: set gives the triggered icon,
                        // clear gives the idle icon.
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
                    default:
                        slaveDiscribe = mContext.getResources().getDrawable(R.drawable.ui_icon_blank_select);
                        break;
                }
                return slaveDiscribe;
            case AIR_CON:
                Drawable aircondtionDrawable = null;
                // AC and underfloor heating have their own icons; every other air-conditioning sub
                // type uses the fresh-air icon.
                switch (AirConSubType.values()[deviceInfo.mSubType]) {
                    case AC:
                        aircondtionDrawable = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                        break;
                    case UNDERFLOOR_HEATING:
                        aircondtionDrawable = mContext.getResources().getDrawable(R.drawable.slave_heating_online);
                        break;
                    default:
                        aircondtionDrawable = mContext.getResources().getDrawable(R.drawable.slave_fresh_online);
                        break;
                }
                return aircondtionDrawable;
            case DATABASE:
                Drawable database = null;
                // Only AC, TV, STB and IPTV get an icon; other database types return null.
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

                // Every CustomType without a case, including CUSTOM itself, gets the generic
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
                // Doorbell sub types other than 0 and 1 return null.
                switch (deviceInfo.mSubType) {
                    case 0:
                        return mContext.getResources().getDrawable(R.drawable.icon_doorbell_normal);
                    case 1:
                        return mContext.getResources().getDrawable(R.drawable.icon_tosee_camera_normal);
                    default:
                        return null;
                }

            // Main types with no case return null.
            default:
                return null;
        }
    }

    /**
     * Maps the WiFi curtain state to one of ten frames by dividing by 10 and rounding half up: 0
     * to 4 give 0, 5 to 14 give 1, 95 to 104 give 10. A state of 63 gives 6.3, rounded to 6, and
     * picks frame 6.
     */
    private static int getWifiCurtainIcon(DeviceInfo deviceInfo) {
        int i = Math.round(GlobalData.soLib.singleHandle.getWifiCurtainState(
                GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId) / 10f);
        // Results 1 to 10 pick the matching frame; 0, negatives and anything above 10 keep this
        // first frame.
        int drawableID = R.drawable.homepage_wifi_curtain1_normal;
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
     * Same rounding as getWifiCurtainIcon but reads mCurtainState from slave state: 47 gives 4.7,
     * rounded to 5, so frame 5; 0 to 4 and values of 105 and above keep the first frame.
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
     * mode is the gang count: 1, 2 and 3 are handled on their own and every other value, including
     * 0 or 5, takes the four-gang path. The live feedback-switch state is read once and one
     * drawable is picked for each on and off combination of the gangs.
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
                // Two gangs give four combinations; the final else is the case with both A and B
                // on.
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
                // Three gangs give eight combinations; seven are tested explicitly, so the final
                // else is the case where only B is on.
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
            default:
                // Four gangs give sixteen combinations; fifteen are tested explicitly, so the
                // final else is the case with all four gangs on.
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


    /**
     * Slave counterpart of getWiFiFb1LinkButtonicon: subType is the gang count, and any value
     * other than 1, 2 or 3 is treated as four gangs. It returns straight from each branch and
     * needs no device query since the state is passed in.
     */
    public static int showFb1LinkButtonicon(SlaveStateInfo slave, int subType) {
        switch (subType) {
            case 1:
                if (slave.mSwitchA) {
                    return R.drawable.homepage_fb2_a_normal;
                } else {
                    return R.drawable.homepage_fb2_a_off_normal;
                }
            case 2:
                // The outer test separates the all-off icon from the rest; inside, the final else
                // covers the case with both A and B on.
                if (slave.mSwitchA || slave.mSwitchB) {
                    if (slave.mSwitchA && !slave.mSwitchB) {
                        return R.drawable.homepage_fb2_ab_a_on_icon_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB) {
                        return R.drawable.homepage_fb2_ab_b_normal;
                    } else {
                        return R.drawable.homepage_fb2_ab_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_ab_off_normal;
                }
            case 3:
                // With at least one of three gangs on, six combinations are tested, so the final
                // else is the case where only B is on.
                if (slave.mSwitchA || slave.mSwitchB || slave.mSwitchC) {
                    if (slave.mSwitchA && slave.mSwitchB && slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_bc_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_ac_normal;
                    } else if (slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_ab_normal;
                    } else if (!slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_c_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && !slave.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_a_normal;
                    } else {
                        return R.drawable.homepage_fb2_abc_b_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_abc_off_normal;
                }
            default:
                // With at least one of four gangs on, fourteen combinations are tested, so the
                // final else is the case with all four on; all off falls to the outer else.
                if (slave.mSwitchA || slave.mSwitchB || slave.mSwitchC || slave.mSwitchD) {
                    if (slave.mSwitchA && !slave.mSwitchB && !slave.mSwitchC && !slave.mSwitchD) {
                        return R.drawable.homepage_io_1_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_2_normal;
                    } else if (!slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_3_normal;
                    } else if (!slave.mSwitchA && !slave.mSwitchB && !slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_4_normal;
                    } else if (slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_12_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_13_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && !slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_14_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_23_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_24_normal;
                    } else if (!slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_34_normal;
                    } else if (slave.mSwitchA && slave.mSwitchB && slave.mSwitchC
                            && !slave.mSwitchD) {
                        return R.drawable.homepage_io_123_normal;
                    } else if (slave.mSwitchA && slave.mSwitchB && !slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_124_normal;
                    } else if (slave.mSwitchA && !slave.mSwitchB && slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_134_normal;
                    } else if (!slave.mSwitchA && slave.mSwitchB && slave.mSwitchC
                            && slave.mSwitchD) {
                        return R.drawable.homepage_io_234_normal;
                    } else {
                        return R.drawable.homepage_io_1234_normal;
                    }
                } else {
                    return R.drawable.homepage_io_1234_off_normal;
                }
        }
    }

    /***
     * 跳转智联主机,从列表中跳转,最后一个参数为true
     * @param fromList 是否从列表跳转
     */
    public static void startSylarexDevInfoAty(final Context context, boolean fromList) {
        // Stays null for types that open no screen, such as PM25 or an unlisted main type, and
        // then nothing is started.
        Intent intent = null;
        // Routing reads GlobalData.editHost, so the host to open must be stored there before the
        // call.
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                // mSubType indexes GlDevType.values() directly and must be within range.
                switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                    case THINKER:
                    case THINKER_MINI:
                    case THINKER_PRO:
                        intent = new Intent(context, HostDetialInfoAty.class);
                        break;

                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        // For plugs, bulbs, gas guards and the other fromList cases, fromList
                        // picks the first activity and a call from elsewhere picks the second.
                        if (fromList) {
                            intent = new Intent(context, SocketItemAty.class);
                        } else {
                            intent = new Intent(context, PlugCtrmainActivity.class);
                        }
                        break;

                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        if (fromList) {
                            intent = new Intent(context, ColorBulbDetailAty.class);
                        } else {
                            intent = new Intent(context, SmartBulbControlActivity.class);
                        }
                        break;

                    case WIFI_CURTAIN:
                        intent = new Intent(context, GLWiFiCurtainDetailAty.class);
                        break;

                    case LOCATION_HOST:
                        intent = new Intent(context, LocationBaseDevInfo.class);
                        break;
                    case SMART_PI:
                        // From the list, SMART_PI opens its property screen; from elsewhere it
                        // shows a menu and returns without starting anything itself.
                        if (fromList) {
                            intent = new Intent(context, YKBMiniPropertyActivity.class);
                        }else {
                            List<String> list = new ArrayList<>();
                            // The admin flag is read once and captured by the click handler, which
                            // must map positions with the same value the menu was built with:
                            // admins see three items, others two.
                            final boolean isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
                            if(isAdmin){
                                list.add(context.getResources().getString(R.string.text_add_control_dev));
                            }
                            list.add(context.getResources().getString(R.string.text_smart_timer));
                            list.add(context.getResources().getString(R.string.text_dev_attribute));
                            // context must be an AppCompatActivity here. For admins position 0
                            // adds a controlled device, 1 opens timers and 2 the properties; for
                            // others 0 opens timers and 1 the properties.
                            DialogUtils.showItemDialog((AppCompatActivity) context, list, new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View view, int pos) {
                                    super.onItemClick(view, pos);
                                    switch (pos){
                                        case 0:
                                            if(isAdmin){
                                                context.startActivity(new Intent(context, AddYKBControlDevActivity.class));
                                            }else {
                                                context.startActivity(new Intent(context, YKBMiniTimerListActivity.class));
                                            }
                                            break;
                                        case 1:
                                            if(isAdmin){
                                                context.startActivity(new Intent(context, YKBMiniTimerListActivity.class));
                                            }else {
                                                context.startActivity(new Intent(context, YKBMiniPropertyActivity.class));
                                            }
                                            break;
                                        default:
                                            context.startActivity(new Intent(context, YKBMiniPropertyActivity.class));
                                            break;
                                    }
                                }
                            });
                            // Returning here skips the shared startActivity at the end; the
                            // dialog's click handler starts the chosen screen instead.
                            return;
                        }
                        break;

                    // PM25 sets no intent, so nothing is opened for it.
                    case PM25:
                        break;

                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        intent = new Intent(context, GLWifiFbSwitchDetail.class);
                        break;
                    case AC_MANAGE:
                        if (fromList) {
                            intent = new Intent(context, HostDetialInfoAty.class);
                        } else {
                            // context must be an Activity here. Position 0 opens the host details;
                            // any later position opens the slave control screen with ctrType set
                            // to position minus 1 as a byte, so position 3 sends ctrType 2.
                            DialogUtils.showCenterAirDialog((Activity) context, GlobalData.editHost.mName, false, new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View view, int pos) {
                                    Intent intent;
                                    if (pos == 0) {
                                        intent = new Intent(context, HostDetialInfoAty.class);
                                    } else {
                                        intent = new Intent(context, CenterAirSlaveCtrAty.class);
                                        intent.putExtra("ctrType", (byte) (pos - 1));
                                    }
                                    context.startActivity(intent);
                                }
                            });
                            // As with SMART_PI, the dialog starts the activity later, so the
                            // method returns without reaching the shared start.
                            return;
                        }
                        break;
                    case GAS_GUARD:
                        if (fromList) {
                            intent = new Intent(context, GasSensorDetailAty.class);
                        } else {
                            intent = new Intent(context, GasSensorActivity.class);
                        }
                        break;
                    default:
                        // SYLAREX sub types without a case open the generic slave detail screen.
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }
                break;

            case SLAVE:
                // switch on the ordinal of the slave type
                int sub = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).ordinal();
                // The cases are positions in the slave type enum, so reordering that enum changes
                // which screen each slave opens; unlisted ordinals open GLSlaveDetail.
                switch (sub) {
                    case 3:
                        if (fromList) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, DoorLockManagerAty.class);
                        }
                        break;

                    case 8:
                    case 14:
                        intent = new Intent(context, GLAutoCurtainDetail.class);
                        break;

                    case 20:
                        if (fromList) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, TVAndSTBRemoteKey.class);
                        }
                        break;

                    case 28:
                        intent = new Intent(context, SecurityRemoteAty.class);
                        break;

                    default:
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }
                break;

            case DATABASE:
            case CUSTOM:
                if (fromList) {
                    intent = new Intent(context, RCPropertiesAty.class);
                } else if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM && CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CURTAIN) {
                    intent = new Intent(context, CurtainRemoteKey.class);
                } else if(GlobalData.editHost.mMainType == DeviceMainType.CUSTOM && (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.RC_LIGHT || CustomType.values()[GlobalData.editHost.mSubType] == CustomType.ONE_KEY)){
                    //小绿灯和一键灭
                    intent = new Intent(context , RcLightRemoteKey.class);
                } else{
                    // Every database device and every other custom type opens the TV and STB
                    // remote screen when not coming from the list.
                    intent = new Intent(context, TVAndSTBRemoteKey.class);
                }
                break;

            case AIR_CON:
                if (fromList) {
                    intent = new Intent(context, RCPropertiesAty.class);
                } else {
                    intent = new Intent(context, TVAndSTBRemoteKey.class);
                }
                break;
            // RF315M devices always open the generic detail screen, whether or not fromList is
            // set.
            case RF315M:
                intent = new Intent(context, GLSlaveDetail.class);
                break;

            case BGM:
                intent = new Intent(context, JdPlayPropertyActivity.class);
                break;

            case CAMERA:
                intent = new Intent(context, CameraDetailActivity.class);
                break;
            case DOORBELL:
                intent = new Intent(context, DoorBellPropertyActivity.class);
                break;

            default:
                break;
        }

        // One shared start for all branches that set an intent; the dialog branches have already
        // returned.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

	/**
	 * Binds the quick-access buttons of a device panel: chooses how many buttons
	 * to show, then sets each button's icon and label according to the device type.
	 */
	public static void showQuickBtn(List<DeviceQuickInfo> typeInfo, LinearLayout quickLayout1, LinearLayout quickLayout2, LinearLayout quickLayout3, ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, TextView label1, TextView label2, TextView label3,
			TextView label4, SlaveStateInfo slaveInfo, RelativeLayout quickGroup, ImageView mode, TextView temp) {
		// The number of buttons to show, capped at 4; the four views of each kind are indexed 0 to
		// 3 through the arrays below.
		int count = 1;
		TextView[] label = {
				label1, label2, label3, label4
		};
		ImageView[] icon = {
				icon1, icon2, icon3, icon4
		};
		// Without a quick list the button count comes from the host type alone; with one, it is
		// the list's size.
		if(typeInfo == null) {
			switch(GlobalData.editHost.mMainType) {
			case SYLAREX:
				// SYLAREX hosts of sub type 3 show one button. All others show four.
				if(GlobalData.editHost.mSubType == 3) {
					count = 1;
				} else {
					count = 4;
				}
				break;
			case SLAVE:
				// slave types are matched by their ordinal
				switch(GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).ordinal()) {
				case 2:
				case 3:
				case 4:
				case 9:
					count = 1;
					break;
				case 5:
				case 10:
					count = 2;
					break;
				case 6:
				case 11:
					count = 3;
					break;
				default:
					count = 4;
					break;
				}
				break;
			default:
				// Main types other than SYLAREX and SLAVE show one button when no quick list is
				// given.
				count = 1;
				break;
			}
		} else {
			count = typeInfo.size();
			// An empty list gives a count of 0, which matches no visibility case below, so the
			// three rows keep their current visibility and the binding loops run zero times.
			if(count > 4) {
				count = 4;
			}
		}
		// A count of n makes the first n-1 of quickLayout1 to quickLayout3 visible and hides the
		// rest, so a count of 3 shows quickLayout1 and quickLayout2.
		switch(count) {
		case 1:
			quickLayout1.setVisibility(View.GONE);
			quickLayout2.setVisibility(View.GONE);
			quickLayout3.setVisibility(View.GONE);
			break;
		case 2:
			quickLayout1.setVisibility(View.VISIBLE);
			quickLayout2.setVisibility(View.GONE);
			quickLayout3.setVisibility(View.GONE);
			break;
		case 3:
			quickLayout1.setVisibility(View.VISIBLE);
			quickLayout2.setVisibility(View.VISIBLE);
			quickLayout3.setVisibility(View.GONE);
			break;
		case 4:
			quickLayout1.setVisibility(View.VISIBLE);
			quickLayout2.setVisibility(View.VISIBLE);
			quickLayout3.setVisibility(View.VISIBLE);
			break;
		}
		// keyInfoList and tvkeyname are filled only by the CUSTOM branch, which loads the key list
		// or the name array once before its loop.
		List<KeyInfo> keyInfoList = null;
		String[] tvkeyname = null;
		// Binding depends on the host's main type; SYLAREX and other types not handled below only
		// get the visibility changes above.
		switch(GlobalData.editHost.mMainType) {
		case DATABASE:
			// mSubType indexes DatabaseType.values() and must be within range.
			switch(DatabaseType.values()[GlobalData.editHost.mSubType]) {
			case AC:
				// The AC path shows quickGroup, which holds the temperature text and mode icon;
				// the TV, STB and IPTV paths hide it.
				quickGroup.setVisibility(View.VISIBLE);
				// The binding loops read typeInfo.get(i), so these paths rely on a non-null
				// typeInfo holding at least count entries.
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					// For AC hosts each quick key's mKey is an AirKeyType ordinal; unlisted key
					// types leave the slot's icon and label as they were.
					switch(AirKeyType.values()[info.mKey]) {
					case AIR_SWITCH:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_irlib_label_switch);
						break;
					case AIR_MODE:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
						label[i].setText(R.string.text_irlib_label_model);
						break;
					case AIR_WIN_SPEED:
						icon[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
						label[i].setText(R.string.text_irlib_label_manual_wind_speed);
						break;
					case AIR_WIN_DIR:
						icon[i].setBackgroundResource(R.drawable.ui_icon_directionofwind_shortcut);
						label[i].setText(R.string.text_irlib_label_manual_wind_dir);
						break;
					case AIR_TEMP_PLUS:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.text_tem_up);
						break;
					case AIR_TEMP_MINUS:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.text_tem_down);
						break;
					default:
						break;
					}
				}
				RcStateInfo rcInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
				// A power state of 1 shows "--" and clears the mode icon; any other value shows
				// the temperature with a degree sign and the icon for modes 0 to 4. Other mode
				// values leave the previous mode icon in place.
				if(rcInfo.mAcPowerState == 1) {
					temp.setText("--");
					mode.setBackgroundDrawable(null);
				} else {
					temp.setText(rcInfo.mAcTemperature + "℃");
					switch(rcInfo.mAcMode) {
					case 0:
						mode.setBackgroundResource(R.drawable.ui_icon_automaticmode_shortcut);
						break;
					case 1:
						mode.setBackgroundResource(R.drawable.ui_icon_refrigeration_shortcut);
						break;
					case 2:
						mode.setBackgroundResource(R.drawable.ui_icon_dehumidification_shortcut);
						break;
					case 3:
						mode.setBackgroundResource(R.drawable.ui_icon_windclass_shortcut);
						break;
					case 4:
						mode.setBackgroundResource(R.drawable.ui_icon_heating_shortcut);
						break;
					}
				}
				break;
			case TV:
				quickGroup.setVisibility(View.GONE);
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					// TV quick keys use raw key codes from the TV table; codes with no case, such
					// as 1 or 14, leave the slot unchanged.
					switch(info.mKey) {
					case 0:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_irlib_label_switch);
						break;
					case 3:
						icon[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
						label[i].setText(R.string.text_default_tv_mode);
						break;
					case 4:
						icon[i].setBackgroundResource(R.drawable.ui_icon_sleep_shortcut);
						label[i].setText(R.string.text_default_tv_sleep);
						break;
					case 5:
						icon[i].setBackgroundResource(R.drawable.quick_normal_1);
						label[i].setText("1");
						break;
					case 6:
						icon[i].setBackgroundResource(R.drawable.quick_normal_2);
						label[i].setText("2");
						break;
					case 7:
						icon[i].setBackgroundResource(R.drawable.quick_normal_3);
						label[i].setText("3");
						break;
					case 8:
						icon[i].setBackgroundResource(R.drawable.quick_normal_4);
						label[i].setText("4");
						break;
					case 9:
						icon[i].setBackgroundResource(R.drawable.quick_normal_5);
						label[i].setText("5");
						break;
					case 10:
						icon[i].setBackgroundResource(R.drawable.quick_normal_6);
						label[i].setText("6");
						break;
					case 11:
						icon[i].setBackgroundResource(R.drawable.quick_normal_7);
						label[i].setText("7");
						break;
					case 12:
						icon[i].setBackgroundResource(R.drawable.quick_normal_8);
						label[i].setText("8");
						break;
					case 13:
						icon[i].setBackgroundResource(R.drawable.quick_normal_9);
						label[i].setText("9");
						break;
					case 15:
						icon[i].setBackgroundResource(R.drawable.quick_normal_0);
						label[i].setText("0");
						break;
					case 25:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.default_tv_up);
						break;
					case 26:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.default_tv_down);
						break;
					case 27:
						icon[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
						label[i].setText(R.string.default_tv_left);
						break;
					case 28:
						icon[i].setBackgroundResource(R.drawable.ui_icon_play_shortcut);
						label[i].setText(R.string.default_tv_right);
						break;
					case 29:
						icon[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
						label[i].setText(R.string.text_default_tv_menu);
						break;
					case 30:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
						label[i].setText(R.string.text_default_tv_screen);
						break;
					case 31:
						icon[i].setBackgroundResource(R.drawable.ui_icon_tvav_shortcut);
						label[i].setText(R.string.text_tv_avtv);
						break;
					case 32:
						icon[i].setBackgroundResource(R.drawable.ok_shortcut);
						label[i].setText(R.string.default_tv_ok);
						break;
					case 33:
						icon[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_plus);
						break;
					case 34:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_minus);
						break;
					case 35:
						icon[i].setBackgroundResource(R.drawable.ui_icon_add_shortcut);
						label[i].setText(R.string.text_default_tv_ch_plus);
						break;
					case 36:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reduction_shortcut);
						label[i].setText(R.string.text_default_tv_ch_minus);
						break;
					case 37:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mute_shortcut);
						label[i].setText(R.string.text_mute);
						break;
					}
				}
				break;
			// Stb
			case STB:
				quickGroup.setVisibility(View.GONE);
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					// STB quick keys use their own numbering, different from the TV table: 28 is
					// return here but right on TV, and 0 to 9 are the digits 1 to 9 then 0.
					switch(info.mKey) {
					case 28:
						icon[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
						label[i].setText(R.string.text_default_tv_back);
						break;
					case 12:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_stb_wait);
						break;
					case 0:
						icon[i].setBackgroundResource(R.drawable.quick_normal_1);
						label[i].setText("1");
						break;
					case 1:
						icon[i].setBackgroundResource(R.drawable.quick_normal_2);
						label[i].setText("2");
						break;
					case 2:
						icon[i].setBackgroundResource(R.drawable.quick_normal_3);
						label[i].setText("3");
						break;
					case 3:
						icon[i].setBackgroundResource(R.drawable.quick_normal_4);
						label[i].setText("4");
						break;
					case 4:
						icon[i].setBackgroundResource(R.drawable.quick_normal_5);
						label[i].setText("5");
						break;
					case 5:
						icon[i].setBackgroundResource(R.drawable.quick_normal_6);
						label[i].setText("6");
						break;
					case 6:
						icon[i].setBackgroundResource(R.drawable.quick_normal_7);
						label[i].setText("7");
						break;
					case 7:
						icon[i].setBackgroundResource(R.drawable.quick_normal_8);
						label[i].setText("8");
						break;
					case 8:
						icon[i].setBackgroundResource(R.drawable.quick_normal_9);
						label[i].setText("9");
						break;
					case 9:
						icon[i].setBackgroundResource(R.drawable.quick_normal_0);
						label[i].setText("0");
						break;
					case 13:
						icon[i].setBackgroundResource(R.drawable.ui_icon_add_shortcut);
						label[i].setText(R.string.text_default_tv_ch_plus);
						break;
					case 14:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reduction_shortcut);
						label[i].setText(R.string.text_default_tv_ch_minus);
						break;
					case 15:
						icon[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_plus);
						break;
					case 16:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_minus);
						break;
					case 17:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.default_tv_up);
						break;
					case 18:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.default_tv_down);
						break;
					case 19:
						icon[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
						label[i].setText(R.string.default_tv_left);
						break;
					case 20:
						icon[i].setBackgroundResource(R.drawable.ui_icon_right_shortcut);
						label[i].setText(R.string.default_tv_right);
						break;
					case 21:
						icon[i].setBackgroundResource(R.drawable.ok_shortcut);
						label[i].setText(R.string.default_tv_ok);
						break;
					case 33:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mute_shortcut);
						label[i].setText(R.string.text_mute);
						break;
					case 22:
						icon[i].setBackgroundResource(R.drawable.ui_icon_exit_shortcut);
						label[i].setText(R.string.text_default_tv_exit);
						break;
					case 45:
						icon[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
						label[i].setText(R.string.text_default_tv_setting);
						break;
					case 23:
						icon[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
						label[i].setText(R.string.text_default_tv_menu);
						break;
					case 34:
						icon[i].setBackgroundResource(R.drawable.ui_icon_collection_shortcut);
						label[i].setText(R.string.text_default_tv_favourite);
						break;
					}
				}
				break;
			// Iptv
			case IPTV:
				quickGroup.setVisibility(View.GONE);
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					// IPTV quick keys use a third numbering, with 0 to 11 covering power, arrows,
					// OK, menu, home, back, volume and settings.
					switch(info.mKey) {
					case 0:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_irlib_label_switch);
						break;
					case 8:
						icon[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
						label[i].setText(R.string.text_default_tv_back);
						break;
					case 7:
						icon[i].setBackgroundResource(R.drawable.ui_icon_home_shotcut);
						label[i].setText(R.string.text_app_home);
						break;
					case 11:
						icon[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
						label[i].setText(R.string.text_default_tv_setting);
						break;
					case 6:
						icon[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
						label[i].setText(R.string.text_default_tv_menu);
						break;
					case 1:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.default_tv_up);
						break;
					case 2:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.default_tv_down);
						break;
					case 3:
						icon[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
						label[i].setText(R.string.default_tv_left);
						break;
					case 4:
						icon[i].setBackgroundResource(R.drawable.ui_icon_right_shortcut);
						label[i].setText(R.string.default_tv_right);
						break;
					case 5:
						icon[i].setBackgroundResource(R.drawable.ok_shortcut);
						label[i].setText(R.string.default_tv_ok);
						break;
					case 9:
						icon[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_plus);
						break;
					case 10:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_minus);
						break;
					}
				}
				break;
			}
			break;
		// Custom remotes always hide quickGroup; the label source depends on the custom type.
		case CUSTOM:
			quickGroup.setVisibility(View.GONE);
			boolean isFromDb = false;
			boolean isTVNameFromStringArr = false;

			// TV labels come from a string array; CUSTOM labels and icons come from the learned
			// key list; other custom types also take the string-array path, but without the TV
			// label overrides for CTL_MODE and CTL_SET.
			switch(CustomType.values()[GlobalData.editHost.mSubType]) {
			case TV:
				isFromDb = false;
				isTVNameFromStringArr = true;
				break;
			case CUSTOM:
				isFromDb = true;
				keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
				break;
			default:
				break;
			}

			// One slot is bound per quick key, up to count, each from either the learned key data
			// or the string array.
			for(int i = 0; i < count; i++) {
				DeviceQuickInfo info = typeInfo.get(i);
				KeyType keyRes = null;
				if(isFromDb) {
					KeyInfo keyInfo = null;
					// The scan does not stop on a match, so if several learned keys share the id,
					// the last one in the list wins.
					for(KeyInfo key : keyInfoList) {
						if(key.mKeyId == info.mKey) {
							keyInfo = key;
						}
					}
					// This break leaves the for loop, not a switch, so an unresolved key stops the
					// binding and the slots after it keep their old icons and labels.
					if(keyInfo == null) {
						break;
					}
					label[i].setText(keyInfo.mName);
					keyRes = keyInfo.mIcon;
				} else {
					// The name array is loaded lazily from the first label's context and reused
					// for the remaining slots.
					if(tvkeyname == null) {
						tvkeyname = label[i].getContext().getResources().getStringArray(R.array.text_custom_key_name);
					}
					// info.mKey serves both as an index into the name array and as a KeyType
					// ordinal, so the array must list names in KeyType order.
					label[i].setText(tvkeyname[info.mKey]);
					keyRes = KeyType.values()[info.mKey];
				}
				// Maps the key type to an icon; types without a case leave the icon unchanged.
				switch(keyRes) {
				case CTL_0:
					icon[i].setBackgroundResource(R.drawable.quick_normal_0);
					break;
				case CTL_1:
					icon[i].setBackgroundResource(R.drawable.quick_normal_1);
					break;
				case CTL_2:
					icon[i].setBackgroundResource(R.drawable.quick_normal_2);
					break;
				case CTL_3:
					icon[i].setBackgroundResource(R.drawable.quick_normal_3);
					break;
				case CTL_4:
					icon[i].setBackgroundResource(R.drawable.quick_normal_4);
					break;
				case CTL_5:
					icon[i].setBackgroundResource(R.drawable.quick_normal_5);
					break;
				case CTL_6:
					icon[i].setBackgroundResource(R.drawable.quick_normal_6);
					break;
				case CTL_7:
					icon[i].setBackgroundResource(R.drawable.quick_normal_7);
					break;
				case CTL_8:
					icon[i].setBackgroundResource(R.drawable.quick_normal_8);
					break;
				case CTL_9:
					icon[i].setBackgroundResource(R.drawable.quick_normal_9);
					break;
				case CTL_10:
					icon[i].setBackgroundResource(R.drawable.quick_normal_9);
					break;
				case CTL_AUTO:
					icon[i].setBackgroundResource(R.drawable.ui_icon_automaticmode_shortcut);
					break;
				case CTL_AVTV:
					icon[i].setBackgroundResource(R.drawable.ui_icon_tvav_shortcut);
					break;
				case CTL_BACKWARD:
					icon[i].setBackgroundResource(R.drawable.ui_icon_slowlyforward_shortcut);
					break;
				case CTL_CH_DOWN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_reduction_shortcut);
					break;
				case CTL_CH_UP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_add_shortcut);
					break;
				case CTL_COLLECT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_collection_shortcut);
					break;
				case CTL_COOL:
					icon[i].setBackgroundResource(R.drawable.ui_icon_refrigeration_shortcut);
					break;
				case CTL_COOL_WIND:
					icon[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
					break;
				case CTL_CURTAIN_CLOSE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_curtainclose_shortcut);
					break;
				case CTL_CURTAIN_OPEN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_curtainopen_shortcut);
					break;
				case CTL_CURTAIN_STOP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_curtainstop_shortcut);
					break;
				case CTL_DEL:
					icon[i].setBackgroundResource(R.drawable.ui_icon_delete_shortcut);
					break;
				case CTL_DOWN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
					break;
				case CTL_DRY:
					icon[i].setBackgroundResource(R.drawable.ui_icon_dehumidification_shortcut);
					break;
				case CTL_EXIT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_exit_shortcut);
					break;
				case CTL_FORWARD:
					icon[i].setBackgroundResource(R.drawable.ui_icon_fastforward_shortcut);
					break;
				case CTL_HEAT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_heating_shortcut);
					break;
				case CTL_LEFT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
					break;
				case CTL_LIGHT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_light_shortcut);
					break;
				case CTL_MENU:
					icon[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
					break;
				case CTL_MODE:
					// For TV hosts the CTL_MODE label is replaced with the screen label instead of
					// the array name.
					if(isTVNameFromStringArr)
						label[i].setText(R.string.text_default_tv_screen);
					icon[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
					break;
				case CTL_MOVE_OUT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_popup_shortcut);
					break;
				case CTL_MUTE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_mute_shortcut);
					break;
				case CTL_NEXT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_nextsong_shortcut);
					break;
				case CTL_O2:
					icon[i].setBackgroundResource(R.drawable.ui_icon_oxygenbar_shortcut);
					break;
				case CTL_OK:
					icon[i].setBackgroundResource(R.drawable.ok_shortcut);
					break;
				case CTL_OUTLET:
					icon[i].setBackgroundResource(R.drawable.ui_icon_socket_shortcut);
					break;
				case CTL_PLAY_STOP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_suspended_shortcut);
					break;
				case CTL_PLUG:
					icon[i].setBackgroundResource(R.drawable.ui_icon_plug_shortcut);
					break;
				case CTL_PRE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_afterbeforesong_shortcut);
					break;
				case CTL_RANDOM:
					icon[i].setBackgroundResource(R.drawable.ui_icon_randombroadcast_shortcut);
					break;
				case CTL_REPEAT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_repeats_shortcut);
					break;
				case CTL_RETURN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
					break;
				case CTL_RIGHT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_right_shortcut);
					break;
				case CTL_SET:
					// For TV hosts the CTL_SET label is replaced with the mode label.
					if(isTVNameFromStringArr)
						label[i].setText(R.string.text_default_tv_mode);
					icon[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
					break;
				case CTL_SLEEP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_sleep_shortcut);
					break;
				case CTL_SWITCH:
					icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
					break;
				case CTL_TIME:
					icon[i].setBackgroundResource(R.drawable.ui_icon_time_shortcut);
					break;
				case CTL_UP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
					break;
				case CTL_VOL_DOWN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
					break;
				case CTL_VOL_UP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
					break;
				case CTL_WIND:
					icon[i].setBackgroundResource(R.drawable.ui_icon_wind_shortcut);
					break;
				case CTL_WIND_CLASS:
					icon[i].setBackgroundResource(R.drawable.ui_icon_windclass_shortcut);
					break;
				case CTL_WIND_DIR:
					icon[i].setBackgroundResource(R.drawable.ui_icon_directionofwind_shortcut);
					break;
				case CTL_WIND_SPEED:
					icon[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
					break;
				case CTL_LIGHT_ON:
					icon[i].setBackgroundResource(R.drawable.ui_icon_lighton_shotcut);
					break;
				case CTL_LIGHT_OFF:
					icon[i].setBackgroundResource(R.drawable.ui_icon_lightoff_shotcut);
					break;
				case CTL_FRESH:
					icon[i].setBackgroundResource(R.drawable.ui_icon_fresh_shotcut);
					break;
				case CTL_POWER_SAVE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_power_save_shotcut);
					break;
				case CTL_DEODORATE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_deodorant_shotcut);
					break;
				case CTL_LED:
					icon[i].setBackgroundResource(R.drawable.ui_icon_led_shotcut);
					break;
				case CTL_HOME:
					icon[i].setBackgroundResource(R.drawable.ui_icon_home_shotcut);
					break;
				case CTL_PURITY:
					icon[i].setBackgroundResource(R.drawable.ui_icon_purity_shotcut);
					break;
				}
			}
			break;
		// The default label sits before SLAVE, but every case ends in break, so the order changes
		// nothing. SYLAREX and other main types bind no slot here.
		default:
			break;
		case SLAVE:
			// Hidden by default for slaves; only the air-conditioner panel path below shows it
			// again.
			quickGroup.setVisibility(View.GONE);
			// slave types are matched by their ordinal
			switch(GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).ordinal()) {
			// The air-conditioner panel uses the same AirKeyType mapping as the AC database path,
			// without a wind-direction case.
			case 20:
				quickGroup.setVisibility(View.VISIBLE);
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					switch(AirKeyType.values()[info.mKey]) {
					case AIR_SWITCH:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_irlib_label_switch);
						break;
					case AIR_MODE:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
						label[i].setText(R.string.text_irlib_label_model);
						break;
					case AIR_WIN_SPEED:
						icon[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
						label[i].setText(R.string.text_irlib_label_manual_wind_speed);
						break;
					case AIR_TEMP_PLUS:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.text_tem_up);
						break;
					case AIR_TEMP_MINUS:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.text_tem_down);
						break;
					default:
						break;
					}
				}
				AcPanelStateInfo acInfo = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
				// Power off shows "--" and clears the mode icon; power on shows the temperature
				// cast to int with a degree sign.
				if(acInfo.mPower == false) {
					temp.setText("--");
					mode.setBackgroundDrawable(null);
				} else {
					temp.setText((int) acInfo.mTemperature + "℃");
					// Only modes 0 and 1 have an icon; any other mode leaves the previous icon in
					// place.
					switch(acInfo.mMode) {
					case 0:
						mode.setBackgroundResource(R.drawable.ui_icon_refrigeration_shortcut);
						break;
					case 1:
						mode.setBackgroundResource(R.drawable.ui_icon_heating_shortcut);
						break;
					}
				}
				break;
			// Ordinals 2 and 3 bind only the first slot to a door-lock icon and label.
			case 2:
			case 3:
				icon1.setBackgroundResource(R.drawable.lock_off_def);
				label1.setText(R.string.text_door_lock);
				break;
			case 4:
			case 5:
			case 6:
			case 9:
			case 10:
			case 11:
				// Ordinals 4 to 6 and 9 to 11 bind three lettered slots from switches A to C and
				// note names 1 to 3, whatever the computed count is.
				if(slaveInfo.mSwitchA) {
					icon1.setBackgroundResource(R.drawable.room_quick_a_selected);
				} else {
					icon1.setBackgroundResource(R.drawable.room_quick_a_normal);
				}
				if(slaveInfo.mSwitchB) {
					icon2.setBackgroundResource(R.drawable.room_quick_b_selected);
				} else {
					icon2.setBackgroundResource(R.drawable.room_quick_b_normal);
				}
				if(slaveInfo.mSwitchC) {
					icon3.setBackgroundResource(R.drawable.room_quick_c_selected);
				} else {
					icon3.setBackgroundResource(R.drawable.room_quick_c_normal);
				}
				label1.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
				label2.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
				label3.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
				break;
			// Every other slave ordinal binds four numbered slots from switches A to D and note
			// names 1 to 4.
			default:
				if(slaveInfo.mSwitchA) {
					icon1.setBackgroundResource(R.drawable.room_quick_io1_selected);
				} else {
					icon1.setBackgroundResource(R.drawable.room_quick_io1_normal);
				}
				if(slaveInfo.mSwitchB) {
					icon2.setBackgroundResource(R.drawable.room_quick_io2_selected);
				} else {
					icon2.setBackgroundResource(R.drawable.room_quick_io2_normal);
				}
				if(slaveInfo.mSwitchC) {
					icon3.setBackgroundResource(R.drawable.room_quick_io3_selected);
				} else {
					icon3.setBackgroundResource(R.drawable.room_quick_io3_normal);
				}
				if(slaveInfo.mSwitchD) {
					icon4.setBackgroundResource(R.drawable.room_quick_io4_selected);
				} else {
					icon4.setBackgroundResource(R.drawable.room_quick_io4_normal);
				}
				label1.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
				label2.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
				label3.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
				label4.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
				break;
			}
			break;
		}
	}

    // Sets up the quick switch buttons for a Wi-Fi feedback switch device: toggles row visibility,
    // picks the icon backgrounds for each switch state and fills in the switch note labels.
    public static void showWiFiFbSwitchQuickBtn(List<DeviceQuickInfo> quickList,
                                                LinearLayout deviceQuickSwitchLL1, LinearLayout deviceQuickSwitchLL2,
                                                LinearLayout deviceQuickSwitchLL3, ImageView quick_a_image, ImageView quick_b_image,
                                                ImageView quick_c_image, ImageView quick_d_image, TextView note_switch_a, TextView note_switch_b,
                                                TextView note_switch_c, TextView note_switch_d, FeedbackSwitchState state,
                                                RelativeLayout deviceQuickSwitchDLabel, ImageView quick_d_icon,
                                                TextView deviceQuickSwitchNoteD) {
        int keyNumber;
        // The labels in an array so each gang's note name goes to the matching index, 0 for A
        // through 3 for D.
        TextView[] noteSwitchViews = new TextView[]{note_switch_a, note_switch_b, note_switch_c, note_switch_d};
        // Only a null quickList takes the binding path below; when a list is given the method ends
        // without changing any view.
        if (quickList != null) {
            quickList.size();
        } else {
            // FEEDBACK_SWITCH_1 to 3 give their own key counts; every other sub type is treated as
            // four keys.
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:
                    keyNumber = 1;
                    break;
                case FEEDBACK_SWITCH_2:
                    keyNumber = 2;
                    break;
                case FEEDBACK_SWITCH_3:
                    keyNumber = 3;
                    break;
                default:
                    keyNumber = 4;
                    break;
            }
            // A key count of n shows the first n-1 of the three rows and hides the others, so
            // three keys show rows 1 and 2.
            switch (keyNumber) {
                case 1:
                    deviceQuickSwitchLL1.setVisibility(View.GONE);
                    deviceQuickSwitchLL2.setVisibility(View.GONE);
                    deviceQuickSwitchLL3.setVisibility(View.GONE);
                    break;
                case 2:
                    deviceQuickSwitchLL1.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL2.setVisibility(View.GONE);
                    deviceQuickSwitchLL3.setVisibility(View.GONE);
                    break;
                case 3:
                    deviceQuickSwitchLL1.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL2.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL3.setVisibility(View.GONE);
                    break;
                case 4:
                    deviceQuickSwitchLL1.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL2.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL3.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // The D label row is hidden on this path for every sub type.
            deviceQuickSwitchDLabel.setVisibility(View.GONE);
            // One to three gangs get lettered A to C icons and three note names; any other sub
            // type gets numbered icons for four gangs and four note names. The three-gang icon set
            // is bound even for one- and two-gang switches.
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                    if (state.mSwitchA) {
                        quick_a_image.setBackgroundResource(R.drawable.room_quick_a_selected);
                    } else {
                        quick_a_image.setBackgroundResource(R.drawable.room_quick_a_normal);
                    }

                    if (state.mSwitchB) {
                        quick_b_image.setBackgroundResource(R.drawable.room_quick_b_selected);
                    } else {
                        quick_b_image.setBackgroundResource(R.drawable.room_quick_b_normal);
                    }

                    if (state.mSwitchC) {
                        quick_c_image.setBackgroundResource(R.drawable.room_quick_c_selected);
                    } else {
                        quick_c_image.setBackgroundResource(R.drawable.room_quick_c_normal);
                    }
                    noteSwitchViews[0].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 1));
                    noteSwitchViews[1].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 2));
                    noteSwitchViews[2].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 3));
                    break;
                default:
                    if (state.mSwitchA) {
                        quick_a_image.setBackgroundResource(R.drawable.room_quick_io1_selected);
                    } else {
                        quick_a_image.setBackgroundResource(R.drawable.room_quick_io1_normal);
                    }

                    if (state.mSwitchB) {
                        quick_b_image.setBackgroundResource(R.drawable.room_quick_io2_selected);
                    } else {
                        quick_b_image.setBackgroundResource(R.drawable.room_quick_io2_normal);
                    }

                    if (state.mSwitchC) {
                        quick_c_image.setBackgroundResource(R.drawable.room_quick_io3_selected);
                    } else {
                        quick_c_image.setBackgroundResource(R.drawable.room_quick_io3_normal);
                    }

                    if (state.mSwitchD) {
                        quick_d_image.setBackgroundResource(R.drawable.room_quick_io4_selected);
                    } else {
                        quick_d_image.setBackgroundResource(R.drawable.room_quick_io4_normal);
                    }
                    // 获取保存的标签名称
                    noteSwitchViews[0].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 1));
                    noteSwitchViews[1].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 2));
                    noteSwitchViews[2].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 3));
                    noteSwitchViews[3].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 4));
                    break;
            }
        }

    }

    /**
     * Builds the home quick-key entries for the host being edited, chosen by the
     * host's main type and sub type.
     */
    public static List<HomeQuickKeyInfo> getHomeQuickKeyInfos(Context context) {
        // The stored quick list of the host is loaded once; only the remote-control and custom
        // branches use it, while the switch branches build entries from the live gang states.
        List<DeviceQuickInfo> setQuickList =
                GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
        List<HomeQuickKeyInfo> tempQuickKeyInfos = new ArrayList<>();
        // The cases are positions in DeviceMainType; unlisted positions return an empty list.
        switch (GlobalData.editHost.mMainType.ordinal()) {
            case 1:// feedback switch
                GlDevType fbSwitchType = GlDevType.values()[GlobalData.editHost.mSubType];
                // The live feedback-switch state decides each entry's last argument: 1 when the
                // gang is on, 0 when off.
                FeedbackSwitchState fbSwitchState =
                        GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                // FEEDBACK_SWITCH_4 uses the raw note names, even when empty, while one to three
                // gangs fall back to text_fb_name_def for an empty name. Other GlDevType sub types
                // add nothing.
                switch (fbSwitchType) {
                    case FEEDBACK_SWITCH_4:
                        // Each gang entry carries its note name, the CTL_n ordinal as key id, the
                        // CTL_n key type, a pair of drawables and the gang state, so gang A maps
                        // to CTL_1 and gang D to CTL_4.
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
                SlaveType slaveRelayType =
                        GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
                // Slave state is read once and supplies the on or off flag of each gang entry.
                SlaveStateInfo stateInfo =
                        GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                // The cases are positions in the slave type enum; ordinals with no case add
                // nothing.
                switch (slaveRelayType.ordinal()) {
                    // Ordinals 2 and 3 add one open-door entry with CTL_SWITCH and a fixed state
                    // of 0.
                    case 2:
                    case 3:
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(
                                R.string.text_door_open),
                                KeyType.CTL_SWITCH.ordinal(),
                                KeyType.CTL_SWITCH,
                                R.drawable.remote_switch_selector,
                                R.drawable.ui_icon_switch_select, 0));
                        break;
                    // Ordinals 9 and 4 add one gang entry, falling back to the default name when
                    // the note name is empty.
                    case 9:
                    case 4:
                        String switchNameA = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        tempQuickKeyInfos.add(new HomeQuickKeyInfo(TextUtils.isEmpty(switchNameA) == true ? context.getResources().getString(R.string.text_fb_name_def) : switchNameA, KeyType.CTL_1.ordinal(),
                                KeyType.CTL_1, R.drawable.homequick_fb2_a_off,
                                R.drawable.homequick_fb2_a_on, stateInfo.mSwitchA ? 1 : 0));
                        break;
                    case 10:
                    // Ordinals 10 and 5 add two gang entries, A and B, with the same empty-name
                    // fallback.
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
                    // Ordinals 11 and 6 add three gang entries, A to C, with the same empty-name
                    // fallback.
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
                    // Ordinals 12 and 7 add four numbered gang entries using the raw note names,
                    // with no fallback for empty names.
                    case 7:
                        Log.e("DeviceUtils", "slaveType =  " + slaveRelayType);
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
                    // Ordinal 14 adds open, stop and close entries with the same drawable in both
                    // slots and a fixed state of 0.
                    case 14:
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
                // For this main type, sub types 1, 2 and 3 each read the stored quick list with
                // their own key table; other sub types add nothing.
                switch (GlobalData.editHost.mSubType) {
                    case 1:
                        // Sub type 1 reads each stored key as an AirKeyType and maps it to a
                        // KeyType, e.g. AIR_TEMP_PLUS becomes CTL_UP and AIR_WIN_SPEED becomes
                        // CTL_WIND_SPEED.
                        for (DeviceQuickInfo childRemoteInfo : setQuickList) {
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
                        // Sub type 2 uses the same raw codes as the TV branch of showQuickBtn: 15
                        // becomes "0", 5 to 13 become "1" to "9", and codes with no case add
                        // nothing.
                        for (DeviceQuickInfo childRemoteInfo : setQuickList) {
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
                        // Sub type 3 uses the STB numbering of showQuickBtn: 0 to 8 become "1" to
                        // "9", 9 becomes "0", and codes with no case add nothing.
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
                // Learned keys are loaded once and matched against every stored quick key by key
                // id.
                List<KeyInfo> keyInfoList =
                        GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                // Entries follow the stored quick-list order; a quick key matching several learned
                // keys adds one entry per match, and one matching none adds nothing.
                for (DeviceQuickInfo quickInfo : setQuickList) {
                    for (KeyInfo keyInfo : keyInfoList) {
                        if (keyInfo.mKeyId == quickInfo.mKey) {
                            CustomType customType = CustomType.values()[GlobalData.editHost.mSubType];
                            switch (customType) {
                                // For CustomType.CUSTOM the entry keeps the learned key's id and
                                // its stored icon type, and both drawables come from
                                // getCustomSlaveDrawable.
                                case CUSTOM:
                                    tempQuickKeyInfos.add(
                                            new HomeQuickKeyInfo(keyInfo.mName, keyInfo.mKeyId, keyInfo.mIcon,
                                                    getCustomSlaveDrawable(keyInfo.mIcon),
                                                    getCustomSlaveDrawable(keyInfo.mIcon), 0));
                                    break;
                                default:
                                    // Other custom types take the key type from
                                    // KeyType.values()[mKeyId - 1], so key id 1 maps to the first
                                    // KeyType constant, and a key id of 0 would index -1 and
                                    // throw.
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
        return tempQuickKeyInfos;
    }

    /**
     * Maps a key type to a shortcut drawable; types without a case fall back to the automatic-mode
     * icon. A null keyType throws NullPointerException at the switch.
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
                drawableId = R.drawable.ui_icon_nextsong_shortcut;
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
                drawableId = R.drawable.ui_icon_afterbeforesong_shortcut;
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
     * pos is 1-based: the quick key used is quickInfoList.get(pos - 1), and for switches pos is
     * the gang number. A KeyStudyUtils is returned only on the learned-key path when
     * judgeToLearnOrControl returns false; every other path returns null.
     */
    public static KeyStudyUtils sendRemoteCtr(AppCompatActivity context, List<DeviceQuickInfo> quickInfoList, AcPanelStateInfo acInfo, int pos) {
        // A non-empty quick list routes by host type; a null or empty list goes straight to switch
        // or door-lock control at the end.
        if (quickInfoList != null && !quickInfoList.isEmpty()) {
            if (GlobalData.editHost.mMainType == DeviceMainType.DATABASE) {
                RcStateInfo rcInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // Database hosts without a code file stop here with a toast, except TV, which may
                // go on with a file id of 0.
                if ((rcInfo.mFileId == 0) && (DatabaseType.values()[GlobalData.editHost.mSubType] != DatabaseType.TV)) {
                    ToastUtils.show(context, R.string.text_ctr_fial_need_updata);
                    return null;
                }
                // control type: 0 switch, 1 mode, 2 temperature, 3 speed, 4 wind direction
                int rcCtrlType = 2;
                // key and value start at 0; value only changes for the temperature keys, where 0
                // means down and 1 means up.
                byte key = 0;
                int value = 0;

                DeviceQuickInfo quickInfo = quickInfoList.get(pos - 1);
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        switch (AirKeyType.values()[quickInfo.mKey]) {
                            case AIR_SWITCH:
                                // The switch key toggles the power state: 0 becomes 1 and any
                                // other value becomes 0.
                                if (rcInfo.mAcPowerState == 0) {
                                    rcInfo.mAcPowerState = 1;
                                } else {
                                    rcInfo.mAcPowerState = 0;
                                }
                                rcCtrlType = 0;
                                break;
                            case AIR_MODE:
                                // Mode cycles 0, 1, 2, 3, 4 and back to 0; a mode of 4 wraps to 0.
                                if (rcInfo.mAcMode == 4) {
                                    rcInfo.mAcMode = 0;
                                } else {
                                    rcInfo.mAcMode += 1;
                                }
                                rcCtrlType = 1;
                                break;
                            case AIR_WIN_SPEED:
                                // Speed cycles 0 to 3 and wraps, so 3 becomes 0.
                                if (rcInfo.mAcSpeed == 3) {
                                    rcInfo.mAcSpeed = 0;
                                } else {
                                    rcInfo.mAcSpeed += 1;
                                }
                                rcCtrlType = 3;
                                break;
                            case AIR_WIN_DIR:
                                // Direction cycles 0 to 4 and wraps, so 4 becomes 0.
                                if (rcInfo.mAcDirection == 4) {
                                    rcInfo.mAcDirection = 0;
                                } else {
                                    rcInfo.mAcDirection += 1;
                                }
                                rcCtrlType = 4;
                                break;
                            case AIR_TEMP_MINUS:
                                // Temperature stays within 16 to 30: at 17 a minus press sends 16,
                                // while at 16 the method returns null and sends nothing.
                                // rcCtrlType stays at 2 for both temperature keys.
                                if (rcInfo.mAcTemperature > 16) {
                                    rcInfo.mAcTemperature -= 1;
                                    value = 0;
                                } else {
                                    return null;
                                }
                                break;
                            case AIR_TEMP_PLUS:
                                if (rcInfo.mAcTemperature < 30) {
                                    rcInfo.mAcTemperature += 1;
                                    value = 1;
                                } else {
                                    return null;
                                }
                                break;
                            default:
                                // Unlisted air keys send type 0 with value 0 and the unchanged
                                // state.
                                rcCtrlType = 0;
                                value = 0;
                                break;
                        }
                        // rcInfo was changed in place above and is passed with the control type;
                        // the new values go out through LibRcCodeUtil.
                        LibRcCodeUtil.controlAir(context, rcInfo, rcCtrlType, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, value);
                        break;
                    default:
                        // Other database types send the raw key as a byte, so a key code above 127
                        // becomes negative; when no real code is found, nothing is sent and no
                        // message is shown.
                        key = (byte) quickInfo.mKey;
                        byte[] realCode = LibRcCodeUtil.getTVSTBLibRealCode(context, rcInfo.mFileId, key, DatabaseType.values()[GlobalData.editHost.mSubType]);
                        if (realCode != null) {
                            GlobalData.soLib.rcHandle.thinkerCtrlDbIrReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, realCode, key);
                        }
                        break;
                }
                return null;
            }
            if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                // The offline toast does not stop the command: the switch request below is still
                // sent.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                FeedbackSwitchState swState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                boolean value;
                // pos picks the gang to flip: 1 to 3 pick A to C and any other value picks D; the
                // new value is the opposite of the current state.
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
            // Only air-conditioner panel slaves take this path; other slaves with a quick list
            // continue to the custom-type check below.
            if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE
                    && GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.AIR_CON_PANEL) {

                if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId)
                        .mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                DeviceQuickInfo quickInfo = quickInfoList.get(pos - 1);
                switch (AirKeyType.values()[quickInfo.mKey]) {
                    case AIR_SWITCH:
                        // acInfo is the caller's object and is changed in place, so the caller
                        // sees the new power, mode, speed or temperature after the call.
                        acInfo.mPower = acInfo.mPower ? false : true;
                        break;
                    case AIR_MODE:
                        // Mode toggles between 0 and 1; any value other than 0 becomes 0.
                        acInfo.mMode = acInfo.mMode == 0 ? 1 : 0;
                        break;
                    case AIR_WIN_SPEED:
                        // Speed cycles 1, 2, 3 and back to 1; any other starting value becomes 1.
                        if (acInfo.mSpeed == 1) {
                            acInfo.mSpeed = 2;
                        } else if (acInfo.mSpeed == 2) {
                            acInfo.mSpeed = 3;
                        } else {
                            acInfo.mSpeed = 1;
                        }
                        break;
                    case AIR_TEMP_PLUS:
                        // Temperature stays within 16 to 30; a press beyond either end returns
                        // null without sending.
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
            // Reached by every host that is not a database host, a SYLAREX host or an
            // air-conditioner panel, and indexes CustomType.values() with the sub type whatever
            // the main type is.
            if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CUSTOM) {
                // CUSTOM hosts send the raw key code as a byte with no learning check.
                GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) quickInfoList.get(pos - 1).mKey);
                return null;
            }
            //按键是否学习过
            ArrayList<KeyInfo> keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            // new Handler() binds to the calling thread's Looper, so this path must run on a
            // thread that has one, such as the main thread.
            KeyStudyUtils keyStudyUtils = new KeyStudyUtils(context, new Handler());
            keyStudyUtils.setHost(GlobalData.editHost);
            // The key type is KeyType.values()[mKey]; a true result ends here with null, a false
            // result hands the KeyStudyUtils instance back to the caller.
            if (keyStudyUtils.judgeToLearnOrControl(keyInfos, KeyType.values()[quickInfoList.get(pos - 1).mKey], false)) {
                return null;
            }
            return keyStudyUtils;
        }
        // With no quick list, a SYLAREX host flips a gang picked by pos, exactly as in the list
        // path.
        if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline, 500);
            }
            FeedbackSwitchState swState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            boolean value;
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

            // Any host that is not SYLAREX is treated as a slave here; the offline toast does not
            // stop the command.
            SlaveStateInfo slaveInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (slaveInfo.mOnline == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline, 500);
            }
            SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
            switch (slaveType) {
                // Door locks get a lock request with an empty string argument instead of a switch
                // toggle, whatever pos is.
                case DOORLOCK_V2:
                case DOORLOCK:
                    GlobalData.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, "");
                    break;
                default:
                    boolean value;
                    // Other slaves flip one gang: pos 1 to 3 pick A to C and any other value picks
                    // D.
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
     * Sends the list order to the room handle, each device id paired with its index cast to a
     * byte, so the third device gets order 2. Indices above 127 wrap to negative bytes.
     */
    public static void onRearrange(List<DeviceInfo> quickInfoList) {
        ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();
        for (int i = 0; i < quickInfoList.size(); i++) {
            orderList.add(new OrderInfo(quickInfoList.get(i).mDeviceId, (byte) i));
        }
        GlobalData.soLib.roomHandle.roomDeviceOrder(GlobalData.currentHome.mHomeId, orderList);
    }

    /**
     * The menu items depend on GlobalData.editCameraDevInfo's sub type, but the click handler
     * branches on GlobalData.editHost's sub type, so both globals must describe the same camera
     * for the items and actions to line up.
     */
    public static void showCameraEditDialog(final AppCompatActivity context, final MyCamera camera) {
        List<String> array = new ArrayList<>();
        switch (GlobalData.editCameraDevInfo.mSubType) {
            // Sub type 0 shows three items: reconnect, edit and events.
            case 0:
                array.add(context.getResources().getString(R.string.ctxReconnect));//重新链接
                array.add(context.getResources().getString(R.string.ctxEditCamera));
                array.add(context.getResources().getString(R.string.ctxViewEvent));
                break;
            case 1:
                // Sub type 1 shows six items: three quality levels, playback, messages and
                // settings, at positions 0 to 5.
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
                        // Each row shows the item text and hides the selection marker, since this
                        // menu has no selected state.
                        holder.setText(R.id.item_name, t);
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                },
                new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int pos) {
                        // Positions mean different actions per sub type: position 0 is reconnect
                        // for sub type 0 and HD quality for sub type 1.
                        switch (pos) {
                            case 0:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        // Reconnect drops the current connection first, then
                                        // reconnects the same MyCamera through CameraUtils.
                                        camera.disconnect();
                                        CameraUtils.getInstance(context.getApplication()).connectedCermare(camera);
                                        break;
                                    case 1:
                                        // HD is only set when getQulitySize() returns more than 2;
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
                                        // Opened for a result so the caller can react to edits
                                        // through REQUEST_CODE_CAMERA_EDIT.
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
                                // Positions 3 to 5 act only for sub type 1; for any other sub type
                                // the handler returns without doing anything.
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

	/**
	 * Returns false for null and for main types other than SYLAREX and SLAVE. Any connection
	 * state other than OFFLINE counts as online.
	 */
	public static boolean checkControlDevcOnLine(DeviceInfo deviceInfo) {
		if (deviceInfo != null) {
			if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
				// NEED_BIND_AGAIN and every state other than OFFLINE count as online here, unlike
				// getDevDrawable, which shows NEED_BIND_AGAIN with the offline icon.
				return GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mState != DevConnectState.OFFLINE;
			} else if (deviceInfo.mMainType == DeviceMainType.SLAVE) {
				SlaveStateInfo deviceStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
				return deviceStateInfo.mOnline != DevConnectState.OFFLINE;
			}
		}
		return false;
	}

	/**
	 * Collects devices that share the given host's md5, filtered by type. Type 1 keeps only slave
	 * switch and IO modules and skips hosts. Type 2 keeps hosts of the same thinker subtype plus
	 * sirens. Any other value keeps hosts of the same subtype plus slaves with the listed
	 * ordinals. Returns an empty list when no SYLAREX device in the current home has the host's
	 * md5.
	 */
	public static List<DeviceInfo> getThinkerSoundAndFb1List(DeviceInfo hostDevInfo, int type) {
		List<DeviceInfo> infoList = new ArrayList<>();
		List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
		DeviceInfo device = null;
		// There is no break after a match, so if several SYLAREX devices share the md5, the last
		// one in the list becomes the reference device.
		for (DeviceInfo deviceInfo : deviceInfoList) {
			switch (deviceInfo.mMainType) {
				case SYLAREX:
					if (deviceInfo.mMd5.equals(hostDevInfo.mMd5)) {
						device = deviceInfo;
					}
					break;
			}
		}
		if (device != null) {
			for (DeviceInfo deviceInfo : deviceInfoList) {
				// Only devices sharing the reference device's MD5 are kept; all others are skipped
				// before any type check.
				if (!deviceInfo.mMd5.equals(device.mMd5)) {
					continue;
				}
				switch (deviceInfo.mMainType) {
					case SYLAREX:
						// Type 1 leaves out every host, keeping only the slave modules below.
						if (type == 1) {
							continue;
						}
						if (type == 2) {
							// Both the type 2 branch and the other branch keep only THINKER_MINI
							// and THINKER_PRO hosts of the same sub type as the reference device,
							// so a plain THINKER host and other SYLAREX sub types are never added,
							// and the reference device itself is included when it is a mini or
							// pro.
							switch (GlDevType.values()[deviceInfo.mSubType]) {
								case THINKER_MINI:
									if (GlDevType.values()[device.mSubType] == GlDevType.THINKER_MINI) {
										infoList.add(deviceInfo);
									}
									break;
								case THINKER_PRO:
									if (GlDevType.values()[device.mSubType] == GlDevType.THINKER_PRO) {
										infoList.add(deviceInfo);
									}
									break;
							}
						} else {
							switch (GlDevType.values()[deviceInfo.mSubType]) {
								case THINKER_MINI:
									if (GlDevType.values()[device.mSubType] == GlDevType.THINKER_MINI) {
										infoList.add(deviceInfo);
									}
									break;
								case THINKER_PRO:
									if (GlDevType.values()[device.mSubType] == GlDevType.THINKER_PRO) {
										infoList.add(deviceInfo);
									}
									break;
							}
						}
						break;
					case SLAVE:
						if (type == 1) {
							// Type 1 keeps the switch gangs and IO modules, neutral and
							// non-neutral.
							switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
								case FB1_1:
								case FB1_NEUTRAL_1:
								case FB1_2:
								case FB1_NEUTRAL_2:
								case FB1_3:
								case FB1_NEUTRAL_3:
								case IO_MODULA:
								case IO_MODULA_NEUTRAL:
									infoList.add(deviceInfo);
									break;
							}
						} else if (type == 2) {
							// Type 2 keeps only sirens among slaves.
							switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
								case SIREN:
									infoList.add(deviceInfo);
									break;
							}
						} else {
							// slave types matched by their enum ordinal
							switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType).ordinal()) {
								// Any other type keeps slaves at ordinals 4 to 7, 9 to 12 and 19;
								// ordinals change meaning if the slave type enum is reordered.
								case 4:
								case 5:
								case 6:
								case 7:
								case 9:
								case 10:
								case 11:
								case 12:
								case 19:
									infoList.add(deviceInfo);
									break;
							}

						}
						break;
				}
			}
		}
		return infoList;
	}

	/**
	 * Looks up a camera serial in the account's own devices first, then in shared devices,
	 * fetching each list fully through paging with pages of 20; returns null when neither list has
	 * the serial.
	 */
	public static EZDeviceInfo getEZDeviceInfo(String deviceSerial) {
		List<EZDeviceInfo> ezDeviceInfoList = new ArrayList<>();
		DeviceUtils.getEZMyDeviceInfo(ezDeviceInfoList, 0, 20);
		for (EZDeviceInfo device : ezDeviceInfoList) {
			// The first device whose serial equals the argument wins; a null argument never
			// matches.
			if (device.getDeviceSerial().equals(deviceSerial)) {
				return device;
			}
		}
		List<EZDeviceInfo> shareDeviceInfoList = new ArrayList<>();
		DeviceUtils.getEZShareDeviceInfo(shareDeviceInfoList, 0, 20);
		for (EZDeviceInfo device : shareDeviceInfoList) {
			if (device.getDeviceSerial().equals(deviceSerial)) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Appends every device of the account to mEZDeviceInfo, page by page, and returns that same
	 * list. A full page means more may follow, so the method calls itself for the next page: 45
	 * devices with pages of 20 give pages 0 and 1 full and page 2 with 5, for 45 in total.
	 */
	public static List<EZDeviceInfo> getEZMyDeviceInfo(List<EZDeviceInfo> mEZDeviceInfo, int page, int pageSize) {
		Log.e("getEZMyDeviceInfo", "getEZMyDeviceInfo: " + mEZDeviceInfo.size() );
		try {
			// A null or empty page ends the paging; with exactly 40 devices, page 2 comes back
			// empty and stops there.
			List<EZDeviceInfo> mDeviceInfos = EZOpenSDK.getInstance().getDeviceList(page, pageSize);
			if (mDeviceInfos == null || mDeviceInfos.size() == 0) {
				return mEZDeviceInfo;
			}
			// Both branches add the page; only a full page also fetches the next one, so each full
			// page adds one level of recursion.
			if (mDeviceInfos.size() < pageSize) {
				mEZDeviceInfo.addAll(mDeviceInfos);
			} else {
				mEZDeviceInfo.addAll(mDeviceInfos);
				DeviceUtils.getEZMyDeviceInfo(mEZDeviceInfo, page + 1, pageSize);
			}
		} catch (BaseException e) {
			e.printStackTrace();
		}
		Log.e("getEZMyDeviceInfo", "mDeviceInfos.size()  = " + mEZDeviceInfo.size() );
		return mEZDeviceInfo;
	}

	/**
	 * Same recursive paging as getEZMyDeviceInfo, over the devices shared with the account; an SDK
	 * error keeps the pages already gathered.
	 */
	public static List<EZDeviceInfo> getEZShareDeviceInfo(List<EZDeviceInfo> mEZDeviceInfo, int page, int pageSize) {
		try {
			List<EZDeviceInfo> mDeviceInfos = EZOpenSDK.getInstance().getSharedDeviceList(page, pageSize);
			if (mDeviceInfos == null || mDeviceInfos.size() == 0) {
				return mEZDeviceInfo;
			}
			if (mDeviceInfos.size() < pageSize) {
				mEZDeviceInfo.addAll(mDeviceInfos);
			} else {
				mEZDeviceInfo.addAll(mDeviceInfos);
				DeviceUtils.getEZShareDeviceInfo(mEZDeviceInfo, page + 1, pageSize);
			}
		} catch (BaseException e) {
			e.printStackTrace();
		}
		return mEZDeviceInfo;
	}

	/**
	 * Finds the room of GlobalData.editHost among the rooms of homeId by room id.
	 */
	public static RoomInfo getDevRoom(Context ctx, String homeId) {
		List<RoomInfo> roomInfos = GlobalData.soLib.roomHandle.getRoomList(homeId);
		for (RoomInfo room : roomInfos) {
			if (room.mRoomId == GlobalData.editHost.mRoomId) {
				return room;
			}
		}
		// When no room matches, a new RoomInfo with id 0 and the default-room name is returned, so
		// the result is never null.
		return new RoomInfo(0, ctx.getResources().getString(R.string.text_default_room), 0, "", 0);
	}

	/**
	 * Searches the current home's full device list by id and returns the first match, or null; the
	 * list is reloaded on each call.
	 */
	public static DeviceInfo getHostById(int devId) {
		List<DeviceInfo> devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
		for (DeviceInfo dev : devices) {
			if (dev.mDeviceId == devId) {
				return dev;
			}
		}
		return null;
	}

	/**
	 * When the bulb is on, a known mode gives its name in brackets followed by the mode label; any
	 * other mode gives the color label, two spaces, the brightness label and the brightness
	 * number. When the bulb is off, only the switch-off text is shown.
	 */
	public static SpannableStringBuilder getColorBulbStateDesc(Context context, ColorBulbState colorBulbState) {
		StringBuffer state = new StringBuffer();
		if (colorBulbState.mOnOff) {
			if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_dinner_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_sunlight_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_reading_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_sleep_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_movie_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_3_chang_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_3_flash_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_7_chang_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_7_flash_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_7_gradient_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else {
				// Only the color path logs the RGB values; they are the same values used for the
				// span below.
				Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " + colorBulbState.mRed + "colorBulbState.mGreen = " + colorBulbState.mGreen + "colorBulbState.mBlue = " + colorBulbState.mBlue);
				state.append(context.getString(R.string.text_bulb_color));
				state.append("  ");
				state.append(context.getResources().getString(R.string.text_bulb_color_br));
				state.append(colorBulbState.mBrightness);
			}
		} else {
			state.append(context.getResources().getString(R.string.text_switch_off));
		}
		String str = state.toString();
		// The text goes into a SpannableStringBuilder so part of it can be colored.
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// The span is added only when some appended resource string contains the marker character;
		// it colors just the first occurrence, one character long, with the bulb's red, green and
		// blue at full alpha.
		if (str.contains("●")) {
			Log.e("SpannableStringBuilder", "getColorBulbAction: " + str);
			style.setSpan(new ForegroundColorSpan(Color.argb(255, colorBulbState.mRed, colorBulbState.mGreen, colorBulbState.mBlue)), str.indexOf("●"), (str.indexOf("●") + new String("●").length()), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}

	/**
	 * Builds a status line: "offline" when the device is offline, otherwise a type-specific
	 * summary such as temperature and humidity, gang states, curtain position, lock state or
	 * brightness, falling back to "online".
	 */
	public static String getDevStatusDescription(Context context, DeviceInfo info) {
		StringBuffer state = new StringBuffer();
		switch (info.mMainType) {
			case SYLAREX:
				// For SYLAREX devices only OFFLINE counts as offline; NEED_BIND_AGAIN goes on to
				// the type-specific summary.
				if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, info.mDeviceId).mState == DevConnectState.OFFLINE) {
					state.append(context.getString(R.string.text_offline));
				} else {
					// device types matched by their enum ordinal
					switch (GlDevType.values()[info.mSubType].ordinal()) {
						// Ordinals 1, 2 and 10 show temperature and humidity: a temperature value
						// of 235 and humidity of 60 give "23.5°C/60.0%". A null reading shows
						// "online" instead.
						case 1:
						case 2:
						case 10:
							TempAndHumInfo tempAndHumInfo = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							if (tempAndHumInfo != null) {
								state.append(String.valueOf(tempAndHumInfo.mTemperatureTen / 10.0f));
								state.append("°C");
								state.append("/");
								state.append(String.valueOf(Float.valueOf(tempAndHumInfo.mHumidity)));
								state.append("%");
							} else {
								state.append(context.getString(R.string.text_online));
							}
							break;
						// Ordinals 17 to 20 list gangs A to D, each letter followed directly by
						// the on or off text, with no separator between gangs.
						case 17:
							FeedbackSwitchState switchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							state.append("A");
							state.append(switchState.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case 18:
							FeedbackSwitchState switchState2 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							state.append("A");
							state.append(switchState2.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(switchState2.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case 19:
							FeedbackSwitchState switchState3 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							state.append("A");
							state.append(switchState3.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(switchState3.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("C");
							state.append(switchState3.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case 20:
							FeedbackSwitchState switchState4 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							state.append("A");
							state.append(switchState4.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(switchState4.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("C");
							state.append(switchState4.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("D");

							state.append(switchState4.mSwitchD ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						// Ordinal 12 shows the curtain-open label followed by the state divided by
						// 10, so 655 becomes 65.5 and is followed by "%".
						case 12:
							int currentStatus = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, info.mDeviceId);
							state.append(context.getString(R.string.text_curtain_open)).append(currentStatus / 10.0f).append("%");
							break;
						default:
							state.append(context.getString(R.string.text_online));
							break;
					}
				}
				break;
			// Every main type other than SYLAREX is read as a slave.
			default:
				SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, info.mDeviceId);
				if (slaveStateInfo.mOnline == DevConnectState.OFFLINE) {
					state.append(context.getString(R.string.text_offline));
				} else {
					// Slaves use the same single OFFLINE test; types without a case here show
					// "online".
					switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
						case DOORLOCK:
						case DOORLOCK_V2:
							// Lock state 0 and 1 have their own texts; every other value shows the
							// pried text.
							if (slaveStateInfo.mDoorLockState == 0) {
								state.append(context.getString(R.string.text_new_door_open));
							} else if (slaveStateInfo.mDoorLockState == 1) {
								state.append(context.getString(R.string.text_new_door_close));
							} else {
								state.append(context.getString(R.string.text_be_pried));
							}
							break;
						case MOTION_SENSOR:
							state.append(context.getString(slaveStateInfo.mSensorState ? R.string.text_has_people : R.string.text_no_people));
							break;
						case DOOR_SENSOR:
							state.append(context.getString(slaveStateInfo.mSensorState ? R.string.text_door_open : R.string.text_door_close));
							break;
						case SMOKE_SENSOR:
							state.append(context.getString(slaveStateInfo.mSensorState ? R.string.text_has_smoke : R.string.text_no_smoke));
							break;
						case WATER_LEAK_SENSOR:
							state.append(context.getString(slaveStateInfo.mSensorState ? R.string.text_has_waterleak : R.string.text_no_waterleak));
							break;
						case FB1_1:
						case FB1_NEUTRAL_1:
							state.append("A");
							state.append(slaveStateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case FB1_2:
						case FB1_NEUTRAL_2:
							state.append("A");
							state.append(slaveStateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(slaveStateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case FB1_3:
						case FB1_NEUTRAL_3:
							state.append("A");
							state.append(slaveStateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(slaveStateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("C");
							state.append(slaveStateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case IO_MODULA:
						case IO_MODULA_NEUTRAL:
							state.append("A");
							state.append(slaveStateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(slaveStateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("C");
							state.append(slaveStateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("D");
							state.append(slaveStateInfo.mSwitchD ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case CURTAIN:
							// The curtain state is divided by 10.0 the same way as the WiFi
							// curtain above.
							state.append(context.getString(R.string.text_curtain_open)).append(slaveStateInfo.mCurtainState / 10.0f).append("%");
							break;
						case DIMMER_SWITCH:
							state.append(context.getString(R.string.text_bulb_brightness)).append(slaveStateInfo.mCurLight);
							break;
						default:
							state.append(context.getString(R.string.text_online));
							break;
					}
				}
				break;
		}
		return state.toString();
	}

	/**
	 * Briefly highlights a tapped item: the name text and the icon are tinted with the selection
	 * color, and after 300 ms the text turns opaque white and the tint is removed.
	 */
	public static void setColorFilter(View view, final TextView tvwHostName, ImageView ivwDevImg) {
		int colorSel = view.getContext().getResources().getColor(R.color.tab_text_color_sel);
		tvwHostName.setTextColor(colorSel);
		// The image's drawable is preferred; the background is used only when no drawable is set,
		// and with neither, only the text is tinted.
		Drawable background = ivwDevImg.getDrawable();
		if (background == null) {
			background = ivwDevImg.getBackground();
		}
		if (background != null) {
			// MULTIPLY keeps the icon's shape and shading while shifting its colors toward the
			// selection color.
			background.setColorFilter(colorSel, PorterDuff.Mode.MULTIPLY);
		}
		// A final copy is needed so the delayed Runnable can clear the same drawable that was
		// tinted.
		final Drawable finalBackground = background;
		// The reset runs on the view's message queue after the delay; it sets white rather than
		// the color the text had before the tint.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvwHostName.setTextColor(0xFFFFFFFF);
				if (finalBackground != null) {
					finalBackground.clearColorFilter();
				}
			}
		}, 300);
	}
}
