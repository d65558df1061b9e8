package com.sylarex.newthinker.handle;

import com.gl.ActionHandleObserver;

/**
 * Observer of the action handle. Its methods only read values and answer at once,
 * so it receives no callbacks.
 */
public class ActionHandleImp extends ActionHandleObserver {
}
