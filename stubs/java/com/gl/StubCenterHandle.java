// Stand-in for the native SDK's control-centre handle: multi-light controls, the devices linked to
// the centre and the location auto-alarm, from the stand-in cloud (StubCloud); answers are posted
// through the app's EventLoop.
package com.gl;

import java.util.ArrayList;

/**
 * Each request updates StubCloud at once, posts its answer to the observer that init stored (so
 * init must come first) and returns 0; an unknown home or device answers FAILED. Inserted
 * multi-light entries get the highest id plus one (ids 1 and 3 give 4, and none gives 1); update
 * and delete fail when no entry has info's id.
 */
final class StubCenterHandle extends CenterHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(CenterHandleObserver observer) {
        c.centerObs = observer;
    }

    @Override
    public byte deviceLightMultCtrlGetReq(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final ArrayList<LightMultCtrlInfo> list = v == null ? new ArrayList<LightMultCtrlInfo>() : new ArrayList<>(v.multiCtrls);
        c.post(() -> c.centerObs.deviceLightMultCtrlGetResp(st, homeId, devid, list));
        return 0;
    }

    @Override
    public byte deviceLightMultCtrlSetReq(final String homeId, final int devid, final ActionFullType action, final LightMultCtrlInfo info) {
        StubCloud.Dev v = c.dev(homeId, devid);
        StateType st = v == null || info == null ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            LightMultCtrlInfo old = null;
            int next = 1;
            for (LightMultCtrlInfo o : v.multiCtrls) {
                old = o.mId == info.mId ? o : old;
                next = Math.max(next, o.mId + 1);
            }
            LightMultCtrlInfo n = new LightMultCtrlInfo(action == ActionFullType.INSERT ? next : info.mId, info.mName,
                    StubCloud.list(info.mLightCtrls));
            if (action == ActionFullType.INSERT) {
                v.multiCtrls.add(n);
            } else if (old == null) {
                st = StateType.FAILED;
            } else if (action == ActionFullType.DELETE) {
                v.multiCtrls.remove(old);
            } else {
                v.multiCtrls.set(v.multiCtrls.indexOf(old), n);
            }
        }
        final StateType result = st;
        c.post(() -> c.centerObs.deviceLightMultCtrlSetResp(result, homeId, devid, action, info));
        return 0;
    }

    /** The home's other Wi-Fi devices, which the centre reaches over the LAN. */
    @Override
    public byte toDeviceCenterLinkGet(final String homeId, final int devid) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev center = c.dev(h, devid);
        final StateType st = center == null ? StateType.FAILED : StateType.OK;
        final ArrayList<CenterLinkInfo> list = new ArrayList<>();
        for (StubCloud.Dev v : center == null ? new ArrayList<StubCloud.Dev>() : h.devs) {
            if (v != center && v.lan != null && c.state(h, v) == DevConnectState.LOCAL) {
                list.add(new CenterLinkInfo(v.d.mMd5, v.d.mCamUid, v.lan.optString("ip")));
            }
        }
        c.post(() -> c.centerObs.fromDeviceCenterLinkGet(st, homeId, devid, list));
        return 0;
    }

    @Override
    public byte toDeviceLocationState(final String homeId, final LocationStateAction action) {
        StubCloud.Home h = c.home(homeId);
        final StateType st = h == null ? StateType.FAILED : StateType.OK;
        if (h != null && action != LocationStateAction.CHECK) {
            h.autoAlarm = action == LocationStateAction.SET_ALARM_ON;
        }
        final boolean auto = h != null && h.autoAlarm;
        c.post(() -> c.centerObs.fromDeviceLocationState(st, homeId, action, auto, new ArrayList<LocationPartState>()));
        return 0;
    }

    /** Silences the hub's alarm (the stand-in hub raises none, so there is only the answer). */
    @Override
    public byte deviceCloseAlarmReq(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        c.post(() -> c.centerObs.deviceCloseAlarmResp(st, homeId, devid));
        return 0;
    }
}
