package com.gl;

/**
 * Kind of credential stored in a door lock; the ordinal groups the list (four kinds).
 */
@SuppressWarnings("all")

public enum DoorLockPhysicalPasswordType {
    /** 卡 */
    CARD,
    /** 指纹 */
    FINGERPRINT,
    /** 钥匙 */
    KEY,
    /** 密码 */
    PASSWORD;
}
