package com.gl;

/**
 * A credential stored in the lock itself (card, fingerprint, password) and its note.
 */
@SuppressWarnings("all")

public final class DoorLockPhysicalPassword {

    //密码ID
    public int mPasswordId;
    //类型
    public DoorLockPhysicalPasswordType mType;
    //备注
    public String mNote;

    public DoorLockPhysicalPassword(int passwordId, DoorLockPhysicalPasswordType type, String note) {
        this.mPasswordId = passwordId;
        this.mType = type;
        this.mNote = note;
    }
}
