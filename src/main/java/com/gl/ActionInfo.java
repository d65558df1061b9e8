package com.gl;

import java.util.ArrayList;

/**
 * One action of a scene: the target device and the value sent to it.
 */
@SuppressWarnings("all")

public final class ActionInfo {

    //设备MD5
    public String mMd5;
    //子设备ID
    public int mSubId;
    //动作值
    public String mValue;
    //延时(秒)
    public int mDelay;
    //动作类型
    public MacroActionType mType;
    //音箱ID
    public String mJdPlay;
    //播报内容
    public String mVoice;
    //子设备ID列表
    public ArrayList<Integer> mSubIdList;

    public ActionInfo(String md5, int subId, String value, int delay, MacroActionType type, String jdPlay, String voice, ArrayList<Integer> subIdList) {
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mValue = value;
        this.mDelay = delay;
        this.mType = type;
        this.mJdPlay = jdPlay;
        this.mVoice = voice;
        this.mSubIdList = subIdList;
    }
}
