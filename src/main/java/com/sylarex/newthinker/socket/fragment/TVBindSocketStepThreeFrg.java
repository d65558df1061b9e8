/*
 * Drives the third binding step, which compares the socket's power use before and after a
 * remote-control code is sent to the edited device. The ok button sends that code. refreshView
 * reads the socket's power-use state into isPowerUse and updates the prompt and button label.
 * testBind compares a fresh reading with that stored value; when the reading has flipped, it moves
 * the pager to the last page and saves the device with the binding socket's md5 through an UPDATE
 * request. All home, device and socket identifiers come from GlobalData, so they must be set
 * before these methods run.
 */
package com.sylarex.newthinker.socket.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.PlugCtrlBackInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TVBindSocketStepThreeFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private TextView tipTv;
    private ImageView tipImgV;
    private Button backBtn, testBtn;
    private int[] onTips = {R.string.text_wifi_socket_bind_tv_prompt_3_on, R.string.text_wifi_socket_bind_stb_prompt_3_on};
    private int[] offTips = {R.string.text_wifi_socket_bind_tv_prompt_3_off, R.string.text_wifi_socket_bind_stb_prompt_3_off};
    private int[] imgs = {R.drawable.icon_socket_binding_tv_step2, R.drawable.icon_socket_binding_stb_step2};

    private int type = 0;
    /**
     * This is the baseline for testBind and starts false, changing only in refreshView, so a
     * comparison made before any refresh is measured against false.
     */
    private boolean isPowerUse;
    private PlugCtrlBackInfo plugCtrlBackInfo;

    public TVBindSocketStepThreeFrg() {

    }

    public TVBindSocketStepThreeFrg(CommonViewPager viewPager, int type) {
        this.viewPager = viewPager;
        this.type = type;

    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_tv_bind_socket_step_three, null);
    }

    @Override
    protected void initFindViewById(View view) {
        tipTv = view.findViewById(R.id.tip);
        tipImgV = view.findViewById(R.id.img);
        backBtn = view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        testBtn = view.findViewById(R.id.ok_btn);
        testBtn.setOnClickListener(this);
        tipTv.setText(type == 0 ? onTips[0] : onTips[1]);
        tipImgV.setImageResource(type == 0 ? imgs[0] : imgs[1]);
    }

    /**
     * Each call fetches the plug state again. When power is in use, the prompt switches to its on
     * text and the button to the close label; otherwise it shows the off text and the open label.
     */
    public void refreshView() {
        plugCtrlBackInfo = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.bindingSocket.mDeviceId);
        isPowerUse = plugCtrlBackInfo.mPowerUse;
        if (plugCtrlBackInfo.mPowerUse) {
            tipTv.setText(type == 0 ? onTips[0] : onTips[1]);
            testBtn.setText(R.string.text_door_close);
        } else {
            tipTv.setText(type == 0 ? offTips[0] : offTips[1]);
            testBtn.setText(R.string.text_door_open);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ok_btn:
                // The subtype is looked up by index in the enum's values array, so mSubType must
                // be a valid ordinal of DatabaseType or CustomType, or the lookup throws.
                switch (GlobalData.editHost.mMainType) {
                    case DATABASE:
                        if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV) {
                            // TV devices get code 0 and set-top boxes code 12, and any other
                            // database subtype sends nothing.
                            GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, (byte) 0);
                        } else if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.STB) {
                            GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, (byte) 12);
                        }
                        break;
                    case CUSTOM:
                        if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.TV) {
                        } else if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.STB) {
                        }
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
    }


    public void testBind() {
        plugCtrlBackInfo = GlobalData.soLib.plugHandle
                .getPlugState(GlobalData.currentHome.mHomeId, GlobalData.bindingSocket.mDeviceId);
        // This is true only when the new reading differs from the stored baseline, for example
        // baseline false and reading true; an unchanged reading runs refreshView, which fetches
        // the state once more.
        if (plugCtrlBackInfo.mPowerUse == !isPowerUse) {
            viewPager.setCurrentItem(3);
            SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                    GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0,
                    CarrierType.CARRIER_38, GlobalData.editHost.mName,
                    new ArrayList<>(), GlobalData.bindingSocket.mMd5);
            GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(
                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    ActionFullType.UPDATE, subDevInfo);
        } else {
            refreshView();
        }
    }
}
