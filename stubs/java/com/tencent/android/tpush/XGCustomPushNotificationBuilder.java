// Stand-in for the XG push SDK's XGCustomPushNotificationBuilder (com.tencent.android.tpush): how a
// pushed notification is shown (sound, defaults, flags).
package com.tencent.android.tpush;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

public class XGCustomPushNotificationBuilder {
    private Uri sound;
    private int defaults;
    private int flags;

    public XGCustomPushNotificationBuilder setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public XGCustomPushNotificationBuilder setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public XGCustomPushNotificationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    @SuppressWarnings("deprecation")
    Notification build(Context context, String channel, String title, String content, android.app.PendingIntent open) {
        Notification.Builder b = android.os.Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channel) : new Notification.Builder(context);
        b.setContentTitle(title).setContentText(content).setContentIntent(open)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setDefaults(sound != null ? defaults & ~Notification.DEFAULT_SOUND : defaults);
        if (sound != null) b.setSound(sound);
        Notification n = b.build();
        n.flags |= flags;
        return n;
    }
}
