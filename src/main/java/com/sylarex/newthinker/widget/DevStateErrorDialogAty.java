package com.sylarex.newthinker.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;

/**
 * Dialog telling that a device ("devName") reports an error (case "state"). Only one is shown at
 * a time: GlobalData.devErrorDialogShow is cleared when it closes.
 */
public class DevStateErrorDialogAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dev_state_error);
        initView();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.dev_error_msg)).setText(getString(R.string.scr7_dev_error_msg,
                getIntent().getStringExtra("devName"), getIntent().getIntExtra("state", 0)));
        findViewById(R.id.dev_error_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        GlobalData.devErrorDialogShow = false;
        super.onDestroy();
    }
}
