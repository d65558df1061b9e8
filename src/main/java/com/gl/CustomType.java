package com.gl;

/**
 * Sub type of a CUSTOM (learned) remote; ordinal() is DeviceInfo.mSubType.
 */
@SuppressWarnings("all")

public enum CustomType {
    /** 机顶盒 */
    STB,
    /** 空调 */
    AC,
    /** 电视 */
    TV,
    /** IPTV */
    IPTV,
    /** 风扇 */
    FAN,
    /** 温控风扇 */
    AC_FAN,
    /** 窗帘 */
    CURTAIN,
    /** 灯 */
    RC_LIGHT,
    /** 回音壁 */
    SOUNDBOX,
    /** 空气净化器 */
    AIR_PURIFIER,
    /** 投影仪 */
    PROJECTOR,
    /** 万能遥控 */
    ONE_KEY,
    /** 自定义 */
    CUSTOM;
}
