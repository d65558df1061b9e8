package com.gl;

/**
 * Notification of a sub-device state that lasts a while.
 */
@SuppressWarnings("all")

public final class SlaveDurationNotify {

    //ID
    public int mNotifyId;
    //开关
    public boolean mOnOff;
    //有效开始时间
    public int mBegin;
    //有效结束时间
    public int mEnd;
    //星期
    public int mWeek;
    //持续时间(秒)
    public int mDuration;
    //状态值
    public String mValue;

    public SlaveDurationNotify(int notifyId, boolean onOff, int begin, int end, int week, int duration, String value) {
        this.mNotifyId = notifyId;
        this.mOnOff = onOff;
        this.mBegin = begin;
        this.mEnd = end;
        this.mWeek = week;
        this.mDuration = duration;
        this.mValue = value;
    }
}
