/*
 * Shows and changes the Wi-Fi access point settings of the device in GlobalData.editHost: it reads
 * them on open, switches the radio on or off, and saves a new SSID and password. Each request is a
 * JSON command, quoted as a string, sent through thinkerSetRouterInfo, and each answer comes back
 * as an onThinkerSetRouterInfoResponse broadcast whose routerInfo JSON is dispatched on its action
 * field. A waiting dialog is shown with the Runnable task posted as its timeout. A response
 * cancels task and hides the dialog, while task itself toasts a timeout and puts the switch back
 * to the last confirmed state held in checked.
 */
package com.sylarex.newthinker.devinfo;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.CustomDialog;
import com.sylarex.newthinker.utils.NetWortUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiManagerAty extends BaseActivity {

    private Switch wifiAbleBox;

    /**
     * Holds the SSID and password inputs; hidden together with confrimBtn whenever the router
     * reports Wi-Fi disabled.
     */
    private LinearLayout wifiSetting;
    private Button confrimBtn;
    private EditText ssidEt, key1Et, key2Et;

    /**
     * Last on/off state confirmed by the router, used by task to undo a switch toggle that got no
     * answer.
     */
    private boolean checked = false;

    /**
     * Delay in milliseconds before a validation tip closes itself; WAIT_TIMEOUT is the longer wait
     * used for saving settings, while reads and toggles use 5000.
     */
    private final int TIP_TIMEOUT2 = 1600;
    private final int WAIT_TIMEOUT = 9000;

    private static final String TAG = "WiFiManagerAty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wifi_manager);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onThinkerSetRouterInfoResponse");
        this.setBroadcastRegister(filter);
        this.initView();
    }

    @Override
    public void initView() {
        wifiAbleBox = (Switch) this.findViewById(R.id.item_wifi_disable);
        wifiSetting = (LinearLayout) this.findViewById(R.id.wifiSetting);
        confrimBtn = (Button) this.findViewById(R.id.confrimBtn);
        ssidEt = (EditText) this.findViewById(R.id.item_et_ssid);
        key1Et = (EditText) this.findViewById(R.id.item_et_password);
        key2Et = (EditText) this.findViewById(R.id.item_et_confirm);

        wifiAbleBox.setOnClickListener(this);
        confrimBtn.setOnClickListener(this);
        // The dialog is shown before the request is sent so its timeout covers the whole round
        // trip.
        showWaitingDialog(this.getString(R.string.text_getting), false, 5000);
        // The command is JSON wrapped as a quoted string literal with its inner quotes escaped,
        // the form every router command in these screens takes.
        String routerCmd = "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\"";
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, routerCmd);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_wifi_disable: {
                String cmd = "";
                showWaitingDialog(getString(R.string.text_requesting), false, 5000);
                // A Switch has already toggled when its click listener runs, so isChecked gives
                // the state the user asked for, not the previous one.
                if (wifiAbleBox.isChecked()) { //新开关
                    cmd = "\"{\\\"action\\\":\\\"EnableWifi\\\"}\"";
                    GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, cmd);

                } else {
                    cmd = "\"{\\\"action\\\":\\\"DisableWifi\\\"}\"";
                    GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, cmd);

                }
                break;
            }
            case R.id.confrimBtn:
                String ssid = ssidEt.getText().toString();
                String key1 = key1Et.getText().toString();
                String key2 = key2Et.getText().toString();


                // Checks run in a fixed order and stop at the first failure: mismatch, then
                // length, then empty SSID; for example, keys "abc" and "abc" pass the match but
                // fail the 8-character minimum.
                if (!key1.equals(key2)) {
                    showFailureDialog(getResources().getString(R.string.text_wifi_passwd_notsame), TIP_TIMEOUT2);
                    return;
                }

                // The keys are already equal here, so testing both lengths gives the same answer
                // as testing one.
                if (key1.length() < 8 || key2.length() < 8) {
                    showFailureDialog(getResources().getString(R.string.text_wifi_passwd_tooshort), TIP_TIMEOUT2);
                    return;
                }
                if (ssid.equals("")) {
                    showFailureDialog(getResources().getString(R.string.text_wifi_ssid_blank), TIP_TIMEOUT2);
                    return;
                }
                showWaitingDialog(getResources().getString(R.string.text_change_setting), true, WAIT_TIMEOUT);

                // User text passes through NetWortUtil.quoteRouterValue before being spliced
                // between the escaped quotes; only key1 is sent because it equals key2.
                String routerCmd = "\"{\\\"action\\\":\\\"SettingWifi\\\",\\\"ssid\\\":\\\"" + NetWortUtil.quoteRouterValue(ssid) + "\\\",\\\"key\\\":\\\"" + NetWortUtil.quoteRouterValue(key1) + "\\\"}\"";
                GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, routerCmd);

                break;

        }
    }

    @Override
    public void onMyReceive(Intent it) {
        if (it.getAction().equals("onThinkerSetRouterInfoResponse")) {
            Log.e(TAG, "onMyReceive onThinkerSetRouterInfoResponse:");
            // Cancels the timeout before parsing, so even a malformed reply counts as an answer
            // and no timeout toast follows.
            handler.removeCallbacks(task);
            hideWaitingDialog();

            try {
                // A missing key in the reply makes getString or getInt throw JSONException, which
                // is only printed; the dialog is already gone by then.
                JSONObject data = new JSONObject(it.getExtras().getString("routerInfo"));
                String action = data.getString("action");
                if (action.equals("GetWifiSetting")) {
                    String disabled = data.getString("disabled");
                    String ssid = data.getString("ssid");
                    ssidEt.setText(ssid);
                    ssidEt.setSelection(ssid.length());
                    // Only the text "1" means disabled; any other value shows the settings and the
                    // save button.
                    if (disabled.equals("1")) {
                        checked = false;
                        wifiAbleBox.setChecked(false);
                        wifiSetting.setVisibility(View.GONE);
                        confrimBtn.setVisibility(View.GONE);
                    } else {
                        checked = true;
                        wifiSetting.setVisibility(View.VISIBLE);
                        confrimBtn.setVisibility(View.VISIBLE);
                        wifiAbleBox.setChecked(true);
                    }
                } else if (action.equals("SettingWifi")) {
                    int res = data.getInt("result");
                    // On result 1 the screen closes; any other number keeps it open with the
                    // fields as typed so the user can retry.
                    if (res == 1) {
                        ToastUtils.show(context, R.string.text_config_success);
                        finish();
                    } else {
                        ToastUtils.show(context, R.string.text_config_fail);
                    }
                } else if (action.equals("DisableWifi")) {
                    checked = false;
                    wifiAbleBox.setChecked(false);
                    wifiSetting.setVisibility(View.GONE);
                    confrimBtn.setVisibility(View.GONE);
                } else if (action.equals("EnableWifi")) {
                    checked = true;
                    wifiSetting.setVisibility(View.VISIBLE);
                    confrimBtn.setVisibility(View.VISIBLE);
                    wifiAbleBox.setChecked(true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The single dialog slot shared by waiting and failure messages; each show first dismisses the
     * one already held.
     */
    private Dialog waiting;

    /**
     * touchCanBack is passed through to CustomDialog.createLoadingDialog, and timeout is the delay
     * in milliseconds before task fires.
     */
    private void showWaitingDialog(String tip, boolean touchCanBack, final int timeout) {
        this.hideWaitingDialog();
        waiting = CustomDialog.createLoadingDialog(context, tip, true, false, touchCanBack);
        waiting.show();
        handler.postDelayed(task, timeout);
    }

    /**
     * Removes task first so a pending request timeout cannot toast over the validation tip;
     * tipTask then closes the tip after delay milliseconds.
     */
    private void showFailureDialog(String msg, int delay) {
        this.hideWaitingDialog();
        handler.removeCallbacks(task);
        waiting = CustomDialog.createLoadingDialog(context, msg, true, false, false);
        waiting.show();
        handler.postDelayed(tipTask, delay);
    }

    Runnable tipTask = new Runnable() {
        @Override
        public void run() {
            hideWaitingDialog();
        }
    };

    /**
     * Dismisses without clearing waiting; the null check covers the time before any dialog has
     * been created.
     */
    private void hideWaitingDialog() {
        Log.e(TAG, "hideWaitingDialog: ");
        if (waiting != null) {
            waiting.dismiss();
        }
    }

    Runnable task = new Runnable() {
        @Override
        public void run() {
            ToastUtils.show(context, R.string.text_request_time_out);
            // Restores the switch to the last state the router confirmed, undoing the user's
            // unanswered toggle.
            wifiAbleBox.setChecked(checked);
            hideWaitingDialog();
        }
    };

    @Override
    public void finish() {
        // Dismisses any dialog still showing as the screen closes, for example after a successful
        // SettingWifi reply.
        super.finish();
        this.hideWaitingDialog();
    }


}
