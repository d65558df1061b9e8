// Stand-in for the doorbell library's DPS push client (one per process); see TOCOPush.
package com.ixretro.tocopush;

import android.content.Context;

public class TOCOPushDPS extends TOCOPush {
    private static TOCOPushDPS instance;

    public static synchronized TOCOPushDPS getDPSInstance(Context context) {
        if (instance == null) {
            instance = new TOCOPushDPS();
        }
        return instance;
    }
}
