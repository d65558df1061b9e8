/*
 * Asks the user to join the Wi-Fi network named in the "SSID" extra. It compares that name with
 * the SSID the phone is connected to, both on every resume and on each button tap. When they
 * match, the button reads Next and returns RESULT_OK. Otherwise it opens the system Wi-Fi
 * settings, and coming back triggers onResume, which checks again and refreshes the view.
 */
package com.sylarex.newthinker.thinkerConfig;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;

public class WiFiSwitchActivity extends BaseActivity {

    private Button nextBtn;
    private ImageView linkImgv;
    private TextView linkTv, ssidTv;
    private String ssid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_switch);
        // A missing extra replaces the "" default with null.
        ssid = getIntent().getStringExtra("SSID");
        initView();
    }

    @Override
    public void initView() {
        nextBtn = (Button) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        linkImgv = (ImageView) findViewById(R.id.link_state);
        linkTv = (TextView) findViewById(R.id.link_state_tv);
        ssidTv = (TextView)findViewById(R.id.ssid);
        ssidTv.setText(ssid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecking here updates the view after the user comes back from the system Wi-Fi
        // settings.
        refreshLinkStateVeiw();
    }

    public void refreshLinkStateVeiw() {
        boolean isLink = isAutoConnectSuccessed(ssid);

        if (isLink) {
            nextBtn.setText(R.string.text_next);
            linkImgv.setSelected(true);
            linkTv.setText(R.string.text_connect_router);
        }
        else {
            nextBtn.setText(R.string.text_set_wifi);
            linkImgv.setSelected(false);
            linkTv.setText(R.string.text_not_connect_router);
        }
    }

    private boolean isAutoConnectSuccessed(String wifiName_用户设置){
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(this.context.WIFI_SERVICE);
        String wifiName_自动连接 = wm.getConnectionInfo().getSSID();
        String str_自动连接Name = wifiName_自动连接;
        // 系统返回的 SSID 可能带有双引号，比较前去掉
        if(wifiName_自动连接.length() > 1 && wifiName_自动连接.substring(0,1).equals("\"")
                && wifiName_自动连接.substring(wifiName_自动连接.length()-1, wifiName_自动连接.length()).equals("\"")){
            str_自动连接Name = wifiName_自动连接.substring(1, wifiName_自动连接.length()-1);
        }
        // TextUtils.equals is an exact, case-sensitive match that accepts nulls on either side.
        return TextUtils.equals(wifiName_用户设置, str_自动连接Name);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next_btn:
                // The connection is checked again at tap time rather than trusting the state last
                // shown on screen.
                boolean isLink = isAutoConnectSuccessed(ssid);

                if (isLink) {
                    setResult(RESULT_OK);
                    finish();
                }
                else {
                    // The activity stays open underneath the settings screen, so returning reaches
                    // onResume and re-evaluates the connection.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
                break;

        }
    }
}
