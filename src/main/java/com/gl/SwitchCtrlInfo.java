package com.gl;

/**
 * Which switch channels an action or condition uses and their states.
 */
@SuppressWarnings("all")

public final class SwitchCtrlInfo {

    //取反
    public boolean mRockBack;
    //控制第一路
    public boolean mACtrl;
    //控制第二路
    public boolean mBCtrl;
    //控制第三路
    public boolean mCCtrl;
    //控制第四路
    public boolean mDCtrl;
    //第一路
    public boolean mAOn;
    //第二路
    public boolean mBOn;
    //第三路
    public boolean mCOn;
    //第四路
    public boolean mDOn;

    public SwitchCtrlInfo(boolean rockBack, boolean aCtrl, boolean bCtrl, boolean cCtrl, boolean dCtrl, boolean aOn, boolean bOn, boolean cOn, boolean dOn) {
        this.mRockBack = rockBack;
        this.mACtrl = aCtrl;
        this.mBCtrl = bCtrl;
        this.mCCtrl = cCtrl;
        this.mDCtrl = dCtrl;
        this.mAOn = aOn;
        this.mBOn = bOn;
        this.mCOn = cOn;
        this.mDOn = dOn;
    }
}
