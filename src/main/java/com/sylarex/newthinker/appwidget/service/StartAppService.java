package com.sylarex.newthinker.appwidget.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

/**
 * Target of the widget's login button. Each start command opens the app and then stops the
 * service, so the system has nothing to restart.
 */
public class StartAppService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        WidgetUtil.launchAPP(StartAppService.this);
        stopSelf(startId);

        return super.onStartCommand(intent, flags, startId);
    }

}
