// Stand-in for the native SDK's user handle: accounts of the stand-in cloud (StubCloud): verify
// codes sent by SMS/e-mail into StubCloud.outbox, register, log in/out, reset password, settings,
// alarm phones. Each answer is posted through the app's EventLoop.
package com.gl;

import java.util.ArrayList;

final class StubUserHandle extends UserHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(UserHandleObserver observer) {
        c.userObs = observer;
    }

    @Override
    public ArrayList<UserAccessoryInfo> userAccessoryLoad() {
        return new ArrayList<>();
    }

    @Override
    public byte userAccessoryGetReq() {
        final StateType st = c.user == null ? StateType.FAILED : StateType.OK;
        c.post(() -> c.userObs.userAccessoryGetResp(st));
        return 0;
    }

    @Override
    public byte userAccessorySetReq(final ActionFullType action, final UserAccessoryInfo info) {
        final StateType st = c.user == null ? StateType.FAILED : StateType.OK;
        c.post(() -> c.userObs.userAccessorySetResp(st, action, info));
        return 0;
    }

    @Override
    public byte userSettingInfoCheckReq() {
        StubCloud.Account a = c.user == null ? null : c.accounts.get(c.user);
        final StateType st = a == null ? StateType.FAILED : StateType.OK;
        final UserSettingInfo info = new UserSettingInfo(a == null ? LanguageType.ENGLISH : a.language);
        c.post(() -> c.userObs.userSettingInfoResp(st, ActionType.CHECK, info));
        return 0;
    }

    @Override
    public byte userSettingInfoUpdateReq(final UserSettingInfo info) {
        StubCloud.Account a = c.user == null ? null : c.accounts.get(c.user);
        if (a != null && info != null && info.mLanguage != null) {
            a.language = info.mLanguage;
        }
        final StateType st = a == null || info == null || info.mLanguage == null ? StateType.FAILED : StateType.OK;
        final UserSettingInfo back = new UserSettingInfo(st == StateType.OK ? a.language : LanguageType.ENGLISH);
        c.post(() -> c.userObs.userSettingInfoResp(st, ActionType.SET, back));
        return 0;
    }

    @Override
    public byte userRegister(RegisterInfo info) {
        RegisterState st;
        String account = info.mAccount == null ? "" : info.mAccount.trim();
        Integer code = c.codes.get(VerifyCodeActionType.REGISTER + ":" + account);
        if (account.isEmpty() || info.mPassword == null || info.mPassword.length() < 6 || info.mPassword.length() > 20) {
            st = RegisterState.CONTENT_ERR;
        } else if (c.accounts.containsKey(account)) {
            st = RegisterState.DUPBLE_ERR;
        } else if (info.mType == RegisterType.PHONE && (code == null || code != info.mCode)) {
            st = RegisterState.VCODE_ERR;
        } else {
            StubCloud.Account a = new StubCloud.Account(account, info.mPassword);
            if (info.mLanguage != null) {
                a.language = info.mLanguage;
            }
            c.accounts.put(account, a);
            c.codes.remove(VerifyCodeActionType.REGISTER + ":" + account);
            if (info.mType == RegisterType.EMAIL) {
                c.outbox.add("EMAIL to " + account + ": your account is registered");
            }
            st = RegisterState.OK;
        }
        final RegisterState result = st;
        c.post(() -> c.userObs.onUserRegisterResponse(result));
        return 0;
    }

    @Override
    public byte userLogin(LoginInfo info) {
        StubCloud.Account a = info.mAccount == null ? null : c.accounts.get(info.mAccount.trim());
        UserLoginState st;
        if (a == null) {
            st = UserLoginState.USER_NOT_EXIST;
        } else if (!a.password.equals(info.mPassword)) {
            st = UserLoginState.ERR;
        } else {
            st = UserLoginState.OK;
            c.user = a.name;
            c.session = new byte[16];
            c.random.nextBytes(c.session);
        }
        final UserLoginAckInfo ack = new UserLoginAckInfo(st);
        c.post(() -> c.userObs.onUserLoginResponse(ack));
        if (st == UserLoginState.OK) {
            c.sync();
        }
        return 0;
    }

    @Override
    public byte userLogOut(boolean force) {
        c.user = null;
        c.session = new byte[0];
        c.post(() -> c.userObs.onUserLogoutResponse(UserOperateCommonState.USERCMD_STATE_OK));
        return 0;
    }

    @Override
    public byte userGetVerifyCode(String account, VerifyCodeActionType action, LanguageType language, CompanyType company) {
        if (account == null || account.trim().isEmpty()) {
            return 1;
        }
        account = account.trim();
        boolean exists = c.accounts.containsKey(account);
        GetVerifycodeState st;
        if (action == VerifyCodeActionType.REGISTER && exists) {
            st = GetVerifycodeState.PHONE_ALREADY_RIGESTER;
        } else if ((action == VerifyCodeActionType.GET_PASSWD || action == VerifyCodeActionType.BY_EMAIL) && !exists) {
            st = GetVerifycodeState.PHONE_NOT_RIGESTER;
        } else {
            int code = c.newCode();
            c.codes.put(action + ":" + account, code);
            c.outbox.add((account.contains("@") ? "EMAIL to " : "SMS to ") + account + ": verify code " + code);
            st = GetVerifycodeState.OK;
        }
        final GetVerifycodeState result = st;
        c.post(() -> c.userObs.onUserGetVcResponse(result));
        return 0;
    }

    @Override
    public byte userVerifyVc(String account, int vc, VerifyCodeActionType action, CompanyType company) {
        account = account == null ? "" : account.trim();
        Integer code = c.codes.get(action + ":" + account);
        UserOperateCommonState st;
        byte[] session = new byte[0];
        if (code == null) {
            st = UserOperateCommonState.USERCMD_STATE_SESSION_ERR;
        } else if (code != vc) {
            st = UserOperateCommonState.USERCMD_STATE_ERR;
        } else {
            st = UserOperateCommonState.USERCMD_STATE_OK;
            session = new byte[16];
            c.random.nextBytes(session);
            c.sessions.put(hex(session), account);
        }
        final UserVerifyPasswdvcAckInfo ack = new UserVerifyPasswdvcAckInfo(st, session);
        c.post(() -> c.userObs.onUserVerifyPasswdvcResponse(ack));
        return 0;
    }

    /** The app passes the new password first and the session of the verified code second. */
    @Override
    public byte userResetPassword(String newPassword, byte[] session, CompanyType company) {
        String account = session == null ? null : c.sessions.get(hex(session));
        StubCloud.Account a = account == null ? null : c.accounts.get(account);
        UserOperateCommonState st;
        if (a == null) {
            st = UserOperateCommonState.USERCMD_STATE_SESSION_ERR;
        } else if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 20) {
            st = UserOperateCommonState.USERCMD_STATE_ERR;
        } else {
            a.password = newPassword;
            c.sessions.remove(hex(session));
            c.codes.remove(VerifyCodeActionType.GET_PASSWD + ":" + account);
            st = UserOperateCommonState.USERCMD_STATE_OK;
        }
        final UserOperateCommonState result = st;
        c.post(() -> c.userObs.onUserResetPaaswdResponse(result));
        return 0;
    }

    @Override
    public byte userGetUserLevel() {
        c.post(() -> c.userObs.onUserGetUserLevel(new UserLevelInfo()));
        return 0;
    }

    @Override
    public byte[] userGetRemoteSession() {
        return c.session.clone();
    }

    /** OperationAuthorityStatus has no values to answer with, so the request is refused. */
    @Override
    public byte getDevOperationAuthority(String userid, String ownerId) {
        return 1;
    }

    /** Phone-alarm credit: nothing was ever paid, so the balance and the amount used are 0. */
    @Override
    public byte voiceAlarmBalance(final boolean isBalance, int sum, final byte count) {
        if (c.user == null) {
            return 1;
        }
        c.post(() -> c.userObs.voiceAlarmBalanceResponse(isBalance, (byte) 0, count, 0, 0));
        return 0;
    }

    @Override
    public byte toServerPhoneAlarmSwitch(final String homeId, final ActionType action, boolean enable) {
        final StubCloud.Home h = c.home(homeId);
        if (h != null && action == ActionType.SET && c.isAdmin(h)) {
            h.alarmOn = enable;
        }
        final StateType st = h == null || (action == ActionType.SET && !c.isAdmin(h)) ? StateType.FAILED : StateType.OK;
        final boolean on = h != null && h.alarmOn;
        c.post(() -> c.userObs.fromServerPhoneAlarmSwitch(st, homeId, action, on));
        return 0;
    }

    @Override
    public byte toServerPhoneAlarmPhoneGet(final String homeId) {
        StubCloud.Home h = c.home(homeId);
        final StateType st = h == null ? StateType.FAILED : StateType.OK;
        final ArrayList<String> list = h == null ? new ArrayList<String>() : new ArrayList<>(h.alarmPhones);
        c.post(() -> c.userObs.fromServerPhoneAlarmPhoneGet(st, homeId, list));
        return 0;
    }

    /** Adding a number needs the session of its verified VOICE_ALARM code; delete needs none. */
    @Override
    public byte toServerPhoneAlarmPhoneSet(final String homeId, final ActionFullType action, final String phone, byte[] session) {
        StubCloud.Home h = c.home(homeId);
        StateType st = StateType.FAILED;
        if (h != null && phone != null) {
            if (action == ActionFullType.DELETE) {
                st = h.alarmPhones.remove(phone) ? StateType.OK : StateType.FAILED;
            } else if (!phone.equals(session == null ? null : c.sessions.get(hex(session)))) {
                st = StateType.FAILED;
            } else if (h.alarmPhones.contains(phone)) {
                st = StateType.REPEAT_ERROR;
            } else if (h.alarmPhones.size() >= 5) {
                st = StateType.FULL_ERROR;
            } else {
                h.alarmPhones.add(phone);
                st = StateType.OK;
            }
        }
        final StateType result = st;
        c.post(() -> c.userObs.fromServerPhoneAlarmPhoneSet(result, homeId, action, phone));
        return 0;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
