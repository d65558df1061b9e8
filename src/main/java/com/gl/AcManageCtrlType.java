package com.gl;

/**
 * Which setting a central air-conditioner command changes.
 */
@SuppressWarnings("all")

public enum AcManageCtrlType {
    /** 空调开关 */
    AIR_CON_POWER,
    /** 空调模式 */
    AIR_CON_MODE,
    /** 空调风速 */
    AIR_CON_SPEED,
    /** 空调温度 */
    AIR_CON_TEMPERATURE,
    /** 新风开关 */
    FRESH_POWER,
    /** 新风模式 */
    FRESH_MODE,
    /** 新风风速 */
    FRESH_SPEED,
    /** 地暖开关 */
    HEATING_POWER,
    /** 地暖温度 */
    HEATING_TEMPERATURE,
    /** 地暖防冻 */
    HEATING_FROST_PROTECTION;
}
