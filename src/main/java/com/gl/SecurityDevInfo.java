package com.gl;

/**
 * A device armed in a security mode.
 */
@SuppressWarnings("all")

public final class SecurityDevInfo {

    //设备MD5
    public String mMd5;
    //子设备ID
    public int mSubId;

    public SecurityDevInfo(String md5, int subId) {
        this.mMd5 = md5;
        this.mSubId = subId;
    }
}
