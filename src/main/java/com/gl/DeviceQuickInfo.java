package com.gl;

/**
 * A quick key of a remote.
 */
@SuppressWarnings("all")

public final class DeviceQuickInfo {

    //设备ID
    public int mDeviceId;
    //顺序
    public byte mOrder;
    //按键
    public byte mKey;

    public DeviceQuickInfo(int deviceId, byte order, byte key) {
        this.mDeviceId = deviceId;
        this.mOrder = order;
        this.mKey = key;
    }
}
