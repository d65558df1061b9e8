/*
 * Shows and edits one feedback switch with one to four gangs, taken from GlobalData.editHost
 * within GlobalData.currentHome, using soLib handles for every device query and request. onCreate
 * registers three broadcast actions and calls initView, which wires the admin-only controls, fills
 * the screen through initData and initIoMdel, and sends a single-device state check. onMyReceive
 * redraws the screen when replies arrive for this device. Rename dialogs send an update request
 * guarded by a 5-second TimeOutRunnable, room picks are sent directly, and finish broadcasts
 * "deviceInfoChange" when hasChange was set.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.SlaveHistoryActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.SlaveNotificationSetActivity;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen takes its device from shared GlobalData rather than intent extras; initView reads
 * GlobalData.editHost.mName before initData's null check, so editHost must be set before this
 * activity starts.
 */
public class GLWifiFbSwitchDetail extends BaseActivity {
    private static final String TAG = "GLWifiFbSwitchDetail";
    private TextView tvTypeIo;
    private GlDevStateInfo stateInfo;
    private TextView fb1Name1, fb1Name2, fb1Name3, fb1Name4;
    private TextView durationA, durationB, durationC, durationD;
    private TextView devState;
    private ViewStub ioModel;
    private int panelRoad = 4;
    private ArrayList<String> mItems = new ArrayList<>();
    private RoomInfo devRoom;
    private List<RoomInfo> roomInfos;
    /**
     * Set by a device rename, a room change or a confirmed delete; finish sends its change
     * broadcast only when this is true, so gang renames alone do not trigger it.
     */
    private boolean hasChange;
    /**
     * Sent as the "isDevDel" extra of the finish broadcast; it becomes true only when the delete
     * dialog is confirmed.
     */
    private boolean isDevDel;
    private GlDevType glDevType;
    private CustomAlertDialog.Builder customBuilder;
    private boolean isAdmin;
    private TextView roomName;
    private TextView ip_addr;
    private TextView mac_addr, devName, version;
    private ImageView slaveIcon;
    /**
     * Posted on the handler with a 5000 ms delay after each set request and removed when a
     * "thinkerSubStateOk" or "thinkerSubSetOk" reply arrives first.
     */
    private TimeOutRunnable runnable;
    private boolean hasChage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_fbswitch_info);
        IntentFilter filter = new IntentFilter();
        // These three actions are the only ones onMyReceive handles; any other action falls to its
        // default branch.
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        runnable = new TimeOutRunnable(context);

        initView();
    }

    @Override
    public void initView() {
        mItems.add(getResources().getString(R.string.text_rechristen));
        mItems.add(getResources().getString(R.string.text_delete));
        slaveIcon = (ImageView) findViewById(R.id.dev_icon);
        roomName = ((TextView) findViewById(R.id.room_name));
        devName = (TextView) findViewById(R.id.dev_name);
        ip_addr = (TextView) findViewById(R.id.ip_show);
        mac_addr = (TextView) findViewById(R.id.mac_show);
        version = (TextView) findViewById(R.id.version);
        devName.setText(GlobalData.editHost.mName);

        //判断是否为管理员
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        // Only admins see the delete button and get listeners on the room and name rows; onClick
        // also checks isAdmin again before each edit.
        if (isAdmin) {
            Button delBtn = (Button) findViewById(R.id.btn_del_dev);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
        }

        // initData must run before the state check below so the IO section is inflated and
        // devState exists when a reply triggers the next redraw.
        initData();
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomName.setText(devRoom.mName);
        // The reply comes back as "thinkerSubStateOk", which makes onMyReceive call initData again
        // with fresh state.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

    }

    private void initData() {
        if (GlobalData.editHost == null) {
            return;
        }
        // mSubType is used as an ordinal index into GlDevType, so a value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        glDevType = GlDevType.values()[GlobalData.editHost.mSubType];
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        slaveIcon.setBackgroundResource(R.drawable.room_fb2);

        //初始化IO的控制
        initIoMdel();
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        // devState is first assigned inside initIoMdel, which is why that call comes before this
        // switch; the switch then replaces the connected or disconnected text set there. LOCAL
        // shows IP, MAC and version, REMOTE hides only the IP, OFFLINE hides all three.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                ip_addr.setText(stateInfo.mIp);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                //单设备状态查询反馈
                int deviceId = intent.getIntExtra("deviceId", 0);
                // Replies for other devices are ignored; a missing extra reads as 0.
                if (deviceId == GlobalData.editHost.mDeviceId) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    //初始化IO的控制
                    initData();
                }
                break;
            case "thinkerSubSetOk":
                //子设备设置反馈
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                // After a set reply the screen is redrawn at once from current data, and a new
                // state check is sent whose reply redraws it again.
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                initData();
                break;
            case "deviceHomeSetOk":
                //设备家庭设置反馈
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The first call inflates the stub, binds the gang views and loads the stored gang names;
     * later calls only refresh the connection text, the durations and which rows are visible.
     */
    private void initIoMdel() {
        // A ViewStub can be inflated only once, since inflating removes it from its parent; the
        // null check keeps repeated initData calls from inflating it again.
        if (ioModel == null) {
            ioModel = ((ViewStub) findViewById(R.id.io_model));
            ioModel.inflate();
            fb1Name1 = (TextView) findViewById(R.id.fb_a_name);
            fb1Name2 = (TextView) findViewById(R.id.fb_b_name);
            fb1Name3 = (TextView) findViewById(R.id.fb_c_name);
            fb1Name4 = (TextView) findViewById(R.id.fb_d_name);
            durationA = (TextView) findViewById(R.id.a_duration);
            durationB = (TextView) findViewById(R.id.b_duration);
            durationC = (TextView) findViewById(R.id.c_duration);
            durationD = (TextView) findViewById(R.id.d_duration);
            //状态
            devState = (TextView) findViewById(R.id.item_io_online);
            tvTypeIo = (TextView) findViewById(R.id.item_io_type);
            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);

            //获得本地的名字来显示
            String notaName1 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
            String notaName2 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
            String notaName3 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
            String notaName4 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);
            // A null or empty stored name shows the "not set" text instead.
            if (TextUtils.isEmpty(notaName1)) {
                fb1Name1.setText(R.string.text_no_setting);
            } else {
                fb1Name1.setText(notaName1);
            }
            if (TextUtils.isEmpty(notaName2)) {
                fb1Name2.setText(R.string.text_no_setting);
            } else {
                fb1Name2.setText(notaName2);
            }
            if (TextUtils.isEmpty(notaName3)) {
                fb1Name3.setText(R.string.text_no_setting);
            } else {
                fb1Name3.setText(notaName3);
            }
            if (TextUtils.isEmpty(notaName4)) {
                fb1Name4.setText(R.string.text_no_setting);
            } else {
                fb1Name4.setText(notaName4);
            }
        }
        // The notify and history rows are shown and wired on every call, for admins and non-admins
        // alike.
        RelativeLayout rlNotify = ((RelativeLayout) findViewById(R.id.rl_notify));
        rlNotify.setVisibility(View.VISIBLE);
        rlNotify.setOnClickListener(this);
        findViewById(R.id.rl_history).setOnClickListener(this);
        // When offline the duration texts are not touched, so they keep whatever they showed
        // before.
        if (stateInfo.mState == DevConnectState.OFFLINE) {
            devState.setText(R.string.connstus_disconnect);
        } else {
            devState.setText(R.string.connstus_connected);
            // Each gang is passed 0 seconds and isSensor false, so every duration reads as the
            // open or close text followed by the "just now" text.
            FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            setFbDurations(0, durationA, feedbackSwitchState.mSwitchA, false);
            setFbDurations(0, durationB, feedbackSwitchState.mSwitchB, false);
            setFbDurations(0, durationC, feedbackSwitchState.mSwitchC, false);
            setFbDurations(0, durationD, feedbackSwitchState.mSwitchD, false);
        }
        // Rows past the gang count are hidden: one gang hides B to D, two hides C and D, three
        // hides D; any other type keeps all four rows and shows the generic IO label.
        switch (glDevType) {
            case FEEDBACK_SWITCH_1:
                tvTypeIo.setText(R.string.text_fb_neutral_1);
                findViewById(R.id.ll_b_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_b_time).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);

                break;
            case FEEDBACK_SWITCH_2:
                tvTypeIo.setText(R.string.text_fb_neutral_2);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);

                break;
            case FEEDBACK_SWITCH_3:
                tvTypeIo.setText(R.string.text_fb_neutral_3);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);

                break;
            default:
                tvTypeIo.setText(R.string.text_io_control);
                break;
        }
    }

    /**
     * Builds the on or off text, picking person-present strings for sensors and open or close
     * strings otherwise, then appends the elapsed time in parentheses.
     */
    private void setFbDurations(int seconds, TextView textView, boolean isOn, boolean isSensor) {
        Log.e(TAG, "setFbDurations: ");
        StringBuilder answer = new StringBuilder();
        if (isOn) {
            if (isSensor) {
                answer.append(getString(R.string.text_slave_status_has_person));

            } else {
                answer.append(getString(R.string.text_curtain_open));

            }
        } else {
            if (isSensor) {
                answer.append(getString(R.string.text_slave_status_no_person));

            } else {
                answer.append(getString(R.string.text_curtain_close));
            }
        }
        // Worked example: 90061 seconds gives day 1 (86400), leaving 3661, so hh 1, leaving 61, so
        // min 1 and ss 1, shown as 1 day 1 hour 1 minute 1 second. Zero day, hour or minute parts
        // are skipped, but seconds are appended even when 0, so 3600 gives 1 hour 0 second.
        if (seconds == 0) {
            answer.append("(" + getString(R.string.text_just_now) + ")");
        } else {
            int day = seconds / (3600 * 24);
            seconds = seconds - (3600 * 24) * day;
            int hh = seconds / 3600;
            seconds = seconds - hh * 3600;
            int min = seconds / 60;
            int ss = seconds - 60 * min;
            answer.append("(");
            if (day != 0) {
                answer.append(day).append(getString(R.string.text_day));
            }
            if (hh != 0) {
                answer.append(hh).append(getString(R.string.text_hour));
            }
            if (min != 0) {
                answer.append(min).append(getString(R.string.text_minute));
            }
            answer.append(ss).append(getString(R.string.text_second));
            answer.append(")");
        }
        textView.setText(answer.toString());
    }


    /**
     * Opens a rename dialog prefilled with string. With doHasNote true it renames gang panel (1 to
     * 4) and updates panelName; with doHasNote false it renames the device itself, and panel and
     * panelName are not used.
     */
    private void initDialog(String string, final boolean doHasNote, final byte panel, final TextView panelName) {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name, string,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String editString = customBuilder.getEditString();
                        if (TextUtils.isEmpty(editString)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        // The limit counts bytes in the platform default charset, so multibyte
                        // characters use up the 24-byte budget faster than ASCII.
                        if (editString.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        // The whole current note list is fetched so the update request carries the
                        // other gangs' names unchanged.
                        ArrayList<String> notes = GlobalData.soLib.roomHandle.getSwitchNoteList(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                        if (doHasNote) {
                            panelName.setText(editString);
                            // If panel is outside the list, the label still changes on screen but
                            // the list sent to the device keeps its old value.
                            if (panel > 0 && panel <= notes.size()) {
                                notes.set(panel - 1, editString);
                            }
                        } else {
                            // The device rename changes editHost.mName before the request is sent,
                            // and SubDevInfo below reads the name from there.
                            hasChange = true;
                            GlobalData.editHost.mName = editString;
                            devName.setText(editString);
                        }
                        hasChage = true;

                        // Built from editHost's current fields, so a gang rename resends the
                        // unchanged device name and a device rename resends the unchanged note
                        // list.
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost
                                .mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                                GlobalData.editHost.mName, notes, GlobalData.editHost.mMd5);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                        // If no set reply removes the runnable within 5000 ms, the TimeOutRunnable
                        // runs.
                        handler.postDelayed(runnable, 5000);
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                // Deleting is refused while the device is reached remotely; only LOCAL or OFFLINE
                // devices can be deleted from here.
                if (stateInfo.mState == DevConnectState.REMOTE) {
                    ToastUtils.show(context, R.string.text_socket_remote);
                    return;
                }
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                //不做等待
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                // These flags make finish send the change broadcast with isDevDel
                                // true once the home-set reply closes the screen.
                                hasChange = true;
                                isDevDel = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel
                );

                break;
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                // The room list is loaded once and cached; when GatherUtil says so, a default room
                // with id 0 is put at the front.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo defalutRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, defalutRoom);
                    }
                }
                // With one room or fewer there is nothing to choose, so the tap does nothing.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder()
                        .create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo t, int position) {
                                holder.setText(R.id.item_name, t.mName);
                                // Only the row whose id matches devRoom's id shows the check mark.
                                if (t.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // A room pick updates the screen and sends roomDeviceSet at once,
                                // with no loading HUD or timeout, unlike renames.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalData.editHost.mRoomId = devRoom.mRoomId;
                                hasChange = true;
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                            }
                        }).show();
                break;
            // Each gang row passes its own 1-based index and label; row A is index 1.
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
                // The device name row passes panel 0 and a null label, which initDialog leaves
                // unused when doHasNote is false.
                initDialog(GlobalData.editHost.mName, false, (byte) 0, null);
                break;

            case R.id.rl_notify:
                // The notify and history screens open without an admin check.
                startActivity(new Intent(context, SlaveNotificationSetActivity.class));
                break;
            case R.id.rl_history:
                startActivity(new Intent(context, SlaveHistoryActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The broadcast goes out after super.finish, only when hasChange is set, so listeners
        // learn of name, room or delete changes when the screen closes.
        super.finish();
        if (hasChange) {
            Intent intent1 = new Intent("deviceInfoChange");
            intent1.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent1);
        }
    }
}
