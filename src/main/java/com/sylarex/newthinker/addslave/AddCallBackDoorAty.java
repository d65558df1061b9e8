/*
 * Screen that adds a sub-device via the host in GlobalData.addSlaveHost, using the same
 * scan-and-wait flow as the other add screens. onCreate registers the four sub-device result
 * actions and wires the scan button directly, which leaves initView empty. A click sends a byte-0
 * scan request, shows the reused loading dialog and arms a six-second timeout. Cancelling the
 * dialog sends the request again with byte 5. Any result stops the timer, and only success
 * finishes the activity.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.CustomDialog;

public class AddCallBackDoorAty extends BaseActivity {

    private Dialog waiting;

    /**
     * Declared in this class, so posting the timeout and removing it in the cancel listener and in
     * onMyReceive all act on this single Handler.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_callback_door_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("thinkerSubSetFail");
        setBroadcastRegister(filter);
        // The button is wired here instead of in initView, so nothing depends on initView being
        // called.
        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void initView() {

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
                        handler.removeCallbacks(runnable);
                        GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(
                                GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                GlobalData.currentRoom.mRoomId, (byte) 5);
                    }
                });
            }
            // Byte 0 starts the scan for the current home, the chosen host and the current room.
            // The cancel listener sends byte 5 with the same three ids.
            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, (byte) 0);
            waiting.show();
            handler.postDelayed(runnable, 6000);
        }
    }

    /**
     * Hides the dialog after six seconds without a result. Dismissing does not trigger the cancel
     * listener, so no byte-5 request follows.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waiting != null && waiting.isShowing()) {
                waiting.dismiss();
            }
        }
    };

    @Override
    public void onMyReceive(Intent intent) {
        // A result arriving first removes the timeout, so the dialog is not dismissed a second
        // time.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // Only success closes the screen. Full, repeat and fail only show a toast and
                // leave the button ready for another try.
                this.finish();
                break;
            case "thinkerSubSetFull":
                // 成员全满
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                // 重复
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "thinkerSubSetFail":
                // 失败
                ToastUtils.show(context, R.string.text_add_fail);
                break;
        }
    }
}
