/*
 * Lets the user set an air-conditioner panel state (power, mode, fan speed, set temperature) and
 * save it as an action value. setLibViewsLayout loads the device's current state from
 * GlobalData.soLib.slaveHandle into acPanelStateInfo and builds a dashboard, five buttons and
 * their labels at positions computed from the screen size inside svChild. onClick changes that
 * shared state in place and refreshes the dashboard views. The toolbar's right button copies the
 * state, turns it into a string through actionHandle.getAcPanelActionValue, passes it to the host
 * activity's saveAction, then sets result 12 and finishes the activity.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.AcPanelStateInfo;

/**
 * Lint's fragment-constructor check is suppressed because the class has a constructor that takes
 * arguments next to the no-argument one.
 */
@SuppressLint("ValidFragment")
public class AddAcPanelRemoteKeyFrg extends BaseFragment
{

    /**
     * Host activity, cast in initView; the toolbar's save handler passes the built action value to
     * it.
     */
    private AddRemotekeyActionAty context;
    /**
     * Working panel state loaded in setLibViewsLayout; it may be null, and every click handler and
     * the save handler then does nothing.
     */
    private AcPanelStateInfo acPanelStateInfo;
    /**
     * Dashboard text views for the set temperature and the room temperature; they show "--" while
     * power is off.
     */
    private TextView settingTemperature, currentTemperature;
    /**
     * Dashboard icons for mode and fan speed, drawn by changeStatusLogo and cleared while power is
     * off.
     */
    private ImageView modeImgV, windSpeedImgv;
    private boolean isEdit;
    private byte fromType;
    private boolean isFromSecurity;
    private int editPos;
    /**
     * Toolbar supplied by the creator; initFindViewById attaches the save handler to its right
     * button.
     */
    private CommonToolbar toolbar;
    private MyScrollView sv;
    private RelativeLayout svChild;

    public AddAcPanelRemoteKeyFrg(){

    }

    /**
     * Stores the toolbar and the caller's context values.
     */
    public AddAcPanelRemoteKeyFrg(CommonToolbar toolbar, byte fromType, boolean isEdit, int editPos) {

        this.toolbar = toolbar;
        this.isEdit = isEdit;
        this.editPos = editPos;
        this.fromType = fromType;
    }

