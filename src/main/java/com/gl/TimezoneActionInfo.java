package com.gl;

/**
 * Time-zone request or answer of a device.
 */
@SuppressWarnings("all")

public final class TimezoneActionInfo {

    //家庭ID
    public String mHomeId;
    //设备ID
    public int mDeviceId;
    //动作
    public TimezoneAction mAction;
    //时区
    public short mTimezone;
    //夏令时
    public short mSummerTime;

    public TimezoneActionInfo(String homeId, int deviceId, TimezoneAction action, short timezone, short summerTime) {
        this.mHomeId = homeId;
        this.mDeviceId = deviceId;
        this.mAction = action;
        this.mTimezone = timezone;
        this.mSummerTime = summerTime;
    }
}
