package com.gl;

/**
 * Declaration order sets ordinal(): OTHERS is 0 and SHAKE is 6.
 */
@SuppressWarnings("all")

public enum Rf315mType {
    /**
     * 其他
     */
    OTHERS,
    /**
     * PIR人体传感器
     */
    PIR,
    /**
     * 门磁
     */
    DOOR,
    /**
     * 烟雾传感器
     */
    SMOKE,
    /**
     * 气感传感器
     */
    GAS,
    /**
     * 一键SOS
     */
    SOS,
    /**
     * 震动传感器
     */
    SHAKE;
}
