// Stand-in for the native SDK's hub (Thinker) handle: temperature/humidity and its calibration,
// IR study (codes from stubs/lan.json "irCodes": type, code) and smart match (the captured signal of "matches", sent as decimal numbers), the
// hub's router settings (WAN, own Wi-Fi, networks it sees from "wifi": ssid, encrypt, percent) and
// its GSM module, kept by the stand-in cloud (StubCloud); answers go through the app's EventLoop.
package com.gl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

final class StubThinkerHandle extends ThinkerHandle {
    private final StubCloud c = StubCloud.CLOUD;
    private int nextIr;

    @Override
    public void init(ThinkerHandleObserver observer) {
        c.thinkerObs = observer;
    }

    @Override
    public TempAndHumInfo getThinkerTempAndHum(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        return v == null ? null : new TempAndHumInfo(v.temp + v.calT, v.hum + v.calH);
    }

    /** The hub captures the next IR code on air; none on air times out. */
    @Override
    public byte thinkerEnterStudy(final String homeId, final int devid) {
        if (c.dev(homeId, devid) == null) {
            return 1;
        }
        List<JSONObject> codes = c.lanList("irCodes");
        final JSONObject o = codes.isEmpty() ? null : codes.get(nextIr++ % codes.size());
        c.post(() -> c.thinkerObs.onThinkerStudyResponse(homeId, devid, o == null ? StudyState.TIMEOUT : StudyState.SUCCESS,
                o == null ? 0 : o.optInt("type"), o == null ? "" : o.optString("code")));
        return 0;
    }

    @Override
    public byte thinkerCancelStudy(String homeId, int devid) {
        return 0;
    }

    @Override
    public byte thinkerEnterMatch(final String homeId, final int devid) {
        if (c.dev(homeId, devid) == null) {
            return 1;
        }
        final ArrayList<String> list = new ArrayList<>();
        for (JSONObject o : c.lanList("matches")) {
            for (String hex : o.optString("signal").split(",")) {
                list.add(Integer.toString(Integer.parseInt(hex.trim(), 16)));
            }
            break;
        }
        c.post(() -> c.thinkerObs.onSmartMatchResponse(homeId, devid, list));
        return 0;
    }

