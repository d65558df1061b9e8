/*
 * Answers the native library's queries about the phone and forwards its device callbacks to the
 * UI. The getPhone* methods are pulled by the library. The response methods pack their arguments
 * into Intent extras and hand them to SoLibraryInit.sendBroadcast or LocalBroadcastManager. Enum
 * arguments always travel as ordinals. State-change and control responses for any home other than
 * GlobalData.currentHome are dropped. Error reports instead open DevStateErrorDialogAty directly,
 * guarded by a global flag.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.widget.DevStateErrorDialogAty;
import com.gl.CheckSetOnOff;
import com.gl.DeviceHandleObserver;
import com.gl.DiscoverDeviceInfo;
import com.gl.StateType;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateHintFlag;

public class DeviceHandleImp extends DeviceHandleObserver {

    private Context context;

    public DeviceHandleImp(Context context) {
        this.context = context;
    }


    @Override
    public boolean getPhoneInternetState() {
        // Reports connectivity as always available without checking the phone. getPhoneWifiState
        // below does the same.
        return true;
    }

    @Override
    public boolean getPhoneWifiState() {
        return true;
    }

    @Override
    public byte getPhoneLanguage() {
        // Sends the position of GlobalData.languageType in its enum, narrowed to a byte, not a
        // locale code.
        return (byte) GlobalData.languageType.ordinal();
    }

    @Override
    public int getPhoneLanIp() {
        // WifiInfo.getIpAddress returns the IPv4 address packed into an int in little-endian byte
        // order. The value 0 is returned both when Wi-Fi is off and when no address has been
        // assigned.
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int wifiIp = wifiInfo.getIpAddress();
            return wifiIp;
        } else {
            return 0;
        }
    }

    @Override
    public void deviceAutoAddDeleteResp() {

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("homeDeviceDownloadOk"));
    }

    @Override
    public void deviceHomeSetResp(StateType state, String homeId, DiscoverDeviceInfo deviceInfo) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("mIp", deviceInfo.mIp);
        intent.putExtra("mMd5", deviceInfo.mMd5);
        // mType and mDiscoverEnum are sent as ordinals, so receivers must decode them in the same
        // enum order. mToken keeps its own type.
        intent.putExtra("mType", deviceInfo.mType.ordinal());
        intent.putExtra("mToken", deviceInfo.mToken);
        intent.putExtra("discoverType", deviceInfo.mDiscoverEnum.ordinal());
        SoLibraryInit.sendBroadcast(context, state, "deviceHomeSet", intent, null);
    }

    @Override
    public void deviceStateChangeResp(StateType state, String homeId, int devId) {
        // Responses for a home other than the current one are dropped silently, as is every
        // response while currentHome is null. Note the broadcast base name here is
        // "thinkerSubState", not the method name.
        if(GlobalData.currentHome != null && GlobalData.currentHome.mHomeId.equals(homeId)) {
            Intent intent = new Intent();
            intent.putExtra("homeId", homeId);
            intent.putExtra("deviceId", devId);
            SoLibraryInit.sendBroadcast(context, state, "thinkerSubState", intent, null);
        }
    }

    @Override
    public void deviceStateCtrlResp(StateType state, String homeId, int deviceId) {
        if(GlobalData.currentHome != null && GlobalData.currentHome.mHomeId.equals(homeId)) {
            Intent intent = new Intent();
            intent.putExtra("homeId", homeId);
            intent.putExtra("deviceId", deviceId);
            SoLibraryInit.sendBroadcast(context, state, "deviceStateCtrl", intent, null);
        }
    }

    @Override
    public void deviceFirmwareUpdateResp(StateType state, String homeId, int deviceId, String action) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("action", action);
        SoLibraryInit.sendBroadcast(context, state, "deviceFirmwareUpdateResp", intent, null);
    }

    @Override
    public void onZhejiandianxinErrorResponse(String devName, String warningInfo, String errorInfo, int errorCase) {
        // The dialog opens only when CrashApplication.mFinalCount is positive and no error dialog
        // is flagged as showing. The flag is set before starting the activity, so errors that
        // arrive meanwhile are ignored until something resets it.
        if(CrashApplication.mFinalCount > 0 && !GlobalData.devErrorDialogShow){
            GlobalData.devErrorDialogShow = true;
            Intent intent = new Intent(context, DevStateErrorDialogAty.class);
            Bundle bundle = new Bundle();
            bundle.putString("devName", devName);
            bundle.putInt("state", errorCase);
            intent.putExtras(bundle);
            // Needed because the activity is started from a plain Context rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void fromDeviceRemoteAssist(StateType state, String homeId, int deviceId,
                                       CheckSetOnOff action, boolean onOff, int port) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("action", action.ordinal());
        intent.putExtra("port", port);
        intent.putExtra("onOff", onOff);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceRemoteAssist", intent, null);
    }

    @Override
    public void onDeviceUpdateResponse(String homeId, int deviceId, UpdateHintFlag hintFlag) {
        // Unlike the methods above, this uses a fixed action name and skips
        // SoLibraryInit.sendBroadcast, so no StateType affects the action.
        Intent intent = new Intent("onDeviceUpdateResponse");
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("hintFlag", hintFlag.ordinal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onDevTimezoneAction(TimezoneActionInfo actInfo) {
        Intent intent = new Intent("onDevTimezoneAction");
        // The timezone data travels only through GlobalData.actInfo. The intent has no extras, so
        // receivers must read the global.
        GlobalData.actInfo = actInfo;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
