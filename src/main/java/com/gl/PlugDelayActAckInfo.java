/*
 * Answer to a delay check or set: the action it answers plus the per-socket delay entries.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Answer to a plug delay request.
 */
@SuppressWarnings("all")

public final class PlugDelayActAckInfo {

    //动作
    public PlugDelayAction mPlugAction;
    //各路延时
    public ArrayList<PlugDelayInfo> mPlugAllState;

    public PlugDelayActAckInfo(PlugDelayAction plugAction, ArrayList<PlugDelayInfo> plugAllState) {
        this.mPlugAction = plugAction;
        // The list is kept by reference.
        this.mPlugAllState = plugAllState;
    }
}
