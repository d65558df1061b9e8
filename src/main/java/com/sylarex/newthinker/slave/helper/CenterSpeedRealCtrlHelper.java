/*
 * Sends or describes the fan-speed command behind each speed button. Buttons 1 to 3 map to LOW,
 * MEDIUM and HIGH. A devType of 0 uses the air-conditioner speed call and control type; any other
 * value uses the fresh-air ones, with the same AirConSpeedType values in both. Buttons 4 to 6 and
 * confirm send nothing: their sending forms return 0, at most after a log line, and their
 * describing forms return null. The list-taking forms call airConHandle immediately, while the
 * no-argument forms only build an AcManageCtrlInfo.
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

public class CenterSpeedRealCtrlHelper implements RealCtrViewHelper {

	/**
	 * Device id sent with every speed command; devType chooses between the air-conditioner and
	 * fresh-air calls.
	 */
	private DeviceInfo ctrDev;
	private byte devType;

	public CenterSpeedRealCtrlHelper(DeviceInfo currentDevInfo, byte devType) {
		this.devType = devType;
		ctrDev = currentDevInfo;
	}

	@Override
	public int onBtn1Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:LOW");
		// For example, button 1 with devType 0 calls airConSpeed with LOW, and with devType 1
		// calls freshSpeed with LOW instead.
		if (devType == 0) {
			GlobalData.soLib.airConHandle.airConSpeed(homeInfo.mHomeId,
					ctrDev.mDeviceId, slaveList, AirConSpeedType.LOW);
		} else {
			GlobalData.soLib.airConHandle.freshSpeed(homeInfo.mHomeId,
					ctrDev.mDeviceId, slaveList, AirConSpeedType.LOW);
		}
		return 0;
	}

	@Override
	public int onBtn2Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:MEDIUM");
		if (devType == 0) {
			GlobalData.soLib.airConHandle.airConSpeed(homeInfo.mHomeId,
					ctrDev.mDeviceId, slaveList, AirConSpeedType.MEDIUM);
		} else {
			GlobalData.soLib.airConHandle.freshSpeed(homeInfo.mHomeId,
					ctrDev.mDeviceId, slaveList, AirConSpeedType.MEDIUM);
		}
		return 0;
	}

	@Override
	public int onBtn3Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:HIGH");
		if (devType == 0) {
			GlobalData.soLib.airConHandle.airConSpeed(homeInfo.mHomeId,
					ctrDev.mDeviceId, slaveList, AirConSpeedType.HIGH);
		} else {
			GlobalData.soLib.airConHandle.freshSpeed(homeInfo.mHomeId,
					ctrDev.mDeviceId, slaveList, AirConSpeedType.HIGH);
		}
		return 0;
	}

	@Override
	public int onBtn4Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		// Only logs; no speed is sent, and the screens here show just three speed buttons.
		Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:MEDIUM_HIGH");
		return 0;
	}

	@Override
	public int onBtn5Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:HIGH");
		return 0;
	}

	@Override
	public int onBtn6Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		return 0;
	}

	@Override
	public void onConfirmClick(ArrayList<DeviceInfo> slaveList,
                               HomeInfo currrentHomeInfo) {

	}

	@Override
	public AcManageCtrlInfo onBtn1Click() {
		// Only the control type depends on devType; the mode fields stay at AIR_SUPPLY and AUTO,
		// and only the speed field differs across buttons 1 to 3.
		AcManageCtrlType ctrType;
		if (devType == 0) {
			ctrType = AcManageCtrlType.AIR_CON_SPEED;
		} else {
			ctrType = AcManageCtrlType.FRESH_SPEED;
		}
		return new AcManageCtrlInfo(ctrType, true, (byte) 0,
				AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, true);
	}

	@Override
	public AcManageCtrlInfo onBtn2Click() {
		AcManageCtrlType ctrType;
		if (devType == 0) {
			ctrType = AcManageCtrlType.AIR_CON_SPEED;
		} else {
			ctrType = AcManageCtrlType.FRESH_SPEED;
		}
		return new AcManageCtrlInfo(ctrType, true, (byte) 0,
				AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.MEDIUM, true);
	}

	@Override
	public AcManageCtrlInfo onBtn3Click() {
		AcManageCtrlType ctrType;
		if (devType == 0) {
			ctrType = AcManageCtrlType.AIR_CON_SPEED;
		} else {
			ctrType = AcManageCtrlType.FRESH_SPEED;
		}
		return new AcManageCtrlInfo(ctrType, true, (byte) 0,
				AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.HIGH, true);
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
