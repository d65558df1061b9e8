package com.gl;

/**
 * Result of an account request.
 */
@SuppressWarnings("all")

public enum UserOperateCommonState {
    /** 成功 */
    USERCMD_STATE_OK,
    /** 失败 */
    USERCMD_STATE_ERR,
    /** 会话错误 */
    USERCMD_STATE_SESSION_ERR;
}
