package com.gl;

/**
 * Result of a request to a sub-device.
 */
@SuppressWarnings("all")

public enum SlaveActState {
    /** 成功 */
    SLAVE_ACT_OK,
    /** 失败 */
    SLAVE_ACT_NOT_OK;
}
