// Stand-in for the native SDK's Wi-Fi plug handle: switching, timers, countdowns, push setting
// and energy use (from the plug's on-times and its lan.json "watts"), kept by the stand-in cloud
// (StubCloud); answers are posted through the app's EventLoop.
package com.gl;

import java.util.ArrayList;
import java.util.Calendar;

final class StubPlugHandle extends PlugHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(PlugHandleObserver observer) {
        c.plugObs = observer;
    }

    private static int watts(StubCloud.Dev v) {
        return v.sw[0] && v.lan != null ? v.lan.optInt("watts") : 0;
    }

    /** Readings in the device's units: 0.1 W, 0.1 V (mains 220 V), 0.01 A. */
    @Override
    public PlugCtrlBackInfo getPlugState(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null) {
            return new PlugCtrlBackInfo(false, false, 0, 0, 0);
        }
        int w = watts(v);
        return new PlugCtrlBackInfo(v.sw[0], w > 0, w * 10, 2200, w * 100 / 220);
    }

    @Override
    public byte plugCtrl(String homeId, int devid, PlugCtrlState s) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v != null && s != null) {
            boolean[] ctrl = {s.mPlugCtrlOne, s.mPlugCtrlTwo, s.mPlugCtrlThree, s.mPlugCtrlFour};
            boolean[] on = {s.mPlugOneState, s.mPlugTwoState, s.mPlugThreeState, s.mPlugFourState};
            for (int i = 0; i < 4; i++) {
                if (ctrl[i]) {
                    c.setSwitch(v, i + 1, on[i]);
                }
            }
        }
        c.controlled(homeId, devid, s != null);
        return 0;
    }

    @Override
    public byte getPlugTimerList(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null) {
            return 1;
        }
        final ArrayList<PlugTimerInfo> list = new ArrayList<>(v.plugTimers);
        c.post(() -> c.plugObs.onGetPlugTimerListResponse(homeId, devid, list));
        return 0;
    }

    /** The plug holds up to 10 timers and numbers new ones. */
    @Override
    public byte plugTimerAction(final String homeId, final int devid, PlugTimerActionInfo info) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null || info == null || info.mTimer == null) {
            return 1;
        }
        PlugTimerInfo t = info.mTimer;
        PlugTimerInfo old = null;
        int next = 1;
        for (PlugTimerInfo o : v.plugTimers) {
            old = o.mTimerId == t.mTimerId ? o : old;
            next = Math.max(next, o.mTimerId + 1);
        }
        PlugTimerActionStateAck ack = PlugTimerActionStateAck.TIMER_STATE_OK;
        byte id = t.mTimerId;
        if (info.mAction == PlugTimerAction.PLUG_TIMER_ACTION_ADD) {
            if (v.plugTimers.size() >= 10) {
                ack = PlugTimerActionStateAck.TIMER_STATE_FULL;
            } else {
                id = (byte) next;
                v.plugTimers.add(new PlugTimerInfo(id, (byte) v.plugTimers.size(), t.mTimerOnoff, t.mTimerState, t.mTimerWeek,
                        t.mTimerDelayOnoff, t.mTimerName, t.mTimerTime, t.mTimerDelayTime));
            }
        } else if (old == null) {
            ack = PlugTimerActionStateAck.TIMER_STATE_ID_ERR;
        } else if (info.mAction == PlugTimerAction.PLUG_TIMER_ACTION_DEL) {
            v.plugTimers.remove(old);
        } else {
            v.plugTimers.set(v.plugTimers.indexOf(old), t);
        }
        final PlugTimerActionAckInfo back = new PlugTimerActionAckInfo(info.mAction, ack, id);
        c.post(() -> c.plugObs.onPlugTimerActionResponse(homeId, devid, back));
        return 0;
    }

    @Override
    public byte plugDelayAct(final String homeId, final int devid, PlugDelayAction action, PlugDelayInfo info) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null) {
            return 1;
        }
        if (action == PlugDelayAction.PLUG_DELAY_SET && info != null) {
            for (PlugDelayInfo d : new ArrayList<>(v.plugDelays)) {
                if (d.mPlugNum == info.mPlugNum) {
                    v.plugDelays.remove(d);
                }
            }
            v.plugDelays.add(info);
        }
        final PlugDelayActAckInfo back = new PlugDelayActAckInfo(action, new ArrayList<>(v.plugDelays));
        c.post(() -> c.plugObs.onPlugDelayResponse(homeId, devid, back));
        return 0;
    }

    /** action 0 queries, 1 sets the push-notification switch to onOff. */
    @Override
    public byte plugPushSwitch(final String homeId, final int devid, final byte action, byte onOff) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null) {
            return 1;
        }
        if (action == 1) {
            v.push = onOff != 0;
        }
        final byte result = (byte) (v.push ? 1 : 0);
        c.post(() -> c.plugObs.onPlugPushSwitchResponse(homeId, devid, action, result));
        return 0;
    }

    /** type 1: the 12 months of year, 2: the days of month (1-12), 3: the 7 days ending with day; in Wh. */
    @Override
    public byte plugElectricConsumeCheck(final String homeId, final int devid, final byte type, short year, byte month, byte day) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null || type < 1 || type > 3) {
            return 1;
        }
        Calendar from = Calendar.getInstance();
        from.clear();
        from.set(year, type == 1 ? 0 : Math.max(0, month - 1), type == 3 ? Math.max(1, day) - 6 : 1);
        int field = type == 1 ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
        int n = type == 1 ? 12 : type == 2 ? from.getActualMaximum(Calendar.DAY_OF_MONTH) : 7;
        final ArrayList<Integer> vals = new ArrayList<>();
        long watts = v.lan == null ? 0 : v.lan.optInt("watts");
        int sum = 0;
        for (int i = 0; i < n; i++) {
            long a = from.getTimeInMillis();
            from.add(field, 1);
            long b = from.getTimeInMillis();
            long onMs = 0;
            for (long[] s : v.onSpans) {
                long end = s[1] == 0 ? System.currentTimeMillis() : s[1];
                onMs += Math.max(0, Math.min(end, b) - Math.max(s[0], a));
            }
            vals.add((int) (watts * onMs / 3600000L));
            sum += vals.get(i);
        }
        final short total = (short) Math.min(Short.MAX_VALUE, sum);
        c.post(() -> c.plugObs.onPlugElectricConsumeCheckResponse(homeId, devid, type, total, (byte) n, (byte) 0, vals));
        return 0;
    }

    /** action 0 queries, 1 sets the delay (seconds) after which a double click switches the plug. */
    @Override
    public byte plugDoubleClick(final String homeId, final int devid, final byte action, short time) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null) {
            return 1;
        }
        if (action == 1) {
            v.doubleClick = time;
        }
        final short back = v.doubleClick;
        c.post(() -> c.plugObs.onPlugDoubleClickResponse(homeId, devid, action, back));
        return 0;
    }
}
