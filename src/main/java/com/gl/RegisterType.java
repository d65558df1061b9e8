package com.gl;

/**
 * Register by phone or e-mail.
 */
@SuppressWarnings("all")

public enum RegisterType {
    /** 手机 */
    PHONE,
    /** 邮箱 */
    EMAIL;
}
