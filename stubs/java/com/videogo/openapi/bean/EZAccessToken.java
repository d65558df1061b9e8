// Stand-in for the EZVIZ SDK's EZAccessToken: the token of a logged-in EZVIZ account.
package com.videogo.openapi.bean;

public class EZAccessToken {
    private final String accessToken;

    public EZAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
