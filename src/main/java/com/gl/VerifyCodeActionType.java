package com.gl;

/**
 * What a verification code is for.
 */
@SuppressWarnings("all")

public enum VerifyCodeActionType {
    /** 注册 */
    REGISTER,
    /** 找回密码 */
    GET_PASSWD,
    /** 邮箱找回 */
    BY_EMAIL,
    /** 电话报警 */
    VOICE_ALARM;
}
