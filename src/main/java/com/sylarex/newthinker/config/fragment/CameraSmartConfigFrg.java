/*
 * Sends the phone's current Wi-Fi credentials to a camera through the HiSmartWifiSet
 * smart-connection call, then waits out a fixed countdown before moving on to adding the camera.
 * Each time the fragment resumes, wifiSetting reads the connected network's name and broadcast
 * address and works out its security mode from the scan results. A confirm press passes the name,
 * the typed password and that mode to the library, shows a loading HUD and starts the timer.
 * Dismissing the HUD or destroying the fragment stops the connection and cancels the timer; when
 * the timer finishes, the camera-adding screen opens.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.AddCameraDeviceActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.hichip.HiSmartWifiSet;

import java.util.List;

@SuppressLint("ValidFragment")
public class CameraSmartConfigFrg extends BaseFragment {

    private WifiManager mWifiManager;
    private String mConnectedSsid;
    private EditText pwd;
    private String ip;
    private String mAuthString;
    /**
     * Security code handed to HiStartSmartConnection; it keeps its previous value (0 at first)
     * when no scan entry matches the connected network.
     */
    private byte mAuthMode;
    private boolean isGoToSetWifi;

    @Override
    public View initView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.airkiss_frg, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        pwd = (EditText) view.findViewById(R.id.pwd);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        // The listener is stored in a static field of SimpleHUD, so onDestroy clears it;
        // dismissing the loading dialog stops the smart connection and cancels the countdown so
        // onFinish does not navigate away.
        SimpleHUD.dialogDismissListener = new SimpleHUD.DialogDismissListener() {
            @Override
            public void dialogDismissListener(DialogInterface dialog) {
                HiSmartWifiSet.HiStopSmartConnection();
                timer.cancel();
            }
        };
    }

    /**
     * Does nothing when Wi-Fi is off, which leaves the SSID and auth fields at their previous
     * values.
     */
    private void wifiSetting() {
        mWifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
            int ipAsInt = wifiinfo.getIpAddress();
            ip =  (ipAsInt & 0xFF)+ "." + ((ipAsInt >> 8) & 0xFF) + "." + ((ipAsInt >> 16) & 0xFF) + ".255";
            mConnectedSsid = ((WifiInfo) wifiinfo).getSSID();
            int length = mConnectedSsid.length();
            // Android returns a UTF-8 SSID wrapped in double quotes, so the quotes are stripped to
            // match the unquoted ScanResult.SSID below; "\"Home\"" becomes "Home".
            if(mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
                mConnectedSsid = mConnectedSsid.substring(1, length - 1);
            }
            ((TextView)rootView.findViewById(R.id.current_net)).setText(mConnectedSsid);
            // Scan entries are matched by name only, so the first non-open entry with the same
            // SSID decides the mode.
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            int scanResultsSize = scanResults.size();
            for (int i=0; i<scanResultsSize; i++) {
                ScanResult result = scanResults.get(i);
                if (result.SSID.equals(mConnectedSsid)) {
                    // find the security
                    boolean WPA_PSK = result.capabilities.contains("WPA-PSK");
                    boolean WPA2_PSK = result.capabilities.contains("WPA2-PSK");
                    boolean WPA_EAP = result.capabilities.contains("WPA-EAP");
                    boolean WPA2_EAP = result.capabilities.contains("WPA2-EAP");
                    boolean TKIP = result.capabilities.contains("TKIP");
                    boolean AES = result.capabilities.contains("CCMP");
                    boolean WEP = result.capabilities.contains("WEP");
                    // WEP is tested first, then the combined cases before the single ones, because
                    // a broader capability set also satisfies the narrower tests; for example
                    // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" has WPA-PSK, WPA2-PSK and CCMP but no TKIP,
                    // so it skips the mode-14 and mode-13 branches and stops at mode 12.
                    if (WEP) {
                        mAuthString = "OPEN-WEP";
                        mAuthMode = 1;
                    } else if (WPA_PSK && WPA2_PSK && AES && TKIP) {
                        mAuthString = "WPA-PSK WPA2-PSK TKIP AES";
                        mAuthMode = 14;
                    } else if (WPA_PSK && WPA2_PSK && TKIP) {
                        mAuthString = "WPA-PSK WPA2-PSK TKIP";
                        mAuthMode = 13;
                    } else if (WPA_PSK && WPA2_PSK && AES) {
                        mAuthString = "WPA-PSK WPA2-PSK AES";
                        mAuthMode = 12;
                    } else if (WPA2_PSK && AES && TKIP) {
                        mAuthString = "WPA2-PSK TKIP";
                        mAuthMode = 11;
                    } else if (WPA2_PSK && TKIP) {
                        mAuthString = "WPA2-PSK TKIP";
                        mAuthMode = 10;
                    } else if (WPA2_PSK && AES) {
                        mAuthString = "WPA2-PSK AES";
                        mAuthMode = 9;
                    } else if (WPA_PSK && AES && TKIP) {
                        mAuthString = "WPA-PSK TKIP";
                        mAuthMode = 8;
                    } else if (WPA_PSK && TKIP) {
                        mAuthString = "WPA-PSK TKIP";
                        mAuthMode = 7;
                    } else if (WPA_PSK && AES) {
                        mAuthString = "WPA-PSK AES";
                        mAuthMode = 6;
                    } else if (WPA_EAP && WPA2_EAP) {
                        mAuthString = "WPA-EAP WPA2-EAP";
                        mAuthMode = 5;
                    } else if (WPA2_EAP) {
                        mAuthString = "WPA2-EAP";
                        mAuthMode = 4;
                    } else if (WPA_EAP) {
                        mAuthString = "WPA-EAP";
                        mAuthMode = 3;
                    } else {
                        mAuthString = "OPEN";
                        mAuthMode = 0;
                        // an open entry does not end the search; another entry of the same network may follow
                        continue;
                    }
                    // Any branch other than the open one ends the search at this entry.
                    break;
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        this.wifiSetting();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // mWifiManager is assigned only in wifiSetting, which runs from onResume, so before the
        // first resume it is still null here; any exception from the 5 GHz check or the dialog is
        // caught and printed.
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (getUserVisibleHint() && NetWortUtil.isWifi5G(mWifiManager)) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                String password = pwd.getText().toString();
                // Uses whatever SSID and mode the last wifiSetting call found; the password is
                // sent exactly as typed.
                HiSmartWifiSet.HiStartSmartConnection(mConnectedSsid, password, mAuthMode);
                SimpleHUD.showLoadingMessage(getActivity(), getResources().getString(R.string.text_requesting), true, false);
                // The countdown runs whether or not the camera joins, and only a HUD dismissal or
                // onDestroy stops it.
                timer.start();
                break;
        }
    }

    /**
     * Runs for 60 seconds and ticks once per second.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds; 42500 ms left gives "42S".
            SimpleHUD.setMessage(getResources().getString(R.string.text_excess_time) +millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // When the full minute passes, opens the camera-adding screen with "issmart" set to
            // true and closes the current activity.
            Intent intent = new Intent();
            intent.setClass(mActivity, AddCameraDeviceActivity.class);
            intent.putExtra("issmart", true);
            startActivity(intent);
            mActivity.finish();
        }
    };

    @Override
    public void onDestroy() {
        // The timer and the library connection are stopped before the base class tears down, and
        // the static dismiss listener is cleared so SimpleHUD no longer refers to this fragment's
        // timer.
        timer.cancel();
        HiSmartWifiSet.HiStopSmartConnection();
        super.onDestroy();
        if (SimpleHUD.dialogDismissListener != null)
            SimpleHUD.dialogDismissListener = null;
    }
}
