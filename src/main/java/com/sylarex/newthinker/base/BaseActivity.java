package com.sylarex.newthinker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.sylarex.newthinker.utils.TimeOutRunnable;

/**
 * Activity counterpart of BaseFragment: broadcasts sent and received through this activity stay
 * inside the app (LocalBroadcastManager) and arrive in onMyReceive; messages sent to handler
 * arrive in messageDeal.
 */
public abstract class BaseActivity extends SuperBaseActivity implements View.OnClickListener {

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            messageDeal(msg);
        }
    };
    /** Request timeout a screen posts on handler while it waits for a reply. */
    protected TimeOutRunnable timeOutRunnable;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * 注册广播; may be called more than once (the activity and its helpers), every filter feeds
     * onMyReceive and all are unregistered in onDestroy.
     */
    public void setBroadcastRegister(IntentFilter intentFilter) {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onMyReceive(intent);
                }
            };
        }
        getLocalBroadcastManager().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * 接收广播
     */
    public void onMyReceive(Intent intent) {
    }

    /**
     * Messages sent to handler.
     */
    public void messageDeal(Message msg) {
    }

    @Override
    public void onClick(View v) {
    }

    private LocalBroadcastManager getLocalBroadcastManager() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        }
        return localBroadcastManager;
    }

    @Override
    protected void onDestroy() {
        if (mBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        super.onDestroy();
    }
}
