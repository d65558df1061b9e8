package com.sylarex.newthinker.been;

import android.graphics.drawable.Drawable;

import com.gl.DevConnectState;

/**
 * A device's list icon together with its connection state.
 */
public class DevDrawableAndStateInfo {
    public Drawable devIcon;
    public DevConnectState state;
}
