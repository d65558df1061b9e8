/*
 * Builds an air-conditioner panel of one dashboard and five buttons sized from the screen, and
 * stores whichever button the user taps as a quick key. initFindViewById finds the scroll
 * container, gives its child a minimum height of one screen and calls setLibViewsLayout. That
 * method computes every position from GlobalData screen sizes and adds the views with absolute
 * margins. Each button forwards to onClick, which maps the button id to an AirKeyType ordinal,
 * inserts it at the slot fixed by the constructor and finishes the host activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;

@SuppressLint("ValidFragment")
public class AddAcPanelQuickKeyFrg extends BaseFragment {
    
    /**
     * Quick-key slot received from AddQucikkeyAty, already one-based, and narrowed to a byte in
     * each DeviceQuickInfo.
     */
    private int order;
    
    private RelativeLayout svChild;
    
    private MyScrollView sv;
    
    @SuppressLint("ValidFragment")
    public AddAcPanelQuickKeyFrg(int order) {
        this.order = order;
    }
    
    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }
    
    @Override
    protected void initFindViewById(View view) {
        sv = (MyScrollView) view.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) view.findViewById(R.id.sv_child);
        // At least one screen tall, so the absolutely placed buttons fit inside; their lowest row
        // ends one gap above REALSCREEN_HEIGHT.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT);
        setLibViewsLayout();
    }
    
    /**
     * 设置从库界面布局
     */
    @SuppressWarnings("deprecation")
    private void setLibViewsLayout() {
        // 面板
        float dashboardWidth = 0.94722223f; // 面板宽度
        float dashboardHeight = 0.38333333f; // 面板高度
        // The dashboard takes about 94.7% of the width and is centred, so each side margin is half
        // the remainder: on a 1080x1920 screen, (1080 - 1023) / 2 truncates to 28. The same 28 is
        // reused as the top margin and subtracted again in the gap sum. The height 1920 *
        // 0.38333333 truncates to 735.
        int rc_dashboard_margin_left = (int) ((GlobalData.REALSCREEN_WIDTH - GlobalData.REALSCREEN_WIDTH * dashboardWidth) / 2.0f);
        int rc_dashboard_height = (int) (GlobalData.REALSCREEN_HEIGHT * dashboardHeight);
        // 按键
        float btnWidth = 0.19722222f;
        // Buttons are square and about 19.7% of the screen width, which truncates to 212 px on a
        // 1080-wide screen.
        int rc_btn_width = (int) (GlobalData.REALSCREEN_WIDTH * btnWidth);
        // The height left after the dashboard, its top margin and two button rows is split into
        // three gaps: (1920 - 424 - 735 - 28) / 3 = 244.
        int rc_btn_gape = (int) ((GlobalData.REALSCREEN_HEIGHT - rc_btn_width * 2 - rc_dashboard_height
                - rc_dashboard_margin_left) / 3.0f);
        // Three buttons across leave four equal outer gaps: (1080 - 636) / 4 = 111.
        int rc_btn_out_border_gape = (int) ((GlobalData.REALSCREEN_WIDTH - rc_btn_width * 2 - rc_btn_width) / 4.0f);
        // The first row starts two rows and two gaps above the bottom, at 1920 - 424 - 488 = 1008,
        // so the second row ends 244 px above the screen bottom. The switch sits one outer gap
        // from the left edge.
        int btn_marginLeft_switch = rc_btn_out_border_gape, btn_marginTop_switch = GlobalData.REALSCREEN_HEIGHT
                - rc_btn_width * 2 - rc_btn_gape * 2;
        // Wind speed mirrors the switch on the right at 1080 - 111 - 212 = 757, and model is
        // centred at (1080 - 212) / 2 = 434, all on the first row.
        int btn_marginLeft_windspeed = GlobalData.REALSCREEN_WIDTH - rc_btn_out_border_gape - rc_btn_width, btn_marginTop_windspeed = btn_marginTop_switch;
        int btn_marginLeft_model = (int) ((GlobalData.REALSCREEN_WIDTH - rc_btn_width) / 2.0f), btn_marginTop_model = btn_marginTop_switch;
        // Temperature down is centred on the three-quarter line, (3240 - 424) / 4 = 704, on the
        // second row at 1008 + 244 + 212 = 1464.
        int btn_marginLeft_tem_down = (int) ((GlobalData.REALSCREEN_WIDTH * 3 - rc_btn_width * 2) / 4.0f), btn_marginTop_tem_down = btn_marginTop_windspeed
                + rc_btn_gape + rc_btn_width;
        // Temperature up is centred on the one-quarter line, (540 - 212) / 2 = 164, level with
        // temperature down at 1464.
        int btn_marginLeft_tem_up = (int) ((GlobalData.REALSCREEN_WIDTH / 2.0f - rc_btn_width) / 2.0f), btn_marginTop_tem_up = btn_marginTop_switch + rc_btn_gape
                + rc_btn_width;
        // 文字描述
        RelativeLayout.LayoutParams rc_label_model_layout;
        
        RelativeLayout.LayoutParams rc_label_tem_up_layout;
        RelativeLayout.LayoutParams rc_label_wind_speed_layout;
        RelativeLayout.LayoutParams rc_label_tem_down_layout;
        int labelHeight, rc_label_width;
        
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The dashboard and the five buttons are inflated without a parent, so their positions
        // come only from the LayoutParams built below.
        View VRCLightUpBtn = inflater.inflate(R.layout.ac_panel_dashboard_view, null);
        View VRCLightDownBtn1 = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
        View VRCLightDownBtn2 = inflater.inflate(R.layout.irlib_ac_tem_up_btn, null);
        View VRCLightDownBtn3 = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        View VRCLightDownBtn4 = inflater.inflate(R.layout.irlib_ac_tem_down_btn, null);
        View VRCLightDownBtn5 = inflater.inflate(R.layout.irlib_ac_model_btn, null);
        
        // Listeners go on each inflated root, so onClick sees the root's id; its cases match only
        // if these roots carry those ids. The dashboard gets no listener.
        VRCLightDownBtn1.setOnClickListener(this);
        VRCLightDownBtn2.setOnClickListener(this);
        VRCLightDownBtn3.setOnClickListener(this);
        VRCLightDownBtn4.setOnClickListener(this);
        VRCLightDownBtn5.setOnClickListener(this);
        
        // One Paint serves all five labels, and its text size is reset to each label's before
        // measuring so the width fits the drawn text.
        Paint paint = new Paint(); // 计算文字长度
        int rc_label_margin_left;
        int rc_label_margin_top;
        
        // 第1个按钮的文字
        TextView label_switch = new TextView(getActivity());
        label_switch.setText(getActivity().getString(R.string.text_irlib_label_switch));
        label_switch.setTextColor(getResources().getColor(R.color.ios7_gray));
        label_switch.setSingleLine(true);
        paint.setTextSize(label_switch.getTextSize());
        labelHeight = label_switch.getLineHeight();
        rc_label_width = (int) paint.measureText(label_switch.getText().toString());
        // Centres the label under its button, with integer division truncating. A label wider than
        // the button starts left of the button's edge; a 100 px label under the switch at 111
        // starts at 111 + 56 = 167.
        rc_label_margin_left = btn_marginLeft_switch + (int) ((rc_btn_width - rc_label_width) / 2);
        // Places the label top half a line below the button's bottom edge: 1008 + 212 + lineHeight
        // / 2 for the first row.
        rc_label_margin_top = btn_marginTop_switch + (int) (labelHeight / 2) + rc_btn_width;
        RelativeLayout.LayoutParams label_switch_layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        label_switch_layout.setMargins(rc_label_margin_left, rc_label_margin_top, 0, 0);
        
        // 第2个按钮的文字
        TextView label_tem_up = new TextView(getActivity());
        label_tem_up.setText(getActivity().getString(R.string.text_tem_up));
        label_tem_up.setTextColor(getResources().getColor(R.color.ios7_gray));
        label_tem_up.setSingleLine(true);
        paint.setTextSize(label_tem_up.getTextSize());
        labelHeight = label_tem_up.getLineHeight();
        rc_label_width = (int) paint.measureText(label_tem_up.getText().toString());
        rc_label_margin_left = btn_marginLeft_tem_up + (int) ((rc_btn_width - rc_label_width) / 2);
        rc_label_margin_top = btn_marginTop_tem_up + (int) (labelHeight / 2) + rc_btn_width;
        rc_label_tem_up_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rc_label_tem_up_layout.setMargins(rc_label_margin_left, rc_label_margin_top, 0, 0);
        
        // 第3个按钮的文字
        TextView label_windspeed = new TextView(getActivity());
        label_windspeed.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        // Only the wind-speed label is drawn in plain black; the other four use ios7_gray.
        label_windspeed.setTextColor(Color.BLACK);
        label_windspeed.setSingleLine(true);
        paint.setTextSize(label_windspeed.getTextSize());
        labelHeight = label_windspeed.getLineHeight();
        rc_label_width = (int) paint.measureText(label_windspeed.getText().toString());
        rc_label_margin_left = btn_marginLeft_windspeed + (int) ((rc_btn_width - rc_label_width) / 2);
        rc_label_margin_top = btn_marginTop_windspeed + (int) (labelHeight / 2) + rc_btn_width;
        rc_label_wind_speed_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rc_label_wind_speed_layout.setMargins(rc_label_margin_left, rc_label_margin_top, 0, 0);
        
        // 第4个按钮的文字
        TextView label_tem_down = new TextView(getActivity());
        label_tem_down.setText(getActivity().getString(R.string.text_tem_down));
        label_tem_down.setTextColor(getResources().getColor(R.color.ios7_gray));
        label_tem_down.setSingleLine(true);
        paint.setTextSize(label_tem_down.getTextSize());
        labelHeight = label_tem_down.getLineHeight();
        rc_label_width = (int) paint.measureText(label_tem_down.getText().toString());
        rc_label_margin_left = btn_marginLeft_tem_down + (int) ((rc_btn_width - rc_label_width) / 2);
        rc_label_margin_top = btn_marginTop_tem_down + (int) (labelHeight / 2) + rc_btn_width;
        rc_label_tem_down_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rc_label_tem_down_layout.setMargins(rc_label_margin_left, rc_label_margin_top, 0, 0);
        
        // 第5个按钮的文字
        TextView label_model = new TextView(getActivity());
        label_model.setText(getString(R.string.text_irlib_label_model));
        label_model.setTextColor(getResources().getColor(R.color.ios7_gray));
        label_model.setSingleLine(true);
        paint.setTextSize(label_model.getTextSize());
        labelHeight = label_model.getLineHeight();
        rc_label_width = (int) paint.measureText(label_model.getText().toString());
        rc_label_margin_left = btn_marginLeft_model + (int) ((rc_btn_width - rc_label_width) / 2);
        rc_label_margin_top = btn_marginTop_model + (int) (labelHeight / 2) + rc_btn_width;
        rc_label_model_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rc_label_model_layout.setMargins(rc_label_margin_left, rc_label_margin_top, 0, 0);
        
        // The dashboard spans the parent width minus equal left and right margins, with the same
        // margin on top and none below.
        RelativeLayout.LayoutParams VRCLightUpBtnLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, rc_dashboard_height);
        VRCLightUpBtnLayoutParams.setMargins(rc_dashboard_margin_left, rc_dashboard_margin_left,
                rc_dashboard_margin_left, 0);
        
        RelativeLayout.LayoutParams VRCLightDownBtnLayoutParams1 = new RelativeLayout.LayoutParams(rc_btn_width,
                rc_btn_width);
        VRCLightDownBtnLayoutParams1.setMargins(btn_marginLeft_switch, btn_marginTop_switch, 0, 0);
        RelativeLayout.LayoutParams VRCLightDownBtnLayoutParams2 = new RelativeLayout.LayoutParams(rc_btn_width,
                rc_btn_width);
        VRCLightDownBtnLayoutParams2.setMargins(btn_marginLeft_tem_up, btn_marginTop_tem_up, 0, 0);
        RelativeLayout.LayoutParams VRCLightDownBtnLayoutParams3 = new RelativeLayout.LayoutParams(rc_btn_width,
                rc_btn_width);
        VRCLightDownBtnLayoutParams3.setMargins(btn_marginLeft_windspeed, btn_marginTop_windspeed, 0, 0);
        RelativeLayout.LayoutParams VRCLightDownBtnLayoutParams4 = new RelativeLayout.LayoutParams(rc_btn_width,
                rc_btn_width);
        VRCLightDownBtnLayoutParams4.setMargins(btn_marginLeft_tem_down, btn_marginTop_tem_down, 0, 0);
        RelativeLayout.LayoutParams VRCLightDownBtnLayoutParams5 = new RelativeLayout.LayoutParams(rc_btn_width,
                rc_btn_width);
        VRCLightDownBtnLayoutParams5.setMargins(btn_marginLeft_model, btn_marginTop_model, 0, 0);
        
        // Both containers are made visible only after every size and position is known.
        sv.setVisibility(View.VISIBLE);
        svChild.setVisibility(View.VISIBLE);
        // Cleared first so a second call replaces the panel instead of stacking duplicate views.
        svChild.removeAllViews();
        // Added before the buttons and labels, so those later children draw over it where they
        // overlap.
        svChild.addView(VRCLightUpBtn, VRCLightUpBtnLayoutParams);
        
        svChild.addView(VRCLightDownBtn1, VRCLightDownBtnLayoutParams1);
        svChild.addView(VRCLightDownBtn2, VRCLightDownBtnLayoutParams2);
        svChild.addView(VRCLightDownBtn3, VRCLightDownBtnLayoutParams3);
        svChild.addView(VRCLightDownBtn4, VRCLightDownBtnLayoutParams4);
        
        svChild.addView(label_switch, label_switch_layout);
        svChild.addView(label_tem_up, rc_label_tem_up_layout);
        svChild.addView(label_windspeed, rc_label_wind_speed_layout);
        svChild.addView(label_tem_down, rc_label_tem_down_layout);
        
        svChild.addView(VRCLightDownBtn5, VRCLightDownBtnLayoutParams5);
        svChild.addView(label_model, rc_label_model_layout);
        
    }
    
    @Override
    public void initData() {
    }
    
    @Override
    public void onClick(View v) {
        // The cases differ only in which AirKeyType ordinal becomes the key byte, and all share
        // the same slot. Order 2 with the wind-speed button builds (0, 2, ordinal of
        // AIR_WIN_SPEED).
        switch (v.getId()) {
            case R.id.switch_imgv: {
                DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) order,
                        (byte) AirKeyType.AIR_SWITCH.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, quickInfo);
                break;
            }
            case R.id.templus_btn: {
                DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) order,
                        (byte) AirKeyType.AIR_TEMP_PLUS.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, quickInfo);
                break;
            }
            case R.id.btn_windspeed: {
                DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) order,
                        (byte) AirKeyType.AIR_WIN_SPEED.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, quickInfo);
                break;
            }
            case R.id.temminus_btn: {
                DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) order,
                        (byte) AirKeyType.AIR_TEMP_MINUS.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, quickInfo);
                break;
            }
            case R.id.btn_model: {
                DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) order,
                        (byte) AirKeyType.AIR_MODE.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, quickInfo);
                break;
            }
            // An unmatched id inserts nothing but still reaches the finish below.
            default:
                break;
        }
        
        // Closes the host activity after any click, so at most one key is inserted per visit; this
        // fragment sets no activity result.
        mActivity.finish();
        
    }
    
}
