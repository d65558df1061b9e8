// Stand-in for the native SDK's YKB mini (smart Pi) handle: the timers the device keeps, held by
// the stand-in cloud (StubCloud); answers are posted through the app's EventLoop.
package com.gl;

import java.util.ArrayList;

final class StubSmartPiHandle extends SmartPiHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(SmartPiHandleObserver observer) {
        c.piObs = observer;
    }

    @Override
    public byte toDeviceSmartPiTimerList(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final ArrayList<SmartPiTimerSimple> list = v == null ? new ArrayList<SmartPiTimerSimple>() : new ArrayList<>(v.piTimers);
        c.post(() -> c.piObs.fromDeviceSmartPiTimerList(st, homeId, devid, list));
        return 0;
    }

    /** UPDATE stores the timer (a new one gets the next id), DELETE removes it. */
    @Override
    public byte toDeviceSmartPiTimerSetSimple(final String homeId, final int devid, final SingleTimerActionType action, SmartPiTimerSimple t) {
        StubCloud.Dev v = c.dev(homeId, devid);
        StateType st = v == null || t == null ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            SmartPiTimerSimple old = null;
            int next = 1;
            for (SmartPiTimerSimple o : v.piTimers) {
                old = o.mTimerId == t.mTimerId ? o : old;
                next = Math.max(next, o.mTimerId + 1);
            }
            if (action == SingleTimerActionType.DELETE) {
                st = v.piTimers.remove(old) ? StateType.OK : StateType.FAILED;
            } else if (old != null) {
                v.piTimers.set(v.piTimers.indexOf(old), new SmartPiTimerSimple(old.mTimerId, t.mName, t.mOnOff, t.mTime, t.mWeek));
            } else {
                v.piTimers.add(new SmartPiTimerSimple(next, t.mName, t.mOnOff, t.mTime, t.mWeek));
            }
        }
        final StateType result = st;
        c.post(() -> c.piObs.fromDeviceSmartPiTimerSet(result, homeId, devid, action));
        return 0;
    }

    @Override
    public byte toDeviceSmartPiTimerDetail(final String homeId, final int devid, int timerId) {
        StubCloud.Dev v = c.dev(homeId, devid);
        SmartPiTimerFull f = v == null ? null : v.piDetails.get(timerId);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final SmartPiTimerFull back = new SmartPiTimerFull(f == null ? new ArrayList<SmartPiTimerAction>() : new ArrayList<>(f.mActionList));
        c.post(() -> c.piObs.fromDeviceSmartPiTimerDetail(st, homeId, devid, back));
        return 0;
    }

    /** Stores the timer with its actions. */
    @Override
    public byte toDeviceSmartPiTimerSet(String homeId, int devid, SingleTimerActionType action, SmartPiTimerSimple t, SmartPiTimerFull full) {
        StubCloud.Dev v = c.dev(homeId, devid);
        int before = v == null ? 0 : v.piTimers.size();
        byte r = toDeviceSmartPiTimerSetSimple(homeId, devid, action, t);
        if (v != null && t != null && action == SingleTimerActionType.UPDATE) {
            int id = v.piTimers.size() > before ? v.piTimers.get(v.piTimers.size() - 1).mTimerId : t.mTimerId;
            v.piDetails.put(id, new SmartPiTimerFull(full == null ? new ArrayList<SmartPiTimerAction>() : StubCloud.list(full.mActionList)));
        }
        return r;
    }
}
