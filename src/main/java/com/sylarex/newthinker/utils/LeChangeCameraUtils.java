package com.sylarex.newthinker.utils;

import android.content.Context;
import android.media.MediaActionSound;

import com.sylarex.newthinker.camera.MyCamera;

/**
 * Pan/tilt and snapshot helpers for the TUTK cameras.
 */
public class LeChangeCameraUtils {

    private static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001;
    private static final byte PTZ_SPEED = 8;
    private static MediaActionSound sShutterSound;

    /**
     * Sends a PTZ command when the direction (GatherUtil.getDirection code, 0 = stop) changed;
     * returns the direction now in force.
     */
    public static int changePsdDir2(int direction, int lastDirection, MyCamera camera) {
        if (direction == lastDirection || camera == null) {
            return lastDirection;
        }
        // SMsgAVIoctrlPtzCmd: control, speed, point, limit, aux, channel, reserve[2]
        byte[] cmd = new byte[]{(byte) direction, PTZ_SPEED, 0, 0, 0, 0, 0, 0};
        camera.sendIOCtrl(0, IOTYPE_USER_IPCAM_PTZ_COMMAND, cmd);
        return direction;
    }

    /**
     * Shutter sound for a snapshot of a connected camera.
     */
    public static void takePsPhoto(MyCamera camera, Context context) {
        if (camera != null && camera.isChannelConnected(0)) {
            if (sShutterSound == null) {
                sShutterSound = new MediaActionSound();
            }
            sShutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }
}
