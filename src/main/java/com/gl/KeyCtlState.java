package com.gl;

/**
 * Control state of a remote key.
 */
@SuppressWarnings("all")

public enum KeyCtlState {
    /** 无 */
    CTL_STATE_NOTHING;
}
