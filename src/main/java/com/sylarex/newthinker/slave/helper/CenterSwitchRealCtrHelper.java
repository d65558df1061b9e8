/*
 * Turns the on and off buttons of the switch view into airConHandle power calls for the given
 * slave list. It also builds the matching AcManageCtrlInfo for the no-argument forms. devType is
 * fixed at construction, while key can be changed at any time through setKey. send and info check
 * the cases in the same order, so a button always means the same control in both forms. Every
 * other button does nothing and returns 0 or null.
 */
package com.sylarex.newthinker.slave.helper;

import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.slave.inferface.RealCtrViewHelper;
import com.gl.AcManageCtrlInfo;
import com.gl.AcManageCtrlType;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.DeviceInfo;
import com.gl.FreshModeType;
import com.gl.HomeInfo;

import java.util.ArrayList;

/**
 * Handles the on/off view: button 1 on, button 2 off. devType 0 switches air-con power, 1 fresh-air
 * power, any other value heating; for heating, key 1 (set by the frost-protection view) switches
 * frost protection instead of power.
 */
public class CenterSwitchRealCtrHelper implements RealCtrViewHelper {

	private DeviceInfo ctrDev;
	private byte devType;
	/**
	 * key stays 0 until setKey is called, so heating means power by default.
	 */
	private byte key;

	public CenterSwitchRealCtrHelper(DeviceInfo currentDevInfo, byte devType) {
		this.devType = devType;
		ctrDev = currentDevInfo;
	}

	public void setKey(byte key) {
		this.key = key;
	}

	/**
	 * True only for heating with key 1; air-con and fresh-air ignore key.
	 */
	private boolean isFrostProtection() {
		return devType != 0 && devType != 1 && key == 1;
	}

	private void send(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo, boolean on) {
		// Logs every send at error level with the device type, key and on/off value.
		Log.e("CenterSwitchRealCtrl", " devType:" + devType + " key:" + key + " on:" + on);
		if (devType == 0) {
			GlobalData.soLib.airConHandle.airConPower(homeInfo.mHomeId, ctrDev.mDeviceId, slaveList, on);
		} else if (devType == 1) {
			GlobalData.soLib.airConHandle.freshPower(homeInfo.mHomeId, ctrDev.mDeviceId, slaveList, on);
		} else if (isFrostProtection()) {
			GlobalData.soLib.airConHandle.heatingFrostProtection(homeInfo.mHomeId, ctrDev.mDeviceId, slaveList, on);
		} else {
			GlobalData.soLib.airConHandle.heatingPower(homeInfo.mHomeId, ctrDev.mDeviceId, slaveList, on);
		}
	}

	/**
	 * Only the field of the control type carries the choice; the others are fillers as in the
	 * sibling helpers.
	 */
	private AcManageCtrlInfo info(boolean on) {
		// For power controls the choice goes in the second argument and the last stays true. For
		// frost protection it is the other way round: the second stays true and the choice goes
		// last.
		AcManageCtrlType ctrType;
		if (devType == 0) {
			ctrType = AcManageCtrlType.AIR_CON_POWER;
		} else if (devType == 1) {
			ctrType = AcManageCtrlType.FRESH_POWER;
		} else if (isFrostProtection()) {
			return new AcManageCtrlInfo(AcManageCtrlType.HEATING_FROST_PROTECTION, true, (byte) 0,
					AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, on);
		} else {
			ctrType = AcManageCtrlType.HEATING_POWER;
		}
		return new AcManageCtrlInfo(ctrType, on, (byte) 0,
				AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, true);
	}

	@Override
	public int onBtn1Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		send(slaveList, homeInfo, true);
		// Returns 0, which the interface reads as no temperature change to show.
		return 0;
	}

	@Override
	public int onBtn2Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		send(slaveList, homeInfo, false);
		return 0;
	}

	/**
	 * Buttons 3 to 6 are hidden in the switch view.
	 */
	@Override
	public int onBtn3Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		return 0;
	}

	@Override
	public int onBtn4Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		return 0;
	}

	@Override
	public int onBtn5Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		return 0;
	}

	@Override
	public int onBtn6Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		return 0;
	}

	@Override
	public void onConfirmClick(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {

	}

	@Override
	public AcManageCtrlInfo onBtn1Click() {
		return info(true);
	}

	@Override
	public AcManageCtrlInfo onBtn2Click() {
		return info(false);
	}

	@Override
	public AcManageCtrlInfo onBtn3Click() {
		// null means this button has nothing to save as a scene action.
		return null;
	}

	@Override
	public AcManageCtrlInfo onBtn4Click() {
		return null;
	}

	@Override
	public AcManageCtrlInfo onBtn5Click() {
		return null;
	}

	@Override
	public AcManageCtrlInfo onBtn6Click() {
		return null;
	}

	@Override
	public AcManageCtrlInfo onConfirmClick() {
		return null;
	}

}
