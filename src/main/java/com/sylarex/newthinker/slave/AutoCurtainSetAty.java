/*
 * Reads the curtain id from the intent, listens for the sub-device failure broadcast, and wires
 * three test buttons plus a toolbar confirm that only closes the screen. Each test press checks
 * the library's stored online state, then sends the curtain request either way.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DevConnectState;

/**
 * Tries a sub-device curtain (extra "editDevId") right after pairing or from its details: open
 * (position 0), stop (-16) and close (100). A failed state report for it is shown as a toast.
 */
public class AutoCurtainSetAty extends BaseActivity {

    private int devId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_auto_curtain_set);
        // A missing extra leaves id 0, which then also matches failure reports that carry no
        // deviceId.
        devId = getIntent().getIntExtra("editDevId", 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        title.setRightText(getString(R.string.text_confirm));
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                finish();
            }
        });
        findViewById(R.id.curtain_test_open).setOnClickListener(this);
        findViewById(R.id.curtain_test_stop).setOnClickListener(this);
        findViewById(R.id.curtain_test_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int rate;
        switch (v.getId()) {
            case R.id.curtain_test_open:
                rate = 0;
                break;
            case R.id.curtain_test_close:
                rate = 100;
                break;
            // Any other clicked view, in practice the stop button, sends -16.
            default:
                rate = -16;
                break;
        }
        // Being offline only adds a short warning; the request below still goes out.
        if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, devId).mOnline
                == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_dev_offline, 500);
        }
        GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, devId, rate);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Failures of other sub-devices arrive on the same action and are ignored here.
        if (intent.getIntExtra("deviceId", 0) == devId) {
            ToastUtils.show(context, R.string.text_operate_fail);
        }
    }
}
