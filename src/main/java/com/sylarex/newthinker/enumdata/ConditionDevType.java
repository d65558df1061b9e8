package com.sylarex.newthinker.enumdata;

/**
 * Kinds of source a condition can be built from: sensors, panels, remotes, time and phone
 * location.
 */
public enum ConditionDevType {
    DOOR_SINER,     // 门磁
    IR_SINER,       // 人体红外
    SMOKE_SINER,    //烟雾传感器
    WATERLEAK_SINER,	 //水浸传感器
    SWITCH,         // 开关面板
    RC_REMOTE,      // 通用遥控器
    SCENE_PANNEL,   // 宏面板
    RF315,          // RF
    WIFI_SOCKET,    // 智能插座
    TIMER,          // 时间
    VALID_TIME,             //有效时间段
    HUMANDTEM,              //温度传感器
    LOCATION,                //手机定位
    SHAKE_SENSOR;
}
