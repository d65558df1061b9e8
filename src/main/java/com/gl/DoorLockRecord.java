package com.gl;

/**
 * One entry of a door lock history.
 */
@SuppressWarnings("all")

public final class DoorLockRecord {

    //时间(秒)
    public int mTime;
    //开门方式
    public DoorLockOpenType mType;
    //成员账号
    public String mAccount;
    //锁内用户ID
    public int mUserId;

    public DoorLockRecord(int time, DoorLockOpenType type, String account, int userId) {
        this.mTime = time;
        this.mType = type;
        this.mAccount = account;
        this.mUserId = userId;
    }
}
