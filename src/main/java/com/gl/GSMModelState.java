package com.gl;

/**
 * State of the GSM module.
 */
@SuppressWarnings("all")

public enum GSMModelState {
    /** 无模块 */
    NIL,
    /** 无SIM卡 */
    NO_SIM,
    /** 可用 */
    USABLE,
    /** 忙 */
    BUSY;
}
