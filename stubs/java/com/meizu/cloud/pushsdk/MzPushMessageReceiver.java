// Stand-in for the Meizu push SDK's MzPushMessageReceiver (com.meizu.cloud.pushsdk). The app's
// subclass is a manifest receiver; onHandleIntent dispatches by action:
//  ACTION_MESSAGE ("com.meizu.flyme.push.intent.MESSAGE"): extra "pushMessage" (MessageV3); with
//    extra "type" = "through" it goes to onMessage(content), otherwise it is a notification:
//    onNotificationArrived(title, content, notificationMessage) and onNotifyMessageArrived(content);
//  ACTION_REGISTER_FEEDBACK: extras "code", "pushId" -> onRegister + onRegisterStatus;
//  ACTION_UNREGISTER_FEEDBACK: extras "code", "success" -> onUnRegister + onUnRegisterStatus;
//  ACTION_STATUS: "pushStatus" (notification, through switches), "subTags", "subAlias" -> the status callbacks.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String ACTION_UNREGISTER_FEEDBACK = "com.meizu.flyme.push.intent.UNREGISTER.FEEDBACK";
    public static final String ACTION_STATUS = "com.meizu.flyme.push.intent.STATUS";

    @Override
    public final void onReceive(Context context, Intent intent) {
        onHandleIntent(context, intent);
    }

    public void onHandleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        String code = intent.getStringExtra("code");
        if (ACTION_MESSAGE.equals(action)) {
            MessageV3 m = intent.getParcelableExtra("pushMessage");
            if (m == null) return;
            if ("through".equals(intent.getStringExtra("type"))) {
                onMessage(context, m.getContent());
            } else {
                onNotificationArrived(context, m.getTitle(), m.getContent(), m.getNotificationMessage());
                onNotifyMessageArrived(context, m.getContent());
            }
        } else if (ACTION_REGISTER_FEEDBACK.equals(action)) {
            String pushId = intent.getStringExtra("pushId");
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(code, pushId));
        } else if (ACTION_UNREGISTER_FEEDBACK.equals(action)) {
            boolean ok = intent.getBooleanExtra("success", false);
            onUnRegister(context, ok);
            onUnRegisterStatus(context, new UnRegisterStatus(code, ok));
        } else if (ACTION_STATUS.equals(action)) {
            boolean[] sw = intent.getBooleanArrayExtra("pushStatus");
            if (sw != null && sw.length == 2) onPushStatus(context, new PushSwitchStatus(sw[0], sw[1]));
            if (intent.hasExtra("subTags")) onSubTagsStatus(context, new SubTagsStatus(code, intent.getStringExtra("subTags")));
            if (intent.hasExtra("subAlias")) onSubAliasStatus(context, new SubAliasStatus(code, intent.getStringExtra("subAlias")));
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onMessage(Context context, String message);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    /** A notification (already shown by the push service) arrived. */
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }
}
