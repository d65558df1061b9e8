package com.gl;

/**
 * State of a gas guard.
 */
@SuppressWarnings("all")

public final class GasGuardState {

    //燃气浓度
    public int mGasValue;
    //阀门打开
    public boolean mHandOn;
    //报警等级
    public int mAlarmLevel;

    public GasGuardState(int gasValue, boolean handOn, int alarmLevel) {
        this.mGasValue = gasValue;
        this.mHandOn = handOn;
        this.mAlarmLevel = alarmLevel;
    }
}
