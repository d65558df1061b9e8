package com.sylarex.newthinker.camera;

import com.tutk.IOTC.Camera;

/**
 * The app's TUTK camera: the SDK Camera plus the name, UID and credentials it is connected with,
 * and the audio mode (0 none, 1 listening, 2 speaking) in use when the live view was left.
 */
public class MyCamera extends Camera {
    public String mName;
    public String mUID;
    public String mAcc;
    public String mPwd;
    public int LastAudioMode;

    public MyCamera(String name, String uid, String acc, String pwd) {
        mName = name;
        mUID = uid;
        mAcc = acc;
        mPwd = pwd;
    }

    public String getUID() {
        return mUID;
    }

    /**
     * Used by the next start(); callers disconnect and reconnect after changing it.
     */
    public void setPassword(String pwd) {
        mPwd = pwd;
    }
}
