// Stand-in for the native SDK's device handle: binds LAN devices (stubs/lan.json) to homes of the
// stand-in cloud (StubCloud), reports their state, time zone and firmware; answers are posted
// through the app's EventLoop.
package com.gl;

import java.util.TimeZone;

final class StubDeviceHandle extends DeviceHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(DeviceHandleObserver observer) {
        c.devObs = observer;
    }

    @Override
    public GlDevStateInfo getGLDeviceStateInfo(String homeId, int devid) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        if (v != null && v.host != 0) {
            v = c.dev(h, v.host);
        }
        if (v == null || v.lan == null) {
            return new GlDevStateInfo(c.state(h, v), "", "", v == null || v.ver == null ? "" : v.ver, "");
        }
        return new GlDevStateInfo(c.state(h, v), v.lan.optString("ip"), v.lan.optString("mac"), v.ver,
                v.lan.optString("latest", v.ver));
    }

    /** The app passes the room the device goes to as the second argument. */
    @Override
    public byte deviceHomeSetReq(final String homeId, int roomId, DiscoverDeviceInfo info) {
        StubCloud.Home h = c.home(homeId);
        if (info == null) {
            return 1;
        }
        StubCloud.Home owner = c.homeOfMd5(info.mMd5);
        StateType st = StateType.OK;
        if (h == null || c.lanDevice(info.mMd5) == null || (owner != null && owner != h)) {
            st = StateType.FAILED;
        } else if (owner == null) {
            StubCloud.Dev v = c.addDevice(h, DeviceMainType.SYLAREX, info.mMd5, info.mType.ordinal(), 0, info.mName, roomId);
            c.record(h, v.d.mName + " was added");
            // an AC manager brings its indoor units (kind 1 air-con, 2 fresh air, 3 floor heating)
            org.json.JSONArray units = v.lan.optJSONArray("units");
            for (int i = 0; units != null && i < units.length(); i++) {
                c.addDevice(h, DeviceMainType.AIR_CON, info.mMd5, units.optJSONObject(i).optInt("kind"), v.d.mDeviceId,
                        units.optJSONObject(i).optString("name"), roomId);
            }
        } else {
            c.devByMd5(h, info.mMd5, 0).d.mRoomId = roomId;
        }
        final StateType result = st;
        final DiscoverDeviceInfo back = new DiscoverDeviceInfo(info.mName, info.mType, info.mMd5, info.mIp, info.mToken,
                st == StateType.OK ? DiscoverType.MY_HOME : info.mDiscoverEnum);
        c.post(() -> c.devObs.deviceHomeSetResp(result, homeId, back));
        if (st == StateType.OK) {
            c.devicesChanged(homeId);
        }
        return 0;
    }

    /** Unbinds a Wi-Fi device (with its sub-devices) from the home. */
    @Override
    public byte deviceHomeSetNoneReq(final String homeId, int devid) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        if (v == null || v.host != 0) {
            return 1;
        }
        c.removeDevice(h, v);
        final DiscoverDeviceInfo back = new DiscoverDeviceInfo(v.d.mName, GlDevType.values()[v.d.mSubType], v.d.mMd5,
                v.lan == null ? "" : v.lan.optString("ip"), (short) 0, DiscoverType.NO_HOME);
        c.post(() -> c.devObs.deviceHomeSetResp(StateType.OK, homeId, back));
        c.devicesChanged(homeId);
        return 0;
    }

    @Override
    public byte deviceSingleStateCheckReq(final String homeId, final int devid) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        final StateType st = v == null ? StateType.FAILED
                : c.state(h, v) == DevConnectState.OFFLINE ? StateType.TIMEOUT_ERROR : StateType.OK;
        c.post(() -> c.devObs.deviceStateChangeResp(st, homeId, devid));
        return 0;
    }

    /** Sets (a SET action) and reports the time zone in minutes from GMT: lan.json "timezone", else this JVM's. */
    @Override
    public byte devTimezoneAction(TimezoneActionInfo info) {
        StubCloud.Dev v = info == null ? null : c.dev(info.mHomeId, info.mDeviceId);
        if (v == null) {
            return 1;
        }
        if (info.mAction == TimezoneAction.TIMEZONE_ACTION_SET) {
            v.timezone = info.mTimezone;
        }
        int zone = TimeZone.getDefault().getRawOffset() / 60000;
        zone = v.timezone != Short.MIN_VALUE ? v.timezone : v.lan == null ? zone : v.lan.optInt("timezone", zone);
        final TimezoneActionInfo back = new TimezoneActionInfo(info.mHomeId, info.mDeviceId, info.mAction, (short) zone, (short) 0);
        c.post(() -> c.devObs.onDevTimezoneAction(back));
        return 0;
    }

    /** Brings the device to the latest firmware lan.json names for it. */
    @Override
    public byte deviceFirmwareUpdateReq(final String homeId, final int devid, final String action) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        final StateType st = v == null || v.lan == null || c.state(h, v) == DevConnectState.OFFLINE ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            v.ver = v.lan.optString("latest", v.ver);
        }
        c.post(() -> c.devObs.deviceFirmwareUpdateResp(st, homeId, devid, action));
        return 0;
    }

    @Override
    public byte toDeviceRemoteAssist(final String homeId, final int devid, final CheckSetOnOff onOff) {
        final StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        if (v != null && onOff == CheckSetOnOff.SET) {
            v.assistPort = 20000 + devid % 10000;
        }
        final int port = v == null ? 0 : v.assistPort;
        c.post(() -> c.devObs.fromDeviceRemoteAssist(st, homeId, devid, onOff, port != 0, port));
        return 0;
    }
}
