/*
 * Runs the detail screen for a Thinker Mini host device: it binds the screen's views, fills them
 * from the device state held in GlobalData.soLib, and reacts to clicks, broadcasts and activity
 * results. The constructor must run before the other methods, because every view field is looked
 * up there. showDevInfo requests the device timezone, and the reply comes back later as a
 * broadcast that onMyReceiver turns into a running clock. The click listener that setListener
 * attaches leads to onViewClick, which opens other screens; onActivityResult handles their
 * results, and finish stops the clock runnable.
 */
package com.sylarex.newthinker.devinfo.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DevResetGuideActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.debug.HostRemoteDebugAty;
import com.sylarex.newthinker.devinfo.TimezoneAty;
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

/**
 * Sets up the screen itself but relies on the parent helper for shared views and state, such as
 * hostName, hostType, hostIcon and isAdmin, and for the rename, room, calibration and
 * reconfiguration actions.
 */
public class ThinkerMiniDetialHelper extends HostDetialAbstractHelper {

    private TextView ipAddr;
    private TextView macAddr;
    private TextView time;
    private TextView version;
    private TextView humValue;
    private TextView temValue;
    private TextView temTv;
    private TextView humTv;
    private RelativeLayout rlhostTem;
    private RelativeLayout rlhostHum;
    private TextView devState;
    /**
     * Refreshed on each showDevInfo call; its mState picks which rows and buttons are visible.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Supplied by the owning activity and passed on to the clock runnable and to the
     * reconfiguration view, so their updates go through the caller's handler.
     */
    private Handler handler;
    /**
     * Created lazily on the first timezone GET reply and reused afterwards, so repeated replies
     * restart one clock rather than stacking several.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;
    private RelativeLayout reconfigLayout;
    private RelativeLayout resetconfigLayout;

    /**
     * The view IDs must exist in the activity's layout; a missing ID leaves a null field, which
     * fails later when it is used.
     */
    public ThinkerMiniDetialHelper(SuperBaseActivity context, DeviceInfo detialHost, HomeInfo home, Handler handler) {
        super(context, detialHost, home);
        this.ipAddr = (TextView) context.findViewById(R.id.ip_show);
        this.macAddr = (TextView) context.findViewById(R.id.mac_show);
        this.time = (TextView) context.findViewById(R.id.time);
        this.version = (TextView) context.findViewById(R.id.version);
        this.humValue = (TextView) context.findViewById(R.id.text_hum);
        this.temValue = (TextView) context.findViewById(R.id.text_tem);
        this.temTv = (TextView) context.findViewById(R.id.tem);
        this.humTv = (TextView) context.findViewById(R.id.hum);
        this.rlhostTem = (RelativeLayout) context.findViewById(R.id.hostTem);
        this.rlhostHum = (RelativeLayout) context.findViewById(R.id.hostHum);
        this.devState = (TextView) context.findViewById(R.id.text_online);
        this.reconfigLayout = (RelativeLayout) context.findViewById(R.id.rl_re_config);
        this.resetconfigLayout = (RelativeLayout) context.findViewById(R.id.rl_reset_config);
        // The temperature and humidity rows are always shown for this device type, whatever its
        // connection state.
        rlhostTem.setVisibility(View.VISIBLE);
        rlhostHum.setVisibility(View.VISIBLE);
        context.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
        this.hostType.setText(R.string.thinker_mini);
        this.hostIcon.setBackgroundResource(R.drawable.icon_thinker_mini);
        this.handler = handler;
    }

