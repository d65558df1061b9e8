package com.gl;

/**
 * Time-zone request.
 */
@SuppressWarnings("all")

public enum TimezoneAction {
    /** 查询 */
    TIMEZONE_ACTION_GET,
    /** 设置 */
    TIMEZONE_ACTION_SET;
}
