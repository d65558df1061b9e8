/*
 * Receives timer callbacks from the native library's smart-pi observer and rebroadcasts them.
 * Results go into GlobalData first. The ids are packed into a Bundle, and
 * SoLibraryInit.sendBroadcast merges it into a new intent whose action carries a suffix that
 * depends on the state.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiHandleObserver;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.StateType;

import java.util.ArrayList;

public class SmartPiHandleImp extends SmartPiHandleObserver {

	private Context context;

	public SmartPiHandleImp(Context context) {
		this.context = context;
	}

    @Override
    public void fromDeviceSmartPiTimerList(StateType state, String homeId, int hostId, ArrayList<SmartPiTimerSimple> piTimerList) {

        // Receivers of "smartPiTimerListGetOk" read the timer list from here, because the
        // broadcast carries only the ids.
        GlobalData.piTimerList = piTimerList;
        Bundle bundle = new Bundle();
        bundle.putString("homeId",homeId);
        bundle.putInt("deviceId",hostId);
        SoLibraryInit.sendBroadcast(context, state, "smartPiTimerListGet", null, bundle);

    }

    @Override
    public void fromDeviceSmartPiTimerDetail(StateType state, String homeId, int hostId, SmartPiTimerFull timer) {
        GlobalData.smartPiTimerFull = timer;
        Bundle bundle = new Bundle();
        bundle.putString("homeId",homeId);
        bundle.putInt("deviceId",hostId);
        // This reads timer.mActionList.size(), so a null timer or a null action list throws here,
        // and no broadcast is sent.
        Log.e("smartPiTimerDetailGet", "+++++++++++++++" + state+" size:"+timer.mActionList.size() );
        SoLibraryInit.sendBroadcast(context, state, "smartPiTimerDetailGet", null, bundle);
    }

    @Override
    public void fromDeviceSmartPiTimerSet(StateType state, String homeId, int hostId, SingleTimerActionType action) {
        Log.e("DeviceSmartPiTimerSet", "+++++++++++++++" + state );
        Bundle bundle = new Bundle();
        bundle.putString("homeId",homeId);
        bundle.putInt("deviceId",hostId);
        // The action type is sent as an enum ordinal, which receivers map back through
        // SingleTimerActionType.values().
        bundle.putInt("action",action.ordinal());
        SoLibraryInit.sendBroadcast(context, state, "smartPiTimerSet", null, bundle);
    }
}
