/*
 * Callbacks the app implements to receive debug output. These are log lines per module, as
 * strings, and the results of the network tests that DebugHandle starts. The device list result
 * carries an error code, a device type and a count. The other test results carry a list of IP
 * address strings or a list of DebugDevInfo entries.
 */
package com.gl;

import java.util.ArrayList;

@SuppressWarnings("all")

public abstract class DebugHandleObserver {

    //输出Network模块的分行log
    public abstract void onDebugNetworkLogResponse(String log);

    //输出Security，User，Database，Device几个模块的分行log
    public abstract void onDebugSecurityLogResponse(String log);
    public abstract void onDebugUserLogResponse(String log);
    public abstract void onDebugDatabaseLogResponse(String log);
    public abstract void onDebugDeviceLogResponse(String log);

    //输出Macro，Link几个模块的分行log
    public abstract void onDebugMacroLogResponse(String log);
    public abstract void onDebugLinkLogResponse(String log);

    //输出分行log
    public abstract void onDebugLogOutputResponse(String log);


    //device list测试完成后返回获取到的设备数目
    public abstract void onNetworkDeviceListResponse(byte errcode, byte deviceType, int deviceNum);

    //local discover设备测试返回的设备列表
    public abstract void onNetworkLocalDiscoverResponse(java.util.ArrayList<String> ipAddr);

    //remote connect设备测试返回的设备列表
    public abstract void onNetworkRemoteConnectResponse(java.util.ArrayList<DebugDevInfo> devInfo);

    //keep alive设备测试返回的设备列表
    public abstract void onNetworkKeepAliveResponse(java.util.ArrayList<DebugDevInfo> devInfo);
}
