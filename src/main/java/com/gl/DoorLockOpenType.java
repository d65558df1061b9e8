package com.gl;

/**
 * Declaration order sets ordinal(), which indexes the open-type texts of the door lock history.
 */
@SuppressWarnings("all")

public enum DoorLockOpenType {
    /** 服务器 */
    SERVER,
    /** APP */
    APP,
    /** 卡 */
    CARD,
    /** 指纹 */
    FINGERPRINT,
    /** 钥匙 */
    KEY,
    /** 密码 */
    PASSWORD,
    /** 组合 */
    MIX,
    /** 周期密码 */
    REGULAR,
    /** 单次密码 */
    ONCE,
    /** 限时密码 */
    LIMITED;
}
