package com.gl;

/**
 * State of a remote (learned or code library) and its air-conditioner settings.
 */
@SuppressWarnings("all")

public final class RcStateInfo {

    //在线状态
    public DevConnectState mOnline;
    //主机ID
    public int mHostDeviceId;
    //控制子设备ID
    public int mCtrlId;
    //码库文件
    public int mFileId;
    //载波
    public CarrierType mCarrier;
    //空调开关
    public byte mAcPowerState;
    //空调模式
    public byte mAcMode;
    //空调温度
    public byte mAcTemperature;
    //空调风速
    public byte mAcSpeed;
    //空调风向
    public byte mAcDirection;

    public RcStateInfo(DevConnectState online, int hostDeviceId, int ctrlId, int fileId, CarrierType carrier, byte acPowerState, byte acMode, byte acTemperature, byte acSpeed, byte acDirection) {
        this.mOnline = online;
        this.mHostDeviceId = hostDeviceId;
        this.mCtrlId = ctrlId;
        this.mFileId = fileId;
        this.mCarrier = carrier;
        this.mAcPowerState = acPowerState;
        this.mAcMode = acMode;
        this.mAcTemperature = acTemperature;
        this.mAcSpeed = acSpeed;
        this.mAcDirection = acDirection;
    }
}
