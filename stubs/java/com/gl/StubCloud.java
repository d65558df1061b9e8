// Stand-in for the vendor cloud and the hubs/devices behind the native SDK (libmx3_android): one
// in-memory model per JVM (a JVM run is one session of the cloud) shared by every stand-in handle.
// The simulated LAN (Wi-Fi devices discovery finds, sub-devices a hub's pairing scan finds, 315 MHz
// codes on air, IR codes a study captures, smart-match results, Wi-Fi networks a hub sees) is read
// once from the file stubs/lan.json relative to the working directory, or else from the file named
// by system property "stub.lan"; with neither the LAN is empty.
package com.gl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class StubCloud {
    public static final StubCloud CLOUD = new StubCloud();

    static final class Account {
        final String name;
        String password;
        LanguageType language = LanguageType.ENGLISH;

        Account(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    static final class Home {
        HomeInfo info;
        final ArrayList<MemberInfo> members = new ArrayList<>();
        final ArrayList<RoomInfo> rooms = new ArrayList<>();
        final ArrayList<Dev> devs = new ArrayList<>();
        ArrayList<HomeQuickInfo> quick = new ArrayList<>();
        final ArrayList<RecordInfo> records = new ArrayList<>();
        final ArrayList<MacroFullInfo> macros = new ArrayList<>();
        SecurityModeType mode = SecurityModeType.DISARM;
        final Map<SecurityModeType, SecurityModeInfo> modeInfos = new EnumMap<>(SecurityModeType.class);
        ArrayList<AutoRuleInfo> rules = new ArrayList<>();
        boolean alarmOn, autoAlarm;
        final ArrayList<String> alarmPhones = new ArrayList<>();
        int nextId = 1;
    }

    /** A device of a home with the state its hub or the cloud keeps for it. */
    static final class Dev {
        final DeviceInfo d;
        int host;
        JSONObject lan;
        final boolean[] sw = new boolean[4];
        final long[] since = new long[4];
        int curtain, light, lockState = 1, battery = 5, temp, hum, calT, calH;
        boolean sensor, safeMode, rcMode, push = true, valve = true;
        boolean reversed;
        String ver;
        JSONObject wan, ap;
        final ArrayList<long[]> onSpans = new ArrayList<>();
        ColorBulbState bulb = new ColorBulbState(false, 0, 255, 255, 255, 255, 100);
        AcPanelStateInfo ac = new AcPanelStateInfo(false, 0, 0, (byte) 26, (byte) 25);
        AirConState air;
        int ctrlId, fileId;
        CarrierType carrier = CarrierType.CARRIER_38;
        DbAcCtrlInfo dbAc = new DbAcCtrlInfo(0, (byte) 0, (byte) 26, (byte) 0, (byte) 0);
        ArrayList<String> notes = new ArrayList<>();
        final ArrayList<KeyInfo> keys = new ArrayList<>();
        final Map<Integer, String> codes = new HashMap<>();
        final ArrayList<DeviceQuickInfo> quick = new ArrayList<>();
        ArrayList<ChannelInfo> channels = new ArrayList<>();
        final ArrayList<MacroPanelInfo> panel = new ArrayList<>();
        final ArrayList<SirenInfo> sirens = new ArrayList<>();
        final ArrayList<SlaveDurationNotify> notifies = new ArrayList<>();
        final ArrayList<DoorLockAppPassword> appPwds = new ArrayList<>();
        final ArrayList<DoorLockTempPassword> tempPwds = new ArrayList<>();
        final ArrayList<DoorLockPhysicalPassword> physPwds = new ArrayList<>();
        final ArrayList<DoorLockRecord> lockRecords = new ArrayList<>();
        final ArrayList<SubRecordInfo> subRecords = new ArrayList<>();
        final ArrayList<PlugTimerInfo> plugTimers = new ArrayList<>();
        final ArrayList<PlugDelayInfo> plugDelays = new ArrayList<>();
        final ArrayList<SmartPiTimerSimple> piTimers = new ArrayList<>();
        final ArrayList<LightMultCtrlInfo> multiCtrls = new ArrayList<>();
        GSMModelInfo gsm;
        short timezone = Short.MIN_VALUE;
        int assistPort;
        short doubleClick;
        final Map<Integer, SmartPiTimerFull> piDetails = new HashMap<>();

        Dev(DeviceInfo d) {
            this.d = d;
        }
    }

    EventLoop loop;
    String user;
    byte[] session = new byte[0];
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Integer> codes = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** Every SMS and e-mail the cloud sent (e.g. "SMS to 13800000000: verify code 123456"), newest last. */
    public final ArrayList<String> outbox = new ArrayList<>();
    final ArrayList<Home> homes = new ArrayList<>();
    final Random random = new Random();
    final JSONObject lan = loadLan();
    boolean discovering;

    UserHandleObserver userObs;
    HomeHandleObserver homeObs;
    RoomHandleObserver roomObs;
    DeviceHandleObserver devObs;
    SlaveHandleObserver slaveObs;
    GuideHandleObserver guideObs;
    SecurityHandleObserver secObs;
    MacroHandleObserver macroObs;
    PlugHandleObserver plugObs;
    RcHandleObserver rcObs;
    ThinkerHandleObserver thinkerObs;
    SingleHandleObserver singleObs;
    SlaveDoorLockObserver lockObs;
    SmartPiHandleObserver piObs;
    CenterHandleObserver centerObs;
    LocationHandleObserver locObs;
    DebugHandleObserver debugObs;

    private StubCloud() {
    }

    private static JSONObject loadLan() {
        File f = new File("stubs/lan.json");
        if (!f.isFile() && System.getProperty("stub.lan") != null) {
            f = new File(System.getProperty("stub.lan"));
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Entries of one LAN list ("devices", "slaves", "rf315m", "irCodes", "matches", "wifi"). */
    List<JSONObject> lanList(String key) {
        ArrayList<JSONObject> out = new ArrayList<>();
        JSONArray a = lan.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i) != null) {
                out.add(a.optJSONObject(i));
            }
        }
        return out;
    }

    JSONObject lanDevice(String md5) {
        for (JSONObject o : lanList("devices")) {
            if (o.optString("md5").equalsIgnoreCase(md5)) {
                return o;
            }
        }
        return null;
    }

    /** The SSID of a hub's own Wi-Fi: "host_" and the first 6 characters of its md5. */
    static String hotspot(String md5) {
        return "host_" + md5.substring(0, Math.min(6, md5.length()));
    }

    void post(Runnable r) {
        if (loop != null) {
            loop.post(r);
        } else {
            r.run();
        }
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    String newId() {
        return Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(0x1000 + random.nextInt(0xf000));
    }

    int newCode() {
        return 100000 + random.nextInt(900000);
    }

    // ---- homes and members ----

    MemberInfo member(Home h, String account) {
        for (MemberInfo m : h.members) {
            if (m.mAccount.equals(account)) {
                return m;
            }
        }
        return null;
    }

    /** The home if the logged-in user belongs to it. */
    Home home(String id) {
        for (Home h : homes) {
            MemberInfo m = user == null ? null : member(h, user);
            if (h.info.mHomeId.equals(id) && m != null && m.mValid) {
                return h;
            }
        }
        return null;
    }

    boolean isAdmin(Home h) {
        return h != null && h.info.mAdmin.equals(user);
    }

    void record(Home h, String message) {
        h.records.add(new RecordInfo(now(), message));
    }

    /** What the SDK pushes after a login: the home list and each home's rooms, devices and quick keys. */
    void sync() {
        post(() -> {
            if (homeObs != null) {
                homeObs.homeGetResp(user == null ? StateType.FAILED : StateType.OK);
            }
        });
        for (Home h : homes) {
            if (home(h.info.mHomeId) == h) {
                homeDownload(h.info.mHomeId);
            }
        }
    }

    void homeDownload(final String id) {
        post(() -> {
            if (homeObs != null) {
                homeObs.homeRoomsDownloadResp(StateType.OK, id);
                homeObs.homeDeviceDownloadResp(StateType.OK, id);
                homeObs.homeQuickDownloadResp(StateType.OK, id);
            }
            if (macroObs != null) {
                macroObs.macroGetResp(StateType.OK, id);
            }
        });
    }

    void devicesChanged(final String id) {
        post(() -> {
            if (homeObs != null) {
                homeObs.homeDeviceDownloadResp(StateType.OK, id);
            }
        });
    }

    // ---- devices ----

    Dev dev(Home h, int id) {
        for (Dev v : h == null ? new ArrayList<Dev>() : h.devs) {
            if (v.d.mDeviceId == id) {
                return v;
            }
        }
        return null;
    }

    Dev dev(String homeId, int id) {
        return dev(home(homeId), id);
    }

    Dev devByMd5(Home h, String md5, int subId) {
        for (Dev v : h.devs) {
            if (v.d.mMd5.equalsIgnoreCase(md5) && v.d.mSubId == subId) {
                return v;
            }
        }
        return null;
    }

    Home homeOfMd5(String md5) {
        for (Home h : homes) {
            for (Dev v : h.devs) {
                if (v.d.mMainType == DeviceMainType.SYLAREX && v.d.mMd5.equalsIgnoreCase(md5)) {
                    return h;
                }
            }
        }
        return null;
    }

    /** Online state: a Wi-Fi device is on the LAN or not; a sub-device follows its hub. */
    DevConnectState state(Home h, Dev v) {
        if (v == null) {
            return DevConnectState.OFFLINE;
        }
        // A sub-device's state is its hub's, found by host device id; a hub missing from the home
        // makes it OFFLINE.
        if (v.host != 0) {
            return state(h, dev(h, v.host));
        }
        // Non-hub devices and accessories count as REMOTE whatever their LAN entry says.
        if (v.d.mMainType != DeviceMainType.SYLAREX || v.d.mSubType == GlDevType.ACCESSORY.ordinal()) {
            return DevConnectState.REMOTE;
        }
        return v.lan != null && v.lan.optBoolean("onLan") ? DevConnectState.LOCAL : DevConnectState.OFFLINE;
    }

    Dev addDevice(Home h, DeviceMainType main, String md5, int subType, int host, String name, int roomId) {
        // Sub-devices of one hub are numbered one above the highest subId under that host, so
        // subIds 1 and 3 give 4; devices with no host keep 0.
        int subId = 0;
        if (host != 0) {
            for (Dev v : h.devs) {
                if (v.host == host) {
                    subId = Math.max(subId, v.d.mSubId);
                }
            }
            subId++;
        }
        if (name == null || name.isEmpty()) {
            name = roomObs != null ? roomObs.getNewDeviceTypeName(main, subType) : main.name();
        }
        Dev v = new Dev(new DeviceInfo(h.nextId++, name, main, md5 == null ? "" : md5, subType, subId,
                "", "", "", roomId, h.devs.size() + 1, false));
        v.host = host;
        Arrays.fill(v.since, System.currentTimeMillis());
        v.lan = main == DeviceMainType.SYLAREX ? lanDevice(v.d.mMd5) : null;
        JSONObject o = v.lan;
        if (o != null) {
            v.ver = o.optString("version", "1.0.0");
            v.temp = o.optInt("temp");
            v.hum = o.optInt("hum");
        }
        h.devs.add(v);
        return v;
    }

    /** Removes a device and what hangs under it (a hub's sub-devices and remotes). */
    void removeDevice(Home h, Dev v) {
        h.devs.remove(v);
        for (Dev s : new ArrayList<>(h.devs)) {
            if (s.host == v.d.mDeviceId) {
                h.devs.remove(s);
            }
        }
        if (v.d.mMainType == DeviceMainType.SYLAREX && v.d.mMd5.equalsIgnoreCase(h.info.mCtrlCenter)) {
            h.info.mCtrlCenter = "";
        }
    }

    /** A control request's answer: the ack, then the new state (or the failure, when unknown/refused/offline). */
    void controlled(final String homeId, final int id, boolean applied) {
        Home h = home(homeId);
        Dev v = dev(h, id);
        // An unknown device or a refused command gives FAILED and an offline one gives
        // TIMEOUT_ERROR; the ack and the state-change callback carry the same state.
        final StateType st = v == null || !applied ? StateType.FAILED
                : state(h, v) == DevConnectState.OFFLINE ? StateType.TIMEOUT_ERROR : StateType.OK;
        post(() -> {
            if (devObs != null) {
                devObs.deviceStateCtrlResp(st, homeId, id);
                devObs.deviceStateChangeResp(st, homeId, id);
            }
        });
    }

    void setSwitch(Dev v, int road, boolean on) {
        // Roads run from 1 to 4; an out-of-range road or an unchanged value records nothing. Road
        // 1 also keeps on-spans: turning it on opens {start, 0}, and turning it off sets the last
        // span's end.
        if (road >= 1 && road <= 4 && v.sw[road - 1] != on) {
            v.sw[road - 1] = on;
            v.since[road - 1] = System.currentTimeMillis();
            v.subRecords.add(new SubRecordInfo(now(), on ? road : -road));
            if (road == 1 && on) {
                v.onSpans.add(new long[]{System.currentTimeMillis(), 0});
            } else if (road == 1 && !v.onSpans.isEmpty()) {
                v.onSpans.get(v.onSpans.size() - 1)[1] = System.currentTimeMillis();
            }
        }
    }

    void applySwitch(Dev v, SwitchCtrlInfo i) {
        boolean[] ctrl = {i.mACtrl, i.mBCtrl, i.mCCtrl, i.mDCtrl};
        boolean[] on = {i.mAOn, i.mBOn, i.mCOn, i.mDOn};
        for (int r = 0; r < 4; r++) {
            if (ctrl[r]) {
                // With mRockBack set, a controlled road toggles instead of taking its on value.
                setSwitch(v, r + 1, i.mRockBack ? !v.sw[r] : on[r]);
            }
        }
    }

    /** Runs one scene or security-mode action on its device; true when the device took it. */
    boolean apply(Home h, ActionInfo a) {
        // Only DEVICE actions with an md5 can match, and the device is found by md5 and subId, not
        // by device id.
        Dev v = a == null || a.mType != MacroActionType.DEVICE || a.mMd5 == null ? null : devByMd5(h, a.mMd5, a.mSubId);
        if (v == null || state(h, v) == DevConnectState.OFFLINE) {
            return false;
        }
        int sub = v.d.mSubType;
        if (v.d.mMainType == DeviceMainType.SYLAREX) {
            switch (StubActionHandle.at(GlDevType.values(), sub)) {
                case RGBW_BULB:
                case RGBW_LIGHT_STRIP:
                    v.bulb = StubActionHandle.bulb(a.mValue);
                    return true;
                case WIFI_CURTAIN:
                    v.curtain = StubActionHandle.ints(a.mValue, 1)[0];
                    return true;
                case AC_MANAGE:
                    StubAirConHandle.apply(v, new StubActionHandle().getAcManageActionInfo(a.mValue));
                    return true;
                case PLUG:
                case PLUG_FOUR:
                case PLUG_POWER:
                case FEEDBACK_SWITCH_1:
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    applySwitch(v, StubActionHandle.switchInfo(a.mValue));
                    return true;
                default:
                    return false;
            }
        }
        if (v.d.mMainType == DeviceMainType.SLAVE) {
            switch (StubActionHandle.at(SlaveType.values(), sub)) {
                case CURTAIN:
                    v.curtain = StubActionHandle.ints(a.mValue, 1)[0];
                    break;
                case DIMMER_SWITCH:
                    v.light = StubActionHandle.light(a.mValue).mLight;
                    break;
                case AIR_CON_PANEL:
                    v.ac = new StubActionHandle().getAcPanelActionInfo(a.mValue);
                    break;
                default:
                    applySwitch(v, StubActionHandle.switchInfo(a.mValue));
                    break;
            }
            // Every reachable sub-device accepts the action; types without their own case are
            // decoded as a switch.
            return true;
        }
        if (v.d.mMainType == DeviceMainType.DATABASE && sub == DatabaseType.AC.ordinal()) {
            v.dbAc = StubActionHandle.dbAc(a.mValue);
        }
        return true;
    }

    /** Runs actions in turn and reports each device that changed. */
    void run(final String homeId, Home h, List<ActionInfo> actions) {
        for (ActionInfo a : StubCloud.list(actions)) {
            final Dev v = apply(h, a) ? devByMd5(h, a.mMd5, a.mSubId) : null;
            if (v != null) {
                post(() -> {
                    if (devObs != null) {
                        devObs.deviceStateChangeResp(StateType.OK, homeId, v.d.mDeviceId);
                    }
                });
            }
        }
    }

    // ---- copies handed to the app (the native side returns fresh objects) ----

    static HomeInfo copy(HomeInfo i) {
        return new HomeInfo(i.mHomeId, i.mName, i.mImgId, i.mAdmin, i.mCtrlCenter);
    }

    static RoomInfo copy(RoomInfo r) {
        return new RoomInfo(r.mRoomId, r.mName, r.mPicId, r.mMembers, r.mOrder);
    }

    static DeviceInfo copy(DeviceInfo d) {
        return new DeviceInfo(d.mDeviceId, d.mName, d.mMainType, d.mMd5, d.mSubType, d.mSubId, d.mCamUid,
                d.mCamAcc, d.mCamPwd, d.mRoomId, d.mOrder, d.mFlag);
    }

    static MemberInfo copy(MemberInfo m) {
        return new MemberInfo(m.mAccount, m.mNote, m.mAccessory, m.mValid);
    }

    static MacroFullInfo copy(MacroFullInfo m) {
        return new MacroFullInfo(m.mMacroId, m.mName, m.mIcon, m.mAutoOn, m.mPushOn, m.mMembers,
                list(m.mTriggers), list(m.mAdditions), list(m.mActions), m.mOrder);
    }

    static <T> ArrayList<T> list(List<T> l) {
        return l == null ? new ArrayList<T>() : new ArrayList<>(l);
    }
}
