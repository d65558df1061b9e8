package com.gl;

/**
 * Kind of a scene condition.
 */
@SuppressWarnings("all")

public enum ConditionType {
    /** 定时 */
    TIMER,
    /** 有效时间段 */
    VALID_TIME,
    /** 设备状态 */
    DEVICE,
    /** 温度 */
    TEMPERATURE,
    /** 湿度 */
    HUMIDITY,
    /** 定位 */
    LOCATION;
}
