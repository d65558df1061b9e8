package com.gl;

/**
 * State of an air-conditioner panel (slave).
 */
@SuppressWarnings("all")

public final class AcPanelStateInfo {

    //开关
    public boolean mPower;
    //模式
    public int mMode;
    //风速
    public int mSpeed;
    //设定温度
    public byte mTemperature;
    //室温
    public byte mRoomTemperature;

    public AcPanelStateInfo(boolean power, int mode, int speed, byte temperature, byte roomTemperature) {
        this.mPower = power;
        this.mMode = mode;
        this.mSpeed = speed;
        this.mTemperature = temperature;
        this.mRoomTemperature = roomTemperature;
    }
}
