/*
 * Second step of BLE setup: reads the phone's connected Wi-Fi name, takes a password, and sends
 * both as JSON over the BluetoothLeService held by the BleConfigAty host. DevBleScanFrg calls
 * getWifi when the device reports it is ready, and getWifi warns when the network is 5 GHz. A
 * settings round trip sets isGoToSetWifi, so the next onResume reads the name again. After
 * sending, a loading HUD shows and a 90-second runnable reports a timeout unless the view is
 * destroyed first.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.BluetoothUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.widget.SimpleHUD;

@SuppressLint("ValidFragment")
public class DevBleConfigFrg extends BaseFragment {
    private static final String TAG = "DevBleConfigFrg";

    private EditText pwd;
    private String wifiName;
    private TextView textWifiName, setWifiBtn;
    /**
     * The host activity, cast in initView; this fragment must be shown in a BleConfigAty.
     */
    private BleConfigAty context;
    /**
     * Set when the user is sent to Wi-Fi settings, so that only a return from settings triggers a
     * fresh read in onResume.
     */
    private boolean isGoToSetWifi;

    @Override
    public View initView(LayoutInflater layoutInflater) {
        context = (BleConfigAty) mActivity;
        View view = layoutInflater.inflate(R.layout.airkiss_frg, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        pwd = (EditText) view.findViewById(R.id.pwd);
        textWifiName = (TextView) view.findViewById(R.id.current_net);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        setWifiBtn = (TextView) view.findViewById(R.id.change_wifi);
        setWifiBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        if (isGoToSetWifi) {
            isGoToSetWifi = false;
            getWifi();
        }
    }

    /**
     * Also called by DevBleScanFrg when the BLE service reports message 3, so textWifiName must
     * already be bound by then.
     */
    public void getWifi() {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssId = wm.getConnectionInfo().getSSID();
        // The length check keeps a one-character SSID from being treated as both quotes;
        // "\"Office\"" becomes "Office", and an unquoted name is kept as it is.
        if (ssId.length() > 1 && ssId.substring(0, 1).equals("\"") && ssId.substring(ssId.length() - 1, ssId.length()).equals("\"")) {
            wifiName = ssId.substring(1, ssId.length() - 1);
        } else {
            wifiName = ssId;
        }
        textWifiName.setText(wifiName);
        // The dialog's settings button sets isGoToSetWifi, so the network is read and checked
        // again once the user comes back.
        if (NetWortUtil.isWifi5G(wm)) {
            DialogUtils.showCustomTitleDialog(mActivity, mActivity.getString(R.string.text_5g_net_title), mActivity.getString(R.string.text_5g_net_tip),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(i);
                            isGoToSetWifi = true;
                        }
                    }, null, true, R.string.text_go_setting, R.string.cancel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Leading and trailing spaces are trimmed from the password before it goes into
                // the JSON.
                String password = pwd.getText().toString().trim();
                String wifiJson = BluetoothUtils.getWifiJson(wifiName, password);
                // bluetoothLeService is created by DevBleScanFrg after a device is found, so this
                // needs a completed BLE connection.
                context.bluetoothLeService.sendWifiConfiData(wifiJson);
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                // If nothing dismisses the HUD within 90 seconds, the runnable replaces it with a
                // timeout error.
                handler.postDelayed(runnable, 90 * 1000);
                break;
            case R.id.change_wifi:
                Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(i);
                isGoToSetWifi = true;
                break;

            default:
                break;
        }
    }

    Handler handler = new Handler();
    /**
     * Skips the error when the host reference is null.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getString(R.string.text_net_out_time), true);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removes the pending timeout so it cannot show a message after the view is gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
