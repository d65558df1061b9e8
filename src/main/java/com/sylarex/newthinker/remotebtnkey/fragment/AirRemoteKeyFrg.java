/*
 * Binds six key views to one shared RcStateInfo read from the remote library in initData. onClick
 * edits that object in place, showState redraws it, and the edited state goes out with its key
 * index only when the state has a code file. The toolbar, when one is passed in, opens the
 * remote's properties; for the home admin it first offers the quick-key editor as well. The state
 * fields are bytes. Each cycling key wraps to 0 at its last icon index, so the icon tables and the
 * cycles must stay the same length.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys of a code-library air conditioner (GlobalData.editHost). Each press changes the stored
 * state locally, redraws it and sends the whole state through LibRcCodeUtil.controlAir: key 0
 * power, 1 mode, 2 temperature (up 1 raises), 3 fan speed, 4 swing. Power state 1 means off.
 */
@SuppressLint("ValidFragment")
public class AirRemoteKeyFrg extends BaseFragment {

    /**
     * Indexed by mAcMode, 0 to 4. The mode key cycles through exactly these five.
     */
    private static final int[] MODE_ICONS = {R.drawable.irlib_ac_model_auto, R.drawable.irlib_ac_model_cold,
            R.drawable.irlib_ac_model_wet, R.drawable.irlib_ac_model_wind, R.drawable.irlib_ac_model_heat};
    /**
     * Indexed by mAcDirection, 0 to 4. The direction key wraps after 4.
     */
    private static final int[] DIR_ICONS = {R.drawable.irlib_ac_dir_auto, R.drawable.irlib_ac_dir_1,
            R.drawable.irlib_ac_dir_2, R.drawable.irlib_ac_dir_3, R.drawable.irlib_ac_dir_4};
    /**
     * Indexed by mAcSpeed, 0 to 3. The speed key wraps after 3.
     */
    private static final int[] SPEED_ICONS = {R.drawable.irlib_ac_wind_speed_auto, R.drawable.irlib_ac_wind_speed1,
            R.drawable.irlib_ac_wind_speed2, R.drawable.irlib_ac_wind_speed3};

    private CommonToolbar titleView;
    private TextView temperatureTv;
    private ImageView modeIv, dirIv, speedIv;
    private RcStateInfo acState;
    private List<String> dialogItem;

    /**
     * With this constructor titleView stays null, and initFindViewById then skips all toolbar
     * setup.
     */
    public AirRemoteKeyFrg() {
    }

    public AirRemoteKeyFrg(CommonToolbar titleView) {
        this.titleView = titleView;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_air_remote_key, null);
    }

    @Override
    protected void initFindViewById(View view) {
        temperatureTv = (TextView) view.findViewById(R.id.irlib_tv_temperature);
        modeIv = (ImageView) view.findViewById(R.id.irlib_iv_model);
        dirIv = (ImageView) view.findViewById(R.id.irlib_iv_winddir);
        speedIv = (ImageView) view.findViewById(R.id.irlib_iv_windspeed);
        int[] ids = {R.id.air_btn_switch, R.id.air_btn_mode, R.id.air_btn_dir, R.id.air_btn_speed,
                R.id.air_btn_tem_up, R.id.air_btn_tem_down};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Without a toolbar the keys still work; only the settings entry is missing.
        if (titleView == null) {
            return;
        }
        titleView.setMainTitle(GlobalData.editHost.mName);
        titleView.setRightText(getString(R.string.text_setting));
        titleView.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Non-admins go straight to the properties, as on the TV/STB remote.
                if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    startActivity(new Intent(mActivity, RCPropertiesAty.class));
                    return;
                }
                // The two labels are built on the first admin tap and reused afterwards. Position
                // 0 opens the quick-key screen and position 1 the properties.
                if (dialogItem == null) {
                    dialogItem = new ArrayList<>();
                    dialogItem.add(getString(R.string.text_link_key));
                    dialogItem.add(getString(R.string.text_setting));
                }
                DialogUtils.showItemDialog(mActivity, dialogItem, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View item, int position) {
                        startActivity(new Intent(mActivity, position == 0 ? ShortcutAty.class : RCPropertiesAty.class));
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        acState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        showState();
    }

    private void showState() {
        // Icons are cleared first so that, while powered off, none remain from the last on state.
        modeIv.setBackgroundDrawable(null);
        dirIv.setBackgroundDrawable(null);
        speedIv.setBackgroundDrawable(null);
        if (acState.mAcPowerState == 1) {
            temperatureTv.setText("--" + getString(R.string.text_irlib_temperature_letter));
            return;
        }
        temperatureTv.setText(acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
        setIcon(modeIv, MODE_ICONS, acState.mAcMode);
        setIcon(dirIv, DIR_ICONS, acState.mAcDirection);
        setIcon(speedIv, SPEED_ICONS, acState.mAcSpeed);
    }

    private void setIcon(ImageView view, int[] icons, int value) {
        // A value outside the table leaves the view with no icon rather than throwing.
        if (value >= 0 && value < icons.length) {
            view.setBackgroundResource(icons[value]);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before initData has read a state are ignored.
        if (acState == null) {
            return;
        }
        int key;
        int up = 0;
        int id = v.getId();
        if (id == R.id.air_btn_switch) {
            // Toggles power: 1 becomes 0, and any other value becomes 1.
            acState.mAcPowerState = (byte) (acState.mAcPowerState == 1 ? 0 : 1);
            key = 0;
        } else if (acState.mAcPowerState == 1) {
            // While off only the power key is sent.
            return;
        } else if (id == R.id.air_btn_mode) {
            // Mode 4 wraps to 0, the first entry of MODE_ICONS.
            acState.mAcMode = (byte) (acState.mAcMode == 4 ? 0 : acState.mAcMode + 1);
            key = 1;
        } else if (id == R.id.air_btn_tem_up || id == R.id.air_btn_tem_down) {
            // up reaches controlAir only from the temperature keys. For every other key it stays
            // 0.
            up = id == R.id.air_btn_tem_up ? 1 : 0;
            // The setpoint stays within 16 to 30.
            if (up == 1 && acState.mAcTemperature < 30) {
                acState.mAcTemperature += 1;
            } else if (up == 0 && acState.mAcTemperature > 16) {
                acState.mAcTemperature -= 1;
            }
            // Key 2 is sent even when the setpoint is already at a limit and did not change.
            key = 2;
        } else if (id == R.id.air_btn_speed) {
            acState.mAcSpeed = (byte) (acState.mAcSpeed == 3 ? 0 : acState.mAcSpeed + 1);
            key = 3;
        } else {
            // Among the registered views, only the direction key reaches this branch.
            acState.mAcDirection = (byte) (acState.mAcDirection == 4 ? 0 : acState.mAcDirection + 1);
            key = 4;
        }
        // Redraws before sending, so the screen shows the new state even when the send is refused
        // below.
        showState();
        // A zero file id means there is no code file. The local change is kept and shown but not
        // sent.
        if (acState.mFileId == 0) {
            ToastUtils.show(mActivity, R.string.text_ctr_fial_need_updata);
            return;
        }
        LibRcCodeUtil.controlAir(mActivity, acState, key, GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, up);
    }
}
