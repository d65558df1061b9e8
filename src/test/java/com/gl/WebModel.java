package com.gl;

import java.util.ArrayList;

/** Test set-up in the stand-in model: a hub with a two-way switch, a scene; and what the model holds. */
public final class WebModel {
    static final String HUB = "3f6c1a9e52b04d7e8a1f0c2b9d4e6a71";
    static final StubCloud c = StubCloud.CLOUD;

    private WebModel() {
    }

    /** Frees the LAN hub from every home. */
    public static void freeHub() {
        for (StubCloud.Home h : c.homes) {
            StubCloud.Dev v = c.devByMd5(h, HUB, 0);
            if (v != null) {
                c.removeDevice(h, v);
            }
        }
    }

    /** Puts the LAN hub in the home as its control centre, with a two-way switch; returns the switch. */
    public static DeviceInfo hubWithSwitch(String homeId) {
        freeHub();
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev hub = c.addDevice(h, DeviceMainType.SYLAREX, HUB, GlDevType.THINKER.ordinal(), 0, "Hub", 0);
        h.info.mCtrlCenter = HUB;
        return c.addDevice(h, DeviceMainType.SLAVE, HUB, SlaveType.FB1_2.ordinal(), hub.d.mDeviceId, "Hall light", 0).d;
    }

    public static void scene(String homeId, int id, String name) {
        c.home(homeId).macros.add(new MacroFullInfo(id, name, 1, false, false, "", new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), 1));
    }

    public static boolean on(String homeId, int devId, int road) {
        return c.dev(homeId, devId).sw[road - 1];
    }

    public static SecurityModeType mode(String homeId) {
        return c.home(homeId).mode;
    }

    public static String lastRecord(String homeId) {
        ArrayList<RecordInfo> r = c.home(homeId).records;
        return r.get(r.size() - 1).mMessage;
    }
}
