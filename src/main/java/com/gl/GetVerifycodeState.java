package com.gl;

/**
 * Result of a verification-code request.
 */
@SuppressWarnings("all")

public enum GetVerifycodeState {
    /** 成功 */
    OK,
    /** 号码已注册 */
    PHONE_ALREADY_RIGESTER,
    /** 号码未注册 */
    PHONE_NOT_RIGESTER,
    /** 服务器错误 */
    SERVER_ERR;
}
