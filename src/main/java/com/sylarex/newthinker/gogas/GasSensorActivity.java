/*
 * Shows the live state of one gas sensor, the device in GlobalData.editHost within
 * GlobalData.currentHome, and lets the user slide a switch to send a single off command. initView
 * wires the views and calls initData, which reads a GasGuardState snapshot from the native handle
 * and paints the gauge, hand state and alarm colours from it. Broadcasts keep the screen current:
 * a state report for this device repaints it, and a deviceInfoChange from the detail screen either
 * retitles or closes it.
 */
package com.sylarex.newthinker.gogas;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.ArcProgress;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.SwitchButton;
import com.gl.GasGuardState;

public class GasSensorActivity extends BaseActivity implements SwitchButton.OnSlideListener {

    private static final String TAG = "GasSensorActivity";

    private ArcProgress arcProgress;
    private TextView switchStateTv;
    private ImageView switchImgV;

    private TextView valueTv, warningTv;

    private CommonToolbar toolbar;

    private LinearLayout rootView;
    private LinearLayout handLayout;

    private SwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gogas);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        rootView = (LinearLayout) findViewById(R.id.rootview);
        initTitleBar(toolbar);

        arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
        switchImgV = (ImageView) findViewById(R.id.switch_imgv);
        switchStateTv = (TextView) findViewById(R.id.switch_tv);
        valueTv = (TextView) findViewById(R.id.value);
        warningTv = (TextView) findViewById(R.id.value_warn);

        handLayout = (LinearLayout) findViewById(R.id.ll_hand);
        switchButton = (SwitchButton) findViewById(R.id.btn_switch);
        switchButton.setOnSlideListener(this);

        // The right toolbar button opens the detail screen, which can rename or delete this device
        // and reports back with a deviceInfoChange broadcast.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, GasSensorDetailAty.class));
            }
        });
        toolbar.setMainTitle(GlobalData.editHost.mName);

        initData();
    }

    private void initData(){
        // A fresh snapshot is read on every call, so onMyReceive reuses this method to repaint.
        GasGuardState gasGuardState = GlobalData.soLib.singleHandle.getGasGuardState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        arcProgress.setProgress(gasGuardState.mGasValue);
        // mGasValue drives both the arc and the label, e.g. 35 gives a progress of 35 and the text
        // "35%".
        valueTv.setText(gasGuardState.mGasValue + "%");

        switchImgV.setSelected(gasGuardState.mHandOn);
        switchStateTv.setText(gasGuardState.mHandOn?R.string.text_gas_switch_on: R.string.text_gas_switch_off);

        // The slider is inverted relative to mHandOn: with hand on it sits unchecked and stays
        // enabled so it can be slid; with hand off it is checked and disabled.
        switchButton.setChecked(!gasGuardState.mHandOn);
        switchButton.setThumbDrawableRes(!gasGuardState.mHandOn?R.drawable.gas_sensor_thumb_on: R.drawable.gas_sensor_thumb_off);
        switchButton.setEnabled(gasGuardState.mHandOn);

        // Only level 0 counts as normal; any other level gets the abnormal background, label and
        // red arc.
        if (gasGuardState.mAlarmLevel == 0){
            rootView.setBackgroundResource(R.drawable.gas_seneor_bg_normal);

            warningTv.setText(R.string.text_alarm_level_normal);
            warningTv.setBackgroundResource(R.drawable.gas_value_regin_bg_normal);

            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.gas_green));
        } else {
            rootView.setBackgroundResource(R.drawable.gas_seneor_bg_abnormal);

            warningTv.setBackgroundResource(R.drawable.gas_value_regin_bg_abnormal);
            warningTv.setText(R.string.text_alarm_level_abnormal);

            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.gas_abnormal_red));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()){
            case "thinkerSubStateOk":
                // A missing deviceId extra reads as 0, so reports for other devices leave this
                // screen alone.
                if(intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceInfoChange":
                // Sent by GasSensorDetailAty on finish; isDevDel true means the device was
                // removed, so this screen closes, otherwise only the name in GlobalData.editHost
                // may have changed.
                if(intent.getBooleanExtra("isDevDel", false)){
                    this.finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSlide(boolean open) {
        // The widgets change locally before any reply: opening shows hand off and disables the
        // slider so it cannot be slid back.
        switchButton.setThumbDrawableRes(open?R.drawable.gas_sensor_thumb_on: R.drawable.gas_sensor_thumb_off);

        switchImgV.setSelected(!open);
        switchStateTv.setText(!open?R.string.text_gas_switch_on: R.string.text_gas_switch_off);

        switchButton.setEnabled(!open);

        // Only the open direction sends a command, and always with false; a later
        // thinkerSubStateOk for this device reruns initData and resets the widgets from the
        // reported state.
        if (open) {
            GlobalData.soLib.singleHandle.gasGuardCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, false);
        }
    }
}
