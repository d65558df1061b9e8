/*
 * One plug timer: id, order, enable byte, socket action as a PlugCtrlState, week byte, name, time
 * in minutes and a delay with its own switch.
 */
package com.gl;

/**
 * A plug timer.
 */
@SuppressWarnings("all")

public final class PlugTimerInfo {

    //定时ID
    public byte mTimerId;
    //顺序
    public byte mTimerOrder;
    //开关
    public byte mTimerOnoff;
    //动作
    public PlugCtrlState mTimerState;
    //星期
    public byte mTimerWeek;
    //延时开关
    public boolean mTimerDelayOnoff;
    //名称
    public String mTimerName;
    //时间(分钟)
    public int mTimerTime;
    //延时
    public int mTimerDelayTime;

    /**
     * Stored as given. mTimerState is kept by reference, so the timer and its caller share one
     * PlugCtrlState.
     */
    public PlugTimerInfo(byte timerId, byte timerOrder, byte timerOnoff, PlugCtrlState timerState, byte timerWeek, boolean timerDelayOnoff, String timerName, int timerTime, int timerDelayTime) {
        this.mTimerId = timerId;
        this.mTimerOrder = timerOrder;
        this.mTimerOnoff = timerOnoff;
        this.mTimerState = timerState;
        this.mTimerWeek = timerWeek;
        this.mTimerDelayOnoff = timerDelayOnoff;
        this.mTimerName = timerName;
        this.mTimerTime = timerTime;
        this.mTimerDelayTime = timerDelayTime;
    }

    //定时ID
    public byte getTimerId() {
        return mTimerId;
    }

    //顺序
    public byte getTimerOrder() {
        return mTimerOrder;
    }

    //开关
    public byte getTimerOnoff() {
        return mTimerOnoff;
    }

    //动作
    public PlugCtrlState getTimerState() {
        // Returns the shared PlugCtrlState, not a copy, so changing it changes this timer.
        return mTimerState;
    }

    //星期
    public byte getTimerWeek() {
        return mTimerWeek;
    }

    //延时开关
    public boolean getTimerDelayOnoff() {
        return mTimerDelayOnoff;
    }

    //名称
    public String getTimerName() {
        return mTimerName;
    }

    //时间(分钟)
    public int getTimerTime() {
        // Counted in minutes, so 450 is 7 h 30 min.
        return mTimerTime;
    }

    //延时
    public int getTimerDelayTime() {
        return mTimerDelayTime;
    }
}
