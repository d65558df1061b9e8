package com.gl;

/**
 * Plug delay request.
 */
@SuppressWarnings("all")

public enum PlugDelayAction {
    /** 查询 */
    PLUG_DELAY_CHECK,
    /** 设置 */
    PLUG_DELAY_SET;
}
