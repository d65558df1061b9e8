/*
 * Relays macro responses from the native library as broadcasts through
 * SoLibraryInit.sendBroadcast. Each one passes a base name, the StateType and a Bundle that
 * carries at least the homeId. The set and detail responses also store the returned MacroFullInfo
 * in GlobalData.macroFullInfo before broadcasting, so receivers read the macro from there.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.MacroFullInfo;
import com.gl.MacroHandleObserver;
import com.gl.StateType;

public class MacroHandleImp extends MacroHandleObserver {

    private Context context;

    public MacroHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void macroGetResp(StateType stateType, String homeId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "macroGet", null, bundle);
    }

    @Override
    public void macroSetResp(StateType state, String homeId, ActionFullType actionfull, MacroFullInfo macrofullinfo) {
        // The set and detail responses both write this one global, so whichever arrives last wins.
        GlobalData.macroFullInfo = macrofullinfo;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        // ActionFullType is sent as its ordinal, so receivers must decode it in the same enum
        // order.
        bundle.putInt("action", actionfull.ordinal());
        SoLibraryInit.sendBroadcast(context, state, "macroSet", null, bundle);
    }

    @Override
    public void macroDetailResp(StateType state, String homeId, MacroFullInfo macrofullinfo) {
        GlobalData.macroFullInfo = macrofullinfo;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, state, "macroDetail", null, bundle);
    }

    @Override
    public void macroExecuteResp(StateType state, String homeId, int macroId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, state, "macroExecute", null, bundle);
    }

    @Override
    public void macroOrderResp(StateType state, String homeId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, state, "macroOrder", null, bundle);
    }

    @Override
    public void fromDeviceMacroMultiDelete(StateType state, String homeId) {
        Log.e("MacroMultiDelete", "fromDeviceMacroMultiDelete: "+state.name() );
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        SoLibraryInit.sendBroadcast(context, state, "macroMultiDelete", null, bundle);
    }
}
