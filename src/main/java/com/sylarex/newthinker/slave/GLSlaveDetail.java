/*
 * Shows and edits one sub-device of the current home, the one held in GlobalData.editHost, and
 * inflates only the ViewStub section that matches its type. initView loads the slave state through
 * initData and then asks the device for a fresh state. onMyReceive handles the broadcast replies
 * by calling initData again, so every init method must be safe to run more than once. Admins can
 * rename the device or its switch roads, move it to another room, delete it, or toggle a macro
 * panel's safe mode; rename and mode requests guard the wait with a posted timeout that the
 * matching reply removes. finish clears the shared panel list and broadcasts "deviceInfoChange"
 * when anything was edited.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DoorLockHistoryActivity;
import com.sylarex.newthinker.activity.SlaveHistoryActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.PanelInfoAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.view.PannelSecurityView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses handler, context and setBroadcastRegister from BaseActivity, and acts as the click listener
 * for every row wired with setOnClickListener(this).
 */
public class GLSlaveDetail extends BaseActivity {
    private final static String TAG = "GLSlaveDetail";
    private ImageView slaveIcon;
    /**
     * TextViews filled by the init methods; devState, devPower and doorIrState are shared, so
     * whichever section gets inflated assigns them.
     */
    private TextView roomName, hostName, devName, doorIrState, devState, devPower, doorDuration, devTem, devHum,
            fb1Name1, fb1Name2, fb1Name3, fb1Name4, durationA, durationB, durationC, durationD, tvTypeIo, irDuration,
            waterleakState, waterleakDuration, smokeState, smokeDuration;
    /**
     * One ViewStub per device section; a null field means that section is not inflated yet, which
     * is how each init method knows to inflate and look up views only on its first call.
     */
    private ViewStub rf315m, doorSensor, irSensor, battery, ioModel, sound, acPanel, doorLock, macroPanel, waterleakSensor,smokeSensor;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * hasChage is set by a rename, a room move or a delete and makes finish broadcast
     * deviceInfoChange; isDevDel is carried in that broadcast.
     */
    private boolean isAdmin, isDevDel, hasChage;
    /**
     * Posted for 5000 ms after a rename request; the thinkerSubSetOk and thinkerSubStateOk replies
     * remove it.
     */
    private TimeOutRunnable runnable;
    private SlaveType slaveType;
    /**
     * Latest state for editHost, reloaded on each initData call; safe-mode toggles change its
     * mMacroPanelSafeMode in place.
     */
    private SlaveStateInfo stateInfo;
    private RoomInfo devRoom;
    private List<RoomInfo> roomInfos;
    /**
     * Rows of the macro panel list, one per road; created as placeholders in initPanel and
     * overwritten on thinkerMacroPanelCheckOk.
     */
    private List<MacroPanelInfo> panelInfos;
    private PanelInfoAdapter adapter;
    /**
     * Number of panel roads; stays 4 unless the type is MACRO_KEY_1, which sets it to 1 before
     * initPanel sizes the list.
     */
    private int panelRoad = 4;
    private RecyclerView panelInfoList;
    private Switch panelSwicht;
    private LinearLayout securityView;
    private ArrayList<String> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_item_info_aty);

        // Registered before initView so the replies to the state request it sends reach
        // onMyReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("thinkerMacroPanelCheckOk");
        intentFilter.addAction("thinkerMacroPanelSetOk");
        intentFilter.addAction("onThinkerTempAndHumCalibrationResponse");
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("fromDeviceMacroPanelModeOk");
        intentFilter.addAction("fromDeviceMacroPanelModeFail");
        setBroadcastRegister(intentFilter);

        // Built before initView, because the rename path posts it and the reply handlers remove it
        // through handler.
        runnable = new TimeOutRunnable(context);
        initView();
    }

    /**
     * Timeout for a macro-panel mode change, posted for 3500 ms by modeChange. The new mode was
     * applied before any reply, so this flips the flag back, repaints without a new query and
     * shows a timeout error.
     */
    private Runnable timeOur = new Runnable() {
        @Override
        public void run() {
            stateInfo.mMacroPanelSafeMode = !stateInfo.mMacroPanelSafeMode;
            setRcStateInfo(false);
            SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.
                    text_net_out_time), false);
        }
    };

    @Override
    public void initView() {
        mItems.add(getResources().getString(R.string.text_rechristen));
        mItems.add(getResources().getString(R.string.text_delete));
        slaveIcon = findViewById(R.id.dev_icon);
        roomName = findViewById(R.id.room_name);
        hostName = findViewById(R.id.host_name);
        devName = findViewById(R.id.dev_name);
        devName.setText(GlobalData.editHost.mName);
        // Admin status gates the delete button and the room and name rows; non-admins get no
        // listeners on them, and onClick checks isAdmin again.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            Button delDev = findViewById(R.id.btn_del_dev);
            delDev.setVisibility(View.VISIBLE);
            delDev.setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
        }
        // initData must run before setCtrlDevInfo, which reads stateInfo.mHostDeviceId loaded
        // there.
        initData();
        setCtrlDevInfo();
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomName.setText(devRoom.mName);
        // Asks for a fresh state; its thinkerSubStateOk reply calls initData again to repaint with
        // current values.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
    }

    /**
     * Reloads slaveType and stateInfo for editHost and dispatches to the init method for that
     * type; the RF315M main type is checked before any sub-type. Types not listed leave the screen
     * with no section.
     */
    private void initData() {
        if (GlobalData.editHost == null) {
            return;
        }
        slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
        stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (GlobalData.editHost.mMainType == DeviceMainType.RF315M) {
            slaveIcon.setVisibility(View.GONE);
            initRf315();
        } else {
            switch (slaveType) {
                // A plain relay hides the icon and the battery row, while RELAY_BETTER shows both.
                case RELAY:
                    slaveIcon.setVisibility(View.GONE);
                    initBattery(true);
                    break;
                case RELAY_BETTER:
                    slaveIcon.setBackgroundResource(R.drawable.room_extension);
                    initBattery(false);
                    break;
                case DOORLOCK:
                case DOORLOCK_V2:
                    slaveIcon.setBackgroundResource(R.drawable.room_doorlock);
                    initDoorLock();
                    break;
                case DOOR_SENSOR:
                case SHAKE_SENSOR:
                    slaveIcon.setBackgroundResource(R.drawable.room_doorsensor);
                    initDoorSensor();
                    break;
                case MOTION_SENSOR:
                    slaveIcon.setBackgroundResource(R.drawable.room_motionsensor);
                    initIrSensor();
                    break;
                case WATER_LEAK_SENSOR:
                    slaveIcon.setBackgroundResource(R.drawable.icon_waterleak_sensor);
                    initWaterLeakSensor();
                    break;
                case SMOKE_SENSOR:
                    slaveIcon.setBackgroundResource(R.drawable.icon_smoke_sensor);
                    initSmokeSensor();
                    break;

                case FB1_1:
                case FB1_2:
                case FB1_3:
                case IO_MODULA:
                case FB1_NEUTRAL_1:
                case FB1_NEUTRAL_2:
                case FB1_NEUTRAL_3:
                case IO_MODULA_NEUTRAL:
                    slaveIcon.setBackgroundResource(R.drawable.room_fb2);
                    initIoMdel();
                    break;
                case AIR_CON_PANEL:
                    slaveIcon.setBackgroundResource(R.drawable.add_feekback_acpanel_guide);
                    initAcPanel();
                    break;
                // No break: MACRO_KEY_1 sets panelRoad to 1 and falls into the MACRO_KEY_4 case,
                // so both types share initPanel and MACRO_KEY_4 keeps the default of 4. initPanel
                // sets the icon itself.
                case MACRO_KEY_1:
                    panelRoad = 1;
                case MACRO_KEY_4:
                    initPanel();
                    break;
                case SIREN:
                    slaveIcon.setBackgroundResource(R.drawable.room_soundlightsiren);
                    initSound();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // Fresh state arrived: drop the loading HUD and any pending rename timeout, then
            // repaint.
            case "thinkerSubStateOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                initData();
                break;
            case "onThinkerTempAndHumCalibrationResponse":
            // A set or calibration reply means the device changed, so a new state check is sent
            // and the screen repaints now, and again when the check's reply arrives.
            case "thinkerSubSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                initData();
                break;

            case "thinkerMacroPanelCheckOk":
                // Copies the first panelRoad entries, so a non-empty GlobalData.panelInfoList must
                // hold at least that many; an empty list leaves the placeholders. Needs initPanel
                // to have run, since panelInfos and adapter are created there.
                if (GlobalData.panelInfoList.size() > 0) {
                    for (int i = 0; i < panelRoad; i++) {
                        panelInfos.set(i, GlobalData.panelInfoList.get(i));
                    }
                    adapter.refreshData(panelInfos);
                }
                // The sync toast shows unless the sender put needSync=false.
                if (intent.getBooleanExtra("needSync", true)) {
                    ToastUtils.show(context, R.string.text_sync_macropanel);
                }
                break;

            // No break: a failure flips the optimistically set flag back and shows a toast. It
            // then shares the success path, which dismisses the HUD, cancels the 3500 ms timeout
            // and repaints the switch without re-querying.
            case "fromDeviceMacroPanelModeFail":
                stateInfo.mMacroPanelSafeMode = !stateInfo.mMacroPanelSafeMode;
                ToastUtils.show(context, R.string.text_operate_fail);
            case "fromDeviceMacroPanelModeOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOur);
                setRcStateInfo(false);
                break;

            // A saved panel key leads to a fresh check, whose thinkerMacroPanelCheckOk reply
            // refreshes the list.
            case "thinkerMacroPanelSetOk":
                GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;

            default:
                break;
        }
    }

    /**
     * Relays report temperature in tenths of a degree, so mRelayTemperatureTen 253 shows 25.3°C.
     * Battery is in tens of percent, so mRelayBattery 7 shows 70%. A plain relay (isRelay) has no
     * battery row, so devPower is neither looked up nor written.
     */
    private void initBattery(boolean isRelay) {
        if (battery == null) {
            battery = findViewById(R.id.item_battery);
            battery.inflate();
            devState = findViewById(R.id.item_battery_online);
            if (isRelay) {
                findViewById(R.id.rl_power_battery).setVisibility(View.GONE);
            } else {
                devPower = findViewById(R.id.item_battery_power);
            }
            devTem = findViewById(R.id.item_battery_temperature);
            devHum = findViewById(R.id.item_battery_humidity);

            // Tapping either row opens calibration through startHumTemCalib.
            findViewById(R.id.rl_hum_battery).setOnClickListener(this);
            findViewById(R.id.rl_tem_battery).setOnClickListener(this);
        }
        // Offline changes only the status text; the other rows keep what they last showed.
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
            float relayTemperature = stateInfo.mRelayTemperatureTen / 10.0f;
            if (!isRelay) {
                devPower.setText(stateInfo.mRelayBattery * 10 + "%");
            }
            devTem.setText(relayTemperature + "°C");
            devHum.setText(stateInfo.mRelayHumidity + "%");
        }
    }

    /**
     * Road names and their listeners are set only on the first inflate, so later repaints leave
     * the name rows as they are. Names come from getSwitchNoteName for roads 1 to 4.
     */
    private void initIoMdel() {
        if (ioModel == null) {
            ioModel = findViewById(R.id.io_model);
            ioModel.inflate();
            fb1Name1 = findViewById(R.id.fb_a_name);
            fb1Name2 = findViewById(R.id.fb_b_name);
            fb1Name3 = findViewById(R.id.fb_c_name);
            fb1Name4 = findViewById(R.id.fb_d_name);
            durationA = findViewById(R.id.a_duration);
            durationB = findViewById(R.id.b_duration);
            durationC = findViewById(R.id.c_duration);
            durationD = findViewById(R.id.d_duration);
            devState = findViewById(R.id.item_io_online);
            tvTypeIo = findViewById(R.id.item_io_type);
            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);
            String io1 = GlobalData.soLib.roomHandle.getSwitchNoteName(
                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
            String io2 = GlobalData.soLib.roomHandle.getSwitchNoteName(
                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
            String io3 = GlobalData.soLib.roomHandle.getSwitchNoteName(
                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
            String io4 = GlobalData.soLib.roomHandle.getSwitchNoteName(
                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);
            // An empty or null name shows the no-setting text instead.
            if (TextUtils.isEmpty(io1)) {
                fb1Name1.setText(R.string.text_no_setting);
            } else {
                fb1Name1.setText(io1);
            }
            if (TextUtils.isEmpty(io2)) {
                fb1Name2.setText(R.string.text_no_setting);
            } else {
                fb1Name2.setText(io2);
            }
            if (TextUtils.isEmpty(io3)) {
                fb1Name3.setText(R.string.text_no_setting);
            } else {
                fb1Name3.setText(io3);
            }
            if (TextUtils.isEmpty(io4)) {
                fb1Name4.setText(R.string.text_no_setting);
            } else {
                fb1Name4.setText(io4);
            }
        }
        // The notify row is looked up and shown on every call, outside the first-inflate guard.
        RelativeLayout rl_notify = findViewById(R.id.rl_notify);
        rl_notify.setVisibility(View.VISIBLE);
        rl_notify.setOnClickListener(this);
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
            // mDurations indexes 0 to 3 map to roads A to D, each with its own switch flag, and
            // entries past the fourth are ignored. With no durations, all four rows show their
            // state with duration 0, which reads as just now.
            if (stateInfo.mDurations.size() > 0) {
                for (int i = 0; i < stateInfo.mDurations.size(); i++) {
                    switch (i) {
                        case 0:
                            setFbDurations(stateInfo.mDurations.get(i), durationA, stateInfo.mSwitchA, false);
                            break;
                        case 1:
                            setFbDurations(stateInfo.mDurations.get(i), durationB, stateInfo.mSwitchB, false);
                            break;
                        case 2:
                            setFbDurations(stateInfo.mDurations.get(i), durationC, stateInfo.mSwitchC, false);
                            break;
                        case 3:
                            setFbDurations(stateInfo.mDurations.get(i), durationD, stateInfo.mSwitchD, false);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                setFbDurations(0, durationA, stateInfo.mSwitchA, false);
                setFbDurations(0, durationB, stateInfo.mSwitchB, false);
                setFbDurations(0, durationC, stateInfo.mSwitchC, false);
                setFbDurations(0, durationD, stateInfo.mSwitchD, false);
            }
        }
        // Each FB1_n case sets its label and falls into the matching neutral case, whose check
        // only overrides the label for the neutral type; both then hide the rows past road n.
        // Example: FB1_2 shows text_fb_2 and hides rows c and d. IO_MODULA and its neutral variant
        // keep all four rows.
        switch (slaveType) {
            case FB1_1:
                tvTypeIo.setText(R.string.text_fb_1);
            case FB1_NEUTRAL_1:
                if (slaveType == SlaveType.FB1_NEUTRAL_1) {
                    tvTypeIo.setText(R.string.text_fb_neutral_1);
                }
                findViewById(R.id.ll_b_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_b_time).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;

            case FB1_2:
                tvTypeIo.setText(R.string.text_fb_2);
            case FB1_NEUTRAL_2:
                if (slaveType == SlaveType.FB1_NEUTRAL_2) {
                    tvTypeIo.setText(R.string.text_fb_neutral_2);
                }
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;

            case FB1_3:
                tvTypeIo.setText(R.string.text_fb_3);
            case FB1_NEUTRAL_3:
                if (slaveType == SlaveType.FB1_NEUTRAL_3) {
                    tvTypeIo.setText(R.string.text_fb_neutral_3);
                }
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;

            default:
                tvTypeIo.setText(R.string.text_io_control);
                break;
        }
    }

    /**
     * Builds "state(duration)" for a row. The state word depends on open and on isHuman, which
     * selects person wording over open/close wording, and duration is in seconds.
     */
    private void setFbDurations(int duration, TextView textView, boolean open, boolean isHuman) {
        Log.e(TAG, "setFbDurations: ");
        StringBuilder sb = new StringBuilder();

        if (open) {
            if (isHuman) {
                sb.append(getString(R.string.text_slave_status_has_person));
            } else {
                sb.append(getString(R.string.text_curtain_open));
            }
        } else {
            if (isHuman) {
                sb.append(getString(R.string.text_slave_status_no_person));
            } else {
                sb.append(getString(R.string.text_curtain_close));
            }
        }
        // Zero, which callers also pass when the device sent no duration, reads as just now.
        if (duration == 0) {
            sb.append("(");
            sb.append(getString(R.string.text_just_now));
            sb.append(")");
        } else {
            // Example: 90061 s gives day 1 (86400), hour 3661/3600 = 1, minute 61/60 = 1 and
            // second 1, so all four parts are appended. Zero days, hours or minutes are left out,
            // but seconds always appear: 3600 s gives hour 1 and second 0.
            int day = duration / (24 * 3600);
            int hour = (duration - day * (24 * 3600)) / 3600;
            int mintute = (duration - day * (24 * 3600) - hour * 3600) / 60;
            int second = (duration - day * (24 * 3600) - hour * 3600 - mintute * 60);
            sb.append("(");
            if (day != 0) {
                sb.append(day);
                sb.append(getString(R.string.text_day));
            }
            if (hour != 0) {
                sb.append(hour);
                sb.append(getString(R.string.text_hour));
            }
            if (mintute != 0) {
                sb.append(mintute);
                sb.append(getString(R.string.text_minute));
            }
            sb.append(second);
            sb.append(getString(R.string.text_second));
            sb.append(")");
        }
        textView.setText(sb.toString());
    }

    /**
     * Builds the macro panel list with one CLEAN placeholder per road, numbered from 1, because
     * real key data arrives only with thinkerMacroPanelCheckOk. PannelSecurityView is told to draw
     * panelRoad keys.
     */
    private void initPanel() {
        if (macroPanel == null) {
            slaveIcon.setBackgroundResource(R.drawable.room_macropane);
            macroPanel = (ViewStub) findViewById(R.id.item_macropanel);
            macroPanel.inflate();
            panelSwicht = findViewById(R.id.pannl_swicht_btn);
            securityView = findViewById(R.id.ll_security_icon);
            panelInfoList = findViewById(R.id.pannel_info);
            PannelSecurityView view = findViewById(R.id.security_icon);
            view.setImgAndRoad((byte) panelRoad);
            panelInfos = new ArrayList<>();
            for (int i = 0; i < panelRoad; i++) {
                MacroPanelInfo info = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
                panelInfos.add(info);
            }
            adapter = new PanelInfoAdapter(context, panelInfos, true);
            panelInfoList.setLayoutManager(new LinearLayoutManager(context));
            VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(2);
            panelInfoList.addItemDecoration(decoration);
            panelInfoList.setAdapter(adapter);

            TextView panelName = findViewById(R.id.item_macropanel_type);

            if (slaveType == SlaveType.MACRO_KEY_1) {
                panelName.setText(R.string.text_slave_type_macro_panel_1);
            } else {
                panelName.setText(R.string.text_slave_type_macro_panel_4);
            }
            panelSwicht.setOnClickListener(this);
            // Tapping a road opens the key setup screen, for admins only; position is the 0-based
            // row, while the placeholders number roads from 1.
            panelInfoList.addOnItemTouchListener(new RecyclerItemClickListener(context, panelInfoList, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!isAdmin) {
                        return;
                    }
                    Intent intent = new Intent(context, SetMacroKeyChooseAty.class);
                    intent.putExtra("road", position);
                    startActivity(intent);
                }
            }));
        }
        // Passing true requests the key list from the device when the panel is not in safe mode.
        setRcStateInfo(true);
    }

    /**
     * Makes the switch and the visible views match stateInfo.mMacroPanelSafeMode: safe mode shows
     * the security icon and hides the key list. Only getInfo = true sends a key-list check, and
     * only when safe mode is off; the timeout, the mode replies and modeChange pass false to
     * repaint only.
     */
    private void setRcStateInfo(boolean getInfo) {
        panelSwicht.setChecked(stateInfo.mMacroPanelSafeMode);
        if (stateInfo.mMacroPanelSafeMode) {
            securityView.setVisibility(View.VISIBLE);
            panelInfoList.setVisibility(View.GONE);
        } else {
            securityView.setVisibility(View.GONE);
            panelInfoList.setVisibility(View.VISIBLE);
            if (!getInfo) {
                return;
            }
            GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
    }

    /**
     * RF315M devices get only a type label and the history row; no state is shown.
     */
    private void initRf315() {
        if (rf315m == null) {
            rf315m = (ViewStub) findViewById(R.id.item_rf315m);
            rf315m.inflate();
            TextView panelName = findViewById(R.id.item_macropanel_type);
            panelName.setText(R.string.text_other_dev);
            RelativeLayout notify = findViewById(R.id.rl_history);
            notify.setVisibility(View.VISIBLE);
            notify.setOnClickListener(this);
        }
    }

    /**
     * Shared by door and shake sensors, both labelled as a door sensor. Sensor battery is in
     * fifths, so mSensorBattery 4 shows 80%. mSensorState true reads as open, and the first
     * mDurations entry (or 0 when there is none) gives how long that state has lasted.
     */
    private void initDoorSensor() {
        if (doorSensor == null) {
            doorSensor = (ViewStub) findViewById(R.id.item_doorsensor);
            doorSensor.inflate();
            devState = (TextView) findViewById(R.id.item_doorsensor_online);
            doorDuration = (TextView) findViewById(R.id.text_duration);
            doorIrState = (TextView) findViewById(R.id.item_doorsensor_status);
            devPower = (TextView) findViewById(R.id.item_doorsensor_power);
            TextView panelName = findViewById(R.id.item_doorsensor_type);
            panelName.setText(R.string.text_slave_type_door_sensor);
            RelativeLayout notify = findViewById(R.id.rl_notify);
            notify.setVisibility(View.VISIBLE);
            notify.setOnClickListener(this);

            RelativeLayout history = findViewById(R.id.rl_history);
            history.setVisibility(View.VISIBLE);
            history.setOnClickListener(this);
        }
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
            devPower.setText(stateInfo.mSensorBattery * 20 + "%");
            if (stateInfo.mSensorState) {
                doorIrState.setText(R.string.text_door_open);
            } else {
                doorIrState.setText(R.string.text_door_close);
            }
            if (stateInfo.mDurations.size() > 0) {
                setFbDurations(stateInfo.mDurations.get(0), doorDuration, stateInfo.mSensorState, false);
            } else {
                setFbDurations(0, doorDuration, stateInfo.mSensorState, false);
            }
        }
    }


    /**
     * Follows the same steps as the door sensor, but mSensorState means a person is present, and
     * setFbDurations gets isHuman true for the matching wording.
     */
    private void initIrSensor() {
        if (irSensor == null) {
            irSensor = (ViewStub) findViewById(R.id.item_irsensor);
            irSensor.inflate();
            devState = (TextView) findViewById(R.id.item_irsensor_online);
            irDuration = (TextView) findViewById(R.id.text_ir_duration);
            devPower = (TextView) findViewById(R.id.item_irsensor_power);
            doorIrState = (TextView) findViewById(R.id.item_irsensor_status);
            TextView panelName = findViewById(R.id.item_irsensor_type);
            panelName.setText(R.string.text_slave_type_ir_sensor);
            RelativeLayout notify = findViewById(R.id.rl_notify);
            notify.setVisibility(View.VISIBLE);
            notify.setOnClickListener(this);

            RelativeLayout history = findViewById(R.id.rl_history);
            history.setVisibility(View.VISIBLE);
            history.setOnClickListener(this);
        }
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
            devPower.setText(stateInfo.mSensorBattery * 20 + "%");
            if (stateInfo.mSensorState) {
                doorIrState.setText(R.string.text_slave_status_has_person);
            } else {
                doorIrState.setText(R.string.text_slave_status_no_person);
            }
            if (stateInfo.mDurations.size() > 0) {
                setFbDurations(stateInfo.mDurations.get(0), irDuration, stateInfo.mSensorState, true);
            } else {
                setFbDurations(0, irDuration, stateInfo.mSensorState, true);
            }
        }
    }

    /**
     * A siren shows only its online state; its bell and siren rows open ChooseSongAty with
     * bellType true or false.
     */
    private void initSound() {
        if (sound == null) {
            sound = (ViewStub) findViewById(R.id.item_sound);
            sound.inflate();
            TextView panelName = findViewById(R.id.item_sound_type);
            panelName.setText(R.string.text_slave_type_sound);
            devState = (TextView) findViewById(R.id.item_sound_online);

            findViewById(R.id.item_bell_layout).setOnClickListener(this);
            findViewById(R.id.item_siren_layout).setOnClickListener(this);
        }
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
        }
    }

    /**
     * The air-conditioner panel shows only its type and online state.
     */
    private void initAcPanel() {
        if (acPanel == null) {
            acPanel = (ViewStub) findViewById(R.id.ac_panel);
            acPanel.inflate();
            TextView panelName = findViewById(R.id.item_ac_panel_type);
            panelName.setText(R.string.text_slave_type_acpanel);
            devState = (TextView) findViewById(R.id.item_ac_panel_online);
        }
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
        }
    }

    /**
     * mDoorLockBattery is shown as the raw number, with no scaling or percent sign. Both lock
     * types share this section, and onClick picks the history screen by type.
     */
    private void initDoorLock() {
        if (doorLock == null) {
            doorLock = (ViewStub) findViewById(R.id.item_lock);
            doorLock.inflate();
            devState = (TextView) findViewById(R.id.item_lock_online);
            devPower = (TextView) findViewById(R.id.item_lock_power);
            RelativeLayout history = findViewById(R.id.rl_history);
            history.setVisibility(View.VISIBLE);
            history.setOnClickListener(this);
        }
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
            devPower.setText(stateInfo.mDoorLockBattery + "");
        }
    }

    /**
     * Unlike the other sensors, a NEED_BIND_AGAIN state gets its own text. Battery and smoke state
     * are written only when the device is neither offline nor in that state.
     */
    private void initSmokeSensor() {

        if (smokeSensor == null) {
            smokeSensor = (ViewStub) findViewById(R.id.item_smokesensor);
            smokeSensor.inflate();
            devState = findViewById(R.id.item_smokesensor_online);
            smokeDuration = findViewById(R.id.text_duration);
            smokeState = findViewById(R.id.item_smokesensor_status);
            devPower = findViewById(R.id.item_smokesensor_power);
            TextView panelName = findViewById(R.id.item_smokesensor_type);
            panelName.setText(R.string.text_slave_type_smoke_sensor);
            RelativeLayout history = findViewById(R.id.rl_history);
            history.setVisibility(View.VISIBLE);
            history.setOnClickListener(this);
        }
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else if (stateInfo.mOnline == DevConnectState.NEED_BIND_AGAIN) {
            devState.setText(R.string.text_need_bind_host_again);
        } else {
            devState.setText(R.string.connstus_connected);
            devPower.setText(stateInfo.mSensorBattery * 20 + "%");
            if (stateInfo.mSensorState) {
                smokeState.setText(R.string.text_slave_status_has_smoke);
            } else {
                smokeState.setText(R.string.text_slave_status_no_smoke);
            }
        }
    }

    /**
     * Views are looked up by the door-sensor ids inside the water-leak section. Battery is shown
     * in fifths like the other sensors, and mSensorState true means water is detected.
     */
    private void initWaterLeakSensor() {

        if (waterleakSensor == null) {
            waterleakSensor = (ViewStub) findViewById(R.id.item_waterleaksensor);
            waterleakSensor.inflate();
            devState = findViewById(R.id.item_doorsensor_online);
            waterleakDuration = findViewById(R.id.text_duration);
            waterleakState = findViewById(R.id.item_doorsensor_status);
            devPower = findViewById(R.id.item_doorsensor_power);
            TextView panelName = findViewById(R.id.item_doorsensor_type);
            panelName.setText(R.string.text_slave_type_waterleak_sensor);
            RelativeLayout history = findViewById(R.id.rl_history);
            history.setVisibility(View.VISIBLE);
            history.setOnClickListener(this);
        }
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
            devPower.setText(stateInfo.mSensorBattery * 20 + "%");
            if (stateInfo.mSensorState) {
                waterleakState.setText(R.string.text_slave_status_has_waterleak);
            } else {
                waterleakState.setText(R.string.text_slave_status_no_waterleak);
            }
        }
    }

    /**
     * Names the host this slave belongs to by matching stateInfo.mHostDeviceId in the home's
     * device list; the first match wins, and with no match hostName keeps its layout text.
     */
    private void setCtrlDevInfo() {
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (deviceInfo.mDeviceId == stateInfo.mHostDeviceId) {
                hostName.setText(deviceInfo.mName);
                break;
            }
        }
    }

    /**
     * Rename dialog for either the device (io false) or one switch road (io true, road 1 to 4,
     * with textView showing that road).
     */
    private void initDialog(String name, final boolean io, final byte road, final TextView textView) {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name,
                name, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editString = customBuilder.getEditString();
                // String.getBytes() uses the platform charset, UTF-8 on Android, so the 24-byte
                // limit allows 24 ASCII characters but only 8 three-byte characters.
                if (TextUtils.isEmpty(editString)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                } else if (editString.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                } else {
                    // The full note list is sent every time. Renaming a road replaces only entry
                    // road-1, an out-of-range road leaves the list as it is, and renaming the
                    // device sends the notes unchanged.
                    ArrayList<String> notes = GlobalData.soLib.roomHandle.
                            getSwitchNoteList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    if (io) {
                        textView.setText(editString);
                        if (road > 0 && road <= notes.size()) {
                            notes.set(road - 1, editString);
                        }
                    } else {
                        // Only a device rename sets hasChage; a road rename changes only the shown
                        // text and the sent notes.
                        hasChage = true;
                        GlobalData.editHost.mName = editString;
                        devName.setText(editString);
                    }
                    // SubDevInfo always carries editHost.mName, so a road rename resends the
                    // current device name.
                    SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                            0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, notes, GlobalData.editHost.mMd5);
                    GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                    // The 5000 ms timeout is removed by the thinkerSubSetOk or thinkerSubStateOk
                    // reply; super.onClick is reached only here, after valid input.
                    handler.postDelayed(runnable, 5000);
                    SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                    super.onClick(dialog, which);
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                // Deleting needs the device reachable: the rc state for this device id is checked,
                // and an offline result stops with a toast.
                if (GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mOnline
                        == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_host_offline);
                    return;
                }
                deleteDialog(R.string.text_delete_this_device, false, false);
                break;
            case R.id.rl_tem_battery:
                // The humidity and temperature rows open the same calibration screen, told apart
                // by the humiture extra.
                startHumTemCalib(false);
                break;
            case R.id.rl_hum_battery:
                startHumTemCalib(true);
                break;

            case R.id.ll_a_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(fb1Name1.getText().toString(), true, (byte) 1, fb1Name1);
                break;

            case R.id.ll_b_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(fb1Name2.getText().toString(), true, (byte) 2, fb1Name2);
                break;

            case R.id.ll_c_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(fb1Name3.getText().toString(), true, (byte) 3, fb1Name3);
                break;

            case R.id.ll_d_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(fb1Name4.getText().toString(), true, (byte) 4, fb1Name4);
                break;

            case R.id.rl_dev_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(GlobalData.editHost.mName, false, (byte) 0, null);
                break;

            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                // The room list is loaded once and cached. When GatherUtil.needDefaultRoom says
                // so, a default room with id 0 is put first so it can be chosen.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, defaultRoom);
                    }
                }
                // With one room or none there is nowhere to move the device, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(
                        context, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo t, int position) {
                        holder.setText(R.id.item_name, t.mName);
                        // The check mark follows devRoom, the room the device is in now.
                        if (t.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // The move is sent at once with roomDeviceSet; no HUD or timeout waits for
                        // a reply.
                        devRoom = roomInfos.get(position);
                        roomName.setText(devRoom.mName);
                        GlobalData.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);

                    }
                }).show();
                break;

            case R.id.item_bell_layout:
                startChooseSongAty(true);
                break;

            case R.id.item_siren_layout:
                startChooseSongAty(false);
                break;

            case R.id.rl_notify:
                startActivity(new Intent(context, SlaveNotificationSetActivity.class));
                break;

            case R.id.rl_history:
                // DOORLOCK_V2 has its own history screen; every other type with a history row uses
                // SlaveHistoryActivity.
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DOORLOCK_V2) {
                    startActivity(new Intent(context, DoorLockHistoryActivity.class));
                }else
                    startActivity(new Intent(context, SlaveHistoryActivity.class));
                break;
            case R.id.pannl_swicht_btn:
                // The Switch has already toggled when the click arrives, so isChecked is the
                // requested mode. Moving from normal mode to safe mode asks for confirmation
                // first; leaving safe mode applies at once.
                if (!stateInfo.mMacroPanelSafeMode) {
                    deleteDialog(R.string.text_panel_switch_mode_change_tip, true, panelSwicht.isChecked());
                    return;
                }
                modeChange(panelSwicht.isChecked());
                break;
        }
    }

    /**
     * Applies the new mode locally before the device confirms, then waits.
     * fromDeviceMacroPanelModeOk/Fail or the 3500 ms timeOur end the wait, and the fail and
     * timeout paths flip the flag back.
     */
    private void modeChange(boolean open) {
        stateInfo.mMacroPanelSafeMode = open;
        setRcStateInfo(false);
        GlobalData.soLib.slaveHandle.toDeviceMacroPanelMode(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, stateInfo.mMacroPanelSafeMode);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
        handler.postDelayed(timeOur, 3500);
    }

    /**
     * One confirm dialog serves both a delete (modeChange false) and a safe-mode change
     * (modeChange true, with open as the requested mode).
     */
    private void deleteDialog(int tip, final boolean modeChange, final boolean open) {
        DialogUtils.showDialog(context, tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                if (modeChange) {
                    modeChange(open);
                } else {
                    // A delete sends an empty note list and does not wait for a reply. It
                    // broadcasts devicedelete, marks both the change and the deletion, and closes,
                    // so finish broadcasts deviceInfoChange with isDevDel true.
                    SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                            0, 0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<String>(), GlobalData.editHost.mMd5);
                    GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, ActionFullType.DELETE, subDevInfo);
                    sendBroadcast(new Intent("devicedelete"));
                    hasChage = true;
                    isDevDel = true;
                    finish();
                }
            }
        }, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                if (modeChange) {
                    // Cancelling a mode change puts the Switch back, since it toggled before the
                    // dialog opened; stateInfo was not changed.
                    panelSwicht.setChecked(!open);
                }
            }
        }, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Opens HumitureCalibrationAty with request code 83; onActivityResult re-checks the state only
     * when that screen returns result code 82.
     */
    private void startHumTemCalib(boolean hum) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("slaveType", true);
        bundle.putString("slave", "slave");
        bundle.putBoolean("humiture", hum);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, HumitureCalibrationAty.class);
        startActivityForResult(intent, 83);
    }

    private void startChooseSongAty(boolean bell) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", bell);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ChooseSongAty.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancel, leaves the screen as it is.
        if (82 == resultCode && requestCode == 83) {
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // GlobalData.panelInfoList is shared, so it is emptied when this screen closes rather than
        // left holding this panel's keys.
        if (GlobalData.panelInfoList != null) {
            GlobalData.panelInfoList.clear();
        }
        // Listeners are told only when a rename, room move or delete happened.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
    }
}
