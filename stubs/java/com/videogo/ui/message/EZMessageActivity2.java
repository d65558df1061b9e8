// Stand-in for the EZVIZ demo's alarm message list: shows the device it is given
// ("com.videogo.EXTRA_DEVICE_ID"). Without an EZVIZ cloud there are no messages.
package com.videogo.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EZMessageActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        setContentView(text);
    }
}
