package com.gl;

/**
 * Control-centre requests: multi-light control, linked devices and location alarm state.
 */
@SuppressWarnings("all")

public abstract class CenterHandle {

    //初始化
    public abstract void init(CenterHandleObserver observer);

    //多控列表查询
    public abstract byte deviceLightMultCtrlGetReq(String userid, int devid);

    //多控设置
    public abstract byte deviceLightMultCtrlSetReq(String userid, int devid, ActionFullType action, LightMultCtrlInfo info);

    //查询主机连接的设备
    public abstract byte toDeviceCenterLinkGet(String userid, int devid);

    //定位布防状态查询或设置
    public abstract byte toDeviceLocationState(String userid, LocationStateAction action);

    //关闭报警
    public abstract byte deviceCloseAlarmReq(String userid, int devid);
}
