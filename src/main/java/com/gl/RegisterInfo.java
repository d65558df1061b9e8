/*
 * Carries one registration request: account, password, verification code, language and company,
 * plus whether the account is a phone number or an e-mail address.
 */
package com.gl;

/**
 * Register request.
 */
@SuppressWarnings("all")

public final class RegisterInfo {

    //注册方式
    public RegisterType mType;
    //账号
    public String mAccount;
    //密码
    public String mPassword;
    //验证码
    public int mCode;
    //语言
    public LanguageType mLanguage;
    //公司
    public CompanyType mCompany;

    /**
     * Stores each argument as given, with no checks, so null strings or enums pass through.
     */
    public RegisterInfo(RegisterType type, String account, String password, int code, LanguageType language, CompanyType company) {
        this.mType = type;
        this.mAccount = account;
        this.mPassword = password;
        this.mCode = code;
        this.mLanguage = language;
        this.mCompany = company;
    }
}
