/*
 * Each button has two forms. The list form acts on the slaves at once, while the no-argument form
 * only builds a control description. The helpers CenterSwitchRealCtrHelper and CenterTemCtrHelper
 * return 0 or null for buttons their view does not use.
 */
package com.sylarex.newthinker.slave.inferface;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

/**
 * @Description:控制面板六个按钮和确认键。带列表的方法直接发送给这些从机，返回显示用的温度(0为不变)；
 * 无参方法只生成对应的AcManageCtrlInfo(场景动作用)，无可保存内容时返回null
 */
public interface RealCtrViewHelper {

    int onBtn1Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo);

    int onBtn2Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo);

    int onBtn3Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo);

    int onBtn4Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo);

    int onBtn5Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo);

    int onBtn6Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo);

    /**
     * The list form of confirm returns nothing, so a confirm that sends cannot report a
     * temperature.
     */
    void onConfirmClick(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo);

    AcManageCtrlInfo onBtn1Click();

    AcManageCtrlInfo onBtn2Click();

    AcManageCtrlInfo onBtn3Click();

    AcManageCtrlInfo onBtn4Click();

    AcManageCtrlInfo onBtn5Click();

    AcManageCtrlInfo onBtn6Click();

    AcManageCtrlInfo onConfirmClick();
}
