package com.sylarex.newthinker.handle;

import com.gl.ConditionHandleObserver;

/**
 * Observer of the condition handle. Its methods only read values and answer at once,
 * so it receives no callbacks.
 */
public class ConditionHandleImp extends ConditionHandleObserver {
}
