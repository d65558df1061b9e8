/*
 * Shows and controls one unit of a central air conditioner through the AC_MANAGE host device that
 * manages it. initView finds that host with getCenterAirHost and builds ctrSlave, a one-element
 * list holding GlobalData.editHost, which every command passes as its target. setupView draws the
 * unit's AirConState read from airConHandle. Clicks do not touch the views; they send power,
 * temperature, speed or mode commands, and the display is redrawn when a "thinkerSubStateOk"
 * broadcast arrives. Each click reads the state again before deciding what to send.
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
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;

import java.util.ArrayList;

public class CenterAirControlWidgetActivity extends BaseActivity {

	private Button detailBtn;
	private ImageView iconImgV, temupBtn, temdownBtn, modeBtn, windSpeedBtn,
			switchBtn, modeImgV, windSpeedImgv;
	private TextView nameTv, temTv, roomTemTv, powerOffPanel;
	/**
	 * Target list for every airConHandle command; it holds only editHost, so each command
	 * addresses just this unit through centerAirHost.
	 */
	private ArrayList<DeviceInfo> ctrSlave;
	/**
	 * Host device the commands are sent through; it stays null when no matching AC_MANAGE device
	 * exists, and then onClick ignores every button.
	 */
	private DeviceInfo centerAirHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_ac_panel_control);
		// Listening for "thinkerSubStateOk" is how this screen learns of new state after a
		// command; onMyReceive redraws on it.
		IntentFilter m = new IntentFilter();
		m.addAction("thinkerSubStateOk");
		setBroadcastRegister(m);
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
		windSpeedBtn  = (ImageView) findViewById(R.id.wind_speed_btn);
		temTv = (TextView) findViewById(R.id.set_tem_tv);
		roomTemTv = (TextView) findViewById(R.id.set_indoor_tem_tv);
		windSpeedImgv = (ImageView) findViewById(R.id.wind_speed_img);
		modeImgV = (ImageView) findViewById(R.id.mode_img);
		powerOffPanel = (TextView) findViewById(R.id.power_off_panel);
		
		detailBtn.setOnClickListener(this);
		temupBtn.setOnClickListener(this);
		temdownBtn.setOnClickListener(this);
		switchBtn.setOnClickListener(this);
		modeBtn.setOnClickListener(this);
		windSpeedBtn.setOnClickListener(this);
		iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(context, GlobalData.editHost));
		nameTv.setText(GlobalData.editHost.mName);
		ctrSlave = new ArrayList<>();
		ctrSlave.add(GlobalData.editHost);
		// The host lookup runs before any click can act, and setupView runs after the views are
		// bound.
		getCenterAirHost();
		setupView();
	}

	
	/**
	 * Looks for a SYLAREX device of subtype AC_MANAGE with the same md5 as the edited unit.
	 * mSubType indexes GlDevType.values(), and that index is read only after the main type
	 * matches. If nothing matches, centerAirHost stays null.
	 */
	private void getCenterAirHost() {
		for (DeviceInfo info: GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
			if (info.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[info.mSubType] == GlDevType.AC_MANAGE) {
				if (info.mMd5.equals(GlobalData.editHost.mMd5)) {
					centerAirHost = info;
					return;
				}
			}
		}
	}

	private void setupView() {
		AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
		// When powered, the set and room temperatures are shown as plain integers; otherwise both
		// read "--" and the mode and speed icons are cleared.
		if (state.mPower) {
			powerOffPanel.setVisibility(View.GONE);
			temTv.setText(String.valueOf(state.mAirConTemperature));
			roomTemTv.setText(String.valueOf(state.mRoomTemperature));
			changeStatusLogo(state, modeImgV, windSpeedImgv);
		}else{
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
		// Without a host, even the detail button does nothing.
		if(centerAirHost == null){
			return;
		}
		AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
		// An offline unit only allows the detail button; any other click shows the offline toast
		// with a duration argument of 500 and sends nothing.
		if (state.mOnline == DevConnectState.OFFLINE) {
			if (v.getId() != R.id.btn_detail) {
				ToastUtils.show(context, R.string.text_dev_offline, 500);
				return;
			}
		}
		switch (v.getId()) {
			case R.id.btn_detail:
				DeviceUtils.startSylarexDevInfoAty(context, false);
				finish();
				break;
			case R.id.ac_switch_btn:
				// Sends the opposite of the current mPower; the views only change once the state
				// broadcast calls setupView.
				boolean powerOff = !state.mPower;
				GlobalData.soLib.airConHandle.airConPower(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, powerOff);
				break;
			case R.id.tem_down_btn:
				// Temperature stays within 16..30 on the fetched state and is sent even at a
				// limit, e.g. at 16 a down click sends 16 again.
				if (state.mAirConTemperature > 16) {
					state.mAirConTemperature -= 1;
				}
				GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, state.mAirConTemperature);
				break;
			case R.id.tem_up_btn:
				if (state.mAirConTemperature < 30) {
					state.mAirConTemperature += 1;
				}
				GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, state.mAirConTemperature);
				break;
			case R.id.wind_speed_btn:
				// Speed steps by enum ordinal, 0 to 1 to 2 and back to 0, so this cycle only
				// reaches the first three AirConSpeedType values.
				int windSpeedIndex = state.mAirConSpeed.ordinal();
				if(windSpeedIndex == 2){
					windSpeedIndex = 0;
				}else{
					windSpeedIndex += 1;
				}
				GlobalData.soLib.airConHandle.airConSpeed(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, AirConSpeedType.values()[windSpeedIndex]);
				break;
			case R.id.ac_mode_btn:
				// Mode steps the same way over ordinals 0..3; e.g. ordinal 1 sends
				// AirConModeType.values()[2].
				int modeIndex = state.mAirConMode.ordinal();
				if(modeIndex == 3){
					modeIndex = 0;
				}else{
					modeIndex += 1;
				}
				GlobalData.soLib.airConHandle.airConMode(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, AirConModeType.values()[modeIndex]);
				break;
			default:
				break;
		}
	}

	private void changeStatusLogo(AirConState tmpState, ImageView realtimeModeImgv,
			ImageView windSpeedImgv) {
		
		// Backgrounds are not cleared here, so a mode or speed with no case below keeps whatever
		// image was set before; the powered-off branch of setupView clears them itself.
		switch (tmpState.mAirConMode) {

			case COOLING:
				realtimeModeImgv.setBackgroundResource(R.drawable.irlib_ac_model_cold);
				break;

			case DRYING:
				realtimeModeImgv.setBackgroundResource(R.drawable.irlib_ac_model_wet);
				break;

			case AIR_SUPPLY:
				realtimeModeImgv.setBackgroundResource(R.drawable.irlib_ac_model_wind);
				break;

			case HEATING:
				realtimeModeImgv.setBackgroundResource(R.drawable.irlib_ac_model_heat);
				break;
				
			default:
				break;
		}

		switch (tmpState.mAirConSpeed) {
		
			case HIGH:
				windSpeedImgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
				break;
				
			case MEDIUM:
				windSpeedImgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
				break;
				
			case LOW:
				windSpeedImgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
				break;
			
			default:
				break;
		}
	}

	@Override
	public void onMyReceive(Intent mIntent) {
		super.onMyReceive(mIntent);
		switch (mIntent.getAction()) {
			// A substate broadcast reads the state again and redraws everything; no other action
			// is handled.
			case "thinkerSubStateOk":
				setupView();
				break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Same closing transition as the other widget screen, applied after super.finish so it
		// replaces the default animation.
		overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
	}
}
