/*
 * Starts a scan for a sub-device on the host held in GlobalData and shows a cancelable loading
 * dialog until a broadcast reports the outcome or six seconds pass. The scan request is sent with
 * code 0 when the button is pressed and with code 5 when the user cancels the dialog. Any of the
 * four registered results stops the timer and closes the dialog, and only success closes the
 * screen.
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
import com.sylarex.newthinker.widget.CustomDialog;

public class AddSecurityRemoteAty extends BaseActivity {

    private Dialog waiting;
    /**
     * Timeout task posted on the base class's handler. It only hides the dialog, and dismiss does
     * not fire the cancel listener, so a timeout sends no cancel request.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waiting != null&&waiting.isShowing()) {
                waiting.dismiss();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_security_remote_aty);
        initView();
    }

    @Override
    public void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("thinkerSubSetFail");
        setBroadcastRegister(filter);

        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scanf_btn:
                // The dialog and its cancel listener are created once and reused on later presses.
                if (waiting == null) {
                    waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true,
                            false, true);
                    waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Drops the pending timeout before telling the host to stop scanning.
                            handler.removeCallbacks(runnable);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(
                                    GlobalData.currentHome.mHomeId,
                                    GlobalData.addSlaveHost.mDeviceId,
                                    GlobalData.currentRoom.mRoomId,
                                    (byte) 5
                            );
                        }
                    });
                }
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(
                        GlobalData.currentHome.mHomeId,
                        GlobalData.addSlaveHost.mDeviceId,
                        GlobalData.currentRoom.mRoomId,
                        (byte) 0
                );

                waiting.show();
                // Each press posts another six-second timeout.
                handler.postDelayed(runnable, 6000);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every registered result cancels the timeout first, so it cannot later hide a dialog
        // shown for a new scan.
        handler.removeCallbacks(runnable);
        waiting.dismiss();
        switch (intent.getAction()) {
            case "thinkerSubSetRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "thinkerSubSetOk":
                finish();
                break;
            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetFail":
                ToastUtils.show(context, R.string.text_add_fail);
                break;

        }
    }
}
