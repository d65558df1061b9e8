/*
 * Holds one temperature that setTemp must prime before use, since it starts at 0. Buttons 1 and 6
 * step it by one within the device's range and return it for the label; nothing is sent until
 * confirm. Confirm sends it to the slave list through airConHandle. The no-argument forms step the
 * same field and wrap it in AcManageCtrlInfo, so both paths share one value.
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
 * Handles the temperature view: button 1 lowers and button 6 raises the shown value (air-con 16 to
 * 30, heating 5 to 90) without sending; confirm sends it. devType 0 is air-con, any other value
 * heating.
 */
public class CenterTemCtrHelper implements RealCtrViewHelper {

	private DeviceInfo ctrDev;
	private byte devType;
	/**
	 * The bounds only limit a step, not a value set from outside: setTemp(40) on air-con followed
	 * by up leaves 40, and down gives 39.
	 */
	private byte temp;

	public CenterTemCtrHelper(DeviceInfo currentDevInfo, byte devType) {
		this.devType = devType;
		ctrDev = currentDevInfo;
	}

	public void setTemp(byte temp) {
		this.temp = temp;
	}

	/**
	 * For example, air-con at 16 stays 16, while heating at 6 drops to 5.
	 */
	private void down() {
		if (temp > (devType == 0 ? 16 : 5)) {
			temp--;
		}
	}

	/**
	 * For example, air-con at 30 stays 30, while heating at 89 rises to 90.
	 */
	private void up() {
		if (temp < (devType == 0 ? 30 : 90)) {
			temp++;
		}
	}

	private AcManageCtrlInfo info() {
		// Any devType other than 0 counts as heating, including 1.
		AcManageCtrlType ctrType = devType == 0 ? AcManageCtrlType.AIR_CON_TEMPERATURE : AcManageCtrlType.HEATING_TEMPERATURE;
		// The temperature goes in the third argument; mode, fresh mode and speed are fixed
		// fillers.
		return new AcManageCtrlInfo(ctrType, true, temp,
				AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, true);
	}

	@Override
	public int onBtn1Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		down();
		// Returns the stepped value, even when it hit the bound and did not change.
		return temp;
	}

	/**
	 * Buttons 2 to 5 are hidden in the temperature view.
	 */
	@Override
	public int onBtn2Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		return 0;
	}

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
		up();
		return temp;
	}

	@Override
	public void onConfirmClick(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterTemCtrHelper", " devType:" + devType + " temp:" + temp);
		if (devType == 0) {
			// Sends the current value as it is, whether or not a button changed it first.
			GlobalData.soLib.airConHandle.airConTemperature(homeInfo.mHomeId, ctrDev.mDeviceId, slaveList, temp);
		} else {
			GlobalData.soLib.airConHandle.heatingTemperature(homeInfo.mHomeId, ctrDev.mDeviceId, slaveList, temp);
		}
	}

	/**
	 * Buttons 1 and 6 only move the value: the returned info carries it for the label.
	 */
	@Override
	public AcManageCtrlInfo onBtn1Click() {
		down();
		return info();
	}

	@Override
	public AcManageCtrlInfo onBtn2Click() {
		return null;
	}

	@Override
	public AcManageCtrlInfo onBtn3Click() {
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
		up();
		return info();
	}

	@Override
	public AcManageCtrlInfo onConfirmClick() {
		// Confirm wraps the current value without stepping it.
		return info();
	}

}
