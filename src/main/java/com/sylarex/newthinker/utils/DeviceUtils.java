package com.sylarex.newthinker.utils;
import android.text.TextUtils;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility helpers for looking up devices, control centers,
 * cameras and quick-action buttons, using the shared home, room and macro handles.
 */
public class DeviceUtils {
    private static int REQUEST_CODE_CAMERA_EDIT = 1101;

    public static List<DeviceInfo> getAllThinker(String homeId) {
        List<DeviceInfo> thinkListTmp = new ArrayList<>();
        List<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo deviceInfo : devList) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    // mSubType must be a valid GlDevType ordinal, or values() throws.
                    switch (GlDevType.values()[deviceInfo.mSubType]) {
                        case THINKER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                            // Deduplicate by MD5, keeping the first device seen. For example, two
                            // entries with the same MD5 produce one result.
                            boolean isHave = false;
                            for (DeviceInfo tmp : thinkListTmp) {
                                if (TextUtils.equals(deviceInfo.mMd5, tmp.mMd5)) {
                                    isHave = true;
                                }
                            }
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
        List<ControlBtnInfo> btnInfoList = new ArrayList<>();

        // 初始化快捷控制列表
        GlobalData.homeQuickInfos.clear();
        GlobalData.editHomeQuickInfos.clear();

        if (homeInfo != null) {
            List<HomeQuickInfo> quickInfoList = GlobalData.soLib.homeHandle.getHomeQuickDeviceList(homeInfo.mHomeId);
            List<DeviceInfo> devInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId);
            List<MacroInfo> macroInfoList = GlobalData.soLib.macroHandle.macroListLoad(homeInfo.mHomeId);
            // Buttons keep the order of the quick list. A quick entry whose device or macro no
            // longer exists is dropped from the result and from both global lists.
            for (HomeQuickInfo quickInfo : quickInfoList) {
                ControlBtnInfo info = new ControlBtnInfo();
                switch (quickInfo.mType) {
                    case DEVICE:
                        for (DeviceInfo deviceInfo : devInfoList) {
                            if (deviceInfo.mDeviceId == quickInfo.mDeviceId) {
                                info.quickInfo = quickInfo;
                                info.deviceInfo = deviceInfo;
                                btnInfoList.add(info);
                                GlobalData.homeQuickInfos.add(quickInfo);
                                GlobalData.editHomeQuickInfos.add(quickInfo);
                                // Stop at the first match so each quick entry yields at most one
                                // button. Both global lists receive the same HomeQuickInfo object.
                                break;
                            }
                        }
                        break;
                    case MACRO:
                        for (MacroInfo macroInfo : macroInfoList) {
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
                    default:
                        break;
                }
            }

            // 获取并初始化控制中心信息
            if (isControlCenter) {
                getControlCenter(devInfoList);
            }

            // 获取并初始化监控信息
            if (isRunCameraLoader) {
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
        // Reset first so a home without a matching device leaves null rather than the previous
        // home's control center.
        GlobalData.controlCenter = null;
        // The stored control center MD5 is lowercased, but mMd5 is compared as-is, so a device
        // matches only if its MD5 is already lowercase. This reads currentHome, not the home
        // passed to getHomeQuickBtn, and mCtrlCenter must be non-null.
        String lowerMd5 = GlobalData.currentHome.mCtrlCenter.toLowerCase();
        for (DeviceInfo deviceInfo : devInfoList) {
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
                // 找到控制中心设备
                if (deviceInfo.mMd5.equals(lowerMd5)) {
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
        // The camera list is rebuilt from scratch each call, so cameras removed from the home
        // disappear.
        GlobalData.cameras.clear();
        for (DeviceInfo deviceInfo : devInfoList) {
            // 摄像机的主类型为 CAMERA，子类型为 0
            if (deviceInfo.mMainType == DeviceMainType.CAMERA
                    && deviceInfo.mSubType == 0) {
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
        // Returns the first camera whose UID matches, or null if none does or the list was never
        // loaded.
        MyCamera camera = null;
        for (MyCamera cameraTmp : GlobalData.cameras) {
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
        while (iterator.hasNext()) {
            DeviceInfo device = iterator.next();
            if (device.mMainType == DeviceMainType.SYLAREX) {
                if (TextUtils.equals(device.mMd5, deviceInfo.mMd5)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * 通过 MD5，获取对应ConditionDevInfo的控制中心设备
     *
     * @param conditionDevInfo 填写该设备的 MD5，若对应 MD5 的GW1设备不存在，将会返回null
     * @return 该设备的控制中心设备
     */
    public static DeviceInfo getDevControlCenter(ConditionDevInfo conditionDevInfo) {
        // Same lookup as the DeviceInfo overload, keyed on the condition's md5 field.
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
        return null;
    }

    /**
     * 更新当前所在家庭的控制中心信息
     */
    public static void getCurrentHomeControlCenter() {
        List<DeviceInfo> devInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        getControlCenter(devInfoList);
    }

    /**
     * 获取该家庭的 控制中心
     *
     * @return 控制中心设备，未找到时返回null
     */
    public static DeviceInfo getHomeControlCenter(HomeInfo homeInfo) {
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId);
        // A null or empty control center MD5 returns null without scanning the devices.
        if (!TextUtils.isEmpty(homeInfo.mCtrlCenter)) {
            String lowerMd5 = homeInfo.mCtrlCenter.toLowerCase();
            for (DeviceInfo deviceInfo : deviceInfos) {
                // Unlike getControlCenter, this uses the given home rather than currentHome and
                // does not touch GlobalData.
                if (deviceInfo.mMainType == DeviceMainType.SYLAREX && deviceInfo.mMd5.equals(lowerMd5)) {
                    return deviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * 获取安防设备列表
     *
     * @param homeId 家庭ID
     * @return 安防设备列表
     */
    public static List<DeviceInfo> getSecurityDev(String homeId) {
        List<DeviceInfo> securityDevList = new ArrayList<>();
        List<DeviceInfo> infos = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo info : infos) {
            switch (info.mMainType) {
                // Slave devices count as security devices only for these lock and sensor types.
                case SLAVE:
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
                // Every RF315M device counts, whatever its subtype.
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
        List<DeviceInfo> actionDevs = new ArrayList<>();
        List<DeviceInfo> infos;
        // When mIsAllDevice is true, mRoomId is ignored.
        if (mIsAllDevice) {
            infos = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        } else {
            infos = GlobalData.soLib.roomHandle.getDeviceListByRoom(homeId, mRoomId);
        }
        for (DeviceInfo info : infos) {
            // GlobalData.controlCenter must be set before this call. When its mSubType is 1, only
            // devices that share its MD5 are kept, so devices from other gateways are skipped.
            if (GlobalData.controlCenter.mSubType == 1) {
                if (!info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                    continue;
                }
            }
            // 按主类型的序号筛选
            int mainTypeOrdinal = info.mMainType.ordinal();
            switch (mainTypeOrdinal) {
                case 1:
                    // Main type ordinal 1 decodes mSubType as a GlDevType ordinal, while ordinal 2
                    // resolves it through getSlaveType. A subtype outside GlDevType's range throws
                    // here.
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
                // Every subtype of these main types is actionable, with no further filter.
                case 3:
                case 4:
                case 7:
                    actionDevs.add(info);
                    break;
                default:
                    break;
            }
        }
        return actionDevs;
    }
}
