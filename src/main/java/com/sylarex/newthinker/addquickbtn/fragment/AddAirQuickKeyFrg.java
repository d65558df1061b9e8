/*
 * Builds an air-conditioner panel from the current remote state and lets the user pick one of its
 * keys to save as a quick key at position order. initFindViewById calls setLibViewsLayout. That
 * method reads the state once and computes pixel positions from the real screen size. It then
 * places the panel, four buttons, their labels and the temperature control inside svChild using
 * absolute margins. A touch listener records in clickStatus which half of the temperature control
 * was pressed, before the click arrives. onClick maps the clicked view to an AirKeyType ordinal,
 * inserts a DeviceQuickInfo for the edited host and finishes the activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.RcStateInfo;

@SuppressLint("ValidFragment")
public class AddAirQuickKeyFrg extends BaseFragment {

    private MyScrollView sv;
    private RelativeLayout svChild;
    /**
     * Position passed in by the creator. Every inserted DeviceQuickInfo carries it cast to byte,
     * so values above 127 wrap to negative.
     */
    private int order;
    private TextView tvTemperature;
    private ImageView ivDir, ivSpeed, ivModel;
    /**
     * Set by the temperature touch listener on ACTION_DOWN: 1 for the upper half, 2 for the lower
     * half. It stays 0 until the first touch, and onClick reads it to choose plus or minus.
     */
    private int clickStatus;

    /**
     * The platform re-creates fragments through this no-argument constructor, so after re-creation
     * order is 0.
     */
    public AddAirQuickKeyFrg() {
    }

    public AddAirQuickKeyFrg(int order) {
        this.order = order;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The root holds the scroll view sv and its RelativeLayout child svChild, which receives
        // every panel view.
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        sv = (MyScrollView) view.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) view.findViewById(R.id.sv_child);

        // Children are placed by top margins measured from the top of svChild, and the lowest
        // button row ends near REALSCREEN_HEIGHT. The child must be at least one screen tall for
        // them all to fit.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT);

        setLibViewsLayout();
    }

    private void setLibViewsLayout() {

        // State is read once here. The panel shows this snapshot, and nothing in this class
        // refreshes it.
        RcStateInfo info = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);

        // All sizes are pixels taken as fractions of the real screen size. Example for a
        // 1080-pixel width: 1080 * 0.94722223 is about 1023, leaving 57, so panelMargin is 28 on
        // each side.
        int panelMargin = (int) ((GlobalData.REALSCREEN_WIDTH - (GlobalData.REALSCREEN_WIDTH * 0.94722223f)) / 2);
        int panelHeight = (int) (GlobalData.REALSCREEN_HEIGHT * 0.38333333f);
        int tempHeight = (int) (GlobalData.REALSCREEN_HEIGHT * 0.46313727f);
        // The height left after the panel, its top margin and the temperature control is split in
        // two. tempMarginTop below leaves one half above the control and one half below it.
        int margin = (int) ((GlobalData.REALSCREEN_HEIGHT - tempHeight - panelMargin - panelHeight) / 2);
        int tempWidth = (int) (GlobalData.REALSCREEN_WIDTH * 0.22006641f);
        int imgvWidth = (int) (GlobalData.REALSCREEN_WIDTH * 0.19722222f);
        // The height under the panel, minus two button rows, is split into three equal gaps: one
        // above the rows, one between them and one below them.
        int verSpace = (int) ((GlobalData.REALSCREEN_HEIGHT - 2 * imgvWidth - panelHeight - panelMargin) / 3);
        // The width left after two button columns and the temperature control is split into four;
        // one share is the inset of each column from its screen edge. With width 1080, imgvWidth
        // 212 and tempWidth 237, this is (1080 - 424 - 237) / 4 = 104 in integer division.
        int horSpace = (int) ((GlobalData.REALSCREEN_WIDTH - 2 * imgvWidth - tempWidth) / 4);

        // Centres the temperature control horizontally.
        int tempMarginLeft = (int) ((GlobalData.REALSCREEN_WIDTH - tempWidth) / 2);
        int tempMarginTop = GlobalData.REALSCREEN_HEIGHT - tempHeight - margin;

        int switchMarginLeft = horSpace;
        // The top row starts two buttons and two gaps above the screen bottom, so the second row
        // ends one verSpace above it.
        int switchMarginTop = GlobalData.REALSCREEN_HEIGHT - 2 * imgvWidth - 2 * verSpace;

        int modelMarginLeft = horSpace;
        int modelMarginTop = switchMarginTop + imgvWidth + verSpace;

        // The right column mirrors the left one, with its right edge horSpace from the screen
        // edge. With the example numbers this is 1080 - 104 - 212 = 764.
        int dirMarginLeft = GlobalData.REALSCREEN_WIDTH - horSpace - imgvWidth;
        int dirMarginTop = GlobalData.REALSCREEN_HEIGHT - 2 * imgvWidth - 2 * verSpace;

        int speedMarginLeft = GlobalData.REALSCREEN_WIDTH - horSpace - imgvWidth;
        int speedMarginTop = dirMarginTop + imgvWidth + verSpace;

        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Layouts are inflated without a parent, so their root layout attributes are not applied.
        // Size and position come only from the LayoutParams built below.
        View acPanelView = inflater.inflate(R.layout.irlib_ac_panel_view, null);
        View acSwitchBtn = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
        View acModelBtn = inflater.inflate(R.layout.irlib_ac_model_btn, null);
        View acWindDirBtn = inflater.inflate(R.layout.irlib_ac_winddir_btn, null);
        View acWindSpeedBtn = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        final View acTemperature = inflater.inflate(R.layout.irlib_ac_temperature_btn, null);

        // These readouts live inside the panel layout, not in the buttons.
        tvTemperature = (TextView) acPanelView.findViewById(R.id.irlib_tv_temperature);
        ivDir = (ImageView) acPanelView.findViewById(R.id.irlib_iv_winddir);
        ivSpeed = (ImageView) acPanelView.findViewById(R.id.irlib_iv_windspeed);
        ivModel = (ImageView) acPanelView.findViewById(R.id.irlib_iv_model);

        // When powered off, the panel shows a dashed temperature and no icons. Otherwise the
        // temperature value and all three status icons come from info.
        if (info.mAcPowerState == 1) {//电源关机状态
            tvTemperature.setText("--" + getString(R.string.text_irlib_temperature_letter));
            ivDir.setBackgroundDrawable(null);
            ivSpeed.setBackgroundDrawable(null);
            ivModel.setBackgroundDrawable(null);
        } else {
            tvTemperature.setText(info.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
            changeStatusLogo(info, ivModel, ivDir, ivSpeed);
        }
        // All four buttons, and later the temperature control, share this fragment's onClick,
        // which tells them apart by view id.
        acSwitchBtn.setOnClickListener(this);
        acModelBtn.setOnClickListener(this);
        acWindDirBtn.setOnClickListener(this);
        acWindSpeedBtn.setOnClickListener(this);

        // Labels below the buttons, centred horizontally using the measured text width
        Paint switchPaint = new Paint();
        // One Paint measures every label. Its text size is reset to each label's size before
        // measuring, so the width matches what the TextView draws.
        TextView switchText = new TextView(getActivity());
        switchText.setText(getActivity().getString(R.string.text_irlib_label_switch));
        switchText.setTextColor(getResources().getColor(R.color.ios7_gray));
        switchText.setSingleLine(true);
        switchPaint.setTextSize(switchText.getTextSize());
        int switchLineHeight = switchText.getLineHeight();
        // Example: with imgvWidth 212 and a label measuring 100 pixels, the label starts (212 -
        // 100) / 2 = 56 pixels right of the button's left edge. A label wider than the button gets
        // a negative offset and overhangs both sides. Its top sits half a line below the button's
        // bottom.
        int switchTextLeft = switchMarginLeft
                + (int) ((imgvWidth - (int) switchPaint.measureText(switchText.getText().toString())) / 2.0f);
        int switchTextTop = (int) (switchMarginTop + imgvWidth + switchLineHeight / 2.0f);

        TextView modelText = new TextView(getActivity());
        modelText.setText(getActivity().getString(R.string.text_irlib_label_model));
        modelText.setTextColor(getResources().getColor(R.color.ios7_gray));
        modelText.setSingleLine(true);
        switchPaint.setTextSize(modelText.getTextSize());
        int modelLineHeight = modelText.getLineHeight();
        int modelTextLeft = modelMarginLeft
                + (int) ((imgvWidth - (int) switchPaint.measureText(modelText.getText().toString())) / 2.0f);
        int modelTextTop = (int) (modelMarginTop + imgvWidth + modelLineHeight / 2.0f);

        TextView dirText = new TextView(getActivity());
        dirText.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_dir));
        dirText.setTextColor(0xFF000000);
        dirText.setSingleLine(true);
        switchPaint.setTextSize(dirText.getTextSize());
        int dirLineHeight = dirText.getLineHeight();
        int dirTextLeft = dirMarginLeft
                + (int) ((imgvWidth - (int) switchPaint.measureText(dirText.getText().toString())) / 2.0f);
        int dirTextTop = (int) (dirMarginTop + imgvWidth + dirLineHeight / 2.0f);

        TextView speedText = new TextView(getActivity());
        speedText.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        speedText.setTextColor(getResources().getColor(R.color.ios7_gray));
        speedText.setSingleLine(true);
        switchPaint.setTextSize(speedText.getTextSize());
        int speedLineHeight = speedText.getLineHeight();
        int speedTextLeft = speedMarginLeft
                + (int) ((imgvWidth - (int) switchPaint.measureText(speedText.getText().toString())) / 2.0f);
        int speedTextTop = (int) (speedMarginTop + imgvWidth + speedLineHeight / 2.0f);

        RelativeLayout.LayoutParams panelParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
        panelParams.setMargins(panelMargin, panelMargin, panelMargin, 0);

        RelativeLayout.LayoutParams switchBtnParams =
                new RelativeLayout.LayoutParams(imgvWidth, imgvWidth);
        switchBtnParams.setMargins(switchMarginLeft, switchMarginTop, 0, 0);

        RelativeLayout.LayoutParams modelBtnParams =
                new RelativeLayout.LayoutParams(imgvWidth, imgvWidth);
        modelBtnParams.setMargins(modelMarginLeft, modelMarginTop, 0, 0);

        RelativeLayout.LayoutParams winddirBtnParams =
                new RelativeLayout.LayoutParams(imgvWidth, imgvWidth);
        winddirBtnParams.setMargins(dirMarginLeft, dirMarginTop, 0, 0);

        RelativeLayout.LayoutParams windspeedBtnParams =
                new RelativeLayout.LayoutParams(imgvWidth, imgvWidth);
        windspeedBtnParams.setMargins(speedMarginLeft, speedMarginTop, 0, 0);

        RelativeLayout.LayoutParams temParams =
                new RelativeLayout.LayoutParams(tempWidth, tempHeight);
        temParams.setMargins(tempMarginLeft, tempMarginTop, 0, 0);

        RelativeLayout.LayoutParams switchTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchTextParams.setMargins(switchTextLeft, switchTextTop, 0, 0);

        RelativeLayout.LayoutParams modelTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        modelTextParams.setMargins(modelTextLeft, modelTextTop, 0, 0);

        RelativeLayout.LayoutParams windTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        windTextParams.setMargins(dirTextLeft, dirTextTop, 0, 0);

        RelativeLayout.LayoutParams windSpeedTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        windSpeedTextParams.setMargins(speedTextLeft, speedTextTop, 0, 0);

        RelativeLayout.LayoutParams temTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        sv.setVisibility(View.VISIBLE);
        svChild.setVisibility(View.VISIBLE);
        // Clears views from any earlier call, so repeating the setup does not stack duplicates.
        svChild.removeAllViews();
        svChild.addView(acPanelView, panelParams);
        svChild.addView(acSwitchBtn, switchBtnParams);
        svChild.addView(acModelBtn, modelBtnParams);
        svChild.addView(acWindDirBtn, winddirBtnParams);
        svChild.addView(acWindSpeedBtn, windspeedBtnParams);
        svChild.addView(switchText, switchTextParams);
        svChild.addView(modelText, modelTextParams);
        svChild.addView(dirText, windTextParams);
        svChild.addView(speedText, windSpeedTextParams);

        TextView temperatureTex = new TextView(getActivity());
        temperatureTex.setText(getString(R.string.text_temperature));
        temperatureTex.setTextColor(getResources().getColor(R.color.ios7_gray));
        temperatureTex.setSingleLine(true);
        switchPaint.setTextSize(temperatureTex.getTextSize());
        int textMaxHeight = temperatureTex.getLineHeight();
        // Centres the label on the temperature control in both directions. Vertically it sits at
        // tempMarginTop + tempHeight / 2 minus half a line height.
        temTextParams.setMargins(tempMarginLeft + (int) ((tempWidth - (int) switchPaint.measureText(temperatureTex.getText().toString()))
                        / 2.0f),
                (int) (tempMarginTop + tempHeight / 2.0f - textMaxHeight / 2.0f), 0,
                0);

        // The label is added after the control, so it is drawn on top of it.
        svChild.addView(acTemperature, temParams);
        svChild.addView(temperatureTex, temTextParams);
        acTemperature.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Size is read at touch time, after layout has given the view its measured size.
                int height = acTemperature.getHeight();
                int width = acTemperature.getWidth();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int eventX = (int) motionEvent.getX();
                    int eventY = (int) motionEvent.getY();
                    // A down event outside the bounds is ignored and leaves clickStatus as it was.
                    if ((eventX < 0) || (eventX > width) || (eventY < 0) || (eventY > height)) {
                        // 超出View范围
                        return false;
                    }
                    // Lower half lowers the temperature, upper half raises it
                    if ((eventY > height / 2)) {
                        acTemperature.setBackgroundResource(R.drawable.irlib_ac_temperature_down_select);
                        clickStatus = 2;
                    } else {
                        acTemperature.setBackgroundResource(R.drawable.irlib_ac_temperature_up_select);
                        clickStatus = 1;
                    }
                } else {
                    // Every other action in the gesture, such as move, up or cancel, restores the
                    // normal background.
                    acTemperature.setBackgroundResource(R.drawable.irlib_ac_temperature_normal);
                }
                // Returning false leaves the event to the view's default handling. The click
                // listener set below therefore still fires and reads the clickStatus just
                // recorded.
                return false;
            }
        });
        acTemperature.setOnClickListener(this);
    }

    /**
     * Clears all three icons first, so a code not matched below leaves its icon blank instead of
     * stale. Mode and direction accept codes 0 to 4; speed accepts 0 to 3.
     */
    public void changeStatusLogo(RcStateInfo info, ImageView ivModel, ImageView ivDir, ImageView ivSpeed) {
        ivDir.setBackgroundDrawable(null);
        ivSpeed.setBackgroundDrawable(null);
        ivModel.setBackgroundDrawable(null);
        switch (info.mAcMode) {
            case 0x0://自动
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_auto);
                break;
            case 0x1:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 0x2:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                break;
            case 0x3:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                break;
            case 0x4:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
            default:
                break;
        }
        switch (info.mAcDirection) {
            case 0x0://自动
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 0x1:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_1);
                break;
            case 0x2:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_2);
                break;
            case 0x3:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_3);
                break;
            case 0x4:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_4);
                break;
            default:
                break;
        }
        switch (info.mAcSpeed) {
            case 0x0://自动

                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
            case 0x1:

                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 0x2:

                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 0x3:

                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for ids not handled below; such clicks only finish the activity.
        DeviceQuickInfo quickinfo = null;

        // Each branch stores an AirKeyType ordinal as the key code, so reordering that enum
        // changes the codes written.
        switch (v.getId()) {
            case R.id.switch_imgv:
                quickinfo = new DeviceQuickInfo(0, (byte) order, (byte) AirKeyType.AIR_SWITCH.ordinal());

                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT,
                        quickinfo);
                break;
            case R.id.btn_model:
                quickinfo = new DeviceQuickInfo(0, (byte) order, (byte) AirKeyType.AIR_MODE.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT,
                        quickinfo);
                break;
            case R.id.btn_winddir:

                quickinfo = new DeviceQuickInfo(0, (byte) order, (byte) AirKeyType.AIR_WIN_DIR.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT,
                        quickinfo);
                break;
            case R.id.btn_windspeed:
                quickinfo = new DeviceQuickInfo(0, (byte) order, (byte) AirKeyType.AIR_WIN_SPEED.ordinal());

                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT,
                        quickinfo);

                break;

            case R.id.btn_tem:

                // 1 inserts temperature plus. Any other value, including the initial 0 when no
                // touch was recorded, inserts minus.
                if (clickStatus == 1) {
                    quickinfo = new DeviceQuickInfo(0, (byte) order, (byte) AirKeyType.AIR_TEMP_PLUS.ordinal());

                } else {
                    quickinfo = new DeviceQuickInfo(0, (byte) order, (byte) AirKeyType.AIR_TEMP_MINUS.ordinal());

                }
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT,
                        quickinfo);
                break;

            default:
                break;
        }
        // Runs after every click, whether or not a key was inserted.
        mActivity.finish();
    }

    @Override
    public void initData() {

    }
}
