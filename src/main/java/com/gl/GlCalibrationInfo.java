/*
 * Holds one calibration request (sub-device, target, direction and amount) in public fields that
 * stay mutable after construction.
 */
package com.gl;

/**
 * A temperature/humidity calibration request.
 */
@SuppressWarnings("all")

public final class GlCalibrationInfo {

    //子设备ID
    public byte mSubId;
    //校准对象
    public GlCalibrationObject mObject;
    //校准方向
    public GlCalibrationWay mWay;
    //校准值
    public byte mValue;

    /**
     * Arguments are stored unchecked, and nulls are kept as given.
     */
    public GlCalibrationInfo(byte subId, GlCalibrationObject object, GlCalibrationWay way, byte value) {
        this.mSubId = subId;
        this.mObject = object;
        this.mWay = way;
        this.mValue = value;
    }
}
