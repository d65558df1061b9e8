/*
 * Shows and controls one device on a quick-control widget screen. The device comes from
 * GlobalData.editHost and its live state from GlobalData.soLib.airConHandle. Subtype 3 gets
 * heating labels and heating commands: power, frost protection, and target temperature up and
 * down. Every other subtype gets the fresh-air layout, with PM2.5, VOC, fan speed and mode.
 * initView wires the buttons, looks up the matching central host and draws once through setupView.
 * Each click becomes a code for sendCtrData, and each "thinkerSubStateOk" broadcast reruns
 * setupView.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FreshModeType;
import com.gl.GlDevType;

import java.util.ArrayList;

public class CenterHeatingWidgetActivity extends BaseActivity {

    /**
     * First AC_MANAGE device in the current home whose MD5 matches editHost, looked up once in
     * initView. While it is null, sendCtrData returns at once, so no button sends anything.
     */
    private DeviceInfo centerAirHost;

    /**
     * Single-element list holding only editHost. It is passed as the target list to every heating
     * and fresh-air control call in sendCtrData.
     */
    private ArrayList<DeviceInfo> ctrSlave;

    private ImageView iconImgV;
    private TextView nameTv;
    private TextView sensorTemp;
    private TextView airMode;
    /**
     * Both layouts reuse temOrPm and heatOrVoc: line b shows sensor temperature or PM2.5, and line
     * c shows frost protection or VOC.
     */
    private TextView temOrPm;
    private TextView heatOrVoc;
    private ImageView windSpeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_widget_center_heatng_control);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        // Registered before initView so that later state reports reach onMyReceive, which redraws
        // through setupView.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        iconImgV = (ImageView) findViewById(R.id.item_icon);
        nameTv = (TextView) findViewById(R.id.item_name);
        sensorTemp = (TextView) findViewById(R.id.irlib_tv_temperature);
        airMode = (TextView) findViewById(R.id.text_mode);
        temOrPm = (TextView) findViewById(R.id.text_temp_pm);
        heatOrVoc = (TextView) findViewById(R.id.text_protet_voc);
        windSpeed = (ImageView) findViewById(R.id.irlib_iv_windspeed);
        Button protectBtn = (Button) findViewById(R.id.btn_protect);
        Button modeUpBtn = (Button) findViewById(R.id.btn_mode_up);
        TextView protectTemName = (TextView) findViewById(R.id.btn_protect_name);
        TextView rightName = (TextView) findViewById(R.id.btn_mode_up_name);
        // Subtype 3 keeps the layout's own button positions and relabels the two buttons as frost
        // protection and temperature up. Any other subtype takes the fresh-air branch below.
        if (GlobalData.editHost.mSubType == 3) {
            protectBtn.setBackgroundResource(R.drawable.widget_btn_protext_temp_selector);
            modeUpBtn.setBackgroundResource(R.drawable.quick_btn_ac_templus_selector);
            protectTemName.setText(R.string.text_frost_protection);
            rightName.setText(R.string.text_tem_up);
        } else {
            airMode.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_dir_speed).setVisibility(View.VISIBLE);

            LinearLayout ll_switch = (LinearLayout) findViewById(R.id.ll_switch);
            LinearLayout ll_protext_temp = (LinearLayout) findViewById(R.id.ll_protect);
            LinearLayout ll_mode_up = (LinearLayout) findViewById(R.id.ll_mode_up);

            // Fresh-air layout: the switch, protect and mode-up columns are each set to 50 x 96
            // dp. Switch goes left with a 30 dp margin, protect goes right with 30 dp, and mode-up
            // is centred. The mode-down column is hidden, so three buttons share the row.
            RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(context, 50),
                    DensityUtil.dip2px(context, 96));
            switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
            switchParams.leftMargin = DensityUtil.dip2px(context, 30);
            ll_switch.setLayoutParams(switchParams);

            RelativeLayout.LayoutParams frostparams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(context, 50),
                    DensityUtil.dip2px(context, 96));
            frostparams.addRule(RelativeLayout.CENTER_VERTICAL);
            frostparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            frostparams.rightMargin = DensityUtil.dip2px(context, 30);
            ll_protext_temp.setLayoutParams(frostparams);

            RelativeLayout.LayoutParams modeparams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(context, 50),
                    DensityUtil.dip2px(context, 96));
            modeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll_mode_up.setLayoutParams(modeparams);
            findViewById(R.id.ll_mode_down).setVisibility(View.GONE);
        }
        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(context, GlobalData.editHost));
        nameTv.setText(GlobalData.editHost.mName);

        // All four buttons route to onClick, which turns them into codes 2, 3, 4 and 1 for
        // sendCtrData.
        protectBtn.setOnClickListener(this);
        modeUpBtn.setOnClickListener(this);
        findViewById(R.id.btn_speed_downp).setOnClickListener(this);
        findViewById(R.id.btn_switch).setOnClickListener(this);

        ctrSlave = new ArrayList<>();
        ctrSlave.add(GlobalData.editHost);
        // The host lookup must finish before any click, because sendCtrData gives up without a
        // host. setupView then draws the current state once.
        getCenterAirHost();
        setupView();
    }

    /**
     * 获取温控器的对应的中央干线址
     */
    private void getCenterAirHost() {
        //遍历家庭中的所有设备，找出MD5相同的那个中央干线
        for (DeviceInfo info : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            // The first AC_MANAGE Sylarex device with the same MD5 as editHost is taken as its
            // central host. If none matches, centerAirHost stays null.
            if ((info.mMainType == DeviceMainType.SYLAREX)
                    && (GlDevType.values()[info.mSubType] == GlDevType.AC_MANAGE)
                    && (info.mMd5.equals(GlobalData.editHost.mMd5))) {
                centerAirHost = info;
                break;
            }
        }
    }

    private void setupView() {
        // State is read again on each call, so this method also serves as the refresh after every
        // state broadcast. roomBuilder builds the header temperature, and the b_ and c_ builders
        // build the two status lines.
        AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        StringBuilder roomBuilder = new StringBuilder();
        roomBuilder.append(getString(R.string.text_irlib_temperature));

        StringBuilder b_BackBuilder = new StringBuilder();

        StringBuilder c_BackBuilder = new StringBuilder();

        String b_Name;
        String c_Name;

        // Powered off: every value shows "--" and no live reading is used.
        if (!state.mPower) {
            roomBuilder.append("--");
            if (GlobalData.editHost.mSubType == 3) {
                b_Name = getString(R.string.text_sensor_temperature);
                b_BackBuilder.append(b_Name);
                b_BackBuilder.append(":");
                b_BackBuilder.append("--");
                c_Name = getString(R.string.text_frost_protection);
                c_BackBuilder.append(c_Name);
                c_BackBuilder.append(":");
                c_BackBuilder.append("--");
            } else {
                b_Name = "PM2.5";
                c_Name = "VOC";
                b_BackBuilder.append(b_Name);
                b_BackBuilder.append(": --");
                c_BackBuilder.append(c_Name);
                c_BackBuilder.append(": --");
            }
        } else {
            if (GlobalData.editHost.mSubType == 3) {
                // The heating header shows mHeatingTemperature, the value the up and down buttons
                // change. Line b shows mHeatingDetectTemperature.
                roomBuilder.append(state.mHeatingTemperature);
                b_Name = getString(R.string.text_sensor_temperature);
                b_BackBuilder.append(b_Name);
                b_BackBuilder.append(":");
                b_BackBuilder.append(state.mHeatingDetectTemperature);
                b_BackBuilder.append(getString(R.string.text_irlib_temperature_letter));
                c_Name = getString(R.string.text_frost_protection);
                c_BackBuilder.append(c_Name);
                c_BackBuilder.append(":");
                if (state.mHeatingFrostProtection) {
                    c_BackBuilder.append("ON");
                } else {
                    c_BackBuilder.append("OFF");
                }
            } else {
                // Fresh-air branch: the header shows mRoomTemperature. The fan icon and mode text
                // are set only here, so while powered off they keep whatever they last showed.
                roomBuilder.append(state.mRoomTemperature);
                b_Name = "PM2.5";
                c_Name = "VOC";
                b_BackBuilder.append(b_Name);
                b_BackBuilder.append(": ");
                b_BackBuilder.append(state.mFreshPM25);
                c_BackBuilder.append(c_Name);
                c_BackBuilder.append(": ");
                c_BackBuilder.append(state.mFreshVOC);

                // HIGH, MEDIUM and LOW map to the three-, two- and one-bar icons. Any other speed
                // leaves the icon unchanged.
                switch (state.mFreshSpeed) {
                    case HIGH:
                        windSpeed.setImageResource(R.drawable.irlib_ac_wind_speed3);
                        break;
                    case MEDIUM:
                        windSpeed.setImageResource(R.drawable.irlib_ac_wind_speed2);
                        break;
                    case LOW:
                        windSpeed.setImageResource(R.drawable.irlib_ac_wind_speed1);
                        break;
                    default:
                        break;
                }


                String name_mode = getString(R.string.text_irlib_wind_model);
                String modeStr;
                // Any mode not listed here falls through to the power-save label.
                switch (state.mFreshMode) {
                    case SMART:
                        modeStr = name_mode + getString(R.string.text_smart_air);
                        break;
                    case EXCHANGE:
                        modeStr = name_mode + getString(R.string.text_change_of_air);
                        break;
                    case STRONG:
                        modeStr = name_mode + getString(R.string.text_strong_air);
                        break;
                    case EXHAUST:
                        modeStr = name_mode + getString(R.string.text_exhaust_air);
                        break;
                    case AUTO:
                        modeStr = name_mode + getString(R.string.text_ac_mode_auto);
                        break;
                    default:
                        modeStr = name_mode + getString(R.string.text_power_save);
                        break;
                }

                SpannableString spanString = new SpannableString(modeStr);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel));
                // Only the mode word after the prefix is coloured, because the span starts at
                // name_mode.length().
                spanString.setSpan(span, name_mode.length(), modeStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                airMode.setText(spanString);
            }
        }
        SpannableString b_BackString = new SpannableString(
                b_BackBuilder.toString());
        SpannableString c_BackString = new SpannableString(
                c_BackBuilder.toString());
        //名称及其后的":"不着色
        ForegroundColorSpan b_BackSpan = new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel));
        // The span starts one past the name, which skips the colon. Example: "PM2.5: 35" has
        // b_Name length 5, so colouring runs from index 6 and covers " 35". The heating line has
        // no space after the colon, so colouring begins at the value itself.
        b_BackString.setSpan(b_BackSpan, b_Name.length() + 1,
                b_BackBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan c_BackSpan = new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel));
        c_BackString.setSpan(c_BackSpan, c_Name.length() + 1,
                c_BackBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The unit letter is appended last so that it follows either the value or "--".
        roomBuilder.append(getString(R.string.text_irlib_temperature_letter));

        temOrPm.setText(b_BackString);
        heatOrVoc.setText(c_BackString);
        sensorTemp.setText(roomBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        // Codes sent: protect 2, mode-up 3, speed-down 4, switch 1. The btn_detail case opens the
        // device info screen and closes this one.
        switch (v.getId()) {
            case R.id.btn_detail:
                DeviceUtils.startSylarexDevInfoAty(this, false);
                finish();
                break;
            case R.id.btn_protect:
                sendCtrData(2);
                break;
            case R.id.btn_mode_up:
                sendCtrData(3);
                break;
            case R.id.btn_speed_downp:
                sendCtrData(4);
                break;
            case R.id.btn_switch:
                sendCtrData(1);
                break;
            default:
                break;
        }
    }

    private void sendCtrData(int devType) {
        // With no matched central host, nothing is sent.
        if (centerAirHost == null) {
            return;
        }
        AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // The online check uses a fresh read of the state. When offline it shows a short toast and
        // sends nothing.
        if (state.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_dev_offline, 500);
            return;
        }
        // Subtype 3: code 1 toggles power, 2 toggles frost protection, 3 raises the target
        // temperature, and any other code lowers it.
        if (GlobalData.editHost.mSubType == 3) {
            switch (devType) {
                case 1:
                    boolean power = !state.mPower;
                    GlobalData.soLib.airConHandle.heatingPower(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrSlave, power);
                    break;
                case 2:
                    boolean protect = !state.mHeatingFrostProtection;
                    GlobalData.soLib.airConHandle.heatingFrostProtection(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrSlave, protect);
                    break;

                case 3:
                    // The target stays within 5 to 90. At 90 the up button sends nothing, and at 5
                    // the down button sends nothing. From 20 it sends 21 or 19. The field on the
                    // fetched state object is changed first, then the new value is sent.
                    if (state.mHeatingTemperature < 90) {
                        state.mHeatingTemperature++;
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrSlave, state.mHeatingTemperature);
                    }
                    break;
                default:
                    if (state.mHeatingTemperature > 5) {
                        state.mHeatingTemperature--;
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrSlave, state.mHeatingTemperature);
                    }
                    break;
            }
        } else {
            // Other subtypes: code 1 toggles power, 2 steps the fan speed, and 3 or 4 both step
            // the fresh mode.
            switch (devType) {
                case 1:
                    boolean power = !state.mPower;
                    GlobalData.soLib.airConHandle.freshPower(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrSlave, power);
                    break;
                case 2:
                    // The speed ordinal steps 0 → 1 → 2 → 0, so ordinal 2 wraps back to the first
                    // AirConSpeedType value.
                    int ordinal = state.mFreshSpeed.ordinal();
                    if (ordinal == 2) {
                        ordinal = 0;
                    } else {
                        ordinal++;
                    }
                    GlobalData.soLib.airConHandle.freshSpeed(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrSlave, AirConSpeedType.values()[ordinal]);
                    break;

                default:
                    // The mode ordinal steps up by one and wraps from 5 to 0, e.g. 4 → 5 → 0.
                    int ordinal2 = state.mFreshMode.ordinal();
                    if (ordinal2 == 5) {
                        ordinal2 = 0;
                    } else {
                        ordinal2++;
                    }
                    GlobalData.soLib.airConHandle.freshMode(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrSlave, FreshModeType.values()[ordinal2]);
                    break;
            }

        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // Only the state-ready action is handled. It redraws from the library's current state.
        switch (action) {
            case "thinkerSubStateOk":
                setupView();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The slide-out animation runs on every close, including the close after opening the
        // device info screen.
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }
}
