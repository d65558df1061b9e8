package com.gl;

/**
 * Main type of a device (DeviceInfo.mMainType).
 */
@SuppressWarnings("all")

public enum DeviceMainType {
    /** 未知 */
    UNKNOWN,
    /** WiFi设备 */
    SYLAREX,
    /** 从设备 */
    SLAVE,
    /** 学习遥控 */
    CUSTOM,
    /** 码库遥控 */
    DATABASE,
    /** 315M安防 */
    RF315M,
    /** 摄像头 */
    CAMERA,
    /** 中央空调 */
    AIR_CON,
    /** 背景音乐 */
    BGM,
    /** 门铃 */
    DOORBELL,
    /** 语音 */
    SPEECH;
}
