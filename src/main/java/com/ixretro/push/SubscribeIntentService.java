/*
 * Subscribes one device id ("did") on one channel ("sub_chan") with the TOCO push library. It uses
 * FCM when a stored "FCM_TOKEN" exists and DPS otherwise. Each path runs init, then subscribe,
 * then check. The check succeeds only when the returned list of subscribed ids contains did; it
 * then starts DPS_Service and de-initialises. A failed init or a failed check retries through the
 * shared failTime counter, up to MAX_TRY_COUNT, and then de-initialises. onStartCommand fills the
 * fields before IntentService queues the intent, and onHandleIntent reads the fields rather than
 * its intent.
 */
package com.ixretro.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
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

public class SubscribeIntentService extends IntentService {
    /**
     * Passed as the project name to every TOCOPushFCM.getFCMInstance call.
     */
    private static final String PUSH_NAME = "Sylarex"; // push项目名称
    private static final String TAG = "SubscribeIntentService";
    /**
     * failTime is checked before it is incremented. Checks at 0, 1 and 2 all retry, so there are
     * at most three retries after the first attempt. They are shared across init and check, so
     * init failures leave fewer retries for the check.
     */
    private static final int MAX_TRY_COUNT = 3;

    private Context context;
    private String did;
    private int channel;
    private int failTime;   // 失败次数
    private String fcmToken;
    /**
     * Reset to false before each check, so it reflects only the latest result list.
     */
    private boolean isSubOk;    // 是否订阅成功



    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public SubscribeIntentService(String name) {
        super(name);
    }

    public SubscribeIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate: ------------------------------------>");
        super.onCreate();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ------------------------------------>");
        context = this;
        did = intent.getStringExtra("did");
        // Defaults to channel 0 when the extra is absent.
        channel = intent.getIntExtra("sub_chan", 0);
        failTime = 0;
        // A null or empty stored token makes onHandleIntent take the DPS path.
        fcmToken = SharedUtils.getString(context, "FCM_TOKEN");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        if (TextUtils.isEmpty(fcmToken)) {
            initDPS();
        } else {
            initFCM();
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ------------------------------------>");

        super.onDestroy();
    }

    /**
     * initialize DPS
     */
    private void initDPS() {
        TOCOPushDPS.getDPSInstance(context).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean bSuccess, int retCode) {
                Log.e(TAG, "DPS Init " + (bSuccess ? "成功" : "失败") + " , ret : " + retCode + "\n");
                if (bSuccess) {
                    subscribeDPS();
                } else {
                    // Example: after three failed inits failTime is 3, so a fourth failure
                    // de-initialises instead of retrying.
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


    /**
     * subscribe to DPS push
     */
    private void subscribeDPS() {
        TOCOPushDPS.getDPSInstance(context).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(boolean bSuccess, int retCode) {
                Log.e(TAG, "DPS Subscribe " + (bSuccess ? "成功" : "失败") + " , ret : " + retCode + "\n");
                // The check runs whether or not the subscribe reported success. The returned id
                // list alone decides the outcome.
                checkDPSBindedDevice();
            }
        });
    }

    /**
     * check DPS binded Device list
     */
    private void checkDPSBindedDevice() {
        Log.e(TAG, "checkDPSBindedDevice: ");

        isSubOk = false;
        TOCOPushDPS.getDPSInstance(context).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> did_list, int retCode) {
                StringBuilder devcieList = new StringBuilder();
                // Only the map's keys, which are subscribed ids, are used; the values are ignored.
                for (String didTemp : did_list.keySet()) {
                    devcieList.append(didTemp).append(",");
                    if (TextUtils.equals(did, didTemp)) {
                        isSubOk = true;
                        context.startService(new Intent(context, DPS_Service.class));
                        deInitDPS();
                        break;
                    }
                }

                // An id missing from the list triggers a new subscribe, not a new init.
                if (!isSubOk) {
                    if (failTime < MAX_TRY_COUNT) {
                        subscribeDPS();
                        failTime++;
                    } else {
                        deInitDPS();
                    }
                }

                // Logs only the ids scanned up to and including a match, because the loop stops
                // early on success.
                Log.e(TAG, "DPS  已订阅DID有 ： " + devcieList.toString() + " , ret : " + retCode + "\n");
            }
        });
    }


    /**
     * De-initialize DPS
     */
    private void deInitDPS() {
        TOCOPushDPS.getDPSInstance(context).tocoPushDeInit();
        Log.e(TAG, "DPS DeInit");
    }


    /**
     * initialize FCM
     */
    private void initFCM() {

        // Follows the same retry rules as initDPS, using the stored FCM token.
        TOCOPushFCM.getFCMInstance(context, PUSH_NAME, fcmToken).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean bSuccess, int retCode) {
                Log.e(TAG, "FCM Init " + (bSuccess ? "成功" : "失败") + " , ret : " + retCode + "\n");
                if (bSuccess) {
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

    /**
     * subscribe to FCM push
     */
    private void subscribeFCM() {
        Log.e(TAG, "subscribeFCM:!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
        TOCOPushFCM.getFCMInstance(context, PUSH_NAME, fcmToken).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(boolean bSuccess, int retCode) {
                Log.e(TAG, "FCM Subscribe " + (bSuccess ? "成功" : "失败") + " , ret : " + retCode + "\n");
                checkFCMBindedDevice();
            }
        });
    }

    /**
     * check FCM binded Device list
     */
    private void checkFCMBindedDevice() {
        Log.e(TAG, "checkFCMBindedDevice: ");

        isSubOk = false;
        TOCOPushFCM.getFCMInstance(context, PUSH_NAME, fcmToken).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> did_list, int retCode) {
                StringBuilder devcieList = new StringBuilder();
                for (String didTemp : did_list.keySet()) {
                    devcieList.append(didTemp).append(",");
                    // A match on the FCM path also starts DPS_Service before de-initialising FCM.
                    if (TextUtils.equals(did, didTemp)) {
                        isSubOk = true;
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

                Log.e(TAG, "FCM  已订阅DID有 ： " + devcieList.toString() + " , ret : " + retCode + "\n");
            }
        });
    }


    /**
     * De-initialize FCM
     */
    private void deInitFCM() {
        TOCOPushFCM.getFCMInstance(context, PUSH_NAME, fcmToken).tocoPushDeInit();
        Log.e(TAG, "FCM DeInit");
    }
}
