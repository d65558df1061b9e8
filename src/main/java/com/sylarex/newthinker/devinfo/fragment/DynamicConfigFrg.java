/*
 * Holds the DHCP option of the wired WAN settings; its one action, dynamicSetting, asks the router
 * to take its WAN address by DHCP.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;

@SuppressLint("ValidFragment")
public class DynamicConfigFrg extends BaseFragment {
    public DynamicConfigFrg() {
    }

    View view;
    public Button button;


    /**
     * Milliseconds the host's waiting dialog stays up before timing out.
     */
    private final int WAIT_TIMEOUT = 20000;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activit_aty, null);
    }

    @Override
    protected void initFindViewById(View view) {
        button = (Button) view.findViewById(R.id.btn);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Casts the hosting activity to OuterWorkSettingAty to show its waiting dialog, so this
     * fragment works only inside that screen; the dialog opens before the command is sent.
     */
    public void dynamicSetting() {
        ((OuterWorkSettingAty) mActivity).showWaitingDialog(getResources().getString(R.string.text_change_setting), true, WAIT_TIMEOUT);
        String routerCmd = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"dhcp\\\"}\"";
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, routerCmd);

    }
}
