package com.gl;

/**
 * Converts scene condition values (ConditionInfo.mValue) to and from the states they describe.
 * Every method answers at once from native code.
 */
@SuppressWarnings("all")

public abstract class ConditionHandle {

    //初始化
    public abstract void init(ConditionHandleObserver observer);

    //解析门磁/人体条件
    public abstract boolean getDoorMotionState(String value);

    //生成门磁/人体条件
    public abstract String getDoorMotionValueString(boolean on);

    //解析反馈开关条件
    public abstract SwitchCtrlInfo getFBSwicthConditionInfo(String value);

    //生成反馈开关条件
    public abstract String getFBSwicthConditionValue(SwitchCtrlInfo info);

    //定位条件是否为进入
    public abstract boolean getLocationEvent(String value);

    //定位条件类型
    public abstract byte getLocationType(String value);

    //生成定位条件
    public abstract String getLocationValueString(byte type, boolean enter);

    //解析宏面板按键
    public abstract byte getMacroBoradRoad(String value);

    //生成宏面板条件
    public abstract String getMacroBoradValueString(byte road);

    //温湿度条件是否为大于
    public abstract boolean getTempHumBigger(String value);

    //温湿度条件值
    public abstract byte getTempHumValue(String value);

    //生成温湿度条件
    public abstract String getTempHumValueString(byte value, boolean bigger);

    //解析WiFi插座条件
    public abstract PlugConditionInfo getWiFiSocketConditionInfo(String value);

    //生成WiFi插座条件
    public abstract String getWiFiSocketConditionValue(PlugConditionInfo info);
}
