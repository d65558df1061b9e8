/*
 * Lists the four security modes: home, leave, night and disarm.
 */
package com.gl;

@SuppressWarnings("all")

public enum SecurityModeType {
    /**
     * 在家模式
     */
    HOME,
    /**
     * 离家模式
     */
    LEAVE,
    /**
     * 夜间模式
     */
    NIGHT,
    /**
     * 撤防模式
     */
    DISARM;
}
