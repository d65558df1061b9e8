/*
 * Receives account and user-setting answers: register, verification code, login, password check
 * and reset, user level, logout, voice alarm balance, device authority, phone alarm switch and
 * numbers, accessories and settings. Account callbacks pass a state enum or an answer object, and
 * server setting callbacks lead with a StateType and echo the action.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of UserHandle (account, settings, alarm phone).
 */
@SuppressWarnings("all")

public abstract class UserHandleObserver {

    public abstract void onUserRegisterResponse(RegisterState bean);

    public abstract void onUserGetVcResponse(GetVerifycodeState bean);

    public abstract void onUserLoginResponse(UserLoginAckInfo bean);

    public abstract void onUserVerifyPasswdvcResponse(UserVerifyPasswdvcAckInfo ackInfo);

    public abstract void onUserResetPaaswdResponse(UserOperateCommonState bean);

    public abstract void onUserGetUserLevel(UserLevelInfo levelInfo);

    public abstract void onUserLoginJuantaiResponse(byte result);

    public abstract void onUserLogoutResponse(UserOperateCommonState logoutState);

    /**
     * Takes no arguments and only signals that the login page must be shown.
     */
    public abstract void userNeedGoLoginPage();

    public abstract void voiceAlarmBalanceResponse(boolean isCheckRest, byte alarmStatus, byte info, int uid, int response_code);

    public abstract void onGetDevOperationAuthorityResponse(OperationAuthorityStatus status, byte permission_type, byte value);

    public abstract void fromServerPhoneAlarmSwitch(StateType state, String homeId, ActionType action, boolean onOff);

    public abstract void fromServerPhoneAlarmPhoneGet(StateType state, String homeId, ArrayList<String> numList);

    /**
     * Echoes the ActionFullType and the single number the set request touched, while the Get
     * callback returns the whole number list.
     */
    public abstract void fromServerPhoneAlarmPhoneSet(StateType state, String homeId, ActionFullType action, String num);

    public abstract void userAccessoryGetResp(StateType state);

    public abstract void userAccessorySetResp(StateType state, ActionFullType action, UserAccessoryInfo setInfo);

    public abstract void userSettingInfoResp(StateType state, ActionType action, UserSettingInfo type);
}
