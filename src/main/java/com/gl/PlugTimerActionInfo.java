/*
 * Pairs a timer action (add, change or delete) with the timer it applies to.
 */
package com.gl;

/**
 * A plug timer request.
 */
@SuppressWarnings("all")

public final class PlugTimerActionInfo {

    //动作
    public PlugTimerAction mAction;
    //定时
    public PlugTimerInfo mTimer;

    public PlugTimerActionInfo(PlugTimerAction action, PlugTimerInfo timer) {
        this.mAction = action;
        // The timer is held by reference.
        this.mTimer = timer;
    }
}
