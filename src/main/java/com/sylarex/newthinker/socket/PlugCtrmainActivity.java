/*
 * Shows the plug's state and sends it switch commands. onCreate registers three broadcast actions
 * through BaseActivity, then initView wires the buttons and calls refresh. refresh reads a state
 * snapshot from the SDK and draws the switch icon and the readings. A switch tap only sends a
 * command; the icon changes when a broadcast carrying this device's id triggers another refresh. A
 * deviceInfoChange broadcast either closes the screen, when the device was deleted, or updates the
 * title.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.GlDevType;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;

/**
 * Control screen of the Wi-Fi plug in GlobalData.editHost: the outlet switch, and for a metering
 * plug its live power, voltage and current. It leads to the timers, the countdown and, for a
 * metering plug, the consumption statistics; the toolbar opens the properties.
 */
public class PlugCtrmainActivity extends BaseActivity {

    private ImageView switchIv;
    private TextView powerTv;
    /**
     * Snapshot from the last refresh; onClick inverts its mPlugOneState, so a second tap before
     * the device reports back sends the same target state again.
     */
    private PlugCtrlBackInfo state;
    private boolean isPower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_plug_ctr_main);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        title.setMainTitle(GlobalData.editHost.mName);
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                DeviceUtils.startSylarexDevInfoAty(context, true);
            }
        });
        switchIv = (ImageView) findViewById(R.id.plug_switch);
        powerTv = (TextView) findViewById(R.id.plug_power_info);
        // mSubType is used as an index into GlDevType.values(), so it must be a valid ordinal.
        // Only PLUG_POWER shows the readings text and the statistics entry.
        isPower = GlDevType.values()[GlobalData.editHost.mSubType] == GlDevType.PLUG_POWER;
        // All four views route to this activity's onClick; plug_statistics stays hidden on a
        // non-metering plug, so it can't be tapped there.
        int[] ids = {R.id.plug_switch, R.id.plug_timer, R.id.plug_delay, R.id.plug_statistics};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        if (isPower) {
            powerTv.setVisibility(View.VISIBLE);
            findViewById(R.id.plug_statistics).setVisibility(View.VISIBLE);
        }
        refresh();
    }

    /**
     * Re-reads the state rather than patching the views, so it can be called on any update.
     * Example: mWatts 1234, mVoltage 2205 and mElectricity 56 show as "123.4 W  220.5 V  0.56 A".
     * The text is set for every plug but is visible only on a metering one.
     */
    private void refresh() {
        state = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        switchIv.setImageResource(state.mPlugOneState ? R.drawable.ui_icon_switch_select : R.drawable.ui_icon_switch_normal);
        // Watts and volts come in tenths, amperes in hundredths.
        powerTv.setText(String.format("%.1f W  %.1f V  %.2f A", state.mWatts / 10f, state.mVoltage / 10f,
                state.mElectricity / 100f));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plug_switch:
                // An offline device gets a toast and no command is sent.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                    return;
                }
                // The fifth argument carries the inverted outlet state.
                GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        new PlugCtrlState(true, false, false, false, !state.mPlugOneState, false, false, false));
                break;
            case R.id.plug_timer:
                startActivity(new Intent(context, PlugSettingTimeActivity.class));
                break;
            case R.id.plug_delay:
                startActivity(new Intent(context, PlugTimeDelayActivity.class));
                break;
            case R.id.plug_statistics:
                startActivity(new Intent(context, PowerStatisticsAty.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // This branch runs whatever device the broadcast names.
        if ("deviceInfoChange".equals(intent.getAction())) {
            if (intent.getBooleanExtra("isDevDel", false)) {
                finish();
            } else {
                ((CommonToolbar) findViewById(R.id.title)).setMainTitle(GlobalData.editHost.mName);
            }
        } else if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
            refresh();
        }
    }
}
