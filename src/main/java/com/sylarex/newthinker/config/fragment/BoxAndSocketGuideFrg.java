/*
 * Shows the first setup step for devices added through the SocketConfig activity. It shows a guide
 * text and picture chosen from that activity's addDevType, and a next button that moves the
 * activity's pager on or, when the phone is off Wi-Fi, offers the system Wi-Fi settings. The host
 * is cast to SocketConfig in initView. The AirKiss reference comes from the one-argument
 * constructor and stays null with the empty one.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;

@SuppressLint("ValidFragment")
public class BoxAndSocketGuideFrg extends BaseFragment {
    private TextView guideText;
    private ImageView typeimg;
    /**
     * Set in initView. initFindViewById and onClick read addDevType and viewPager through it, so
     * both rely on initView having run first.
     */
    private SocketConfig context;
    private AirkissFrg mAirKissFrg;

    public BoxAndSocketGuideFrg(AirkissFrg frg) {
        this.mAirKissFrg = frg;
    }

    public BoxAndSocketGuideFrg() {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // SocketConfig.
        context = (SocketConfig) mActivity;
        return inflater.inflate(R.layout.boxandsocket_power_frg, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        view.findViewById(R.id.next_btn).setOnClickListener(this);
        typeimg = view.findViewById(R.id.guide_img);
        guideText = view.findViewById(R.id.text_box_guide);
        // Each listed type gets its own text and picture. The five socket types share
        // text_socket_guide and differ only in their picture.
        switch (context.addDevType) {
            case ThinkerMini:
                guideText.setText(R.string.text_reset_thinker_mini_tip);
                typeimg.setImageResource(R.drawable.lianjiemini);
                break;
            case WiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.double_click_tip_icon);
                break;
            case USWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.add_us_socket_guide);
                break;
            case EUWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.add_eu_socket_guide);
                break;
            case RelayWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.add_relay_socket_guide);
                break;
            case WallWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.double_click_tip_icon_wall);
                break;
            case YkbMini:
                guideText.setText(R.string.text_ykbmini_guide);
                typeimg.setImageResource(R.drawable.icon_ykbmini);
                break;
            case GasGuard:
                guideText.setText(R.string.text_gogas_guide);
                typeimg.setImageResource(R.drawable.icon_gas_guide);
                break;
            case AcManage:
                guideText.setText(R.string.text_ac_manager_guide);
                typeimg.setImageResource(R.drawable.icon_ac_manager);
                break;
            case ColorBulb:
                guideText.setText(R.string.text_color_bulb_guide);
                typeimg.setImageResource(R.drawable.icon_color_bulb_guide);
                break;
            case WiFiCurtain:
                guideText.setText(R.string.text_wifi_curtain_guide);
                typeimg.setImageResource(R.drawable.add_feekback_curtain_guide);
                break;
            case WiFiSwitch:
                guideText.setText(R.string.text_wifi_switch_guide);
                typeimg.setImageResource(R.drawable.add_img_fb1);
                break;
            case LinghtStrip:
                guideText.setText(R.string.text_add_light_strip_tip);
                typeimg.setImageResource(R.drawable.light_trip_add_tip);
                break;
            // Reached by every type not listed above, which get the generic tip and picture.
            default:
                guideText.setText(R.string.text_ags_tip);
                typeimg.setImageResource(R.drawable.pm25_wifi_connect);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; the request code and data are ignored, and a code of
        // 101 finishes the host activity.
        if(resultCode == 101) {
            mActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // Advance only while on Wi-Fi. Page 1 is shown first, then the AirKiss fragment,
                // when one was given, reads the current network.
                if(NetWortUtil.isWifi(mActivity)) {
                    context.viewPager.setCurrentItem(1);
                    if (mAirKissFrg != null) {
                        mAirKissFrg.getWifi();
                    }
                }
                else {
                    // Off Wi-Fi the pager stays where it is. After returning from the settings
                    // screen, the user must press next again.
                    DialogUtils.showCustomTitleDialog(mActivity, mActivity.getString(R.string.text_connect_wifi),
                            mActivity.getString(R.string.text_connect_wifi_tip),
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    // Started from the fragment itself, and then the dialog is
                                    // dismissed explicitly.
                                    BoxAndSocketGuideFrg.this.startActivity(intent);
                                    dialog.dismiss();
                                }
                            }, null, true, R.string.text_go_setting, R.string.cancel);
                }
                break;
        }
    }
}
