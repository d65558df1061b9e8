/*
 * Shows the details of the device in GlobalData.editHost and lets a home admin rename it, move it
 * to another room or remove it from the home. onCreate registers for two broadcasts, then initView
 * reads the admin flag, wires the admin-only controls, asks the library for a single state check
 * and fills the views. A "thinkerSubStateOk" broadcast for the same device id reloads the state,
 * and "deviceHomeSetOk" closes the page. Each edit is sent through the GlobalData.soLib handles
 * and recorded in hasChage and isDevDel, which finish() turns into a "deviceInfoChange" broadcast.
 * GlobalData.currentHome and GlobalData.editHost are read throughout, so both must be set before
 * this page opens.
 */
package com.sylarex.newthinker.bulb;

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
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备详细页面
 *
 */
public class ColorBulbDetailAty extends BaseActivity {

    private static final String TAG = "ColorBulbDetailAty";
    private TextView devState;
    private TextView ip_addr;
    private TextView mac_addr;
    private TextView version;
    private TextView roomName;
    private TextView hostName;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Set when a rename, room move or delete is sent; finish() broadcasts "deviceInfoChange" only
     * when this is true.
     */
    private boolean hasChage;
    /**
     * Replaced on every loadData call, so it always reflects the latest state the library
     * returned.
     */
    private GlDevStateInfo stateInfo;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Loaded on the first room click and then reused for the rest of the page's life, including
     * any default room inserted at index 0.
     */
    private List<RoomInfo> roomInfos;
    /**
     * Room shown for the device: starts from DeviceUtils.getDevRoom, is replaced when the user
     * picks a room, and marks the selected row in the room dialog.
     */
    private RoomInfo devRoom;
    //标记是否为家庭的管理员
    private boolean isAdmin = false;
    /**
     * Becomes true once deletion is confirmed and is sent as the "isDevDel" extra of the change
     * broadcast.
     */
    private boolean isDevDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_bulb_property);
        // Both actions are handled in onMyReceive; registration goes through the base class.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        super.setBroadcastRegister(filter);
        // 初始化View
        initView();
    }

    @Override
    public void initView() {
        ip_addr = (TextView) findViewById(R.id.ip_show);
        mac_addr = (TextView) findViewById(R.id.mac_show);
        version = (TextView) findViewById(R.id.version);
        roomName = (TextView) findViewById(R.id.room_name);
        hostName = (TextView) findViewById(R.id.text_host_name);
        devState = (TextView) findViewById(R.id.text_online);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        // Only an admin gets click listeners on the name and room rows and a visible delete
        // button; for anyone else those rows do not react.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button button = (Button) findViewById(R.id.btn_del_home);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        // Pulling to refresh requests nothing itself; it only stops the spinner after 2000 ms, and
        // fresh data arrives through the "thinkerSubStateOk" broadcast.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 两秒后结束刷新动画
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        //加载子设备状态
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        //初始化数据
        loadData();
        //设置房间
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        // The room label is filled once here; later changes come only from the room dialog.
        roomName.setText(devRoom.mName);
        //初始化视图
        if (GlobalData.editHost.mSubType == GlDevType.RGBW_LIGHT_STRIP.ordinal()) {
            // Light strips, whose sub type equals the RGBW_LIGHT_STRIP ordinal, get their own type
            // label and logo; other sub types keep the layout defaults.
            ImageView img = (ImageView) findViewById(R.id.host_logo);
            TextView text = (TextView) findViewById(R.id.text_type);
            text.setText(R.string.text_light_strip);
            img.setBackgroundResource(R.drawable.light_trip_detial_icon);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // The extra defaults to 0 when missing, so updates for any other device id are
                // ignored.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    loadData();
                }
                break;
            case "deviceHomeSetOk":
                // Closing through finish() also sends the change broadcast when an edit or delete
                // was made.
                finish();
                break;
            default:
                break;
        }
    }

    private void loadData() {

        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        hostName.setText(GlobalData.editHost.mName);
        version.setText(stateInfo.mCurVer);
        mac_addr.setText(stateInfo.mMac);
        // Visible rows depend on the state: LOCAL shows IP, MAC and version; REMOTE hides only the
        // IP; OFFLINE hides all three. Any other state leaves the rows as they were.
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
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_host_name:
            case R.id.text_host_name:
                // 弹出窗口,修改设备名称
                initDialog();
                break;
            case R.id.rl_room:
                // On the first click the room list is fetched, and a default room with id 0 is
                // prepended when GatherUtil.needDefaultRoom asks for it.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, info);
                    }
                }
                // With one room or none there is nowhere to move the device, so no dialog opens;
                // for example, a list holding just the default room has size 1 and returns here.
                if (roomInfos.size() <= 1) {
                    return;
                }
                // 分配房间
                new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo t, int postion) {
                        holder.setText(R.id.item_name, t.mName);
                        // Rows are matched on mRoomId, so the check mark follows the device's
                        // current room.
                        if (t.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The change is sent at once as an UPDATE through roomDeviceSet; picking
                        // the room the device is already in still sends the request.
                        devRoom = roomInfos.get(position);
                        roomName.setText(devRoom.mName);
                        GlobalData.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        //修改房间
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.btn_del_home:
                //弹窗确认
                DialogUtils.showDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // 删除
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        hasChage = true;
                        isDevDel = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    private void initDialog() {
        // The input dialog is prefilled with the name currently shown.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name,
                hostName.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String editString = customBuilder.getEditString();
                        // Empty input shows a toast and returns before super.onClick is reached.
                        if (TextUtils.isEmpty(editString)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        // The limit is on encoded bytes, not characters: in UTF-8, eight CJK
                        // characters at 3 bytes each make 24 and pass, while nine make 27 and are
                        // rejected.
                        if (editString.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        hasChage = true;
                        //修改名称
                        GlobalData.editHost.mName = editString;
                        hostName.setText(GlobalData.editHost.mName);
                        // The update carries editHost's sub id, main and sub type and md5 with the
                        // new name, zeros, CARRIER_20 and an empty list, and is sent as an UPDATE
                        // through thinkerSubSetReqSub.
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost
                                .mSubId, GlobalData.editHost.mMainType, GlobalData.editHost
                                .mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        // GlobalData.actInfo is cleared on every close, and the broadcast goes out before
        // super.finish().
        GlobalData.actInfo = null;
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }

}
