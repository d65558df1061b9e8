/*
 * Collects a static WAN address, subnet mask, gateway and DNS server, and sends them to the router
 * with staticSetting; loadOldData fills the same fields from values read earlier. Both methods
 * dereference the four EditText fields, so initFindViewById must have bound them first.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;
import com.sylarex.newthinker.utils.NetWortUtil;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class StaticConfigFrg extends BaseFragment {
    public StaticConfigFrg() {
    }

    public View view;
    /**
     * host holds the gateway address; its text is sent under the gateway key.
     */
    public EditText ip, dns, mask, host;


    private final int WAIT_TIMEOUT = 20000;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.static_config_frg, null);
    }

    @Override
    protected void initFindViewById(View view) {
        ip = (EditText) view.findViewById(R.id.ip);
        dns = (EditText) view.findViewById(R.id.dns);
        mask = (EditText) view.findViewById(R.id.mask);
        host = (EditText) view.findViewById(R.id.host);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Fields are sent as typed, including empty ones, after the host's waiting dialog opens; each
     * value goes through NetWortUtil.quoteRouterValue, and broadcast is always the fixed
     * 255.255.255.255.
     */
    public void staticSetting() {
        String ipAddress = ip.getText().toString();
        String maskAddress = mask.getText().toString();
        String hostAddress = host.getText().toString();
        String dnsAddress = dns.getText().toString();

        ((OuterWorkSettingAty) getActivity()).showWaitingDialog(getResources().getString(R.string.text_change_setting), true, WAIT_TIMEOUT);
        String routerCmd = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"static\\\",\\\"ip\\\":\\\"" + NetWortUtil.quoteRouterValue(ipAddress) + "\\\",\\\"mask\\\":\\\"" + NetWortUtil.quoteRouterValue(maskAddress) + "\\\",\\\"gateway\\\":\\\"" + NetWortUtil.quoteRouterValue(hostAddress)
                + "\\\",\\\"broadcast\\\":\\\"255.255.255.255\\\",\\\"dns\\\":\\\"" + NetWortUtil.quoteRouterValue(dnsAddress) + "\\\"}\"";
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, routerCmd);
    }


    /**
     * A null argument leaves its field unchanged, so partial data keeps what the user already
     * sees.
     */
    public void loadOldData(String ipStr, String maskStr, String hostStr, JSONArray dnsStr) {
        String dns;
        if (ipStr != null) {
            ip.setText(ipStr);
        }
        if (maskStr != null) {
            mask.setText(maskStr);
        }
        if (hostStr != null) {
            host.setText(hostStr);
        }
        try {
            if (dnsStr != null) {
                // Only the first DNS entry is shown; an empty array makes get(0) throw
                // JSONException, which is printed and leaves the DNS field untouched.
                dns = dnsStr.get(0).toString();
                if (dns != null) {
                    // this is needed because the local dns string shadows the EditText field.
                    this.dns.setText(dns);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
