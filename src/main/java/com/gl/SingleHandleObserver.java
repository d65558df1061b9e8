/*
 * Receives timer answers for single Wi-Fi devices. The curtain, the colour bulb and the feedback
 * switch each get a pair of callbacks: a List callback that carries the device's timers, and a Set
 * callback that carries the ActionFullType of a timer change. Every callback begins with a
 * StateType result, the home ID and the device ID.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of SingleHandle: timer lists and timer settings of single Wi-Fi devices.
 */
@SuppressWarnings("all")

public abstract class SingleHandleObserver {

    public abstract void fromDeviceWifiCurtainTimerList(StateType type, String homeId, int deviceId, ArrayList<SingleSmartTimer> timerList);

    public abstract void fromDeviceWifiCurtainTimerSet(StateType type, String homeId, int deviceId, ActionFullType actionFullType);

    public abstract void fromDeviceColorBulbTimerList(StateType type, String homeId, int deviceId, ArrayList<SingleSmartTimer> timerList);

    public abstract void fromDeviceColorBulbTimerSet(StateType type, String homeId, int deviceId, ActionFullType actionFullType);

    public abstract void fromDeviceFeedbackSwitchTimerList(StateType type, String homeId, int deviceId, ArrayList<SingleSmartTimer> timerList);

    public abstract void fromDeviceFeedbackSwitchTimerSet(StateType type, String homeId, int deviceId, ActionFullType actionFullType);
}
