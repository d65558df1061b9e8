/*
 * Lists the security devices of the current home, followed by an add footer and a tip text, in the
 * same list-plus-footers layout as the action list. refreshData builds each row by pairing an
 * entry of GlobalData.securityDevInfos with the first device returned by
 * DeviceUtils.getSecurityDev for the current home that has the same mMd5 and mSubId. Clicking the
 * add footer either warns that no security mode is chosen, or opens SecurityDeviceChooseActivity.
 * That activity is started without awaiting a result, so nothing here refreshes the list when it
 * returns; refreshData must be called from outside.
 */
package com.sylarex.newthinker.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.SecurityDeviceChooseActivity;
import com.sylarex.newthinker.adapter.SecuritySlaveListAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.SecurityDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;

import java.util.ArrayList;
import java.util.List;

public class SecuritySlaveFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SecuritySlaveListAdapter adapter;
    private List<SecurityDevice> devices = new ArrayList<>();
    private HeaderAndFooterWrapper wrapper;

    @Override
    public View initView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.fragment_slave_action_layout, null);

        return view;
    }

    @Override
    protected void initFindViewById(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);

        // Both item callbacks are empty, so tapping a row does nothing; with checking turned off
        // below, the list is display-only.
        adapter = new SecuritySlaveListAdapter(mActivity, new SecuritySlaveListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemCheckedChange(int position, boolean isChecked) {

            }
        }, devices);

        adapter.setCheckable(false);

        wrapper = new HeaderAndFooterWrapper<>(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(wrapper);

        View footView = LayoutInflater.from(mActivity)
                .inflate(R.layout.add_secutiry_devices_footer_layout, recyclerView, false);
        wrapper.addFootView(footView);

        TextView textView = new TextView(mActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(10, 10, 10, 10);
        textView.setText(R.string.text_security_tip2);
        wrapper.addFootView(textView);

        footView.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    /**
     * The result keeps the order of GlobalData.securityDevInfos. Entries with no matching device
     * are dropped, and devices with no matching entry never appear.
     */
    public void refreshData() {

        devices.clear();

        // GlobalData.currentHome must be set before this runs, because its mHomeId is read here
        // with no null check.
        List<DeviceInfo> articlDevices = DeviceUtils.getSecurityDev(GlobalData.currentHome.mHomeId);

        for (SecurityDevInfo securityDevInfo : GlobalData.securityDevInfos) {

            for (DeviceInfo deviceInfo : articlDevices) {

                // mMd5 on the security entry must be non-null, since equals is called on it.
                // Example: entries A(md5 x, sub 1) and B(md5 y, sub 2) against devices D1(x, 1)
                // and D2(x, 2) give one row, A with D1; B has no match and is skipped.
                if (securityDevInfo.mMd5.equals(deviceInfo.mMd5)
                        && securityDevInfo.mSubId == deviceInfo.mSubId) {

                    SecurityDevice securityDevice = new SecurityDevice();
                    securityDevice.deviceInfo = deviceInfo;
                    securityDevice.securityDevInfo = securityDevInfo;
                    devices.add(securityDevice);
                    // Stopping at the first match means each security entry yields at most one
                    // row, even if the device list holds duplicates.
                    break;

                }
            }
        }
        // Notify the wrapper, because the RecyclerView is attached to it and not to the adapter.
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_footer_add:

                if (GlobalData.editSecurityModeType == null) {

                    DialogUtils.showDialog(mActivity,
                            R.string.text_nono_securitymode_choosed,
                            DialogType.Common,
                            new OnDialogBtnClickListenerImp(),
                            null, false, R.string.text_confirm,
                            R.string.text_cancel);

                } else {

                    // Plain startActivity: the chooser writes its changes elsewhere, and the list
                    // is not reloaded on return.
                    startActivity(new Intent(mActivity, SecurityDeviceChooseActivity.class));
                }

                break;
        }
    }

}
