/*
 * Drives the device-detail screen for a Thinker host. It binds views from the hosting activity and
 * asks the native library in GlobalData.soLib for state, router settings, temperature and
 * humidity, and timezone. showDevInfo fires asynchronous requests whose answers come back through
 * onMyReceiver, for the actions registered in getBroadcastFilter. onViewClick sends clicks to
 * dialogs or other activities, and onActivityResult handles their returns using the same request
 * codes. setListener chooses which rows react to clicks from admin rights and from whether this
 * host is the home's control center, and finish stops the clock runnable started by timezone
 * replies.
 */
package com.sylarex.newthinker.devinfo.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DevResetGuideActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.debug.HostRemoteDebugAty;
import com.sylarex.newthinker.devinfo.FirmwareUpdataHistory;
import com.sylarex.newthinker.devinfo.GsmModelAty;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;
import com.sylarex.newthinker.devinfo.ThinketConnectDevs;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.devinfo.WiFiManagerAty;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.muticontrol.MutiControlSetActivity;
import com.sylarex.newthinker.slave.ChooseSongAty;
import com.sylarex.newthinker.utils.DevTimeZoneCalculateRunnable;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.MutiCtrlUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.TempAndHumInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkerDetialHelper extends HostDetialAbstractHelper {
    /**
     * These are filled from stateInfo, from router replies and from sensor readings; time is
     * handed to DevTimeZoneCalculateRunnable, which updates it.
     */
    private TextView ipAddr, macAddr, wifiName, time, version, humValue, temValue, temTv, humTv,
            devState;
    /**
     * Rows whose visibility and click handling depend on the device state and on isAdmin.
     */
    private RelativeLayout rlhostTem, rlhostHum, reconfigLayout, resetconfigLayout,
            outsideNetSettingLayout, wifiManageLayout, dellLayout, sirenLayout;
    private TextView netWorkSettingTv;
    /**
     * The activity's handler, passed on to showReConfigView and to the timezone runnable.
     */
    private Handler handler;
    /**
     * A snapshot taken on each showDevInfo call; broadcasts handled here do not refresh it.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Created on the first timezone GET reply and reused after that; it is null until such a reply
     * arrives.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;


    /**
     * Every view is looked up through the activity, so the activity's content layout must already
     * be set when this helper is built.
     */
    public ThinkerDetialHelper(SuperBaseActivity context, DeviceInfo device, HomeInfo homeInfo, Handler handler) {
        super(context, device, homeInfo);
        ipAddr = context.findViewById(R.id.ip_show);
        macAddr = context.findViewById(R.id.mac_show);
        wifiName = context.findViewById(R.id.wifiName);
        time = context.findViewById(R.id.time);
        version = context.findViewById(R.id.version);
        humValue = context.findViewById(R.id.text_hum);
        temValue = context.findViewById(R.id.text_tem);
        temTv = context.findViewById(R.id.tem);
        humTv = context.findViewById(R.id.hum);
        devState = context.findViewById(R.id.text_online);
        rlhostTem = context.findViewById(R.id.hostTem);
        rlhostHum = context.findViewById(R.id.hostHum);
        netWorkSettingTv = context.findViewById(R.id.network_setting_tv);
        reconfigLayout = context.findViewById(R.id.rl_re_config);
        resetconfigLayout = context.findViewById(R.id.rl_reset_config);
        outsideNetSettingLayout = context.findViewById(R.id.outside_net_setting);
        wifiManageLayout = context.findViewById(R.id.wifi_manager);
        dellLayout = context.findViewById(R.id.item_bell_layout);
        sirenLayout = context.findViewById(R.id.item_siren_layout);

        // These four rows are made visible whatever the device state; the state-dependent rows are
        // set in showDevInfo.
        outsideNetSettingLayout.setVisibility(View.VISIBLE);
        wifiManageLayout.setVisibility(View.VISIBLE);
        rlhostTem.setVisibility(View.VISIBLE);
        rlhostHum.setVisibility(View.VISIBLE);
        hostType.setText(R.string.thinker);
        hostIcon.setBackgroundResource(R.drawable.room_thinker);
        this.handler = handler;
    }

    @Override
    public void delHost() {
        // Deletion goes through a warning dialog, and only its confirm button sends the request
        // that removes the host from the home.
        DialogUtils.showDialog(context,
                R.string.text_delete_host_tip,
                DialogType.WarningDialog,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The base listener's onClick runs before the removal request is sent.
                        super.onClick(dialog, which);
                        Log.e("ThinkerDetialHelper", " id:" + detialHost.mDeviceId + " name:" + detialHost.mName);
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(home.mHomeId, detialHost.mDeviceId);
                    }
                }, null, true,
                R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public IntentFilter getBroadcastFilter() {
        // The UI reacts to an action only if onMyReceiver has a case with the same string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneAction");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("onThinkerSetRouterInfoResponse");
        filter.addAction("onThinkerTempAndHumCalibrationResponse");
        return filter;
    }

    @Override
    public void showDevInfo() {
        // Fetched first because the version, the MAC and the state switch below all read from it.
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(home.mHomeId, detialHost.mDeviceId);
        hostName.setText(detialHost.mName);
        // Two router queries are sent. Each payload is a JSON object wrapped in an extra quoted,
        // escaped layer; the wifi one reaches the library as "{\"action\":\"GetWifiSetting\"}"
        // including the outer quotes. Replies come back as "onThinkerSetRouterInfoResponse".
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(home.mHomeId, detialHost.mDeviceId,
                "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\"");
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(home.mHomeId, detialHost.mDeviceId,
                "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"");
        // A GET action with zero values asks for the device's current timezone; the reply arrives
        // as "onDevTimezoneAction".
        TimezoneActionInfo info = new TimezoneActionInfo(home.mHomeId, detialHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(info);
        // Shows the cached readings at once; they are refreshed whenever "thinkerSubStateOk"
        // arrives.
        showTemAndHum();
        version.setText(stateInfo.mCurVer);
        macAddr.setText(stateInfo.mMac);
        // LOCAL shows every info row, including IP and MAC. REMOTE hides MAC and IP but keeps the
        // time, debug and firmware rows. OFFLINE and NEED_BIND_AGAIN hide all five rows. The two
        // reconfigure layouts are explicitly hidden only in LOCAL and REMOTE.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                ipAddr.setText(stateInfo.mIp);
                reconfigLayout.setVisibility(View.GONE);
                resetconfigLayout.setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                context.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_debug_help).setVisibility(View.VISIBLE);
                context.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                reconfigLayout.setVisibility(View.GONE);
                resetconfigLayout.setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_debug_help).setVisibility(View.VISIBLE);
                context.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.GONE);
                context.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
                context.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                // Only admins get a recovery entry: OFFLINE offers reconfigLayout, while
                // NEED_BIND_AGAIN offers resetconfigLayout.
                if (isAdmin)
                    showReConfigView(reconfigLayout, handler);
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.GONE);
                context.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
                context.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                if (isAdmin)
                    showReConfigView(resetconfigLayout, handler);
                break;
        }
    }

    @Override
    public void onMyReceiver(Intent intent) {
        switch (intent.getAction()) {
            case "onThinkerSetRouterInfoResponse":
                try {
                    // The routerInfo extra is parsed as JSON. A missing key throws JSONException,
                    // which is caught and printed, so the text shown stays unchanged.
                    JSONObject json = new JSONObject(intent.getExtras()
                            .getString("routerInfo"));
                    String routerAction = json.getString("action");
                    if (routerAction.equals("GetWifiSetting")) {
                        String ssid = json.getString("ssid");
                        wifiName.setText(ssid);
                    } else if (routerAction.equals("GetWanSetting")) {
                        // The WAN mode is read from the "roto" key; a value other than dhcp,
                        // static or sta leaves netWorkSettingTv unchanged.
                        String wanType = json.getString("roto");
                        if (wanType.equals("dhcp")) {
                            netWorkSettingTv.setText(R.string.text_dyn_ip);
                        } else if (wanType.equals("static")) {
                            netWorkSettingTv.setText(R.string.text_static_ip);
                        } else if (wanType.equals("sta")) {
                            netWorkSettingTv.setText(R.string.text_sta);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "thinkerSubStateOk":
                showTemAndHum();
                break;
            case "onDevTimezoneAction":
                // The reply is read from the shared GlobalData.actInfo rather than from the
                // intent, so that field must be set before the broadcast is sent. Only GET replies
                // restart the clock.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (calculateRunnable == null) {
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    // A later GET reply, for example after returning from TimezoneAty, calls start
                    // on the same runnable with the new timezone instead of creating another one.
                    calculateRunnable.start(GlobalData.actInfo.mTimezone);
                }
        }

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // The temperature row calls startHumTemCalib with false and the humidity row with
            // true.
            case R.id.hostTem:
                startHumTemCalib(false);
                break;
            case R.id.hostHum:
                startHumTemCalib(true);
                break;
            case R.id.btn_del_home:
                delHost();
                break;
            case R.id.outside_net_setting:
                // Request code 10 pairs with the onActivityResult branch that shows a wait dialog
                // when the result code is also 10.
                context.startActivityForResult(new Intent(context, OuterWorkSettingAty.class), 10);
                break;
            case R.id.wifi_manager:
                context.startActivity(new Intent(context, WiFiManagerAty.class));
                context.overridePendingTransition(R.anim.activity_up, R.anim.fade_out);
                break;
            case R.id.host_debug_help:
                context.startActivity(new Intent(context, HostRemoteDebugAty.class));
                break;
            case R.id.hostTime:
                // Request code 84 makes onActivityResult ask for the timezone again, whatever the
                // result code is.
                context.startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            case R.id.host_updata_info:
                Intent intent = new Intent(context, FirmwareUpdataHistory.class);
                intent.putExtra("devType", detialHost.mSubType);
                context.startActivity(intent);
                break;
            case R.id.item_bell_layout:
                startChooseSongAty(true);
                break;
            case R.id.item_siren_layout:
                startChooseSongAty(false);
                break;
            case R.id.p_connect_dev:
                context.startActivity(new Intent(context, ThinketConnectDevs.class));
                break;
            case R.id.text_config_btn:
                Log.e("config", "text_config_btn: ");
                // isReConfig is set globally before ThinkerConfig starts. The devType extra is an
                // AddDevType ordinal: Thinker when the subtype indexes GlDevType.THINKER,
                // otherwise ThinkerPro.
                Intent in = new Intent();
                GlobalData.isReConfig = true;
                in.setClass(context, ThinkerConfig.class);
                if (GlDevType.values()[detialHost.mSubType] == GlDevType.THINKER) {
                    in.putExtra("devType", AddDevType.Thinker.ordinal());
                } else {
                    in.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                }
                context.startActivity(in);
                break;
            case R.id.text_reset_config_btn:
                Log.e("config", "text_reset_config_btn: ");
                Intent intent1 = new Intent(context, DevResetGuideActivity.class);
                // For any in-range mSubType, values()[mSubType].ordinal() equals mSubType itself,
                // so this passes the raw subtype.
                intent1.putExtra("mSubType", GlDevType.values()[detialHost.mSubType].ordinal());
                // Request code 1102 leads, on RESULT_OK, to the same ThinkerConfig launch as the
                // config button.
                context.startActivityForResult(intent1, 1102);
                break;
            case R.id.muti_control:
                int count = MutiCtrlUtils.getFb1List(context, false).size();
                // An empty list from getFb1List shows a toast and leaves without opening the
                // multi-control screen.
                if (count == 0) {
                    ToastUtils.show(context, R.string.text_no_muti_control_dev);
                    return;
                }
                context.startActivity(new Intent(context, MutiControlSetActivity.class));
                break;
            case R.id.rl_room:
                changeRoom();
                break;
            case R.id.rl_host_name:
                changName();
                break;
            case R.id.GSM_Model:
                context.startActivity(new Intent(context, GsmModelAty.class));
                break;
        }
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        super.setListener(listener);

        // The GSM row gets the listener for every user, before any admin check.
        context.findViewById(R.id.GSM_Model).setOnClickListener(listener);
        // A host counts as the control center when its mMd5 equals the home's mCtrlCenter. In that
        // case the connected-devices row is shown and clickable for everyone, and the
        // multi-control row for admins only.
        if (TextUtils.equals(detialHost.mMd5, home.mCtrlCenter)) {
            LinearLayout p_connect_dev = context.findViewById(R.id.p_connect_dev);
            p_connect_dev.setVisibility(View.VISIBLE);
            p_connect_dev.setOnClickListener(listener);
            // A non-admin returns here, and would also return at the next check, so none of the
            // rows below get listeners.
            if (!isAdmin)
                return;
            RelativeLayout muti_control = context.findViewById(R.id.muti_control);
            muti_control.setVisibility(View.VISIBLE);
            muti_control.setOnClickListener(listener);
        }
        if (!isAdmin)
            return;
        rlhostTem.setOnClickListener(listener);
        rlhostHum.setOnClickListener(listener);
        outsideNetSettingLayout.setOnClickListener(listener);
        wifiManageLayout.setOnClickListener(listener);
        dellLayout.setOnClickListener(listener);
        sirenLayout.setOnClickListener(listener);

        context.findViewById(R.id.hostTime).setOnClickListener(listener);
        context.findViewById(R.id.firmware_version).setOnClickListener(listener);
        context.findViewById(R.id.text_host_name).setOnClickListener(listener);
        context.findViewById(R.id.text_config_btn).setOnClickListener(listener);
        context.findViewById(R.id.text_reset_config_btn).setOnClickListener(listener);
        context.findViewById(R.id.rl_host_name).setOnClickListener(listener);
        // The listener is set here for admins even when the host is not the control center;
        // visibility is changed only in the block above, so elsewhere the row keeps its layout
        // visibility.
        context.findViewById(R.id.muti_control).setOnClickListener(listener);
        context.findViewById(R.id.host_debug_help).setOnClickListener(listener);
        context.findViewById(R.id.host_updata_info).setOnClickListener(listener);
        context.findViewById(R.id.rl_room).setOnClickListener(listener);
    }

    @Override
    public void finish() {
        super.finish();
        // Null when no timezone GET reply arrived, so no runnable was created.
        if (calculateRunnable != null) {
            calculateRunnable.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 84 is the TimezoneAty return and re-reads the timezone so the clock
        // restarts with the new value through onMyReceiver.
        if (84 == requestCode) {
            TimezoneActionInfo info = new TimezoneActionInfo(home.mHomeId,
                    detialHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(info);
        } else if (82 == resultCode && requestCode == 83) {
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(home.mHomeId, detialHost.mDeviceId);
        } else if (requestCode == 10 && resultCode == 10) {
            // The dialog's listener is the plain base implementation, so its buttons trigger
            // nothing beyond that.
            DialogUtils.showDialog(context, R.string.text_wait_and_check_light_status, DialogType.Common,
                    new OnDialogBtnClickListenerImp(), null, false,
                    R.string.text_confirm, R.string.text_cancel);
        } else if (requestCode == 1102) {
            // On RESULT_OK from the reset guide, the same isReConfig flag and devType rule as the
            // config button apply.
            if (resultCode == context.RESULT_OK) {
                Intent intent1 = new Intent(context, ThinkerConfig.class);
                GlobalData.isReConfig = true;
                if (GlDevType.values()[detialHost.mSubType] == GlDevType.THINKER) {
                    intent1.putExtra("devType", AddDevType.Thinker.ordinal());
                } else {
                    intent1.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                }
                context.startActivity(intent1);
            }
        }
    }

    /**
     * Reads from the native library's data. A null result leaves the previous text in place.
     */
    private void showTemAndHum() {
        TempAndHumInfo thinkerTempAndHum = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(home.mHomeId, detialHost.mDeviceId);
        if (thinkerTempAndHum != null) {
            humValue.setText(Float.valueOf(thinkerTempAndHum.mHumidity) + "");
            // Temperature is stored in tenths of a degree: an mTemperatureTen of 235 becomes 23.5,
            // shown as "23.5" here and "23.5°C" below.
            temValue.setText(thinkerTempAndHum.mTemperatureTen / 10.0f + "");
            // Humidity goes through Float.valueOf, so 45 prints as "45.0", then "45.0%" on this
            // row.
            humTv.setText(Float.valueOf(thinkerTempAndHum.mHumidity) + "" + "%");
            temTv.setText((thinkerTempAndHum.mTemperatureTen / 10.0f) + "" + "\u00B0C");
        }
    }

    private void startChooseSongAty(boolean isBell) {
        Bundle bundle = new Bundle();
        // bellType is true for the bell row and false for the siren row, and it travels to
        // ChooseSongAty as an extra.
        bundle.putBoolean("bellType", isBell);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ChooseSongAty.class);
        context.startActivity(intent);
    }
}
