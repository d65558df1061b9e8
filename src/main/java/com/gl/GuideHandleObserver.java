package com.gl;

/**
 * Callback of GuideHandle: a device found on the LAN.
 */
@SuppressWarnings("all")

public abstract class GuideHandleObserver {

    public abstract void deviceDiscoverNewResp(DiscoverDeviceInfo discoverDeviceInfo);
}
