// Stand-in for the JD Play SDK's JdDeviceManager. No speakers on a LAN here: a speaker the app asks
// about by its uuid counts as found (the app only asks about the speakers of its home) and its state
// (name, mode, Bluetooth, LED, alarms) is kept in memory. The first speaker found is the current one
// until selectDevice picks another; the presenters act on the current speaker and answer on the
// main thread.
package com.judian.support.jdplay.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdDeviceManager {
    public static class Speaker {
        public final JdDeviceInfo info;
        public String mode = "switchmode_wifi";
        public String btName;
        public String btPwd = "";
        public int ledBright = 50;
        public boolean ledNightMode;
        public final List<AlarmEntity> alarms = new ArrayList<>();

        Speaker(String uuid) {
            info = new JdDeviceInfo(uuid);
            btName = uuid;
        }
    }

    private static JdDeviceManager instance;
    private final Map<String, Speaker> speakers = new HashMap<>();
    private Speaker current;

    public static synchronized JdDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new JdDeviceManager();
        }
        return instance;
    }

    public synchronized JdDeviceInfo queryDeviceByUuid(String uuid) {
        return uuid == null || uuid.isEmpty() ? null : speaker(uuid).info;
    }

    public synchronized void selectDevice(String uuid) {
        if (uuid != null && !uuid.isEmpty()) {
            current = speaker(uuid);
        }
    }

    public synchronized Speaker currentSpeaker() {
        return current;
    }

    private Speaker speaker(String uuid) {
        Speaker s = speakers.get(uuid);
        if (s == null) {
            s = new Speaker(uuid);
            speakers.put(uuid, s);
            if (current == null) {
                current = s;
            }
        }
        return s;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
