/*
 * Sets up the shared six-button control panel for the central air conditioner. The constructor
 * sets the title, wires the four top-level icons (switch, temperature, mode, speed) to the
 * activity's listener, and creates the real control helper. Each top-level click slides the panel
 * in, shows only the buttons that control needs, sets their icons and labels, and sets a control
 * type from 0 to 3 on the real control helper. Later presses of buttons 1 to 6 and confirm,
 * handled in the base class, are read against that type.
 */
package com.sylarex.newthinker.slave.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.gl.DeviceInfo;

/**
 * @Description:中央空调的开关、温度、模式、风速控制视图
 */

public class CenterAcCtrBaseHelper extends CenterCtrBaseAbstractHelper {

    /**
     * super must run first because it binds the panel views that the click methods below change.
     */
    public CenterAcCtrBaseHelper(Activity context, View.OnClickListener listener, DeviceInfo info, byte type) {
        super(context, listener);
        TextView mTitle = (TextView) context.findViewById(R.id.base_ctr_title);
        mTitle.setText(R.string.text_control_aircondition);
        context.findViewById(R.id.temp_icon).setOnClickListener(listener);
        context.findViewById(R.id.mode_icom).setOnClickListener(listener);
        context.findViewById(R.id.speed_icon).setOnClickListener(listener);
        context.findViewById(R.id.switch_icon).setOnClickListener(listener);
        // The base class's button and confirm methods all use this helper, so it has to be
        // assigned here before any button is pressed.
        realCtrlHelper = new CenterRealCtrlHelper(info, type);

    }

    /**
     * Power: button 1 turns on and button 2 turns off. The control type is 0.
     */
    public void onSwitchBtnClick() {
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
        ctrTitle.setText(R.string.text_ctr_air_switch);
        realCtrlHelper.setCtrType((byte) 0);
    }

    /**
     * Temperature: button 1 lowers, button 6 raises, and the value appears in the temp view
     * between them. Confirm is shown so the value can be sent. The control type is 1.
     */
    public void onTempBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.GONE);
        llBtn3.setVisibility(View.GONE);
        llBtn4.setVisibility(View.GONE);
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.VISIBLE);
        temp.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);
        imgBtn1.setImageResource(com.sylarex.newthinker.R.drawable.ui_icon_down_select);
        imgBtn6.setImageResource(com.sylarex.newthinker.R.drawable.ui_icon_up_select);
        btnText1.setText(R.string.text_tem_down);
        btnText6.setText(R.string.text_tem_up);
        temp.setText("25℃");//中央空调默认的控制温度
        ctrTitle.setText(R.string.text_ctr_air_temp);
        btnText6.setTextSize(12);
        realCtrlHelper.setCtrType((byte) 1);
        // Keeps the helper's starting value equal to the "25℃" shown above, so the first up or
        // down press starts from the displayed number.
        realCtrlHelper.setTemp((byte)25);
    }

    /**
     * Mode: four buttons for cold, heat, fan and dehumidify. Confirm is hidden. The control type
     * is 2.
     */
    public void onModeBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.VISIBLE);
        llBtn3.setVisibility(View.VISIBLE);
        llBtn4.setVisibility(View.VISIBLE);
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.GONE);
        temp.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        imgBtn1.setImageResource(com.sylarex.newthinker.R.drawable.center_ctr_cold_sel);
        imgBtn2.setImageResource(com.sylarex.newthinker.R.drawable.center_ctr_heate_sel);
        imgBtn3.setImageResource(com.sylarex.newthinker.R.drawable.center_ctr_wind_sel);
        imgBtn4.setImageResource(com.sylarex.newthinker.R.drawable.center_ctr_clearwet_sel);
        btnText1.setText(R.string.text_ac_mode_cold);
        btnText2.setText(R.string.text_ac_mode_heat);
        btnText3.setText(R.string.text_ac_mode_wind);
        btnText4.setText(R.string.text_ac_mode_clearwet);
        ctrTitle.setText(R.string.text_ctr_air_mode);
        realCtrlHelper.setCtrType((byte) 2);
    }

    /**
     * Fan speed: three buttons for low, medium and high. Confirm is hidden. The control type is 3.
     */
    public void onSpeedBtnClick() {
        showRealCtrView();
        llBtn1.setVisibility(View.VISIBLE);
        llBtn2.setVisibility(View.VISIBLE);
        llBtn3.setVisibility(View.VISIBLE);
        llBtn4.setVisibility(View.GONE);
        llBtn5.setVisibility(View.GONE);
        llBtn6.setVisibility(View.GONE);
        temp.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        imgBtn1.setImageResource(com.sylarex.newthinker.R.drawable.wind_speed_1_select);
        imgBtn2.setImageResource(com.sylarex.newthinker.R.drawable.wind_speed_2_select);
        imgBtn3.setImageResource(com.sylarex.newthinker.R.drawable.wind_speed_3_select);
        btnText1.setText(R.string.text_wind_speed_low);
        btnText2.setText(R.string.text_wind_speed_mid);
        btnText3.setText(R.string.text_wind_speed_high);
        ctrTitle.setText(R.string.text_ctr_air_speed);
        realCtrlHelper.setCtrType((byte) 3);
    }
}
