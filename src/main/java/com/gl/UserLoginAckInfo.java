package com.gl;

/**
 * Answer to a login.
 */
@SuppressWarnings("all")

public final class UserLoginAckInfo {

    //结果
    public UserLoginState mStatus;

    public UserLoginAckInfo(UserLoginState status) {
        this.mStatus = status;
    }

    //结果
    public UserLoginState getStatus() {
        return mStatus;
    }
}
