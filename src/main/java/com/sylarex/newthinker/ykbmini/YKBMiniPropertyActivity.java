/*
 * Shows and edits the properties of the host device held in GlobalData.editHost within
 * GlobalData.currentHome: its name, room, clock, firmware version, MAC, IP and connection state.
 * On creation it registers three broadcast actions, fills the views from the device state info and
 * sends a timezone GET request. The reply arrives as "onDevTimezoneAction" and starts a
 * DevTimeZoneCalculateRunnable that drives the time view. Edits go straight to the soLib handles
 * and only run for the home admin: rename, room move and removal from the home. Each edit sets
 * hasChage, so that finish broadcasts "deviceInfoChange" with the isDevDel flag.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DevTimeZoneCalculateRunnable;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.util.ArrayList;
import java.util.List;

public class YKBMiniPropertyActivity extends BaseActivity {
    private final static String TAG = "YKBMiniPropertyActivity";
    /**
     * Request code used to start TimezoneAty and matched in onActivityResult; the value is only
     * compared, never interpreted.
     */
    private static final int REQUEST_TIMEZONE = 84;

    private TextView hostName;
    private TextView time;
    private TextView version;
    private TextView mac_addr;
    private TextView ip_addr, devState;

    private CustomAlertDialog.Builder customBuilder;
    private GlDevStateInfo stateInfo;

    /**
     * hasChage is set by a rename, a room pick or a confirmed delete, and isDevDel only by a
     * confirmed delete. finish reads both to decide whether to send "deviceInfoChange" and what to
     * put in it.
     */
    private boolean hasChage, isDevDel;
    /**
     * Read once in initView. While it is false, onClick returns at once, so a non-admin can only
     * view the properties.
     */
    private boolean isAdmin = false;
    private RoomInfo devRoom;
    private TextView roomName;
    /**
     * Loaded on the first room click and kept for the rest of the activity's life; later clicks
     * reuse it without reloading.
     */
    private List<RoomInfo> roomInfos;

    /**
     * Created on the first timezone GET reply and reused for later replies; finish stops it.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ykb_mini_property);

        // These are exactly the actions that onMyReceive switches on.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("onDevTimezoneAction");
        myIntentFilter.addAction("thinkerSubStateOk");
        myIntentFilter.addAction("deviceHomeSetOk");
        setBroadcastRegister(myIntentFilter);
        initView();
    }

    @Override
    public void initView() {
        ip_addr = (TextView) findViewById(R.id.ip_show);
        mac_addr = (TextView) findViewById(R.id.mac_show);
        time = (TextView) findViewById(R.id.time);
        version = (TextView) findViewById(R.id.version);
        roomName = (TextView) findViewById(R.id.room_name);
        hostName = (TextView) findViewById(R.id.text_host_name);
        devState = (TextView) findViewById(R.id.text_online);
        findViewById(R.id.hostTime).setOnClickListener(this);
        findViewById(R.id.firmware_version).setOnClickListener(this);
        findViewById(R.id.text_host_name).setOnClickListener(this);
        findViewById(R.id.rl_host_name).setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            // The delete button is only made visible and given the click listener for an admin.
            Button bt_del_home = (Button) findViewById(R.id.btn_del_home);
            bt_del_home.setVisibility(View.VISIBLE);
            bt_del_home.setOnClickListener(this);
        }

        // loadData writes into the views found above, so it must run after them.
        loadData();
        // devRoom is also the reference the room dialog uses to mark the current room, and it is
        // replaced when a room is picked.
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomName.setText(devRoom.mName);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // Registered but handled as a no-op here.
            case "thinkerSubStateOk":
                break;
            case "deviceHomeSetOk":
                // The device has been removed from the home, so the screen closes; finish then
                // broadcasts with isDevDel true if the delete was confirmed here.
                finish();
                break;
            case "onDevTimezoneAction":
                // Only GET replies drive the clock. GlobalData.actInfo holds the latest reply, and
                // finish clears it.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (calculateRunnable == null) {
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    // The same runnable is restarted with each new timezone, e.g. again after
                    // returning from TimezoneAty.
                    calculateRunnable.start(GlobalData.actInfo.mTimezone);
                }
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // Fetched synchronously; its version, MAC, IP and state fields are used right below.
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome
                .mHomeId, GlobalData.editHost.mDeviceId);

        hostName.setText(GlobalData.editHost.mName);
        // The GET request is sent even when the device is offline; its answer comes back later
        // through onMyReceive, not from this call.
        TimezoneActionInfo actInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(actInfo);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        ip_addr.setText(stateInfo.mIp);

        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                // For an offline device the time, firmware, IP and MAC rows are hidden. This also
                // removes the only way to reach the timezone screen.
                findViewById(R.id.hostTime).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including room and name rows, is ignored for non-admins.
        if (!isAdmin) {
            return;
        }

        switch (v.getId()) {
            case R.id.hostTime:
                // The result code and data are ignored; onActivityResult just asks the device for
                // its timezone again.
                startActivityForResult(new Intent(context, TimezoneAty.class), REQUEST_TIMEZONE);
                break;

            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                break;

            case R.id.btn_del_home:
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // hasChage and isDevDel are set as soon as the request is sent,
                                // without waiting for "deviceHomeSetOk".
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData
                                        .currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                hasChage = true;
                                isDevDel = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_room:
                if (roomInfos == null) {
                    // When GatherUtil.needDefaultRoom says so, a default room with id 0 and the
                    // localized default-room name is put at index 0. Dialog positions then stay
                    // equal to list indexes.
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome
                            .mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo defaultRoom = new RoomInfo(0,
                                getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, defaultRoom);
                    }
                }
                // With one room or none there is nothing to choose, so the click does nothing.
                if (roomInfos.size() <= 1) {
                    return;
                }
                CommonAdapter<RoomInfo> adapter = new CommonAdapter<RoomInfo>(context, R.layout
                        .home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo object, int position) {
                        holder.setText(R.id.item_name, object.mName);
                        // The tick follows devRoom, so after a pick the next dialog marks the
                        // newly chosen room.
                        if (object.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }

                    }
                };

                new CustomItemDialog.Builder().create(context, adapter, new OnItemClickListenerImp
                        () {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes roomInfos directly, since the adapter shows that same
                        // list. The view, editHost.mRoomId and the UPDATE request are all changed
                        // here without waiting for a reply.
                        devRoom = roomInfos.get(position);
                        roomName.setText(devRoom.mName);
                        GlobalData.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                ActionFullType.UPDATE, GlobalData.editHost);
                    }

                }).show();
                break;

        }
    }

    /**
     * The dialog is pre-filled with the shown name. The builder is kept in a field so the confirm
     * callback can read the edited text back.
     */
    private void initDialog() {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, hostName.getText
                        ().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = customBuilder.getEditString();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }

                        // The limit counts bytes in the default charset, not characters. With
                        // UTF-8, eight 3-byte characters give 24 bytes and pass, while nine give
                        // 27 and are rejected.
                        if (name.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }

                        // The new name is stored in editHost and shown before the request is sent.
                        // The SubDevInfo is rebuilt from editHost with fixed zeros, CARRIER_20 and
                        // an empty list.
                        hasChage = true;
                        GlobalData.editHost.mName = name;
                        hostName.setText(GlobalData.editHost.mName);
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost
                                .mSubId, GlobalData.editHost.mMainType, GlobalData.editHost
                                .mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData
                                .currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE,
                                subDevInfo);
                        // The parent click handling is reached only after a name has passed both
                        // checks.
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TIMEZONE:
                TimezoneActionInfo mActInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
                GlobalData.soLib.deviceHandle.devTimezoneAction(mActInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Clears the shared timezone reply and stops the clock runnable before the activity goes.
        GlobalData.actInfo = null;
        if (calculateRunnable != null) {
            calculateRunnable.stop();
        }
        // Nothing is broadcast when no edit was made.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }
}
