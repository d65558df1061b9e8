/*
 * Plain mutable data for one multi-control group: its id and name beside its switch list.
 */
package com.gl;

import java.util.ArrayList;

/**
 * A multi-control group of switches.
 */
@SuppressWarnings("all")

public final class LightMultCtrlInfo {

    //ID
    public int mId;
    //名称
    public String mName;
    //开关列表
    public ArrayList<LightCtrlInfo> mLightCtrls;

    public LightMultCtrlInfo(int id, String name, ArrayList<LightCtrlInfo> lightCtrls) {
        this.mId = id;
        this.mName = name;
        // The caller's list is kept, not copied, so later changes to it show here.
        this.mLightCtrls = lightCtrls;
    }
}
