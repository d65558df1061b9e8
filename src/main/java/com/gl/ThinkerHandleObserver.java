/*
 * Receives hub answers to ThinkerHandle requests. The IR, router and calibration callbacks carry
 * the home ID, the device ID and a result value but no StateType. The GSM callbacks lead with a
 * StateType and name the hub by hostId, and of these only the info query returns data.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of ThinkerHandle (hub).
 */
@SuppressWarnings("all")

public abstract class ThinkerHandleObserver {

    public abstract void onSendCodeResponse(String homeId, int deviceId, boolean success);

    public abstract void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String routerInfo);

    public abstract void onThinkerTempAndHumCalibrationResponse(String homeId, int deviceId, GlCalibrationAckInfo info);

    public abstract void onSmartMatchResponse(String homeId, int deviceId, ArrayList<String> matchList);

    /**
     * Reports IR learning for the device with its StudyState, the learned code ID and the code
     * string.
     */
    public abstract void onThinkerStudyResponse(String homeId, int deviceId, StudyState state, int irId, String irCode);

    public abstract void fromDeviceGSMInfoGet(StateType state, String homeId, int hostId, GSMModelInfo info);

    public abstract void fromDeviceGSMModelSet(StateType state, String homeId, int hostId);

    public abstract void fromDeviceGSMCallSet(StateType state, String homeId, int hostId);

    public abstract void fromDeviceGSMSmsSet(StateType state, String homeId, int hostId);

    public abstract void fromDeviceGSMLangSet(StateType state, String homeId, int hostId);
}
