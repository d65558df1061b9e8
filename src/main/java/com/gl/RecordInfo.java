package com.gl;

/**
 * An entry of the home record.
 */
@SuppressWarnings("all")

public final class RecordInfo {

    //时间(秒)
    public int mTime;
    //内容
    public String mMessage;

    public RecordInfo(int time, String message) {
        this.mTime = time;
        this.mMessage = message;
    }
}
