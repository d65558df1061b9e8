/*
 * Shows and edits the properties of the infrared remote held in GlobalData.editHost: its name,
 * type label, room, carrier frequency and controlling host. initView fills the labels from that
 * global edit target and reads the remote's stored RC state, then setCarry derives the carrier
 * label and getCtrlDevs builds the list of possible controllers, ending in setHostInfo, which
 * shows the chosen controller's status. Carrier and controller edits set a pending flag, show a
 * loading HUD with a 3-second timeout and send a host-side update; the "thinkerSubSetOk" broadcast
 * then re-reads the RC state and redraws only the flagged part. When any edit was sent, finish
 * broadcasts "deviceInfoChange" carrying whether the device was deleted.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.AirConSubType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongViewCast")
public class RCPropertiesAty extends BaseActivity {
    private static final String TAG = "RCProoerties";
    private Button delBtn;
    private TextView devName;
    private TextView devType;
    private TextView devCarry;
    private TextView textRoom;
    private TextView ctrHost;
    private TextView hostState;
    /**
     * Loaded on the first room tap and then cached; a default room is put at index 0 when
     * GatherUtil.needDefaultRoom asks for one, so the indexes match the room dialog's rows.
     */
    private List<RoomInfo> roomInfos;
    /**
     * Room currently shown; its mRoomId is also sent with every host-side update in changeSubInfo.
     */
    private RoomInfo devRoom;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Controller currently selected; getCtrlDevs never resets it, so an earlier choice survives
     * later refreshes.
     */
    private DeviceInfo ctrhost;
    /**
     * The SYLAREX device sharing the remote's mMd5, namely the last one in list order; its
     * connection state decides whether delete is allowed.
     */
    private DeviceInfo ctrThinker;
    /**
     * Labels for the carrier dialog, built on first use; their order must match carrierTypes,
     * because a tapped row index is used in both.
     */
    private List<String> mCarrier;
    /**
     * Label of the current carrier, written by setCarry and compared with each row to place the
     * check mark.
     */
    private String carrier;
    /**
     * Set by every edit that is sent; finish sends the change broadcast only when it is true.
     */
    private boolean hasChage;
    private boolean isAdmin;
    private boolean isDevDel;
    /**
     * The first success broadcast refreshes both carrier and controller whatever the pending flags
     * say.
     */
    private boolean isFirstInit = true;
    /**
     * Pending-edit flags, set just before a request and cleared in onMyReceive, so that only the
     * edited part is redrawn on success.
     */
    private boolean changeCtrDev;
    private boolean changCarry;
    /**
     * Created once in changeSubInfo and reused; it is posted with a 3000 ms delay and removed
     * whenever any handled broadcast arrives.
     */
    private TimeOutRunnable runnable;
    private CommonToolbar title;
    /**
     * Rebuilt on every getCtrlDevs call; its order is the row order of the controller dialog.
     */
    private List<DeviceInfo> ctrlHosts;
    /**
     * Type labels indexed by subtype; the CUSTOM mapping reads indexes 0 to 12, so both the debug
     * and release arrays are read up to index 12.
     */
    private String[] remoteType;
    /**
     * Row i of the carrier dialog maps to carrierTypes[i]; for example tapping the third row,
     * "54k", sends CARRIER_54.
     */
    private CarrierType[] carrierTypes = {
            CarrierType.CARRIER_38,
            CarrierType.CARRIER_42,
            CarrierType.CARRIER_54,
            CarrierType.CARRIER_64};
    /**
     * Last RC state read for the remote; it supplies the control id, file id, carrier and host
     * device id used when building update requests.
     */
    private RcStateInfo stateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_rc_property);
        // These are the three actions onMyReceive switches on; the filter is handed over before
        // initView sends its first requests.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFail");
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        devName = findViewById(R.id.dev_name);
        devType = findViewById(R.id.text_dev_type);
        devCarry = findViewById(R.id.dev_carrier);
        textRoom = findViewById(R.id.room_name);
        ctrHost = findViewById(R.id.host_name);
        hostState = findViewById(R.id.text_state);
        title = findViewById(R.id.title);
        delBtn = findViewById(R.id.btn_del_dev);
        // Requests a fresh state check for the edited device; the values read further down come
        // from what is already stored, and the success broadcast triggers a re-read.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Decides whether any edit listener is attached below; non-admins get read-only labels.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Debug builds take their type labels from a separate string array; the index mapping
        // below is the same for both.
        if (APKUtils.isApkInDebug(context)) {
            remoteType = context.getResources().getStringArray(R.array.remote_type_debug);
        } else {
            remoteType = context.getResources().getStringArray(R.array.remote_type);
        }
        devName.setText(GlobalData.editHost.mName);
        // Only CUSTOM remotes show the carrier row. The type label comes from turning mSubType
        // into an enum constant and then into a remoteType index, e.g. CustomType TV gives
        // remoteType[1].
        switch (GlobalData.editHost.mMainType) {
            case CUSTOM:
                findViewById(R.id.rl_carrier).setVisibility(View.VISIBLE);
                // mSubType is used as an ordinal into CustomType.values(); a value beyond the
                // enum's size throws ArrayIndexOutOfBoundsException, and the same holds for the
                // DatabaseType and AirConSubType lookups.
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        devType.setText(remoteType[0]);
                        break;
                    case IPTV:
                        devType.setText(remoteType[3]);
                        break;
                    case STB:
                        devType.setText(remoteType[2]);
                        break;
                    case TV:
                        devType.setText(remoteType[1]);
                        break;
                    case CURTAIN:
                        devType.setText(remoteType[4]);
                        break;
                    case FAN:
                        devType.setText(remoteType[5]);
                        break;
                    case SOUNDBOX:
                        devType.setText(remoteType[6]);
                        break;
                    case RC_LIGHT:
                        devType.setText(remoteType[7]);
                        break;
                    case AC_FAN:
                        devType.setText(remoteType[8]);
                        break;
                    case PROJECTOR:
                        devType.setText(remoteType[9]);
                        break;
                    case AIR_PURIFIER:
                        devType.setText(remoteType[10]);
                        break;
                    case ONE_KEY:
                        devType.setText(remoteType[11]);
                        break;
                    case CUSTOM:
                        devType.setText(remoteType[12]);
                        break;
                }
                break;
            case DATABASE:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                // Database remotes name only four subtypes; every other subtype shows
                // remoteType[6].
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        devType.setText(remoteType[0]);
                        break;
                    case TV:
                        devType.setText(remoteType[1]);
                        break;
                    case STB:
                        devType.setText(remoteType[2]);
                        break;
                    case IPTV:
                        devType.setText(remoteType[3]);
                        break;
                    default:
                        devType.setText(remoteType[6]);
                        break;
                }
                break;
            case SYLAREX:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                devType.setText(R.string.text_cen_air_control);
                break;
            case AIR_CON:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                // Air-conditioner slaves map FRESH_AIR and AC to their own strings; every other
                // subtype is shown with the heating label.
                switch (AirConSubType.values()[GlobalData.editHost.mSubType]) {
                    case FRESH_AIR:
                        devType.setText(R.string.text_center_slave_fresh);
                        break;
                    case AC:
                        devType.setText(R.string.text_center_slave_air);
                        break;
                    default:
                        devType.setText(R.string.text_center_slave_heat);
                        break;
                }
                break;
            // Any other main type leaves the type label as the layout set it.
            default:
                break;
        }
        devRoom = DeviceUtils.getDevRoom(context, GlobalData.currentHome.mHomeId);
        textRoom.setText(devRoom.mName);
        // The HUD is dismissed by setHostInfo at the end of getCtrlDevs, or by onMyReceive.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
        stateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // The carrier label is filled here only for CUSTOM remotes; the first success broadcast
        // calls setCarry for every type.
        if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
            setCarry();
        }
        getCtrlDevs(stateInfo);
        // The host row gets its listener in setHostInfo, and only once a controller has been
        // found.
        if (isAdmin) {
            delBtn.setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_carrier).setOnClickListener(this);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Each of the three actions ends the loading state and cancels the pending 3-second
        // timeout before being handled.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "thinkerSubSetOk"://紅外子设备请求返回成功
                // Re-reads the RC state after a successful update, so the carrier and control id
                // used below reflect what was just set.
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                stateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (isFirstInit) {
                    Log.e("Carry", "onMyReceive:  isFirstInit");
                    isFirstInit = false;
                    setCarry();
                    getCtrlDevs(stateInfo);
                } else {
                    // Carrier and controller are redrawn independently, so a success for one edit
                    // does not touch the other's label.
                    if (changCarry) {
                        Log.e("Carry", "onMyReceive:  changCarry");
                        changCarry = false;
                        setCarry();
                    }
                    if (changeCtrDev) {
                        changeCtrDev = false;
                        getCtrlDevs(stateInfo);
                    }
                }
                break;
            // The pending flags stay set on failure, so the next success broadcast still redraws
            // that part.
            case "thinkerSubSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "thinkerSubStateOk":
                Log.e(TAG, "------------------------------thinkerSubStateOk+++++++++++++++++++++++++++++++++++++");
                break;
            default:
                break;
        }
    }

    private void getCtrlDevs(RcStateInfo info) {
        Log.e(TAG, "+++++++++++++++getCtrlDevs+++++++++++++++++++++++++++++++++++++");
        // A fresh list, so the controller dialog reflects the device list as it is now.
        ctrlHosts = new ArrayList<>();
        List<DeviceInfo> devInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : devInfos) {
            // Candidates are devices sharing editHost's mMd5: relay-type slaves and SYLAREX
            // hosts. If more than one SYLAREX matches, ctrThinker ends up as the last one in list
            // order.
            if (deviceInfo.mMd5.equals(GlobalData.editHost.mMd5)) {
                switch (deviceInfo.mMainType) {
                    case SLAVE:
                        // A slave's subtype is classified through getSlaveType, and only RELAY and
                        // RELAY_BETTER slaves become candidates.
                        switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                            case RELAY:
                            case RELAY_BETTER:
                                ctrlHosts.add(deviceInfo);
                                break;
                            default:
                                break;
                        }
                        break;
                    case SYLAREX:
                        ctrThinker = deviceInfo;
                        ctrlHosts.add(deviceInfo);
                        break;
                    default:
                        break;
                }
            }
        }
        // A control id of 0 selects the SYLAREX candidate. Otherwise the candidate whose mSubId
        // equals mCtrlId is used, matching the ctrhost.mSubId sent when the host is changed.
        if (info.mCtrlId == 0) {
            for (DeviceInfo hostInfo : ctrlHosts) {
                if (hostInfo.mMainType == DeviceMainType.SYLAREX) {
                    ctrhost = hostInfo;
                    break;
                }
            }
        } else {
            // For example, with mCtrlId 5 the candidate whose mSubId is 5 becomes ctrhost; the
            // loop stops at the first match.
            for (DeviceInfo hostInfo : ctrlHosts) {
                if (hostInfo.mSubId == info.mCtrlId) {
                    ctrhost = hostInfo;
                    break;
                }
            }
            // Falls back to the SYLAREX candidate only while no host has been chosen, since
            // ctrhost is not cleared between calls.
            if (ctrhost == null) {
                for (DeviceInfo hostInfo : ctrlHosts) {
                    if (hostInfo.mMainType == DeviceMainType.SYLAREX) {
                        ctrhost = hostInfo;
                        break;
                    }
                }
            }
        }
        // If no candidate matched and no earlier choice exists, ctrhost stays null, and
        // setHostInfo leaves the host row blank and not clickable.
        setHostInfo();
    }

    /**
     * Turns the enum in stateInfo into a display label and stores the same label in carrier.
     * CARRIER_RESERVE is shown as 38k, and an enum value with no case leaves both the label and
     * carrier unchanged.
     */
    private void setCarry() {
        Log.e("Carry", "setCarry: " + stateInfo.mCarrier);
        switch (stateInfo.mCarrier) {
            case CARRIER_20:
                devCarry.setText("20k");
                carrier = "20k";
                break;
            case CARRIER_26:
                devCarry.setText("26k");
                carrier = "26k";
                break;
            case CARRIER_28:
                devCarry.setText("28k");
                carrier = "28k";
                break;
            case CARRIER_31:
                devCarry.setText("31k");
                carrier = "31k";
                break;
            case CARRIER_33:
                devCarry.setText("33k");
                carrier = "33k";
                break;
            case CARRIER_36:
                devCarry.setText("36k");
                carrier = "36k";
                break;
            case CARRIER_38:
                devCarry.setText("38k");
                carrier = "38k";
                break;
            case CARRIER_40:
                devCarry.setText("40k");
                carrier = "40k";
                break;
            case CARRIER_42:
                devCarry.setText("42k");
                carrier = "42k";
                break;
            case CARRIER_54:
                devCarry.setText("54k");
                carrier = "54k";
                break;
            case CARRIER_56:
                devCarry.setText("56k");
                carrier = "56k";
                break;
            case CARRIER_64:
                devCarry.setText("64k");
                carrier = "64k";
                break;
            case CARRIER_RESERVE:
                devCarry.setText("38k");
                carrier = "38k";
                break;
        }
    }

    /**
     * Shows the chosen controller's name and connection state. SYLAREX hosts report local,
     * remote, offline or rebind, and slaves report only online or offline.
     */
    private void setHostInfo() {
        // Dismisses the HUD even when no controller was found.
        SimpleHUD.dismiss();
        if (ctrhost != null) {
            // The delete button and host row become active only when a controller is known and the
            // user is admin; the delete listener itself was set in initView.
            if (isAdmin) {
                delBtn.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_host).setOnClickListener(this);
            }
            ctrHost.setText(ctrhost.mName);
            switch (ctrhost.mMainType) {
                case SYLAREX:
                    GlDevStateInfo gInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                            GlobalData.currentHome.mHomeId, ctrhost.mDeviceId);
                    // A state not listed here leaves the previous text in place.
                    switch (gInfo.mState) {
                        case LOCAL:
                            hostState.setText(R.string.text_local);
                            break;
                        case OFFLINE:
                            hostState.setText(R.string.text_offline);
                            break;
                        case REMOTE:
                            hostState.setText(R.string.text_remote);
                            break;
                        case NEED_BIND_AGAIN:
                            hostState.setText(R.string.text_need_bind_host_again);
                            break;
                    }
                    break;
                // Every slave state other than OFFLINE is shown as online.
                case SLAVE:
                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, ctrhost.mDeviceId).mOnline
                            == DevConnectState.OFFLINE) {
                        hostState.setText(R.string.text_offline);
                    } else {
                        hostState.setText(R.string.text_online);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener is attached only for admins, and this check repeats that rule here.
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                if (GlobalData.currentHome == null) {
                    Log.e(TAG, " HOMEnULL");
                    return;
                }
                // Delete is refused while the SYLAREX host that shares this remote's mMd5 is
                // offline.
                GlDevStateInfo gInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                        GlobalData.currentHome.mHomeId, ctrThinker.mDeviceId);
                if (gInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_host_offline);
                } else {
                    deleteDialog(R.string.text_delete_this_device);
                }
                break;
            // The new name is limited to 24 bytes in the platform default charset (UTF-8 on
            // Android); e.g. eight 3-byte characters make 24 bytes and pass, nine make 27 and are
            // refused.
            case R.id.rl_dev_name:
                customBuilder = DialogUtils.showInputDialog(context,
                        R.string.text_input_new_name, devName.getText().toString(), new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                String name = customBuilder.getEditString();
                                if (TextUtils.isEmpty(name)) {
                                    ToastUtils.show(context, R.string.text_name_no_empty);
                                } else if (name.getBytes().length > 24) {
                                    ToastUtils.show(context, R.string.text_number_limit);
                                } else {
                                    // The new name is applied locally at once and sent with the
                                    // current control id, file id and carrier. No HUD, timeout or
                                    // pending flag is set, so a later success broadcast redraws
                                    // nothing for it.
                                    hasChage = true;
                                    GlobalData.editHost.mName = name;
                                    devName.setText(name);
                                    GlobalData.editHost.mName = name;
                                    // Arguments are the sub id, main type, subtype, control id,
                                    // file id, carrier, name, an empty list and the mMd5.
                                    SubDevInfo subInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                                            GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                                            stateInfo.mCtrlId, stateInfo.mFileId, stateInfo.mCarrier,
                                            GlobalData.editHost.mName, new ArrayList<>(),
                                            GlobalData.editHost.mMd5);
                                    GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(
                                            GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                            ActionFullType.UPDATE, subInfo);
                                }
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_host:
                // With fewer than two candidates there is nothing to switch to, so no dialog
                // opens.
                if (ctrlHosts.size() < 2) {
                    return;
                }
                showItemDialog(
                        new CommonAdapter<DeviceInfo>(context,
                                R.layout.home_edit_list_item, ctrlHosts) {

                            @Override
                            public void convert(ViewHolder helper, DeviceInfo item, int position) {
                                helper.setText(R.id.item_name, item.mName);
                                // The current controller is recognised by mDeviceId, the same key
                                // showItemDialog uses to ignore a tap on it.
                                if (item.mDeviceId == ctrhost.mDeviceId) {
                                    helper.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    helper.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, 3);
                break;
            case R.id.rl_room:
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.needDefaultRoom(roomInfos)) {
                        // The prepended default room has room id 0.
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, info);
                    }
                }
                // With one room or none there is nothing to choose.
                if (roomInfos.size() <= 1) {
                    return;
                }
                showItemDialog(new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {

                    @Override
                    public void convert(ViewHolder helper, RoomInfo item, int position) {
                        helper.setText(R.id.item_name, item.mName);
                        if (item.mRoomId == devRoom.mRoomId) {
                            helper.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, 1);
                break;
            case R.id.rl_carrier:
                // The four labels are in the same order as carrierTypes, which showItemDialog
                // indexes with the tapped row.
                if (mCarrier == null) {
                    mCarrier = new ArrayList<>();
                    mCarrier.add("38k");
                    mCarrier.add("42k");
                    mCarrier.add("54k");
                    mCarrier.add("64k");
                }
                showItemDialog(new CommonAdapter<String>(context, R.layout.home_edit_list_item, mCarrier) {

                    @Override
                    public void convert(ViewHolder helper, String item, int position) {
                        helper.setText(R.id.item_name, item);
                        if (item.equals(carrier)) {
                            helper.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, 2);
                break;
        }
    }

    /**
     * Once confirmed, a DELETE is sent with control id 0, file id 0 and CARRIER_38. The activity
     * then finishes straight away without waiting for a reply, and finish broadcasts isDevDel as
     * true.
     */
    private void deleteDialog(int message) {
        DialogUtils.showDialog(context, message, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        SubDevInfo subInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType,
                                GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_38,
                                GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(
                                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                ActionFullType.DELETE, subInfo);
                        hasChage = true;
                        isDevDel = true;
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel
        );
    }

    /**
     * type picks which list the tapped position indexes: 1 roomInfos, 2 carrierTypes, 3 ctrlHosts.
     */
    private void showItemDialog(CommonAdapter adapter, final int type) {
        new CustomItemDialog.Builder().create(context, adapter, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                switch (type) {
                    case 1:
                        // A room change goes through roomDeviceSet and is shown at once, with no
                        // HUD, timeout or pending flag.
                        devRoom = roomInfos.get(position);
                        textRoom.setText(devRoom.mName);
                        GlobalData.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(
                                GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                        break;
                    case 2:
                        // Tapping the carrier already in use sends nothing; e.g. with CARRIER_42
                        // current, tapping row 1 returns.
                        if (carrierTypes[position] == stateInfo.mCarrier) {
                            return;
                        }
                        Log.e("Carry", "onItemClick: carrierTypes[position] = " + carrierTypes[position]);
                        // The label keeps the old carrier until the success broadcast re-reads the
                        // state and calls setCarry.
                        changCarry = true;
                        SubDevInfo subInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType,
                                GlobalData.editHost.mSubType, stateInfo.mCtrlId, stateInfo.mFileId, carrierTypes[position],
                                GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5);
                        changeSubInfo(subInfo);
                        break;
                    case 3:
                        if (ctrlHosts.get(position).mDeviceId == ctrhost.mDeviceId) {
                            return;
                        }
                        // The new controller is shown at once; its mSubId is sent as the control
                        // id, and the success broadcast rebuilds the list from the re-read state.
                        changeCtrDev = true;
                        ctrhost = ctrlHosts.get(position);
                        setHostInfo();
                        SubDevInfo subInfo1 = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType,
                                GlobalData.editHost.mSubType, ctrhost.mSubId, stateInfo.mFileId, stateInfo.mCarrier,
                                GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5);
                        changeSubInfo(subInfo1);
                        break;
                }
            }
        }).show();
    }

    /**
     * Host-side updates go to stateInfo.mHostDeviceId along with the current room id, while name
     * and delete requests go to editHost.mDeviceId. If no broadcast arrives within 3000 ms, the
     * TimeOutRunnable runs.
     */
    private void changeSubInfo(SubDevInfo subInfo) {
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), true);
        handler.postDelayed(runnable, 3000);
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId, stateInfo.mHostDeviceId, devRoom.mRoomId, ActionFullType.UPDATE, subInfo);
    }

    @Override
    public void finish() {
        // No broadcast is sent when nothing was changed; isDevDel stays false unless the delete
        // dialog was confirmed.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }
}
