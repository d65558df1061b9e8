package com.gl;

/**
 * Result of a plug timer request.
 */
@SuppressWarnings("all")

public enum PlugTimerActionStateAck {
    /** 成功 */
    TIMER_STATE_OK,
    /** 定时已满 */
    TIMER_STATE_FULL,
    /** 定时ID错误 */
    TIMER_STATE_ID_ERR;
}
