/*
 * Builds the phone id once per process, under a class lock, and keeps it in a static field. A
 * value saved in preferences wins over everything else. Without one, the id is derived from
 * ANDROID_ID, or made random, and then saved.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A stable id for this phone: derived from ANDROID_ID, or random when that is missing or the
 * known shared value, and kept in preferences so it stays the same.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Static, so every instance reports the same value.
     */
    private static UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            // The second null check stops two threads that both passed the first one from building
            // two ids.
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, 0);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                            // A name-based UUID, so the same ANDROID_ID always gives the same id.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
                        } else {
                            uuid = UUID.randomUUID();
                        }
                        // Saving matters most for the random case, which would otherwise change on
                        // every launch.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    /**
     * Valid only after a constructor has run.
     */
    public String getUuid() {
        return uuid.toString();
    }
}
