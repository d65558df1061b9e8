/*
 * Wraps the logged-in user's name; getUserName returns the public field as stored.
 */
package com.gl;

/**
 * The logged-in user.
 */
@SuppressWarnings("all")

public final class CurrentUserInfo {

    //用户名
    public String mUserName;

    public CurrentUserInfo(String userName) {
        this.mUserName = userName;
    }

    //用户名
    public String getUserName() {
        return mUserName;
    }
}
