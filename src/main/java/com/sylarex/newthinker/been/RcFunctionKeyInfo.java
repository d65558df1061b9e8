package com.sylarex.newthinker.been;

import com.gl.KeyCtlState;

/**
 * A function key (channel list, number pad) of a drawn remote: its type, label, place and size,
 * its key code (-1 for none) and its control state.
 */
public class RcFunctionKeyInfo {
    public FunctionKeyType mKeyType;
    public String mKeyName;
    public int mKeyX;
    public int mKeyY;
    public int mKeyWidth;
    public int mKeyHeight;
    public int keyCodeType;
    public KeyCtlState mKeyCtlState;

    public RcFunctionKeyInfo(FunctionKeyType mKeyType, String mKeyName, int mKeyX, int mKeyY, int mKeyWidth,
                             int mKeyHeight, int keyCodeType, KeyCtlState mKeyCtlState) {
        this.mKeyType = mKeyType;
        this.mKeyName = mKeyName;
        this.mKeyX = mKeyX;
        this.mKeyY = mKeyY;
        this.mKeyWidth = mKeyWidth;
        this.mKeyHeight = mKeyHeight;
        this.keyCodeType = keyCodeType;
        this.mKeyCtlState = mKeyCtlState;
    }
}
