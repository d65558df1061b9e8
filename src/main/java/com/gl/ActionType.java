package com.gl;

/**
 * Whether an answer is to a query or to a setting.
 */
@SuppressWarnings("all")

public enum ActionType {
    /** 查询 */
    CHECK,
    /** 设置 */
    SET;
}
