/*
 * Builds its rows once from the SDK's device list for the current home, then asks the control
 * center for its link table. The "fromDeviceCenterLinkGetOk" broadcast only triggers a redraw,
 * because convert reads GlobalData.linkInfos and the device state again for every bound row. Each
 * row shows the device name, link text and colour, an icon chosen by main type and subtype, and a
 * divider on every row except the last. finish clears GlobalData.linkInfos, so the next visit
 * shows rows as unlinked until link info is set again.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CenterLinkInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the home's SYLAREX and BGM devices. Each row shows whether the device is linked to the
 * control center and, if it is, the device's IP.
 */
public class ThinketConnectDevs extends BaseActivity {
    private CommonToolbar toolbar;
    private LinkDevAdapter adapter;
    private RecyclerView devList;
    /**
     * A filtered list built once in getRealDev. The adapter holds this same list object, so it is
     * never rebuilt or reassigned.
     */
    private List<DeviceInfo> allDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_updata_history_lay);
        IntentFilter myIntentFilter = new IntentFilter();
        // 添加更新界面的广播
        myIntentFilter.addAction("fromDeviceCenterLinkGetOk");
        setBroadcastRegister(myIntentFilter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        devList = (RecyclerView) findViewById(R.id.updata_list);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh is turned off; the rows are built once and only redrawn when the
        // broadcast arrives.
        refreshLayout.setEnabled(false);
        toolbar.setMainTitle(R.string.text_current_connect_dev);
        // Must run before the adapter is created, because allDev stays null until getRealDev
        // assigns it.
        getRealDev();

        devList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LinkDevAdapter(context, allDev);
        devList.setAdapter(adapter);

        // Without a control center no link request is sent, so rows rely on whatever
        // GlobalData.linkInfos already holds.
        if (GlobalData.controlCenter != null) {
            GlobalData.soLib.centerHandle.toDeviceCenterLinkGet(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceCenterLinkGetOk":
                // The rows themselves do not change. Redrawing makes convert re-read link info and
                // device state for each row.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void getRealDev() {
        List<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // Starts from a new list, so the result reflects only this call's SDK snapshot.
        allDev = new ArrayList<>();
        for (DeviceInfo dev : devList) {
            // Only SYLAREX and BGM main types are kept. All other types are skipped.
            switch (dev.mMainType) {
                case SYLAREX:
                case BGM:
                    allDev.add(dev);
                    break;
            }
        }
    }

    private class LinkDevAdapter extends CommonAdapter<DeviceInfo> {

        public LinkDevAdapter(Context context, List<DeviceInfo> datas) {
            super(context, R.layout.item_link_dev_list, datas);
        }

        @Override
        public void convert(ViewHolder holder, DeviceInfo info, int position) {
            holder.setText(R.id.text_name, info.mName);
            // A device whose md5 equals the control center's is the center itself. Its row uses
            // the device state, not link info. When no control center is set, every row uses
            // link info.
            if (GlobalData.controlCenter != null && GlobalData.controlCenter.mMd5.equals(info.mMd5)) {
                // The center row text is center_devinfo. When the device is offline, a space and
                // the not-connected text are appended and both texts turn gray; otherwise both are
                // black.
                GlDevStateInfo thinkerState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, info.mDeviceId);
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.text_center_devinfo));

                if (thinkerState.mState == DevConnectState.OFFLINE) {
                    sb.append(" ").append(getString(R.string.text_dev_not_connect_center));
                    holder.setText(R.id.text_ip_state, sb.toString());
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.gray));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.gray));
                } else {
                    holder.setText(R.id.text_ip_state, getString(R.string.text_center_devinfo));
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.black_text));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.black_text));
                }
            } else {
                // Null link info means the device is not linked: both texts turn gray and the
                // not-connected text is shown. Otherwise both are black and the entry's IP is
                // shown.
                CenterLinkInfo linkInfo = getLinkInfo(info);
                if (linkInfo == null) {
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.gray));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.gray));
                    holder.setText(R.id.text_ip_state, R.string.text_dev_not_connect_center);
                } else {
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.black_text));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.black_text));
                    holder.setText(R.id.text_ip_state, linkInfo.mIp);
                    holder.setText(R.id.text_ip_state, linkInfo.mIp);
                }

            }

            // With 3 rows, positions 0 and 1 show the divider and position 2 hides it. Both
            // branches are needed because holders are reused.
            if (position < getItemCount() - 1) {
                holder.getView(R.id.line).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.line).setVisibility(View.GONE);
            }
            switch (info.mMainType) {
                case SYLAREX:
                    // mSubType is used as an ordinal into GlDevType.values(), and an out-of-range
                    // value throws. Subtypes not listed here get no icon call.
                    switch (GlDevType.values()[info.mSubType]) {
                        case AC_MANAGE:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_ac_manager_normal);
                            break;
                        case THINKER:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_thinker_normal);
                            break;
                        case WIFI_CURTAIN:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_curtain10_normal);
                            break;
                        case LOCATION_HOST:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.location_base_online);
                            break;
                        case RGBW_BULB:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_color_bulb_normal);
                            break;
                        case COGAS:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_ranqitanceqi_normal);
                            break;
                        case PM25:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_pm25jianceyi_normal);
                            break;
                        case SMART_PI:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_ykbmini_normal);
                            break;
                        case THINKER_MINI:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_thinkermini_normal);
                            break;
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_chazuo_normal);
                            break;
                        case THINKER_PRO:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.thinker_pro_nc_online);
                            break;
                        case FEEDBACK_SWITCH_1:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_fb2_a_normal);
                            break;
                        case FEEDBACK_SWITCH_2:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_fb2_ab_normal);
                            break;
                        case FEEDBACK_SWITCH_3:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_fb2_abc_normal);
                            break;
                        case FEEDBACK_SWITCH_4:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_io_1234_normal);
                            break;
                    }
                    break;
                case DOORBELL:
                    holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_tosee_camera_normal);
                    break;
                case BGM:
                    holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_jdplay_normal);
                    break;
            }
        }
    }

    /**
     * Entries are matched by md5 for SYLAREX devices and by camera UID for BGM devices. The first
     * match wins. Returns null when no list has been received or nothing matches.
     */
    private CenterLinkInfo getLinkInfo(DeviceInfo dev) {
        if (GlobalData.linkInfos == null) {
            return null;
        }
        // The type switch depends only on dev, so for a device that is neither SYLAREX nor BGM
        // every pass breaks and the method ends by returning null.
        for (CenterLinkInfo info : GlobalData.linkInfos) {
            switch (dev.mMainType) {
                case SYLAREX:
                    if (dev.mMd5.equals(info.mMd5)) {
                        return info;
                    }
                    break;
                case BGM:
                    if (dev.mCamUid.equals(info.mUID)) {
                        return info;
                    }
                    break;
            }
        }

        return null;
    }

    /**
     * 释放资源
     */
    @Override
    public void finish() {
        // Clearing the shared list before finishing means the next visit starts with no link info,
        // so getLinkInfo returns null for every row.
        GlobalData.linkInfos = null;
        super.finish();
    }
}
