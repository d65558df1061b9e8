/*
 * Describes one device found by a LAN search, with mDiscoverEnum telling its binding or firmware
 * case; DeviceHandleObserver.deviceHomeSetResp hands one back.
 */
package com.gl;

/**
 * A device found on the LAN.
 */
@SuppressWarnings("all")

public final class DiscoverDeviceInfo {

    //设备名称
    public String mName;
    //设备类型
    public GlDevType mType;
    //设备MD5
    public String mMd5;
    //IP地址
    public String mIp;
    //令牌
    public short mToken;
    //发现结果
    public DiscoverType mDiscoverEnum;

    public DiscoverDeviceInfo(String name, GlDevType type, String md5, String ip, short token, DiscoverType discoverEnum) {
        this.mName = name;
        this.mType = type;
        this.mMd5 = md5;
        this.mIp = ip;
        // The token is a short, so it holds -32768 to 32767.
        this.mToken = token;
        this.mDiscoverEnum = discoverEnum;
    }

    //设备名称
    public String getName() {
        return mName;
    }
}
