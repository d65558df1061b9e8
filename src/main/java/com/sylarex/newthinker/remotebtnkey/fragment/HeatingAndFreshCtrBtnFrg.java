/*
 * Shows and controls the edited device (GlobalData.editHost) through a matching central host
 * device. When editHost.mSubType is 3 the screen uses the heating set: target and sensor
 * temperature, frost protection and temperature steps. Any other subtype uses the fresh-air set:
 * room temperature, PM2.5, VOC, fan speed and mode. initFindViewById wires the buttons, adjusts
 * the layout per subtype, finds centerAirHost and fills ctrSlave. initData reads editHost's state
 * and renders it, and each button goes through onClick to sendCtrData. sendCtrData reads
 * centerAirHost's state, derives a toggled, stepped or cycled value, and sends it to centerAirHost
 * with ctrSlave as the target list.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FreshModeType;
import com.gl.GlDevType;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class HeatingAndFreshCtrBtnFrg extends BaseFragment {
    /**
     * Device whose id every command in sendCtrData is sent to and whose state those commands are
     * derived from. It is set only by getCenterAirHost, so it must be found before any button
     * press.
     */
    private DeviceInfo centerAirHost;
    /**
     * Target list passed with every command. It holds only editHost, added once in
     * initFindViewById.
     */
    private ArrayList<DeviceInfo> ctrSlave;
    /**
     * For subtype 3, temOrPm shows the sensor temperature and heatOrVoc the frost-protection flag.
     * Otherwise they show PM2.5 and VOC.
     */
    private TextView sensorTemp, airMode, temOrPm,heatOrVoc;

    private LinearLayout ll_switch,ll_protect,ll_mode_up;
    private Button btn_dir, btn_switch;
    private TextView btn_dir_name;
    private ImageView windSpeed;
    private CommonToolbar titleView;


    public HeatingAndFreshCtrBtnFrg() {
    }

    /**
     * The toolbar is used only to set the title. The no-argument constructor leaves it null, which
     * initFindViewById checks before using it.
     */
    public HeatingAndFreshCtrBtnFrg(CommonToolbar titleView) {
        this.titleView = titleView;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View mView = inflater.inflate(R.layout.slave_heating_ctr_btn_layout, null);

        return mView;
    }

    @Override
    protected void initFindViewById(View view) {
        sensorTemp = (TextView) view.findViewById(R.id.irlib_tv_temperature);
        airMode = (TextView) view.findViewById(R.id.text_mode);
        temOrPm = (TextView) view.findViewById(R.id.text_temp_pm);
        heatOrVoc = (TextView) view.findViewById(R.id.text_protet_voc);
        windSpeed = (ImageView) view.findViewById(R.id.irlib_iv_windspeed);

        btn_dir = (Button) view.findViewById(R.id.btn_protect);
        btn_switch = (Button) view.findViewById(R.id.btn_mode_up);
        btn_dir_name = (TextView) view.findViewById(R.id.btn_protect_name);

        // For subtype 3, the protect button becomes the frost-protection toggle and the mode-up
        // button becomes temperature-up. Otherwise the mode text and the direction/speed row are
        // shown and the three button groups are repositioned.
        if (GlobalData.editHost.mSubType == 3) {
            btn_dir.setBackgroundResource(R.drawable.ilib_btn_protext_temp_selector);
            btn_switch.setBackgroundResource(R.drawable.ilib_btn_tv_dir_up);
            btn_dir_name.setText(R.string.text_frost_protection);
            ((TextView)view.findViewById(R.id.btn_mode_up_name)).setText(R.string.text_tem_up);
        } else {
            airMode.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_dir_speed).setVisibility(View.VISIBLE);

            ll_switch = (LinearLayout) view.findViewById(R.id.ll_switch);
            ll_protect  = (LinearLayout) view.findViewById(R.id.ll_protect);
            ll_mode_up = (LinearLayout) view.findViewById(R.id.ll_mode_up);

            // Every button group is 65 x 96 dp, converted to pixels with DensityUtil. The switch
            // group sits 30 dp from the left and the protect group 30 dp from the right.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, 65), DensityUtil.dip2px(mActivity, 96));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = DensityUtil.dip2px(mActivity, 30);
            ll_switch.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 =
                    new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, 65), DensityUtil.dip2px(mActivity, 96));
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.rightMargin = DensityUtil.dip2px(mActivity, 30);
            ll_protect.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 =
                    new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, 65), DensityUtil.dip2px(mActivity, 96));
            // The mode-up group is centred between the other two.
            params3.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll_mode_up.setLayoutParams(params3);

            // Hiding mode-down leaves three buttons in the fresh-air layout.
            view.findViewById(R.id.ll_mode_down).setVisibility(View.GONE);

        }
        // The Activity is the click handler for these four buttons, and onClick maps each id to a
        // command code.
        btn_dir.setOnClickListener(this);
        btn_switch.setOnClickListener(this);
        view.findViewById(R.id.btn_speed_downp).setOnClickListener(this);
        view.findViewById(R.id.btn_switch).setOnClickListener(this);

        // The host lookup runs here, before any button can be pressed, because sendCtrData reads
        // centerAirHost's device id.
        getCenterAirHost();
        ctrSlave = new ArrayList<>();
        ctrSlave.add(GlobalData.editHost);
        if (titleView != null) {
            titleView.setMainTitle(GlobalData.editHost.mName);
        }
    }

    @Override
    public void initData() {
        // The display reads editHost's own state, whereas the commands read centerAirHost's state.
        AirConState state = GlobalData.soLib.airConHandle.getState(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        StringBuilder temper = new StringBuilder();
        temper.append(getString(R.string.text_irlib_temperature));
        StringBuilder pm25 = new StringBuilder();
        StringBuilder voc = new StringBuilder();
        String PM25, VOC;
        // With power off every value is shown as "--". The labels still depend on the subtype so
        // that the span offsets below stay valid.
        if (!state.mPower) {
            temper.append("--");
            if (GlobalData.editHost.mSubType == 3) {
                PM25 = getString(R.string.text_sensor_temperature);
                pm25.append(PM25).append(":").append("--");
                VOC = getString(R.string.text_frost_protection);
                voc.append(VOC).append(":").append("--");
            } else {
                PM25 = "PM2.5";
                VOC = "VOC";
                pm25.append(PM25).append(": --");
                voc.append(VOC).append(": --");
            }
        } else {
            if (GlobalData.editHost.mSubType == 3) {
                // For subtype 3 the large temperature is mHeatingTemperature, while the second
                // line shows mHeatingDetectTemperature with the unit letter.
                temper.append(state.mHeatingTemperature);
                PM25 = getString(R.string.text_sensor_temperature);
                pm25.append(PM25).append(":").append(state.mHeatingDetectTemperature)
                        .append(getString(R.string.text_irlib_temperature_letter));
                VOC = getString(R.string.text_frost_protection);
                voc.append(VOC).append(":");
                if (state.mHeatingFrostProtection) {
                    voc.append("ON");
                } else {
                    voc.append("OFF");
                }
            } else {
                temper.append(state.mRoomTemperature);
                PM25 = "PM2.5";
                VOC = "VOC";
                pm25.append(PM25).append(": ").append(state.mFreshPM25);
                voc.append(VOC).append(": ").append(state.mFreshVOC);
                // Only HIGH, MEDIUM and LOW change the icon; any other speed leaves the previous
                // image in place.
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

                String windModel = getString(R.string.text_irlib_wind_model);
                StringBuilder airMod = new StringBuilder(windModel);
                // The mode label is appended after the "wind model" prefix. Any mode not listed
                // here is shown as power save.
                switch (state.mFreshMode) {
                    case AUTO:
                        airMod.append(getString(R.string.text_ac_mode_auto));
                        break;
                    case EXCHANGE:
                        airMod.append(getString(R.string.text_change_of_air));
                        break;
                    case EXHAUST:
                        airMod.append(getString(R.string.text_exhaust_air));
                        break;
                    case SMART:
                        airMod.append(getString(R.string.text_smart_air));
                        break;
                    case STRONG:
                        airMod.append(getString(R.string.text_strong_air));
                        break;
                    default:
                        airMod.append(getString(R.string.text_power_save));
                        break;
                }
                // Colours only the mode value: the span starts at the end of the windModel prefix
                // and runs to the end of the text.
                Spannable modeValue = new SpannableString(airMod.toString());
                modeValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel)),
                        windModel.length(), airMod.toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                airMode.setText(modeValue);
            }
        }

        Spannable pmValue = new SpannableString(pm25.toString());
        Spannable vocValue = new SpannableString(voc.toString());
        // The span starts one character past the label, skipping the colon. For "PM2.5: 35" it
        // covers " 35". For the heating text "label:--" it covers "--".
        pmValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel)),
                PM25.length() + 1, pm25.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vocValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel)),
                VOC.length() + 1, voc.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The unit letter is added after both branches. With power off the large text reads the
        // temperature label, then "--", then the letter.
        temper.append(getString(R.string.text_irlib_temperature_letter));
        temOrPm.setText(pmValue);
        heatOrVoc.setText(vocValue);
        sensorTemp.setText(temper.toString());
    }

    /**
     * Takes the first SYLAREX device of type AC_MANAGE whose mMd5 equals the edited device's.
     * When nothing matches, centerAirHost keeps its previous value.
     */
    private void getCenterAirHost() {
        // Scans every device of the current home and keeps the first match. If nothing matches,
        // centerAirHost keeps its earlier value.
        ArrayList<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(
                GlobalData.currentHome.mHomeId);
        for (DeviceInfo temp : deviceList) {
            // Find Center AirHost
            if (temp.mMainType == DeviceMainType.SYLAREX) {
                // mSubType is used as an index into GlDevType.values().
                if ((GlDevType.values()[temp.mSubType] == GlDevType.AC_MANAGE)
                        && (temp.mMd5.equals(GlobalData.editHost.mMd5))) {
                    centerAirHost = temp;
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Command codes: switch button is 1, protect is 2, mode-up is 3, speed-down is 4. In
        // sendCtrData, 4 falls to the default branch in both subtype cases.
        switch (v.getId()) {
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

    private void sendCtrData(int data) {
        int index;
        // State comes from centerAirHost, so each toggle or step is relative to the host's current
        // values.
        AirConState state = GlobalData.soLib.airConHandle.getState (GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId);
        if (GlobalData.editHost.mSubType == 3) {
            switch (data) {
                case 1:
                    // Power and frost protection are sent as the inverse of the current flag, so
                    // each press flips them.
                    boolean heatingPower = !state.mPower;
                    Log.e("HeatingAndFreshCtr"," power:"+heatingPower);
                    GlobalData.soLib.airConHandle.heatingPower(
                            GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId,
                            ctrSlave, heatingPower);
                    break;
                case 2:
                    boolean heatingFrostProtection = !state.mHeatingFrostProtection;
                    GlobalData.soLib.airConHandle.heatingFrostProtection(
                            GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId,
                            ctrSlave, heatingFrostProtection);
                    break;
                case 3:
                    // Step up only while below 90, so 89 sends 90 and a press at 90 sends nothing.
                    // The local state object is changed before sending.
                    if (state.mHeatingDetectTemperature < 90) {
                        state.mHeatingDetectTemperature++;
                        GlobalData.soLib.airConHandle.heatingTemperature(
                                GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId,
                                ctrSlave, state.mHeatingDetectTemperature);
                    }
                    break;
                default:
                    // Code 4 steps down only while above 5, so 6 sends 5 and a press at 5 sends
                    // nothing.
                    if (state.mHeatingDetectTemperature > 5) {
                        state.mHeatingDetectTemperature--;
                        GlobalData.soLib.airConHandle.heatingTemperature(
                                GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId,
                                ctrSlave, state.mHeatingDetectTemperature);
                    }
                    break;
            }
        } else {

            switch (data) {
                case 1:
                    boolean power = !state.mPower;
                    GlobalData.soLib.airConHandle.freshPower(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, power);
                    break;
                case 2:
                    // Cycles the fan speed by enum ordinal: ordinal 2 wraps to 0 and any other
                    // ordinal advances by one, e.g. 1 becomes 2.
                    index = state.mFreshSpeed.ordinal();
                    if (index == 2) {
                        index = 0;
                    } else {
                        index++;
                    }
                    GlobalData.soLib.airConHandle.freshSpeed(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, AirConSpeedType.values()[index]);
                    break;
                default:
                    // Modes 3 and 4 both land here and cycle the fresh mode by ordinal: 5 wraps to
                    // 0, otherwise it advances by one, e.g. 4 becomes 5.
                    index = state.mFreshMode.ordinal();
                    if (index == 5) {
                        index = 0;
                    } else {
                        index++;
                    }
                    GlobalData.soLib.airConHandle.freshMode(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, FreshModeType.values()[index]);
                    break;
            }
        }
    }
}