    /**
     * Deletes only after the user confirms: the positive button sends a request that detaches this
     * device from the current home.
     */
    @Override
    public void delHost() {
        DialogUtils.showDialog(context, R.string.text_delete_host_tip, DialogType.WarningDialog, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Sends an asynchronous request; the screen itself is not changed here.
                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(home.mHomeId, detialHost.mDeviceId);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * onMyReceiver acts on only two of these actions, timezone and sub-state; the other two are
     * matched by the filter but fall through its switch without effect.
     */
    @Override
    public IntentFilter getBroadcastFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneAction");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("onThinkerTempAndHumCalibrationResponse");
        return filter;
    }

    /**
     * Fills in the name, sensor values, version and MAC, then adjusts row visibility by state. The
     * timezone row is filled later, from the broadcast reply.
     */
    @Override
    public void showDevInfo() {
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(home.mHomeId, detialHost.mDeviceId);
        hostName.setText(detialHost.mName);
        // A GET action with zero timezone arguments asks the device for its current timezone; the
        // answer arrives as the "onDevTimezoneAction" broadcast.
        TimezoneActionInfo info = new TimezoneActionInfo(home.mHomeId, detialHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(info);
        showTemAndHum();
        version.setText(stateInfo.mCurVer);
        macAddr.setText(stateInfo.mMac);
        // LOCAL shows every info row, including the IP. REMOTE hides the MAC and IP rows. OFFLINE
        // and NEED_BIND_AGAIN hide all four rows and, for admins only, show either the reconfigure
        // or the reset layout.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                ipAddr.setText(stateInfo.mIp);
                reconfigLayout.setVisibility(View.GONE);
                resetconfigLayout.setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                context.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                context.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                reconfigLayout.setVisibility(View.GONE);
                resetconfigLayout.setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                context.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.GONE);
                context.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                // Non-admins get no recovery option, so an offline device just shows its state
                // text.
                if (isAdmin) {
                    showReConfigView(reconfigLayout, handler);
                }
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.GONE);
                context.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                if (isAdmin) {
                    showReConfigView(resetconfigLayout, handler);
                }
                break;
        }
    }

    /**
     * Reads the timezone reply from the global GlobalData.actInfo rather than from the intent, so
     * it depends on that field being set before the broadcast.
     */
    @Override
    public void onMyReceiver(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                showTemAndHum();
                break;
            case "onDevTimezoneAction":
                // Replies to SET or other timezone actions are ignored here; only a GET reply
                // starts or restarts the clock.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (calculateRunnable == null) {
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    calculateRunnable.start(GlobalData.actInfo.mTimezone);
                }
            default:
                break;
        }
    }

    /**
     * Routes clicks by view ID. IDs without a matching case are ignored, so a new clickable row
     * needs a case here as well as a listener in setListener.
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.hostTem:
                startHumTemCalib(false);
                break;
            case R.id.hostHum:
                startHumTemCalib(true);
                break;
            case R.id.hostTime:
                // Request code 84 tells onActivityResult to fetch the timezone again when the
                // picker returns.
                context.startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            case R.id.item_bell_layout:
                startChooseSongAty(true);
                break;
            case R.id.btn_del_home:
                delHost();
                break;
            case R.id.item_siren_layout:
                startChooseSongAty(false);
                break;
            case R.id.text_config_btn: {
                Intent intent = new Intent();
                intent.setClass(context, SocketConfig.class);
                // Passes the enum ordinal rather than the enum, so the receiving screen must read
                // it as an int.
                intent.putExtra("devType", AddDevType.ThinkerMini.ordinal());
                context.startActivity(intent);
            }
            break;
            case R.id.text_reset_config_btn: {
                Intent intent = new Intent(context, DevResetGuideActivity.class);
                // values()[mSubType].ordinal() gives back mSubType itself. An mSubType outside the
                // GlDevType range throws ArrayIndexOutOfBoundsException.
                intent.putExtra("mSubType", GlDevType.values()[detialHost.mSubType].ordinal());
                context.startActivityForResult(intent, 1102);
            }
            break;
            case R.id.muti_control:
                // The multi-control screen opens only when the list is not empty; otherwise a
                // toast explains that no device is available.
                if (MutiCtrlUtils.getFb1List(context, false).size() == 0) {
                    ToastUtils.show(context, R.string.text_no_muti_control_dev);
                } else {
                    context.startActivity(new Intent(context, MutiControlSetActivity.class));
                }
                break;
            case R.id.rl_host_name:
                changName();
                break;
            case R.id.host_debug_help:
                context.startActivity(new Intent(context, HostRemoteDebugAty.class));
                break;
            case R.id.rl_room:
                changeRoom();
                break;
        }
    }

    /**
     * Attaches the listener to every interactive row. Apart from what the parent sets up,
     * non-admins get no click handling and the bell, siren and multi-control rows stay hidden.
     */
    @Override
    public void setListener(View.OnClickListener listener) {
        super.setListener(listener);
        if (!isAdmin) {
            return;
        }
        // The multi-control row appears only when this device's mMd5 matches the home's control
        // center. TextUtils.equals also counts two nulls as equal.
        if (TextUtils.equals(detialHost.mMd5, home.mCtrlCenter)) {
            RelativeLayout mutiControl = (RelativeLayout) context.findViewById(R.id.muti_control);
            mutiControl.setVisibility(View.VISIBLE);
            mutiControl.setOnClickListener(listener);
        }
        RelativeLayout itemBellLayout = (RelativeLayout) context.findViewById(R.id.item_bell_layout);
        RelativeLayout itemSirenLayout = (RelativeLayout) context.findViewById(R.id.item_siren_layout);
        itemBellLayout.setVisibility(View.VISIBLE);
        itemSirenLayout.setVisibility(View.VISIBLE);
        itemBellLayout.setOnClickListener(listener);
        itemSirenLayout.setOnClickListener(listener);
        rlhostTem.setOnClickListener(listener);
        rlhostHum.setOnClickListener(listener);
        context.findViewById(R.id.hostTime).setOnClickListener(listener);
        context.findViewById(R.id.firmware_version).setOnClickListener(listener);
        context.findViewById(R.id.text_host_name).setOnClickListener(listener);
        context.findViewById(R.id.text_config_btn).setOnClickListener(listener);
        context.findViewById(R.id.text_reset_config_btn).setOnClickListener(listener);
        context.findViewById(R.id.hostTem).setOnClickListener(listener);
        context.findViewById(R.id.hostHum).setOnClickListener(listener);
        context.findViewById(R.id.rl_host_name).setOnClickListener(listener);
        context.findViewById(R.id.muti_control).setOnClickListener(listener);
        context.findViewById(R.id.rl_room).setOnClickListener(listener);
    }

    /**
     * Stopping the clock keeps it from posting updates to the time view after the screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        if (calculateRunnable != null) {
            calculateRunnable.stop();
        }
    }

    /**
     * Request 84 refreshes the timezone whatever the result code. Request 83 with result code 82
     * asks for a fresh state check. Request 1102 with RESULT_OK opens the configuration flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (84 == requestCode) {
            TimezoneActionInfo info = new TimezoneActionInfo(home.mHomeId, detialHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(info);
        } else if (82 == resultCode) {
            if (requestCode == 83) {
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(
                        home.mHomeId, detialHost.mDeviceId
                );
            }
        }
        // Checked separately from the chain above, so a reset-guide return is handled even though
        // 1102 also reaches the else-if.
        if (requestCode == 1102) {
            if (resultCode == context.RESULT_OK) {
                Intent intent2 = new Intent(context, SocketConfig.class);
                intent2.putExtra("devType", AddDevType.ThinkerMini.ordinal());
                context.startActivity(intent2);
            }
        }
    }

    /**
     * Does nothing when the library returns null, leaving the previous values on screen.
     */
    private void showTemAndHum() {
        TempAndHumInfo thinkerTempAndHum = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(home.mHomeId, detialHost.mDeviceId);
        if (thinkerTempAndHum != null) {
            // The value is cast to float before being turned into a string, so a humidity of 45
            // shows as "45.0".
            humValue.setText((float) thinkerTempAndHum.mHumidity + "");
            // temperature is reported in tenths of a degree
            temValue.setText((thinkerTempAndHum.mTemperatureTen / 10.0F) + "");
            humTv.setText((float) thinkerTempAndHum.mHumidity + "%");
            // For example, mTemperatureTen 235 gives 235 / 10.0F = 23.5, shown as "23.5°C".
            temTv.setText((thinkerTempAndHum.mTemperatureTen / 10.0F) + "°C");
        }
    }

    /**
     * true opens the song picker in bell mode and false in siren mode, through the "bellType"
     * extra.
     */
    private void startChooseSongAty(boolean isBell) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", isBell);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ChooseSongAty.class);
        context.startActivity(intent);
    }
}
