package com.gl;

/**
 * An action of a smart remote timer.
 */
@SuppressWarnings("all")

public final class SmartPiTimerAction {

    //子设备ID
    public int mSubId;
    //动作值
    public String mValue;
    //延时
    public int mDelay;

    public SmartPiTimerAction(int subId, String value, int delay) {
        this.mSubId = subId;
        this.mValue = value;
        this.mDelay = delay;
    }
}
