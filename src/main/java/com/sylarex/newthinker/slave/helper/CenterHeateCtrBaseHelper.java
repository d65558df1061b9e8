/*
 * Configures the shared centre-control screen for a heating device, relabelling the mode icon as
 * frost protection and hiding the speed row. Switch, temperature and frost clicks each relabel the
 * inherited buttons and pick a control type on the CenterRealCtrlHelper. The temperature and frost
 * panels then push a starting value into the chosen sub-helper. That push must come after
 * setCtrType, because setTemp and setKey cast whatever helper is current.
 */
package com.sylarex.newthinker.slave.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.gl.DeviceInfo;

public class CenterHeateCtrBaseHelper extends CenterCtrBaseAbstractHelper {

	public CenterHeateCtrBaseHelper(Activity context, View.OnClickListener onClickListener, DeviceInfo currentDevInfo, byte devType) {
		super(context, onClickListener);
		TextView textView = (TextView) context.findViewById(R.id.base_ctr_title);
		textView.setText(R.string.text_control_warm_ground);
		ImageView imageView = (ImageView) context.findViewById(R.id.mode_icom);
		imageView.setImageResource(R.drawable.center_ctr_frost_protect_on_sel);
    TextView textMode = (TextView)context.findViewById(R.id.text_mode);
    textMode.setText(R.string.text_frost_protection);
		imageView.setOnClickListener(onClickListener);
		context.findViewById(R.id.temp_icon).setOnClickListener(onClickListener);
		context.findViewById(R.id.switch_icon).setOnClickListener(onClickListener);
		context.findViewById(R.id.ll_speed_ctr).setVisibility(View.GONE);
		realCtrlHelper = new CenterRealCtrlHelper(currentDevInfo, devType);
	}

	@Override
	public void onSwitchBtnClick() {
		showRealCtrView();
		llBtn1.setVisibility(View.VISIBLE);
		llBtn2.setVisibility(View.VISIBLE);
		llBtn3.setVisibility(View.GONE);
		llBtn4.setVisibility(View.GONE);
		llBtn5.setVisibility(View.GONE);
		llBtn6.setVisibility(View.GONE);
		temp.setVisibility(View.GONE);
		// The confirm button is shown only in the temperature panel; the switch and frost panels
		// hide it.
		confirm.setVisibility(View.GONE);
		imgBtn1.setImageResource(R.drawable.switch_ctr_on_sel);
		imgBtn2.setImageResource(R.drawable.switch_ctr_off_sel);
		btnText1.setText(R.string.text_open);
		btnText2.setText(R.string.text_switch_off);
		ctrTitle.setText(R.string.text_heat_switch);
		realCtrlHelper.setCtrType((byte)0);
	}

	@Override
	public void onTempBtnClick() {
		// Buttons 1 and 6 act as down and up on either side of the temperature text, with the four
		// middle buttons hidden.
		showRealCtrView();
		llBtn1.setVisibility(View.VISIBLE);
		llBtn2.setVisibility(View.GONE);
		llBtn3.setVisibility(View.GONE);
		llBtn4.setVisibility(View.GONE);
		llBtn5.setVisibility(View.GONE);
		llBtn6.setVisibility(View.VISIBLE);
		temp.setVisibility(View.VISIBLE);
		confirm.setVisibility(View.VISIBLE);
		imgBtn1.setImageResource(R.drawable.ui_icon_down_select);
		imgBtn6.setImageResource(R.drawable.ui_icon_up_select);
		btnText1.setText(R.string.text_tem_down);
		btnText6.setText(R.string.text_tem_up);
		// The display and the helper both start at 25 so they agree; setTemp must follow
		// setCtrType(1), since it casts the current helper to CenterTemCtrHelper.
		temp.setText("25\u2103");
		ctrTitle.setText(R.string.text_heat_mode);
		btnText6.setTextSize(12);
		realCtrlHelper.setCtrType((byte)1);
		realCtrlHelper.setTemp((byte)25);
	}

	@Override
	public void onModeBtnClick() {
		showRealCtrView();
		llBtn1.setVisibility(View.VISIBLE);
		llBtn2.setVisibility(View.VISIBLE);
		llBtn3.setVisibility(View.GONE);
		llBtn4.setVisibility(View.GONE);
		llBtn5.setVisibility(View.GONE);
		llBtn6.setVisibility(View.GONE);
		temp.setVisibility(View.GONE);
		confirm.setVisibility(View.GONE);
		// Frost protection reuses the on/off pair: type 0 selects the switch helper, and key 1 is
		// then set on it; the plain switch panel sets no key.
		imgBtn1.setImageResource(R.drawable.center_ctr_frost_protect_on_sel);
		imgBtn2.setImageResource(R.drawable.center_ctr_frost_protect_off_sel);
		btnText1.setText(R.string.text_open);
		btnText2.setText(R.string.text_switch_off);
		ctrTitle.setText(R.string.text_heat_speed);
		realCtrlHelper.setCtrType((byte)0);
		realCtrlHelper.setKey((byte) 1);
	}

	@Override
	public void onSpeedBtnClick() {

	}

}
