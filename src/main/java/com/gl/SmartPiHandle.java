package com.gl;

/**
 * Timers of the smart remote (YKB mini).
 */
@SuppressWarnings("all")

public abstract class SmartPiHandle {

    //初始化
    public abstract void init(SmartPiHandleObserver observer);

    //定时列表请求
    public abstract byte toDeviceSmartPiTimerList(String userid, int devid);

    //定时开关或删除
    public abstract byte toDeviceSmartPiTimerSetSimple(String userid, int devid, SingleTimerActionType action, SmartPiTimerSimple timer);

    //定时详情查询
    public abstract byte toDeviceSmartPiTimerDetail(String userid, int devid, int timerId);

    //定时完整设置
    public abstract byte toDeviceSmartPiTimerSet(String userid, int devid, SingleTimerActionType action, SmartPiTimerSimple timer, SmartPiTimerFull full);
}
