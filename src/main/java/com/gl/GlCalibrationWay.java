package com.gl;

/**
 * Direction of a calibration.
 */
@SuppressWarnings("all")

public enum GlCalibrationWay {
    /** 调高 */
    CAL_WAY_UP,
    /** 调低 */
    CAL_WAY_DOWN;
}
