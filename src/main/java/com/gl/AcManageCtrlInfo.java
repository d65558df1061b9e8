package com.gl;

/**
 * One central air-conditioner command: which setting it changes and the values for it.
 */
@SuppressWarnings("all")

public final class AcManageCtrlInfo {

    //控制项
    public AcManageCtrlType mCtrlType;
    //开关
    public boolean mPower;
    //温度
    public byte mTemperature;
    //空调模式
    public AirConModeType mAirConMode;
    //新风模式
    public FreshModeType mFreshMode;
    //风速
    public AirConSpeedType mSpeed;
    //地暖防冻
    public boolean mFrostProtection;

    public AcManageCtrlInfo(AcManageCtrlType ctrlType, boolean power, byte temperature, AirConModeType airConMode, FreshModeType freshMode, AirConSpeedType speed, boolean frostProtection) {
        this.mCtrlType = ctrlType;
        this.mPower = power;
        this.mTemperature = temperature;
        this.mAirConMode = airConMode;
        this.mFreshMode = freshMode;
        this.mSpeed = speed;
        this.mFrostProtection = frostProtection;
    }
}
