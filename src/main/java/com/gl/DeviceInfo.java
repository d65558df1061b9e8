package com.gl;

/**
 * A device of a home: hub, Wi-Fi device, sub-device, remote, camera or doorbell.
 */
@SuppressWarnings("all")

public final class DeviceInfo {

    //设备ID
    public int mDeviceId;
    //设备名称
    public String mName;
    //设备主类型
    public DeviceMainType mMainType;
    //设备MD5
    public String mMd5;
    //设备子类型
    public int mSubType;
    //子设备ID
    public int mSubId;
    //摄像头UID
    public String mCamUid;
    //摄像头账号
    public String mCamAcc;
    //摄像头密码
    public String mCamPwd;
    //房间ID
    public int mRoomId;
    //显示顺序
    public int mOrder;
    //附加标志
    public boolean mFlag;

    public DeviceInfo(int deviceId, String name, DeviceMainType mainType, String md5, int subType, int subId, String camUid, String camAcc, String camPwd, int roomId, int order, boolean flag) {
        this.mDeviceId = deviceId;
        this.mName = name;
        this.mMainType = mainType;
        this.mMd5 = md5;
        this.mSubType = subType;
        this.mSubId = subId;
        this.mCamUid = camUid;
        this.mCamAcc = camAcc;
        this.mCamPwd = camPwd;
        this.mRoomId = roomId;
        this.mOrder = order;
        this.mFlag = flag;
    }

    //设备名称
    public String getName() {
        return mName;
    }
}
