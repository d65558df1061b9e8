/*
 * Starts a scan for a sub-device on the selected host and waits for the result. Tapping the scan
 * button sends thinkerScanSlaveReq for the current home, the host in GlobalData.addSlaveHost and
 * the current room, with 0 as the last argument. It then shows a loading dialog and schedules
 * runnable to close the dialog after 6000 ms. Cancelling the dialog sends the same request with
 * 0x05 instead. A result broadcast ends the wait: success closes the screen, and the other three
 * actions show a toast and leave it open for another try.
 */
package com.sylarex.newthinker.activity;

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

public class AddSceneBoardAty extends BaseActivity {

    /**
     * Created on the first tap and reused by later taps, so the cancel listener is attached only
     * once.
     */
    private Dialog waiting;

    /**
     * Timeout path: Dialog.dismiss() does not run the OnCancelListener, so a timeout closes the
     * dialog without sending the 0x05 request.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_board_aty);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubSetOk");
        myIntentFilter.addAction("thinkerSubSetFull");
        myIntentFilter.addAction("thinkerSubSetRepeat");
        myIntentFilter.addAction("thinkerSubSetFail");
        setBroadcastRegister(myIntentFilter);
        findViewById(R.id.board_scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.board_scanf_btn) {
            if (waiting == null) {
                waiting = CustomDialog.createLoadingDialog(context,
                        getString(R.string.text_scanf_device), true, false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Removes the pending timeout so it cannot fire after the user has
                        // cancelled.
                        handler.removeCallbacks(runnable);
                        GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(
                                GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                GlobalData.currentRoom.mRoomId, (byte) 0x05);
                    }

                });
            }
            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, (byte) 0);
            waiting.show();
            handler.postDelayed(runnable, 1000 * 6);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Each registered action stops the timeout and closes the dialog before the action is
        // examined.
        handler.removeCallbacks(runnable);
        waiting.dismiss();
        String action = intent.getAction();
        switch (action) {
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

    @Override
    public void initView() {

    }

}
