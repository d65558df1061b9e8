/*
 * Configures a device's WAN link as wired static, wired DHCP or wireless station, across two outer
 * pager pages. initView asks the device for its current WAN setting through thinkerSetRouterInfo.
 * Each reply arrives as the "onThinkerSetRouterInfoResponse" broadcast, and the JSON "action"
 * decides the handling: GetWanSetting preselects a page and pre-fills fields, SettingWan reports
 * the result, and GetWifiList fills the wireless fragment. The toolbar's right button saves
 * through the fragment that mCurrentPosition selects. showWaitingDialog and task share the
 * handler: the dialog arms a timeout, and the broadcast or finish cancels it.
 */
package com.sylarex.newthinker.devinfo;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.WifiElement;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.fragment.DynamicConfigFrg;
import com.sylarex.newthinker.devinfo.fragment.StaticConfigFrg;
import com.sylarex.newthinker.devinfo.fragment.WiredConnectionFrg;
import com.sylarex.newthinker.devinfo.fragment.WirelessConnectionsFrg;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OuterWorkSettingAty extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "OuterWorkSettingAty";
    private LinearLayout wifiLink, link;
    private CommonToolbar topbar;
    /**
     * Read by the right-button handler: 0 saves the static fragment, 1 the DHCP fragment and 2 the
     * wireless fragment. Within this class only onPageSelected writes it, and it always writes 2.
     */
    public int mCurrentPosition;
    private ViewPager viewPager;
    private List<Fragment> mFragments;
    private FragmentAdapter mAdapter;
    private Dialog waiting;

    /**
     * Reused for GetWifiList replies and cleared before each fill, so entries from earlier scans
     * do not pile up.
     */
    private List<WifiElement> results = new ArrayList<>();

    private WiredConnectionFrg wiredConnectionFrg;
    private WirelessConnectionsFrg wirelessConnectionsFrg;

    private IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outer_work_setting_aty);
        filter = new IntentFilter();
        filter.addAction("onThinkerSetRouterInfoResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        wifiLink = (LinearLayout) findViewById(R.id.wifi_link_ly);
        link = (LinearLayout) findViewById(R.id.link_ly);
        topbar = (CommonToolbar) findViewById(R.id.topbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mFragments = new ArrayList<>();
        wiredConnectionFrg = new WiredConnectionFrg();
        wirelessConnectionsFrg = new WirelessConnectionsFrg();

        mFragments.add(wiredConnectionFrg);
        mFragments.add(wirelessConnectionsFrg);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(mAdapter);
        //设置viewPager预加载的页数
        viewPager.setOffscreenPageLimit(mFragments.size());

        // The payload is JSON text wrapped in one more layer of quotes and escapes, sent as
        // "{\"action\":\"GetWanSetting\"}" with the outer quotes kept. Its reply comes back
        // through onMyReceive, and no waiting dialog is shown for this request.
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"");
        // 设置点击事件
        link.setOnClickListener(this);
        wifiLink.setOnClickListener(this);

        topbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (mCurrentPosition == 0) {
                    // The config fragments are taken from the wired fragment's own list by index:
                    // 0 must be StaticConfigFrg and 1 must be DynamicConfigFrg. If that order
                    // changes, these casts throw ClassCastException.
                    StaticConfigFrg staticConfigFrg = (StaticConfigFrg) wiredConnectionFrg.mFragments.get(0);
                    staticConfigFrg.staticSetting();
                } else if (mCurrentPosition == 1) {
                    DynamicConfigFrg dynamicConfigFrg = (DynamicConfigFrg) wiredConnectionFrg.mFragments.get(1);
                    dynamicConfigFrg.dynamicSetting();
                } else if (mCurrentPosition == 2) {
                    // The wireless branch returns result code 10 and finishes right away instead
                    // of waiting for a SettingWan reply.
                    wirelessConnectionsFrg.settingSta();
                    setResult(10);
                    finish();
                }
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onThinkerSetRouterInfoResponse":
                Log.e(TAG, "onMyReceive: onThinkerSetRouterInfoResponse");
                // Removes the timeout posted by showWaitingDialog. removeCallbacks does nothing
                // when no post is pending.
                handler.removeCallbacks(task);
                hideWaitingDialog();

                try {
                    // Malformed JSON or a missing key throws JSONException, which is caught below,
                    // so the rest of that reply is ignored.
                    JSONObject jsonObject = new JSONObject(intent.getExtras().getString("routerInfo"));
                    String action = jsonObject.getString("action");
                    if (action.equals("GetWanSetting")) {
                        // dhcp selects inner page 1; static selects inner page 0 and pre-fills IP,
                        // mask, gateway and the DNS array; sta asks the outer pager for index 2.
                        // The outer pager has two pages, so ViewPager clamps index 2 to the last
                        // page, the wireless one.
                        String roto = jsonObject.getString("roto");
                        if (roto.equals("dhcp")) {
                            wiredConnectionFrg.viewPager.setCurrentItem(1);
                        } else if (roto.equals("static")) {
                            wiredConnectionFrg.viewPager.setCurrentItem(0);
                            StaticConfigFrg staticConfigFrg = (StaticConfigFrg) wiredConnectionFrg.mFragments.get(0);
                            staticConfigFrg.loadOldData(jsonObject.getString("ipaddr"), jsonObject.getString("netmask"),
                                    jsonObject.getString("gwaddr"), jsonObject.getJSONArray("dns"));

                        } else if (roto.equals("sta")) {
                            viewPager.setCurrentItem(2);
                            String ssid = jsonObject.getString("ssid");
                            String key = jsonObject.getString("key");
                            wirelessConnectionsFrg.setSsid(ssid,key);

                        }
                    } else if (action.equals("SettingWan")) {
                        // SettingWan replies carry the mode under "proto", while GetWanSetting
                        // uses "roto". The per-mode branches are empty, so only result matters: 1
                        // shows success and closes the screen, and any other value shows failure
                        // and stays.
                        String roto = jsonObject.getString("proto");
                        int result = jsonObject.getInt("result");
                        if (roto.equals("dhcp") || roto.equals("static")) {

                        } else if (roto.equals("sta")) {

                        }
                        if (result == 1) {
                            ToastUtils.show(context, R.string.text_config_success);
                            finish();
                        } else {
                            ToastUtils.show(context, R.string.text_config_fail);
                        }
                    } else if (action.equals("GetWifiList")) {
                        results.clear();
                        // Each element is passed to WifiElement.setData as its JSON text, and the
                        // rebuilt list goes to the wireless fragment.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            WifiElement wifiElement = new WifiElement();
                            wifiElement.setData(jsonArray.get(i).toString());
                            results.add(wifiElement);
                        }
                        wirelessConnectionsFrg.setWifiResultAdapter(results);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Clears both header backgrounds so that exactly one is highlighted once the caller sets its
     * own.
     */
    private void restView() {
        link.setBackgroundDrawable(null);
        wifiLink.setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_ly:
                restView();
                link.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                viewPager.setCurrentItem(0);
                break;
            case R.id.wifi_link_ly:
                restView();
                wifiLink.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                viewPager.setCurrentItem(1);
                break;
        }

    }

    /**
     * Runs only when no router-info broadcast and no finish has removed it within the delay passed
     * to showWaitingDialog.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            ToastUtils.show(context, R.string.text_request_time_out);
            OuterWorkSettingAty.this.hideWaitingDialog();
        }
    };

    /**
     * Any earlier dialog is hidden first, so only one is shown at a time. Each call posts task
     * again, and a single removeCallbacks(task) clears every pending post.
     */
    public void showWaitingDialog(String title, boolean outsideCancel, int timeout) {
        hideWaitingDialog();
        waiting = CustomDialog.createLoadingDialog(context, title, true,
                false, outsideCancel);
        waiting.show();
        handler.postDelayed(task, timeout);
    }

    /**
     * Does nothing before the first dialog exists. The field is not reset, so a later call
     * dismisses the same dialog again.
     */
    public void hideWaitingDialog() {
        if (waiting != null) {
            waiting.dismiss();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Headers follow swipes as well as taps. Page 0 highlights the wired header; page 1
        // highlights the wireless header and sets mCurrentPosition to 2, so the right button saves
        // the wireless settings.
        restView();
        switch (position) {
            case 0:
                link.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                break;
            case 1:
                mCurrentPosition = 2;
                wifiLink.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        super.finish();
        // Removing task here stops the time-out toast from showing after the screen has closed.
        // task is assigned at construction, so the check always passes.
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
