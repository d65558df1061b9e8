package com.gl;

/**
 * A channel key with its IR code from the code library.
 */
@SuppressWarnings("all")

public final class ChannelCode {

    //按键
    public byte mKey;
    //红外码
    public byte[] mCode;

    public ChannelCode(byte key, byte[] code) {
        this.mKey = key;
        this.mCode = code;
    }
}
