/*
 * Subscribes a device ID and channel to push notifications on a background task, and picks one of
 * two push back ends by whether an FCM token was stored earlier. Each back end runs the same
 * callback chain: init, then subscribe, then a check that lists the subscribed IDs. Once the check
 * finds the ID, DPS_Service is started and the back end is de-initialised. Failed inits and failed
 * checks retry through one shared counter, failTime, which is reset in onPreExecute, so the whole
 * chain gets at most three retries before it de-initialises.
 */
package com.ixretro.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.pushlibrary.SharedUtils;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;

import java.util.Map;
import java.util.Set;

public class SubToSeePushTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private String did, fcmToken;
    /**
     * failTime counts retries across the init stage and the subscribe-check stage together, and it
     * is not reset between them; an init that needed two retries leaves only one for the check.
     */
    private int channel, failTime;
    /**
     * Set by the check callbacks when the returned keys contain did, and cleared before each check
     * so that a retry decides afresh.
     */
    private boolean isSubOk;

    private static final String TAG = "SubToSeePushTask";
    /**
     * failTime starts at 0 and is compared with <, so three retries are allowed (failTime 0, 1, 2)
     * and the fourth failure de-initialises.
     */
    private static final int MAX_TRY_COUNT = 3;
    /**
     * Passed to every FCM instance lookup together with the stored token, including the one used
     * for de-init.
     */
    private static final String PUSH_NAME = "ExampleHome";

    public SubToSeePushTask(Context context, String did, int channel) {
        this.context = context;
        this.did = did;
        this.channel = channel;
    }


    private OnPushSubscribeLister lister;

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so each execution gets the full retry budget and a freshly
        // read token to choose the path.
        failTime = 0;
        fcmToken = SharedUtils.getString(context, "FCM_TOKEN");
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(String... strings) {
        // TextUtils.isEmpty is true for null or zero length, so a missing token sends the task
        // down the DPS path.
        if (TextUtils.isEmpty(fcmToken)) {
            initDPS();
        } else {
            initFCM();
        }

        // Always returns null; the outcome shows only through the callbacks and the logs.
        return null;
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.e(TAG, "onPostExecute: ");
    }

    // 初始化DPS
    private void initDPS() {
        TOCOPushDPS.getDPSInstance(context).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean success, int ret) {
                Log.e(TAG, "DPS Init " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                if (success) {
                    subscribeDPS();
                } else {
                    // The retry repeats the whole init request; success then continues into
                    // subscribeDPS as usual.
                    if (failTime < MAX_TRY_COUNT) {
                        initDPS();
                        failTime++;
                    } else {
                        deInitDPS();
                    }
                }
            }
        });
    }

    //订阅DPS消息
    private void subscribeDPS() {
        TOCOPushDPS.getDPSInstance(context).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(boolean success, int ret) {
                Log.e(TAG, "DPS Subscribe " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                // The check runs whatever the subscribe result was, because success is judged only
                // by whether the ID appears in the check result.
                checkDPSBindedDevice();
            }
        });
    }


    //查询DPS以订阅设备
    private void checkDPSBindedDevice() {
        Log.e(TAG, "checkDPSBindedDevice: ");
        isSubOk = false;
        TOCOPushDPS.getDPSInstance(context).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> map, int ret) {
                StringBuilder strResultDid = new StringBuilder();
                // The map's keys are the subscribed device IDs, and its values are not used.
                Set<String> keySet = map.keySet();//得到所有keySet
                for (String key : keySet) {
                    strResultDid.append(key).append(",");
                    // Example: with did A1 and keys B2 then A1, the builder holds B2,A1, and then
                    // the loop starts the service, de-initialises and stops.
                    if (TextUtils.equals(did,key)) {
                        isSubOk =true;
                        context.startService(new Intent(context, DPS_Service.class));
                        deInitDPS();
                        break;
                    }
                }

                // A miss subscribes again instead of only re-checking, so each retry runs
                // subscribe and then check.
                if (!isSubOk) {
                    if (failTime < MAX_TRY_COUNT) {
                        subscribeDPS();
                        failTime++;
                    } else {
                        deInitDPS();
                    }
                }

                Log.e(TAG, "DPS  已订阅DID有 ： " + strResultDid.toString() + " , ret : " + ret + "\n");

            }
        });
    }

    //反初始化DPS
    private void deInitDPS() {
        TOCOPushDPS.getDPSInstance(context).tocoPushDeInit();
        Log.e(TAG, "DPS DeInit");
    }


    //初始化FCM
    private void initFCM() {
        // The FCM instance is looked up with the name and token at every step rather than being
        // held in a field.
        TOCOPushFCM.getFCMInstance(context, PUSH_NAME, fcmToken).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean success, int ret) {
                Log.e(TAG, "FCM Init " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                if (success) {
                    subscribeFCM();
                } else {
                    if (failTime < MAX_TRY_COUNT) {
                        initFCM();
                        failTime++;
                    } else {
                        deInitFCM();
                    }
                }
            }
        });
    }

    //订阅FCM消息
    private void subscribeFCM() {
        Log.e(TAG, "subscribeFCM:!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
        TOCOPushFCM.getFCMInstance(context, PUSH_NAME, fcmToken).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(boolean success, int ret) {
                Log.e(TAG, "FCM Subscribe " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                checkFCMBindedDevice();
            }
        });
    }


    //查询FCM以订阅设备
    private void checkFCMBindedDevice() {
        Log.e(TAG, "checkFCMBindedDevice: ");
        isSubOk = false;
        TOCOPushFCM.getFCMInstance(context, PUSH_NAME, fcmToken).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> map, int ret) {
                StringBuilder strResultDid = new StringBuilder();
                Set<String> keySet = map.keySet();//得到所有keySet
                for (String key : keySet) {
                    strResultDid.append(key).append(",");
                    if (TextUtils.equals(did, key)) {
                        isSubOk = true;
                        // The FCM path starts the same DPS_Service as the DPS path once the ID is
                        // found.
                        context.startService(new Intent(context, DPS_Service.class));
                        deInitFCM();
                        break;
                    }
                }

                if (!isSubOk) {
                    if (failTime < MAX_TRY_COUNT) {
                        subscribeFCM();
                        failTime++;
                    } else {
                        deInitFCM();
                    }
                }

                Log.e(TAG, "FCM  已订阅DID有 ： " + strResultDid.toString() + " , ret : " + ret + "\n");
            }
        });
    }

    //反初始化FCM
    private void deInitFCM() {
        TOCOPushFCM.getFCMInstance(context, PUSH_NAME, fcmToken).tocoPushDeInit();
        Log.e(TAG, "FCM DeInit");
    }


    public interface OnPushSubscribeLister {
        void OnSubscribed();
    }

}
