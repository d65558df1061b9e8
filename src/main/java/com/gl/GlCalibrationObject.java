package com.gl;

/**
 * What a calibration request addresses.
 */
@SuppressWarnings("all")

public enum GlCalibrationObject {
    /** 温度 */
    CAL_TEMPERATURE,
    /** 湿度 */
    CAL_HUMIDIYT,
    /** 查询 */
    CAL_CHECK_INFO;
}
