package com.gl;

/**
 * Result of a register request.
 */
@SuppressWarnings("all")

public enum RegisterState {
    /** 成功 */
    OK,
    /** 验证码错误 */
    VCODE_ERR,
    /** 账号已存在 */
    DUPBLE_ERR,
    /** 内容错误 */
    CONTENT_ERR;
}
