/*
 * Receives smart remote timer answers: the timer list, one timer's full actions, and the result of
 * a set or delete. Each answer is led by a StateType result, the home ID and the hub ID.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of SmartPiHandle (smart remote timers).
 */
@SuppressWarnings("all")

public abstract class SmartPiHandleObserver {

    public abstract void fromDeviceSmartPiTimerList(StateType state, String homeId, int hostId, ArrayList<SmartPiTimerSimple> piTimerList);

    public abstract void fromDeviceSmartPiTimerDetail(StateType state, String homeId, int hostId, SmartPiTimerFull timer);

    public abstract void fromDeviceSmartPiTimerSet(StateType state, String homeId, int hostId, SingleTimerActionType action);
}
