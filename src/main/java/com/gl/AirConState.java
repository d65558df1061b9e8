/*
 * Holds one snapshot of an air-conditioner, fresh-air or floor-heating slave as public fields;
 * AirConHandle.getState returns it, and the one class carries the values of all three kinds
 * together.
 */
package com.gl;

/**
 * State of a central air-conditioner / fresh-air / floor-heating slave.
 */
@SuppressWarnings("all")

public final class AirConState {

    //在线状态
    public DevConnectState mOnline;
    //开关
    public boolean mPower;
    //空调模式
    public AirConModeType mAirConMode;
    //空调风速
    public AirConSpeedType mAirConSpeed;
    //空调设定温度
    public byte mAirConTemperature;
    //室温
    public byte mRoomTemperature;
    //新风模式
    public FreshModeType mFreshMode;
    //新风风速
    public AirConSpeedType mFreshSpeed;
    //PM2.5
    public int mFreshPM25;
    //VOC
    public int mFreshVOC;
    //地暖温度
    public byte mHeatingTemperature;
    //地暖设定温度
    public byte mHeatingDetectTemperature;
    //地暖防冻
    public boolean mHeatingFrostProtection;

    /**
     * Stores each argument unchanged in parameter order; several neighbouring parameters share a
     * type (three bytes for temperatures, two AirConSpeedType speeds, two ints for PM2.5 and VOC),
     * so a swapped pair still compiles and only shows up as wrong readings.
     */
    public AirConState(DevConnectState online, boolean power, AirConModeType airConMode, AirConSpeedType airConSpeed, byte airConTemperature, byte roomTemperature, FreshModeType freshMode, AirConSpeedType freshSpeed, int freshPM25, int freshVOC, byte heatingTemperature, byte heatingDetectTemperature, boolean heatingFrostProtection) {
        this.mOnline = online;
        this.mPower = power;
        this.mAirConMode = airConMode;
        this.mAirConSpeed = airConSpeed;
        // Temperatures are bytes, so they hold only -128 to 127.
        this.mAirConTemperature = airConTemperature;
        this.mRoomTemperature = roomTemperature;
        this.mFreshMode = freshMode;
        this.mFreshSpeed = freshSpeed;
        this.mFreshPM25 = freshPM25;
        this.mFreshVOC = freshVOC;
        this.mHeatingTemperature = heatingTemperature;
        this.mHeatingDetectTemperature = heatingDetectTemperature;
        this.mHeatingFrostProtection = heatingFrostProtection;
    }
}
