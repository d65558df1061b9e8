/*
 * Tracks active alarms in GlobalData.alarmList and tells the UI when to show or hide alarm
 * prompts. A newly alarming device is added and announced by a local broadcast, while a repeat
 * alarm only refreshes its time. A one-second CountDownTimer prunes entries idle for 15 seconds.
 * When the list empties, it hides the alarm button, closes the dialog activity if it is open, and
 * stops the timer. alarmLock serializes adds and prunes.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.sylarex.newthinker.been.AlarmInfoBean;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class AlarmInfoUtil {

    private static volatile AlarmInfoUtil instance = null;
    private CountDownTimer timer;
    private boolean isTiming;
    Object alarmLock = new Object();
    private final int millisInFuture = 24 * 60 * 60 * 1000;
    private final int countDownInterval = 1000;
    private Context context;

    /**
     * Double-checked locking on the volatile field creates one instance, which keeps only the
     * application context.
     */
    public static AlarmInfoUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmInfoUtil.class) {
                if (instance == null) {
                    instance = new AlarmInfoUtil(context);
                }
            }
        }
        return instance;
    }

    private AlarmInfoUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Runs for up to 24 hours and prunes once per second; a second call restarts the existing
     * timer instead of making another. isTiming stays true after the 24 hours end, since onFinish
     * does nothing.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updataAlarmInfo("", 0, false);
                }

                @Override
                public void onFinish() {
                }
            };
            timer.start();
        } else {
            timer.start();
        }
        isTiming = true;
    }

    public boolean isTiming() {
        return isTiming;
    }

    public void stopTimer() {
        if (timer != null && isTiming == true) {
            timer.cancel();
        }
        timer = null;
        isTiming = false;
    }

    /**
     * When isAlarm is true, a device already in the list only has its time refreshed, so
     * showAlarmDialog goes out once per device until its entry expires. When isAlarm is false,
     * homeId and deviceId are ignored and entries aged 15 s or more are removed. Integer division
     * keeps an entry aged 14 999 ms and drops one aged 15 000 ms.
     */
    public void updataAlarmInfo(String homeId, int deviceId, boolean isAlarm) {
        synchronized (alarmLock) {
            if (isAlarm) {
                boolean needSendDialog = true;
                if (!GlobalData.alarmList.empty()) {
                    for (AlarmInfoBean abean : GlobalData.alarmList) {
                        if (abean.deviceId == deviceId) {
                            needSendDialog = false;
                            abean.time = System.currentTimeMillis();
                            break;
                        }
                    }
                }
                if (needSendDialog) {
                    AlarmInfoBean bean = new AlarmInfoBean(homeId, deviceId, System.currentTimeMillis());
                    GlobalData.alarmList.add(bean);
                    Intent intent = new Intent("showAlarmDialog");
                    intent.putExtra("homeId", homeId);
                    intent.putExtra("deviceId", deviceId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            } else {
                // Matches are collected first and removed afterwards, so the list is not changed
                // while it is being iterated.
                List<AlarmInfoBean> needRemove = new ArrayList<>();
                for (AlarmInfoBean bean : GlobalData.alarmList) {
                    if ((System.currentTimeMillis() - bean.time) / 1000 >= 15) {
                        needRemove.add(bean);
                    }
                }
                for (AlarmInfoBean removeBean : needRemove) {
                    GlobalData.alarmList.remove(removeBean);
                }
                if (GlobalData.alarmList.empty()) {
                    if (GlobalData.mDialogActivity) {
                        Intent finishIntent = new Intent("finishActivity");
                        // finishActivity is sent as an ordinary broadcast and needHidenAlarmBtn
                        // through LocalBroadcastManager, so each receiver must register with the
                        // matching mechanism.
                        context.sendBroadcast(finishIntent);
                    }
                    Intent intent = new Intent("needHidenAlarmBtn");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // When reached from a tick, this cancels and clears the running timer, so the
                    // next startTimer builds a new one.
                    stopTimer();
                }
            }
        }
    }
}
