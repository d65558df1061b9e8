package com.sylarex.newthinker.been;

/**
 * Remote keys that open a panel instead of sending a code: the channel list and the number pad.
 */
public enum FunctionKeyType {
    CTL_CHANNEL,
    CTL_NUM
}
