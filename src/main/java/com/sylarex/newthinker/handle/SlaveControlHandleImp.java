package com.sylarex.newthinker.handle;

import com.gl.SlaveControlObserver;

/**
 * Observer of the sub-device control handle. Control results come back as device state
 * changes (DeviceHandleImp, "thinkerSubState"), so it receives no callbacks.
 */
public class SlaveControlHandleImp extends SlaveControlObserver {
}
