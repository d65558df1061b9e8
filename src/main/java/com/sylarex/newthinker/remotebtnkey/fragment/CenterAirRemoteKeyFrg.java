/*
 * Shows a remote-control screen for the air conditioner in GlobalData.editHost and sends its
 * commands through a matching central air-conditioning host device. initFindViewById sets up the
 * toolbar, looks up that host, builds a one-item target list and calls setLibViewsLayout.
 * setLibViewsLayout places a status panel, five buttons and their labels at pixel offsets worked
 * out from the real screen size. initData then fills the panel from the device state. Each click
 * reads fresh state, stops with a toast if the device is offline, and otherwise sends one power,
 * temperature, speed or mode command.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;

import java.util.ArrayList;

/**
 * Lint is silenced because the class has a constructor with arguments. When the framework
 * re-creates the fragment it uses the no-argument constructor, so titleView can be null and every
 * use of it is null-checked.
 */
@SuppressLint("ValidFragment")
public class CenterAirRemoteKeyFrg extends BaseFragment{
    private CommonToolbar titleView;
    /**
     * Found by getCenterAirHost. Its mDeviceId is the host id passed with every command in
     * onClick.
     */
    private DeviceInfo centerAirHost;
    /**
     * Holds only GlobalData.editHost. It is the device list passed with each airConHandle command.
     */
    private ArrayList<DeviceInfo> ctrSlave;
    private MyScrollView sv;
    private RelativeLayout svChild;

    private TextView settingTemperature;
    private TextView currentTemperature;
    private ImageView modeImgV;
    private ImageView windSpeedImgv;


    /**
     * Gives the fragment a toolbar whose title and right button it sets up in initFindViewById.
     */
    public CenterAirRemoteKeyFrg(CommonToolbar titleView) {
        this.titleView = titleView;
    }

    /**
     * Leaves titleView null, so the title text and the right-click handler are skipped.
     */
    public CenterAirRemoteKeyFrg(){}

    @Override
    public View initView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    protected void initFindViewById(View contentView) {
        sv = (MyScrollView)contentView.findViewById(R.id.sv_views);
        svChild = (RelativeLayout)contentView.findViewById(R.id.sv_child);

        if (titleView != null) {
            titleView.setMainTitle(GlobalData.editHost.mName);
        }
        // The layout places views at absolute offsets measured against REALSCREEN_HEIGHT, so the
        // child must be at least that tall for the lower rows to show.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT);
        if (titleView != null) {
            titleView.setRightClick(new CommonToolbar.RightListener() {
                @Override
                public void rightClick() {
                    // The toolbar's right button opens the properties screen for the device being
                    // edited.
                    startActivity(new Intent(mActivity, RCPropertiesAty.class));
                }
            });
        }
        // Runs before setLibViewsLayout attaches the click listeners, so centerAirHost is looked
        // up before any button can send a command.
        getCenterAirHost();
        ctrSlave = new ArrayList<>();
        ctrSlave.add(GlobalData.editHost);
        setLibViewsLayout();

    }

    /**
     * Walks every device in the current home, using the first-match rule given in the loop.
     */
    private void getCenterAirHost() {
        for (DeviceInfo host : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            // The host is the first SYLAREX device whose sub-type, used as a GlDevType ordinal,
            // is AC_MANAGE and whose mMd5 equals the edited device's. If none matches,
            // centerAirHost keeps its previous value.
            if (host.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[host.mSubType] == GlDevType.AC_MANAGE && host.mMd5.equals(GlobalData.editHost.mMd5)) {
                centerAirHost = host;
                return;
            }
        }
    }

