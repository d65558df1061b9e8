/*
 * Holds one snapshot of a hub sub-device's state in a single flat record. It covers online state
 * and host hub, four switch channels with their durations, curtain opening, brightness, door lock
 * state and battery, relay battery, temperature and humidity, sensor state and battery, and the
 * macro panel and safety remote modes. All fields are public and are set by the constructor.
 */
package com.gl;

import java.util.ArrayList;

/**
 * State of a sub-device behind a hub.
 */
@SuppressWarnings("all")

public final class SlaveStateInfo {

    //在线状态
    public DevConnectState mOnline;
    //主机ID
    public int mHostDeviceId;
    //第一路
    public boolean mSwitchA;
    //第二路
    public boolean mSwitchB;
    //第三路
    public boolean mSwitchC;
    //第四路
    public boolean mSwitchD;
    //各路持续时间
    public ArrayList<Integer> mDurations;
    //窗帘开合度
    public int mCurtainState;
    //当前亮度
    public int mCurLight;
    //门锁状态
    public int mDoorLockState;
    //门锁电量
    public int mDoorLockBattery;
    //电量
    public int mRelayBattery;
    //温度(0.1度)
    public int mRelayTemperatureTen;
    //湿度
    public int mRelayHumidity;
    //传感器状态
    public boolean mSensorState;
    //传感器电量
    public int mSensorBattery;
    //宏面板安防模式
    public boolean mMacroPanelSafeMode;
    //安全遥控模式
    public boolean mSafeRCMode;

    /**
     * Takes the eighteen values in field order and assigns them directly. The durations list is
     * stored by reference, not copied, so later changes to the caller's list show here.
     * mRelayTemperatureTen keeps tenths of a degree, so 235 means 23.5.
     */
    public SlaveStateInfo(DevConnectState online, int hostDeviceId, boolean switchA, boolean switchB, boolean switchC, boolean switchD, ArrayList<Integer> durations, int curtainState, int curLight, int doorLockState, int doorLockBattery, int relayBattery, int relayTemperatureTen, int relayHumidity, boolean sensorState, int sensorBattery, boolean macroPanelSafeMode, boolean safeRCMode) {
        this.mOnline = online;
        this.mHostDeviceId = hostDeviceId;
        this.mSwitchA = switchA;
        this.mSwitchB = switchB;
        this.mSwitchC = switchC;
        this.mSwitchD = switchD;
        this.mDurations = durations;
        this.mCurtainState = curtainState;
        this.mCurLight = curLight;
        this.mDoorLockState = doorLockState;
        this.mDoorLockBattery = doorLockBattery;
        this.mRelayBattery = relayBattery;
        this.mRelayTemperatureTen = relayTemperatureTen;
        this.mRelayHumidity = relayHumidity;
        this.mSensorState = sensorState;
        this.mSensorBattery = sensorBattery;
        this.mMacroPanelSafeMode = macroPanelSafeMode;
        this.mSafeRCMode = safeRCMode;
    }
}
