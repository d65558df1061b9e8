/*
 * Forwards remote-key replies from the com.gl library to SoLibraryInit.sendBroadcast. Each call
 * passes the reply state and a short action name, together with either an Intent of extras or a
 * Bundle.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gl.ActionFullType;
import com.gl.RcHandleObserver;
import com.gl.StateType;

public class RcHandleImp extends RcHandleObserver {

    private Context context;

    public RcHandleImp(Context context) {
        this.context = context;
    }

    //遥控按键获取回调
    @Override
    public void thinkerKeyGetResp(StateType type, String deviceId, int keyIndex) {
        Intent intent = new Intent();
        // The deviceId argument is stored under the "homeId" key, and keyIndex under "subId".
        intent.putExtra("homeId", deviceId);
        intent.putExtra("subId", keyIndex);
        SoLibraryInit.sendBroadcast(context, type, "thinkerKeyGet", intent, null);
    }

    @Override
    public void thinkerKeySetResp(StateType type, String deviceId, int keyIndex, ActionFullType actionType, int errCode) {
        Bundle bundle = new Bundle();
        // Only the ordinal of actionType is sent, so receivers rebuild it with
        // ActionFullType.values()[i] and depend on the enum's constant order.
        bundle.putInt("actionType", actionType.ordinal());
        SoLibraryInit.sendBroadcast(context, type, "thinkerKeySet", null, bundle);
    }


    @Override
    public void thinkerChannelCtrlResp(StateType type, String deviceId, int keyIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", deviceId);
        bundle.putInt("subDeviceId", keyIndex);
        SoLibraryInit.sendBroadcast(context, type, "thinkerChannelCtrl", null, bundle);
    }

}
