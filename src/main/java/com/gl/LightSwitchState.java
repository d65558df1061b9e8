package com.gl;

/**
 * State or command of a dimmer switch.
 */
@SuppressWarnings("all")

public final class LightSwitchState {

    //是否控制开关
    public boolean mCtrlOnOff;
    //开关
    public boolean mOnOff;
    //亮度
    public int mLight;

    public LightSwitchState(boolean ctrlOnOff, boolean onOff, int light) {
        this.mCtrlOnOff = ctrlOnOff;
        this.mOnOff = onOff;
        this.mLight = light;
    }
}
