/*
 * Screen that adds a door-lock sub-device through the host held in GlobalData.addSlaveHost. It
 * registers four result actions, then sets the toolbar title and scan button in initView. A click
 * starts the scan with byte 6, unlike the byte 0 the other add screens send, shows a reused
 * loading dialog and arms a six-second timeout. Cancelling sends byte 5. onMyReceive clears the
 * timeout, hides the dialog and closes the screen only on success.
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

public class AddDoorLockAty extends BaseActivity {

    private CommonToolbar topbar;
    /**
     * Built lazily on the first click and kept, so later clicks reuse it together with its single
     * cancel listener.
     */
    private Dialog waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_doorlock_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("thinkerSubSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    /**
     * Function: Get control
     */
    @Override
    public void initView() {
        // The title is set from code, so this one layout shows the door-lock title.
        topbar = findViewById(R.id.title);
        topbar.setMainTitle(getResources().getString(R.string.text_add_door_lock));
        findViewById(R.id.scanf_btn).setOnClickListener(this);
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
                        // Stops the timeout first so it cannot fire on a dialog the user already
                        // cancelled.
                        handler.removeCallbacks(runnable);
                        GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(
                                GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                GlobalData.currentRoom.mRoomId, (byte) 5);
                    }
                });
            }
            // Byte 6 starts this screen's scan, while cancelling still sends byte 5 with the same
            // home, host and room ids.
            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, (byte) 6);
            waiting.show();
            handler.postDelayed(runnable, 6000);
        }
    }

    /**
     * Six-second fallback. dismiss() does not invoke the cancel listener, so expiry hides the
     * dialog without sending byte 5.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waiting != null && waiting.isShowing()) {
                waiting.dismiss();
            }
        }
    };

    /**
     * Function: Receive logic
     */
    @Override
    public void onMyReceive(Intent intent) {
        // Every result action ends the wait the same way before the branch on the action.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // Success is the only outcome that closes the screen. The others toast and stay so
                // the scan can be retried.
                this.finish();
                break;
            case "thinkerSubSetFull":
                // Member full
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                // repeat
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "thinkerSubSetFail":
                // fail
                ToastUtils.show(context, R.string.text_add_fail);
                break;
        }
    }

}
