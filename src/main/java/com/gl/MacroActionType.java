package com.gl;

/**
 * Kind of a scene action.
 */
@SuppressWarnings("all")

public enum MacroActionType {
    /** 设备 */
    DEVICE,
    /** 音箱 */
    JDPLAY;
}
