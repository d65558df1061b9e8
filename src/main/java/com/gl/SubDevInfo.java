package com.gl;

import java.util.ArrayList;

/**
 * A sub-device (remote, switch, sensor ...) added to or edited on a hub.
 */
@SuppressWarnings("all")

public final class SubDevInfo {

    //子设备ID
    public int mSubId;
    //主类型
    public DeviceMainType mMainType;
    //子类型
    public int mSubType;
    //控制子设备ID
    public int mCtrlId;
    //码库文件
    public int mFileId;
    //载波
    public CarrierType mCarrier;
    //名称
    public String mName;
    //各路备注
    public ArrayList<String> mNotes;
    //设备MD5
    public String mMd5;

    public SubDevInfo(int subId, DeviceMainType mainType, int subType, int ctrlId, int fileId, CarrierType carrier, String name, ArrayList<String> notes, String md5) {
        this.mSubId = subId;
        this.mMainType = mainType;
        this.mSubType = subType;
        this.mCtrlId = ctrlId;
        this.mFileId = fileId;
        this.mCarrier = carrier;
        this.mName = name;
        this.mNotes = notes;
        this.mMd5 = md5;
    }
}
