/*
 * Receives sub-device callbacks from the native library's slave observer and turns each one into a
 * local broadcast. List results are first stored in static GlobalData fields, and only then is the
 * broadcast sent. Receivers therefore read the data from GlobalData, not from the intent. Ids go
 * into intent extras, and SoLibraryInit.sendBroadcast appends a suffix to the base action that
 * depends on the state. The extra keys differ between callbacks, so each receiver must use the
 * exact keys its action carries.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.MacroPanelInfo;
import com.gl.SirenInfo;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveHandleObserver;
import com.gl.StateType;
import com.gl.SubRecordInfo;

import java.util.ArrayList;

public class SlaveHandleImp extends SlaveHandleObserver {

	private static final String TAG = "SlaveHandleImp";
	/**
	 * This is the application context that SoLibraryInit passes in. It is used only as the target
	 * for LocalBroadcastManager.
	 */
	private Context context;

	public SlaveHandleImp(Context context) {
		this.context = context;
	}

	@Override
	public void thinkerSubRecordResp(StateType state, String homeId, int subId, ArrayList<SubRecordInfo> info) {
        // The list reference is stored as is, before the broadcast, so a receiver of
        // "thinkerSubRecordOk" can read it. The next callback replaces it.
        GlobalData.subRecordInfos = info;
		Intent intent = new Intent();
		intent.putExtra("homeId", homeId);
		intent.putExtra("subId", subId);
		SoLibraryInit.sendBroadcast(context, state, "thinkerSubRecord", intent, null);
	}

	@Override
	public void thinkerSubSetResp(StateType state, String homeId, int hostId, ActionFullType action, int subId) {
		Intent intent = new Intent();
		intent.putExtra("homeId", homeId);
		// The enum travels as its ordinal. A receiver rebuilds it with ActionFullType.values()[n],
		// which depends on the enum's declaration order.
		intent.putExtra("action", action.ordinal());
		// The host id goes under "deviceId", and the sub id goes under "subId" here rather than
		// "subDeviceId".
		intent.putExtra("deviceId", hostId);
		intent.putExtra("subId", subId);
		SoLibraryInit.sendBroadcast(context, state, "thinkerSubSet", intent, null);
	}

	@Override
	public void thinkerScanResp(StateType state, String homeId, int hostId, String subType, int scanTime) {
		// Only the action name and state reach receivers. homeId, hostId, subType and scanTime are
		// not forwarded.
		SoLibraryInit.sendBroadcast(context, state, "thinkerScan", null, null);
	}

	@Override
    public void thinkerScanResultResp(StateType state, String homeId, int hostId, int subId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", hostId);
        // The scan result uses "subDeviceId" for the found sub-device, unlike "subId" in the
        // record and set callbacks above.
        intent.putExtra("subDeviceId", subId);
        SoLibraryInit.sendBroadcast(context, state, "thinkerScanResult", intent, null);
    }
	
	@Override
	public void thinkerSirenCheckResp(StateType state, String homeId, int subId, ArrayList<SirenInfo> subRecordInfos) {
        // The list named subRecordInfos holds SirenInfo entries and is stored in sirenInfos, not
        // in subRecordInfos.
        GlobalData.sirenInfos = subRecordInfos;

        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
		intent.putExtra("subDeviceId", subId);
		SoLibraryInit.sendBroadcast(context, state, "thinkerSirenCheck", intent, null);
    }

	@Override
	public void thinkerSirenSetResp(StateType state, String homeId, int subDeviceId, SirenInfo info) {
        Intent intent = new Intent();
		intent.putExtra("homeId", homeId);
		intent.putExtra("subDeviceId", subDeviceId);
		SoLibraryInit.sendBroadcast(context, state, "thinkerSirenSet", intent, null);
    }

	@Override
    public void thinkerMacroPanelCheckResp(StateType state, String homeId, int subId, boolean isAllRCMode, ArrayList<MacroPanelInfo> temSubRecordInfos) {
        GlobalData.panelInfoList = temSubRecordInfos;

		Intent intent = new Intent();
		intent.putExtra("homeId", homeId);
		intent.putExtra("subDeviceId", subId);
		// The all-RC-mode flag is forwarded under the key "needSync".
		intent.putExtra("needSync", isAllRCMode);
		SoLibraryInit.sendBroadcast(context, state, "thinkerMacroPanelCheck", intent, null);
	}

	@Override
	public void thinkerSafeRcSetResp(StateType state, String homeId, int subDeviceId, boolean isRCMode) {
		Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", subDeviceId);
        intent.putExtra("RCMode", isRCMode);
        SoLibraryInit.sendBroadcast(context, state, "thinkerSafeRcSet", intent, null);
	}
	
	/**
	 * The extras are the same as in thinkerSafeRcSetResp, but the base action is different, so
	 * receivers tell the two apart by action name alone.
	 */
	@Override
	public void fromDeviceMacroPanelMode(StateType state, String homeId, int subId, boolean isRCMode) {
		Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", subId);
        intent.putExtra("RCMode", isRCMode);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceMacroPanelMode", intent, null);
	}
	
	@Override
	public void thinkerMacroPanelSetResp(StateType state, String homeId, int subId, MacroPanelInfo info) {
		Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", subId);
        // The returned MacroPanelInfo is not forwarded, so receivers get only the ids.
        SoLibraryInit.sendBroadcast(context, state, "thinkerMacroPanelSet", intent, null);
	}

    @Override
    public void fromDeviceSlaveDurationNotifyGet(StateType state, String homeId, int subId, ArrayList<SlaveDurationNotify> slaveNotificationList) {
        // The list is stored before the broadcast, as in the other list results. The base action
        // has no "thinker" prefix, so the OK action is "SlaveDurationNotifyGetOk".
        GlobalData.slaveNotificationList = slaveNotificationList;

        Intent intent = new Intent();
        intent.putExtra("homeId",homeId);
        intent.putExtra("subDeviceId",subId);
        SoLibraryInit.sendBroadcast(context,state,"SlaveDurationNotifyGet",intent,null);
    }

    @Override
    public void fromDeviceSlaveDurationNotifySet(StateType state, String homeId, int subId, ActionFullType action) {
        // This logs at error level on every call, whatever the state.
        Log.e(TAG, "rightClick fromDeviceSlaveDurationNotifySet: ");
        Intent intent = new Intent();
        intent.putExtra("homeId",homeId);
        intent.putExtra("subDeviceId",subId);
        SoLibraryInit.sendBroadcast(context,state,"SlaveDurationNotifySet",intent,null);
    }
}
