// Stand-in for the native SDK's handle of single Wi-Fi devices (colour bulbs, Wi-Fi curtains,
// feedback switches, gas guards): state kept by the stand-in cloud (StubCloud); a control changes
// it and is reported through the device observer, posted through the app's EventLoop.
package com.gl;

final class StubSingleHandle extends SingleHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(SingleHandleObserver observer) {
        c.singleObs = observer;
    }

    @Override
    public ColorBulbState getColorBulbState(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        ColorBulbState s = v == null ? new ColorBulbState(false, 0, 0, 0, 0, 0, 0) : v.bulb;
        return new ColorBulbState(s.mOnOff, s.mMode, s.mWhite, s.mRed, s.mGreen, s.mBlue, s.mBrightness);
    }

    /** The device if a control can reach it: an offline device takes none. */
    private StubCloud.Dev reachable(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        return v == null || c.state(c.home(homeId), v) == DevConnectState.OFFLINE ? null : v;
    }

    @Override
    public byte colorBulbCtrl(String homeId, int devid, ColorBulbState s) {
        StubCloud.Dev v = reachable(homeId, devid);
        if (v != null && s != null) {
            v.bulb = new ColorBulbState(s.mOnOff, s.mMode, s.mWhite, s.mRed, s.mGreen, s.mBlue, s.mBrightness);
        }
        c.controlled(homeId, devid, s != null);
        return 0;
    }

    /** The open rate 0..100 (the name is the SDK's; it returns the state, not a request result). */
    @Override
    public byte getWifiCurtainState(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        return (byte) (v == null ? 0 : v.curtain);
    }

    @Override
    public byte curtainCtrl(String homeId, int devid, int openRate) {
        StubCloud.Dev v = reachable(homeId, devid);
        if (v != null) {
            v.curtain = Math.max(0, Math.min(100, openRate));
        }
        c.controlled(homeId, devid, true);
        return 0;
    }

    @Override
    public byte curtainStop(String homeId, int devid) {
        c.controlled(homeId, devid, true);
        return 0;
    }

    /** Reverses the motor direction, so open and closed swap. */
    @Override
    public byte curtainRollback(String homeId, int devid) {
        StubCloud.Dev v = reachable(homeId, devid);
        if (v != null) {
            v.reversed = !v.reversed;
            v.curtain = 100 - v.curtain;
        }
        c.controlled(homeId, devid, true);
        return 0;
    }

    @Override
    public FeedbackSwitchState getFeedbackSwitchState(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        return v == null ? new FeedbackSwitchState(false, false, false, false)
                : new FeedbackSwitchState(v.sw[0], v.sw[1], v.sw[2], v.sw[3]);
    }

    /** road 1..4 is switch A..D. */
    @Override
    public byte feedbackSwitchCtrl(String homeId, int devid, int road, boolean on) {
        StubCloud.Dev v = reachable(homeId, devid);
        if (v != null) {
            c.setSwitch(v, road, on);
        }
        c.controlled(homeId, devid, road >= 1 && road <= 4);
        return 0;
    }

    /** Gas reading from lan.json "gas" (alarm above 30); the valve is open until closed. */
    @Override
    public GasGuardState getGasGuardState(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        int gas = v == null || v.lan == null ? 0 : v.lan.optInt("gas");
        return new GasGuardState(gas, v != null && v.valve, gas > 30 ? 1 : 0);
    }

    @Override
    public byte gasGuardCtrl(String homeId, int devid, boolean open) {
        StubCloud.Dev v = reachable(homeId, devid);
        if (v != null) {
            v.valve = open;
        }
        c.controlled(homeId, devid, true);
        return 0;
    }
}
