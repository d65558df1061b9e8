/*
 * Answer to adding, changing or deleting a plug timer: the action, its result and the timer id it
 * concerns.
 */
package com.gl;

/**
 * Answer to a plug timer request.
 */
@SuppressWarnings("all")

public final class PlugTimerActionAckInfo {

    //动作
    public PlugTimerAction mAction;
    //结果
    public PlugTimerActionStateAck mStateAck;
    //定时ID
    public byte mTimerId;

    public PlugTimerActionAckInfo(PlugTimerAction action, PlugTimerActionStateAck stateAck, byte timerId) {
        this.mAction = action;
        this.mStateAck = stateAck;
        this.mTimerId = timerId;
    }

    //动作
    public PlugTimerAction getAction() {
        return mAction;
    }

    //结果
    public PlugTimerActionStateAck getStateAck() {
        // TIMER_STATE_OK is success; TIMER_STATE_FULL and TIMER_STATE_ID_ERR are the failure
        // results.
        return mStateAck;
    }

    //定时ID
    public byte getTimerId() {
        return mTimerId;
    }
}
