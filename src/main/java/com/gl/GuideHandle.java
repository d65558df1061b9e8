package com.gl;

/**
 * LAN discovery and first set-up of devices; found devices arrive through
 * GuideHandleObserver.deviceDiscoverNewResp.
 */
@SuppressWarnings("all")

public abstract class GuideHandle {

    //初始化
    public abstract void init(GuideHandleObserver observer);

    //开始局域网搜索设备
    public abstract byte startDiscoverDevice(String userid);

    //停止搜索设备
    public abstract byte stopDiscoverDevice();

    //向指定IP发送搜索
    public abstract byte glSentDiscoverToIp(int ip);

    //设置主机路由信息
    public abstract byte setThinkerRouterInfo(DiscoverDeviceInfo deviceInfo, String routerInfo);

    //设备进入升级
    public abstract byte deviceGoUpdate(DiscoverDeviceInfo deviceInfo);
}
