// Stand-in for the EZVIZ demo app's EzvizApplication: holds the EZVIZ app key (none is configured
// here, so it is empty) and hands out the open SDK.
package com.videogo;

import android.app.Application;

import com.videogo.openapi.EZOpenSDK;

public class EzvizApplication extends Application {
    public static String AppKey = "";

    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }
}
