package com.gl;

/**
 * A key of a macro panel or remote and what it does.
 */
@SuppressWarnings("all")

public final class MacroPanelInfo {

    //按键
    public int mKey;
    //类型
    public MacroPanelType mType;
    //子设备ID
    public int mSubId;
    //设备MD5
    public String mMd5;

    public MacroPanelInfo(int key, MacroPanelType type, int subId, String md5) {
        this.mKey = key;
        this.mType = type;
        this.mSubId = subId;
        this.mMd5 = md5;
    }
}
