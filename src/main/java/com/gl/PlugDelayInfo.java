/*
 * Countdown settings of one plug socket: socket number, enable flag, length, and the state applied
 * when it ends.
 */
package com.gl;

/**
 * Delay (countdown) of one plug channel.
 */
@SuppressWarnings("all")

public final class PlugDelayInfo {

    //插孔
    public byte mPlugNum;
    //延时开关
    public boolean mPlugDelayOnOff;
    //延时(秒)
    public int mPlugDelay;
    //延时后状态
    public boolean mPlugStateAfterDelay;

    public PlugDelayInfo(byte plugNum, boolean plugDelayOnOff, int plugDelay, boolean plugStateAfterDelay) {
        this.mPlugNum = plugNum;
        this.mPlugDelayOnOff = plugDelayOnOff;
        // The delay is in seconds, so 90 is one and a half minutes.
        this.mPlugDelay = plugDelay;
        this.mPlugStateAfterDelay = plugStateAfterDelay;
    }
}
