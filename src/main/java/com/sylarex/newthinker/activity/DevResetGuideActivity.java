/*
 * Shows how to reset the device family chosen by the caller and returns the matching add-device
 * type once the user confirms. onCreate reads "mSubType" as an ordinal of GlDevType. initView maps
 * that ordinal to an AddDevType ordinal plus a tip string and guide image. The check box gates the
 * next button, and pressing next returns "devType" with RESULT_OK and finishes.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.gl.GlDevType;

public class DevResetGuideActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TextView tipTv;
    private ImageView imgV;
    private CheckBox checkBox;
    private Button nextBtn;

    /**
     * GlDevType ordinal from the "mSubType" extra; it is 0 when the extra is absent, which selects
     * the first GlDevType constant.
     */
    private int mSubType;

    /**
     * AddDevType ordinal sent back to the caller as "devType".
     */
    private int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_reset_guide);
        // Read before initView, which indexes GlDevType.values() with it; a value outside that
        // range throws ArrayIndexOutOfBoundsException there.
        mSubType = getIntent().getIntExtra("mSubType", 0);
        initView();
    }

    @Override
    public void initView() {
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        nextBtn = (Button) findViewById(R.id.next);
        tipTv = (TextView) findViewById(R.id.tipTv);
        imgV = (ImageView) findViewById(R.id.imgV);

        // onClick is overridden below, so this relies on BaseActivity being the
        // View.OnClickListener that receives the tap.
        nextBtn.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);

        // Unlisted subtypes return 0, the field's initial value, and leave the tip and image as
        // the layout sets them.
        switch (GlDevType.values()[mSubType]) {
            case THINKER:
                devType = AddDevType.Thinker.ordinal();
                tipTv.setText(R.string.text_reset_thinker_tip2);
                imgV.setImageResource(R.drawable.guide_icon_thinker_reset);
                break;
            case THINKER_PRO:
                devType = AddDevType.ThinkerPro.ordinal();
                tipTv.setText(R.string.text_reset_thinker_tip2);
                imgV.setImageResource(R.drawable.thinker_pro_reset);
                break;
            case THINKER_MINI:
                devType = AddDevType.ThinkerMini.ordinal();
                tipTv.setText(R.string.text_reset_thinker_mini_tip);
                imgV.setImageResource(R.drawable.lianjiemini);
                break;
            // The three plug subtypes share one guide and all report WiFiSocket.
            case PLUG:
            case PLUG_FOUR:
            case PLUG_POWER:
                devType = AddDevType.WiFiSocket.ordinal();
                tipTv.setText(R.string.text_reset_wifi_socket_tip);
                imgV.setImageResource(R.drawable.double_click_tip_icon);
                break;
            case SMART_PI:
                devType = AddDevType.YkbMini.ordinal();
                tipTv.setText(R.string.text_reset_ykbmini_tip);
                imgV.setImageResource(R.drawable.icon_ykbmini);
                break;
            case LOCATION_HOST:
                devType = AddDevType.LocationBase.ordinal();
                tipTv.setText(R.string.text_reset_location_host_tip);
                imgV.setImageResource(R.drawable.add_base_host_guide_icon2);
                break;
            // All four feedback switch subtypes report WiFiSwitch with the same guide text and
            // image.
            case FEEDBACK_SWITCH_1:
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
                devType = AddDevType.WiFiSwitch.ordinal();
                tipTv.setText(R.string.text_wifi_fb_switch_guide);
                imgV.setImageResource(R.drawable.add_img_fb1);
                break;
            case GAS_GUARD:
                devType = AddDevType.GasGuard.ordinal();
                tipTv.setText(R.string.text_gogas_guide);
                imgV.setImageResource(R.drawable.icon_gas_guide);
                break;
            // Reuses the gas guard's guide text but shows its own image.
            case AC_MANAGE:
                devType = AddDevType.AcManage.ordinal();
                tipTv.setText(R.string.text_gogas_guide);
                imgV.setImageResource(R.drawable.icon_ac_manager);
                break;
            case RGBW_BULB:
                devType = AddDevType.ColorBulb.ordinal();
                tipTv.setText(R.string.text_color_bulb_guide);
                imgV.setImageResource(R.drawable.icon_color_bulb_guide);
                break;
            case WIFI_CURTAIN:
                devType = AddDevType.WiFiCurtain.ordinal();
                tipTv.setText(R.string.text_wifi_curtain_guide);
                imgV.setImageResource(R.drawable.add_feekback_curtain_guide);
                break;
            case RGBW_LIGHT_STRIP:
                devType = AddDevType.LinghtStrip.ordinal();
                tipTv.setText(R.string.text_add_light_strip_tip);
                imgV.setImageResource(R.drawable.light_trip_add_tip);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // devType is whatever initView chose; for an unlisted subtype it is still 0, the first
            // AddDevType ordinal.
            case R.id.next:
                Intent intent = new Intent();
                intent.putExtra("devType", devType);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each toggle sets the next button's enabled state to match the box, so after any toggle next
     * works only while the box is ticked; before the first toggle the layout decides the button's
     * state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        nextBtn.setEnabled(b);
    }
}
