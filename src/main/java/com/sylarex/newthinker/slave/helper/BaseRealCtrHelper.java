/*
 * Chooses a control panel helper for the central air conditioner, fresh air or floor heating from
 * a type byte, then passes every button call on to it unchanged. The helper is picked once in the
 * constructor and is never replaced. The button methods come in two forms. One takes the device
 * list and home and returns nothing. The other takes no arguments and returns an AcManageCtrlInfo
 * produced by the helper.
 */
package com.sylarex.newthinker.slave.helper;

import android.app.Activity;
import android.view.View;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

/**
 * @Description:根据类型选择空调、新风或地暖的控制视图，并转发各按钮的控制
 */
public class BaseRealCtrHelper {

    /**
     * Set once in the constructor. The switch always assigns it, so it is never null afterwards.
     */
    private CenterCtrBaseAbstractHelper baseHelper;


    public BaseRealCtrHelper(Activity context, View.OnClickListener listener, DeviceInfo info, byte type) {
        // 0 selects the air conditioner and 1 selects fresh air. Any other value, such as 2 or -1,
        // falls to heating. The type byte is also passed on to the chosen helper.
        switch (type) {
            case 0://中央空调
                baseHelper = new CenterAcCtrBaseHelper(context, listener, info, type);
                break;
            case 1:
                baseHelper = new CenterFreshCtrBaseHelper(context, listener, info, type);
                break;
            default:
                baseHelper = new CenterHeateCtrBaseHelper(context, listener, info, type);
                break;
        }
    }

    /**
     * 开关键控制
     */
    public void onSwitchBtnClick(){
        baseHelper.onSwitchBtnClick();
    }

    /**
     * 温度键控制
     */
    public void onTempBtnClick() {
        baseHelper.onTempBtnClick();
    }

    /**
     * 模式键控制
     */
    public void onModeBtnClick() {
        baseHelper.onModeBtnClick();
    }

    /**
     * 风速键控制
     */
    public void onSpeedBtnClick() {
        baseHelper.onSpeedBtnClick();
    }


    /**
     * The list-based forms act on the given devices and home through the helper's real control
     * object. For buttons 1 and 6, the base implementation also updates the temperature text.
     */
    public void onBtn1Click(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome) {
        baseHelper.onBtn1Click(ctrList,currentHome);
    }

    public void onBtn2Click(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome) {
        baseHelper.onBtn2Click(ctrList,currentHome);
    }

    public void onBtn3Click(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome) {
        baseHelper.onBtn3Click(ctrList,currentHome);
    }

    public void onBtn4Click(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome) {
        baseHelper.onBtn4Click(ctrList,currentHome);
    }

    public void onBtn5Click(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome) {
        baseHelper.onBtn5Click(ctrList,currentHome);
    }

    public void onBtn6Click(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome) {
        baseHelper.onBtn6Click(ctrList,currentHome);
    }

    public void onConfirmClick(ArrayList<DeviceInfo> ctrList,HomeInfo currentHome) {
        baseHelper.onConfirmClick(ctrList,currentHome);
    }

    /**
     * For buttons 1 and 6, the base implementation returns null whenever it has just shown a
     * non-zero temperature. Callers must handle null.
     */
    public AcManageCtrlInfo onBtn1Click() {
        return baseHelper.onBtn1Click();
    }

    public AcManageCtrlInfo onBtn2Click() {
        return baseHelper.onBtn2Click();
    }

    public AcManageCtrlInfo onBtn3Click() {
        return baseHelper.onBtn3Click();
    }

    public AcManageCtrlInfo onBtn4Click() {
        return baseHelper.onBtn4Click();
    }

    public AcManageCtrlInfo onBtn5Click() {
        return baseHelper.onBtn5Click();
    }

    public AcManageCtrlInfo onBtn6Click() {
        return baseHelper.onBtn6Click();
    }

    public AcManageCtrlInfo onConfirmClick() {
        return baseHelper.onConfirmClick();
    }

    /**
     * 返回按钮控制
     */
    public void btnBackClick() {
        // In the base implementation this only slides the panel out. Nothing is sent.
        baseHelper.btnBackClick();
    }

}
