package com.sylarex.newthinker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.sylarex.newthinker.data.GlobalData;

/**
 * Runs while the invitation screen is open: asks for the user's home invitations every few
 * seconds, so an invitation sent meanwhile (after scanning the shown QR code) shows up there.
 */
public class TimingUpdateService extends Service {

    private static final long PERIOD_MILLIS = 5000;
    private final Handler handler = new Handler();
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            GlobalData.soLib.homeHandle.homeInviteGetReq();
            handler.postDelayed(this, PERIOD_MILLIS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(update);
        handler.postDelayed(update, PERIOD_MILLIS);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
