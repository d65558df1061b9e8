package com.gl;

/**
 * Both fields are public ints, stored as given; no range or unit check is made here.
 */
@SuppressWarnings("all")

public final class SubRecordInfo {

    //状态上报时间
    public int mTime;
    //状态值
    public int mValue;

    public SubRecordInfo(int time, int value) {
        this.mTime = time;
        this.mValue = value;
    }

    //状态上报时间
    public int getTime() {
        return mTime ;
    }

    //状态值
    public int getValue() {
        return mValue ;
    }

}
