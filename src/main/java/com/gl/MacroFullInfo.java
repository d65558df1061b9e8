/*
 * Holds one macro's full definition: id, name, icon, the automatic and push switches, member
 * devices as one string, trigger and additional condition lists, action list and display position.
 * The constructor stores each argument as given. Each getter returns the stored field, so the
 * lists are shared with the caller and not copied.
 */
package com.gl;

import java.util.ArrayList;

@SuppressWarnings("all")

public final class MacroFullInfo {

    //宏ID
    public int mMacroId;
    //宏名称
    public String mName;
    //宏图标
    public int mIcon;
    //宏自动开关
    public boolean mAutoOn;
    //宏发推送开关
    public boolean mPushOn;
    //宏关联设备
    public String mMembers;
    //触发条件列表
    public java.util.ArrayList<ConditionInfo> mTriggers;
    //附加条件列表
    public java.util.ArrayList<ConditionInfo> mAdditions;
    //动作列表
    public java.util.ArrayList<ActionInfo> mActions;
    //宏在列表中的显示顺序
    public int mOrder;

    /**
     * Makes no null or range checks; a null list stays null and reaches callers of the getters.
     */
    public MacroFullInfo(int macroId, String name, int icon, boolean autoOn, boolean pushOn, String members, java.util.ArrayList<ConditionInfo> triggers, java.util.ArrayList<ConditionInfo> additions, java.util.ArrayList<ActionInfo> actions, int order) {
        this.mMacroId = macroId;
        this.mName = name;
        this.mIcon = icon;
        this.mAutoOn = autoOn;
        this.mPushOn = pushOn;
        this.mMembers = members;
        this.mTriggers = triggers;
        this.mAdditions = additions;
        this.mActions = actions;
        this.mOrder = order;
    }

    //宏ID
    public int getMacroId() {
        return mMacroId ;
    }

    //宏名称
    public String getName() {
        return mName ;
    }

    //宏图标
    public int getIcon() {
        return mIcon ;
    }

    //宏自动开关
    public boolean getAutoOn() {
        return mAutoOn ;
    }

    //宏发推送开关
    public boolean getPushOn() {
        return mPushOn ;
    }

    //宏关联设备
    public String getMembers() {
        return mMembers ;
    }

    //触发条件列表
    public java.util.ArrayList<ConditionInfo> getTriggers() {
        // Returns the same list object held in mTriggers, so adding to it changes this macro.
        return mTriggers ;
    }

    //附加条件列表
    public java.util.ArrayList<ConditionInfo> getAdditions() {
        return mAdditions ;
    }

    //动作列表
    public java.util.ArrayList<ActionInfo> getActions() {
        return mActions ;
    }

    //宏在列表中的显示顺序
    public int getOrder() {
        return mOrder ;
    }

}
