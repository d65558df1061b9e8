/*
 * Shows and edits one sub-device held in GlobalData.editHost: a curtain or, when the room handle
 * reports a dimmer switch, a light switch. initView fills the views and calls setCtrlDevInfo
 * first, so the slave state and controlling host are known before the connection text is chosen.
 * Admins can rename the device, move it to another room or delete it. Each of these paths writes
 * to GlobalData.editHost and the native handles and sets hasChage. finish then sends one
 * "deviceInfoChange" broadcast if any change was made, and the toolbar's right click opens
 * AutoCurtainSetAty for the same device.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class GLAutoCurtainDetail extends BaseActivity implements CommonToolbar.RightListener {

    private TextView hostName;
    /**
     * Host device whose id matches the slave state's mHostDeviceId; it stays null when no device
     * in the home matches, which turns off the offline check before deletion.
     */
    private DeviceInfo ctrHost;
    private TextView devName;
    private TextView roomName;
    private RoomInfo devRoom;
    /**
     * Room choices, loaded on the first room click and then reused for the life of the screen.
     */
    private List<RoomInfo> roomInfos;

    /**
     * Kept in a field so the confirm listener can read the text typed into the dialog it belongs
     * to.
     */
    private CustomAlertDialog.Builder customBuilder;

    private boolean isAdmin;
    /**
     * Set by a saved rename, a room pick or a confirmed delete; read only in finish.
     */
    private boolean hasChage;

    private SlaveStateInfo stateInfo;
    private ImageView devImg;
    private TextView devStatus;
    private CommonToolbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_curtain_info_aty);
        initView();
    }

    @Override
    public void initView() {
        topbar = (CommonToolbar) findViewById(R.id.title);
        devStatus = (TextView) findViewById(R.id.text_curtain_state);
        devImg = (ImageView) findViewById(R.id.dev_img);
        devName = (TextView) findViewById(R.id.dev_name);
        roomName = (TextView) findViewById(R.id.room_name);
        hostName = (TextView) findViewById(R.id.host_name);
        // A dimmer switch hides the toolbar's right text, which leads to rightClick and the
        // curtain settings screen, and swaps the picture and type label.
        if (GlobalData.soLib.roomHandle.getSlaveType((GlobalData.editHost.mSubType)) == SlaveType.DIMMER_SWITCH) {
            topbar.setRightTextVisible(false);
            devImg.setImageResource(R.drawable.diaodengkaiguan_bg);
            TextView typeTv = (TextView) findViewById(R.id.text_slave_type);
            typeTv.setText(R.string.text_light_switch);
        } else {
            devImg.setImageResource(R.drawable.room_curtain);
        }

        // Must run after hostName is found and before the state text below, since it sets
        // stateInfo and fills in the host name.
        this.setCtrlDevInfo();
        topbar.setMainTitle(R.string.text_dev_attribute);
        devName.setText(GlobalData.editHost.mName);
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomName.setText(devRoom.mName);
        // Three cases: offline, needing to bind the host again, and everything else, which is
        // shown as connected.
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            devStatus.setText(R.string.connstus_disconnect);
        } else if (stateInfo.mOnline == DevConnectState.NEED_BIND_AGAIN) {
            devStatus.setText(R.string.text_need_bind_host_again);
        } else {
            devStatus.setText(R.string.connstus_connected);
        }

        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // The row listeners are set for everyone; onClick itself returns early for non-admins, and
        // only admins see the delete button.
        topbar.setRightClick(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);

        if (isAdmin) {
            Button btnDel = (Button) findViewById(R.id.btn_del_dev);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(this);
        }
    }

    private void setCtrlDevInfo() {
        stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        List<DeviceInfo> devs = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo host : devs) {
            // Stops at the first match; if none is found, ctrHost keeps its earlier value and the
            // host name stays unset.
            if (host.mDeviceId == stateInfo.mHostDeviceId) {
                ctrHost = host;
                hostName.setText(host.mName);
                break;
            }
        }
    }

    private void initDialog(String name) {

        // The input starts with the text currently shown in devName.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name, devName.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = customBuilder.getEditString();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                } else if (newName.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                } else {
                    hasChage = true;
                    GlobalData.editHost.mName = newName;
                    devName.setText(newName);

                    // Only the name changes here; the ids and types are copied from editHost, with
                    // CARRIER_20, zeros for the two numeric fields and an empty list and string.
                    SubDevInfo subDevInfo = new SubDevInfo(
                            GlobalData.editHost.mSubId, GlobalData.editHost.mMainType,
                            GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                            GlobalData.editHost.mName, new ArrayList<>(),
                            "");
                    GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(
                            GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId,
                            ActionFullType.UPDATE, subDevInfo);
                    // The base listener's onClick is reached only for an accepted name; rejected
                    // input returns after the toast without it.
                    super.onClick(dialog, which);
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dev_name:
                if (!isAdmin) {
                    return;
                }
                initDialog(GlobalData.editHost.mName);
                break;
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                // When GatherUtil.needDefaultRoom says so, a default room with id 0 is put at
                // index 0, so list positions still line up with the adapter rows.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, defaultRoom);
                    }
                }
                // With one room or none there is nothing to move to, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context,
                        new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo room, int position) {
                                holder.setText(R.id.item_name, room.mName);
                                // Marks only the row whose id matches the device's current room.
                                if (room.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The pick is stored locally, in editHost and through
                                // roomDeviceSet at once; picking the room the device is already in
                                // still sends the update.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalData.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                            }
                        }).show();
                break;
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                } else {
                    // Deletion is refused only when the controlling host is known and reported
                    // offline; with ctrHost null the request goes on to the confirm dialog.
                    if (ctrHost != null && GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, ctrHost.mDeviceId).mState
                            == DevConnectState.OFFLINE) {
                        ToastUtils.show(context, R.string.text_host_offline);
                        return;
                    }
                    deleteDialog(R.string.text_delete_this_device);
                }
                break;
            default:
                break;
        }
    }

    private void deleteDialog(int msg) {

        DialogUtils.showDialog(context, msg, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // The delete request is built like the rename one but with CARRIER_38; it is sent
                // and the screen closes as soon as confirm is pressed, without waiting for a
                // reply.
                SubDevInfo subDevInfo = new SubDevInfo(
                        GlobalData.editHost.mSubId, GlobalData.editHost.mMainType,
                        GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_38,
                        GlobalData.editHost.mName, new ArrayList<>(),
                        "");
                GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.DELETE, subDevInfo);
                // Must be set before finish so the override below sends the change broadcast.
                hasChage = true;
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        super.finish();
        // Sent after super.finish and at most once per close, so receivers of deviceInfoChange
        // hear of it only when a rename, room pick or delete happened.
        if (hasChage) {
            sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    @Override
    public void rightClick() {
        Intent intent = new Intent(context, AutoCurtainSetAty.class);
        // The settings screen gets the device id under the key editDevId.
        intent.putExtra("editDevId", GlobalData.editHost.mDeviceId);
        startActivity(intent);
    }
}
