package com.gl;

/**
 * Callback of RoomHandle: the native side asks for the default name of a new device.
 */
@SuppressWarnings("all")

public abstract class RoomHandleObserver {

    public abstract String getNewDeviceTypeName(DeviceMainType mainType, int subType);
}
