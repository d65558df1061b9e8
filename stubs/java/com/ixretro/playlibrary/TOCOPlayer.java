// Stand-in for the doorbell player library (TOCOPlayer). No doorbell here: doorbells are kept in
// memory by DID. TOCO_SetWifiConfig sets one up (the doorbell gets a new DID and takes the admin
// password, time zone, Wi-Fi and the account that set it up); TOCO_Connect opens a player on a
// doorbell (one first seen through a connect takes that password) and checks the password, which
// is the admin password or that account (the app's screens connect with the home admin's
// account); configs are read and written as the doorbell's JSON. The Wi-Fi list is what the phone's Wi-Fi scan sees around the doorbell. A
// doorbell set up here holds an SD card (one first seen through a connect holds none): each event it raises
// (recordEvent: a call or motion, as its push message tells) is kept as a clip of its record time ("rec_on"
// seconds) under the day and time of its own time zone ("tz"), folders "yyyyMMdd" oldest first, files
// "HHmmss"; playing one reports its first frame to the player's screen (gotIFrameCallback).
package com.ixretro.playlibrary;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

public class TOCOPlayer {
    public enum DEVICETYPE {
        DeviceType_low_battery, DeviceType_pir_on, DeviceType_intercom_volume, DeviceType_ring_volume,
        DeviceType_rec_on, DeviceType_sd_format, DeviceType_led_on, DeviceType_low_power_mode, DeviceType_tz
    }

    public enum DEV_LANG_TYPE {DEV_LANG_CN_SIM, DEVICE_LANG_CN_TRAN, DEVICE_LANG_EN}

    private static class Bell {
        final JSONObject config = new JSONObject();
        final TreeMap<String, JSONArray> recordings = new TreeMap<>();
        String adminPwd;
        String user;
    }

    /** SD card of a doorbell set up here, and what a second of recording takes on it, in KB. */
    private static final long SD_KB = 8L << 20, KB_PER_SECOND = 128;
    private static final Map<String, Bell> BELLS = new HashMap<>();
    private static final Map<Integer, Bell> PLAYERS = new HashMap<>();
    private static final Map<Integer, Context> SCREENS = new HashMap<>();
    private static int nextHandle = 1;

    private static Bell newBell(String did, String adminPwd, String tz, long sdKB) {
        Bell bell = new Bell();
        bell.adminPwd = adminPwd;
        try {
            bell.config.put("sw_ver", "1.0.0").put("mcu_ver", "1.0.0").put("mac", "")
                    .put("low_power_mode", false).put("led_on", true).put("pir_on", 1).put("ring_volume", 5)
                    .put("intercom_volume", 5).put("tz", tz).put("rec_on", 10).put("sd_total", sdKB).put("sd_used", 0)
                    .put("low_battery", new JSONObject().put("status", 1).put("percent", 100));
        } catch (Exception ignored) {
        }
        BELLS.put(did, bell);
        return bell;
    }

    private static int write(String text, byte[] out) {
        byte[] b = text.getBytes();
        if (b.length > out.length) {
            return -1;
        }
        System.arraycopy(b, 0, out, 0, b.length);
        return 0;
    }

