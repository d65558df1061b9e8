package com.gl;

/**
 * Wi-Fi plug requests; answers arrive through PlugHandleObserver.
 */
@SuppressWarnings("all")

public abstract class PlugHandle {

    //初始化
    public abstract void init(PlugHandleObserver observer);

    //取出插座状态
    public abstract PlugCtrlBackInfo getPlugState(String userid, int devid);

    //插座控制
    public abstract byte plugCtrl(String userid, int devid, PlugCtrlState state);

    //定时列表请求
    public abstract byte getPlugTimerList(String userid, int devid);

    //定时设置
    public abstract byte plugTimerAction(String userid, int devid, PlugTimerActionInfo info);

    //延时查询或设置
    public abstract byte plugDelayAct(String userid, int devid, PlugDelayAction action, PlugDelayInfo info);

    //推送开关查询或设置
    public abstract byte plugPushSwitch(String userid, int devid, byte action, byte onOff);

    //双击延时查询/设置
    public abstract byte plugDoubleClick(String userid, int devid, byte action, short time);

    //用电量查询
    public abstract byte plugElectricConsumeCheck(String userid, int devid, byte type, short year, byte month, byte day);
}
