package com.gl;

/**
 * Result of a login.
 */
@SuppressWarnings("all")

public enum UserLoginState {
    /** 成功 */
    OK,
    /** 需要验证码 */
    NEED_CODE,
    /** 错误 */
    ERR,
    /** 用户不存在 */
    USER_NOT_EXIST,
    /** APP需要升级 */
    APP_NO_UPDATE;
}
