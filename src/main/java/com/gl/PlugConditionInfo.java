/*
 * A Wi-Fi plug scene condition: two power flags plus a switch condition held by reference.
 */
package com.gl;

/**
 * Wi-Fi plug condition of a scene.
 */
@SuppressWarnings("all")

public final class PlugConditionInfo {

    //功率条件
    public boolean mIsPowerMode;
    //功率开始
    public boolean mIsPowerStart;
    //开关条件
    public SwitchCtrlInfo mSwitchCtrlInfo;

    /**
     * A null switchCtrlInfo is stored as is.
     */
    public PlugConditionInfo(boolean isPowerMode, boolean isPowerStart, SwitchCtrlInfo switchCtrlInfo) {
        this.mIsPowerMode = isPowerMode;
        this.mIsPowerStart = isPowerStart;
        this.mSwitchCtrlInfo = switchCtrlInfo;
    }
}
