package com.gl;

/**
 * Connection state and firmware of a Wi-Fi device.
 */
@SuppressWarnings("all")

public final class GlDevStateInfo {

    //连接状态
    public DevConnectState mState;
    //IP地址
    public String mIp;
    //MAC地址
    public String mMac;
    //当前版本
    public String mCurVer;
    //最新版本
    public String mLatestVer;

    public GlDevStateInfo(DevConnectState state, String ip, String mac, String curVer, String latestVer) {
        this.mState = state;
        this.mIp = ip;
        this.mMac = mac;
        this.mCurVer = curVer;
        this.mLatestVer = latestVer;
    }
}
