/*
 * Turns control-center callbacks from the native library into local broadcasts and updates to the
 * shared GlobalData state. Most responses store any returned list in a GlobalData field, then pass
 * a base action name and the StateType to SoLibraryInit.sendBroadcast. Alarm close and alarm show
 * callbacks also edit the alarm state. A close confirmed as OK removes the matching entry from
 * GlobalData.alarmList. A shown alarm is handed to the AlarmInfoUtil singleton, but only when it
 * comes from the home's own control-center device.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sylarex.newthinker.been.AlarmInfoBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.AlarmInfoUtil;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.ActionFullType;
import com.gl.CenterHandleObserver;
import com.gl.CenterLinkInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.LocationStateAction;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.List;

public class CenterHandleImp extends CenterHandleObserver {

    /**
     * Fetched lazily the first time an alarm passes the checks in onThinkerShowAlarmResponse, then
     * reused for later alarms.
     */
    private AlarmInfoUtil alarmInfoUtil;
    private Context context;

    public CenterHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void deviceCloseAlarmResp(StateType stateType, String homeId, int deviceId) {
        Intent intent = new Intent();
        // Only OK changes shared state. FAILED and TIMEOUT_ERROR just pick the action name, and
        // the homeId and deviceId extras are attached whatever the state.
        switch (stateType) {
            case OK:
                intent.setAction("deviceCloseAlarmOk");
                // 从集合中中移除该数据
                for (AlarmInfoBean bean : GlobalData.alarmList) {
                    // Removes only the first entry matching both homeId and deviceId. The break
                    // right after the removal keeps the loop from advancing over the list it has
                    // just modified.
                    if (bean.homeId.equals(homeId) && bean.deviceId == deviceId) {
                        GlobalData.alarmList.remove(bean);
                        break;
                    }
                }
                break;
            case FAILED:
                intent.setAction("deviceCloseAlarmFailed");
                break;
            case TIMEOUT_ERROR:
                intent.setAction("deviceCloseAlarmTimeOut");
                break;
        }
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onThinkerShowAlarmResponse(String homeId, int deviceId) {
        // Searches for the control-center device: the first thinker in this home whose mMd5 equals
        // the mCtrlCenter of any known home. If nothing matches, thinkerId stays 0, so only an
        // alarm from device 0 would pass the check below.
        int thinkerId = 0;
        List<DeviceInfo> list = DeviceUtils.getAllThinker(homeId);
        for (DeviceInfo info : list) {
            boolean isHave = false;
            for (HomeInfo homeInfo : GlobalData.homeInfos) {
                if (info.mMd5.equals(homeInfo.mCtrlCenter)) {
                    isHave = true;
                    thinkerId = info.mDeviceId;
                    break;
                }
            }
            if (isHave) {
                break;
            }
        }
        // Drops the alarm unless the library reports a login, CrashApplication.mFinalCount is at
        // least 1, and the alarm came from the control-center device found above.
        if (!GlobalData.soLib.mApi.hasLogin() || CrashApplication.mFinalCount < 1 || deviceId != thinkerId) {
            return;
        }
        if (alarmInfoUtil == null) {
            alarmInfoUtil = AlarmInfoUtil.getInstance(this.context);
        }
        // Starts the timer once and leaves a running one alone, so repeated alarms do not start it
        // again.
        if (!alarmInfoUtil.isTiming()) {
            // 开启定时器
            alarmInfoUtil.startTimer();
        }
        // 插入数据
        alarmInfoUtil.updataAlarmInfo(homeId, deviceId, true);
    }


    @Override
    public void deviceLightMultCtrlGetResp(StateType state, String homeId, int deviceId, ArrayList<LightMultCtrlInfo> lightMutiCtrlInfos) {
        // The list is stored before the broadcast so any receiver that reads GlobalData after the
        // broadcast sees this response's data.
        GlobalData.lightMutiCtrlInfos = lightMutiCtrlInfos;
        SoLibraryInit.sendBroadcast(context, state, "LightMultCtrlGet", null, null);
    }

    @Override
    public void deviceLightMultCtrlSetResp(StateType state, String s, int i, ActionFullType actionFullType, LightMultCtrlInfo lightMultCtrlInfo) {
        SoLibraryInit.sendBroadcast(context, state, "LightMultCtrlSet", null, null);
    }

    @Override
    public void fromDeviceLocationState(StateType state, String homeId,
                                        LocationStateAction action, boolean autoAlarm, ArrayList<LocationPartState> states) {
        Log.e("fromDeviceLocationState", " autoAlarm:" + autoAlarm + " action:" + action);
        GlobalData.partStates = states;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putBoolean("autoAlarm", autoAlarm);
        // The enum goes out as its ordinal, so receivers must map it back through
        // LocationStateAction's declared order.
        bundle.putInt("action", action.ordinal());
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceLocationState", null, bundle);
    }

    @Override
    public void fromDeviceCenterLinkGet(StateType state, String homeId, int deviceId, ArrayList<CenterLinkInfo> centerLinkInfos) {
        GlobalData.linkInfos = centerLinkInfos;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        SoLibraryInit.sendBroadcast(context, state, "fromDeviceCenterLinkGet", null, bundle);
    }
}
