package com.gl;

/**
 * Sound of a siren for alarm or doorbell.
 */
@SuppressWarnings("all")

public final class SirenInfo {

    //类型
    public SirenSetType mType;
    //铃声
    public int mVoice;
    //音量
    public int mVolume;

    public SirenInfo(SirenSetType type, int voice, int volume) {
        this.mType = type;
        this.mVoice = voice;
        this.mVolume = volume;
    }
}
