// Stand-in for the EZVIZ demo's playback list: shows the camera and day it is given
// ("com.videogo.EXTRA_CAMERA_INFO", "queryDate"). Without an EZVIZ cloud there are no recordings.
package com.videogo.remoteplayback.list;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;

public class PlayBackListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EZCameraInfo camera = (EZCameraInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
        TextView text = new TextView(this);
        if (camera != null) {
            text.setText(camera.getDeviceSerial() + " " + camera.getCameraNo() + "\n" + getIntent().getSerializableExtra("queryDate"));
        }
        setContentView(text);
    }
}
