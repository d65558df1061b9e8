/*
 * Add screen shared by the sound alarm and the infrared sub-device, with the type chosen by the
 * "devType" extra. initView makes one of two images visible, sets the matching prompt and title,
 * and wires the scan button. A click sends a byte-0 scan request for the current home, host and
 * room, then shows a reused loading dialog with a six-second timeout. Cancelling the dialog sends
 * byte 5. onMyReceive stops the wait and closes the screen only on success.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;

public class AddIRSoundAlarmAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView hint;
    /**
     * Created on the first scan click and kept, so its cancel listener is attached a single time.
     */
    private Dialog waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_infrared_aty);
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
        toolbar = findViewById(R.id.title);
        hint = findViewById(R.id.hint);
        // Ordinal 15 is used when the extra is absent. The number indexes AddDevType.values()
        // directly, so a value outside the array's range throws ArrayIndexOutOfBoundsException.
        AddDevType mAddDevType = AddDevType.values()[getIntent().getIntExtra("devType", 15)];
        // Only SoundAlarm gets its own image, prompt and title. Every other type, whatever its
        // value, falls to the infrared branch.
        switch (mAddDevType) {
            case SoundAlarm:
                findViewById(R.id.img_sound_alarm).setVisibility(View.VISIBLE);
                hint.setText(R.string.text_add_sound_alarm_warm_prompt);
                toolbar.setMainTitle(getResources().getString(R.string.text_add_sound_alarm));
                break;
            default:
                findViewById(R.id.img_ir).setVisibility(View.VISIBLE);
                hint.setText(R.string.text_add_infrared_warm_prompt);
                toolbar.setMainTitle(getResources().getString(R.string.text_add_ir));
                break;
        }
        findViewById(R.id.scanf_btn).setOnClickListener(this);
        // Reads GlobalData.addSlaveHost, so that host must already be set before this screen
        // opens. The scan requests below depend on it too.
        Log.e("AddIRSoundAlarmAty", " name:" + GlobalData.addSlaveHost.mName + " id:" + GlobalData.addSlaveHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scanf_btn) {
            // The dialog is built once and the same instance is shown on each later click.
            if (waiting == null) {
                waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true,
                        false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Clears the pending timeout before sending the byte-5 request for the
                        // same home, host and room.
                        handler.removeCallbacks(runnable);
                        GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(
                                GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                GlobalData.currentRoom.mRoomId, (byte) 5);
                    }
                });
            }
            // Byte 0 starts the scan for both device types. Each click posts another timeout, and
            // one removeCallbacks call clears them all.
            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, (byte) 0);
            waiting.show();
            handler.postDelayed(runnable, 6000);
        }
    }

    /**
     * Runs six seconds after a click if no result arrived first. It only hides the dialog, since
     * dismiss() does not reach the cancel listener.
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
        // Any result ends the wait before the action is checked, so the timeout cannot fire
        // afterwards.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // Only success finishes the activity. Full, repeat and fail show a toast and leave
                // the screen open for another attempt.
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
