/*
 * Shows and edits the host device held in GlobalData.editHost for the current home: its name,
 * room, IP, MAC, firmware and connection state. onCreate listens for "deviceHomeSetOk" and then
 * calls initView. initView resolves the device's room, fills the fields through loadData and, for
 * the home admin only, wires the time, room and delete rows. Each edit writes straight into
 * GlobalData.editHost, goes out as a request through GlobalData.soLib and sets hasChage, so that
 * finish broadcasts "deviceInfoChange" carrying isDevDel.
 */
package com.sylarex.newthinker.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

import java.util.ArrayList;
import java.util.List;

public class LocationBaseDevInfo extends BaseActivity {
    /**
     * Set only once removal from the home is confirmed in the dialog; it travels as the isDevDel
     * extra of the change broadcast.
     */
    private boolean isDevDel;
    private TextView hostName, firmwareVersion, connectStatic, ipAddr, macAddr, showTime, roomName;
    private GlDevStateInfo stateInfo;
    /**
     * Room list fetched on the first room-row tap and reused after that, so the default room is
     * inserted at most once.
     */
    private List<RoomInfo> roomInfos;
    private CustomAlertDialog.Builder customBuilder;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Room the host currently sits in; it drives the room label and the check mark in the room
     * picker.
     */
    private RoomInfo devRoom;
    /**
     * Filled by loadData and read in initView right after it, so the admin-only rows depend on
     * that call order.
     */
    private boolean isAdmin = false;
    /**
     * True after any rename, room move or delete request; finish sends its broadcast only when
     * this is set.
     */
    private boolean hasChage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_dev_item_aty);
        IntentFilter intent = new IntentFilter();
        intent.addAction("deviceHomeSetOk");
        // onMyReceive handles this action by closing the screen once the removal is reported back.
        setBroadcastRegister(intent);
        initView();
    }

    @Override
    public void initView() {
        hostName = (TextView) findViewById(R.id.text_host_name);
        firmwareVersion = (TextView) findViewById(R.id.version);
        connectStatic = (TextView) findViewById(R.id.text_online);
        ipAddr = (TextView) findViewById(R.id.ip_show);
        macAddr = (TextView) findViewById(R.id.mac_show);
        showTime = (TextView) findViewById(R.id.time);
        roomName = (TextView) findViewById(R.id.room_name);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh);
        // The name row is clickable for every user; the admin block below adds the remaining rows.
        findViewById(R.id.rl_host_name).setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped 3000 ms after the pull; no data is fetched in this
                // callback.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Must run before loadData, which reads devRoom.mName for the room label.
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);

        loadData();

        // isAdmin holds the right value here only because loadData has just set it.
        if (isAdmin) {
            findViewById(R.id.hostTime).setOnClickListener(this);
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);

            Button btn_del_home = (Button) findViewById(R.id.btn_del_home);
            btn_del_home.setVisibility(View.VISIBLE);
            btn_del_home.setOnClickListener(this);
        }
    }

    /**
     * Fills the labels from editHost and from the device state queried through the library, then
     * shows or hides the firmware, IP and MAC rows by connection state.
     */
    private void loadData() {
        hostName.setText(GlobalData.editHost.mName);
        roomName.setText(devRoom.mName);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        ipAddr.setText(stateInfo.mIp);
        macAddr.setText(stateInfo.mMac);
        firmwareVersion.setText(stateInfo.mCurVer);
        // LOCAL shows all three rows, REMOTE hides only the IP row and OFFLINE hides all three;
        // any other state leaves the layout's visibility and status text as they were.
        switch (stateInfo.mState) {
            case LOCAL:
                connectStatic.setText(R.string.text_local);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                connectStatic.setText(R.string.text_remote);
                break;
            case OFFLINE:
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                connectStatic.setText(R.string.text_offline);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_home:
                // Removal is only requested here; the screen closes when the "deviceHomeSetOk"
                // broadcast arrives, and finish then reports isDevDel as true.
                DialogUtils.showDialog(context, R.string.detail_del_device_btn_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        hasChage = true;
                        isDevDel = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);

                break;
            case R.id.rl_host_name:
                initDialog();
                break;
            case R.id.rl_room:
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // A default room with id 0 and a localized name is put first when GatherUtil
                    // says one is needed.
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                        roomInfos.add(0, info);
                    }
                }
                // With one room or none there is nothing to choose, so no picker opens.
                if (roomInfos.size() <= 1) {
                    return;
                } else {
                    new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                                @Override
                                public void convert(ViewHolder holder, RoomInfo t, int position) {
                                    holder.setText(R.id.item_name, t.mName);
                                    // Only the row whose id equals the current room's id shows the
                                    // check mark.
                                    if (t.mRoomId == devRoom.mRoomId) {
                                        holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                    }
                                }
                            },
                            new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    // Picking a row updates the label and editHost.mRoomId locally
                                    // first, then sends an UPDATE for the host carrying the new
                                    // room id.
                                    devRoom = roomInfos.get(position);
                                    roomName.setText(devRoom.mName);
                                    GlobalData.editHost.mRoomId = devRoom.mRoomId;
                                    hasChage = true;
                                    GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                                }
                            }).show();
                }

                break;
            case R.id.hostTime:
                startActivityForResult(new Intent(context, TimezoneAty.class), 0x54);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a rename dialog prefilled with the current name; customBuilder is kept in a field so
     * the confirm callback can read the typed text.
     */
    private void initDialog() {
        customBuilder = DialogUtils.showInputDialog(
                context,
                R.string.text_change_name,
                hostName.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = customBuilder.getEditString();
                        // Empty or over-long input shows a toast and returns before super.onClick,
                        // so nothing is saved or sent.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        } else if (content.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }

                        hasChage = true;
                        GlobalData.editHost.mName = content;
                        hostName.setText(GlobalData.editHost.mName);

                        // The subdevice update is built from editHost's sub id, types, new name
                        // and md5, with the remaining arguments fixed as shown.
                        SubDevInfo tmpSubDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType
                                , GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, tmpSubDevInfo);

                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                // Closing through finish sends the change broadcast, so listeners learn of the
                // deletion after the set result has arrived.
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // GlobalData.actInfo is cleared whenever this screen finishes.
        GlobalData.actInfo = null;
        // Listeners get "deviceInfoChange" only if something was edited; isDevDel tells them
        // whether the host left the home.
        if (hasChage) {
            Intent data = new Intent("deviceInfoChange");
            data.putExtra("isDevDel", isDevDel);
            // 发送广播
            sendBroadcast(data);
        }
        super.finish();
    }

}
