/*
 * Sends the typed password to the lock through slaveControl, then waits for a sub-state broadcast
 * about the same device. A loading HUD and a 5 s timeout run while waiting. The waiting flag ties
 * each broadcast to a request, so replies arriving before a confirm, or after the first match, are
 * ignored.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

/**
 * Dialog that opens the door lock in GlobalData.editHost with the app password typed in. It
 * closes once the lock reports its state.
 */
public class OpenDoorDialogAty extends BaseActivity {

    private EditText passwordEt;
    private TimeOutRunnable runnable;
    /**
     * True only from a confirm click until the first matching broadcast.
     */
    private boolean waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_open_door_dialog);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubStateFail");
        setBroadcastRegister(filter);
        runnable = new TimeOutRunnable(context);
        initView();
    }

    @Override
    public void initView() {
        passwordEt = (EditText) findViewById(R.id.door_password);
        findViewById(R.id.door_cancel).setOnClickListener(this);
        findViewById(R.id.door_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only cancel and confirm have listeners, so every other click is treated as confirm.
        if (v.getId() == R.id.door_cancel) {
            finish();
            return;
        }
        String password = passwordEt.getText().toString().trim();
        // A blank password, or one of only spaces, shows a toast and sends nothing.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(context, R.string.scr7_door_password);
            return;
        }
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        waiting = true;
        handler.postDelayed(runnable, 5000);
        GlobalData.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, password);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Skips broadcasts for other devices, and any that arrive when no request is pending.
        if (!waiting || intent.getIntExtra("deviceId", 0) != GlobalData.editHost.mDeviceId) {
            return;
        }
        waiting = false;
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            ToastUtils.show(context, R.string.text_operate_success);
            finish();
        } else {
            // On failure the dialog stays open so the password can be typed again.
            ToastUtils.show(context, R.string.text_operate_fail);
        }
    }
}