    /**
     * Places every view by its left and top margins inside a RelativeLayout that has no alignment
     * rules, so each offset is measured from svChild's top-left corner. S below is
     * airconSwitchLayoutHeight, the square button size, taken from the screen width.
     */
    private void setLibViewsLayout() {
        int airconAuterLayoutSide = (int) ((GlobalData.REALSCREEN_WIDTH - GlobalData.REALSCREEN_WIDTH * 0.94722223f) / 2);
        int airconPanelLayoutHeight = (int) (GlobalData.REALSCREEN_HEIGHT * 0.38333333f);
        int airconSwitchLayoutHeight = (int) (GlobalData.REALSCREEN_WIDTH * 0.19722222f);
        // Splits the height left over after two button rows, the panel and the top margin into
        // three equal gaps. The buttons then stack so that the second row ends one gap above the
        // screen height: (H - 2S - 2gap) + S + gap + S = H - gap.
        int airconLayoutHeightDiff = (int) ((GlobalData.REALSCREEN_HEIGHT - airconSwitchLayoutHeight * 2 - airconPanelLayoutHeight - airconAuterLayoutSide) / 3.0f);
        // Leaves equal space between three buttons in a row. For example, if W is 1080 and S is
        // 212, the margin is (1080 - 636) / 4 = 111.
        int airconSwitchMarginLeft = (int) ((GlobalData.REALSCREEN_WIDTH - airconSwitchLayoutHeight * 2 - airconSwitchLayoutHeight) / 4.0f);
        int airconModelMarginLeft = (int) ((GlobalData.REALSCREEN_WIDTH - airconSwitchLayoutHeight) / 2.0f);
        // Centres a button in the left half of the screen.
        int airconUpMarginLeft = (int) (((GlobalData.REALSCREEN_WIDTH / 2.0f) - airconSwitchLayoutHeight) / 2);
        int airconLogoMarginTop = GlobalData.REALSCREEN_HEIGHT - airconSwitchLayoutHeight * 2 - airconLayoutHeightDiff * 2;
        int airconHightUpMarginTop = airconLogoMarginTop + airconSwitchLayoutHeight;
        int airconDownMarginTop = airconHightUpMarginTop + airconLayoutHeightDiff;
        // Mirrors the switch button on the right edge, the same margin in from the right as the
        // switch is from the left.
        int airconLeftUpMarginoLeft = GlobalData.REALSCREEN_WIDTH - airconSwitchLayoutHeight - airconSwitchMarginLeft;
        int airconModelMarginTop = GlobalData.REALSCREEN_HEIGHT - airconSwitchLayoutHeight * 2 - airconLayoutHeightDiff * 2;
        // Equals 3W/4 - S/2, which centres a button on the three-quarter line of the width.
        int airconDownLeftMarginLeft = (int) ((GlobalData.REALSCREEN_WIDTH * 3 - airconSwitchLayoutHeight * 2) / 4.0f);
        int airconDownHightMarginTop = airconModelMarginTop + airconSwitchLayoutHeight;
        int airconDownDownMarginTop = airconDownHightMarginTop + airconLayoutHeightDiff;

        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The button layouts are inflated without a parent, and explicit LayoutParams are given
        // when they are added below.
        View panelView = inflater.inflate(R.layout.ac_panel_dashboard_view, null);
        View switchView = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
        View roomTemUpView = inflater.inflate(R.layout.irlib_ac_tem_up_btn, null);
        View windSpeedView = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        View roomTemDownView = inflater.inflate(R.layout.irlib_ac_tem_down_btn, null);
        View modeView = inflater.inflate(R.layout.irlib_ac_model_btn, null);

        settingTemperature = (TextView) panelView.findViewById(R.id.set_tem_tv);
        currentTemperature = (TextView) panelView.findViewById(R.id.set_indoor_tem_tv);
        modeImgV = (ImageView) panelView.findViewById(R.id.mode_img);
        windSpeedImgv = (ImageView) panelView.findViewById(R.id.wind_speed_img);
        // Each listener sits on the root of an inflated button layout, so onClick receives that
        // root. Its id must match one of the ids in the switch there, or the click does nothing.
        switchView.setOnClickListener(this);
        roomTemUpView.setOnClickListener(this);
        windSpeedView.setOnClickListener(this);
        roomTemDownView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        TextView downTv = null;
        TextView upTv = null;
        TextView windSpeedTv = null;
        TextView colseTv = null;
        TextView modelTv = null;
        // 创建画笔，用于测量文字宽度
        Paint p = new Paint();
        colseTv = new TextView(getActivity());
        colseTv.setText(getActivity().getString(R.string.text_irlib_label_switch));
        colseTv.setTextColor(getResources().getColor(R.color.ios7_gray));
        colseTv.setSingleLine(true);
        p.setTextSize(colseTv.getTextSize());
        //得到文字高度
        int v1 = colseTv.getLineHeight();
        //得到文字宽度
        int v2 = (int) p.measureText(colseTv.getText().toString());
        // Centres the label under its button: button left + (S - textWidth) / 2. With a switch
        // margin of 111, S of 212 and text 80 pixels wide, the label starts at 111 + 66 = 177.
        int airconLeftUpLabelMarginLeft = airconSwitchMarginLeft + (int) ((airconSwitchLayoutHeight - v2) / 2.0f);
        // Puts the label half a line below the bottom edge of the first-row buttons.
        int airconLeftUpLabelMarginTop = airconHightUpMarginTop + (int) (v1 / 2.0f);

        upTv = new TextView(getActivity());
        upTv.setText(getActivity().getString(R.string.text_tem_up));
        upTv.setTextColor(getResources().getColor(R.color.ios7_gray));
        upTv.setSingleLine(true);
        p.setTextSize(upTv.getTextSize());
        //得到文字高度
        v1 = upTv.getLineHeight();
        //得到文字宽度
        v2 = (int) p.measureText(upTv.getText().toString());
        int airconMidUpLabelMarginLeft = airconUpMarginLeft + (int) ((airconSwitchLayoutHeight - v2) / 2.0f);
        // Puts the label half a line below the temperature-up button in the second row.
        int airconMidUpLabelMarginTop = airconDownMarginTop + airconSwitchLayoutHeight + (int) (v1 / 2.0f);

        windSpeedTv = new TextView(getActivity());
        windSpeedTv.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        windSpeedTv.setTextColor(getResources().getColor(R.color.ios7_gray));
        windSpeedTv.setSingleLine(true);
        p.setTextSize(windSpeedTv.getTextSize());
        //得到文字高度
        v1 = windSpeedTv.getLineHeight();
        //得到文字宽度
        v2 = (int) p.measureText(windSpeedTv.getText().toString());
        int airconMidLeftLabelMarginLeft = airconLeftUpMarginoLeft + (int) ((airconSwitchLayoutHeight - v2) / 2.0f);
        // airconDownHightMarginTop is the bottom edge of the right-hand first-row button, the same
        // height as the switch label's base.
        int airconMidLeftLabelMarginTop = airconDownHightMarginTop + (int) (v1 / 2.0f);

        downTv = new TextView(getActivity());
        downTv.setText(getActivity().getString(R.string.text_tem_down));
        downTv.setTextColor(getResources().getColor(R.color.ios7_gray));
        downTv.setSingleLine(true);
        p.setTextSize(downTv.getTextSize());
        //得到文字高度
        v1 = downTv.getLineHeight();
        //得到文字宽度
        v2 = (int) p.measureText(downTv.getText().toString());
        int airconMidRightLabelMarginLeft = airconDownLeftMarginLeft + (int) ((airconSwitchLayoutHeight - v2) / 2.0f);
        // Uses the same vertical rule as the temperature-up label, because both buttons share a
        // row.
        int airconMidRightLabelMarginTop = airconDownDownMarginTop + airconSwitchLayoutHeight + (int) (v1 / 2.0f);

        modelTv = new TextView(getActivity());
        modelTv.setText(getString(R.string.text_irlib_label_model));
        modelTv.setTextColor(getResources().getColor(R.color.ios7_gray));
        modelTv.setSingleLine(true);
        p.setTextSize(modelTv.getTextSize());
        //得到文字高度
        v1 = modelTv.getLineHeight();
        //得到文字宽度
        v2 = (int) p.measureText(modelTv.getText().toString());
        int airconMidRightUpLabelMarginLeft = airconModelMarginLeft + (int) ((airconSwitchLayoutHeight - v2) / 2.0f);
        int airconMidRightUpLabelMarginTop = airconHightUpMarginTop + (int) (v1 / 2.0f);

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, airconPanelLayoutHeight);
        // The panel fills the width minus the side margin on each side, and sits the same margin
        // down from the top.
        panelParams.setMargins(airconAuterLayoutSide, airconAuterLayoutSide, airconAuterLayoutSide, 0);

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(airconSwitchLayoutHeight, airconSwitchLayoutHeight);
        switchParams.setMargins(airconSwitchMarginLeft, airconLogoMarginTop, 0, 0);

        RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(airconSwitchLayoutHeight, airconSwitchLayoutHeight);
        upParams.setMargins(airconUpMarginLeft, airconDownMarginTop, 0, 0);

        RelativeLayout.LayoutParams leftDownParams = new RelativeLayout.LayoutParams(airconSwitchLayoutHeight, airconSwitchLayoutHeight);
        // airconModelMarginTop has the same value as airconLogoMarginTop, so the wind-speed button
        // sits in the first row with switch and mode.
        leftDownParams.setMargins(airconLeftUpMarginoLeft, airconModelMarginTop, 0, 0);

        RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(airconSwitchLayoutHeight, airconSwitchLayoutHeight);
        downParams.setMargins(airconDownLeftMarginLeft, airconDownDownMarginTop, 0, 0);

        RelativeLayout.LayoutParams modeParams = new RelativeLayout.LayoutParams(airconSwitchLayoutHeight, airconSwitchLayoutHeight);
        modeParams.setMargins(airconModelMarginLeft, airconLogoMarginTop, 0, 0);

        RelativeLayout.LayoutParams leftUpTvLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftUpTvLayoutParams.setMargins(airconLeftUpLabelMarginLeft, airconLeftUpLabelMarginTop, 0, 0);

        RelativeLayout.LayoutParams upTvLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        upTvLayoutParams.setMargins(airconMidUpLabelMarginLeft, airconMidUpLabelMarginTop, 0, 0);

