// Stand-in for the EZVIZ open SDK. No EZVIZ cloud here and no app key, so no account can log in:
// the access token stays null and every cloud call fails with a BaseException ("not logged in")
// (a logged-in account would have no devices); a player reports a failed start (see EZPlayer).
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.Collections;
import java.util.List;

public class EZOpenSDK {
    static final int ERROR_NOT_LOGGED_IN = -1;
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private EZAccessToken token;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public EZAccessToken getEZAccessToken() {
        return token;
    }

    public void logout() {
        token = null;
    }

    private void requireLogin() throws BaseException {
        if (token == null) throw new BaseException("not logged in to EZVIZ", ERROR_NOT_LOGGED_IN);
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        requireLogin();
        return Collections.emptyList();
    }

    public List<EZDeviceInfo> getSharedDeviceList(int pageIndex, int pageSize) throws BaseException {
        requireLogin();
        return Collections.emptyList();
    }

    public boolean setDeviceName(String deviceSerial, String deviceName) throws BaseException {
        requireLogin();
        return false;
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        requireLogin();
        return false;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        requireLogin();
        return false;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer();
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer();
    }
}
