/*
 * Fetches the EZ camera device list in the background and then replaces GlobalData.ezDeviceInfos
 * with it on the main thread, before notifying the callback. Devices are fetched only when an
 * access token exists and its saved lifetime has not elapsed; otherwise the global list is
 * replaced with an empty one.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class GetEZDevicesTask extends AsyncTask<String, Integer, List<EZDeviceInfo>> {

    private static final String TAG = "GetEZDevicesTask";
    private GetEZDevicesCallBack callBack;
    private Context context;

    public GetEZDevicesTask(Context context, GetEZDevicesCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected List<EZDeviceInfo> doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: ");
        ArrayList<EZDeviceInfo> list = new ArrayList<>();
        if (EZOpenSDK.getInstance().getEZAccessToken() != null) {
            long effectDuration = SharePrefUtil.getLong(context, "YS_TOKEN_EFFECT_DURATION", 0);
            long ysTokenSaveTime = SharePrefUtil.getLong(context, "YS_TOKEN_SAVE_TIME", 0);
            // The token counts as valid while the time since YS_TOKEN_SAVE_TIME is below
            // YS_TOKEN_EFFECT_DURATION. When both are missing they default to 0, so this test
            // fails and nothing is fetched.
            if ((System.currentTimeMillis() - ysTokenSaveTime) < effectDuration) {
                // Owned devices and then shared devices are appended to the same list, each call
                // passing 0 and 20.
                DeviceUtils.getEZMyDeviceInfo(list,0,20);
                DeviceUtils.getEZShareDeviceInfo(list,0,20);
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<EZDeviceInfo> ezDeviceInfos) {
        // The global list is cleared and refilled on the main thread, so other readers see the new
        // contents before the callback runs.
        GlobalData.ezDeviceInfos.clear();
        GlobalData.ezDeviceInfos.addAll(ezDeviceInfos);
        Log.e(TAG, "doInBackground: GlobalData.ezDeviceInfos  " + GlobalData.ezDeviceInfos.size());
        for (EZDeviceInfo ezDeviceInfo : GlobalData.ezDeviceInfos) {
            Log.e(TAG, "doInBackground: GlobalData.ezDeviceInfos  " + ezDeviceInfo.getDeviceName());
        }
        if (callBack != null) {
            callBack.onResult(ezDeviceInfos);
        }
        super.onPostExecute(ezDeviceInfos);
    }

    public interface GetEZDevicesCallBack {
        void onResult(List<EZDeviceInfo> value);
    }
}
