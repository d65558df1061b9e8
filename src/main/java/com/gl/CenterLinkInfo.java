package com.gl;

/**
 * A device connected to the control centre.
 */
@SuppressWarnings("all")

public final class CenterLinkInfo {

    //设备MD5
    public String mMd5;
    //摄像头UID
    public String mUID;
    //IP地址
    public String mIp;

    public CenterLinkInfo(String md5, String uID, String ip) {
        this.mMd5 = md5;
        this.mUID = uID;
        this.mIp = ip;
    }
}
