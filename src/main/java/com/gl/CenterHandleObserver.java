/*
 * Declares the callbacks the native side makes for CenterHandle requests; most carry a StateType
 * result with the home ID, and list answers arrive as whole ArrayLists.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of CenterHandle: alarms, multi-light control, location alarm state and linked devices.
 */
@SuppressWarnings("all")

public abstract class CenterHandleObserver {

    public abstract void deviceCloseAlarmResp(StateType stateType, String homeId, int deviceId);

    /**
     * Unlike the other callbacks, this one carries no StateType.
     */
    public abstract void onThinkerShowAlarmResponse(String homeId, int deviceId);

    public abstract void deviceLightMultCtrlGetResp(StateType state, String homeId, int deviceId, ArrayList<LightMultCtrlInfo> lightMutiCtrlInfos);

    public abstract void deviceLightMultCtrlSetResp(StateType state, String homeId, int deviceId, ActionFullType actionFullType, LightMultCtrlInfo lightMultCtrlInfo);

    /**
     * Hands back the LocationStateAction with the autoAlarm flag and the per-part states, so one
     * callback can answer more than one kind of request.
     */
    public abstract void fromDeviceLocationState(StateType state, String homeId, LocationStateAction action, boolean autoAlarm, ArrayList<LocationPartState> states);

    public abstract void fromDeviceCenterLinkGet(StateType state, String homeId, int deviceId, ArrayList<CenterLinkInfo> centerLinkInfos);
}
