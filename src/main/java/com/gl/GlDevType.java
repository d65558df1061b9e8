package com.gl;

/**
 * Type of a Wi-Fi device (DeviceInfo.mSubType of SYLAREX devices). Declaration order sets ordinal():
 * THINKER_MINI must stay 1, the code tests mSubType == 1 for it.
 */
@SuppressWarnings("all")

public enum GlDevType {
    /** 保留 */
    RESERVE,
    /** 思想者mini */
    THINKER_MINI,
    /** 思想者 */
    THINKER,
    /** 思想者pro */
    THINKER_PRO,
    /** 遥控宝mini */
    SMART_PI,
    /** 插座 */
    PLUG,
    /** 插排 */
    PLUG_FOUR,
    /** 计量插座 */
    PLUG_POWER,
    /** 定位基站 */
    LOCATION_HOST,
    /** 定位配件 */
    ACCESSORY,
    /** PM2.5 */
    PM25,
    /** 燃气卫士 */
    GAS_GUARD,
    /** 一氧化碳 */
    COGAS,
    /** 中央空调网关 */
    AC_MANAGE,
    /** 彩灯 */
    RGBW_BULB,
    /** 灯带 */
    RGBW_LIGHT_STRIP,
    /** WiFi窗帘 */
    WIFI_CURTAIN,
    /** 反馈开关一路 */
    FEEDBACK_SWITCH_1,
    /** 反馈开关二路 */
    FEEDBACK_SWITCH_2,
    /** 反馈开关三路 */
    FEEDBACK_SWITCH_3,
    /** 反馈开关四路 */
    FEEDBACK_SWITCH_4;
}
