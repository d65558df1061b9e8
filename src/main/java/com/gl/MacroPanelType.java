package com.gl;

/**
 * What a macro panel key does.
 */
@SuppressWarnings("all")

public enum MacroPanelType {
    /** 清除 */
    CLEAN,
    /** 全开 */
    ALL_ON,
    /** 全关 */
    ALL_OFF,
    /** 单路开关 */
    ONE_FBS,
    /** 门铃 */
    DOORBELL;
}
