package com.gl;

import java.util.ArrayList;

/**
 * Settings of a security mode: armed devices and actions.
 */
@SuppressWarnings("all")

public final class SecurityModeInfo {

    //模式
    public SecurityModeType mMode;
    //布防设备
    public ArrayList<SecurityDevInfo> mDevices;
    //联动动作
    public ArrayList<ActionInfo> mActions;

    public SecurityModeInfo(SecurityModeType mode, ArrayList<SecurityDevInfo> devices, ArrayList<ActionInfo> actions) {
        this.mMode = mode;
        this.mDevices = devices;
        this.mActions = actions;
    }
}
