/*
 * Receives Huawei push callbacks and mostly logs them. The one effect is that opening a
 * notification or tapping its button removes that notification from the status bar, using the id
 * carried in the extras.
 */
package com.sylarex.newthinker.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushRevicer extends PushReceiver {
    public static final String TAG = "HuaweiPushRevicer";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // The token and belongId are only logged here; nothing stores them.
        String belongId = extras.getString("belongId");
        String content = "belongId is:" + belongId + " Token is:" + token;
        Log.e(TAG, content);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = new String(msg, "UTF-8");
            Log.e(TAG, "onPushMsg: Receive a push pass message with the message:" + content);
        } catch (Exception e) {
            Log.e(TAG, "onPushMsg: Receive push pass message, exception:" + e.getMessage());
        }
        // Returns false whether or not decoding the payload succeeded.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        int notifyId = 0; //通知栏消息ID
        if (Event.NOTIFICATION_OPENED.equals(event) ||
                Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            //获取通知栏消息ID
            notifyId = extras.getInt("pushNotifyId", 0);
            // 0 is the default used when pushNotifyId is absent, so in that case no notification
            // is cancelled.
            if (0 != notifyId) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(notifyId); //取消通知栏消息
            }
        }
        String content = "onEvent: Received event,notifyId:" + notifyId + " msg:" + extras.getString("pushMsg");
        Log.e(TAG, content);
        // Hands the event to the base receiver after any cancellation.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.e(TAG, "onPushState: The Push connection status is:" + pushState);
    }
}
