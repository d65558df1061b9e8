/*
 * Handles Meizu push callbacks, most of which only log. The one with an effect is onHandleIntent.
 * It first calls the base handler, then reads the notification message from the intent. When the
 * message's nested data.extra.parameters.event value is "logout", it sends the in-app local
 * broadcast "needLoginAgain".
 */
package com.sylarex.newthinker.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONObject;

public class MeiZuMsgReceiver extends MzPushMessageReceiver {


    private static final String TAG = "MeiZuMsgReceiver";

    @Override
    public void onRegister(Context context, String s) {
        // 调用PushManager.register(context)方法后，会在此回调注册状态
        // 应用在接受返回的pushid
        Log.e(TAG, "onRegister: s = " + s);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        // 调用PushManager.unRegister(context)方法后，会在此回调反注册状态
        Log.e(TAG, "onUnRegister: ");
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // 检查通知栏和透传消息开关状态回调
        Log.e(TAG, "onPushStatus: ");
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // 新版订阅回调
        Log.e(TAG, "onRegisterStatus: ");
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.e(TAG, "onUnRegisterStatus: ");
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.e(TAG, "onSubTagsStatus: ");
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.e(TAG, "onSubAliasStatus: ");
    }

    @Override
    public void onNotificationArrived(Context context, String s, String s1, String s2) {
        // The base behaviour runs first, then the three string values are logged as received.
        super.onNotificationArrived(context, s, s1, s2);
        Log.e(TAG, "onNotificationArrived: s = " + s + "  ; s1 = " + s1 + "  ; s2 = " + s2);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
        Log.e(TAG, "onNotifyMessageArrived: s = " + s);
    }

    @Override
    public void onMessage(Context context, String s) {
        // Pass-through messages are only logged; their content is not parsed.
        Log.e(TAG, "onMessage: s = " + s);
    }

    @Override
    public void onHandleIntent(Context context, Intent intent) {
        // The base receiver dispatches the intent to the other callbacks before the logout check
        // below.
        super.onHandleIntent(context, intent);
        MessageV3 mMessageV3 = intent.getExtras().getParcelable("pushMessage");
        String jsonStr1;
        // Intents without a pushMessage parcel stop here, so only those that carry one reach the
        // JSON parsing and the final action log.
        if (mMessageV3 == null) {
            return;
        }
        jsonStr1 = mMessageV3.getNotificationMessage();
        Log.e(TAG, "onHandleIntent: jsonStr1 = " + jsonStr1);
        // Each level is checked with isNull, so a message missing any of data, extra, parameters
        // or event is skipped quietly; malformed JSON is caught below and only printed.
        try {
            // For {"data":{"extra":{"parameters":{"event":"logout"}}}} the walk reaches event
            // "logout" and sends the broadcast; any other event value is only logged.
            JSONObject jsonObject = new JSONObject(jsonStr1);
            if (!jsonObject.isNull("data")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (!dataObject.isNull("extra")) {
                    JSONObject extraObject = dataObject.getJSONObject("extra");
                    if (!extraObject.isNull("parameters")) {
                        JSONObject parObject = extraObject.getJSONObject("parameters");
                        if (!parObject.isNull("event")) {
                            String event = parObject.getString("event");
                            Log.e(TAG, "get custom value:" + event);
                            // Exact, case-sensitive comparison; "Logout" would not match.
                            if (TextUtils.equals(event, "logout")) {
                                // A local broadcast stays inside this app's process; to see it, a
                                // receiver must register with LocalBroadcastManager for the
                                // needLoginAgain action.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("needLoginAgain"));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "onHandleIntent: " + intent.getAction());
    }
}
