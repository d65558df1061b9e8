/*
 * Shared add screen for several feedback-style sub-devices. The "devType" extra selects the tip
 * text, toolbar title and guide image. initView reads that extra as an AddDevType ordinal and
 * fills the views, then wires the scan button. A click sends a byte-0 scan request through
 * GlobalData.soLib.slaveHandle for the current home, the chosen host and the current room. It
 * shows a reused loading dialog with a six-second timeout, and cancelling that dialog sends byte
 * 5. A result broadcast ends the wait, and only success closes the activity.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;

public class AddFB1ScanfAty extends BaseActivity {

    private CommonToolbar topbar;
    /**
     * Lazily created on the first click and reused, so the cancel listener is registered once.
     */
    private Dialog waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_fb1_scanf);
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
        topbar = findViewById(R.id.title);
        Intent intent = getIntent();
        // The extra is used directly as an index into AddDevType.values(). When it is absent,
        // index 1 is used. For example, an extra of 3 picks the fourth declared constant. A value
        // below 0 or at least values().length throws ArrayIndexOutOfBoundsException.
        AddDevType devType = AddDevType.values()[intent.getIntExtra("devType", 1)];
        TextView tv_tip = (TextView) findViewById(R.id.textView1);
        // Types with no case here leave the tip, title and image exactly as the layout defines
        // them.
        switch (devType) {
            case Switch:
                tv_tip.setText(getResources().getString(R.string.fb1_scanf_warm_prompt));
                topbar.setMainTitle(getResources().getString(R.string.text_add_fb1));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.add_img_fb1);
                break;
            case FbSocket:
                tv_tip.setText(getResources().getString(R.string.feedback_socket_tip));
                topbar.setMainTitle(getResources().getString(R.string.text_feedback_socket));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.socket_add_guide);
                break;
            case FbCurtain:
                tv_tip.setText(getResources().getString(R.string.text_add_curtian_guide));
                topbar.setMainTitle(getResources().getString(R.string.text_slave_curtain));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.add_feekback_curtain_guide);
                break;
            case ACPanel:
                tv_tip.setText(getResources().getString(R.string.text_add_ac_panel_guide));
                topbar.setMainTitle(getResources().getString(R.string.text_slave_acpanel));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.add_feekback_acpanel_guide);
                break;
            // This type sets its own tip and image but takes its title from the
            // text_feedback_socket string.
            case RegulateSwitch:
                tv_tip.setText(getResources().getString(R.string.text_light_switch_tip));
                topbar.setMainTitle(getResources().getString(R.string.text_feedback_socket));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.kaiguanfacility_add_pic);
                break;
            default:
                break;
        }
        // Set after the switch, so the scan button works for every type, including ones with no
        // case.
        findViewById(R.id.fb1_scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fb1_scanf_btn) {
            // The dialog and its cancel listener are made only on the first click. The device type
            // plays no part in the scan request.
            if (waiting == null) {
                waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true,
                        false, true);
                waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Removes the timeout so it cannot act on a dialog that is already gone.
                        handler.removeCallbacks(runnable);
                        GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(
                                GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                GlobalData.currentRoom.mRoomId, (byte) 5);
                    }
                });
            }
            // Every device type starts with byte 0. Each click sends the request again and posts
            // another timeout.
            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, (byte) 0);
            waiting.show();
            handler.postDelayed(runnable, 6000);
        }
    }

    /**
     * After six seconds without a result it just hides the dialog. dismiss() skips the
     * OnCancelListener, so no byte-5 request is sent.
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
        // A result clears all queued timeouts and hides the dialog whichever action arrived.
        handler.removeCallbacks(runnable);
        if (waiting != null) {
            waiting.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // Only success leaves the screen. The remaining outcomes show a toast and keep it
                // open for another scan.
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
