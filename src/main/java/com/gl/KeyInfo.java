package com.gl;

/**
 * A key of a learned remote.
 */
@SuppressWarnings("all")

public final class KeyInfo {

    //按键ID
    public int mKeyId;
    //学习类型
    public int mStudyType;
    //按键序号
    public int mKeyIndex;
    //图标
    public KeyType mIcon;
    //名称
    public String mName;

    public KeyInfo(int keyId, int studyType, int keyIndex, KeyType icon, String name) {
        this.mKeyId = keyId;
        this.mStudyType = studyType;
        this.mKeyIndex = keyIndex;
        this.mIcon = icon;
        this.mName = name;
    }

    //按键ID
    public int getKeyId() {
        return mKeyId;
    }
}
