/*
 * Bundles every value one login sends: credentials, push tokens, phone and app details, country,
 * and whether to force the login. All fields are public and mutable.
 */
package com.gl;

/**
 * Login request.
 */
@SuppressWarnings("all")

public final class LoginInfo {

    //账号
    public String mAccount;
    //密码
    public String mPassword;
    //验证码
    public String mCode;
    //推送令牌
    public String mDeviceToken;
    //手机系统
    public PhoneSystemType mSystem;
    //公司
    public CompanyType mCompany;
    //强制登录
    public boolean mForce;
    //APP版本
    public String mAppVersion;
    //手机品牌
    public String mBrand;
    //手机型号
    public String mModel;
    //系统版本
    public String mOsVersion;
    //国家码
    public String mCountry;
    //FCM令牌
    public String mFcmToken;

    /**
     * Thirteen values are stored in declaration order with no checks. The many String parameters
     * in a row make argument order easy to swap, so match each call to this order.
     */
    public LoginInfo(String account, String password, String code, String deviceToken, PhoneSystemType system, CompanyType company, boolean force, String appVersion, String brand, String model, String osVersion, String country, String fcmToken) {
        this.mAccount = account;
        this.mPassword = password;
        this.mCode = code;
        this.mDeviceToken = deviceToken;
        this.mSystem = system;
        this.mCompany = company;
        this.mForce = force;
        this.mAppVersion = appVersion;
        this.mBrand = brand;
        this.mModel = model;
        this.mOsVersion = osVersion;
        this.mCountry = country;
        this.mFcmToken = fcmToken;
    }
}
