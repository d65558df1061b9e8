/*
 * Shows and controls one AC panel device, the one held in GlobalData.editHost. setupView reads its
 * state into acPanelStateInfo and shows the set and room temperatures, the mode and fan speed
 * icons, or dashes and a power-off cover when the panel is off. setupView runs at start and again
 * on each "thinkerSubStateOk" broadcast. Each control button edits acPanelStateInfo in place,
 * updates the display, and sends the whole object through thinkerCtrlAcPanelReq.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;

public class AcPanelControlWidgetActivity extends BaseActivity {
    private Button detailBtn;
    private ImageView iconImgV;
    private TextView nameTv;
    private TextView temTv;
    private TextView roomTemTv;
    /**
     * Holds the state that the buttons edit and send; setupView reassigns it from getAcPanelState
     * on every status broadcast.
     */
    private AcPanelStateInfo acPanelStateInfo;
    private ImageView windSpeedImgv;
    private ImageView modeImgV;
    private TextView powerOffPanel;

    private ImageView temupBtn;
    private ImageView temdownBtn;
    private ImageView switchBtn;
    private ImageView modeBtn;
    private ImageView windSpeedBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_ac_panel_control);
        IntentFilter intentFilter = new IntentFilter();
        // onMyReceive handles this action by reloading the state.
        intentFilter.addAction("thinkerSubStateOk");

        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        detailBtn = (Button) findViewById(R.id.btn_detail);
        iconImgV = (ImageView) findViewById(R.id.item_icon);
        nameTv = (TextView) findViewById(R.id.item_name);
        temupBtn = (ImageView) findViewById(R.id.tem_up_btn);
        temdownBtn = (ImageView) findViewById(R.id.tem_down_btn);
        switchBtn = (ImageView) findViewById(R.id.ac_switch_btn);
        modeBtn = (ImageView) findViewById(R.id.ac_mode_btn);
        windSpeedBtn = (ImageView) findViewById(R.id.wind_speed_btn);
        temTv = (TextView) findViewById(R.id.set_tem_tv);
        roomTemTv = (TextView) findViewById(R.id.set_indoor_tem_tv);
        windSpeedImgv = (ImageView) findViewById(R.id.wind_speed_img);
        modeImgV = (ImageView) findViewById(R.id.mode_img);
        powerOffPanel = (TextView) findViewById(R.id.power_off_panel);

        // All six clicks go to onClick below.
        detailBtn.setOnClickListener(this);
        temupBtn.setOnClickListener(this);
        temdownBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        modeBtn.setOnClickListener(this);
        windSpeedBtn.setOnClickListener(this);

        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(context, GlobalData.editHost));
        // 获取由GlobalData传来的编辑设备
        nameTv.setText(GlobalData.editHost.mName);
        setupView();
    }

    private void setupView() {
        acPanelStateInfo = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (acPanelStateInfo.mPower) {
            powerOffPanel.setVisibility(View.GONE);
            temTv.setText(String.valueOf(acPanelStateInfo.mTemperature));
            roomTemTv.setText(String.valueOf(acPanelStateInfo.mRoomTemperature));
            changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
        } else {
            // When the power is off, the temperatures show "--" and both status icons are cleared.
            powerOffPanel.setVisibility(View.VISIBLE);
            temTv.setText("--");
            roomTemTv.setText("--");
            modeImgV.setBackgroundDrawable(null);
            windSpeedImgv.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The online state is queried on every click; an offline device blocks every button except
        // detail, which stays usable.
        if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mOnline
                == DevConnectState.OFFLINE && v.getId()!=R.id.btn_detail) {
            ToastUtils.show(context, R.string.text_dev_offline, 500);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_detail:
                // Opens the device info screen and closes this one.
                DeviceUtils.startSylarexDevInfoAty(this, false);
                finish();
                break;
            case R.id.tem_up_btn:
                if (!acPanelStateInfo.mPower) {
                    return;
                }
                // The set temperature stays between 16 and 30; at 30, pressing up leaves it at 30,
                // but the request is still sent.
                if (acPanelStateInfo.mTemperature < 30) {
                    acPanelStateInfo.mTemperature++;
                    temTv.setText(String.valueOf(acPanelStateInfo.mTemperature));
                }
                GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, acPanelStateInfo);
                break;
            case R.id.tem_down_btn:
                if (!acPanelStateInfo.mPower) {
                    return;
                }
                // The lower limit is 16; at 16 the unchanged state is still sent.
                if (acPanelStateInfo.mTemperature > 16) {
                    acPanelStateInfo.mTemperature--;
                    temTv.setText(String.valueOf(acPanelStateInfo.mTemperature));
                }
                GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, acPanelStateInfo);
                break;
            case R.id.ac_switch_btn:
                // Toggles the power and redraws the same two views as setupView, so the display
                // matches the state before it is sent.
                if (acPanelStateInfo.mPower) {
                    acPanelStateInfo.mPower = false;
                    powerOffPanel.setVisibility(View.VISIBLE);
                    temTv.setText("--");
                    roomTemTv.setText("--");
                    modeImgV.setBackgroundDrawable(null);
                    windSpeedImgv.setBackgroundDrawable(null);
                } else {
                    acPanelStateInfo.mPower = true;
                    powerOffPanel.setVisibility(View.GONE);
                    temTv.setText(String.valueOf(acPanelStateInfo.mTemperature));
                    roomTemTv.setText(String.valueOf(acPanelStateInfo.mRoomTemperature));
                    changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
                }
                GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId, GlobalData
                        .editHost.mDeviceId, acPanelStateInfo);
                break;
            case R.id.ac_mode_btn:
                if (!acPanelStateInfo.mPower) {
                    return;
                }
                // The mode flips between 1 and 0; any value other than 1 becomes 1.
                if (acPanelStateInfo.mMode == 1) {
                    acPanelStateInfo.mMode = 0;
                } else {
                    acPanelStateInfo.mMode = 1;
                }
                changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
                GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, acPanelStateInfo);
                break;
            case R.id.wind_speed_btn:
                if (!acPanelStateInfo.mPower) {
                    return;
                }
                // The fan speed steps 0→1→2→3, then wraps from 3 back to 0.
                if (acPanelStateInfo.mSpeed == 3) {
                    acPanelStateInfo.mSpeed = 0;
                } else {
                    acPanelStateInfo.mSpeed = acPanelStateInfo.mSpeed + 1;
                }
                changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
                GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, acPanelStateInfo);
                break;
        }
    }

    public void changeStatusLogo(AcPanelStateInfo deviceState, ImageView img, ImageView windImg) {
        // Both icons are cleared first, so a mode other than 0 or 1, or speed 0, leaves that icon
        // empty.
        windImg.setBackgroundDrawable(null);
        img.setBackgroundDrawable(null);
        switch (deviceState.mMode) {
            case 0: //制冷
                img.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 1: //制热
                img.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
        }
        switch (deviceState.mSpeed) {
            case 1:
                windImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                windImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                windImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // Only "thinkerSubStateOk" reloads the state; other actions do nothing here.
        switch (action) {
            case "thinkerSubStateOk":
                setupView();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation also applies when the detail button closes the screen.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }
}
