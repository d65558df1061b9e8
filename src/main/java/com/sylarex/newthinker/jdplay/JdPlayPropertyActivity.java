/*
 * Shows and edits the settings of one speaker-type device that is held in GlobalData.editHost.
 * setupView fills the name and room from local data, then asks the device presenter for live info.
 * A successful reply sets the online state and version rows, and when the device is online it
 * starts the alarm presenter, whose load callback sorts alarms into power-on, power-off and other
 * lists for the two timer rows. Alarm edits, returns from the timer screen and pull-to-refresh all
 * reload alarms through a new presenter. Rename, room and delete changes go to the home's room
 * handle, and finish reports them by broadcast.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;
import com.judian.support.jdplay.sdk.JdDeviceDetailsContract;
import com.judian.support.jdplay.sdk.JdDeviceDetailsPresenter;
import com.judian.support.jdplay.sdk.manager.DeviceUpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both the alarm presenter and the device-details presenter (through an
 * anonymous view), as the swipe-refresh listener and as the callback for the shared device update
 * manager.
 */
public class JdPlayPropertyActivity extends BaseActivity implements JdAlarmContract.View, SwipeRefreshLayout.OnRefreshListener, DeviceUpdateManager.UpdateCallBack {
    private static final String TAG = "BgmSpeakerDetailActivit";
    private TextView nameTv;
    private TextView roomTv;
    private TextView onlineStatusTv;
    private TextView firmwareVerTv;
    private TextView osVerTv;
    private TextView devVerTv;
    private TextView poweronTimeTv;
    private TextView poweroffTimeTv;
    /**
     * Set by rename, room change or delete; finish checks it to decide whether to send the change
     * broadcast.
     */
    private boolean hasChage = false;
    private boolean isAdmin = false;
    /**
     * Only the confirmed delete sets this; finish passes it to listeners so they can tell a
     * removal from an edit.
     */
    private boolean isDevDel = false;
    /**
     * Room shown in roomTv; the room picker uses its mRoomId to mark the current entry and
     * replaces it when another room is chosen.
     */
    private RoomInfo devRoom;
    /**
     * Loaded on the first room-picker click and kept for the rest of the activity, including any
     * default room added in front.
     */
    private List<RoomInfo> roomInfos;
    private RelativeLayout firmwareVerLayout;
    private RelativeLayout osVerLayout;
    private RelativeLayout devVerLayout;
    private RelativeLayout checkUpdateLayout;//检查升级
    private RelativeLayout playModeSwitchLayout;//播放模式
    private RelativeLayout bluetoothSettingLayout;//蓝牙设置
    private RelativeLayout ledSettingLayout;//灯光设置
    private RelativeLayout alarmSettingLayout;//闹钟设置
    private RelativeLayout timeStartLayout;//定时开机
    private RelativeLayout timeShutdownLayout;//定时关机
    private JdAlarmContract.Presenter mAlarmPresenter;
    private SwipeRefreshLayout refreshLayout;
    private JdDeviceDetailsPresenter jdDeviceDetailsPresenter;
    /**
     * Kept so the rename dialog's button handler can read the edited text back from the same
     * builder.
     */
    private CustomAlertDialog.Builder customBuilder;

    /**
     * Derived from the device info reply; getOnlineStatus() == 1 counts as online, anything else
     * as offline.
     */
    private boolean isOnLine = false;
    /**
     * Both request codes go to the timer screen; onActivityResult does not tell them apart and
     * reloads all alarms on RESULT_OK.
     */
    private static final int REQUEST_SET_ALARM_POWER_ON = 1101;
    private static final int REQUEST_SET_ALARM_POWER_OFF = 1102;
    /**
     * Alarms of type 2; only the first entry is shown in the power-on row.
     */
    private List<AlarmEntity> mPowerOnAlarms = new ArrayList<>();

    /**
     * Alarms of type 3; only the first entry is shown in the power-off row.
     */
    private List<AlarmEntity> mPowerOffAlarms = new ArrayList<>();

    /**
     * Alarms of any type other than 2 or 3; filled on each reload but not shown on this screen.
     */
    private List<AlarmEntity> mNomalAlarms = new ArrayList<>();

