/*
 * Shows an alarm pop-up naming the home and device looked up in GlobalData, and plays the default
 * notification sound once unless it was opened with isFromUser true. Ignore closes it; Close first
 * sends the hub a close-alarm request for the device. It catches finishActivity both through
 * BaseActivity's setBroadcastRegister/onMyReceive and through its own registered receiver. A
 * static count of open instances keeps GlobalData.mDialogActivity true until the last one is
 * destroyed.
 */
package com.sylarex.newthinker.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

/**
 * The alarm pop-up of a hub ("homeId", "deviceId"). It sounds once when the alarm is new
 * ("isFromUser" false), can silence the hub's alarm and closes on "finishActivity", which comes
 * both locally and as a global broadcast. GlobalData.mDialogActivity stays set while one is open.
 */
public class DialogActivity extends BaseActivity {

    /**
     * Instances created and not yet destroyed, shared by every DialogActivity.
     */
    private static int openCount;
    private String homeId;
    private int deviceId;
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_alarm_dialog);
        openCount++;
        GlobalData.mDialogActivity = true;
        homeId = getIntent().getStringExtra("homeId");
        deviceId = getIntent().getIntExtra("deviceId", 0);
        IntentFilter filter = new IntentFilter("finishActivity");
        setBroadcastRegister(filter);
        // The same filter is also registered here, so a finish request is caught by this receiver
        // too; onDestroy unregisters it.
        registerReceiver(finishReceiver, filter);
        initView();
        if (!getIntent().getBooleanExtra("isFromUser", false)) {
            Ringtone ring = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ring != null) {
                ring.play();
            }
        }
    }

    @Override
    public void initView() {
        String homeName = "";
        String devName = "";
        // The names stay empty when no home or device matches. If several devices share the id,
        // the last one wins.
        for (HomeInfo home : GlobalData.homeInfos) {
            if (home.mHomeId.equals(homeId)) {
                homeName = home.mName;
                for (DeviceInfo dev : GlobalData.soLib.roomHandle.getDeviceListAll(homeId)) {
                    if (dev.mDeviceId == deviceId) {
                        devName = dev.mName;
                    }
                }
            }
        }
        ((TextView) findViewById(R.id.alarm_msg)).setText(getString(R.string.scr7_alarm_msg, homeName, devName));
        findViewById(R.id.alarm_ignore).setOnClickListener(this);
        findViewById(R.id.alarm_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // MainActivity shows the result of the close request.
        if (v.getId() == R.id.alarm_close) {
            GlobalData.soLib.centerHandle.deviceCloseAlarmReq(homeId, deviceId);
        }
        finish();
    }

    @Override
    public void onMyReceive(Intent intent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        openCount--;
        // Clearing the flag only at zero keeps it true while another alarm dialog is still open.
        GlobalData.mDialogActivity = openCount > 0;
        super.onDestroy();
    }
}
