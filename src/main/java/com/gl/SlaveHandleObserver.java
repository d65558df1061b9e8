/*
 * Receives answers about sub-devices behind a hub: records, add, edit and delete results, scan
 * start and scan results, siren sounds, macro panel and safety remote modes, and duration
 * notifications. Every callback starts with a StateType result and the home ID. Some callbacks
 * name the hub by hostId and others name the sub-device by subId.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of SlaveHandle (sub-devices behind a hub).
 */
@SuppressWarnings("all")

public abstract class SlaveHandleObserver {

    public abstract void thinkerSubRecordResp(StateType state, String homeId, int subId, ArrayList<SubRecordInfo> info);

    /**
     * Reports a change on hub hostId, and subId names the sub-device the ActionFullType applied
     * to.
     */
    public abstract void thinkerSubSetResp(StateType state, String homeId, int hostId, ActionFullType action, int subId);

    public abstract void thinkerScanResp(StateType state, String homeId, int hostId, String subType, int scanTime);

    public abstract void thinkerScanResultResp(StateType state, String homeId, int hostId, int subId);

    public abstract void thinkerSirenCheckResp(StateType state, String homeId, int subId, ArrayList<SirenInfo> subRecordInfos);

    public abstract void thinkerSirenSetResp(StateType state, String homeId, int subDeviceId, SirenInfo info);

    public abstract void thinkerMacroPanelCheckResp(StateType state, String homeId, int subId, boolean isAllRCMode, ArrayList<MacroPanelInfo> temSubRecordInfos);

    public abstract void thinkerSafeRcSetResp(StateType state, String homeId, int subDeviceId, boolean isRCMode);

    public abstract void fromDeviceMacroPanelMode(StateType state, String homeId, int subId, boolean isRCMode);

    public abstract void thinkerMacroPanelSetResp(StateType state, String homeId, int subId, MacroPanelInfo info);

    /**
     * Delivers the SlaveDurationNotify list of sub-device subId, while the matching Set callback
     * returns only the ActionFullType.
     */
    public abstract void fromDeviceSlaveDurationNotifyGet(StateType state, String homeId, int subId, ArrayList<SlaveDurationNotify> slaveNotificationList);

    public abstract void fromDeviceSlaveDurationNotifySet(StateType state, String homeId, int subId, ActionFullType action);
}
