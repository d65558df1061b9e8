package com.gl;

/**
 * Door lock requests: records and app, temporary and physical passwords.
 */
@SuppressWarnings("all")

public abstract class SlaveDoorLock {

    //初始化
    public abstract void init(SlaveDoorLockObserver observer);

    //开门记录请求
    public abstract byte toDeviceDoorLockRecord(String userid, int devid);

    //APP密码查询
    public abstract byte toDeviceDoorLockAppPwdGet(String userid, int devid);

    //APP密码设置
    public abstract byte toDeviceDoorLockAppPwdSet(String userid, int devid, ActionFullType action, DoorLockAppPassword password);

    //临时密码查询
    public abstract byte toDeviceDoorLockTempPwdGet(String userid, int devid);

    //临时密码设置
    public abstract byte toDeviceDoorLockTempPwdSet(String userid, int devid, ActionFullType action, DoorLockTempPassword password);

    //实体密码查询
    public abstract byte toDeviceDoorLockPhysicalPwdGet(String userid, int devid);

    //实体密码备注设置
    public abstract byte toDeviceDoorLockPhysicalPwdSet(String userid, int devid, DoorLockPhysicalPassword password);
}
