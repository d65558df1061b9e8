// Stand-in for the EZVIZ demo's ActivityUtils. goToLoginAgain drops the current EZVIZ login and
// would open the EZVIZ account login page; with no EZVIZ cloud or app key here no login can follow,
// so the account stays logged out.
package com.videogo.ui.util;

import android.content.Context;
import android.util.Log;

import com.videogo.openapi.EZOpenSDK;

public class ActivityUtils {
    public static void goToLoginAgain(Context context) {
        EZOpenSDK.getInstance().logout();
        Log.w("ActivityUtils", "EZVIZ login is not available");
    }
}
