package com.gl;

/**
 * State of a Wi-Fi feedback switch, one flag per channel.
 */
@SuppressWarnings("all")

public final class FeedbackSwitchState {

    //第一路
    public boolean mSwitchA;
    //第二路
    public boolean mSwitchB;
    //第三路
    public boolean mSwitchC;
    //第四路
    public boolean mSwitchD;

    public FeedbackSwitchState(boolean switchA, boolean switchB, boolean switchC, boolean switchD) {
        this.mSwitchA = switchA;
        this.mSwitchB = switchB;
        this.mSwitchC = switchC;
        this.mSwitchD = switchD;
    }
}
