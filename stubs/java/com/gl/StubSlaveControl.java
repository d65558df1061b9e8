// Stand-in for the native SDK's sub-device control: switches, curtains, dimmers, AC panels and
// door locks of the stand-in hub (StubCloud) change state and report it through the device
// observer, posted through the app's EventLoop.
package com.gl;

import java.util.ArrayList;

final class StubSlaveControl extends SlaveControl {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(SlaveControlObserver observer) {
    }

    /** road 1..4 is switch A..D. */
    @Override
    public byte thinkerCtrlSwitchReq(String homeId, int devid, int road, boolean on) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v != null) {
            c.setSwitch(v, road, on);
        }
        c.controlled(homeId, devid, road >= 1 && road <= 4);
        return 0;
    }

    /** openRate 0..100; a negative rate stops the curtain where it is. */
    @Override
    public byte thinkerCtrlCurtainReq(String homeId, int devid, int openRate) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v != null && openRate >= 0) {
            v.curtain = Math.min(100, openRate);
        }
        c.controlled(homeId, devid, true);
        return 0;
    }

    @Override
    public byte ctrlLightSwitchReq(String homeId, int devid, LightSwitchState state) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v != null && state != null) {
            v.light = Math.max(0, Math.min(100, state.mLight));
        }
        c.controlled(homeId, devid, state != null);
        return 0;
    }

    @Override
    public byte thinkerCtrlAcPanelReq(String homeId, int devid, AcPanelStateInfo state) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v != null && state != null) {
            v.ac = new AcPanelStateInfo(state.mPower, state.mMode, state.mSpeed, state.mTemperature, v.ac.mRoomTemperature);
        }
        c.controlled(homeId, devid, state != null);
        return 0;
    }

    /** An empty password opens from the app; otherwise it must be one of the lock's app passwords. */
    @Override
    public byte thinkerCtrlDoorLockReq(String homeId, int devid, String password) {
        StubCloud.Dev v = c.dev(homeId, devid);
        boolean ok = password == null || password.isEmpty();
        for (DoorLockAppPassword p : v == null ? new ArrayList<DoorLockAppPassword>() : v.appPwds) {
            ok |= p.mPassword.equals(password);
        }
        if (v != null && ok) {
            v.lockState = 0;
            v.lockRecords.add(new DoorLockRecord(StubCloud.now(), DoorLockOpenType.APP, c.user, 0));
        }
        c.controlled(homeId, devid, ok);
        return 0;
    }
}
