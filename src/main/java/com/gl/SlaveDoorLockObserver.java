/*
 * Receives door lock answers to SlaveDoorLock requests, keyed by home ID and sub-device ID and led
 * by a StateType result. Get callbacks carry lists of records or passwords, and the App and
 * temporary password Set callbacks echo the ActionFullType of the request.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of SlaveDoorLock.
 */
@SuppressWarnings("all")

public abstract class SlaveDoorLockObserver {

    public abstract void fromDeviceDoorLockRecord(StateType stateType, String homeId, int subId, ArrayList<DoorLockRecord> doorlockRecordInfos);

    public abstract void fromDeviceDoorLockAppPwdSet(StateType stateType, String homeId, int subId, ActionFullType actionType);

    public abstract void fromDeviceDoorLockAppPwdGet(StateType stateType, String homeId, int subId, ArrayList<DoorLockAppPassword> passwords);

    public abstract void fromDeviceDoorLockAppPwdVer(StateType stateType, String homeId, int subId);

    public abstract void fromDeviceDoorLockTempPwdSet(StateType stateType, String homeId, int subId, ActionFullType actionType);

    public abstract void fromDeviceDoorLockTempPwdGet(StateType stateType, String homeId, int subId, ArrayList<DoorLockTempPassword> passwords);

    /**
     * Carries no action, matching the physical password request, which edits only a note and takes
     * no ActionFullType.
     */
    public abstract void fromDeviceDoorLockPhysicalPwdSet(StateType stateType, String homeId, int subId);

    public abstract void fromDeviceDoorLockPhysicalPwdGet(StateType stateType, String homeId, int subId, ArrayList<DoorLockPhysicalPassword> passwords);
}
