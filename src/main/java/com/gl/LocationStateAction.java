package com.gl;

/**
 * Location alarm request; CHECK (0) is the query.
 */
@SuppressWarnings("all")

public enum LocationStateAction {
    /** 查询 */
    CHECK,
    /** 打开自动布防 */
    SET_ALARM_ON,
    /** 关闭自动布防 */
    SET_ALARM_OFF;
}
