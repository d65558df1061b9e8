/*
 * Screen for adding a sub-device through the host chosen in GlobalData. onCreate registers four
 * result actions with the base class, and tapping the button sends a scan request through
 * GlobalData.soLib.slaveHandle with byte 0 for the current home, host and room. It then shows a
 * loading dialog and posts a six-second timeout. If the user cancels the dialog, the same request
 * goes out with byte 5. onMyReceive ends the wait, and the screen closes only when the add
 * succeeds.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.CustomDialog;

/**
 * Function:  电池
 */
public class AddBatteryDevAty extends BaseActivity {

    /**
     * Created on the first scan click and reused afterwards, so its cancel listener is attached
     * only once.
     */
    private Dialog waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_battery_scanf);
        // These four actions are the results that onMyReceive handles, one branch each.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("thinkerSubSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.fb1_scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fb1_scanf_btn) {
            if (waiting == null) {
                waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true,
                        false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Removes the pending timeout so it cannot run after the user has
                        // cancelled.
                        handler.removeCallbacks(runnable);
                        GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(
                                GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                GlobalData.currentRoom.mRoomId, (byte) 5);
                    }
                });
            }
            // Sent on every click, even when the dialog already exists. Each click also posts
            // another timeout, and removeCallbacks later clears all of them at once.
            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, (byte) 0);
            waiting.show();
            handler.postDelayed(runnable, 6000);
        }

    }

    /**
     * Timeout path: dismiss() does not call the OnCancelListener, so when the timeout expires it
     * only hides the dialog and sends no byte-5 request.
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
        // Any of the four results ends the wait, so the timeout is removed and the dialog hidden
        // before the action is examined.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // Only success leaves the screen. The other outcomes show a toast and keep the
                // screen open so the user can scan again.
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
