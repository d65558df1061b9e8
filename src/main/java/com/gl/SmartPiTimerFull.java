package com.gl;

import java.util.ArrayList;

/**
 * A smart remote timer with its actions.
 */
@SuppressWarnings("all")

public final class SmartPiTimerFull {

    //动作列表
    public ArrayList<SmartPiTimerAction> mActionList;

    public SmartPiTimerFull(ArrayList<SmartPiTimerAction> actionList) {
        this.mActionList = actionList;
    }
}
