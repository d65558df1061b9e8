package com.sylarex.newthinker.handle;

import com.gl.AirConHandleObserver;

/**
 * Observer of the central air-conditioner handle. Control results come back as device state
 * changes (DeviceHandleImp, "thinkerSubState"), so it receives no callbacks.
 */
public class AirConHandleImp extends AirConHandleObserver {
}
