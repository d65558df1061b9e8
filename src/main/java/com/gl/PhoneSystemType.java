package com.gl;

/**
 * System of the phone logging in.
 */
@SuppressWarnings("all")

public enum PhoneSystemType {
    /** 安卓 */
    SYS_ANDROID;
}
