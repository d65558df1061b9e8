package com.gl;

/**
 * Declaration order sets ordinal(): INSERT is 0, DELETE is 1 and UPDATE is 2; the ordinal travels in
 * broadcasts ("action", "actionType") and receivers test it as a number.
 */
@SuppressWarnings("all")

public enum ActionFullType {
    /** 新增 */
    INSERT,
    /** 删除 */
    DELETE,
    /** 修改 */
    UPDATE;
}
