package com.gl;

/**
 * One condition of a scene (trigger or addition).
 */
@SuppressWarnings("all")

public final class ConditionInfo {

    //条件类型
    public ConditionType mType;
    //设备MD5
    public String mMd5;
    //子设备ID
    public int mSubId;
    //条件值
    public String mValue;
    //时间(分钟)
    public int mTime;
    //星期
    public int mWeek;
    //有效开始时间
    public int mBegin;
    //有效结束时间
    public int mEnd;
    //持续时间
    public int mDuration;
    //附加内容
    public String mExtra;

    public ConditionInfo(ConditionType type, String md5, int subId, String value, int time, int week, int begin, int end, int duration, String extra) {
        this.mType = type;
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mValue = value;
        this.mTime = time;
        this.mWeek = week;
        this.mBegin = begin;
        this.mEnd = end;
        this.mDuration = duration;
        this.mExtra = extra;
    }
}
