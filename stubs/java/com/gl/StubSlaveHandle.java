// Stand-in for the native SDK's sub-device (slave) handle: a hub pairs the sub-devices waiting in
// pairing mode on the simulated LAN (stubs/lan.json "slaves": type (SlaveType), name, temp, hum,
// credentials (door-lock cards/fingerprints/... enrolled on the lock))
// and learns the 315 MHz codes on air ("rf315m": code); sub-device state, names, keys, sirens and
// notifications are kept by the stand-in cloud (StubCloud). Answers go through the app's EventLoop.
package com.gl;

import org.json.JSONObject;

import java.util.ArrayList;

final class StubSlaveHandle extends SlaveHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(SlaveHandleObserver observer) {
        c.slaveObs = observer;
    }

    @Override
    public SlaveStateInfo getSlaveState(String homeId, int devid) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        if (v == null) {
            return new SlaveStateInfo(DevConnectState.OFFLINE, 0, false, false, false, false, new ArrayList<Integer>(),
                    0, 0, 0, 0, 0, 0, 0, false, 0, false, false);
        }
        ArrayList<Integer> durations = new ArrayList<>();
        for (long t : v.since) {
            durations.add((int) ((System.currentTimeMillis() - t) / 1000));
        }
        return new SlaveStateInfo(c.state(h, v), v.host, v.sw[0], v.sw[1], v.sw[2], v.sw[3], durations, v.curtain,
                v.light, v.lockState, v.battery, v.battery * 2, v.temp + v.calT, v.hum + v.calH, v.sensor, v.battery,
                v.safeMode, v.rcMode);
    }

    @Override
    public AcPanelStateInfo getAcPanelState(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        AcPanelStateInfo a = v == null ? new AcPanelStateInfo(false, 0, 0, (byte) 0, (byte) 0) : v.ac;
        return new AcPanelStateInfo(a.mPower, a.mMode, a.mSpeed, a.mTemperature, a.mRoomTemperature);
    }

    /** The hub a sub-device of home homeId hangs under. */
    @Override
    public DeviceInfo getHostInfo(String homeId, int devid) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        StubCloud.Dev host = v == null ? null : c.dev(h, v.host);
        return host == null ? null : StubCloud.copy(host.d);
    }

    @Override
    public byte thinkerSubRecordReq(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final ArrayList<SubRecordInfo> list = v == null ? new ArrayList<SubRecordInfo>() : new ArrayList<>(v.subRecords);
        c.post(() -> c.slaveObs.thinkerSubRecordResp(st, homeId, devid, list));
        return 0;
    }

    /** Which LAN sub-devices (by index) each hub has paired: each hub's home is its own LAN. */
    private final java.util.Map<StubCloud.Dev, java.util.Set<Integer>> paired = new java.util.WeakHashMap<>();

    private StateType hostState(StubCloud.Home h, StubCloud.Dev host) {
        if (host == null || host.host != 0) {
            return StateType.FAILED;
        }
        if (c.state(h, host) == DevConnectState.OFFLINE) {
            return StateType.TIMEOUT_ERROR;
        }
        int subs = 0;
        for (StubCloud.Dev v : h.devs) {
            subs += v.host == host.d.mDeviceId ? 1 : 0;
        }
        return subs >= 64 ? StateType.FULL_ERROR : StateType.OK;
    }

    private void subSet(final StateType st, final String homeId, final int hostId, final ActionFullType action, final int id) {
        c.post(() -> c.slaveObs.thinkerSubSetResp(st, homeId, hostId, action, id));
        if (st == StateType.OK) {
            c.devicesChanged(homeId);
        }
    }

    /** checkCode 0 pairs a sub-device, 6 a door lock, 5 cancels; the app passes the room third. */
    @Override
    public byte thinkerScanSlaveReq(String homeId, int hostId, int roomId, byte checkCode) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev host = c.dev(h, hostId);
        if (checkCode == 5) {
            return 0;
        }
        StateType st = hostState(h, host);
        if (st != StateType.OK) {
            subSet(st, homeId, hostId, ActionFullType.INSERT, 0);
            return 0;
        }
        java.util.Set<Integer> done = paired.computeIfAbsent(host, k -> new java.util.HashSet<>());
        for (int n = 0; n < c.lanList("slaves").size(); n++) {
            JSONObject o = c.lanList("slaves").get(n);
            SlaveType type = SlaveType.valueOf(o.optString("type", "RELAY"));
            if (!done.contains(n) && (checkCode == 6) == type.name().startsWith("DOORLOCK")) {
                done.add(n);
                StubCloud.Dev v = c.addDevice(h, DeviceMainType.SLAVE, host.d.mMd5, type.ordinal(), hostId,
                        o.optString("name"), roomId);
                v.temp = o.optInt("temp");
                v.hum = o.optInt("hum");
                for (int i = 0; o.optJSONArray("credentials") != null && i < o.optJSONArray("credentials").length(); i++) {
                    v.physPwds.add(new DoorLockPhysicalPassword(i + 1,
                            DoorLockPhysicalPasswordType.valueOf(o.optJSONArray("credentials").optString(i)), ""));
                }
                subSet(StateType.OK, homeId, hostId, ActionFullType.INSERT, v.d.mDeviceId);
                return 0;
            }
        }
        return 0;
    }

    /** Learns the next 315 MHz code on air as a sensor of type scanType named name. */
    @Override
    public byte thinkerScanReq(final String homeId, final int hostId, int roomId, String lowZ, int scanType, String name) {
        if (!"315m".equals(lowZ)) {
            return 0;
        }
        StubCloud.Home h = c.home(homeId);
        StateType st = hostState(h, c.dev(h, hostId));
        int id = 0;
        if (st == StateType.OK) {
            st = StateType.REPEAT_ERROR;
            for (JSONObject o : c.lanList("rf315m")) {
                String code = o.optString("code");
                boolean known = false;
                for (StubCloud.Dev v : h.devs) {
                    known |= v.host == hostId && code.equals(v.codes.get(0));
                }
                if (!known && st != StateType.OK) {
                    StubCloud.Dev v = c.addDevice(h, DeviceMainType.RF315M, c.dev(h, hostId).d.mMd5, scanType, hostId, name, roomId);
                    v.codes.put(0, code);
                    id = v.d.mDeviceId;
                    st = StateType.OK;
                }
            }
            if (c.lanList("rf315m").isEmpty()) {
                return 0;
            }
        }
        final StateType result = st;
        final int subId = id;
        c.post(() -> c.slaveObs.thinkerScanResultResp(result, homeId, hostId, subId));
        if (st == StateType.OK) {
            c.devicesChanged(homeId);
        }
        return 0;
    }

    /** Adds (or moves/edits) a remote under a hub; the app passes the room third. */
    @Override
    public byte thinkerSubSetReqHost(String homeId, int hostId, int roomId, ActionFullType action, SubDevInfo sub) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev host = c.dev(h, hostId);
        StateType st = sub == null ? StateType.FAILED : hostState(h, host);
        if (st != StateType.OK || action == ActionFullType.INSERT) {
            int id = 0;
            if (st == StateType.OK) {
                StubCloud.Dev v = c.addDevice(h, sub.mMainType, host.d.mMd5, sub.mSubType, hostId, sub.mName, roomId);
                edit(v, sub);
                id = v.d.mDeviceId;
            }
            subSet(st, homeId, hostId, ActionFullType.INSERT, id);
            return 0;
        }
        StubCloud.Dev v = null;
        for (StubCloud.Dev d : h.devs) {
            if (d.host != 0 && d.d.mSubId == sub.mSubId && d.d.mMainType == sub.mMainType
                    && (d.host == hostId || d.d.mMd5.equalsIgnoreCase(sub.mMd5))) {
                v = d;
            }
        }
        if (v == null) {
            subSet(StateType.FAILED, homeId, hostId, action, 0);
        } else if (action == ActionFullType.DELETE) {
            c.removeDevice(h, v);
            subSet(StateType.OK, homeId, hostId, action, v.d.mDeviceId);
        } else {
            v.host = hostId;
            v.d.mMd5 = host.d.mMd5;
            v.d.mRoomId = roomId;
            edit(v, sub);
            subSet(StateType.OK, homeId, hostId, action, v.d.mDeviceId);
        }
        return 0;
    }

    private static void edit(StubCloud.Dev v, SubDevInfo sub) {
        if (sub.mName != null && !sub.mName.isEmpty()) {
            v.d.mName = sub.mName;
        }
        if (sub.mNotes != null && !sub.mNotes.isEmpty()) {
            v.notes = new ArrayList<>(sub.mNotes);
        }
        v.ctrlId = sub.mCtrlId;
        v.fileId = sub.mFileId;
        v.carrier = sub.mCarrier == null ? v.carrier : sub.mCarrier;
    }

    /** Renames or deletes a device (for Wi-Fi devices too). */
    @Override
    public byte thinkerSubSetReqSub(String homeId, int devid, ActionFullType action, SubDevInfo sub) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        if (v == null || sub == null || action == ActionFullType.INSERT) {
            subSet(StateType.FAILED, homeId, 0, action, devid);
            return 0;
        }
        if (action == ActionFullType.DELETE) {
            c.removeDevice(h, v);
        } else {
            if (v.host != 0) {
                edit(v, sub);
            } else {
                v.d.mName = sub.mName == null || sub.mName.isEmpty() ? v.d.mName : sub.mName;
                v.notes = sub.mNotes == null || sub.mNotes.isEmpty() ? v.notes : new ArrayList<>(sub.mNotes);
            }
        }
        subSet(StateType.OK, homeId, v.host, action, devid);
        return 0;
    }

    @Override
    public byte thinkerSirenCheckReq(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final ArrayList<SirenInfo> list = new ArrayList<>();
        for (SirenSetType t : SirenSetType.values()) {
            list.add(new SirenInfo(t, 1, 5));
            for (SirenInfo s : v == null ? new ArrayList<SirenInfo>() : v.sirens) {
                if (s.mType == t) {
                    list.set(list.size() - 1, new SirenInfo(t, s.mVoice, s.mVolume));
                }
            }
        }
        c.post(() -> c.slaveObs.thinkerSirenCheckResp(st, homeId, devid, list));
        return 0;
    }

    @Override
    public byte thinkerSirenSetReq(final String homeId, final int devid, final SirenInfo info) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null || info == null || info.mType == null ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            for (SirenInfo s : new ArrayList<>(v.sirens)) {
                if (s.mType == info.mType) {
                    v.sirens.remove(s);
                }
            }
            v.sirens.add(new SirenInfo(info.mType, info.mVoice, info.mVolume));
        }
        c.post(() -> c.slaveObs.thinkerSirenSetResp(st, homeId, devid, info));
        return 0;
    }

    @Override
    public byte thinkerMacroPanelCheckReq(final String homeId, final int devid) {
        final StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        // one entry per key in key order (unset keys CLEAN), as the screens copy them by position
        final ArrayList<MacroPanelInfo> list = new ArrayList<>();
        int keys = v == null ? 0 : SlaveType.values()[v.d.mSubType] == SlaveType.MACRO_KEY_1 ? 1 : 4;
        for (int k = 1; k <= keys; k++) {
            MacroPanelInfo set = new MacroPanelInfo(k, MacroPanelType.CLEAN, 0, "");
            for (MacroPanelInfo p : v.panel) {
                set = p.mKey == k ? p : set;
            }
            list.add(set);
        }
        c.post(() -> c.slaveObs.thinkerMacroPanelCheckResp(st, homeId, devid, v != null && v.rcMode, list));
        return 0;
    }

    /** Programs one key; CLEAN empties it. */
    @Override
    public byte thinkerMacroPanelSetReq(final String homeId, final int devid, final MacroPanelInfo info) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null || info == null ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            for (MacroPanelInfo p : new ArrayList<>(v.panel)) {
                if (p.mKey == info.mKey) {
                    v.panel.remove(p);
                }
            }
            if (info.mType != MacroPanelType.CLEAN) {
                v.panel.add(new MacroPanelInfo(info.mKey, info.mType, info.mSubId, info.mMd5));
            }
        }
        c.post(() -> c.slaveObs.thinkerMacroPanelSetResp(st, homeId, devid, info));
        return 0;
    }

    @Override
    public byte thinkerSafeRcSetReq(final String homeId, final int devid, final boolean enable) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        if (v != null) {
            v.rcMode = enable;
        }
        c.post(() -> c.slaveObs.thinkerSafeRcSetResp(st, homeId, devid, enable));
        return 0;
    }

    @Override
    public byte toDeviceMacroPanelMode(final String homeId, final int devid, final boolean enable) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        if (v != null) {
            v.safeMode = enable;
        }
        c.post(() -> c.slaveObs.fromDeviceMacroPanelMode(st, homeId, devid, enable));
        return 0;
    }

    @Override
    public byte toDeviceSlaveDurationNotifyGet(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final ArrayList<SlaveDurationNotify> list = v == null ? new ArrayList<SlaveDurationNotify>() : new ArrayList<>(v.notifies);
        c.post(() -> c.slaveObs.fromDeviceSlaveDurationNotifyGet(st, homeId, devid, list));
        return 0;
    }

    @Override
    public byte toDeviceSlaveDurationNotifySet(final String homeId, final int devid, final ActionFullType action, SlaveDurationNotify info) {
        StubCloud.Dev v = c.dev(homeId, devid);
        StateType st = v == null || info == null ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            SlaveDurationNotify old = null;
            int next = 1;
            for (SlaveDurationNotify n : v.notifies) {
                old = n.mNotifyId == info.mNotifyId ? n : old;
                next = Math.max(next, n.mNotifyId + 1);
            }
            if (action == ActionFullType.INSERT) {
                v.notifies.add(new SlaveDurationNotify(next, info.mOnOff, info.mBegin, info.mEnd, info.mWeek, info.mDuration, info.mValue));
            } else if (old == null) {
                st = StateType.FAILED;
            } else if (action == ActionFullType.DELETE) {
                v.notifies.remove(old);
            } else {
                v.notifies.set(v.notifies.indexOf(old), info);
            }
        }
        final StateType result = st;
        c.post(() -> c.slaveObs.fromDeviceSlaveDurationNotifySet(result, homeId, devid, action));
        return 0;
    }
}