    public static int TOCO_GetWifiList(byte[] out) {
        JSONArray list = new JSONArray();
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (ScanResult r : wifi.getScanResults()) {
                if (!TextUtils.isEmpty(r.SSID) && !r.SSID.startsWith("tosee_") && seen.add(r.SSID)) {
                    list.put(new JSONObject().put("ssid", r.SSID));
                }
            }
            return write(new JSONObject().put("wifi_list", list).toString(), out);
        } catch (Exception e) {
            return -1;
        }
    }

    public static synchronized int TOCO_SetWifiConfig(String ssid, String pwd, String adminPwd, String user,
                                                      String timeZone, DEV_LANG_TYPE lang, byte[] out) {
        if (TextUtils.isEmpty(ssid)) {
            return -1;
        }
        String did = "TOCO-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        newBell(did, adminPwd, timeZone, SD_KB).user = user;
        try {
            return write(new JSONObject().put("did", did).put("type", 1).put("sub_chan", 0).toString(), out);
        } catch (Exception e) {
            return -1;
        }
    }

    public static synchronized int TOCO_CreatePlayer(Context context) {
        PLAYERS.put(nextHandle, null);
        SCREENS.put(nextHandle, context);
        return nextHandle++;
    }

    public static synchronized int TOCO_DestroyPlayer(int handle) {
        SCREENS.remove(handle);
        return PLAYERS.remove(handle) == null ? -1 : 0;
    }

    public static synchronized int TOCO_Connect(int handle, String did, String server, String pwd, String version,
                                                String user, String extra) {
        if (!PLAYERS.containsKey(handle) || TextUtils.isEmpty(did)) {
            return -1;
        }
        Bell bell = BELLS.containsKey(did) ? BELLS.get(did) : newBell(did, pwd, "", 0);
        if (!TextUtils.equals(bell.adminPwd, pwd) && (bell.user == null || !TextUtils.equals(bell.user, pwd))) {
            return -2;
        }
        PLAYERS.put(handle, bell);
        return 0;
    }

    public static synchronized int TOCO_DisConnect(int handle) {
        if (PLAYERS.get(handle) == null) {
            return -1;
        }
        PLAYERS.put(handle, null);
        return 0;
    }

    public static synchronized int TOCO_ConnectBreak(int handle) {
        if (!PLAYERS.containsKey(handle)) {
            return -1;
        }
        PLAYERS.put(handle, null);
        return 0;
    }

    public static synchronized int TOCO_GetAllConfigs(int handle, byte[] out) {
        Bell bell = PLAYERS.get(handle);
        return bell == null ? -1 : write(bell.config.toString(), out);
    }

    public static synchronized int TOCO_GetConfig(int handle, DEVICETYPE type, byte[] out) {
        Bell bell = PLAYERS.get(handle);
        Object value = bell == null ? null : bell.config.opt(type.name().substring("DeviceType_".length()));
        return value == null ? -1 : write(value.toString(), out);
    }

    public static synchronized int TOCO_SetConfig(int handle, String value, int type) {
        Bell bell = PLAYERS.get(handle);
        if (bell == null || type < 0 || type >= DEVICETYPE.values().length) {
            return -1;
        }
        DEVICETYPE t = DEVICETYPE.values()[type];
        String key = t.name().substring("DeviceType_".length());
        try {
            switch (t) {
                case DeviceType_low_battery:
                    return -1;
                case DeviceType_sd_format:
                    bell.recordings.clear();
                    bell.config.put("sd_used", 0);
                    break;
                case DeviceType_led_on:
                case DeviceType_low_power_mode:
                    bell.config.put(key, "1".equals(value));
                    break;
                case DeviceType_tz:
                    bell.config.put(key, value);
                    break;
                default:
                    bell.config.put(key, Integer.parseInt(value.trim()));
                    break;
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The doorbell raised an event (push mode 1 call, 2 or 3 motion): it records a clip if it holds an SD card. */
    public static synchronized void recordEvent(String did, int mode) {
        Bell bell = BELLS.get(did);
        if (bell == null || bell.config.optLong("sd_total") == 0 || mode < 1 || mode > 3) {
            return;
        }
        TimeZone tz = TimeZone.getTimeZone(bell.config.optString("tz"));
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US), time = new SimpleDateFormat("HHmmss", Locale.US);
        day.setTimeZone(tz);
        time.setTimeZone(tz);
        Date now = new Date();
        int seconds = bell.config.optInt("rec_on", 10);
        try {
            JSONArray clips = bell.recordings.get(day.format(now));
            if (clips == null) {
                clips = new JSONArray();
                bell.recordings.put(day.format(now), clips);
            }
            clips.put(new JSONObject().put("file", time.format(now)).put("type", mode == 1 ? "1" : "2")
                    .put("last", String.valueOf(seconds)));
            bell.config.put("sd_used", bell.config.optLong("sd_used") + seconds * KB_PER_SECOND);
        } catch (Exception ignored) {
        }
    }

    public static synchronized int TOCO_GetRecDateList(int handle, byte[] out) {
        Bell bell = PLAYERS.get(handle);
        if (bell == null) {
            return -1;
        }
        JSONArray days = new JSONArray();
        try {
            for (String folder : bell.recordings.keySet()) {
                days.put(new JSONObject().put("folder", folder));
            }
        } catch (Exception ignored) {
        }
        return write(days.toString(), out);
    }

    public static synchronized int TOCO_GetRecDayList(int handle, String folder, byte[] out) {
        Bell bell = PLAYERS.get(handle);
        JSONArray clips = bell == null ? null : bell.recordings.get(folder);
        return bell == null ? -1 : write(clips == null ? "[]" : clips.toString(), out);
    }

    public static synchronized int TOCO_StartPlayRec(int handle, String folder, String file) {
        Bell bell = PLAYERS.get(handle);
        JSONArray clips = bell == null ? null : bell.recordings.get(folder);
        for (int i = 0; clips != null && i < clips.length(); i++) {
            if (clips.optJSONObject(i).optString("file").equals(file)) {
                try {
                    Context screen = SCREENS.get(handle);
                    screen.getClass().getMethod("gotIFrameCallback").invoke(screen);
                } catch (Exception noCallback) {
                    // a screen that takes no first-frame report
                }
                return 0;
            }
        }
        return -1;
    }

    public static synchronized int TOCO_StopPlayRec(int handle) {
        return PLAYERS.get(handle) == null ? -1 : 0;
    }

    public static synchronized int TOCO_SetSurface(int handle, Surface surface) {
        return PLAYERS.containsKey(handle) ? 0 : -1;
    }
}
