/*
 * Shows the device-reset step of the setup flow: a guide image for the chosen device type, and a
 * checkbox that must be ticked before the next button is enabled. Every resume clears the checkbox
 * and disables the button, so the user confirms again after leaving the screen. Pressing next goes
 * to ThinkerConfigStepTwoFrg when NetWortUtil reports Wi-Fi. Otherwise it shows a dialog that can
 * open the system Wi-Fi settings.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;

/**
 * devType comes in through the constructor and is kept in the arguments Bundle as well as this field.
 */
@SuppressLint("ValidFragment")
public class ThinkerConfigStepZeroFrg extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private Button nextBrn;
    private CheckBox checkBox;
    private ImageView guideImgV;
    private int devType;

    /**
     * Empty constructor used when the framework recreates the fragment; devType then comes back
     * only from the saved arguments Bundle.
     */
    public ThinkerConfigStepZeroFrg() {
    }

    /**
     * Writing devType to the arguments matters because a recreated instance goes through the
     * no-argument constructor and has only that Bundle to read.
     */
    public ThinkerConfigStepZeroFrg(int devType) {
        this.devType = devType;
        Bundle bundle = new Bundle();
        bundle.putInt("devType", devType);
        setArguments(bundle);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_zero, null);
    }

    @Override
    protected void initFindViewById(View view) {
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        nextBrn = (Button) view.findViewById(R.id.next);
        guideImgV = (ImageView) view.findViewById(R.id.dev_reset_guid);
        nextBrn.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        // The argument wins over the field, and the field is only the fallback when the key is
        // missing; with neither set, devType stays 0, the first AddDevType constant.
        if (getArguments() != null) {
            devType = getArguments().getInt("devType", devType);
        }
        // Only Thinker and ThinkerPro set a reset guide image; any other value keeps the layout's
        // image.
        switch (AddDevType.values()[devType]) {
            case Thinker:

                guideImgV.setImageResource(R.drawable.guide_icon_yellow_light_off);
                break;
            case ThinkerPro:

                guideImgV.setImageResource(R.drawable.thinker_pro_reset);
                break;
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Calling setChecked(false) fires onCheckedChanged only if the box was ticked, so the
        // explicit setEnabled(false) covers a box that was already clear.
        checkBox.setChecked(false);
        nextBrn.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                if (NetWortUtil.isWifi(mActivity)) {
                    ThinkerConfigStepTwoFrg thinkerConfigStepTwoFrg = new ThinkerConfigStepTwoFrg();
                    Bundle bundle = new Bundle();
                    bundle.putInt("devType", devType);
                    thinkerConfigStepTwoFrg.setArguments(bundle);
                    switchFragment(thinkerConfigStepTwoFrg);
                } else {
                    // Only the listener's onClick is overridden here; it opens Wi-Fi settings
                    // through this fragment and then dismisses the dialog.
                    DialogUtils.showCustomTitleDialog(mActivity, mActivity.getString(R.string.text_connect_wifi),
                            mActivity.getString(R.string.text_connect_wifi_tip), new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    ThinkerConfigStepZeroFrg.this.startActivity(intent);
                                    dialog.dismiss();
                                }
                            }, null, true, R.string.text_go_setting, R.string.cancel);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking the box is the only way to enable next once onResume has disabled it.
        nextBrn.setEnabled(isChecked);
    }
}
