package com.gl;

/**
 * Kind of a home-page quick button.
 */
@SuppressWarnings("all")

public enum HomeQuickType {
    /** 设备 */
    DEVICE,
    /** 场景 */
    MACRO;
}
