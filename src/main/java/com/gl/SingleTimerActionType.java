package com.gl;

/**
 * Timer request of a single device.
 */
@SuppressWarnings("all")

public enum SingleTimerActionType {
    /** 修改 */
    UPDATE,
    /** 删除 */
    DELETE;
}
