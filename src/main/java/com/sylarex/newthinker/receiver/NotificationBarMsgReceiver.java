/*
 * Handles the notification bar's shortcut broadcasts. Four actions each set one security mode on
 * the current home, and a fifth dismisses the notification through NotificationBarShortCutHelper.
 */
package com.sylarex.newthinker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.NotificationBarShortCutHelper;
import com.gl.SecurityModeType;

public class NotificationBarMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //在家
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_HOME")) {
            // The argument is an ordinal of SecurityModeType, so 0 to 3 depend on that enum's
            // declaration order.
            setSecurityMode(0);
        }
        //离家
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_LEAVE_HOME")) {
            setSecurityMode(1);
        }
        //夜间
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_NIGHT")) {
            setSecurityMode(2);
        }
        //解除报警
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_DISALARM")) {
            setSecurityMode(3);
        }
        //关闭通知栏
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION")) {
            NotificationBarShortCutHelper.clearNotificationById(context);
        }
    }

    /**
     * Does nothing unless the native library is loaded, the API reports a login and a current home
     * is selected, so a tap while logged out is dropped without feedback.
     */
    private void setSecurityMode(int mode) {
        if (GlobalData.soLib != null && GlobalData.soLib.mApi.hasLogin() && GlobalData.currentHome != null) {
            GlobalData.soLib.securityHandle.securityModeSetReq(GlobalData.currentHome.mHomeId,
                    SecurityModeType.values()[mode]);
        }
    }
}
