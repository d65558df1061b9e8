package com.gl;

/**
 * A member of a home.
 */
@SuppressWarnings("all")

public final class MemberInfo {

    //账号
    public String mAccount;
    //备注
    public String mNote;
    //绑定配件
    public String mAccessory;
    //已接受邀请
    public boolean mValid;

    public MemberInfo(String account, String note, String accessory, boolean valid) {
        this.mAccount = account;
        this.mNote = note;
        this.mAccessory = accessory;
        this.mValid = valid;
    }
}
