/*
 * Shows a sectioned grid of device types that can be added, plus a panel of devices found by a
 * local discovery scan, and sends a tap on either to the matching setup or bind screen. A grid tap
 * becomes an AddDevType ordinal and goes through gotoConfig. That method opens a setup screen,
 * asks the user to pick a host, or starts a direct add through AddDevUtils, keeping the timeout
 * task in runnable. Discovery runs from onResume to onPause, and each "deviceDiscoverNewResp"
 * broadcast updates discDevices, which classifyDiscoverDevice regroups. Add-success broadcasts and
 * a successful bind close the screen, and each finish call reports RESULT_OK.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.DiscoverDevListAdapter;
import com.sylarex.newthinker.adapter.SectionAdapter;
import com.sylarex.newthinker.addslave.AddSlaveHostChoose;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.newthinker.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.newthinker.slave.AutoCurtainSetAty;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

public class AddRoomControlBtnActivity extends BaseActivity {


    private CommonToolbar toolbar;
    private RecyclerView recyclerView;

    /**
     * Rows are sections and columns are items, addressed by the [section, index] pair
     * SectionAdapter returns; each entry's ordinal is the index gotoConfig and addClass use.
     */
    private AddDevType[][] addDevType;
    private String[] titleName;
    /**
     * Indexed by AddDevType ordinal; gotoConfig opens an entry directly only for ordinals below
     * Extension, and otherwise hands the whole array to AddDevUtils.addRoomDev.
     */
    private Class[] addClass;
    private SectionAdapter adapter;
    /**
     * Set when gotoConfig starts a direct add with a single host; while non-null, the
     * "thinkerSubSetOk" and "thinkerSubSetFull" broadcasts dismiss the HUD and remove it from
     * handler.
     */
    private TimeOutRunnable runnable;
    /**
     * Ordinal of the last type passed to gotoConfig, read back on "thinkerSubSetOk" to choose what
     * follows the add.
     */
    private int mdevType;

    /**
     * Backing list of discorverList's adapter; classifyDiscoverDevice keeps it grouped as normal,
     * then my home, then other home, and entries are matched by IP.
     */
    private List<DiscoverDeviceInfo> discDevices = new ArrayList<>();
    private CommonAdapter<DiscoverDeviceInfo> disAdapter;
    private RecyclerView discorverList;
    /**
     * Scratch lists used only inside classifyDiscoverDevice to regroup discDevices.
     */
    private List<DiscoverDeviceInfo> discNormalDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> discMyDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> discOtherDevices = new ArrayList<>();

    private TextView disTip, disShowBtn;
    private LinearLayout disShowLayout;
    private ImageView disShowImgV;
    /**
     * Changed only by showDiscoverPanel and hideDiscoverPanel, so it always matches the list's
     * visibility.
     */
    private boolean isShowDiscoverPanel = false;
    private static final String TAG = "AddRoomControlBtnActivi";
    /**
     * True from onResume until the user opens a screen from the discovery list or the activity
     * pauses; while false, discovery broadcasts are ignored.
     */
    private boolean isOperateBySelf;
    /**
     * Set in onPause and cleared in onResume, so discovery results are dropped while the screen is
     * hidden.
     */
    private boolean isStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_dev_layout);

        // Every action handled in onMyReceive must be added here to be delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("CameraAddOk");

        filter.addAction("JdPlayDeviceAddOk");
        filter.addAction("DoorBellAddOk");
        filter.addAction("homeGetOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerScanResultOk");
        filter.addAction("deviceDiscoverNewResp");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.security_title);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);

        disTip = (TextView) findViewById(R.id.text_dis_tip);
        disShowBtn = (TextView) findViewById(R.id.text_dis_show);
        disShowLayout = (LinearLayout) findViewById(R.id.ll_dis_show);
        disShowImgV = (ImageView) findViewById(R.id.arrow_icon);
        discorverList = (RecyclerView) findViewById(R.id.discorver_list);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(getResources().getString(R.string.text_add_dev));
        toolbar.setRightTextVisible(false);

        disTip.setVisibility(View.VISIBLE); //默认显示发现提示
        disShowLayout.setOnClickListener(this);

        findViewById(R.id.ll_parent).setBackgroundColor(getResources().getColor(R.color.white));

        // These three lookups must agree: addDevType drives both the adapter and the tap handler,
        // and addClass is indexed by the same ordinals.
        addDevType = OemUtils.getAddDevType(context);
        titleName = OemUtils.getControlBtnTitle(context);
        addClass = OemUtils.getAddClass();
        adapter = new SectionAdapter(context, 4, addDevType, titleName);
        recyclerView.setAdapter(adapter);
        // The column count 4 matches the span count given to SectionAdapter; the lookup gets both
        // adapter and manager to size each row item.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);

        discorverList.setLayoutManager(new LinearLayoutManager(context));
        disAdapter = new DiscoverDevListAdapter(context, R.layout.item_discover_list, discDevices);
        discorverList.setAdapter(disAdapter);

        //分组列表的点击事件，点击分组标题时不处理
        recyclerView.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // NO_POSITION (-1) comes back for a child that is no longer bound; the tap is
                    // still consumed.
                    if (position == -1) {
                        return true;
                    }
                    if (!adapter.isSectionHeaderPosition(position)) {
                        // The grid position is turned back into section and item, so a result of
                        // {1, 2} picks addDevType[1][2], and that enum's ordinal, not the grid
                        // position, is what gotoConfig receives.
                        int[] result = adapter.getSectionAndIndex(position);
                        AddDevType devType = addDevType[result[0]][result[1]];
                        int index = devType.ordinal();
                        gotoConfig(index);
                    }
                }
                // Returning true in every case, header taps included, marks the tap as handled.
                return true;
            }
        })));

        discorverList.addOnItemTouchListener(new RecyclerItemClickListener(context, discorverList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == -1) {
                    return;
                }
                // Stored before any branch runs, so the global holds the tapped device whichever
                // dialog or screen follows.
                GlobalData.editDiscDevInfo = discDevices.get(position);
                // Branches are checked in order. SMART_PI devices skip both update branches, and
                // unless owned by a home they fall through to the bind screen even when their
                // discovery state says old firmware.
                if (discDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_NETWORK_TO_UPDATE
                        && discDevices.get(position).mType != GlDevType.SMART_PI) {
                    DialogUtils.showDialog(context, R.string.text_is_need_network_to_update, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                } else if (discDevices.get(position).mDiscoverEnum == DiscoverType.OLD_IN_UPDATE
                        && discDevices.get(position).mType != GlDevType.SMART_PI) {
                    DialogUtils.showDialog(context, R.string.text_is_fireware_updating, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                } else if (discDevices.get(position).mDiscoverEnum == DiscoverType.OTHER_HOME) {
                    // Captured as final for the dialog callback; on confirming a reset, the real
                    // device type is mapped to an AddDevType ordinal and goes through the normal
                    // gotoConfig flow.
                    final GlDevType resetType = discDevices.get(position).mType;
                    DialogUtils.showDialog(context, R.string.text_binded_by_others_if_reset_tips, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            gotoConfig(OemUtils.getAddDevTypeByDevRealType(resetType));
                        }
                    }, null, true, R.string.text_reset, R.string.text_cancel);
                    return;
                } else if (discDevices.get(position).mDiscoverEnum == DiscoverType.MY_HOME) {
                    DialogUtils.showDialog(context, R.string.text_binded_by_my_home, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                } else if (discDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_UPDATE
                        && discDevices.get(position).mType != GlDevType.SMART_PI) {
                    Intent intent = new Intent(context, UpdateGoReadyActivity.class);
                    intent.putExtra("CHOOSED_HOST_MD5", discDevices.get(position).mMd5);
                    startActivity(intent);
                    // Discovery updates stay ignored until onResume sets this back to true.
                    isOperateBySelf = false;
                } else {
                    isOperateBySelf = false;
                    // Request code 1101 lets onActivityResult close this screen when binding
                    // returns RESULT_OK.
                    startActivityForResult(new Intent(context, DeviceBindActivity.class), 1101);
                }
            }
        }));
    }

    /**
     * The index is an AddDevType ordinal and is stored in mdevType first, even when a dialog ends
     * the flow early. Ordinals below Extension open addClass[index] with isReConfig cleared. From
     * Extension on, a controlling host is needed: with none, an explanation dialog appears; with
     * several, the host chooser opens; with exactly one, the add starts directly. Both screen
     * paths pass the ordinal as the "devType" extra.
     */
    private void gotoConfig(int index) {
        Intent intent = new Intent();
        mdevType = index;
        // Depends on enum declaration order: every type declared before Extension is treated as
        // needing no host.
        if (index < AddDevType.Extension.ordinal()) {
            GlobalData.isReConfig = false;
            intent.setClass(context, addClass[index]);
        } else {
            List<DeviceInfo> list = AddDevUtils.getControlHosts(index);
            if (list == null || list.isEmpty()) {
                // 如果没有主机则不能加入从设备
                showHostNoneDialog(index);
                return;
            } else if (list.size() > 1) {
                intent.setClass(context, AddSlaveHostChoose.class);
            } else {
                // Blocks only Extension when the single host is a THINKER_MINI; mSubType is used
                // as a GlDevType ordinal, so an out-of-range value throws
                // ArrayIndexOutOfBoundsException.
                if (index == AddDevType.Extension.ordinal()
                        && list.get(0).mMainType == DeviceMainType.SYLAREX
                        && GlDevType.values()[list.get(0).mSubType] == GlDevType.THINKER_MINI) {
                    // 唯一主机是米加时不能添加扩展按钮，弹出提示框
                    showTipDialog();
                    return;
                }
                // Both globals point to the same single host.
                GlobalData.addSlaveHost = list.get(0);
                GlobalData.addDevThinker = GlobalData.addSlaveHost;
                //只有一个主机时不跳入选择界面，直接添加，并加上loading和超时处理
                runnable = AddDevUtils.addRoomDev(handler, context, index, addClass);
                return;
            }
        }
        intent.putExtra("devType", index);
        startActivity(intent);
    }

    /**
     * Picks a message by ordinal range: Extension through WaterLeakSensor for slave devices,
     * OtherSecurity alone, and AirCondition through Custom for remote buttons. Any other ordinal
     * shows nothing. The ranges rely on enum declaration order.
     */
    private void showHostNoneDialog(int index) {
        if (index >= AddDevType.Extension.ordinal() && index <= AddDevType.WaterLeakSensor.ordinal()) {
            // 没有网关不能添加的从设备文字提示
            DialogUtils.showDialog(context,
                    getResources().getString(R.string.text_can_not_add_slave_without_host),
                    DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
        } else if (index == AddDevType.OtherSecurity.ordinal()) {
            DialogUtils.showDialog(context,
                    getResources().getString(R.string.text_can_not_add_other_security_without_host),
                    DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
        } else if (index >= AddDevType.AirCondition.ordinal() && index <= AddDevType.Custom.ordinal()) {
            // 没有网关不能添加的遥控按钮文字提示
            DialogUtils.showDialog(context,
                    getResources().getString(R.string.text_can_not_add_remote_control_without_host),
                    DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    /**
     * Shown from gotoConfig when the only host is a THINKER_MINI and the Extension type was
     * chosen.
     */
    private void showTipDialog() {
        // 提示米加不能添加从设备
        DialogUtils.showDialog(context,
                getResources().getString(R.string.text_can_not_add_slave_in_thinker_mini),
                DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        isOperateBySelf = true;
        // Discovery is started on every resume for the current home and stopped in onPause, so
        // results arrive only while the screen is in front.
        GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dis_show:
                // Closing is always allowed, but opening needs at least one discovered device.
                if (isShowDiscoverPanel) {
                    hideDiscoverPanel();
                } else if (discDevices.size() > 0) {
                    showDiscoverPanel();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Scan index for the IP match in the "deviceDiscoverNewResp" case.
        int i = 0;
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                //设置房间后回调
                finish();
                break;
            // Registered but deliberately takes no action.
            case "homeGetOk":
                break;
            case "DoorBellAddOk":
            case "JdPlayDeviceAddOk":
            case "CameraAddOk":
            case "thinkerScanResultOk":
                finish();
                break;
            // Acts only if a direct add was started; the screen stays open so another type can be
            // chosen.
            case "thinkerSubSetFull":
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    ToastUtils.show(context, R.string.text_device_full);
                }
                break;
            case "thinkerSubSetOk":
                // subId falls back to 0 when absent. The type is taken from mdevType set by the
                // last gotoConfig: FbCurtain opens the curtain setup with the new id, and any
                // other type gets a quick button.
                int editDevId = intent.getIntExtra("subId", 0);
                AddDevType devType = AddDevType.values()[mdevType];
                if (devType == AddDevType.FbCurtain) {
                    // fb 单独的帘子子界面
                    Intent autoCurtainIntent = new Intent(context, AutoCurtainSetAty.class);
                    autoCurtainIntent.putExtra("editDevId", editDevId);
                    startActivity(autoCurtainIntent);
                } else {
                    AddDevUtils.addQuickBtn(editDevId, devType);
                }
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                }
                finish();
                break;

            case "deviceDiscoverNewResp":
                // 已跳转去操作发现的设备时，不作其他处理
                if(!isOperateBySelf) {
                    return;
                }
                // 手机程序在跳转过程中，窗口也会存在，但是不显示，这个时候也会接收到发现设备的数据，这里处理一下
                if (isStop) {
                    return;
                }
                Bundle bundle = intent.getExtras();
                // Both "mType" and "discoverType" ints are used as enum ordinals, so a value
                // outside either enum throws ArrayIndexOutOfBoundsException.
                GlDevType type = GlDevType.values()[bundle.getInt("mType")];
                // Only the listed host and Wi-Fi device types are shown; any other type is dropped
                // without touching the list.
                switch (type) {
                    case THINKER_PRO:
                    case THINKER:
                    case THINKER_MINI:
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                    case SMART_PI:
                    case LOCATION_HOST:
                    case WIFI_CURTAIN:
                    case RGBW_BULB:
                    case AC_MANAGE:
                    case GAS_GUARD:
                    case RGBW_LIGHT_STRIP:
                        short token = bundle.getShort("mToken");
                        String ip = bundle.getString("mIp");
                        String md5 = bundle.getString("mMd5");
                        String name = bundle.getString("mName");
                        DiscoverType discEnum = DiscoverType.values()[bundle.getInt("discoverType")];
                        DiscoverDeviceInfo info = new DiscoverDeviceInfo(name, type, md5, ip, token, discEnum);
                        // The first device changes the tip text and reveals the panel header.
                        // Later, a device whose IP is already listed replaces that entry in place
                        // and returns without regrouping or changing the panel state.
                        if (discDevices.size() == 0) {
                            disTip.setText(R.string.text_discriver_dev);
                            disShowLayout.setVisibility(View.VISIBLE);
                        } else {
                            while (i < discDevices.size()) {
                                if (discDevices.get(i).mIp.equals(ip)) {
                                    discDevices.set(i, info);
                                    disAdapter.notifyDataSetChanged();
                                    return;
                                }
                                i++;
                            }
                        }
                        // A new device is appended, then the whole list is regrouped and the panel
                        // shown or hidden.
                        discDevices.add(info);
                        classifyDiscoverDevice(discDevices);
                        disAdapter.notifyDataSetChanged();
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stable split into three groups that keeps order within each group. For example, [A
     * other-home, B normal, C my-home] becomes [B, C, A]. The panel opens automatically only if
     * some device is still bindable (not in MY_HOME or OTHER_HOME); otherwise it is hidden.
     */
    private void classifyDiscoverDevice(List<DiscoverDeviceInfo> discoverDevices) {
        discNormalDevices.clear();
        discMyDevices.clear();
        discOtherDevices.clear();
        for (DiscoverDeviceInfo info: discoverDevices) {
            switch (info.mDiscoverEnum) {
                case MY_HOME:
                    discMyDevices.add(info);
                    break;
                case OTHER_HOME:
                    discOtherDevices.add(info);
                    break;
                default:
                    discNormalDevices.add(info);
                    break;
            }
        }
        // Every entry is already held in the scratch lists, so clearing and refilling the
        // adapter's own list loses nothing.
        discoverDevices.clear();
        discoverDevices.addAll(discNormalDevices);
        discoverDevices.addAll(discMyDevices);
        discoverDevices.addAll(discOtherDevices);
        // 如果发现可以绑定的，则自动展开，否则隐藏该发现面板
        if (discNormalDevices.size() > 0) {
            showDiscoverPanel();
        } else {
            hideDiscoverPanel();
        }
    }

    /**
     * Collapsed state shows the up arrow with the "show" text.
     */
    private void hideDiscoverPanel() {
        discorverList.setVisibility(View.GONE);
        disShowBtn.setText(R.string.text_show_dis);
        disShowImgV.setImageResource(R.drawable.orange_arrow_up);
        isShowDiscoverPanel = false;
    }

    /**
     * Expanded state shows the down arrow with the "hide" text.
     */
    private void showDiscoverPanel() {
        discorverList.setVisibility(View.VISIBLE);
        isShowDiscoverPanel = true;

        disShowBtn.setText(R.string.text_hide_dis);
        disShowImgV.setImageResource(R.drawable.orange_arrow_down);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Discovery is stopped and later results are blocked until onResume.
        isOperateBySelf = false;
        isStop = true;
        GlobalData.soLib.guideHandle.stopDiscoverDevice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1101 result comes from binding a discovered device. A 1102 result carries a "devType"
        // ordinal (defaulting to 0) and re-enters gotoConfig with it.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // 绑定发现的设备成功后关闭本界面
            finish();
        }
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            gotoConfig(data.getIntExtra("devType", 0));
        }
    }

    @Override
    public void finish() {
        // Every call to finish, including those in onMyReceive and onActivityResult, reports
        // RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

}
