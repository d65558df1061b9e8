package com.gl;

/**
 * A quick button of the home page: a device or a scene.
 */
@SuppressWarnings("all")

public final class HomeQuickInfo {

    //类型
    public HomeQuickType mType;
    //设备ID
    public int mDeviceId;
    //场景ID
    public int mMacroId;

    public HomeQuickInfo(HomeQuickType type, int deviceId, int macroId) {
        this.mType = type;
        this.mDeviceId = deviceId;
        this.mMacroId = macroId;
    }
}
