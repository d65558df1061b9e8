/*
 * Routes button presses from a centre-control screen to one of four sub-helpers (switch,
 * temperature, mode, speed), all built once for the same device and devType. A screen calls
 * setCtrType when it opens a panel, then optionally setKey or setTemp. The button methods then
 * forward to whichever helper is current. Before the first setCtrType, the sending forms do
 * nothing and return 0, while the describing forms throw NullPointerException.
 */
package com.sylarex.newthinker.slave.helper;

import com.sylarex.newthinker.slave.inferface.RealCtrViewHelper;
import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

public class CenterRealCtrlHelper {

	/**
	 * The currently selected helper; it is null until setCtrType runs and is then always one of
	 * the four below.
	 */
	private RealCtrViewHelper ctrHelper;
	private CenterSwitchRealCtrHelper switchHelper;
	private CenterTemCtrHelper tempHelper;
	private CenterModeRealCtrlHelper modeHelper;
	private CenterSpeedRealCtrlHelper speedHelper;

	public CenterRealCtrlHelper(DeviceInfo currentDevInfo, byte devType) {
		tempHelper = new CenterTemCtrHelper(currentDevInfo, devType);
		modeHelper = new CenterModeRealCtrlHelper(currentDevInfo, devType);
		speedHelper = new CenterSpeedRealCtrlHelper(currentDevInfo, devType);
		switchHelper = new CenterSwitchRealCtrHelper(currentDevInfo, devType);
	}

	public void setCtrType(byte ctrType) {
		// Only 0, 1 and 2 are matched; every other byte, including the 3 the screens pass for
		// speed, selects the speed helper.
		switch (ctrType) {
		case 0:
			ctrHelper = switchHelper;
			break;
		case 1:
			ctrHelper = tempHelper;
			break;
		case 2:
			ctrHelper = modeHelper;
			break;
		default:
			ctrHelper = speedHelper;
			break;
		}
	}

	/**
	 * Works only while the switch helper is current; with any other helper the cast throws
	 * ClassCastException, so call it after setCtrType(0).
	 */
	public void setKey(byte key) {
		if (ctrHelper != null) {
			((CenterSwitchRealCtrHelper) ctrHelper).setKey(key);
		}
	}

	/**
	 * Likewise needs the temperature helper to be current, that is, a preceding setCtrType(1).
	 */
	public void setTemp(byte temp) {
			if (ctrHelper != null) {
					((CenterTemCtrHelper) ctrHelper).setTemp(temp);
				}
		}

	/**
	 * 0 comes back both when no helper is selected and, for the mode and speed helpers, after
	 * every send.
	 */
	public int onBtn1Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		if (ctrHelper != null) {
			return ctrHelper.onBtn1Click(slaveList, homeInfo);
		}
		return 0;
	}

	public int onBtn2Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		if (ctrHelper != null) {
			return ctrHelper.onBtn2Click(slaveList, homeInfo);
		}
		return 0;
	}

	public int onBtn3Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		if (ctrHelper != null) {
			return ctrHelper.onBtn3Click(slaveList, homeInfo);
		}
		return 0;
	}

	public int onBtn4Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		if (ctrHelper != null) {
			return ctrHelper.onBtn4Click(slaveList, homeInfo);
		}
		return 0;
	}

	public int onBtn5Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		if (ctrHelper != null) {
			return ctrHelper.onBtn5Click(slaveList, homeInfo);
		}
		return 0;
	}

	public int onBtn6Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		if (ctrHelper != null) {
			return ctrHelper.onBtn6Click(slaveList, homeInfo);
		}
		return 0;
	}

	public void onConfirmClick(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		if (ctrHelper != null) {
			ctrHelper.onConfirmClick(slaveList, homeInfo);
		}
	}
	
	/**
	 * No null check, so calling before setCtrType throws NullPointerException; the result is null
	 * for buttons a helper does not use, for example speed buttons 4 to 6.
	 */
	public AcManageCtrlInfo onBtn1Click() {
		return ctrHelper.onBtn1Click();
	}

	public AcManageCtrlInfo onBtn2Click() {
		return ctrHelper.onBtn2Click();
	}

	public AcManageCtrlInfo onBtn3Click() {
		return ctrHelper.onBtn3Click();
	}

	public AcManageCtrlInfo onBtn4Click() {
		return ctrHelper.onBtn4Click();
	}

	public AcManageCtrlInfo onBtn5Click() {
		return ctrHelper.onBtn5Click();
	}

	public AcManageCtrlInfo onBtn6Click() {
		return ctrHelper.onBtn6Click();
	}
	
	public AcManageCtrlInfo onConfirmClick() {
		return ctrHelper.onConfirmClick();
	}

}
