// Stand-in for the doorbell push library's SharedUtils: values the library keeps in its own
// preferences (e.g. "FCM_TOKEN", which only an FCM registration would write); "" when unset.
package com.ixretro.pushlibrary;

import android.content.Context;

public class SharedUtils {
    public static String getString(Context context, String key) {
        return context.getSharedPreferences("toco_push", Context.MODE_PRIVATE).getString(key, "");
    }
}
