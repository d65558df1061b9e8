/*
 * Lets the user pick a room and then a device in it, to add as an action either to a shared edit
 * list or to the actions of the macro in GlobalData. Rooms come from the current home, with a
 * default room put first when GatherUtil says so. Scrolling the room picker reloads the
 * three-column device grid. Tapping a device opens a detail screen or dialog for its type,
 * sometimes after a network confirmation dialog. The device goes to detail screens through
 * GlobalData.addActionDev, and any result code 12 is passed back up before this screen closes.
 */
package com.sylarex.newthinker.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.discretescrollview.DiscreteScrollView;
import com.discretescrollview.transform.ScaleTransformer;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.AddActionDevAdapter;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.RoomChooseAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.MacroActionType;
import com.gl.RoomInfo;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own room picker so that a finished scroll can reload the device grid for the
 * newly centred room.
 */
public class ChooseRoomDevActivity extends BaseActivity implements DiscreteScrollView.ScrollStateChangeListener<ViewHolder>,
        DiscreteScrollView.OnItemChangedListener<ViewHolder> {

    private DiscreteScrollView roomPicker;
    private List<RoomInfo> roomInfos;

    private RoomChooseAdapter adapter;
    private byte fromType;//传过来的类型，是联动还是情景

    private boolean isEdit = false;
    /**
     * Stays 0 unless the launching intent has isEdit set. It is forwarded unchanged to every
     * detail screen and also used as ctrType on some paths.
     */
    private int editPos;

    /**
     * Filled in place by getActionDev. The adapter is built on this same list object and is
     * refreshed with notifyDataSetChanged.
     */
    private List<DeviceInfo> deviceInfos = new ArrayList<>();
    private AddActionDevAdapter devAdapter;
    private RecyclerView devList;
    /**
     * Index into roomInfos of the room whose devices are shown. It starts at 0, the first room or
     * the default room if one was added.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_btn_action_choose_layout);

        Intent it = getIntent();
        this.fromType = it.getByteExtra("fromType", (byte) 1); //获得传递方式
        this.isEdit = it.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // Read only in edit mode, so a new action keeps editPos at 0.
            editPos = it.getIntExtra("edPosition", 0);
        }
        initView();
    }


    @Override
    public void initView() {
        roomPicker = (DiscreteScrollView) findViewById(R.id.room_picker);
        devList = (RecyclerView) findViewById(R.id.remote_btn_list);

        if (GlobalData.currentHome != null) {
            // With no current home, roomInfos is never assigned here, and the default-room check
            // below decides what follows.
            roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
        }

        if (GatherUtil.needDefaultRoom(roomInfos)) {
            // The default room has room id 0 and goes at index 0, so picker position 0 shows it.
            RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
            roomInfos.add(0, roomInfo);    //添加缺省房间
        }
        adapter = new RoomChooseAdapter(context, roomInfos);
        roomPicker.setAdapter(adapter);
        roomPicker.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.7f)
                .build());
        roomPicker.addOnItemChangedListener(this);
        roomPicker.addScrollStateChangeListener(this);

        // Loads devices for currentPosition before the adapter below is created, so the first
        // room's devices appear without a refresh.
        getActionDev();

        devList.addItemDecoration(new SpacesItemDecoration(3, 30, true));
        GridLayoutManager lm = new GridLayoutManager(context, 3);
        devList.setLayoutManager(lm);
        devAdapter = new AddActionDevAdapter(context, deviceInfos);
        devList.setAdapter(devAdapter);

        devList.addOnItemTouchListener(new RecyclerItemClickListener(context, devList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                final DeviceInfo info = deviceInfos.get(position);
                // Main types other than the four handled cases fall through, and a tap on such a
                // device does nothing.
                switch (info.mMainType) {
                    case SLAVE:
                        //去控制
                        if (TextUtils.equals(info.mMd5, GlobalData.controlCenter.mMd5)) {
                            startSlaveActionAty(info);
                        } else {
                            showCtrlCenterLocalnetTip(info);
                        }
                        break;

                    case BGM:
                        // Background-music devices skip the control-centre check and pass editPos
                        // as the control type.
                        startFb1ActionChooseAty(AddJdPlayActionAty.class, info, editPos);
                        break;
                    case CUSTOM:
                    case DATABASE:
                        if (TextUtils.equals(info.mMd5, GlobalData.controlCenter.mMd5)) {
                            startFb1ActionChooseAty(AddRemotekeyActionAty.class, info, 0);
                        } else {
                            showCtrlCenterLocalnetTip(info);
                        }

                        break;

                    case SYLAREX:
                        // The sub type is turned into a GlDevType by ordinal. Each kind maps to a
                        // type code (0 plug, 1 light, 2 curtain, 3 switch, 4 AC) that
                        // showLocalnetTip uses after confirmation. Sub types not listed here do
                        // nothing.
                        switch (GlDevType.values()[info.mSubType]) {
                            case PLUG:
                            case PLUG_FOUR:
                            case PLUG_POWER: {
                                showLocalnetTip(R.string.text_same_net_working_confirm_tip, 0, info);
                            }
                            break;
                            case RGBW_BULB:
                                //颜色灯
                                showLocalnetTip(R.string.text_color_bulb_same_net_working_confirm_tip, 1, info);
                                break;
                            case RGBW_LIGHT_STRIP:
                                showLocalnetTip(R.string.text_light_strip_same_net_working_confirm_tip, 1, info);
                                break;
                            case FEEDBACK_SWITCH_1:
                            case FEEDBACK_SWITCH_2:
                            case FEEDBACK_SWITCH_3:
                            case FEEDBACK_SWITCH_4:
                                //F1开关
                                showLocalnetTip(R.string.text_wifi_fbswitch_same_net_working_confirm_tip, 3, info);
                                break;
                            case AC_MANAGE:
                                showLocalnetTip(R.string.text_ac_manage_same_net_working_confirm_tip, 4, info);
                                break;
                            case WIFI_CURTAIN:
                                //窗帘
                                showLocalnetTip(R.string.text_wifi_curtain_same_net_working_confirm_tip, 2, info);
                                break;
                        }
                        break;

                }
            }
        }));
    }

    //从设备控制
    private void startSlaveActionAty(DeviceInfo info) {
        // Slave devices branch on the slave type from the room handler. Curtain, dimmer and AC
        // panel open their own screens. Any other slave type gets the two-choice state/negation
        // list with type 1, the same list used for Wi-Fi switches.
        switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
            case CURTAIN:
                startFb1ActionChooseAty(AddFbCurtianActionAty.class, info, editPos);
                break;

            case DIMMER_SWITCH:
                startFb1ActionChooseAty(AddLightSwitchActionAty.class, info, editPos);
                break;
            case AIR_CON_PANEL:
                startFb1ActionChooseAty(AddRemotekeyActionAty.class, info, editPos);
                break;
            default: {
                List<String> list = new ArrayList<>();
                list.add(getResources().getString(R.string.text_state_ontrol));
                list.add(getResources().getString(R.string.text_negation_state));
                showListDialg(list, 1, info);
            }
        }
    }

    //控制设备所在中控与当前中控不在同一内网的提示
    private void showCtrlCenterLocalnetTip(final DeviceInfo info) {
        // The format string takes three values: the device name, the name of the device's own
        // control centre, and the name of the current one.
        String textStr = String.format(context.getString(R.string.text_ctrl_host_local_net_tip),
                info.mName, DeviceUtils.getDevControlCenter(info).mName, GlobalData.controlCenter.mName);

        DialogUtils.showDialog(context, textStr, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                //跳转到控制界面
                switch (info.mMainType.ordinal()) {
                    case 2:
                        startSlaveActionAty(info);
                        break;
                    case 3:
                    case 4:
                        startFb1ActionChooseAty(AddRemotekeyActionAty.class, info, 0);
                        break;
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    //控制设备与当前手机不在同一内网的提示
    private void showLocalnetTip(int id, final int type, final DeviceInfo info) {
        // Only the device name and the current control centre name are filled in, so each string
        // resource chosen by the caller must expect those two values.
        String textStr = String.format(context.getString(id), info.mName, GlobalData.controlCenter.mName);

        DialogUtils.showDialog(context, textStr, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                //跳转到控制界面
                switch (type) {
                    // Plugs get an on/off list with type 2, so choosing an item builds the action
                    // here instead of opening another screen.
                    case 0://插座
                        List<String> list = new ArrayList<>();
                        list.add(getResources().getString(R.string.text_open));
                        list.add(getResources().getString(R.string.text_switch_off));
                        showListDialg(list, 2, info);
                        break;
                    case 1://灯
                        startFb1ActionChooseAty(AddSmartBulbActionActivity.class, info, 0);
                        break;
                    case 2://窗帘
                        startFb1ActionChooseAty(AddFbCurtianActionAty.class, info, 0);
                        break;
                    case 3://wifi开关
                        // The list variable declared under case 0 shares the switch scope, so this
                        // case assigns a new list before using it.
                        list = new ArrayList<>();
                        list.add(getResources().getString(R.string.text_state_ontrol));
                        list.add(getResources().getString(R.string.text_negation_state));
                        showListDialg(list, 1, info);
                        break;
                    default:
                        // Type code 4, from AC_MANAGE, and any other unlisted code end up here.
                        showCenterAirDialog(info);
                        break;
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Always clears first, so the grid is empty when there is no home, the home has no control
     * centre, or there are no rooms. Otherwise it loads the devices of the room at
     * currentPosition.
     */
    private void getActionDev() {
        deviceInfos.clear();
        if (GlobalData.currentHome != null && GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)
                && roomInfos.size() != 0) {
            deviceInfos.addAll(DeviceUtils.getActionDev(GlobalData.currentHome.mHomeId, roomInfos.get(currentPosition).mRoomId, false));
        }
    }

    //空调类选择
    private void showCenterAirDialog(final DeviceInfo info) {
        DialogUtils.showCenterAirDialog(context, info.mName, true, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The position picked in the AC dialog is passed on as the control type.
                startFb1ActionChooseAty(CenterAirSlaveActionCtrAty.class, info, position);
            }
        });
    }

    private void showListDialg(final List<String> list, final int type, final DeviceInfo device) {
        final CustomItemDialog mDialog = new CustomItemDialog.Builder().create(context,
                new CommonAdapter<String>(context, R.layout.home_edit_list_item, list) {
                    @Override
                    public void convert(ViewHolder holder, String baseType, int position) {
                        holder.setText(R.id.item_name, baseType);
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SwitchCtrlInfo ctrlInfo = null;
                        // With type 1 (switches and generic slaves), both choices open a follow-up
                        // screen and return early. With type 2 (plugs), the SwitchCtrlInfo is
                        // built right here. The on and off versions differ only in the sixth
                        // argument, true for position 0 and false for position 1.
                        switch (position) {
                            case 0:
                                if (type == 1) {
                                    startFb1ActionChooseAty(FbSwitchActionAty.class, device, editPos);
                                    return;
                                } else {
                                    //状态控制
                                    ctrlInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                                }
                                break;
                            case 1:
                                //取反
                                if (type == 1) {
                                    startFb1ActionChooseAty(Fb1NegationStateChoose.class, device, editPos);
                                    return;
                                } else {
                                    ctrlInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                                }
                                break;
                        }
                        //创建ActionInfo
                        String value = GlobalData.soLib.actionHandle.getWiFiSocketActionValue(ctrlInfo);
                        Log.e("SocketAction", "value  = " + value);
                        ActionInfo info = new ActionInfo(device.mMd5, device.mSubId, value, 0,
                                MacroActionType.DEVICE, "", "", new ArrayList<>());

                        // fromType 0 appends to GlobalData.editActions. Any other value, including
                        // the default 1 from onCreate, appends to the macro's action list.
                        if (fromType == 0) {
                            GlobalData.editActions.add(info);   //根据来处不同将数据传递出去
                        } else {
                            GlobalData.macroFullInfo.mActions.add(info);
                        }
                        // Result code 12 tells the caller an action was added. Detail screens
                        // started from here return the same code, as onActivityResult expects.
                        setResult(12);
                        finish();
                    }
                });

        mDialog.show();
    }

    private void startFb1ActionChooseAty(Class tarClass, DeviceInfo addActionDev, int ctrlType) {
        // The device object travels through this global field, not the intent, so the target
        // screen reads GlobalData.addActionDev. The field is overwritten on every launch.
        GlobalData.addActionDev = addActionDev; //传递这个
        Intent it = new Intent(context, tarClass);
        it.putExtra("fromType", fromType);
        it.putExtra("isEdit", isEdit);
        it.putExtra("edPosition", editPos);
        // What ctrType means depends on the caller: editPos, 0, or a dialog position.
        it.putExtra("ctrType", ctrlType); //控制类型
        // Request code 10 is the one onActivityResult checks to pass a result back.
        startActivityForResult(it, 10);
    }

    @Override
    public void onScrollEnd(@NonNull ViewHolder holder, int position) {
        // Reloads only when the centred room actually changed, which avoids rebuilding the grid on
        // a scroll that settles back on the same room.
        if (currentPosition != position) {
            currentPosition = position;
            getActionDev();
            devAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Room changes are handled only when a scroll ends, so this callback, onScroll and
     * onCurrentItemChanged are left empty.
     */
    @Override
    public void onScrollStart(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public void onScroll(float position, @NonNull ViewHolder currentHolder, @NonNull ViewHolder newCurrent) {
    }


    @Override
    public void onCurrentItemChanged(@Nullable ViewHolder viewHolder, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a detail screen started here reports an added action, this screen passes code 12 on
        // and closes too, so control returns straight to whoever opened it. Other results keep
        // this screen open.
        if (requestCode == 10 && resultCode == 12) {
            setResult(12);
            finish();
        }
    }

}
