/*
 * Shows and edits the security remote sub-device held in GlobalData.editHost: its name, room,
 * controlling host, and a switch between safe remote mode and a four-key macro panel list. State
 * is read through soLib's slave, device and room handles. Replies arrive as broadcasts that
 * onMyReceive turns into a fresh state read or a refill of the panel rows. A mode change updates
 * the UI first, then sends the request, then posts a 3.5-second timeout that flips the mode back
 * unless a success or failure broadcast cancels it. Renames and room moves set hasChage so that
 * finish can announce the edit.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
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
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class SecurityRemoteAty extends BaseActivity {


    private TextView roomName, hostName, devName;
    private ImageView devImg;
    private LinearLayout remoteIcon;
    private Switch panelSwicht;
    private RecyclerView panelInfoList;
    private RoomInfo devRoom;
    private boolean isAdmin;
    private PanelInfoAdapter adapter;
    private List<MacroPanelInfo> panelInfos;
    private DeviceInfo ctrHost;
    private List<RoomInfo> roomInfos;
    /**
     * Kept as a field so the confirm callback in initDialog can read the text typed into the
     * dialog it built.
     */
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Set only by a rename or a room move, and read in finish to decide whether to broadcast
     * deviceInfoChange.
     */
    private boolean hasChage;
    /**
     * Cached slave state that setRcStateInfo fills from initView. modeChange writes mSafeRCMode
     * optimistically, and the timeout or the failure broadcast flips it back. Handlers that read
     * it therefore depend on initView having run first.
     */
    private SlaveStateInfo stateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_remote_detail);
        // The receiver is registered before initView, because initView already sends a state check
        // and possibly a panel check whose replies come back as these actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("thinkerSafeRcSetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSafeRcSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        devImg = (ImageView) findViewById(R.id.dev_img);
        roomName = (TextView) findViewById(R.id.room_name);
        hostName = (TextView) findViewById(R.id.host_name);
        devName = (TextView) findViewById(R.id.dev_name);
        remoteIcon = (LinearLayout) findViewById(R.id.ll_remote_icon);
        panelSwicht = (Switch) findViewById(R.id.pannl_swicht_btn);
        panelInfoList = (RecyclerView) findViewById(R.id.pannel_info);

        devName.setText(GlobalData.editHost.mName);
        devImg.setImageResource(R.drawable.room_smartcontroller);
        // Must run after hostName is looked up above, since it writes the host's name into that
        // view.
        setCtrlDevInfo();
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        roomName.setText(devRoom.mName);
        // isAdmin controls whether the delete button is shown, and onClick checks it again before
        // renaming, moving rooms or deleting.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        panelSwicht.setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        if (isAdmin) {
            Button btnDel = (Button) findViewById(R.id.btn_del_dev);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(this);
        }

        // Four placeholder rows for keys 1 to 4, all CLEAN, so the list always has four rows
        // before any check reply. thinkerMacroPanelCheckOk later overwrites them by position.
        panelInfos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MacroPanelInfo info = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
            panelInfos.add(info);
        }
        adapter = new PanelInfoAdapter(context, panelInfos, false);
        panelInfoList.setNestedScrollingEnabled(false);
        panelInfoList.setLayoutManager(new LinearLayoutManager(context));
        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(2);
        panelInfoList.addItemDecoration(decoration);
        panelInfoList.setAdapter(adapter);

        panelInfoList.addOnItemTouchListener(new RecyclerItemClickListener(context, panelInfoList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // position is zero-based. SetMacroKeyChooseAty adds 1, so tapping row 0 edits key
                // 1, shown there as 'A'.
                Intent intent = new Intent(context, SetMacroKeyChooseAty.class);
                intent.putExtra("road", position);
                startActivity(intent);
            }
        }));
        // Asks the device for fresh state; its thinkerSubStateOk reply calls setRcStateInfo again.
        // The call just below applies the cached state straight away.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        setRcStateInfo();
    }

    /**
     * Reads the cached slave state, syncs the switch and the visible section to mSafeRCMode, and
     * requests the panel list only when that list will be shown.
     */
    private void setRcStateInfo() {
        stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        if(!stateInfo.mSafeRCMode){
            GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        panelSwicht.setChecked(stateInfo.mSafeRCMode);
        refreshView(stateInfo.mSafeRCMode);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelCheckOk":
                // Copies replies into the rows by index. For example, a reply with 2 entries
                // replaces rows 0 and 1, while rows 2 and 3 keep their placeholders. An empty
                // reply leaves every row untouched.
                if(GlobalData.panelInfoList.size() > 0) {
                    int i = 0;
                    for (MacroPanelInfo info : GlobalData.panelInfoList) {
                        panelInfos.set(i, info);
                        i++;
                        if (i >= GlobalData.panelInfoList.size()) {
                            break;
                        }
                    }
                    adapter.refreshData(panelInfos);
                }

                // The toast appears unless the sender explicitly puts needSync=false, because the
                // extra defaults to true when it is absent.
                if (intent.getBooleanExtra("needSync", true)) {
                    ToastUtils.show(context, R.string.text_sync_macropanel);
                }
                break;
            case "thinkerMacroPanelSetOk":
                // A key was set, typically from SetMacroKeyChooseAty, so the list is re-read to
                // show the new action.
                GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerSafeRcSetFail":
                // Undoes the optimistic change made in modeChange. With no break, execution
                // continues into the success steps below, which close the HUD, cancel the timeout
                // and re-check state.
                stateInfo.mSafeRCMode = !stateInfo.mSafeRCMode;
                refreshView(stateInfo.mSafeRCMode);
                panelSwicht.setChecked(stateInfo.mSafeRCMode);
                ToastUtils.show(context, R.string.text_operate_fail);
            case "thinkerSafeRcSetOk":

                // Whether the mode is now off because the request succeeded or because it was
                // reverted, the panel list becomes visible and is refreshed.
                if(!stateInfo.mSafeRCMode) {
                    GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                }
                SimpleHUD.dismiss();
                // Removes the pending timeout from modeChange; without this it would later flip
                // the mode a second time.
                handler.removeCallbacks(timeOur);
                // The reply to this check comes back as thinkerSubStateOk, which re-syncs the
                // switch with the device's real state.
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerSubStateOk":
                setRcStateInfo();
                break;
        }
    }

    /**
     * Finds the controlling host by matching mHostDeviceId against every device in the home. If
     * nothing matches, ctrHost stays null, hostName keeps its layout text, and the delete path
     * skips its offline check.
     */
    private void setCtrlDevInfo() {
        SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        List<DeviceInfo> devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : devices) {
            if (info.mDeviceId == slaveStateInfo.mHostDeviceId) {
                ctrHost = info;
                hostName.setText(ctrHost.mName);
                break;
            }
        }
    }

    /**
     * Serves both mode changes (isModeChage true, mode = new switch state) and device deletion
     * (isModeChage false). Confirming runs the matching action, and cancelling a mode change
     * restores the switch.
     */
    private void deleteDialog(int tipResId, final boolean isModeChage, final boolean mode) {
        // Leaving safe remote mode takes effect immediately with no dialog; only entering it or
        // deleting asks for confirmation.
        if(isModeChage && !mode){
            modeChange(mode);
            panelSwicht.setChecked(mode);
            return;
        }
        DialogUtils.showDialog(context, tipResId, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                if(isModeChage && mode){
                    modeChange(mode);
                }else {
                    SubDevInfo subDevInfo = new SubDevInfo(
                            GlobalData.editHost.mSubId,
                            GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                            0, 0,
                            CarrierType.CARRIER_38, GlobalData.editHost.mName,
                            new ArrayList<>()
                            , GlobalData.editHost.mMd5);
                    GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                            ActionFullType.DELETE, subDevInfo);
                    // Other screens learn of the removal through this broadcast before this screen
                    // closes; finish below may also send deviceInfoChange.
                    sendBroadcast(new Intent("devicedelete"));
                    finish();
                }
            }
        }, new OnDialogBtnClickListenerImp(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // The Switch has already toggled itself by the time the click arrives, so
                // cancelling puts it back to !mode.
                if(isModeChage){
                    panelSwicht.setChecked(!mode);
                }
            }
        }, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dev_name:
                if(!isAdmin){
                    return;
                }
                initDialog(GlobalData.editHost.mName);
                break;
            case R.id.rl_room:
                if(!isAdmin){
                    return;
                }
                // The room list is fetched once and cached. When GatherUtil says a default room is
                // needed, one with id 0 is inserted at index 0 so it appears first.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, info);
                    }
                }
                // With one room or none there is nowhere to move the device, so no picker is
                // shown.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo room, int position) {
                        holder.setText(R.id.item_name, room.mName);
                        if (room.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes the same roomInfos list the adapter shows. The move is
                        // sent immediately and marked in hasChage.
                        devRoom = roomInfos.get(position);
                        roomName.setText(devRoom.mName);
                        GlobalData.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.pannl_swicht_btn:
                // isChecked already holds the new state, because a Switch toggles before its click
                // listener runs. When mMacroPanelSafeMode is false, the change goes through
                // deleteDialog's confirmation rules; otherwise it is applied directly.
                if(!stateInfo.mMacroPanelSafeMode) {
                    deleteDialog(R.string.text_mode_change_tip, true, panelSwicht.isChecked());
                }else {
                    modeChange(panelSwicht.isChecked());
                }
                break;
            case R.id.btn_del_dev:
                if(!isAdmin){
                    return;
                }
                // Deletion is refused while the controlling host reports OFFLINE.
                if(ctrHost != null && GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, ctrHost.mDeviceId).mState
                        == DevConnectState.OFFLINE){
                    ToastUtils.show(context, R.string.text_host_offline);
                    return;
                }
                deleteDialog(R.string.text_delete_this_device, false, false);
                break;
        }
    }

    /**
     * Runs 3.5 s after modeChange unless a reply cancels it. It reverts mSafeRCMode and the UI,
     * then shows a timeout error.
     */
    private Runnable timeOur = new Runnable() {
        @Override
        public void run() {
            stateInfo.mSafeRCMode = !stateInfo.mSafeRCMode;
            refreshView(stateInfo.mSafeRCMode);
            panelSwicht.setChecked(stateInfo.mSafeRCMode);
            SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_net_out_time), false);
        }
    };

    /**
     * Updates the visible section before sending, then shows a loading HUD and posts timeOur. The
     * thinkerSafeRcSet broadcasts remove the HUD and cancel the timeout.
     */
    private void modeChange(boolean mode) {
        stateInfo.mSafeRCMode = mode;
        refreshView(stateInfo.mSafeRCMode);

        GlobalData.soLib.slaveHandle.thinkerSafeRcSetReq(
                GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId,
                stateInfo.mSafeRCMode);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
        handler.postDelayed(timeOur, 3500);
    }

    /**
     * true shows the remote icon and hides the panel list; false does the reverse. Exactly one of
     * the two is visible.
     */
    private void refreshView(boolean mode) {
        if (mode) {
            remoteIcon.setVisibility(View.VISIBLE);
            panelInfoList.setVisibility(View.GONE);
        } else {
            remoteIcon.setVisibility(View.GONE);
            panelInfoList.setVisibility(View.VISIBLE);
        }
    }

    private void initDialog(String name) {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name, devName.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editName = customBuilder.getEditString();
                if (TextUtils.isEmpty(editName)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                // getBytes uses the platform default charset, which is UTF-8 on Android. Eight
                // 3-byte characters make 24 bytes and pass; nine make 27 and are rejected.
                if (editName.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                    return;
                }
                // Everything from here on runs only after both checks pass, including the
                // super.onClick call at the end.
                hasChage = true;
                GlobalData.editHost.mName = editName;
                devName.setText(editName);
                SubDevInfo subDevInfo = new SubDevInfo(
                        GlobalData.editHost.mSubId,
                        GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                        0, 0,
                        CarrierType.CARRIER_20, GlobalData.editHost.mName,
                        new ArrayList<>()
                        ,GlobalData.editHost.mMd5);
                GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType.UPDATE, subDevInfo);
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Runs on every close, including after a delete.
     */
    @Override
    public void finish() {
        super.finish();
        // Empties the shared panel list so this device's entries do not stay in GlobalData after
        // the screen closes.
        if(GlobalData.panelInfoList != null) {
            GlobalData.panelInfoList.clear();
        }
        if (hasChage) {
            sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

}
