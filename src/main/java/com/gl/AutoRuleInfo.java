package com.gl;

/**
 * Automatic arm/disarm rule: time of day, weekdays and the mode to set.
 */
@SuppressWarnings("all")

public final class AutoRuleInfo {

    //时间(分钟)
    public int mTime;
    //星期
    public byte mWeek;
    //安防模式
    public SecurityModeType mMode;

    public AutoRuleInfo(int time, byte week, SecurityModeType mode) {
        this.mTime = time;
        this.mWeek = week;
        this.mMode = mode;
    }

    //时间(分钟)
    public int getTime() {
        return mTime;
    }
}
