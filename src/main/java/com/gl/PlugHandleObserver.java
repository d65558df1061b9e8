/*
 * Abstract callbacks given to PlugHandle.init. Every answer names the home id and device id it
 * concerns, followed by a result object, a list, or raw byte and short values.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of PlugHandle (Wi-Fi plugs).
 */
@SuppressWarnings("all")

public abstract class PlugHandleObserver {

    public abstract void onGetPlugTimerListResponse(String homeId, int devId, ArrayList<PlugTimerInfo> timerAllInfo);

    public abstract void onPlugDelayResponse(String homeId, int devId, PlugDelayActAckInfo delayAckBack);

    public abstract void onPlugTimerActionResponse(String homeId, int devId, PlugTimerActionAckInfo plugTimerActionAckInfo);

    public abstract void onPlugGetActRecord(String homeId, int deviceId, ArrayList<PlugActRecord> actRecords);

    public abstract void onPlugCycleArmSet(String homeId, int devId, PlugCycleArmSetAck cycleArmSetAck);

    public abstract void onPlugCycleArmListGet(String homeId, int devId, ArrayList<PlugCycleArmInfo> cycleArmInfos);

    /**
     * action and result come as raw bytes rather than enums, like the byte action parameter of
     * PlugHandle.plugPushSwitch.
     */
    public abstract void onPlugPushSwitchResponse(String homeId, int deviceId, byte action, byte result);

    public abstract void onPlugDoubleClickResponse(String homeId, int deviceId, byte action, short resault);

    /**
     * The consumption values arrive boxed in an ArrayList<Integer>.
     */
    public abstract void onPlugElectricConsumeCheckResponse(String homeId, int deviceId, byte result, short curMouthSum, byte mouthNum, byte statDate, ArrayList<Integer> vals);
}