    /**
     * Full result of the last alarm load, copied in before filtering rebuilds the three typed
     * lists.
     */
    private List<AlarmEntity> mAllAlarms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgm_speaker_detail);
        // Read once at creation; setupView and onClick use it to decide which rows respond and
        // which show a no-authority toast.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
        setupView();

    }

    @Override
    protected void onDestroy() {
        // Clears the callback that setupView registered on the singleton, so update events stop
        // reaching this activity after it is destroyed.
        DeviceUpdateManager.getInstance().setUpdateCallBack(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        nameTv = (TextView) findViewById(R.id.text_host_name);
        roomTv = (TextView) findViewById(R.id.room_name);//房间
        onlineStatusTv = (TextView) findViewById(R.id.text_online);
        firmwareVerTv = (TextView) findViewById(R.id.firmware_version);
        osVerTv = (TextView) findViewById(R.id.os_version_show);
        devVerTv = (TextView) findViewById(R.id.dev_version_show);
        poweronTimeTv = (TextView) findViewById(R.id.power_on_time);
        poweroffTimeTv = (TextView) findViewById(R.id.power_off_time);
        firmwareVerLayout = (RelativeLayout) findViewById(R.id.rl_firmware_version);
        osVerLayout = (RelativeLayout) findViewById(R.id.rl_os_version);
        devVerLayout = (RelativeLayout) findViewById(R.id.rl_device_version);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.device_upgrade);
        playModeSwitchLayout = (RelativeLayout) findViewById(R.id.play_mode_switch);
        bluetoothSettingLayout = (RelativeLayout) findViewById(R.id.bluetooth_setting);
        ledSettingLayout = (RelativeLayout) findViewById(R.id.led_setting);
        alarmSettingLayout = (RelativeLayout) findViewById(R.id.alarm_setting);
        timeStartLayout = (RelativeLayout) findViewById(R.id.timing_start);
        timeShutdownLayout = (RelativeLayout) findViewById(R.id.timing_shut_down);
    }

    /**
     * Must run after initView, since it writes into the views found there and fires the first
     * device info request.
     */
    private void setupView() {
        nameTv.setText(GlobalData.editHost.mName);
        // The room comes from local home data, so it shows before any device reply arrives.
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomTv.setText(devRoom.mName);
        // Rename, room change and delete are wired only for the home admin; the delete button
        // stays hidden otherwise.
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.text_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button delBtn = (Button) findViewById(R.id.btn_del_home);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
        findViewById(R.id.device_upgrade).setOnClickListener(this);//检查升级
        findViewById(R.id.play_mode_switch).setOnClickListener(this);//播放模式
        findViewById(R.id.bluetooth_setting).setOnClickListener(this);//蓝牙设置
        findViewById(R.id.led_setting).setOnClickListener(this);//灯光设置
        findViewById(R.id.alarm_setting).setOnClickListener(this);//闹钟设置
        findViewById(R.id.timing_start).setOnClickListener(this);//定时开机
        findViewById(R.id.timing_shut_down).setOnClickListener(this);//定时关机
        // The device-details reply drives the rest of the screen: it decides online state, which
        // rows are visible and whether alarms are loaded at all.
        jdDeviceDetailsPresenter = new JdDeviceDetailsPresenter(this, new JdDeviceDetailsContract.View() {
            @Override
            public void onOperationFail(int errCode, String erroMsg) {
                Log.e(TAG, erroMsg + "errCode:" + errCode);
                onlineStatusTv.setText(R.string.offline);
                setViewsVisibility(false);
            }

            @Override
            public void onGetJdDeviceInfoSuccess(final JdDeviceInfo jdDeviceInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("test", "jdDeviceInfo.getSoftwareInfo():" + jdDeviceInfo.getSoftwareInfo());
                        // A device with an empty nickname falls back to its plain name, e.g.
                        // nickname "" and name "Speaker" shows "Speaker".
                        final String devName = TextUtils.isEmpty(jdDeviceInfo.getNickName()) ? jdDeviceInfo.getName() : jdDeviceInfo.getNickName();
                        nameTv.setText(devName);
                        isOnLine = (jdDeviceInfo.getOnlineStatus() == 1);
                        onlineStatusTv.setText(isOnLine ? getString(R.string.online) : getString(R.string.offline));
                        // Sent on each successful info reply, whether the device is online or not.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("JdPlaySubStateOk"));
                        // Version texts and alarms are fetched only for an online device; an
                        // offline one keeps its earlier texts, but their rows are hidden.
                        if (isOnLine) {
                            osVerTv.setText(jdDeviceInfo.getSoftwareInfo().getOs());
                            firmwareVerTv.setText(jdDeviceInfo.getSoftwareInfo().getRelease());
                            devVerTv.setText(jdDeviceInfo.getSoftwareInfo().getJdplay());
                            getAlarmInfos();
                        }

                        setViewsVisibility(isOnLine);
                    }
                });
            }

            @Override
            public void onSetDeviceNameSuccess() {
                ToastUtils.show(context, R.string.text_operate_success);
            }
        });
        // The device is selected by the host's mCamUid before the info request; getAlarmInfos
        // repeats the same selection before loading alarms.
        JdDeviceManager.getInstance(context.getApplication()).selectDevice(GlobalData.editHost.mCamUid);
        jdDeviceDetailsPresenter.getJdDeviceInfo();
        // Registers for update results that checkUpdate triggers from the upgrade row; onDestroy
        // removes this registration.
        DeviceUpdateManager.getInstance().setUpdateCallBack(this);
    }

    /**
     * Runs only after an online reply; later reloads make a new presenter without selecting the
     * device again.
     */
    private void getAlarmInfos() {
        JdDeviceManager.getInstance(context.getApplication()).selectDevice(GlobalData.editHost.mCamUid);
        mAlarmPresenter = new JdAlarmPresenter(this, this);
        mAlarmPresenter.loadAlarms();
    }

    /**
     * Toggles only the version, upgrade, play-mode, alarm and timer rows; the Bluetooth and LED
     * rows keep their visibility.
     */
    private void setViewsVisibility(boolean isShow) {
        firmwareVerLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        osVerLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        devVerLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        checkUpdateLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        playModeSwitchLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        alarmSettingLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        timeStartLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        timeShutdownLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then handles this screen's own
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.alarm_setting:
                // Each settings row repeats this admin check, because non-admins can still click
                // rows that setupView wires for everyone.
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(context, JdPlayAlarmListActivity.class));
                break;
            case R.id.bluetooth_setting:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(JdPlayPropertyActivity.this, JdPlaySetBluetoothActivity.class));//跳转蓝牙设置
                break;
            case R.id.btn_del_home:
                // Confirming removes the device from the current home, sets both flags and closes,
                // so finish reports a deletion.
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.DELETE, GlobalData.editHost);
                        hasChage = true;
                        isDevDel = true;
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.device_upgrade:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                DeviceUpdateManager.getInstance().checkUpdate();
                break;
            case R.id.led_setting:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(JdPlayPropertyActivity.this, JdLedSetActivity.class));//跳转灯光设置
                break;
            case R.id.play_mode_switch:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(JdPlayPropertyActivity.this, JdPlaySettingModeActivity.class));//跳转播放模式
                break;
            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                break;
            case R.id.rl_room:
                // The room list is built once; needDefaultRoom decides whether a default room with
                // id 0 is placed at index 0.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room),
                                1, "", 0);
                        roomInfos.add(0, defaultRoom);
                    }
                }
                // With one room or none there is nothing to choose, so no picker opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context,
                        new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {

                            @Override
                            public void convert(ViewHolder holder, RoomInfo _item, int position) {
                                holder.setText(R.id.item_name, _item.mName);
                                // The tick marks the entry whose id matches the current room, so a
                                // device in the default room marks the id-0 entry.
                                if (_item.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }

                            }

                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Picking a room updates the screen, the shared host record and
                                // the home's room handle in that order, and marks the screen as
                                // changed.
                                devRoom = roomInfos.get(position);
                                roomTv.setText(devRoom.mName);
                                GlobalData.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                            }
                        }
                ).show();
                break;
            case R.id.timing_shut_down://定时关机
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intentOff = new Intent(context, JdTimmingPowerSwitchActivity.class);
                intentOff.putExtra("isPowerOn", false);
                // The extra tells the shared timer screen which kind of timer it is editing; a
                // RESULT_OK return reloads alarms.
                startActivityForResult(intentOff, REQUEST_SET_ALARM_POWER_OFF);
                break;
            case R.id.timing_start://定时开机
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intentOn = new Intent(context, JdTimmingPowerSwitchActivity.class);
                intentOn.putExtra("isPowerOn", true);
                startActivityForResult(intentOn, REQUEST_SET_ALARM_POWER_ON);
                break;
            default:
                break;
        }
    }

    private void initDialog() {
        // The input dialog opens with the name currently shown, which may be the device's nickname
        // from the info reply.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, nameTv.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String hostName = customBuilder.getEditString();
                if (TextUtils.isEmpty(hostName)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                } else if (hostName.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                } else {
                    // An accepted name is saved locally, pushed to the home's room handle and sent
                    // to the device as well.
                    hasChage = true;
                    GlobalData.editHost.mName = hostName;
                    nameTv.setText(GlobalData.editHost.mName);
                    GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    jdDeviceDetailsPresenter.setDeviceName(hostName);
                    // The base listener's onClick runs only for an accepted name; empty or
                    // too-long input shows a toast and goes no further.
                    super.onClick(dialog, which);
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        // The change is sent as a global broadcast named deviceInfoChange, with isDevDel telling a
        // removal from an edit.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {
        Log.e(TAG, "onLoadAlarmsSuccess: ");
        SimpleHUD.dismiss();
        refreshLayout.setRefreshing(false);
        mAllAlarms.clear();
        mAllAlarms.addAll(alarms);
        filterAlarmsAndRefresh();

    }

    @Override
    public void onOperationFail(int errCode, String erroMsg) {
        Log.d(TAG, "onOperationFail errCode:" + errCode + "     erroMsg:" + erroMsg);
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity mAlarm) {
        mAlarmPresenter = null;
        mAlarmPresenter = new JdAlarmPresenter(this, this);
        mAlarmPresenter.loadAlarms();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity mAlarm) {
        mAlarmPresenter = null;
        mAlarmPresenter = new JdAlarmPresenter(this, this);
        mAlarmPresenter.loadAlarms();
    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {
        Log.d(TAG, "alarmId:" + alarmId);
        mAlarmPresenter = null;
        mAlarmPresenter = new JdAlarmPresenter(this, this);
        mAlarmPresenter.loadAlarms();
    }

    //定时开关机显示更新
    private void refreshAlarmView() {
        if (mPowerOnAlarms.size() == 0) {
            poweronTimeTv.setText(R.string.text_none);
        } else {
            setRepeat(mPowerOnAlarms.get(0), poweronTimeTv);
        }
        if (mPowerOffAlarms.size() == 0) {
            poweroffTimeTv.setText(R.string.text_none);
        } else {
            setRepeat(mPowerOffAlarms.get(0), poweroffTimeTv);
        }
    }

    /**
     * @FuncationName: setRepeat
     * @Param: [alarmEntity, textView]
     * @Return: void
     * @Description: 如果周期为0,显示今天，明天；如果周期为111,1111,显示每天；如果周期是111,1100，显示周一到周五
     * 如果周期是000,0011,显示周六周日
     */
    private void setRepeat(AlarmEntity alarmEntity, TextView textView) {
        boolean[] weeks = new boolean[7];
        Log.e(TAG, "setRepeat: " + alarmEntity.getRepeat());
        if (!TextUtils.isEmpty(alarmEntity.getRepeat())) {
            // Parsed as base 2 with Monday as the leftmost bit: "1111100" gives 124 (0x7C), which
            // sets Monday to Friday.
            weeks = repeatWeek(Integer.valueOf(Integer.parseInt(alarmEntity.getRepeat(), 2)));
        }
        setRepeatView(textView, weeks, alarmEntity);
    }

    /**
     * The text is the first five characters of the alarm time followed by the repeat text in
     * brackets, e.g. "07:30:00" with all seven days set gives "07:30(" plus the every-day text and
     * ")".
     */
    private void setRepeatView(TextView timeTextView, boolean[] weeks, AlarmEntity alarmEntity) {
        StringBuffer repeatContent = new StringBuffer();
        // The time string must be at least five characters long for this substring.
        repeatContent.append(alarmEntity.getTime().substring(0, 5));
        repeatContent.append("(");
        // Checks run in order, so all days off matches here first and shows the today-or-tomorrow
        // text.
        if (!weeks[0] && !weeks[1] && !weeks[2] && !weeks[3] && !weeks[4] && !weeks[5]
                && !weeks[6]) {
            repeatContent.append(context.getString(R.string.timer_today_tomorrow));
        } else if (weeks[0] && weeks[1] && weeks[2] && weeks[3] && weeks[4] && weeks[5]
                && weeks[6]) {
            repeatContent.append(context.getString(R.string.text_every_day));
        } else if (weeks[0] && weeks[1] && weeks[2] && weeks[3] && weeks[4] && !weeks[5]
                && !weeks[6]) {
            repeatContent.append(context.getString(R.string.text_work_day));
        } else if (!weeks[0] && !weeks[1] && !weeks[2] && !weeks[3] && !weeks[4] && weeks[5]
                && weeks[6]) {
            repeatContent.append(context.getString(R.string.text_weekend));
        } else if (!weeks[0] && !weeks[1] && !weeks[2] && !weeks[3] && !weeks[4] && !weeks[5]
                && !weeks[6]) {
            repeatContent.append(context.getString(R.string.text_one_time));
        } else {
            // Any other mix lists the set days in Monday-to-Sunday order, separated by commas.
            if (weeks[0]) {
                repeatContent.append(context.getResources().getString(R.string.text_dot_mon));
                repeatContent.append(",");
            }
            if (weeks[1]) {
                repeatContent.append(context.getResources().getString(R.string.text_dot_tues));
                repeatContent.append(",");
            }
            if (weeks[2]) {
                repeatContent.append(context.getResources().getString(R.string.text_dot_wed));
                repeatContent.append(",");
            }

            if (weeks[3]) {
                repeatContent.append(context.getResources().getString(R.string.text_dot_thur));
                repeatContent.append(",");
            }

            if (weeks[4]) {
                repeatContent.append(context.getResources().getString(R.string.text_dot_fri));
                repeatContent.append(",");
            }
            if (weeks[5]) {
                repeatContent.append(context.getResources().getString(R.string.text_dot_sat));
                repeatContent.append(",");
            }
            if (weeks[6]) {
                repeatContent.append(context.getResources().getString(R.string.text_dot_sun));
            }
            // Sunday is the only day added without a trailing comma, so the last comma is trimmed
            // whenever Sunday is off, e.g. Monday and Wednesday give the two day names joined by
            // one comma.
            if (repeatContent.charAt(repeatContent.length() - 1) == ',') {
                repeatContent.deleteCharAt(repeatContent.length() - 1);
            }
        }
        repeatContent.append(")");
        timeTextView.setText(repeatContent.toString());
    }

    /**
     * Types 2 and 3 are sorted into the power-on and power-off lists; every other type goes into
     * the normal list.
     */
    private void filterAlarmsAndRefresh() {
        if (mAllAlarms != null) {
            mPowerOnAlarms.clear();
            mNomalAlarms.clear();
            mPowerOffAlarms.clear();
            for (AlarmEntity alarmEntity : mAllAlarms) {
                //2:定时开机 3:定时关机 其他:普通闹钟
                switch (alarmEntity.getAlarmType()) {
                    case 2:
                        mPowerOnAlarms.add(alarmEntity);
                        break;
                    case 3:
                        mPowerOffAlarms.add(alarmEntity);
                        break;
                    default:
                        mNomalAlarms.add(alarmEntity);
                        break;
                }
            }
        }
        refreshAlarmView();
    }

    /**
     * Bit 0x40 maps to weeks[0] (Monday) down to bit 0x1 for weeks[6] (Sunday); e.g. 3 (binary
     * 0000011) sets only weeks[5] and weeks[6], which shows as the weekend text.
     */
    private boolean[] repeatWeek(int week) {
        boolean[] weeks = new boolean[7];
        if ((week & 0x40) > 0) {
            weeks[0] = true;
        }
        if ((week & 0x20) > 0) {
            weeks[1] = true;
        }
        if ((week & 0x10) > 0) {
            weeks[2] = true;
        }
        if ((week & 0x8) > 0) {
            weeks[3] = true;
        }
        if ((week & 0x4) > 0) {
            weeks[4] = true;
        }
        if ((week & 0x2) > 0) {
            weeks[5] = true;
        }
        if ((week & 0x1) > 0) {
            weeks[6] = true;
        }
        return weeks;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return reloads alarms, whether the power-on or power-off screen sent it;
        // other results change nothing.
        if (resultCode == RESULT_OK) {
            mAlarmPresenter = null;
            mAlarmPresenter = new JdAlarmPresenter(this, this);
            mAlarmPresenter.loadAlarms();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops after 3000 ms even if no load reply arrives; a successful load stops
        // it sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        mAlarmPresenter = null;
        mAlarmPresenter = new JdAlarmPresenter(this, this);
        mAlarmPresenter.loadAlarms();
    }

    @Override
    public void onHasUpdate(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog shows the message from the update manager, and only its confirm
                // button starts the update.
                DialogUtils.showDialog(context, msg, DialogType.Common, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceUpdateManager.getInstance().startUpdate();
                    }
                }, null, true, R.string.text_go_update, R.string.text_cancel);
            }
        });
    }

    @Override
    public void onUpdateMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, msg);
            }
        });
    }

    @Override
    public void onNoUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.text_no_update_avalible);
            }
        });
    }

    @Override
    public void onNoDevice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.text_no_device);
            }
        });
    }
}
