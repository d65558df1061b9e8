/*
 * Shows the second setup screen, which checks whether the phone's Wi-Fi is joined to a network
 * whose SSID contains "host_" in any case, and sets a button, icon and label to match. The check
 * runs on every resume, so coming back from the system Wi-Fi settings refreshes the view. When the
 * check passes, the next button moves on to ThinkerConfigStepOneFrg; otherwise it opens Wi-Fi
 * settings. The underlined link starts ThinkerResetActivity, and a RESULT_OK from that activity
 * switches back to ThinkerConfigStepZeroFrg, with devType handed on to each following screen.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.thinkerConfig.ThinkerResetActivity;

public class ThinkerConfigStepTwoFrg extends BaseFragment {
    private static final String TAG = "ThinkerConfigStepTwoFrg";
    private Button nextBtn;
    private TextView linkTv;
    private ImageView linkImgv;
    private ImageView devImaV;
    /**
     * Index into AddDevType.values(), read from the "devType" argument and passed on unchanged to
     * the next fragment or the reset activity.
     */
    private int devType;
    private LinearLayout wifiNoFoundBtn;
    private TextView wifiNoFoundTv;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_two, null);
    }


    @Override
    protected void initFindViewById(View view) {
        nextBtn = (Button) view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        linkImgv = (ImageView) view.findViewById(R.id.link_state);
        devImaV = (ImageView) view.findViewById(R.id.img);
        linkTv = (TextView) view.findViewById(R.id.link_state_tv);
        wifiNoFoundBtn = (LinearLayout) view.findViewById(R.id.wifiNoFoundBtn);
        wifiNoFoundTv = (TextView) view.findViewById(R.id.wifiNoFoundTv);
        wifiNoFoundTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wifiNoFoundBtn.setOnClickListener(this);

        // Needs the "devType" argument, which ThinkerConfigStepZeroFrg's next button supplies; an
        // index outside AddDevType.values() throws ArrayIndexOutOfBoundsException on the next
        // line.
        devType = getArguments().getInt("devType");
        // Only Thinker and ThinkerPro pick a guide image here; any other value leaves the image
        // the layout sets.
        switch (AddDevType.values()[devType]) {
            case Thinker:
                devImaV.setImageResource(R.drawable.icon_thinker_guide);
                break;
            case ThinkerPro:
                devImaV.setImageResource(R.drawable.icon_thinker_pro_guide);
                break;
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        refreshLinkStateVeiw();
        super.onResume();
    }


    /**
     * The selected state of linkImgv marks the connected case, so icon, label and button text
     * follow the same check that onClick uses to choose its action.
     */
    public void refreshLinkStateVeiw() {
        Log.e(TAG, "refreshLinkStateVeiw: " + isWifiConnectState());
        if (isWifiConnectState()) {
            nextBtn.setText(R.string.text_next);
            linkImgv.setSelected(true);
            linkTv.setText(R.string.text_connect_device);
        } else {
            nextBtn.setText(R.string.text_set_wifi);
            linkImgv.setSelected(false);
            linkTv.setText(R.string.text_not_connect_device);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                if (isWifiConnectState()) {
                    ThinkerConfigStepOneFrg thinkerConfigStepOneFrg = new ThinkerConfigStepOneFrg();
                    Bundle bundle = new Bundle();
                    bundle.putInt("devType", devType);
                    thinkerConfigStepOneFrg.setArguments(bundle);
                    switchFragment(thinkerConfigStepOneFrg);
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            case R.id.wifiNoFoundBtn:
                Intent intent = new Intent(mActivity, ThinkerResetActivity.class);
                intent.putExtra("devType",devType);
                // The request code is not checked on return, because onActivityResult reacts to
                // any RESULT_OK.
                this.startActivityForResult(intent,1);
                break;
        }
    }

    private boolean isWifiConnectState() {
        WifiManager wifiManager = (WifiManager) CrashApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The SSID and the pattern are both lowercased, so an SSID such as "HOST_1" passes; a
            // null manager, null connection info or no match all give false.
            if (wifiInfo != null && wifiInfo.getSSID().toLowerCase().contains("Host_".toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView: ");
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            ThinkerConfigStepZeroFrg thinkerConfigStepZeroFrg = new ThinkerConfigStepZeroFrg(devType);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCheck",false);
            // Restarts the flow at the reset step with the same devType, which that fragment's
            // constructor stores in its own arguments.
            switchFragment(thinkerConfigStepZeroFrg);
        }
    }
}
