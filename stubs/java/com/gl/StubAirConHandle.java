// Stand-in for the native SDK's central air-conditioning handle (AC manager: air-con, fresh air,
// floor heating): state kept by the stand-in cloud (StubCloud); a command changes it and is
// reported through the device observer, posted through the app's EventLoop.
package com.gl;

import java.util.ArrayList;

/**
 * state lazily builds a device's AirConState and keeps it on the Dev: room and heating temperature
 * come from temp/10 (253 gives 25), and PM2.5 comes from the LAN entry's pm25. apply changes only
 * the field the control type selects, and any unlisted type sets frost protection. ctrl applies
 * one command to each given slave and to devid (added once if absent), reports each through
 * StubCloud.controlled and returns 0. getState returns a copy carrying the live connection state,
 * or an offline zeroed state for an unknown device.
 */
final class StubAirConHandle extends AirConHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(AirConHandleObserver observer) {
    }

    static AirConState state(StubCloud.Dev v) {
        if (v.air == null) {
            int pm = v.lan == null ? 0 : v.lan.optInt("pm25");
            v.air = new AirConState(DevConnectState.LOCAL, false, AirConModeType.COOLING, AirConSpeedType.LOW, (byte) 26,
                    (byte) (v.temp / 10), FreshModeType.AUTO, AirConSpeedType.LOW, pm, 0, (byte) (v.temp / 10), (byte) 20, false);
        }
        return v.air;
    }

    static void apply(StubCloud.Dev v, AcManageCtrlInfo i) {
        AirConState s = state(v);
        switch (i.mCtrlType) {
            case AIR_CON_POWER:
            case FRESH_POWER:
            case HEATING_POWER:
                s.mPower = i.mPower;
                break;
            case AIR_CON_MODE:
                s.mAirConMode = i.mAirConMode;
                break;
            case AIR_CON_SPEED:
                s.mAirConSpeed = i.mSpeed;
                break;
            case AIR_CON_TEMPERATURE:
                s.mAirConTemperature = i.mTemperature;
                break;
            case FRESH_MODE:
                s.mFreshMode = i.mFreshMode;
                break;
            case FRESH_SPEED:
                s.mFreshSpeed = i.mSpeed;
                break;
            case HEATING_TEMPERATURE:
                s.mHeatingDetectTemperature = i.mTemperature;
                break;
            default:
                s.mHeatingFrostProtection = i.mFrostProtection;
                break;
        }
    }

    private byte ctrl(String homeId, int devid, ArrayList<DeviceInfo> slaves, AcManageCtrlType type, boolean on, byte temp,
                      AirConModeType mode, FreshModeType fresh, AirConSpeedType speed) {
        // the command goes to the chosen indoor units and the gateway, which keeps the last setting
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; slaves != null && i < slaves.size(); i++) {
            ids.add(slaves.get(i).mDeviceId);
        }
        if (!ids.contains(devid)) {
            ids.add(devid);
        }
        for (int id : ids) {
            StubCloud.Dev v = c.dev(homeId, id);
            if (v != null) {
                apply(v, new AcManageCtrlInfo(type, on, temp, mode, fresh, speed, on));
            }
            c.controlled(homeId, id, v != null);
        }
        return 0;
    }

    @Override
    public AirConState getState(String homeId, int devid) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        if (v == null) {
            return new AirConState(DevConnectState.OFFLINE, false, AirConModeType.COOLING, AirConSpeedType.LOW, (byte) 0, (byte) 0,
                    FreshModeType.AUTO, AirConSpeedType.LOW, 0, 0, (byte) 0, (byte) 0, false);
        }
        AirConState s = state(v);
        return new AirConState(c.state(h, v), s.mPower, s.mAirConMode, s.mAirConSpeed, s.mAirConTemperature, s.mRoomTemperature,
                s.mFreshMode, s.mFreshSpeed, s.mFreshPM25, s.mFreshVOC, s.mHeatingTemperature, s.mHeatingDetectTemperature,
                s.mHeatingFrostProtection);
    }

    @Override
    public byte airConPower(String homeId, int devid, ArrayList<DeviceInfo> slaves, boolean on) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.AIR_CON_POWER, on, (byte) 0, null, null, null);
    }

    @Override
    public byte airConMode(String homeId, int devid, ArrayList<DeviceInfo> slaves, AirConModeType mode) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.AIR_CON_MODE, false, (byte) 0, mode, null, null);
    }

    @Override
    public byte airConSpeed(String homeId, int devid, ArrayList<DeviceInfo> slaves, AirConSpeedType speed) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.AIR_CON_SPEED, false, (byte) 0, null, null, speed);
    }

    @Override
    public byte airConTemperature(String homeId, int devid, ArrayList<DeviceInfo> slaves, byte temperature) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.AIR_CON_TEMPERATURE, false, temperature, null, null, null);
    }

    @Override
    public byte freshPower(String homeId, int devid, ArrayList<DeviceInfo> slaves, boolean on) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.FRESH_POWER, on, (byte) 0, null, null, null);
    }

    @Override
    public byte freshMode(String homeId, int devid, ArrayList<DeviceInfo> slaves, FreshModeType mode) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.FRESH_MODE, false, (byte) 0, null, mode, null);
    }

    @Override
    public byte freshSpeed(String homeId, int devid, ArrayList<DeviceInfo> slaves, AirConSpeedType speed) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.FRESH_SPEED, false, (byte) 0, null, null, speed);
    }

    @Override
    public byte heatingPower(String homeId, int devid, ArrayList<DeviceInfo> slaves, boolean on) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.HEATING_POWER, on, (byte) 0, null, null, null);
    }

    @Override
    public byte heatingFrostProtection(String homeId, int devid, ArrayList<DeviceInfo> slaves, boolean on) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.HEATING_FROST_PROTECTION, on, (byte) 0, null, null, null);
    }

    @Override
    public byte heatingTemperature(String homeId, int devid, ArrayList<DeviceInfo> slaves, byte temperature) {
        return ctrl(homeId, devid, slaves, AcManageCtrlType.HEATING_TEMPERATURE, false, temperature, null, null, null);
    }
}
