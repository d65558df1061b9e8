/*
 * Asks the hub for its remote assist state when the screen opens, and asks it to set the state
 * when the button is tapped, both through deviceHandle.toDeviceRemoteAssist. The answers come back
 * as broadcasts that BaseActivity hands to onMyReceive. That method updates the state text on
 * success and shows a failure toast otherwise. All calls use GlobalData.currentHome and
 * GlobalData.editHost, so both must be set before this screen starts.
 */
package com.sylarex.newthinker.debug;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gl.CheckSetOnOff;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * Remote debugging (remote assist) of the hub GlobalData.editHost: shows whether it is on and on
 * which port, and turns it on.
 */
public class HostRemoteDebugAty extends BaseActivity {

    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_debug_layout);
        // The filter is set up before initView sends the first CHECK request, so the reply to that
        // request has a receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceRemoteAssistOk");
        filter.addAction("fromDeviceRemoteAssistFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(R.string.screens7a_remote_debug);
        state = (TextView) findViewById(R.id.remote_debug_state);
        findViewById(R.id.remote_debug_btn).setOnClickListener(this);
        GlobalData.soLib.deviceHandle.toDeviceRemoteAssist(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, CheckSetOnOff.CHECK);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remote_debug_btn) {
            GlobalData.soLib.deviceHandle.toDeviceRemoteAssist(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, CheckSetOnOff.SET);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Replies about other devices are dropped; a broadcast without a deviceId reads as -1 and
        // is dropped the same way.
        if (intent.getIntExtra("deviceId", -1) != GlobalData.editHost.mDeviceId) {
            return;
        }
        if ("fromDeviceRemoteAssistOk".equals(intent.getAction())) {
            if (intent.getBooleanExtra("onOff", false)) {
                // The port is shown only while remote assist is on; a missing port extra shows as
                // 0.
                state.setText(getString(R.string.screens7a_remote_debug_on, intent.getIntExtra("port", 0)));
            } else {
                state.setText(R.string.screens7a_remote_debug_off);
            }
        } else {
            // Only two actions are registered, so this is the Fail action. It covers both a failed
            // CHECK and a failed SET.
            ToastUtils.show(context, R.string.text_operate_fail);
        }
    }
}
