/*
 * Snapshot of one Wi-Fi plug: socket state, power-use flag and integer readings in fixed units.
 */
package com.gl;

/**
 * State of a Wi-Fi plug.
 */
@SuppressWarnings("all")

public final class PlugCtrlBackInfo {

    //插孔状态
    public boolean mPlugOneState;
    //用电检测
    public boolean mPowerUse;
    //功率(0.1W)
    public int mWatts;
    //电压(0.1V)
    public int mVoltage;
    //电流(0.01A)
    public int mElectricity;

    public PlugCtrlBackInfo(boolean plugOneState, boolean powerUse, int watts, int voltage, int electricity) {
        this.mPlugOneState = plugOneState;
        this.mPowerUse = powerUse;
        // Readings are scaled integers: mWatts 125 is 12.5 W, mVoltage 2203 is 220.3 V, and
        // mElectricity 57 is 0.57 A.
        this.mWatts = watts;
        this.mVoltage = voltage;
        this.mElectricity = electricity;
    }

    //插孔状态
    public boolean getPlugOneState() {
        return mPlugOneState;
    }

    //电流(0.01A)
    public int getElectricity() {
        return mElectricity;
    }
}
