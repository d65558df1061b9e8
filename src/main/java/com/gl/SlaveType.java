package com.gl;

/**
 * Declaration order sets ordinal(): RESERVE is 0 and SECURITY_RC is 28, out of 29 constants.
 * Inserting or moving a constant shifts every ordinal after it.
 */
@SuppressWarnings("all")

public enum SlaveType {
    /**
     * 保留
     */
    RESERVE,
    /**
     * 继电器
     */
    RELAY,
    /**
     * 门锁
     */
    DOORLOCK,
    /**
     * 门锁第二版
     */
    DOORLOCK_V2,
    /**
     * 发烧1路带零线
     */
    FB1_NEUTRAL_1,
    /**
     * 发烧2路带零线
     */
    FB1_NEUTRAL_2,
    /**
     * 发烧3路带零线
     */
    FB1_NEUTRAL_3,
    /**
     * 发烧IO模块带零线
     */
    IO_MODULA_NEUTRAL,
    /**
     * 调光触摸开关
     */
    DIMMER_SWITCH,
    /**
     * 发烧一路版
     */
    FB1_1,
    /**
     * 发烧两路版
     */
    FB1_2,
    /**
     * 发烧三路版
     */
    FB1_3,
    /**
     * 发烧IO模块无零线
     */
    IO_MODULA,
    /**
     * 扩展继电器
     */
    RELAY_BETTER,
    /**
     * 窗帘
     */
    CURTAIN,
    /**
     * 大棚1
     */
    AGRICULTURE_1,
    /**
     * 大棚2
     */
    AGRICULTURE_2,
    /**
     * 大棚3
     */
    AGRICULTURE_3,
    /**
     * 大棚4
     */
    AGRICULTURE_4,
    /**
     * 声光报警器
     */
    SIREN,
    /**
     * 空调控制面板
     */
    AIR_CON_PANEL,
    /**
     * 门磁
     */
    DOOR_SENSOR,
    /**
     * 人体传感器
     */
    MOTION_SENSOR,
    /**
     * 水浸探测器
     */
    WATER_LEAK_SENSOR,
    /**
     * 烟雾探测器
     */
    SMOKE_SENSOR,
    /**
     * 震动传感器
     */
    SHAKE_SENSOR,
    /**
     * 一键宏按钮
     */
    MACRO_KEY_1,
    /**
     * 四键宏按钮
     */
    MACRO_KEY_4,
    /**
     * 安全遥控器
     */
    SECURITY_RC;
}
