package com.sylarex.newthinker.been;

import com.gl.KeyCtlState;
import com.gl.KeyType;

/**
 * A key of a drawn remote: its key type, label, place and size, the code it sends (-1 for none)
 * and its control state.
 */
public class RcKeyInfo {
    public KeyType mKeyType;
    public String mKeyName;
    public int mKeyX;
    public int mKeyY;
    public int mKeyWidth;
    public int mKeyHeight;
    public int keyCodeType;
    public KeyCtlState mKeyCtlState;

    public RcKeyInfo(KeyType mKeyType, String mKeyName, int mKeyX, int mKeyY, int mKeyWidth, int mKeyHeight,
                     int keyCodeType, KeyCtlState mKeyCtlState) {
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
