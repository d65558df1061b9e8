// Stand-in for the XG push SDK's XGPushConfig (com.tencent.android.tpush): debug switch and the
// device token kept by XGPushManager.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static final String PREFS = "xg_push_stand_in";
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    /** The token of the last registration, or "0" before it. */
    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "0");
    }
}
