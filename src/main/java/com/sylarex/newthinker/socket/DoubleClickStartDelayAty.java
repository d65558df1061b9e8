/*
 * Reads and sets the plug's double-click countdown through plugHandle.plugDoubleClick. When the
 * screen opens it sends a read request, and each reply broadcast for this plug updates delay and
 * the label. Clicks only send set requests: the off view sends 0, and the wheel sends the chosen
 * time. delay never changes locally, so the label changes only once the plug answers.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;

/**
 * The countdown a double click on the button of the plug in GlobalData.editHost starts, in
 * seconds (0 for none). Action 0 reads it, action 1 sets it; the plug answers with
 * "onPlugDoubleClickResponse" carrying "time".
 */
public class DoubleClickStartDelayAty extends BaseActivity {

    private TextView delayTv;
    /**
     * Seconds; stays 0, shown as no delay, until the first reply.
     */
    private int delay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_double_click_delay);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugDoubleClickResponse");
        setBroadcastRegister(filter);
        initView();
        // The read runs after initView so the label already exists when the reply arrives.
        send((byte) 0, (short) 0);
    }

    @Override
    public void initView() {
        delayTv = (TextView) findViewById(R.id.dc_delay_time);
        delayTv.setOnClickListener(this);
        findViewById(R.id.dc_delay_off).setOnClickListener(this);
        showDelay();
    }

    private void send(byte action, short time) {
        GlobalData.soLib.plugHandle.plugDoubleClick(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                action, time);
    }

    private void showDelay() {
        if (delay == 0) {
            delayTv.setText(R.string.text_no_delay);
        } else {
            // For example, 3725 s shows as 01:02:05.
            delayTv.setText(String.format("%02d:%02d:%02d", delay / 3600, delay % 3600 / 60, delay % 60));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dc_delay_off) {
            // Setting 0 turns the countdown off; the label follows when the plug replies.
            send((byte) 1, (short) 0);
            return;
        }
        CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
        builder.create(context, true, new OnWheelSelectlistener() {
            @Override
            public void onSelectEd(String hour, String minute, String second) {
                // For example, 1 h 2 min 3 s gives 3723 s.
                int seconds = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(second);
                // The time goes as a short, so at most 32767 s (9 h 6 min 7 s).
                send((byte) 1, (short) Math.min(seconds, Short.MAX_VALUE));
            }

            @Override
            public void onValidTimeSel(String a, String b, String c, String d) {
            }
        }, true);
        // Preselects the current countdown.
        builder.setTime(delay);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
            // A missing time extra reads as 0 and shows no delay.
            delay = intent.getShortExtra("time", (short) 0);
            showDelay();
        }
    }
}
