package com.gl;

/**
 * Single Wi-Fi devices: colour bulb, curtain, feedback switch and gas guard.
 */
@SuppressWarnings("all")

public abstract class SingleHandle {

    //初始化
    public abstract void init(SingleHandleObserver observer);

    //彩灯状态
    public abstract ColorBulbState getColorBulbState(String userid, int devid);

    //彩灯控制
    public abstract byte colorBulbCtrl(String userid, int devid, ColorBulbState state);

    //WiFi窗帘开合度
    public abstract byte getWifiCurtainState(String userid, int devid);

    //WiFi窗帘控制
    public abstract byte curtainCtrl(String userid, int devid, int openRate);

    //WiFi窗帘停止
    public abstract byte curtainStop(String userid, int devid);

    //WiFi窗帘反转
    public abstract byte curtainRollback(String userid, int devid);

    //反馈开关状态
    public abstract FeedbackSwitchState getFeedbackSwitchState(String userid, int devid);

    //反馈开关控制
    public abstract byte feedbackSwitchCtrl(String userid, int devid, int road, boolean on);

    //燃气卫士状态
    public abstract GasGuardState getGasGuardState(String userid, int devid);

    //燃气阀门控制
    public abstract byte gasGuardCtrl(String userid, int devid, boolean open);
}
