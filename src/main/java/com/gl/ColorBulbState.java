package com.gl;

/**
 * State of a colour bulb or light strip.
 */
@SuppressWarnings("all")

public final class ColorBulbState {

    //开关
    public boolean mOnOff;
    //模式
    public int mMode;
    //白光
    public int mWhite;
    //红
    public int mRed;
    //绿
    public int mGreen;
    //蓝
    public int mBlue;
    //亮度
    public int mBrightness;

    public ColorBulbState(boolean onOff, int mode, int white, int red, int green, int blue, int brightness) {
        this.mOnOff = onOff;
        this.mMode = mode;
        this.mWhite = white;
        this.mRed = red;
        this.mGreen = green;
        this.mBlue = blue;
        this.mBrightness = brightness;
    }
}
