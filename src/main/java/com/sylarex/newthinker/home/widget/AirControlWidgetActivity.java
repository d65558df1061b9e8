/*
 * Shows and drives an infrared air conditioner from a small widget screen. setupView fetches the
 * RcStateInfo for the current home and GlobalData.editHost once, keeps it in acState, and draws
 * temperature, mode, wind direction and wind speed, or a power-off panel when mAcPowerState is 1.
 * Each button in onClick first changes acState and the display locally, then calls sendAirControl
 * with a key value and an up flag. Every later click works on that same acState object, so the
 * screen shows the new state even when the command is refused.
 */
package com.sylarex.newthinker.home.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.RcStateInfo;

public class AirControlWidgetActivity extends BaseActivity {

	private Button detailBtn;
	private ImageView iconImgV, temupBtn, temdownBtn, modeBtn, windDirectBtn, windSpeedBtn,
			switchBtn, realtimeModeImgv, realtimeWindDirectImgv, realtimeWindSpeedImgv;
	private TextView nameTv, realtimeTemTv, powerOffPanel;
	/**
	 * State object fetched in setupView and changed in place by every click before it is handed to
	 * LibRcCodeUtil.controlAir.
	 */
	private RcStateInfo acState;
	/**
	 * Key value and up flag for the command being sent; each click case sets both right before
	 * sendAirControl, so they carry nothing from one click to the next.
	 */
	private int ctrKey, up;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_air_control);
		initView();
	}
	
	@Override
	public void initView() {
		detailBtn = (Button) findViewById(R.id.btn_detail);
		iconImgV = (ImageView) findViewById(R.id.item_icon);
		nameTv = (TextView) findViewById(R.id.item_name);
		temupBtn = (ImageView) findViewById(R.id.tem_up_btn);
		temdownBtn = (ImageView) findViewById(R.id.tem_down_btn);
		switchBtn = (ImageView) findViewById(R.id.tem_switch_btn);
		modeBtn = (ImageView) findViewById(R.id.tem_mode_btn);
		windDirectBtn = (ImageView) findViewById(R.id.wind_direc_btn);
		windSpeedBtn  = (ImageView) findViewById(R.id.wind_speed_btn);
		realtimeTemTv = (TextView) findViewById(R.id.irlib_tv_temperature);
		realtimeWindDirectImgv = (ImageView) findViewById(R.id.irlib_iv_winddir);
		realtimeWindSpeedImgv = (ImageView) findViewById(R.id.irlib_iv_windspeed);
		realtimeModeImgv = (ImageView) findViewById(R.id.irlib_iv_model);
		powerOffPanel = (TextView) findViewById(R.id.power_off_panel);
		
		// Every control routes to this activity's onClick, where the view id picks the action; the
		// icon, name and status views get no listener.
		detailBtn.setOnClickListener(this);
		temupBtn.setOnClickListener(this);
		temdownBtn.setOnClickListener(this);
		switchBtn.setOnClickListener(this);
		modeBtn.setOnClickListener(this);
		windDirectBtn.setOnClickListener(this);
		windSpeedBtn.setOnClickListener(this);
		// setupView uses the views found above, so it has to run after them.
		setupView();
	}

	private void setupView() {
		iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(this, GlobalData.editHost));
		nameTv.setText(GlobalData.editHost.mName);
		
		//实时显示红外空调的温度和各种功能按钮状态
		acState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
		// power state 1 means the AC is off
		if (acState.mAcPowerState == 1) {
			// Off state: the temperature shows as dashes and all three status images are cleared,
			// so no old mode or wind icon stays under the panel.
			realtimeTemTv.setText("--" + getString(R.string.text_irlib_temperature_letter));
			realtimeWindDirectImgv.setBackgroundDrawable(null);
			realtimeWindSpeedImgv.setBackgroundDrawable(null);
			realtimeModeImgv.setBackgroundDrawable(null);
			powerOffPanel.setVisibility(View.VISIBLE);
		}else{
			powerOffPanel.setVisibility(View.GONE);
			// The temperature is shown as the raw integer followed by the unit string, e.g. 24
			// becomes "24" plus text_irlib_temperature_letter.
			realtimeTemTv.setText(acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
			changeStatusLogo(acState, realtimeModeImgv, realtimeWindDirectImgv, realtimeWindSpeedImgv);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_detail:
			// Opens the device info screen and closes this one; the overridden finish also plays
			// the slide animation.
			DeviceUtils.startSylarexDevInfoAty(this, false);
			finish();
			break;
		case R.id.tem_switch_btn:
			// The switch flips the local power state first and redraws to match, then sends key 0
			// with up 0, so the library receives the already flipped state.
			if (acState.mAcPowerState == 1) {
				powerOffPanel.setVisibility(View.GONE);
				acState.mAcPowerState = 0;
				realtimeTemTv.setText(acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));

				changeStatusLogo(acState, realtimeModeImgv, realtimeWindDirectImgv, realtimeWindSpeedImgv);
			}else{
				powerOffPanel.setVisibility(View.VISIBLE);
				acState.mAcPowerState = 1;
				realtimeTemTv.setText("--" + getString(R.string.text_irlib_temperature_letter));
				realtimeWindDirectImgv.setBackgroundDrawable(null);
				realtimeWindSpeedImgv.setBackgroundDrawable(null);
				realtimeModeImgv.setBackgroundDrawable(null);
			}
			up = 0;
			ctrKey = 0;
			sendAirControl(acState, ctrKey, up);
			break;
		case R.id.tem_down_btn:
			// While off, the temperature, direction, speed and mode buttons return here without
			// changing state or sending anything.
			if (acState.mAcPowerState == 1) {
				return;
			}
			// The temperature only moves inside 16..30, but the command is still sent at the
			// limit; e.g. at 16 a down click leaves 16 and still sends key 2 with up 0.
			if (acState.mAcTemperature > 16) {
				changeTem(2, realtimeTemTv);
			}
			up = 0;
			ctrKey = 2;
			sendAirControl(acState, ctrKey, up);
			break;
		case R.id.tem_up_btn:
			if (acState.mAcPowerState == 1) {
				return;
			}
			// Same range going up: at 30 the value stays but key 2 with up 1 is still sent.
			if (acState.mAcTemperature < 30) {
				changeTem(1, realtimeTemTv);
			}
			up = 1;
			ctrKey = 2;
			sendAirControl(acState, ctrKey, up);
			break;
		case R.id.wind_direc_btn:
			if (acState.mAcPowerState == 1) {
				return;
			}
			// Direction cycles 0, 1, 2, 3, 4 and back to 0; a value outside that range keeps
			// counting up and changeStatusLogo then leaves its icon blank.
			if (acState.mAcDirection == 4) {
				acState.mAcDirection = 0;
			} else {
				acState.mAcDirection += 1;
			}
			changeStatusLogo(acState, realtimeModeImgv, realtimeWindDirectImgv, realtimeWindSpeedImgv);
			up = 0;
			ctrKey = 4;
			sendAirControl(acState, ctrKey, up);
			break;
		case R.id.wind_speed_btn:
			if (acState.mAcPowerState == 1) {
				return;
			}
			// Speed cycles through 0..3, with 3 wrapping to 0, and is sent as key 3.
			if (acState.mAcSpeed == 3) {
				acState.mAcSpeed = 0;
			} else {
				acState.mAcSpeed += 1;
			}
			changeStatusLogo(acState, realtimeModeImgv, realtimeWindDirectImgv, realtimeWindSpeedImgv);
			up = 0;
			ctrKey = 3;
			sendAirControl(acState, ctrKey, up);
			break;
		case R.id.tem_mode_btn:
			if (acState.mAcPowerState == 1) {
				return;
			}
			// Mode cycles 0..4 like direction and is sent as key 1.
			if(acState.mAcMode == 4){
				acState.mAcMode = 0;
			}else{
				acState.mAcMode += 1;
			}
			changeStatusLogo(acState, realtimeModeImgv, realtimeWindDirectImgv, realtimeWindSpeedImgv);
			up = 0;
			ctrKey = 1;
			sendAirControl(acState, ctrKey, up);
			break;
		default:
			break;
		}
	}

	public void changeStatusLogo(RcStateInfo tmpState, ImageView realtimeModeImgv,
			ImageView windDirectImgv, ImageView windSpeedImgv) {
		
		// All three backgrounds are cleared first, so a value with no matching case leaves its
		// image empty instead of showing the previous icon.
		windDirectImgv.setBackgroundDrawable(null);
		windSpeedImgv.setBackgroundDrawable(null);
		realtimeModeImgv.setBackgroundDrawable(null);
		
		switch (tmpState.mAcMode) {
		case 0:
			realtimeModeImgv.setBackgroundResource(R.drawable.irlib_ac_model_auto);
			break;

		case 1:
			realtimeModeImgv.setBackgroundResource(R.drawable.irlib_ac_model_cold);
			break;

		case 2:
			realtimeModeImgv.setBackgroundResource(R.drawable.irlib_ac_model_wet);
			break;

		case 3:
			realtimeModeImgv.setBackgroundResource(R.drawable.irlib_ac_model_wind);
			break;

		case 4:
			realtimeModeImgv.setBackgroundResource(R.drawable.irlib_ac_model_heat);
			break;
			
		default:
			break;
		}

		switch (tmpState.mAcDirection) {
		case 0:
			windDirectImgv.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
			break;

		case 1:
			windDirectImgv.setBackgroundResource(R.drawable.irlib_ac_dir_1);
			break;

		case 2:
			windDirectImgv.setBackgroundResource(R.drawable.irlib_ac_dir_2);
			break;

		case 3:
			windDirectImgv.setBackgroundResource(R.drawable.irlib_ac_dir_3);
			break;

		case 4:
			windDirectImgv.setBackgroundResource(R.drawable.irlib_ac_dir_4);
			break;
			
		default:
			break;
		}

		switch (tmpState.mAcSpeed) {
		
		case 0:
			windSpeedImgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
			break;
			
		case 1:
			windSpeedImgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
			break;
			
		case 2:
			windSpeedImgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
			break;
			
		case 3:
			windSpeedImgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
			break;
			
		default:
			break;
		}
	}

	private void changeTem(int type, final TextView realtimeTemTv) {
		// Type 1 adds one degree and type 2 subtracts one; any other type leaves the temperature
		// as is but still rewrites the text. The 16..30 range is checked by the callers, not here.
		switch (type) {
		case 1:
			acState.mAcTemperature += 1;
			break;

		case 2:
			acState.mAcTemperature -= 1;
			break;
			
		default:
			break;
		}
		realtimeTemTv.setText(acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
	}

	/**
	 * 发送空调控制命令
	 */
	private void sendAirControl(final RcStateInfo tmpState, int keyType, int up) {
		// A file id of 0 stops the send and only shows a toast; the state and display already
		// changed by onClick are left as they are.
		if (tmpState.mFileId == 0) {
			ToastUtils.show(context, R.string.text_ctr_fial_need_updata);
			return;
		} else {
			LibRcCodeUtil.controlAir(context,
					tmpState, keyType, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
					up);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so this transition replaces the default closing animation.
		overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
	}
}
