/*
 * Configures the shared centre-control screen for a fresh-air device and turns its switch, mode
 * and speed icons into panels of labelled choice buttons. The constructor hides the temperature
 * row and wires the three remaining icons to the caller's listener. Each click handler then
 * relabels the inherited button row and tells its CenterRealCtrlHelper which control type to
 * dispatch. Later button presses on that helper therefore reach the matching switch, mode or speed
 * logic.
 */
package com.sylarex.newthinker.slave.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.gl.DeviceInfo;

public class CenterFreshCtrBaseHelper extends CenterCtrBaseAbstractHelper {

	/**
	 * devType goes straight into the CenterRealCtrlHelper, which builds every sub-helper with it;
	 * the temperature icon gets no listener because its row is hidden.
	 */
	public CenterFreshCtrBaseHelper(Activity context, View.OnClickListener onClickListener, DeviceInfo currentDevInfo, byte devType) {
		super(context, onClickListener);
		TextView textView = (TextView) context.findViewById(R.id.base_ctr_title);
		textView.setText(R.string.text_control_fresh_air);
		context.findViewById(R.id.ll_temp_ctr).setVisibility(View.GONE);
		context.findViewById(R.id.mode_icom).setOnClickListener(onClickListener);
		context.findViewById(R.id.speed_icon).setOnClickListener(onClickListener);
		context.findViewById(R.id.switch_icon).setOnClickListener(onClickListener);
		realCtrlHelper = new CenterRealCtrlHelper(currentDevInfo, devType);
	}

	@Override
	public void onSwitchBtnClick() {
		// Only buttons 1 and 2 are shown, as on and off, and control type 0 routes their presses
		// to the switch helper.
		showRealCtrView();
		llBtn1.setVisibility(View.VISIBLE);
		llBtn2.setVisibility(View.VISIBLE);
		llBtn3.setVisibility(View.GONE);
		llBtn4.setVisibility(View.GONE);
		llBtn5.setVisibility(View.GONE);
		llBtn6.setVisibility(View.GONE);
		temp.setVisibility(View.GONE);
		imgBtn1.setImageResource(R.drawable.switch_ctr_on_sel);
		imgBtn2.setImageResource(R.drawable.switch_ctr_off_sel);
		btnText1.setText(R.string.text_open);
		btnText2.setText(R.string.text_switch_off);
		ctrTitle.setText(R.string.text_fresh_switch);
		realCtrlHelper.setCtrType((byte) 0);
	}

	@Override
	public void onTempBtnClick() {
	}

	@Override
	public void onModeBtnClick() {
		// The six buttons follow the same order as the mode helper's fresh-air branch: auto,
		// exchange, exhaust, smart, strong and power save; type 2 routes presses there.
		showRealCtrView();
		llBtn1.setVisibility(View.VISIBLE);
		llBtn2.setVisibility(View.VISIBLE);
		llBtn3.setVisibility(View.VISIBLE);
		llBtn4.setVisibility(View.VISIBLE);
		llBtn5.setVisibility(View.VISIBLE);
		llBtn6.setVisibility(View.VISIBLE);
		temp.setVisibility(View.GONE);
		imgBtn1.setImageResource(R.drawable.center_ctr_auto_sel);
		imgBtn2.setImageResource(R.drawable.center_ctr_ventilate_sel);
		imgBtn3.setImageResource(R.drawable.center_ctr_ventng_sel);
		imgBtn4.setImageResource(R.drawable.center_ctr_smart_sel);
		imgBtn5.setImageResource(R.drawable.center_ctr_strong_sel);
		imgBtn6.setImageResource(R.drawable.center_ctr_power_save_sel);
		btnText1.setText(R.string.text_ac_mode_auto);
		btnText2.setText(R.string.text_change_of_air);
		btnText3.setText(R.string.text_exhaust_air);
		btnText4.setText(R.string.text_smart_air);
		btnText5.setText(R.string.text_strong_air);
		btnText6.setText(R.string.text_power_save);
		ctrTitle.setText(R.string.text_fresh_mode);
		// Only long labels are shrunk: a power-save text of 12 characters drops to size 10, while
		// one of 10 or fewer keeps its layout size.
		if(btnText6.getText().length() > 10){
			btnText6.setTextSize(10);
		}
		realCtrlHelper.setCtrType((byte) 2);
	}

	@Override
	public void onSpeedBtnClick() {
		// Three buttons stand for low, medium and high; type 3 falls into the default branch of
		// setCtrType and selects the speed helper.
		showRealCtrView();
		llBtn1.setVisibility(View.VISIBLE);
		llBtn2.setVisibility(View.VISIBLE);
		llBtn3.setVisibility(View.VISIBLE);
		llBtn4.setVisibility(View.GONE);
		llBtn5.setVisibility(View.GONE);
		llBtn6.setVisibility(View.GONE);
		temp.setVisibility(View.GONE);
		imgBtn1.setImageResource(R.drawable.wind_speed_1_select);
		imgBtn2.setImageResource(R.drawable.wind_speed_2_select);
		imgBtn3.setImageResource(R.drawable.wind_speed_3_select);
		btnText1.setText(R.string.text_wind_speed_low);
		btnText2.setText(R.string.text_wind_speed_mid);
		btnText3.setText(R.string.text_wind_speed_high);
		ctrTitle.setText(R.string.text_fresh_speed);
		realCtrlHelper.setCtrType((byte) 3);
	}

}