    @Override
    public View initView(LayoutInflater inflater) {

        // The host must be an AddRemotekeyActionAty, or this cast throws ClassCastException.
        context = (AddRemotekeyActionAty) mActivity;
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {


        sv = view.findViewById(R.id.sv_views);
        svChild = view.findViewById(R.id.sv_child);

        // The children are placed with top margins measured down from REALSCREEN_HEIGHT, so the
        // scroll child needs at least that height to hold the bottom button row.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT);

        // Loads acPanelStateInfo and places all panel views before the save handler that reads
        // that state is attached.
        setLibViewsLayout();

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Nothing is saved when no panel state could be loaded.
                if (acPanelStateInfo == null) {
                    return;
                }
                // The lib receives a new object built from the five working fields rather than the
                // working instance itself.
                AcPanelStateInfo info = new AcPanelStateInfo(acPanelStateInfo.mPower,
                        acPanelStateInfo.mMode, acPanelStateInfo.mSpeed,
                        acPanelStateInfo.mTemperature, acPanelStateInfo.mRoomTemperature);
                String acPanelActionValue = GlobalData.soLib.actionHandle.getAcPanelActionValue(info);
                context.saveAction(acPanelActionValue);

                // Result code 12 tells the caller an action was saved before this screen closes.
                mActivity.setResult(12);
                mActivity.finish();
            }
        });
    }

    private void setLibViewsLayout() {

        int tmp, marginTmp;
        // The dashboard spans about 94.7% of the width, and marginWidth is half of what remains.
        // For a 1080-pixel width this gives about 1023 and a marginWidth of about 28.
        float paddingWidth = GlobalData.REALSCREEN_WIDTH * 0.94722223f;


        int marginWidth = (int) ((GlobalData.REALSCREEN_WIDTH - paddingWidth) / 2);
        int dashboardHeight = (int) (GlobalData.REALSCREEN_HEIGHT * 0.38333333f);


        // Buttons are square with a side of about 19.7% of the width, roughly 213 pixels on a
        // 1080-wide screen.
        int btnWidth = (int) (GlobalData.REALSCREEN_WIDTH * 0.19722222f);

        // 求margin的值 间隔
        int margin = (int) ((float) (GlobalData.REALSCREEN_HEIGHT - btnWidth * 2 - dashboardHeight - marginWidth) / (2 * 1.5f));

        //计算开关键的左边距
        int switchBtnLeftMargin = (int) ((float) (GlobalData.REALSCREEN_WIDTH - btnWidth * 2 - btnWidth) / 4);
        //计算模式按键的左边距
        int modelBtnLeftMargin = (int) ((float) (GlobalData.REALSCREEN_WIDTH - btnWidth) / 2);
        //计算开关键的上边距
        int switchBtnTopMargin = GlobalData.REALSCREEN_HEIGHT - btnWidth * 2 - margin * 2;
        //计算温度加键的左边距
        int tempUpBtnLeftMargin = (int) ((GlobalData.REALSCREEN_WIDTH / 2f - btnWidth) / 2);
        //计算温度加键的上边距
        int tempUpBtnTopMargin = switchBtnTopMargin + btnWidth + margin;
        //计算风速键的左边距
        int windSpeedBtnLeftMargin = GlobalData.REALSCREEN_WIDTH - btnWidth - switchBtnLeftMargin;
        //计算风速键的上边距
        int windSpeedBtnTopmargin = GlobalData.REALSCREEN_HEIGHT - btnWidth * 2 - margin * 2;
        //计算温度减键的左边距
        int tempDownBtnLeftMargin = (int) ((float) (GlobalData.REALSCREEN_WIDTH * 3 - btnWidth * 2) / 4);
        //计算温度减键的上边距
        int tempDownBtnTopmargin = windSpeedBtnTopmargin + btnWidth + margin;


        LayoutInflater inflater = mActivity.getLayoutInflater();
        View acPanelview = inflater.inflate(R.layout.ac_panel_dashboard_view, null);
        View switchBtn = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
        View tempUpBtn = inflater.inflate(R.layout.irlib_ac_tem_up_btn, null);
        View windSpeedBtn = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        View tempDownBtn = inflater.inflate(R.layout.irlib_ac_tem_down_btn, null);
        View modelBtn = inflater.inflate(R.layout.irlib_ac_model_btn, null);


        settingTemperature = acPanelview.findViewById(R.id.set_tem_tv);
        currentTemperature = acPanelview.findViewById(R.id.set_indoor_tem_tv);
        modeImgV = acPanelview.findViewById(R.id.mode_img);
        windSpeedImgv = acPanelview.findViewById(R.id.wind_speed_img);

        // Reads the device's stored state for the current home; a null result leaves every control
        // inactive.
        acPanelStateInfo = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
        // Values and icons are shown only while powered; otherwise both texts show "--" and both
        // icons are cleared.
        if (acPanelStateInfo != null && acPanelStateInfo.mPower) {
            settingTemperature.setText(String.valueOf(acPanelStateInfo.mTemperature));
            currentTemperature.setText(String.valueOf(acPanelStateInfo.mRoomTemperature));
            changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
        } else {
            settingTemperature.setText("--");
            currentTemperature.setText("--");
            modeImgV.setBackgroundDrawable(null);
            windSpeedImgv.setBackgroundDrawable(null);
        }

        // The fragment itself handles clicks, and onClick switches on the clicked view's id, so
        // each button layout's root view id must match one of its cases.
        switchBtn.setOnClickListener(this);
        tempUpBtn.setOnClickListener(this);
        windSpeedBtn.setOnClickListener(this);
        tempDownBtn.setOnClickListener(this);
        modelBtn.setOnClickListener(this);

        // One Paint is reused to measure every label; its text size is reset from each TextView
        // before measuring.
        Paint paint = new Paint();

        TextView switchLableTV = new TextView(getActivity());
        switchLableTV.setText(getActivity().getString(R.string.text_irlib_label_switch));
        switchLableTV.setTextColor(getResources().getColor(R.color.ios7_gray));
        switchLableTV.setSingleLine(true);
        // Each label is centred under its button: its left offset is (btnWidth minus the measured
        // text width)/2. Its top is the button's bottom plus half a line height.
        paint.setTextSize(switchLableTV.getTextSize());
        marginTmp = (int) paint.measureText(switchLableTV.getText().toString());
        tmp = (int) ((float) (btnWidth - marginTmp) / 2);
        int switchLabelHeight = switchLableTV.getLineHeight();
        //计算开文字标签的左边距
        int switchLableLeftMargin = switchBtnLeftMargin + tmp;
        //计算开文字标签的上边距
        int switchLableTopMargin = (int) (switchBtnTopMargin + btnWidth + switchLabelHeight / 2f);

        TextView tempUpLableTV = new TextView(getActivity());
        tempUpLableTV.setText(getActivity().getString(R.string.text_tem_up));
        tempUpLableTV.setTextColor(getResources().getColor(R.color.ios7_gray));
        tempUpLableTV.setSingleLine(true);
        paint.setTextSize(tempUpLableTV.getTextSize());
        marginTmp = (int) paint.measureText(tempUpLableTV.getText().toString());
        tmp = (int) ((float) (btnWidth - marginTmp) / 2);
        int tempUpLabelHeight = tempUpLableTV.getLineHeight();
        //计算温度加文字标签的左边距
        int tempUpLableLeftMargin = tempUpBtnLeftMargin + tmp;
        //计算温度加文字标签的上边距
        int tempUpLableTopMargin = (int) (tempUpBtnTopMargin + btnWidth + tempUpLabelHeight / 2f);


        TextView windSpeedLableTV = new TextView(getActivity());
        windSpeedLableTV.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        windSpeedLableTV.setTextColor(Color.BLACK);
        windSpeedLableTV.setSingleLine(true);
        paint.setTextSize(windSpeedLableTV.getTextSize());
        marginTmp = (int) paint.measureText(windSpeedLableTV.getText().toString());
        tmp = (int) ((float) (btnWidth - marginTmp) / 2);
        int windSpeedLabelHeight = windSpeedLableTV.getLineHeight();
        //计算风速文字标签的左边距
        int windSpeedLabelLeftMargin = windSpeedBtnLeftMargin + tmp;
        //计算风速文字标签的上边距
        int windSpeedLabelTopMargin = (int) (windSpeedBtnTopmargin + btnWidth + windSpeedLabelHeight / 2f);


        TextView tempDownLableTV = new TextView(getActivity());
        tempDownLableTV.setText(getActivity().getString(R.string.text_tem_down));
        tempDownLableTV.setTextColor(getResources().getColor(R.color.ios7_gray));
        tempDownLableTV.setSingleLine(true);
        paint.setTextSize(tempDownLableTV.getTextSize());
        marginTmp = (int) paint.measureText(tempDownLableTV.getText().toString());
        tmp = (int) ((float) (btnWidth - marginTmp) / 2);
        int tempDownLabelHeight = tempDownLableTV.getLineHeight();
        //计算温度减文字标签的左边距
        int tempDownLabelLeftMargin = tempDownBtnLeftMargin + tmp;
        //计算温度减文字标签的上边距
        int tempDownLabelTopMargin = (int) (tempDownBtnTopmargin + btnWidth + tempDownLabelHeight / 2f);


        TextView modelLableTV = new TextView(getActivity());
        modelLableTV.setText(getString(R.string.text_irlib_label_model));
        modelLableTV.setTextColor(getResources().getColor(R.color.ios7_gray));
        modelLableTV.setSingleLine(true);
        paint.setTextSize(modelLableTV.getTextSize());
        marginTmp = (int) paint.measureText(modelLableTV.getText().toString());
        tmp = (int) ((float) (btnWidth - marginTmp) / 2);
        int modelLabelHeight = modelLableTV.getLineHeight();
        //计算模式文字标签的左边距
        int modelLableLeftMargin = modelBtnLeftMargin + tmp;
        //计算模式文字标签的上边距
        int modelLableTopMargin = (int) (switchBtnTopMargin + btnWidth + modelLabelHeight / 2f);


        // The dashboard fills the width minus marginWidth on each side and is marginWidth below
        // the top.
        RelativeLayout.LayoutParams acPanelviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dashboardHeight);
        acPanelviewParams.setMargins(marginWidth, marginWidth, marginWidth, 0);
        acPanelview.setLayoutParams(acPanelviewParams);

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
        switchParams.setMargins(switchBtnLeftMargin, switchBtnTopMargin, 0, 0);
        switchBtn.setLayoutParams(switchParams);

        RelativeLayout.LayoutParams tempUpParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
        tempUpParams.setMargins(tempUpBtnLeftMargin, tempUpBtnTopMargin, 0, 0);
        tempUpBtn.setLayoutParams(tempUpParams);

        RelativeLayout.LayoutParams windSpeedParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
        windSpeedParams.setMargins(windSpeedBtnLeftMargin, windSpeedBtnTopmargin, 0, 0);
        windSpeedBtn.setLayoutParams(windSpeedParams);

        RelativeLayout.LayoutParams tempDownParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
        tempDownParams.setMargins(tempDownBtnLeftMargin, tempDownBtnTopmargin, 0, 0);
        tempDownBtn.setLayoutParams(tempDownParams);

        RelativeLayout.LayoutParams modeParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
        modeParams.setMargins(modelBtnLeftMargin, switchBtnTopMargin, 0, 0);
        modelBtn.setLayoutParams(modeParams);


        // Labels wrap their content and are positioned only by the margins computed above.
        RelativeLayout.LayoutParams swithcLableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        swithcLableParams.setMargins(switchLableLeftMargin, switchLableTopMargin, 0, 0);
        switchLableTV.setLayoutParams(swithcLableParams);

        RelativeLayout.LayoutParams upLableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        upLableParams.setMargins(tempUpLableLeftMargin, tempUpLableTopMargin, 0, 0);
        tempUpLableTV.setLayoutParams(upLableParams);

        RelativeLayout.LayoutParams downLableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        downLableParams.setMargins(windSpeedLabelLeftMargin, windSpeedLabelTopMargin, 0, 0);
        windSpeedLableTV.setLayoutParams(downLableParams);

        RelativeLayout.LayoutParams modeLableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        modeLableParams.setMargins(tempDownLabelLeftMargin, tempDownLabelTopMargin, 0, 0);
        tempDownLableTV.setLayoutParams(modeLableParams);

        RelativeLayout.LayoutParams tempDownLableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tempDownLableParams.setMargins(modelLableLeftMargin, modelLableTopMargin, 0, 0);
        modelLableTV.setLayoutParams(tempDownLableParams);


        sv.setVisibility(View.VISIBLE);
        svChild.setVisibility(View.VISIBLE);
        // Clearing the container first keeps repeated layout passes from adding duplicate
        // children.
        svChild.removeAllViews();

        svChild.addView(acPanelview);
        svChild.addView(switchBtn);
        svChild.addView(tempUpBtn);
        svChild.addView(windSpeedBtn);
        svChild.addView(tempDownBtn);
        svChild.addView(switchLableTV);
        svChild.addView(tempUpLableTV);
        svChild.addView(windSpeedLableTV);
        svChild.addView(tempDownLableTV);
        svChild.addView(modelBtn);
        svChild.addView(modelLableTV);
    }

    /**
     * Both icons are cleared first, so a mode other than 0 or 1, or a speed of 0, shows no icon.
     * For example, speed 0 after cycling past 3 leaves the fan icon blank.
     */
    public void changeStatusLogo(AcPanelStateInfo acPanelStateInfo, ImageView model, ImageView windSpeed) {

        windSpeed.setBackgroundDrawable(null);
        model.setBackgroundDrawable(null);

        // Mode 0 shows the cooling icon and mode 1 the heating icon.
        switch (acPanelStateInfo.mMode) {
            case 0:
                //制冷
                model.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 1:
                model.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
        }
        // Speeds 1 to 3 each map to their own icon.
        switch (acPanelStateInfo.mSpeed) {
            case 1:
                windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
        }
    }

    /**
     * Every case changes acPanelStateInfo in place; the toolbar's save handler later reads the
     * result.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_model:
                if (acPanelStateInfo == null) {
                    break;
                }
                // 如果是制热模式 改变为制冷
                if (acPanelStateInfo.mMode == 1) {
                    acPanelStateInfo.mMode = 0;
                } else {
                    acPanelStateInfo.mMode = 1;
                }
                if (acPanelStateInfo.mPower) {
                    changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
                }
                break;
            case R.id.btn_windspeed:
                if (acPanelStateInfo == null) {
                    break;
                }
                // Speed steps 0, 1, 2, 3 and back to 0; the icon is refreshed only while powered.
                if (acPanelStateInfo.mSpeed == 3) {
                    acPanelStateInfo.mSpeed = 0;
                } else {
                    acPanelStateInfo.mSpeed++;
                }
                if (acPanelStateInfo.mPower) {
                    changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
                }
                break;
            case R.id.switch_imgv:
                if (acPanelStateInfo == null) {
                    break;
                }
                // Turning power off blanks the dashboard but keeps temperature, mode and speed, so
                // turning it on again shows those kept values.
                if (acPanelStateInfo.mPower) {
                    acPanelStateInfo.mPower = false;
                    settingTemperature.setText("--");
                    currentTemperature.setText("--");
                    modeImgV.setBackgroundDrawable(null);
                    windSpeedImgv.setBackgroundDrawable(null);
                } else {
                    acPanelStateInfo.mPower = true;
                    settingTemperature.setText(String.valueOf(acPanelStateInfo.mTemperature));
                    currentTemperature.setText(String.valueOf(acPanelStateInfo.mRoomTemperature));
                    changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
                }
                break;
            case R.id.temminus_btn:
                // Temperature changes are ignored while power is off.
                if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
                    break;
                }
                // Each press lowers the set temperature by one only while it is above 16, so 16 is
                // the floor.
                if (acPanelStateInfo.mTemperature > 16) {
                    --acPanelStateInfo.mTemperature;
                    settingTemperature.setText(String.valueOf(acPanelStateInfo.mTemperature));
                }
                break;
            case R.id.templus_btn:
                if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
                    break;
                }
                // Each press raises the set temperature by one only while it is below 30; at 30 a
                // press changes nothing.
                if (acPanelStateInfo.mTemperature < 30) {
                    ++acPanelStateInfo.mTemperature;
                    settingTemperature.setText(String.valueOf(acPanelStateInfo.mTemperature));
                }
                break;
        }
    }
}
