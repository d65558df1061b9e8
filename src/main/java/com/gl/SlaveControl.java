package com.gl;

/**
 * Control requests for sub-devices behind a hub; results arrive as device state changes.
 */
@SuppressWarnings("all")

public abstract class SlaveControl {

    //初始化
    public abstract void init(SlaveControlObserver observer);

    //开关控制
    public abstract byte thinkerCtrlSwitchReq(String userid, int devid, int road, boolean on);

    //窗帘控制
    public abstract byte thinkerCtrlCurtainReq(String userid, int devid, int openRate);

    //调光开关控制
    public abstract byte ctrlLightSwitchReq(String userid, int devid, LightSwitchState state);

    //空调面板控制
    public abstract byte thinkerCtrlAcPanelReq(String userid, int devid, AcPanelStateInfo state);

    //门锁开门
    public abstract byte thinkerCtrlDoorLockReq(String userid, int devid, String password);
}
