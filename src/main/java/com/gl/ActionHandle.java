package com.gl;

/**
 * Converts scene action values (the strings stored in ActionInfo.mValue) to and from the device
 * states they describe. Every method answers at once from native code.
 */
@SuppressWarnings("all")

public abstract class ActionHandle {

    //初始化
    public abstract void init(ActionHandleObserver observer);

    //解析中央空调动作
    public abstract AcManageCtrlInfo getAcManageActionInfo(String value);

    //生成中央空调动作
    public abstract String getAcManageActionValue(AcManageCtrlInfo info);

    //解析空调面板动作
    public abstract AcPanelStateInfo getAcPanelActionInfo(String value);

    //生成空调面板动作
    public abstract String getAcPanelActionValue(AcPanelStateInfo info);

    //解析彩灯动作
    public abstract ColorBulbState getColorBulbActionInfo(String value);

    //生成彩灯动作
    public abstract String getColorBulbActionValue(ColorBulbState state);

    //解析窗帘开合度
    public abstract byte getCurtainState(String value);

    //生成窗帘动作
    public abstract String getCurtainValueString(byte openRate);

    //解析码库空调动作
    public abstract DbAcCtrlInfo getDBACValue(String value);

    //生成码库空调动作
    public abstract String getDBACValueString(DbAcCtrlInfo info);

    //解析反馈开关动作
    public abstract SwitchCtrlInfo getFeedbackSwicthActionInfo(String value);

    //生成反馈开关动作
    public abstract String getFeedbackSwicthActionValue(SwitchCtrlInfo info);

    //解析调光开关动作
    public abstract LightSwitchState getLightSwitchActionInfo(String value);

    //生成调光开关动作
    public abstract String getLightSwitchActionValue(LightSwitchState state);

    //解析遥控按键
    public abstract byte getRCKey(String value);

    //生成遥控按键动作
    public abstract String getRCValueString(byte key);

    //解析WiFi插座动作
    public abstract SwitchCtrlInfo getWiFiSocketActionInfo(String value);

    //生成WiFi插座动作
    public abstract String getWiFiSocketActionValue(SwitchCtrlInfo info);
}
