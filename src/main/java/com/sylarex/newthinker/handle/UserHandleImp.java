/*
 * Receives account and alarm-service callbacks from the native library's user observer and
 * rebroadcasts them locally. Login, registration, verify-code and password results are stored in
 * GlobalData and announced with a plain action name that has no suffix and no extras. The
 * phone-alarm, accessory and setting callbacks go through SoLibraryInit.sendBroadcast, so their
 * action names carry a state suffix. Several callbacks are left empty and broadcast nothing.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.ActionType;
import com.gl.GetVerifycodeState;
import com.gl.OperationAuthorityStatus;
import com.gl.RegisterState;
import com.gl.StateType;
import com.gl.UserAccessoryInfo;
import com.gl.UserHandleObserver;
import com.gl.UserLevelInfo;
import com.gl.UserLoginAckInfo;
import com.gl.UserOperateCommonState;
import com.gl.UserSettingInfo;
import com.gl.UserVerifyPasswdvcAckInfo;

import java.util.ArrayList;

public class UserHandleImp extends UserHandleObserver {

	private Context context;

    public UserHandleImp(Context context) {
        this.context = context;
    }

	@Override
	public void onUserRegisterResponse(RegisterState bean) {
		// Receivers of "onUserRegisterResponse" must read the result from
		// GlobalData.registerState, because the intent has no extras.
		GlobalData.registerState = bean;
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onUserRegisterResponse"));
	}

	@Override
	public void onUserGetVcResponse(GetVerifycodeState bean) {
		GlobalData.verifycodeState = bean;
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onUserGetVcResponse"));
	}

    @Override
    public void onUserLoginResponse(UserLoginAckInfo bean) {
        // Reading bean.mStatus means a null login result throws here, before anything is stored or
        // broadcast.
        Log.e("onUserLoginResponse", " state:"+bean.mStatus);
        GlobalData.loginAckInfo = bean;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onUserLoginResponse"));
    }

    @Override
    public void onUserVerifyPasswdvcResponse(UserVerifyPasswdvcAckInfo ackInfo) {
        GlobalData.verifyPasswdvcAckInfo = ackInfo;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onUserVerifyPasswdvcResponse"));
    }

    @Override
    public void onUserResetPaaswdResponse(UserOperateCommonState bean) {
        GlobalData.operateCommonState = bean;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onUserResetPaaswdResponse"));
    }

    /**
     * This and the other empty handlers below send no broadcast, so nothing in the app is told
     * about these events.
     */
    @Override
    public void onUserGetUserLevel(UserLevelInfo levelInfo) {
	}

    @Override
    public void onUserLoginJuantaiResponse(byte result) {
	}

    @Override
    public void onUserLogoutResponse(UserOperateCommonState logoutState) {
	}

    @Override
    public void userNeedGoLoginPage() {
        // Nothing is stored here. Receivers of "needLoginAgain" only get the signal that a new
        // login is needed.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("needLoginAgain"));
    }

    @Override
    public void voiceAlarmBalanceResponse(boolean isCheckRest, byte alarmStatus, byte info, int uid, int response_code) {
        Intent intent = new Intent("voiceAlarmBalanceResponse");
        intent.putExtra("isCheckRest",isCheckRest);
        // The parameters are renamed on the way out: alarmStatus becomes "status", info becomes
        // "chargeType", uid becomes "value" and response_code becomes "consume".
        intent.putExtra("status",alarmStatus);
        intent.putExtra("chargeType",info);
        intent.putExtra("value",uid);
        intent.putExtra("consume",response_code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onGetDevOperationAuthorityResponse(OperationAuthorityStatus status, byte permission_type, byte value) {
	}

    @Override
    public void fromServerPhoneAlarmSwitch(StateType state, String homeId, ActionType action, boolean onOff) {
        Intent intent = new Intent();
        intent.putExtra("homeId",homeId);
        intent.putExtra("action",action.ordinal());
        intent.putExtra("alarmOn",onOff);
        // The action and switch state go in the intent, and the base name gets the state suffix,
        // for example "voicePhoneAlarmSwitchRespOk".
        SoLibraryInit.sendBroadcast(context,state,"voicePhoneAlarmSwitchResp",intent,null);
    }

    @Override
    public void fromServerPhoneAlarmPhoneGet(StateType state, String homeId, ArrayList<String> numList) {
        // The number list is passed only through GlobalData.phoneList. The broadcast carries no
        // homeId.
        GlobalData.phoneList = numList;
        SoLibraryInit.sendBroadcast(context,state,"voiceAlarmPhoneGetResp",null,null);
    }

    @Override
    public void fromServerPhoneAlarmPhoneSet(StateType state, String homeId, ActionFullType action, String num) {
        // Neither the number that was set nor the action type is forwarded, so only the suffixed
        // action name reaches receivers.
        SoLibraryInit.sendBroadcast(context,state,"voiceAlarmDevPhoneSetResp",null,null);
    }

    @Override
    public void userAccessoryGetResp(StateType state) {
        SoLibraryInit.sendBroadcast(context,state,"userAccessoryGet",null,null);
    }

    @Override
    public void userAccessorySetResp(StateType state, ActionFullType action, UserAccessoryInfo setInfo) {
        SoLibraryInit.sendBroadcast(context,state,"userAccessorySet",null,null);
    }

    @Override
    public void userSettingInfoResp(StateType state, ActionType action, UserSettingInfo type) {
	    Intent intent = new Intent();
	    // Only the language ordinal is forwarded. A null setting info or a null mLanguage throws
	    // before the broadcast is sent.
	    intent.putExtra("Language",type.mLanguage.ordinal());
        SoLibraryInit.sendBroadcast(context,state,"userSettingInfo",intent,null);
    }
}
