/*
 * Shows the attributes of the device in GlobalData.editHost (name, room, connection state,
 * firmware version, MAC and IP) and, for the home's admin, lets the user rename it, move it to
 * another room or delete it from the home. Each edit is sent to the native handles at once and
 * written into GlobalData.editHost, while hasChage and isDevDel record what happened. When the
 * screen closes, finish turns those flags into one deviceInfoChange broadcast, which
 * GasSensorActivity uses to refresh its title or close itself.
 */
package com.sylarex.newthinker.gogas;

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

public class GasSensorDetailAty extends BaseActivity{

    /**
     * Set by any rename, room move or confirmed delete; finish sends deviceInfoChange only when it
     * is true.
     */
    private boolean hasChage = false;
    /**
     * Passed as the isDevDel extra so the listening screen knows to close instead of refreshing.
     */
    private boolean isDevDel = false;
    /**
     * Kept in a field so the confirm listener can read the typed name back from the same dialog.
     */
    private CustomAlertDialog.Builder customBuilder;
    private CommonToolbar topbar;
    private TextView devStatus;
    private ImageView devImg;
    private TextView devName, roomName;
    private TextView ip_addr, mac_addr;
    private TextView version;
    /**
     * Refreshed by each initData call; the delete handler reads its mState to refuse remote
     * devices.
     */
    private GlDevStateInfo stateInfo;
    private boolean isAdmin;
    private RoomInfo devRoom;
    /**
     * Loaded on the first room click and reused afterwards, so room list changes made elsewhere
     * are not picked up while this screen stays open.
     */
    private List<RoomInfo> roomInfos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_gas_sensor_info_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        topbar = (CommonToolbar) findViewById(R.id.title);
        devStatus = (TextView) findViewById(R.id.text_curtain_state);
        devImg = (ImageView) findViewById(R.id.dev_img);
        devName = (TextView) findViewById(R.id.dev_name);
        roomName = (TextView) findViewById(R.id.room_name);

        ip_addr = (TextView) findViewById(R.id.ip_show);
        mac_addr = (TextView) findViewById(R.id.mac_show);
        version = (TextView) findViewById(R.id.version);

        devImg.setImageResource(R.drawable.icon_gogas);

        topbar.setMainTitle(R.string.text_dev_attribute);
        devName.setText(GlobalData.editHost.mName);

        // Admin status is read once here; only admins get click listeners on the name and room
        // rows and a visible delete button, and onClick checks the flag again.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);

            Button delButton = (Button) findViewById(R.id.btn_del_dev);
            delButton.setVisibility(View.VISIBLE);
            delButton.setOnClickListener(this);
        }
        initData();
    }

    private void initData(){
        // Room and connection info are re-read on every call so a state report for this device,
        // routed through onMyReceive, repaints them.
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomName.setText(devRoom.mName);

        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Version and MAC are written whatever the state; when offline their rows are hidden, and
        // the IP text is only updated while online.
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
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

    private void initDialog(final String content) {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name,
                devName.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Returning early skips super.onClick, so a rejected name is neither saved
                        // nor sent.
                        String newName = customBuilder.getEditString();
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        } else if (newName.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        // The global name and the label change before the request is sent, without
                        // waiting for a reply.
                        hasChage = true;
                        GlobalData.editHost.mName = newName;
                        devName.setText(newName);

                        // Only sub id, types and name come from editHost; the other fields are
                        // fixed values, and the device itself is addressed by home id and
                        // editHost.mDeviceId in the UPDATE request.
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), "");
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                        super.onClick(dialog, which);
                    }
                }
                , null, true,
                R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dev_name:
                if (!isAdmin) {
                    break;
                }
                initDialog(GlobalData.editHost.mName);
                break;
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                // GatherUtil decides whether a default room is prepended; when it is, it goes in
                // at index 0 with room id 0.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(
                                R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, defaultRoom);
                    }
                }
                // With one room or none there is nothing to switch to, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    break;
                }
                CustomItemDialog.Builder roombuilder = new CustomItemDialog.Builder();
                roombuilder.create(context, new CommonAdapter<RoomInfo>(context,
                                R.layout.home_edit_list_item, roomInfos) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo t, int position) {
                                holder.setText(R.id.item_name, t.mName);
                                // Rows are matched to devRoom by room id, so the tick follows the
                                // latest choice when the dialog is opened again.
                                if (t.mRoomId == devRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        },
                        new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position is used as an index into roomInfos, the same list
                                // the adapter was built on.
                                devRoom = roomInfos.get(position);
                                roomName.setText(devRoom.mName);
                                GlobalData.editHost.mRoomId = devRoom.mRoomId;
                                hasChage = true;
                                // The whole editHost, now carrying the new mRoomId, is sent as an
                                // UPDATE for the current home.
                                GlobalData.soLib.roomHandle.roomDeviceSet(
                                        GlobalData.currentHome.mHomeId, ActionFullType.UPDATE,
                                        GlobalData.editHost);
                            }
                        }
                ).show();
                break;
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                // A device in REMOTE state cannot be deleted from here; the user only gets a
                // toast.
                if (stateInfo.mState == DevConnectState.REMOTE) {
                    ToastUtils.show(context, R.string.text_socket_remote);
                    break;
                }
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Only the request is sent here; the screen closes when
                                // deviceHomeSetOk arrives, and finish then broadcasts with
                                // isDevDel true so GasSensorActivity closes too.
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(
                                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                hasChage = true;
                                isDevDel = true;
                            }
                        }, null, true,
                        R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // A missing deviceId extra reads as 0, so only reports for the edited device
                // trigger a reload.
                if(intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceHomeSetOk":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every close through finish reaches this check; when nothing was edited, no broadcast is
        // sent.
        super.finish();
        if(hasChage){
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
    }
}
