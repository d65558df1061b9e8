/*
 * Sends or describes the mode command behind each of six mode buttons. A devType of 0 gives
 * air-conditioner modes on buttons 1 to 4 (cooling, heating, air supply, drying); any other value
 * gives fresh-air modes (auto, exchange, exhaust, smart). Buttons 5 and 6 are fresh-air only. Each
 * list-taking method calls GlobalData.soLib.airConHandle at once for the given home, this device
 * and the slave list, then returns 0. Each no-argument method returns an AcManageCtrlInfo
 * describing the same choice without sending anything.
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

public class CenterModeRealCtrlHelper implements RealCtrViewHelper {

	/**
	 * Device whose id is sent with every command; it and devType are fixed at construction.
	 */
	private DeviceInfo ctrDev;
	private byte devType;

	public CenterModeRealCtrlHelper(DeviceInfo currentDevInfo, byte devType) {
		this.devType = devType;
		ctrDev = currentDevInfo;
	}

	@Override
	public int onBtn1Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.COOLING");
		if (devType == 0) {
			GlobalData.soLib.airConHandle.airConMode(homeInfo.mHomeId,
					ctrDev.mDeviceId, slaveList, AirConModeType.COOLING);
		} else {
			GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId,
					ctrDev.mDeviceId, slaveList, FreshModeType.AUTO);
		}
		// Always 0; nothing from the airConHandle call is passed back.
		return 0;
	}

	@Override
	public int onBtn2Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.HEATING");
		if (devType == 0) {
			GlobalData.soLib.airConHandle.airConMode(homeInfo.mHomeId, ctrDev.mDeviceId,
					slaveList, AirConModeType.HEATING);
		} else {
			GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId, ctrDev.mDeviceId,
					slaveList, FreshModeType.EXCHANGE);
		}
		return 0;
	}

	@Override
	public int onBtn3Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.AIR_SUPPLY");
		if(devType == 0){
			GlobalData.soLib.airConHandle.airConMode(homeInfo.mHomeId,
							ctrDev.mDeviceId, slaveList,
			AirConModeType.AIR_SUPPLY);
		}else {
			GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId,
							ctrDev.mDeviceId, slaveList,
			FreshModeType.EXHAUST);
		}
		return 0;
	}

	@Override
	public int onBtn4Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.DRYING");
		if(devType == 0){
			GlobalData.soLib.airConHandle.airConMode(homeInfo.mHomeId,
							ctrDev.mDeviceId, slaveList,
			AirConModeType.DRYING);
		}else {
			GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId,
							ctrDev.mDeviceId, slaveList,
			FreshModeType.SMART);
		}
		return 0;
	}

	@Override
	public int onBtn5Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.STRONG");
		// No devType check: this always sends a fresh-air mode; the only screen here that shows
		// buttons 5 and 6 is the fresh-air one.
		GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId, ctrDev.mDeviceId,
				slaveList, FreshModeType.STRONG);
		return 0;
	}

	@Override
	public int onBtn6Click(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {
		Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.SAVING");
		GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId, ctrDev.mDeviceId,
				slaveList, FreshModeType.SAVING);
		return 0;
	}

	@Override
	public void onConfirmClick(ArrayList<DeviceInfo> slaveList, HomeInfo homeInfo) {

	}

	@Override
	public AcManageCtrlInfo onBtn1Click() {
		if (devType == 0) {
			return new AcManageCtrlInfo(
							AcManageCtrlType.AIR_CON_MODE,
							true,
							(byte) 0,
							AirConModeType.COOLING,
							FreshModeType.AUTO,
							AirConSpeedType.LOW, 
							true);
		} else {
			return new AcManageCtrlInfo(
							AcManageCtrlType.FRESH_MODE,
							true,
							(byte) 0,
							AirConModeType.AIR_SUPPLY,
							FreshModeType.AUTO,
							AirConSpeedType.LOW, 
							true);
		}
	}

	@Override
	public AcManageCtrlInfo onBtn2Click() {
		if (devType == 0) {
			return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE,
							true, 
							(byte) 0, 
							AirConModeType.HEATING, 
							FreshModeType.AUTO,
							
				AirConSpeedType.LOW, 
				true);
		} else {
			return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY,
				FreshModeType.EXCHANGE, AirConSpeedType.LOW, true);
		}
	}

	@Override
	public AcManageCtrlInfo onBtn3Click() {
		if (devType == 0) {
			return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE,
					true, (byte) 0, AirConModeType.AIR_SUPPLY,
					FreshModeType.AUTO, AirConSpeedType.LOW,
					true);
		} else {
			return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE,
					true, (byte) 0, AirConModeType.AIR_SUPPLY,
					FreshModeType.EXHAUST, AirConSpeedType.LOW,
					true);
		}
	}

	@Override
	public AcManageCtrlInfo onBtn4Click() {
		if (devType == 0) {
			return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE,
					true, (byte) 0, AirConModeType.DRYING,
					FreshModeType.AUTO, AirConSpeedType.LOW,
					true);
		} else {
			return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE,
					true, (byte) 0, AirConModeType.AIR_SUPPLY,
					FreshModeType.SMART, AirConSpeedType.LOW,
					true);
		}
	}

	@Override
	public AcManageCtrlInfo onBtn5Click() {
		return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE,
				true, (byte) 0, AirConModeType.AIR_SUPPLY,
				FreshModeType.STRONG, AirConSpeedType.LOW,
				true);
	}

	@Override
	public AcManageCtrlInfo onBtn6Click() {
		return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE,
				true, (byte) 0, AirConModeType.AIR_SUPPLY,
				FreshModeType.SAVING, AirConSpeedType.LOW,
				true);
	}

	@Override
	public AcManageCtrlInfo onConfirmClick() {
		return null;
	}

}
