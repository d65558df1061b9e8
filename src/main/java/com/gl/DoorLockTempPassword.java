package com.gl;

/**
 * Temporary door lock password (once, limited or regular).
 */
@SuppressWarnings("all")

public final class DoorLockTempPassword {

    //密码ID
    public int mPasswordId;
    //名称
    public String mName;
    //密码
    public String mPassword;
    //类型
    public DoorLockTempPasswordType mType;
    //开始时间
    public int mBegin;
    //结束时间
    public int mEnd;
    //星期
    public int mWeek;
    //截止时间(秒)
    public long mDeadline;

    public DoorLockTempPassword(int passwordId, String name, String password, DoorLockTempPasswordType type, int begin, int end, int week, long deadline) {
        this.mPasswordId = passwordId;
        this.mName = name;
        this.mPassword = password;
        this.mType = type;
        this.mBegin = begin;
        this.mEnd = end;
        this.mWeek = week;
        this.mDeadline = deadline;
    }
}
