package com.gl;

/**
 * Whether a request queries or sets an on/off setting.
 */
@SuppressWarnings("all")

public enum CheckSetOnOff {
    /** 查询 */
    CHECK,
    /** 设置 */
    SET;
}
