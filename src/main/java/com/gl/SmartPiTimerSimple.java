package com.gl;

/**
 * A smart remote timer in the timer list.
 */
@SuppressWarnings("all")

public final class SmartPiTimerSimple {

    //定时ID
    public int mTimerId;
    //名称
    public String mName;
    //开关
    public boolean mOnOff;
    //时间(分钟)
    public int mTime;
    //星期
    public int mWeek;

    public SmartPiTimerSimple(int timerId, String name, boolean onOff, int time, int week) {
        this.mTimerId = timerId;
        this.mName = name;
        this.mOnOff = onOff;
        this.mTime = time;
        this.mWeek = week;
    }
}
