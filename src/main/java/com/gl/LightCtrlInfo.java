package com.gl;

/**
 * One switch in a multi-control group and the channels it controls.
 */
@SuppressWarnings("all")

public final class LightCtrlInfo {

    //设备MD5
    public String mMd5;
    //子设备ID
    public int mSubId;
    //第一路
    public boolean mACtrl;
    //第二路
    public boolean mBCtrl;
    //第三路
    public boolean mCCtrl;
    //第四路
    public boolean mDCtrl;

    public LightCtrlInfo(String md5, int subId, boolean aCtrl, boolean bCtrl, boolean cCtrl, boolean dCtrl) {
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mACtrl = aCtrl;
        this.mBCtrl = bCtrl;
        this.mCCtrl = cCtrl;
        this.mDCtrl = dCtrl;
    }
}