    @Override
    public byte thinkerSendButtonCode(final String homeId, final int devid, byte[] code, byte keyType) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        final boolean ok = v != null && code != null && code.length > 0 && c.state(h, v) != DevConnectState.OFFLINE;
        c.post(() -> c.thinkerObs.onSendCodeResponse(homeId, devid, ok));
        return 0;
    }

    @Override
    public byte thinkerAirKissCancel() {
        return 0;
    }

    /**
     * Router commands (JSON, possibly as a quoted JSON text): GetWanSetting, SettingWan (proto
     * dhcp/static/sta with ip, mask, gateway, dns or ssid, key), GetWifiList, GetWifiSetting,
     * SettingWifi (ssid, key), EnableWifi, DisableWifi.
     */
    @Override
    public byte thinkerSetRouterInfo(final String homeId, final int devid, String routerInfo) {
        StubCloud.Dev v = c.dev(homeId, devid);
        JSONObject cmd;
        try {
            Object o = new JSONTokener(routerInfo).nextValue();
            cmd = o instanceof JSONObject ? (JSONObject) o : new JSONObject(o.toString());
        } catch (Exception e) {
            return 1;
        }
        if (v == null) {
            return 1;
        }
        JSONObject r = new JSONObject();
        try {
            if (v.wan == null) {
                v.wan = new JSONObject().put("roto", "dhcp");
                v.ap = new JSONObject().put("disabled", "0").put("ssid", StubCloud.hotspot(v.d.mMd5));
            }
            String action = cmd.optString("action");
            r.put("action", action);
            if (action.equals("GetWanSetting")) {
                r = new JSONObject(v.wan.toString()).put("action", action);
            } else if (action.equals("SettingWan")) {
                String proto = cmd.optString("proto");
                boolean ok = proto.equals("dhcp") || proto.equals("static") || proto.equals("sta");
                if (ok) {
                    v.wan = new JSONObject().put("roto", proto).put("ipaddr", cmd.optString("ip")).put("netmask", cmd.optString("mask"))
                            .put("gwaddr", cmd.optString("gateway")).put("dns", new JSONArray().put(cmd.optString("dns")))
                            .put("ssid", cmd.optString("ssid")).put("key", cmd.optString("key"));
                }
                r.put("proto", proto).put("result", ok ? 1 : 0);
            } else if (action.equals("GetWifiList")) {
                JSONArray data = new JSONArray();
                for (JSONObject w : c.lanList("wifi")) {
                    data.put(w);
                }
                r.put("data", data);
            } else if (action.equals("GetWifiSetting")) {
                r = new JSONObject(v.ap.toString()).put("action", action);
            } else if (action.equals("SettingWifi")) {
                boolean ok = cmd.optString("ssid").length() > 0;
                if (ok) {
                    v.ap.put("ssid", cmd.optString("ssid")).put("key", cmd.optString("key"));
                }
                r.put("result", ok ? 1 : 0);
            } else if (action.equals("EnableWifi") || action.equals("DisableWifi")) {
                v.ap.put("disabled", action.equals("DisableWifi") ? "1" : "0");
                r.put("result", 1);
            } else {
                r.put("result", 0);
            }
        } catch (Exception e) {
            return 1;
        }
        final String reply = r.toString();
        c.post(() -> c.thinkerObs.onThinkerSetRouterInfoResponse(homeId, devid, reply));
        return 0;
    }

    /** Offsets: temperature in whole degrees (kept in tenths), humidity in percent; sub 0 is the hub itself. */
    @Override
    public byte thinkerTempAndHumCalibration(final String homeId, final int devid, GlCalibrationInfo info) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev host = c.dev(h, devid);
        StubCloud.Dev v = host == null || info == null || info.mSubId == 0 ? host : c.devByMd5(h, host.d.mMd5, info.mSubId);
        if (v == null) {
            return 1;
        }
        int off = info.mWay == GlCalibrationWay.CAL_WAY_DOWN ? -info.mValue : info.mValue;
        if (info.mObject == GlCalibrationObject.CAL_TEMPERATURE) {
            v.calT = off * 10;
        } else if (info.mObject == GlCalibrationObject.CAL_HUMIDIYT) {
            v.calH = off;
        }
        final GlCalibrationAckInfo ack = new GlCalibrationAckInfo(SlaveActState.SLAVE_ACT_OK,
                v.calT < 0 ? GlCalibrationWay.CAL_WAY_DOWN : GlCalibrationWay.CAL_WAY_UP, (byte) Math.abs(v.calT / 10),
                v.calH < 0 ? GlCalibrationWay.CAL_WAY_DOWN : GlCalibrationWay.CAL_WAY_UP, (byte) Math.abs(v.calH));
        c.post(() -> c.thinkerObs.onThinkerTempAndHumCalibrationResponse(homeId, devid, ack));
        return 0;
    }

    /** The GSM module: lan.json "gsm" (GSMModelState) and "sim" (its number) of the hub. */
    private GSMModelInfo gsm(StubCloud.Dev v) {
        if (v.gsm == null) {
            String state = v.lan == null ? "NIL" : v.lan.optString("gsm", "NIL");
            v.gsm = new GSMModelInfo(GSMModelState.valueOf(state), GSMModelModel.NORMAL, v.lan == null ? "" : v.lan.optString("sim"),
                    false, "", new ArrayList<String>(), LanguageType.ENGLISH);
        }
        return v.gsm;
    }

    @Override
    public byte toDeviceGSMInfoGet(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        GSMModelInfo g = v == null ? null : gsm(v);
        final GSMModelInfo back = g == null ? null : new GSMModelInfo(g.mState, g.mModel, g.mSelfNum, g.mCallEn, g.mCallNum,
                new ArrayList<>(g.mSmsList), g.mLanguage);
        c.post(() -> c.thinkerObs.fromDeviceGSMInfoGet(st, homeId, devid, back));
        return 0;
    }

    private StateType usable(StubCloud.Dev v) {
        return v == null || gsm(v).mState == GSMModelState.NIL || gsm(v).mState == GSMModelState.NO_SIM
                ? StateType.FAILED : StateType.OK;
    }

    /** action "set" changes the mode; "test" texts every SMS number (into StubCloud.outbox). */
    @Override
    public byte toDeviceGSMModelSet(final String homeId, final int devid, String action, GSMModelModel model) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = usable(v);
        if (st == StateType.OK && "set".equals(action) && model != null) {
            v.gsm.mModel = model;
        } else if (st == StateType.OK && "test".equals(action)) {
            for (String n : v.gsm.mSmsList) {
                c.outbox.add("SMS to " + n + ": test message from " + v.d.mName);
            }
        }
        c.post(() -> c.thinkerObs.fromDeviceGSMModelSet(st, homeId, devid));
        return 0;
    }

    @Override
    public byte toDeviceGSMCallSet(final String homeId, final int devid, boolean enable, String number) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = usable(v);
        if (st == StateType.OK) {
            v.gsm.mCallEn = enable;
            v.gsm.mCallNum = number == null ? "" : number;
        }
        c.post(() -> c.thinkerObs.fromDeviceGSMCallSet(st, homeId, devid));
        return 0;
    }

    /** action "insert" or "delete"; up to 5 numbers. */
    @Override
    public byte toDeviceGSMSmsSet(final String homeId, final int devid, String action, String number) {
        StubCloud.Dev v = c.dev(homeId, devid);
        StateType st = usable(v);
        if (st == StateType.OK && "insert".equals(action)) {
            st = v.gsm.mSmsList.contains(number) ? StateType.REPEAT_ERROR
                    : v.gsm.mSmsList.size() >= 5 ? StateType.FULL_ERROR : StateType.OK;
            if (st == StateType.OK) {
                v.gsm.mSmsList.add(number);
            }
        } else if (st == StateType.OK) {
            st = v.gsm.mSmsList.remove(number) ? StateType.OK : StateType.FAILED;
        }
        final StateType result = st;
        c.post(() -> c.thinkerObs.fromDeviceGSMSmsSet(result, homeId, devid));
        return 0;
    }

    @Override
    public byte toDeviceGSMLangSet(final String homeId, final int devid, LanguageType language) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = usable(v);
        if (st == StateType.OK && language != null) {
            v.gsm.mLanguage = language;
        }
        c.post(() -> c.thinkerObs.fromDeviceGSMLangSet(st, homeId, devid));
        return 0;
    }
}
