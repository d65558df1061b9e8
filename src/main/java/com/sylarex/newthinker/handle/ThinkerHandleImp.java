/*
 * Receives callbacks from the native library's thinker observer and forwards them as local
 * broadcasts. The router, calibration, smart-match and learning responses build their intents
 * directly, so their action names get no state suffix. The GSM callbacks go through
 * SoLibraryInit.sendBroadcast and get a suffix. Calibration and GSM results are stored in
 * GlobalData before broadcasting.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.GSMModelInfo;
import com.gl.GlCalibrationAckInfo;
import com.gl.StateType;
import com.gl.StudyState;
import com.gl.ThinkerHandleObserver;

import java.util.ArrayList;

public class ThinkerHandleImp extends ThinkerHandleObserver {

	private Context context;
	public ThinkerHandleImp(Context context) {
	    this.context = context;
	}

	/**
	 * Send-code responses are not forwarded, so nothing is broadcast for them.
	 */
	@Override
	public void onSendCodeResponse(String homeId, int deviceId, boolean success) {
	}

	@Override
	public void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String routerInfo) {
		Log.e("ThinkerHandleImp", "onThinkerSetRouterInfoResponse: " );
		// The action name is used exactly as written, with no state suffix, because this does not
		// go through SoLibraryInit.sendBroadcast.
		Intent intent = new Intent("onThinkerSetRouterInfoResponse");
		Bundle bundle = new Bundle();
		bundle.putString("homeId",homeId);
		bundle.putInt("deviceId",deviceId);
		bundle.putString("routerInfo",routerInfo);
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	public void onThinkerTempAndHumCalibrationResponse(String homeId, int deviceId, GlCalibrationAckInfo info) {
		// The calibration result is read from GlobalData, because the intent carries only homeId
		// and deviceId.
		GlobalData.glCalibrationAckInfo = info;
		Intent intent = new Intent();
		intent.putExtra("homeId",homeId);
		intent.putExtra("deviceId",deviceId);
		intent.setAction("onThinkerTempAndHumCalibrationResponse");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
    public void onSmartMatchResponse(String homeId,int deviceId,ArrayList<String> matchList) {
        Intent intent = new Intent("onSmartMatchResponse");
		intent.putExtra("homeId",homeId);
		intent.putExtra("deviceId",deviceId);
		// The match list is put in the intent itself, not in GlobalData.
		intent.putStringArrayListExtra("matchList",matchList);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
	@Override
	public void onThinkerStudyResponse(String homeId, int deviceId, StudyState state, int irId, String irCode) {
        // Learning results are dropped when no home is current or when they belong to a different
        // home than the current one.
        if (GlobalData.currentHome == null || !GlobalData.currentHome.mHomeId.equals(homeId)) {// homeID 改变不作提示
            return;
        }
		Log.e("onThinkerStudyResponse", "onThinkerStudyResponse+++++++++++++");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The learning state travels as an ordinal, next to the ir id under "studyType" and the
		// code under "studyData".
		bundle.putInt("studyState", state.ordinal());
		bundle.putInt("studyType", irId);
		bundle.putString("studyData", irCode);
		intent.putExtras(bundle);
		// TIMEOUT and FAILED share the action "onThinkerStudyFiled". Receivers that need to know
		// which one happened must check the "studyState" ordinal.
		switch (state) {
			case TIMEOUT:
			case FAILED:
				intent.setAction("onThinkerStudyFiled");
				break;
			case CANCEL:
				intent.setAction("onThinkerStudyCancel");
				break;
			case SUCCESS:
				intent.setAction("onThinkerStudyResponse");
				break;
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

    @Override
    public void fromDeviceGSMInfoGet(StateType state, String homeId, int hostId, GSMModelInfo info) {
        Bundle bundle = new Bundle();
        // The GSM callbacks use the key "hostId", while the other callbacks in these handlers put
        // the host id under "deviceId".
        bundle.putInt("hostId",hostId);
        bundle.putString("homeId",homeId);
        // The model info is stored before the broadcast goes out, so receivers of
        // "fromDeviceGSMInfoGetOk" can read it.
        GlobalData.gsmModelInfo = info;
		SoLibraryInit.sendBroadcast(context,state,"fromDeviceGSMInfoGet",null,bundle);
    }

    @Override
    public void fromDeviceGSMModelSet(StateType state, String homeId, int hostId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId",hostId);
        bundle.putString("homeId",homeId);
		SoLibraryInit.sendBroadcast(context,state,"fromDeviceGSMModelSet",null,bundle);
    }

    @Override
    public void fromDeviceGSMCallSet(StateType state, String homeId, int hostId) {
		Bundle bundle = new Bundle();
		bundle.putInt("hostId",hostId);
		bundle.putString("homeId",homeId);
        SoLibraryInit.sendBroadcast(context,state,"fromDeviceGSMCallSet",null,bundle);
    }

    @Override
    public void fromDeviceGSMSmsSet(StateType state, String homeId, int hostId) {
        Log.e("fromDeviceGSMSmsSet", " state:"+state);
		Bundle bundle = new Bundle();
		bundle.putInt("hostId",hostId);
		bundle.putString("homeId",homeId);
        SoLibraryInit.sendBroadcast(context,state,"fromDeviceGSMSmsSet",null,bundle);
    }

    @Override
    public void fromDeviceGSMLangSet(StateType state, String homeId, int hostId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId",hostId);
        bundle.putString("homeId",homeId);
        SoLibraryInit.sendBroadcast(context,state,"fromDeviceGSMLangSet",null,bundle);
    }
}
