// Stand-in for the EZVIZ demo's device settings screen: shows the EZVIZ device it is given
// (Bundle "Bundle", parcelable "com.videogo.EXTRA_DEVICE_INFO").
package com.videogo.devicemgt;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.openapi.bean.EZDeviceInfo;

public class EZDeviceSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        EZDeviceInfo info = bundle == null ? null : (EZDeviceInfo) bundle.getParcelable("com.videogo.EXTRA_DEVICE_INFO");
        TextView text = new TextView(this);
        if (info != null) {
            text.setText(info.getDeviceName() + "\n" + info.getDeviceSerial() + "\n" + info.getStatus());
        }
        setContentView(text);
    }
}
