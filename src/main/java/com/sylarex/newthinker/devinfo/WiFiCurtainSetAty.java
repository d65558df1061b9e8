/*
 * Lets the user open or close the curtain device held in GlobalData.editHost and reverse its motor
 * direction, sending each command through GlobalData.soLib.singleHandle for the current home.
 * onCreate registers for the success and failure state broadcasts. onMyReceive turns them into
 * toasts only while the isOverTurn flag is raised, and that flag is set only when a reversal is
 * confirmed. The first matching reply or timeOutRunnable clears the flag, so each confirmed
 * reversal produces at most one success or failure toast.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

public class WiFiCurtainSetAty extends BaseActivity {

    /**
     * Raised only after the reversal dialog is confirmed; open and close commands leave it unset,
     * so their replies produce no toast.
     */
    private boolean isOverTurn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auto_curtain_set_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubStateFail");
        this.setBroadcastRegister(filter);
        findViewById(R.id.cutain_open).setOnClickListener(this);
        findViewById(R.id.curtain_close).setOnClickListener(this);
        findViewById(R.id.curtain_change_dir).setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onMyReceive(Intent it) {
        // Either registered broadcast cancels the pending timeout and dismisses the HUD before the
        // device id is checked, even when the reply is for another device.
        handler.removeCallbacks(timeOutRunnable);
        SimpleHUD.dismiss();
        switch (it.getAction()) {
            case "thinkerSubStateOk":
                // A missing deviceId extra reads as 0, so it matches only when the edited device's
                // id is also 0.
                if (it.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId && isOverTurn) {
                    isOverTurn = false;
                    ToastUtils.show(this.context, R.string.text_operate_success);
                }
                break;
            case "thinkerSubStateFail":
                // Failure, like success, counts only for this device's id.
                if (it.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId && isOverTurn) {
                    isOverTurn = false;
                    ToastUtils.show(this.context, R.string.text_operate_fail);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cutain_open:
                // Open sends 0 and close sends 100 as the third argument for the same home and
                // device; neither touches isOverTurn.
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 0);
                break;
            case R.id.curtain_close:
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 100);
                break;
            case R.id.curtain_change_dir:
                DialogUtils.showDialog(context, R.string.text_is_overturn, DialogType.Common, new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The flag is raised before the rollback call so that a reply arriving
                        // right after it is still recognised.
                        isOverTurn = true;
                        GlobalData.soLib.singleHandle.curtainRollback(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag here means a reply that arrives after the timeout message shows no
            // toast.
            isOverTurn = false;
            SimpleHUD.showInfoMessage(context, getString(R.string.text_net_out_time), false);
        }
    };

}
