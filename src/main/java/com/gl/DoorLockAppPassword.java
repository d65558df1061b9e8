package com.gl;

/**
 * App password of a door lock for one member.
 */
@SuppressWarnings("all")

public final class DoorLockAppPassword {

    //密码ID
    public int mPasswordId;
    //成员账号
    public String mAccount;
    //密码
    public String mPassword;

    public DoorLockAppPassword(int passwordId, String account, String password) {
        this.mPasswordId = passwordId;
        this.mAccount = account;
        this.mPassword = password;
    }
}
