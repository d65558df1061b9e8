/*
 * Declares account and user-setting operations and implements them in CppProxy by forwarding each
 * call with the proxy's native handle. These cover accessory data, settings, registration, login
 * and logout, verification codes, password reset, user level, remote session and phone-alarm
 * settings. userAccessoryLoad returns a list and userGetRemoteSession a byte array, both produced
 * natively. init returns nothing, and every other method returns a byte status from native code.
 * init hands a UserHandleObserver to native code. destroy releases the native object at most once,
 * and finalization is the fallback.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("all")

public abstract class UserHandle {

    //初始化
    public abstract void init(UserHandleObserver userHandleObserver);

    //取出配件信息
    public abstract java.util.ArrayList<UserAccessoryInfo> userAccessoryLoad();

    //配件信息获取请求
    public abstract byte userAccessoryGetReq();

    //配件信息编辑请求
    public abstract byte userAccessorySetReq(ActionFullType actionFullType, UserAccessoryInfo userInfo);

    //用户设置信息查询
    public abstract byte userSettingInfoCheckReq();

    //用户设置信息更新请求
    public abstract byte userSettingInfoUpdateReq(UserSettingInfo userInfo);

    //用户注册请求
    public abstract byte userRegister(RegisterInfo registerInfo);

    //用户登录请求
    public abstract byte userLogin(LoginInfo loginInfo);

    //用户退出
    public abstract byte userLogOut(boolean force);

    //获取验证码
    public abstract byte userGetVerifyCode(String account, VerifyCodeActionType actionType, LanguageType language, CompanyType company);

    //校验验证码
    public abstract byte userVerifyVc(String account, int vc, VerifyCodeActionType actionType, CompanyType company);

    //重置密码
    public abstract byte userResetPassword(String account, byte[] password, CompanyType company);

    //用户当前等级
    public abstract byte userGetUserLevel();

    //获取用户远程会话
    public abstract byte[] userGetRemoteSession();

    //获取设备操作权限
    public abstract byte getDevOperationAuthority(String userid, String ownerId);


    //报警电话余额信息
    public abstract byte voiceAlarmBalance(boolean isBalance, int sum, byte count);

    //电话报警总开关
    public abstract byte toServerPhoneAlarmSwitch(String userid, ActionType actionType, boolean enable);

    //电话报警号码查询
    public abstract byte toServerPhoneAlarmPhoneGet(String userid);

    //电话报警号码设置
    public abstract byte toServerPhoneAlarmPhoneSet(String userid, ActionFullType actionFullType, String userPhone, byte[] phoneByte);


    /**
     * State lives in the native object; the proxy keeps only the handle and the destroyed flag.
     */
    public static final class CppProxy extends UserHandle {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction fails on a zero handle, so a proxy always starts with a nonzero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // The atomic getAndSet lets only the first destroy call, repeated or concurrent,
            // invoke nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Releases the native object when the collector finalizes the proxy. It relies on the
         * flag, so an earlier destroy leaves nothing native to do.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void init(UserHandleObserver userHandleObserver) {
            native_init(this.nativeRef, userHandleObserver);
        }
        private native void native_init(long nativeRef, UserHandleObserver userHandleObserver);

        @Override
        public java.util.ArrayList<UserAccessoryInfo> userAccessoryLoad() {
            return native_userAccessoryLoad(this.nativeRef);
        }
        private native java.util.ArrayList<UserAccessoryInfo> native_userAccessoryLoad(long nativeRef);

        @Override
        public byte userAccessoryGetReq() {
            return native_userAccessoryGetReq(this.nativeRef);
        }
        private native byte native_userAccessoryGetReq(long nativeRef);

        @Override
        public byte userAccessorySetReq(ActionFullType actionFullType, UserAccessoryInfo userInfo) {
            return native_userAccessorySetReq(this.nativeRef, actionFullType, userInfo);
        }
        private native byte native_userAccessorySetReq(long nativeRef, ActionFullType actionFullType, UserAccessoryInfo userInfo);

        @Override
        public byte userSettingInfoCheckReq() {
            return native_userSettingInfoCheckReq(this.nativeRef);
        }
        private native byte native_userSettingInfoCheckReq(long nativeRef);

        @Override
        public byte userSettingInfoUpdateReq(UserSettingInfo userInfo) {
            return native_userSettingInfoUpdateReq(this.nativeRef, userInfo);
        }
        private native byte native_userSettingInfoUpdateReq(long nativeRef, UserSettingInfo userInfo);

        @Override
        public byte userRegister(RegisterInfo registerInfo) {
            return native_userRegister(this.nativeRef, registerInfo);
        }
        private native byte native_userRegister(long nativeRef, RegisterInfo registerInfo);

        @Override
        public byte userLogin(LoginInfo loginInfo) {
            return native_userLogin(this.nativeRef, loginInfo);
        }
        private native byte native_userLogin(long nativeRef, LoginInfo loginInfo);

        @Override
        public byte userLogOut(boolean force) {
            return native_userLogOut(this.nativeRef, force);
        }
        private native byte native_userLogOut(long nativeRef, boolean force);

        @Override
        public byte userGetVerifyCode(String account, VerifyCodeActionType actionType, LanguageType language, CompanyType company) {
            return native_userGetVerifyCode(this.nativeRef, account, actionType, language, company);
        }
        private native byte native_userGetVerifyCode(long nativeRef, String account, VerifyCodeActionType actionType, LanguageType language, CompanyType company);

        @Override
        public byte userVerifyVc(String account, int vc, VerifyCodeActionType actionType, CompanyType company) {
            return native_userVerifyVc(this.nativeRef, account, vc, actionType, company);
        }
        private native byte native_userVerifyVc(long nativeRef, String account, int vc, VerifyCodeActionType actionType, CompanyType company);

        @Override
        public byte userResetPassword(String account, byte[] password, CompanyType company) {
            return native_userResetPassword(this.nativeRef, account, password, company);
        }
        private native byte native_userResetPassword(long nativeRef, String account, byte[] password, CompanyType company);

        @Override
        public byte userGetUserLevel() {
            return native_userGetUserLevel(this.nativeRef);
        }
        private native byte native_userGetUserLevel(long nativeRef);

        @Override
        public byte[] userGetRemoteSession() {
            return native_userGetRemoteSession(this.nativeRef);
        }
        private native byte[] native_userGetRemoteSession(long nativeRef);

        @Override
        public byte getDevOperationAuthority(String userid, String ownerId) {
            return native_getDevOperationAuthority(this.nativeRef, userid, ownerId);
        }
        private native byte native_getDevOperationAuthority(long nativeRef, String userid, String ownerId);

        @Override
        public byte voiceAlarmBalance(boolean isBalance, int sum, byte count) {
            return native_voiceAlarmBalance(this.nativeRef, isBalance, sum, count);
        }
        private native byte native_voiceAlarmBalance(long nativeRef, boolean isBalance, int sum, byte count);

        @Override
        public byte toServerPhoneAlarmSwitch(String userid, ActionType actionType, boolean enable) {
            return native_toServerPhoneAlarmSwitch(this.nativeRef, userid, actionType, enable);
        }
        private native byte native_toServerPhoneAlarmSwitch(long nativeRef, String userid, ActionType actionType, boolean enable);

        @Override
        public byte toServerPhoneAlarmPhoneGet(String userid) {
            return native_toServerPhoneAlarmPhoneGet(this.nativeRef, userid);
        }
        private native byte native_toServerPhoneAlarmPhoneGet(long nativeRef, String userid);

        @Override
        public byte toServerPhoneAlarmPhoneSet(String userid, ActionFullType actionFullType, String userPhone, byte[] phoneByte) {
            return native_toServerPhoneAlarmPhoneSet(this.nativeRef, userid, actionFullType, userPhone, phoneByte);
        }
        private native byte native_toServerPhoneAlarmPhoneSet(long nativeRef, String userid, ActionFullType actionFullType, String userPhone, byte[] phoneByte);

        private native void nativeDestroy(long nativeRef);
    }
}
