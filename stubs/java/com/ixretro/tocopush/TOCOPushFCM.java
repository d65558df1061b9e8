// Stand-in for the doorbell library's FCM push client (one per project name and token); see
// TOCOPush.
package com.ixretro.tocopush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TOCOPushFCM extends TOCOPush {
    private static final Map<String, TOCOPushFCM> INSTANCES = new HashMap<>();

    public static synchronized TOCOPushFCM getFCMInstance(Context context, String projectName, String token) {
        String key = projectName + "/" + token;
        TOCOPushFCM push = INSTANCES.get(key);
        if (push == null) {
            push = new TOCOPushFCM();
            INSTANCES.put(key, push);
        }
        return push;
    }
}
