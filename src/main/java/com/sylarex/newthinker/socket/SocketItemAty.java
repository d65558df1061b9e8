/*
 * Shows and edits one plug device of the current home. On creation it registers for four broadcast
 * actions, fills the detail views from the device state, and asks the native library for the
 * plug's switch state and timezone. The replies come back as broadcasts to onMyReceive, which
 * updates the switch icon, starts the clock display, or closes the screen after a removal. Admins
 * of the current home also get handlers for renaming, moving rooms, editing the timezone and
 * removing the device. Any such edit sets hasChage, so finish broadcasts "deviceInfoChange". All
 * device and home data is shared through GlobalData, mainly editHost, currentHome and actInfo.
 */
package com.sylarex.newthinker.socket;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.util.ArrayList;
import java.util.List;

public class SocketItemAty extends BaseActivity {

    private final static String TAG = "SocketItemAty";
    private TextView version;
    private TextView ip_addr;
    private TextView mac_addr;
    private TextView time;
    private TextView roomName;
    private TextView hostName;
    private TextView devState;
    private ImageView iv_switch;
    /**
     * Only the push-switch response updates this. A click sends the opposite state and leaves this
     * value unchanged until the reply arrives.
     */
    private boolean isChecked = false;
    private GlDevStateInfo stateInfo;
    /**
     * Created on the first timezone GET reply, reused for later replies, and stopped in finish.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;
    /**
     * Set by a rename, a room change or a confirmed delete. It makes finish send the change
     * broadcast.
     */
    private boolean hasChage;
    /**
     * Room shown for the device. Room dialog rows whose id matches it get the selected mark.
     */
    private RoomInfo devRoom;
    private boolean isDevDel;
    /**
     * Filled on the first room click and kept for the rest of the activity, so later room clicks
     * reuse the same list.
     */
    private List<RoomInfo> roomInfos;
    private SwipeRefreshLayout refreshLayout;
    private boolean isAdmin = false;
    /**
     * Kept as a field so the confirm listener can read the typed name back from the same dialog.
     */
    private CustomAlertDialog.Builder customBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socket_item_aty);
        // These action strings must match the cases in onMyReceive, or the replies are never
        // handled.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneAction");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("onPlugPushSwitchResponse");
        setBroadcastRegister(filter);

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
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        iv_switch.setOnClickListener(this);
        // Non-admins get only the switch click. The other rows stay inert and the delete button
        // keeps its layout visibility.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.hostTime).setOnClickListener(this);
            findViewById(R.id.firmware_version).setOnClickListener(this);
            findViewById(R.id.text_host_name).setOnClickListener(this);
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button btn_del = (Button) findViewById(R.id.btn_del_home);
            btn_del.setVisibility(View.VISIBLE);
            btn_del.setOnClickListener(this);
        }
        // Pulling to refresh reloads nothing. It only hides the spinner after 2000 ms.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }, 2000);
                    }
                });

        loadData();
        // devRoom must be non-null here, because its name is read at once and the room dialog
        // compares against it later.
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomName.setText(devRoom.mName);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onDevTimezoneAction":
                // Reads the shared GlobalData.actInfo, not the intent. Only GET replies drive the
                // clock, so the reply to any other timezone action is ignored.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (calculateRunnable == null) {
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    // After the timezone screen returns, a new GET reply restarts the same
                    // runnable with the new timezone.
                    calculateRunnable.start(GlobalData.actInfo.mTimezone);
                }

                break;
            case "thinkerSubStateOk":
                break;
            case "deviceHomeSetOk":
                // Arrives after the delete request is handled. finish then broadcasts with
                // isDevDel set.
                finish();
                break;
            case "onPlugPushSwitchResponse":
                Bundle bundle = intent.getExtras();
                // A missing extra defaults to 0, which shows the switch as off. Any non-zero value
                // counts as on.
                int onOff = bundle.getInt("onOff", 0);
                isChecked = onOff == 0 ? false : true;
                iv_switch.setBackgroundResource(onOff == 0 ? R.drawable.sence_kaiguan_off : R.drawable.sence_kaiguan_on);
                break;
            default:
                break;
        }
    }


    /**
     * Fires two requests, switch state and timezone, whose answers return later as broadcasts. It
     * then fills the static fields straight from getGLDeviceStateInfo.
     */
    private void loadData() {
        // Query the current switch state of the plug
        GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) 0, (byte) 0);
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        hostName.setText(GlobalData.editHost.mName);
        // Both short fields are 0 because this only requests the current timezone. The same GET is
        // built again in onActivityResult.
        TimezoneActionInfo info = new TimezoneActionInfo(
                GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId,
                TimezoneAction.TIMEZONE_ACTION_GET,
                (short) 0,
                (short) 0
        );

        GlobalData.soLib.deviceHandle.devTimezoneAction(info);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        // The IP is shown only for LOCAL. For any other state the whole IP row is hidden.
        if (stateInfo.mState == DevConnectState.LOCAL) {
            ip_addr.setText(stateInfo.mIp);
        } else {
            findViewById(R.id.host_ip).setVisibility(View.GONE);
        }
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                // Hiding the time and firmware rows for an offline device also removes the admin
                // click targets they carry.
                findViewById(R.id.hostTime).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirming only sends the removal request and marks the change. The screen closes
            // later, when deviceHomeSetOk arrives.
            case R.id.btn_del_home:
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        hasChage = true;
                        isDevDel = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.hostTime:
                // The request code 84 must match the check in onActivityResult.
                startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            case R.id.iv_switch:
                // The icon flips right away, but isChecked does not. Example: with isChecked
                // false, the icon turns on and the call sends bytes (1, 1). The reply with onOff 1
                // then sets isChecked true.
                iv_switch.setBackgroundResource(isChecked ? R.drawable.sence_kaiguan_off : R.drawable.sence_kaiguan_on);
                GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) 1, (byte) (isChecked ? 0 : 1));
                break;

            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                break;
            case R.id.rl_room:
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When GatherUtil asks for it, a default room with id 0 is put at index 0.
                    // This happens only on the first load, so it is never added twice.
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, info);
                    }
                }
                // With one room or none there is nothing to choose, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context,
                        new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo entity, int position) {
                                holder.setText(R.id.item_name, entity.mName);

                                if (entity.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }
                        , new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes roomInfos directly, so the adapter must
                                // show rows in list order. The local view and GlobalData.editHost
                                // are updated before the UPDATE request is sent.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalData.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                        ActionFullType.UPDATE,
                                        GlobalData.editHost
                                );
                            }
                        }
                ).show();
                break;
            default:
                break;
        }
    }

    /**
     * Opens an input dialog prefilled with the shown name. All checks happen in the confirm
     * listener.
     */
    private void initDialog() {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, hostName.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editString = customBuilder.getEditString();
                // An empty name returns before any field, view or request changes.
                if (TextUtils.isEmpty(editString)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                // The limit counts bytes in the platform default charset, UTF-8 on Android, not
                // characters. For example, eight three-byte characters make 24 bytes and pass,
                // while a ninth fails.
                if (editString.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                    return;
                }
                // editHost and the label change before the request is sent, so the screen shows
                // the new name even if the device later rejects it.
                hasChage = true;
                GlobalData.editHost.mName = editString;
                hostName.setText(GlobalData.editHost.mName);

                // Only the name is new. The ids, types and md5 are copied from editHost, and the
                // remaining arguments are passed as fixed values.
                SubDevInfo info = new SubDevInfo(
                        GlobalData.editHost.mSubId,
                        GlobalData.editHost.mMainType,
                        GlobalData.editHost.mSubType,
                        0,
                        0,
                        CarrierType.CARRIER_20,
                        GlobalData.editHost.mName,
                        new ArrayList<>(),
                        GlobalData.editHost.mMd5
                );
                GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId,
                        ActionFullType.UPDATE,
                        info

                );
                // Reached only after a valid name has been sent.
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Fetches the timezone again whatever the result code, so the clock shows any change made
        // on the timezone screen.
        if (84 == requestCode) {
            TimezoneActionInfo info = new TimezoneActionInfo(
                    GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId,
                    TimezoneAction.TIMEZONE_ACTION_GET,
                    (short) 0,
                    (short) 0
            );
            GlobalData.soLib.deviceHandle.devTimezoneAction(info);
        } else if (82 == resultCode && requestCode == 83) {
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
    }

    @Override
    public void finish() {
        // Clears the shared timezone reply and stops the clock runnable before the activity
        // closes.
        GlobalData.actInfo = null;
        if (calculateRunnable != null)
            calculateRunnable.stop();
        // Listeners get one broadcast per visit, however many edits were made, carrying whether
        // the device was removed.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }
}
