// Stand-in for the native SDK's door-lock handle: the app, temporary and physical passwords and
// the opening records of a door lock on the stand-in hub (StubCloud); answers are posted through
// the app's EventLoop.
package com.gl;

import java.util.ArrayList;

final class StubSlaveDoorLock extends SlaveDoorLock {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(SlaveDoorLockObserver observer) {
        c.lockObs = observer;
    }

    @Override
    public byte toDeviceDoorLockRecord(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final ArrayList<DoorLockRecord> list = v == null ? new ArrayList<DoorLockRecord>() : new ArrayList<>(v.lockRecords);
        c.post(() -> c.lockObs.fromDeviceDoorLockRecord(st, homeId, devid, list));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockAppPwdGet(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final ArrayList<DoorLockAppPassword> list = v == null ? new ArrayList<DoorLockAppPassword>() : new ArrayList<>(v.appPwds);
        c.post(() -> c.lockObs.fromDeviceDoorLockAppPwdGet(st, homeId, devid, list));
        return 0;
    }

    /** One app password per member account; the lock numbers new ones. */
    @Override
    public byte toDeviceDoorLockAppPwdSet(final String homeId, final int devid, final ActionFullType action, DoorLockAppPassword p) {
        StubCloud.Dev v = c.dev(homeId, devid);
        StateType st = v == null || p == null ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            DoorLockAppPassword old = null;
            int next = 1;
            for (DoorLockAppPassword o : v.appPwds) {
                old = o.mPasswordId == p.mPasswordId || o.mAccount.equals(p.mAccount) ? o : old;
                next = Math.max(next, o.mPasswordId + 1);
            }
            if (action == ActionFullType.INSERT) {
                if (old != null) {
                    st = StateType.REPEAT_ERROR;
                } else {
                    v.appPwds.add(new DoorLockAppPassword(next, p.mAccount, p.mPassword));
                }
            } else if (old == null) {
                st = StateType.FAILED;
            } else if (action == ActionFullType.DELETE) {
                v.appPwds.remove(old);
            } else {
                v.appPwds.set(v.appPwds.indexOf(old), new DoorLockAppPassword(old.mPasswordId, old.mAccount, p.mPassword));
            }
        }
        final StateType result = st;
        c.post(() -> c.lockObs.fromDeviceDoorLockAppPwdSet(result, homeId, devid, action));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockTempPwdGet(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final ArrayList<DoorLockTempPassword> list = v == null ? new ArrayList<DoorLockTempPassword>() : new ArrayList<>(v.tempPwds);
        c.post(() -> c.lockObs.fromDeviceDoorLockTempPwdGet(st, homeId, devid, list));
        return 0;
    }

    /** Temporary passwords have 6 digits; the lock holds up to 10. */
    @Override
    public byte toDeviceDoorLockTempPwdSet(final String homeId, final int devid, final ActionFullType action, DoorLockTempPassword p) {
        StubCloud.Dev v = c.dev(homeId, devid);
        StateType st = v == null || p == null ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            DoorLockTempPassword old = null;
            int next = 1;
            for (DoorLockTempPassword o : v.tempPwds) {
                old = o.mPasswordId == p.mPasswordId ? o : old;
                next = Math.max(next, o.mPasswordId + 1);
            }
            DoorLockTempPassword n = new DoorLockTempPassword(old == null ? next : old.mPasswordId, p.mName, p.mPassword, p.mType,
                    p.mBegin, p.mEnd, p.mWeek, p.mDeadline);
            if (action != ActionFullType.DELETE && (p.mPassword == null || p.mPassword.length() != 6)) {
                st = StateType.FAILED;
            } else if (action == ActionFullType.INSERT) {
                if (v.tempPwds.size() >= 10) {
                    st = StateType.FULL_ERROR;
                } else {
                    v.tempPwds.add(n);
                }
            } else if (old == null) {
                st = StateType.FAILED;
            } else if (action == ActionFullType.DELETE) {
                v.tempPwds.remove(old);
            } else {
                v.tempPwds.set(v.tempPwds.indexOf(old), n);
            }
        }
        final StateType result = st;
        c.post(() -> c.lockObs.fromDeviceDoorLockTempPwdSet(result, homeId, devid, action));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockPhysicalPwdGet(final String homeId, final int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        final StateType st = v == null ? StateType.FAILED : StateType.OK;
        final ArrayList<DoorLockPhysicalPassword> list = v == null ? new ArrayList<DoorLockPhysicalPassword>() : new ArrayList<>(v.physPwds);
        c.post(() -> c.lockObs.fromDeviceDoorLockPhysicalPwdGet(st, homeId, devid, list));
        return 0;
    }

    /** Labels a credential enrolled on the lock. */
    @Override
    public byte toDeviceDoorLockPhysicalPwdSet(final String homeId, final int devid, DoorLockPhysicalPassword p) {
        StubCloud.Dev v = c.dev(homeId, devid);
        StateType st = StateType.FAILED;
        for (int i = 0; v != null && p != null && i < v.physPwds.size(); i++) {
            DoorLockPhysicalPassword o = v.physPwds.get(i);
            if (o.mPasswordId == p.mPasswordId && o.mType == p.mType) {
                v.physPwds.set(i, new DoorLockPhysicalPassword(o.mPasswordId, o.mType, p.mNote));
                st = StateType.OK;
            }
        }
        final StateType result = st;
        c.post(() -> c.lockObs.fromDeviceDoorLockPhysicalPwdSet(result, homeId, devid));
        return 0;
    }
}
