// Stand-in for the EZVIZ demo's AudioPlayUtil: plays the shutter sound on a capture.
package com.videogo.ui.util;

import android.app.Application;
import android.media.MediaActionSound;

public class AudioPlayUtil {
    public static final int CAPTURE_SOUND = MediaActionSound.SHUTTER_CLICK;
    private static AudioPlayUtil instance;
    private MediaActionSound sound;

    public static synchronized AudioPlayUtil getInstance(Application application) {
        if (instance == null) {
            instance = new AudioPlayUtil();
        }
        return instance;
    }

    public synchronized void playAudioFile(int soundType) {
        if (sound == null) {
            sound = new MediaActionSound();
        }
        sound.play(soundType);
    }
}
