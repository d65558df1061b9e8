/*
 * Forwards the server's part-home set result as a local "fromServerPartsHomeSet" broadcast. The
 * StateType is sent as its ordinal under "state", not folded into the action name.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.gl.LocationHandleObserver;
import com.gl.StateType;

public class LocationHandleImp extends LocationHandleObserver {

    private Context context;

    public LocationHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void fromServerPartsHomeSet(StateType type) {
        Intent intent = new Intent("fromServerPartsHomeSet");
        intent.putExtra("state", type.ordinal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
