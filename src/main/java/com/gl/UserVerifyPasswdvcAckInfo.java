/*
 * Holds the result of checking a verification code: a UserOperateCommonState status and a session
 * as raw bytes.
 */
package com.gl;

/**
 * Answer to a verification-code check.
 */
@SuppressWarnings("all")

public final class UserVerifyPasswdvcAckInfo {

    //结果
    public UserOperateCommonState mStatus;
    //会话
    public byte[] mSession;

    /**
     * Keeps the session array by reference, so getSession returns that same array, not a copy.
     */
    public UserVerifyPasswdvcAckInfo(UserOperateCommonState status, byte[] session) {
        this.mStatus = status;
        this.mSession = session;
    }

    //结果
    public UserOperateCommonState getStatus() {
        return mStatus;
    }

    //会话
    public byte[] getSession() {
        return mSession;
    }
}
