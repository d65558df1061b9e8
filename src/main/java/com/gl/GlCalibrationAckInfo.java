/*
 * Carries a calibration answer: mStateAck gives the result, and temperature and humidity each pair
 * a GlCalibrationWay with a byte value.
 */
package com.gl;

/**
 * Answer of a temperature/humidity calibration.
 */
@SuppressWarnings("all")

public final class GlCalibrationAckInfo {

    //应答
    public SlaveActState mStateAck;
    //温度校准方向
    public GlCalibrationWay mTemCalWay;
    //温度校准值
    public byte mTemCalValue;
    //湿度校准方向
    public GlCalibrationWay mHumCalWay;
    //湿度校准值
    public byte mHumCalValue;

    /**
     * Takes direction before value for temperature, then the same for humidity; both values are
     * bytes, so a swapped pair still compiles.
     */
    public GlCalibrationAckInfo(SlaveActState stateAck, GlCalibrationWay temCalWay, byte temCalValue, GlCalibrationWay humCalWay, byte humCalValue) {
        this.mStateAck = stateAck;
        this.mTemCalWay = temCalWay;
        this.mTemCalValue = temCalValue;
        this.mHumCalWay = humCalWay;
        this.mHumCalValue = humCalValue;
    }

    //应答
    public SlaveActState getStateAck() {
        return mStateAck;
    }

    //温度校准值
    public byte getTemCalValue() {
        return mTemCalValue;
    }

    //湿度校准值
    public byte getHumCalValue() {
        return mHumCalValue;
    }
}
