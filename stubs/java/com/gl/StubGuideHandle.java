// Stand-in for the native SDK's discovery/guide handle: the simulated LAN of stubs/lan.json
// ("devices": name, type (GlDevType), md5, ip, mac, version, latest, onLan, waiting "hotspot" or
// "esptouch", discover (a DiscoverType to report instead of the computed one)). A phone joined to a
// hub's own Wi-Fi reaches that hub alone. Answers are posted through the app's EventLoop.
package com.gl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.json.JSONObject;
import org.json.JSONTokener;

final class StubGuideHandle extends GuideHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(GuideHandleObserver observer) {
        c.guideObs = observer;
    }

    private DiscoverDeviceInfo info(JSONObject o) {
        GlDevType type = GlDevType.valueOf(o.optString("type", "THINKER"));
        String md5 = o.optString("md5");
        StubCloud.Home owner = c.homeOfMd5(md5);
        DiscoverType dt = owner == null ? DiscoverType.NO_HOME
                : c.home(owner.info.mHomeId) == owner ? DiscoverType.MY_HOME : DiscoverType.OTHER_HOME;
        if (o.has("discover")) {
            dt = DiscoverType.valueOf(o.optString("discover"));
        }
        return new DiscoverDeviceInfo(o.optString("name", type.name()), type, md5, o.optString("ip"),
                (short) o.optInt("token"), dt);
    }

    private void report(final JSONObject o, final boolean whileDiscovering) {
        final DiscoverDeviceInfo info = info(o);
        c.post(() -> {
            if (c.guideObs != null && (c.discovering || !whileDiscovering)) {
                c.guideObs.deviceDiscoverNewResp(info);
            }
        });
    }

    /**
     * Reports every device on the LAN and every hub waiting in hotspot mode; while the phone is joined to a
     * hub's own Wi-Fi (StubCloud.hotspot), that hub alone.
     */
    @Override
    public byte startDiscoverDevice(String homeId) {
        c.discovering = true;
        String ssid = phoneSsid();
        JSONObject hub = null;
        for (JSONObject o : c.lanList("devices")) {
            hub = ssid.equals(StubCloud.hotspot(o.optString("md5"))) ? o : hub;
        }
        for (JSONObject o : c.lanList("devices")) {
            if (hub != null ? o == hub : o.optBoolean("onLan") || "hotspot".equals(o.optString("waiting"))) {
                report(o, true);
            }
        }
        return 0;
    }

    /** The SSID of the Wi-Fi the phone is joined to ("" if none). */
    private static String phoneSsid() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            WifiInfo info = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public byte stopDiscoverDevice() {
        c.discovering = false;
        return 0;
    }

    /** After an ESPTouch run: the device at that address, else the first one waiting for ESPTouch, joins the LAN. */
    @Override
    public byte glSentDiscoverToIp(int ip) {
        String addr = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
        JSONObject found = null;
        for (JSONObject o : c.lanList("devices")) {
            if (found == null && (addr.equals(o.optString("ip")) || "esptouch".equals(o.optString("waiting")))) {
                found = o;
            }
        }
        if (found == null) {
            return 1;
        }
        join(found);
        report(found, false);
        return 0;
    }

    private static void join(JSONObject o) {
        try {
            o.put("onLan", true);
            o.remove("waiting");
        } catch (Exception ignored) {
        }
    }

    /** A hub in hotspot mode gets its router (quoted JSON text) and joins the LAN. */
    @Override
    public byte setThinkerRouterInfo(DiscoverDeviceInfo info, String routerInfo) {
        JSONObject o = info == null ? null : c.lanDevice(info.mMd5);
        if (o == null) {
            return 1;
        }
        try {
            Object v = new JSONTokener(routerInfo).nextValue();
            JSONObject wan = v instanceof JSONObject ? (JSONObject) v : new JSONObject(v.toString());
            o.put("ssid", wan.optString("ssid"));
        } catch (Exception e) {
            return 1;
        }
        join(o);
        return 0;
    }

    /** Updates an old device's firmware to its latest and reports it again. */
    @Override
    public byte deviceGoUpdate(DiscoverDeviceInfo info) {
        JSONObject o = info == null ? null : c.lanDevice(info.mMd5);
        if (o == null) {
            return 1;
        }
        try {
            o.remove("discover");
            o.put("version", o.optString("latest", o.optString("version")));
        } catch (Exception ignored) {
        }
        report(o, false);
        return 0;
    }
}
