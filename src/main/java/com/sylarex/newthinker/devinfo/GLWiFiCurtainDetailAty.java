/*
 * Shows a WiFi curtain's properties (name, room, state, MAC, IP, firmware version) for
 * GlobalData.editHost in GlobalData.currentHome. It reads from and writes to those shared globals.
 * A home admin can rename the device, move it to another room or delete it. Each of these edits
 * the global device, sends a request through GlobalData.soLib and sets hasChage. Broadcasts reload
 * the state ("thinkerSubStateOk") or close the page ("deviceHomeSetOk"). When the page closes
 * after any change, it sends "deviceInfoChange" so other screens can refresh.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class GLWiFiCurtainDetailAty extends BaseActivity implements CommonToolbar.RightListener {

    private ImageView devImg;
    private CommonToolbar topbar;
    private TextView devName, roomName, ip_addr, mac_addr, version, devStatus;
    private List<RoomInfo> roomInfos;
    private RoomInfo devRoom;

    private CustomAlertDialog.Builder customBuilder;
    private GlDevStateInfo stateInfo;
    /**
     * hasChage is set by a rename, a room change or a delete request. isDevDel is set only by a
     * delete. finish() reads both.
     */
    private boolean isAdmin, hasChage, isDevDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_curtain_info_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        // The two actions in this filter are the ones onMyReceive handles.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        topbar = findViewById(R.id.title);
        devStatus = findViewById(R.id.text_curtain_state);
        devImg = findViewById(R.id.dev_img);
        devName = findViewById(R.id.dev_name);
        roomName = findViewById(R.id.room_name);
        ip_addr = findViewById(R.id.ip_show);
        mac_addr = findViewById(R.id.mac_show);
        version = findViewById(R.id.version);
        devImg.setImageResource(R.drawable.room_curtain);
        topbar.setMainTitle(R.string.text_dev_attribute);
        devName.setText(GlobalData.editHost.mName);
        topbar.setRightClick(this);
        // The row click listeners and the delete button are set up only for the home admin. For
        // anyone else the page is read-only, and onClick checks isAdmin again.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            Button btnDel = findViewById(R.id.btn_del_dev);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(this);
        }
        initData();
    }

    private void initData() {
        // devRoom also decides which row gets the check mark in the room dialog, and it is
        // replaced when the user picks a room.
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomName.setText(devRoom.mName);
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        // When the device is offline, the version, MAC and IP rows are hidden even though version
        // and MAC text was already set. The IP text is filled in only when the device is online.
        if (stateInfo.mState == DevConnectState.OFFLINE) {
            devStatus.setText(R.string.connstus_disconnect);
            findViewById(R.id.firmware_version).setVisibility(View.GONE);
            findViewById(R.id.host_mac).setVisibility(View.GONE);
            findViewById(R.id.host_ip).setVisibility(View.GONE);
        } else {
            devStatus.setText(R.string.connstus_connected);
            ip_addr.setText(stateInfo.mIp);
            findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
            findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
            findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
        }
    }

    private void initDialog(final String oldname) {
        // The input box starts with the name now shown on screen.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name, devName.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String result = customBuilder.getEditString();
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        // The limit counts encoded bytes, not characters. In UTF-8, 24 ASCII
                        // letters pass, eight three-byte characters (24 bytes) pass, and nine (27
                        // bytes) are rejected.
                        if (result.getBytes().length > 24) {
                            ToastUtils.show(context,R.string.text_number_limit);
                            return;
                        }
                        hasChage = true;
                        // The shared editHost gets the new name before the request is sent, so
                        // this page and any other reader of GlobalData show it at once.
                        GlobalData.editHost.mName = result;
                        devName.setText(result);
                        // The update record takes the sub-id, main type, sub-type and new name
                        // from editHost. The other fields are fixed values.
                        SubDevInfo info = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType,
                                GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                                GlobalData.editHost.mName, new ArrayList<>(), "");
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                ActionFullType.UPDATE, info);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(final View v) {
        if (!isAdmin){
            return;
        }
        switch (v.getId()) {
            case R.id.rl_room:
                // The room list is loaded once and cached for later clicks. If
                // GatherUtil.needDefaultRoom says so, a default room with id 0 is put first.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, roomInfo);
                    }
                }
                // With one room or none there is nothing to choose, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context,
                        new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                                holder.setText(R.id.item_name, roomInfo.mName);
                                // The check mark is shown on the row whose room id matches the
                                // device's current room.
                                if (roomInfo.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int positon) {
                                // The position indexes roomInfos, the same list the dialog's
                                // adapter shows.
                                devRoom = roomInfos.get(positon);
                                roomName.setText(devRoom.mName);
                                GlobalData.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                // The whole editHost, with its new mRoomId, is sent as an UPDATE.
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE,
                                        GlobalData.editHost);
                            }
                        }).show();
                break;
            case R.id.rl_dev_name:
                initDialog(GlobalData.editHost.mName);
                break;
            case R.id.btn_del_dev:
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The page does not close here. It closes when the "deviceHomeSetOk"
                        // broadcast arrives, and then finish() reports isDevDel as true.
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        hasChage = true;
                        isDevDel = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // A broadcast with no "deviceId" extra gives 0. The page reloads only when the id
                // matches the device shown here.
                int deviceId = intent.getIntExtra("deviceId", 0);
                if (deviceId == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceHomeSetOk":
                // Closing through finish() sends the change broadcast when hasChage is set.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No broadcast is sent when nothing was changed, so listeners are not told to refresh for
        // a view-only visit.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
    }

    @Override
    public void rightClick() {
        // No extras are passed, so the settings screen depends on the same GlobalData.editHost.
        startActivity(new Intent(context, WiFiCurtainSetAty.class));
    }
}
