package com.gl;

import java.util.ArrayList;

/**
 * Central air-conditioner, fresh-air and heating requests for the slaves of one AC manager.
 * Requests return a byte from the native side; the result arrives as a device state change.
 */
@SuppressWarnings("all")

public abstract class AirConHandle {

    //初始化
    public abstract void init(AirConHandleObserver observer);

    //获取中央空调状态
    public abstract AirConState getState(String userid, int devid);

    //空调开关
    public abstract byte airConPower(String userid, int devid, ArrayList<DeviceInfo> slaves, boolean on);

    //空调模式
    public abstract byte airConMode(String userid, int devid, ArrayList<DeviceInfo> slaves, AirConModeType mode);

    //空调风速
    public abstract byte airConSpeed(String userid, int devid, ArrayList<DeviceInfo> slaves, AirConSpeedType speed);

    //空调温度
    public abstract byte airConTemperature(String userid, int devid, ArrayList<DeviceInfo> slaves, byte temperature);

    //新风开关
    public abstract byte freshPower(String userid, int devid, ArrayList<DeviceInfo> slaves, boolean on);

    //新风模式
    public abstract byte freshMode(String userid, int devid, ArrayList<DeviceInfo> slaves, FreshModeType mode);

    //新风风速
    public abstract byte freshSpeed(String userid, int devid, ArrayList<DeviceInfo> slaves, AirConSpeedType speed);

    //地暖开关
    public abstract byte heatingPower(String userid, int devid, ArrayList<DeviceInfo> slaves, boolean on);

    //地暖防冻
    public abstract byte heatingFrostProtection(String userid, int devid, ArrayList<DeviceInfo> slaves, boolean on);

    //地暖温度
    public abstract byte heatingTemperature(String userid, int devid, ArrayList<DeviceInfo> slaves, byte temperature);
}
