/*
 * Second step of the doorbell setup: it checks whether the phone's current Wi-Fi SSID contains
 * "TOSEE_", ignoring case, and shows a linked or not-linked state. initData runs the check once. A
 * connectivity broadcast receiver registered in onResume re-runs it on every network change. Next
 * either moves to step three, passing the camera flag along, or opens the system Wi-Fi settings so
 * the user can join the device network.
 */
package com.ixretro.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.start.CrashApplication;
import com.smarthomeplus.home.R;

public class DoorBellAddGuideStepTwoFrg extends BaseFragment {
    private static final String TAG = "DoorBellAddGuideStepTwo";
    private TextView linkTv;
    private ImageView linkImgv;
    private Button nextBtn;
    /**
     * Result of the last check, cached so that onClick chooses its action without querying
     * WifiManager again.
     */
    private boolean isWiFiConnected = false;
    private NetWorkStateReceiver netWorkStateReceiver;
    private boolean isToSeeCamera = false;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_doorbell_add_guide_two, null);
    }

    @Override
    protected void initFindViewById(View view) {
        nextBtn = (Button) view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        linkImgv = (ImageView) view.findViewById(R.id.link_state);
        linkTv = (TextView) view.findViewById(R.id.link_state_tv);
        isToSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA", false);
    }

    @Override
    public void onResume() {
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering here delivers the current
        // state at once. This refreshes the view when the user returns from Wi-Fi settings. The
        // receiver is unregistered in onDestroyView.
        getActivity().registerReceiver(netWorkStateReceiver, filter);
        super.onResume();

    }

    @Override
    public void initData() {
        refreshLinkStateVeiw();
    }

    class NetWorkStateReceiver extends BroadcastReceiver {
        @Override

        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "网络状态发生变化");
            // Runs on the main thread for each connectivity broadcast, so the views are updated
            // directly.
            refreshLinkStateVeiw();
        }
    }


    public void refreshLinkStateVeiw(){

        Log.e(TAG, "refreshLinkStateVeiw: " + isWifiConnectState());
        // Both branches leave Next enabled; only its action changes, chosen in onClick from
        // isWiFiConnected.
        if (isWifiConnectState()) {
            nextBtn.setEnabled(true);
            nextBtn.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
            nextBtn.setText(R.string.text_next);
            linkImgv.setSelected(true);
            linkTv.setText(R.string.text_connect_device);
            isWiFiConnected = true;
        } else {
            nextBtn.setEnabled(true);
            nextBtn.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
            linkImgv.setSelected(false);
            linkTv.setText(R.string.text_not_connect_device);
            isWiFiConnected = false;
        }

    }

    private boolean isWifiConnectState() {
        boolean isWifiConn = false;
        Context context = CrashApplication.getInstance().getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // getSSID normally returns the name wrapped in double quotes, so a substring test
                // is used instead of equality. Both sides are lowercased, so "TOSEE_Cam" and
                // "tosee_cam" both match.
                String ssid = wifiInfo.getSSID().toLowerCase();
                isWifiConn = ssid.contains("TOSEE_".toLowerCase());
            }
        }
        return isWifiConn;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                if (isWiFiConnected) {
                    DoorBellAddGuideStepThreeFrg frg = new DoorBellAddGuideStepThreeFrg();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_TOSEE_CAMERA", isToSeeCamera);
                    frg.setArguments(bundle);
                    switchFragment(frg);
                } else {
                    // The phone is not on a matching network yet, so the user is sent to the
                    // system Wi-Fi settings instead of advancing.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(netWorkStateReceiver);
        super.onDestroyView();
    }
}
