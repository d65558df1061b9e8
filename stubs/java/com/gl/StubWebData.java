// Stand-in for the data side of the vendor's web services (the widget interface.php, push-history and
// voice-alarm records): answers computed from the same in-memory cloud model as the SDK stand-in
// (StubCloud). Called by the web stand-in server (stubs.web.WebStub) on its own threads, so it locks
// the model.
package com.gl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class StubWebData {
    /** The widget API's signing secret: sign = upper-case MD5 hex of SECRET + random + time. */
    static final String SECRET = "SIGN_SECRET_PLACEHOLDER";
    // cloud sub-type codes of Wi-Fi devices (GlDevType order) and sub-devices (SlaveType order); 0: none
    private static final int[] WIFI = {0, 1, 2, 11, 10, 3, 7, 7, 0, 0, 0, 0, 0, 0, 14, 16, 12, 0, 0, 0, 0};
    private static final int[] SLAVE = {0, 48, 0, 0, 49, 50, 51, 52, 0, 65, 66, 67, 68, 0, 97, 0, 0, 0, 0, 0, 145};
    private static final StubCloud c = StubCloud.CLOUD;

    private StubWebData() {
    }

    static int code(int[] table, int ordinal) {
        return ordinal >= 0 && ordinal < table.length ? table[ordinal] : 0;
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    static JSONObject ack(String ack) throws Exception {
        return new JSONObject().put("ack", ack);
    }

    /** interface.php: one JSON request (field "method"), signed over the query's random and time. */
    public static String widget(String time, String random, String sign, String body) throws Exception {
        if (time == null || sign == null || !sign.equals(md5(SECRET + random + time))) {
            return ack("sign error").toString();
        }
        JSONObject req = new JSONObject(body);
        synchronized (c) {
            String homeId = req.optString("home_id");
            StubCloud.Home h = c.home(homeId);
            if (h == null) {
                return ack("home not found").toString();
            }
            switch (req.optString("method")) {
                case "getDeviceRequest": {
                    JSONArray a = new JSONArray();
                    for (StubCloud.Dev v : h.devs) {
                        JSONObject o = device(h, v);
                        if (o != null) {
                            a.put(o);
                        }
                    }
                    return ack("ok").put("devices", a).toString();
                }
                case "getSingleDeviceRequest": {
                    StubCloud.Dev v = c.devByMd5(h, req.optString("md5"), req.optInt("sub_id"));
                    JSONObject o = v == null ? null : device(h, v);
                    return o == null ? ack("device not found").toString()
                            : ack("ok").put("devices", new JSONArray().put(o)).toString();
                }
                case "ctrlDeviceRequest":
                    return control(homeId, h, req).toString();
                case "getMacroRequest": {
                    JSONArray a = new JSONArray();
                    for (MacroFullInfo m : h.macros) {
                        a.put(new JSONObject().put("macro_id", m.mMacroId).put("name", m.mName).put("icon", m.mIcon));
                    }
                    return ack("ok").put("center_id", h.info.mCtrlCenter).put("macros", a).toString();
                }
                case "ctrlMacroRequest":
                    for (MacroFullInfo m : h.macros) {
                        if (m.mMacroId == req.optInt("macro_id", -1)) {
                            c.run(homeId, h, m.mActions);
                            c.record(h, "Scene " + m.mName + " was run by " + c.user);
                            return ack("ok").toString();
                        }
                    }
                    return ack("scene not found").toString();
                case "getSecurityModeRequest":
                    return ack("ok").put("center_id", h.info.mCtrlCenter)
                            .put("mode", h.mode.name().toLowerCase(Locale.ROOT)).toString();
                case "ctrlSecurityModeRequest": {
                    SecurityModeType mode = null;
                    for (SecurityModeType t : SecurityModeType.values()) {
                        if (t.name().equalsIgnoreCase(req.optString("mode"))) {
                            mode = t;
                        }
                    }
                    if (mode == null) {
                        return ack("bad mode").toString();
                    }
                    h.mode = mode;
                    c.record(h, "Security mode " + mode.name() + " set by " + c.user);
                    SecurityModeInfo info = h.modeInfos.get(mode);
                    c.run(homeId, h, info == null ? null : info.mActions);
                    final SecurityModeType back = mode;
                    c.post(() -> {
                        if (c.secObs != null) {
                            c.secObs.securityModeResp(StateType.OK, ActionType.SET, homeId, back);
                        }
                    });
                    return ack("ok").put("mode", mode.name().toLowerCase(Locale.ROOT)).toString();
                }
                default:
                    return ack("unknown method").toString();
            }
        }
    }

    /** A device as the widget API lists it, or null for kinds the API doesn't list. */
    static JSONObject device(StubCloud.Home h, StubCloud.Dev v) throws Exception {
        DeviceInfo d = v.d;
        String main;
        int sub;
        switch (d.mMainType) {
            case SYLAREX: main = "sylarex"; sub = code(WIFI, d.mSubType); break;
            case SLAVE: main = "slave"; sub = code(SLAVE, d.mSubType); break;
            case CUSTOM: main = "custom"; sub = d.mSubType; break;
            case DATABASE: main = "database"; sub = d.mSubType; break;
            default: return null;
        }
        JSONObject p = new JSONObject()
                .put("status", c.state(h, v) == DevConnectState.OFFLINE ? 0 : 1)
                .put("sw", v.sw[0] ? 1 : 0)
                .put("value", v.curtain)
                .put("model", String.valueOf(v.d.mMainType == DeviceMainType.SLAVE ? v.ac.mMode : v.bulb.mMode))
                .put("white", v.bulb.mWhite).put("red", v.bulb.mRed).put("green", v.bulb.mGreen)
                .put("blue", v.bulb.mBlue).put("bightness", v.bulb.mBrightness)
                .put("Switch", v.ac.mPower ? 1 : 0).put("speed", String.valueOf(v.ac.mSpeed)).put("temp", v.ac.mTemperature);
        for (int r = 0; r < 4; r++) {
            p.put("sw" + (r + 1), v.sw[r] ? 1 : 0);
        }
        return new JSONObject().put("device_id", d.mDeviceId).put("name", d.mName).put("main_type", main)
                .put("sub_type", sub).put("md5", d.mMd5).put("sub_id", d.mSubId)
                .put("property", p);
    }

    /** ctrlDeviceRequest: changes the device's state in the model and answers the new state. */
    static JSONObject control(String homeId, StubCloud.Home h, JSONObject req) throws Exception {
        StubCloud.Dev v = c.devByMd5(h, req.optString("md5"), req.optInt("sub_id"));
        if (v == null) {
            return ack("device not found");
        }
        if (c.state(h, v) == DevConnectState.OFFLINE) {
            return ack("offline");
        }
        JSONObject d = req.optJSONObject("data");
        JSONObject out = new JSONObject();
        switch (req.optString("type")) {
            case "fb":
                if (d == null) {
                    return ack("bad data");
                }
                for (int r = 1; r <= 4; r++) {
                    if ("all".equals(d.optString("opt")) || d.optInt("which") == r) {
                        c.setSwitch(v, r, d.optInt("sw") == 1);
                    }
                }
                for (int r = 0; r < 4; r++) {
                    out.put("sw" + (r + 1), v.sw[r] ? 1 : 0);
                }
                break;
            case "socket":
                if (d == null) {
                    return ack("bad data");
                }
                c.setSwitch(v, Math.max(1, d.optInt("which")), d.optInt("onoff") == 1);
                out.put("switch", v.sw[0] ? 1 : 0);
                break;
            case "Color_Bulb":
                if (d == null) {
                    return ack("bad data");
                }
                v.bulb = new ColorBulbState(d.optInt("sw") == 1, d.optInt("model"), d.optInt("white"), d.optInt("red"),
                        d.optInt("green"), d.optInt("blue"), d.optInt("bightness"));
                out.put("switch", v.bulb.mOnOff ? 1 : 0).put("model", v.bulb.mMode).put("white", v.bulb.mWhite)
                        .put("red", v.bulb.mRed).put("green", v.bulb.mGreen).put("blue", v.bulb.mBlue)
                        .put("bightness", v.bulb.mBrightness);
                break;
            case "curtain":
                if (d == null) {
                    return ack("bad data");
                }
                if ("start".equals(d.optString("opt"))) {
                    v.curtain = d.optInt("value");
                }
                out.put("value", v.curtain);
                break;
            case "thermostats":
                if (d == null) {
                    return ack("bad data");
                }
                v.ac = new AcPanelStateInfo(d.optInt("sw") == 1, d.optInt("model"), d.optInt("speed"),
                        (byte) d.optInt("temp"), v.ac.mRoomTemperature);
                out.put("switch", v.ac.mPower ? 1 : 0).put("model", v.ac.mMode).put("speed", v.ac.mSpeed)
                        .put("temp", v.ac.mTemperature);
                break;
            case "aircondition": {
                JSONArray a = req.optJSONArray("data");
                if (a == null) {
                    return ack("bad data");
                }
                c.record(h, v.d.mName + " air conditioner set");
                return ack("ok").put("data", a);
            }
            case "custom":
            case "irlib":
                c.record(h, v.d.mName + " key sent");
                return ack("ok");
            default:
                return ack("unknown type");
        }
        final int id = v.d.mDeviceId;
        c.post(() -> {
            if (c.devObs != null) {
                c.devObs.deviceStateChangeResp(StateType.OK, homeId, id);
            }
        });
        return ack("ok").put("data", out);
    }

    /** True when session is the hex of the logged-in user's cloud session. */
    public static boolean session(String username, String session) {
        synchronized (c) {
            return c.user != null && c.user.equals(username) && c.session.length > 0
                    && StubUserHandle.hex(c.session).equalsIgnoreCase(session);
        }
    }

    /** fetch_alert.php: the records of the user's homes, newest first, one page of amount. */
    public static JSONObject alerts(int page, int amount) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        JSONArray all = new JSONArray();
        synchronized (c) {
            for (StubCloud.Home h : c.homes) {
                if (c.home(h.info.mHomeId) != h) {
                    continue;
                }
                for (int i = h.records.size() - 1; i >= 0; i--) {
                    RecordInfo r = h.records.get(i);
                    all.put(new JSONObject().put("id", h.info.mHomeId + "-" + i).put("time", r.mTime)
                            .put("msg", "[" + h.info.mName + "]" + r.mMessage).put("type", "1").put("url", ""));
                }
            }
        }
        JSONArray sorted = new JSONArray();
        java.util.ArrayList<JSONObject> l = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            l.add(all.getJSONObject(i));
        }
        l.sort((a, b) -> Integer.compare(b.optInt("time"), a.optInt("time")));
        int from = Math.max(0, (page - 1) * amount);
        for (int i = from; i < l.size() && i < from + amount; i++) {
            JSONObject o = l.get(i);
            sorted.put(o.put("time", f.format(new Date(o.getInt("time") * 1000L))));
        }
        return new JSONObject().put("messages", sorted).put("total", l.size());
    }
}
