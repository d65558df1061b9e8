package com.gl;

/**
 * Plug timer request.
 */
@SuppressWarnings("all")

public enum PlugTimerAction {
    /** 添加 */
    PLUG_TIMER_ACTION_ADD,
    /** 修改 */
    PLUG_TIMER_ACTION_CHANGE,
    /** 删除 */
    PLUG_TIMER_ACTION_DEL;
}