        RelativeLayout.LayoutParams leftDownTvLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftDownTvLayoutParams.setMargins(airconMidLeftLabelMarginLeft, airconMidLeftLabelMarginTop, 0, 0);

        RelativeLayout.LayoutParams downTvLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downTvLayoutParams.setMargins(airconMidRightLabelMarginLeft, airconMidRightLabelMarginTop, 0, 0);

        RelativeLayout.LayoutParams modelTvLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        modelTvLayoutParams.setMargins(airconMidRightUpLabelMarginLeft, airconMidRightUpLabelMarginTop, 0, 0);

        sv.setVisibility(View.VISIBLE);
        svChild.setVisibility(View.VISIBLE);
        // Clears earlier children so that repeated layout calls do not stack duplicate views.
        svChild.removeAllViews();
        // Children added later draw above earlier ones where they overlap.
        svChild.addView(panelView, panelParams);
        svChild.addView(switchView, switchParams);
        svChild.addView(roomTemUpView, upParams);
        svChild.addView(windSpeedView, leftDownParams);
        svChild.addView(roomTemDownView, downParams);
        svChild.addView(colseTv, leftUpTvLayoutParams);
        svChild.addView(upTv, upTvLayoutParams);
        svChild.addView(windSpeedTv, leftDownTvLayoutParams);
        svChild.addView(downTv, downTvLayoutParams);
        svChild.addView(modeView, modeParams);
        svChild.addView(modelTv, modelTvLayoutParams);
    }

    /**
     * A mode or speed outside the listed cases leaves that image's background unchanged.
     */
    public void changeStatusLogo(AirConState current, ImageView modeImg, ImageView windSpeedImg) {
        switch (current.mAirConMode) {
            case COOLING:
                // 制冷
                modeImg.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case HEATING:
                // 制热
                modeImg.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
            case AIR_SUPPLY:
                // 送风
                modeImg.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                break;
            case DRYING:
                // 除湿
                modeImg.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                break;
        }

        switch (current.mAirConSpeed) {
            case HIGH:
                windSpeedImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
            case MEDIUM:
                windSpeedImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case LOW:
                windSpeedImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
        }

    }

    @Override
    public void initData() {
        // Display state is read by the edited device's own id, while commands in onClick go
        // through centerAirHost.
        AirConState airconState = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // When the power is off, both temperatures show "--" and the mode and speed icons are
        // removed.
        if (airconState.mPower) {
            settingTemperature.setText(String.valueOf(airconState.mAirConTemperature));
            currentTemperature.setText(String.valueOf(airconState.mRoomTemperature));
            changeStatusLogo(airconState, modeImgV, windSpeedImgv);
        } else {
            settingTemperature.setText("--");
            currentTemperature.setText("--");
            modeImgV.setBackgroundDrawable(null);
            windSpeedImgv.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The state is fetched again on each click, so each command starts from the device's
        // current values rather than from what the panel last showed.
        AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (state.mOnline == DevConnectState.OFFLINE) {
            // An offline device gets a short toast, and no command is sent.
            ToastUtils.show(mActivity, R.string.text_dev_offline, 500);
            return;
        }
        switch (v.getId()) {
            case R.id.switch_imgv:
                // Requests the opposite of the current power state.
                boolean power = !state.mPower;
                GlobalData.soLib.airConHandle.airConPower(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, power);
                break;
            case R.id.templus_btn:
                // Keeps the set point at 30 or below. At 30, pressing up still sends 30.
                if (state.mAirConTemperature < 30) {
                    state.mAirConTemperature++;
                }
                GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, state.mAirConTemperature);
                break;
            case R.id.temminus_btn:
                // Keeps the set point at 16 or above. At 16, pressing down still sends 16.
                if (state.mAirConTemperature > 16) {
                    state.mAirConTemperature--;
                }
                GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, state.mAirConTemperature);
                break;
            case R.id.btn_windspeed:
                // Steps through speed ordinals 0, 1, 2 and wraps back, so ordinal 2 becomes 0 and
                // ordinal 1 becomes 2.
                int speed = state.mAirConSpeed.ordinal() != 2 ? state.mAirConSpeed.ordinal() + 1 : 0;
                GlobalData.soLib.airConHandle.airConSpeed(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, AirConSpeedType.values()[speed]);
                break;
            case R.id.btn_model:
                // Steps through mode ordinals 0 to 3 and wraps, so ordinal 3 becomes 0. This only
                // works if AirConModeType has at least four values.
                int mode = state.mAirConMode.ordinal() != 3 ? state.mAirConMode.ordinal() + 1 : 0;
                GlobalData.soLib.airConHandle.airConMode(GlobalData.currentHome.mHomeId, centerAirHost.mDeviceId, ctrSlave, AirConModeType.values()[mode]);
                break;
        }
    }

}
