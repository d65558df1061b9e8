package com.gl;

/**
 * State of an air-conditioner driven by the IR code library.
 */
@SuppressWarnings("all")

public final class DbAcCtrlInfo {

    //开关
    public int mPowerState;
    //模式
    public byte mMode;
    //温度
    public byte mTemperature;
    //风速
    public byte mSpeed;
    //风向
    public byte mDirection;

    public DbAcCtrlInfo(int powerState, byte mode, byte temperature, byte speed, byte direction) {
        this.mPowerState = powerState;
        this.mMode = mode;
        this.mTemperature = temperature;
        this.mSpeed = speed;
        this.mDirection = direction;
    }
}
