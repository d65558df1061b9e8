/*
 * One scene as shown in a list. Fields are public and mutable, with a getter only for the id.
 */
package com.gl;

import java.util.ArrayList;

/**
 * A scene in the scene list.
 */
@SuppressWarnings("all")

public final class MacroInfo {

    //宏ID
    public int mMacroId;
    //宏名称
    public String mName;
    //宏图标
    public int mIcon;
    //自动开关
    public boolean mAutoOn;
    //推送开关
    public boolean mPushOn;
    //触发条件
    public ArrayList<ConditionInfo> mTriggers;

    public MacroInfo(int macroId, String name, int icon, boolean autoOn, boolean pushOn, ArrayList<ConditionInfo> triggers) {
        this.mMacroId = macroId;
        this.mName = name;
        this.mIcon = icon;
        this.mAutoOn = autoOn;
        this.mPushOn = pushOn;
        // The trigger list is kept by reference, so the caller's later changes to it appear here.
        this.mTriggers = triggers;
    }

    //宏ID
    public int getMacroId() {
        return mMacroId;
    }
}
