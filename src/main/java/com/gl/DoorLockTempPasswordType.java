package com.gl;

/**
 * Kind of temporary door lock password.
 */
@SuppressWarnings("all")

public enum DoorLockTempPasswordType {
    /** 单次 */
    ONCE,
    /** 限时 */
    LIMITED,
    /** 周期 */
    REGULAR;
}
