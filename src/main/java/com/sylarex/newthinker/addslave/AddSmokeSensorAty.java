/*
 * Starts a hub scan for new sub-devices when the scan button is tapped and shows a cancelable
 * waiting dialog, which is hidden after six seconds if no reply comes. Replies arrive as one of
 * four broadcast actions handled in onMyReceive. Success closes the screen, while a full hub, a
 * repeated device or a failure leaves it open with a toast so the user can scan again. Subclasses
 * change only the title, through getTitleRes.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;

/**
 * Pairing screen for a smoke sensor, with the scan, timeout and result flow of the other add
 * screens: the hub scans for a new sub-device in GlobalData.currentRoom.
 */
public class AddSmokeSensorAty extends BaseActivity {

    /**
     * Built on the first scan and then reused, so its cancel listener is attached only once.
     */
    private Dialog waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_sensor_scanf_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("thinkerSubSetFail");
        // These four actions are the replies that onMyReceive handles.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(getTitleRes());
        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    /**
     * The only hook AddWaterLeakSensorAty overrides; its scan and replies stay the same.
     */
    protected int getTitleRes() {
        return R.string.text_slave_type_smoke_sensor;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scanf_btn) {
            if (waiting == null) {
                waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true,
                        false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A user cancel stops the scan (5); 0 starts it.
                        handler.removeCallbacks(runnable);
                        GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(
                                GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                GlobalData.currentRoom.mRoomId, (byte) 5);
                    }
                });
            }
            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, (byte) 0);
            waiting.show();
            // The timeout only hides the dialog; a reply that comes later is still handled.
            handler.postDelayed(runnable, 6000);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waiting != null && waiting.isShowing()) {
                waiting.dismiss();
            }
        }
    };

    @Override
    public void onMyReceive(Intent intent) {
        // Any reply ends the wait, so the timeout is dropped and the dialog closed before the
        // action is read; an unknown action does nothing more.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                finish();
                break;
            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "thinkerSubSetFail":
                ToastUtils.show(context, R.string.text_add_fail);
                break;
        }
    }
}
