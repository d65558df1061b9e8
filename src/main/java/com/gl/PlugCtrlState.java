/*
 * Covers up to four sockets, pairing each socket's control flag with its state flag.
 * PlugHandle.plugCtrl takes it as a command, and PlugTimerInfo holds one as a timer's action.
 */
package com.gl;

/**
 * Plug control command or state, per socket: whether it is controlled and its state.
 */
@SuppressWarnings("all")

public final class PlugCtrlState {

    //控制第一路
    public boolean mPlugCtrlOne;
    //控制第二路
    public boolean mPlugCtrlTwo;
    //控制第三路
    public boolean mPlugCtrlThree;
    //控制第四路
    public boolean mPlugCtrlFour;
    //第一路
    public boolean mPlugOneState;
    //第二路
    public boolean mPlugTwoState;
    //第三路
    public boolean mPlugThreeState;
    //第四路
    public boolean mPlugFourState;

    /**
     * Parameters come in two blocks, all four control flags and then all four states, in the same
     * socket order. Switching only the second socket on is (false, true, false, false, false,
     * true, false, false).
     */
    public PlugCtrlState(boolean plugCtrlOne, boolean plugCtrlTwo, boolean plugCtrlThree, boolean plugCtrlFour, boolean plugOneState, boolean plugTwoState, boolean plugThreeState, boolean plugFourState) {
        this.mPlugCtrlOne = plugCtrlOne;
        this.mPlugCtrlTwo = plugCtrlTwo;
        this.mPlugCtrlThree = plugCtrlThree;
        this.mPlugCtrlFour = plugCtrlFour;
        this.mPlugOneState = plugOneState;
        this.mPlugTwoState = plugTwoState;
        this.mPlugThreeState = plugThreeState;
        this.mPlugFourState = plugFourState;
    }

    //控制第一路
    public boolean getPlugCtrlOne() {
        // The getters mirror the public fields one for one.
        return mPlugCtrlOne;
    }

    //控制第二路
    public boolean getPlugCtrlTwo() {
        return mPlugCtrlTwo;
    }

    //控制第三路
    public boolean getPlugCtrlThree() {
        return mPlugCtrlThree;
    }

    //控制第四路
    public boolean getPlugCtrlFour() {
        return mPlugCtrlFour;
    }

    //第一路
    public boolean getPlugOneState() {
        return mPlugOneState;
    }

    //第二路
    public boolean getPlugTwoState() {
        return mPlugTwoState;
    }

    //第三路
    public boolean getPlugThreeState() {
        return mPlugThreeState;
    }

    //第四路
    public boolean getPlugFourState() {
        return mPlugFourState;
    }
}
