/*
 * Shows the screen used when the current home has no hub yet: three tappable rows start manual
 * setup for each hub kind, and a list fills with hubs found by a background discovery scan.
 * Discovery runs between onResume and onPause for the current home. Each found hub arrives as a
 * "deviceDiscoverNewResp" broadcast, which onMyReceive merges into discDevices by IP before
 * classifyDiscoverDevice reorders the list. Tapping a row stores the chosen device in
 * GlobalData.editDiscDevInfo and then, by its discovery state, shows an information dialog, offers
 * a reset guide, opens a firmware update screen or continues to binding. The isOperateBySelf and
 * isStop flags stop list updates once the user has picked a device or the screen is paused, and a
 * "deviceHomeSetOk" broadcast closes the screen.
 */
package com.sylarex.newthinker.config;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DevResetGuideActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.DiscoverDevListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

/**
 * 没有Thinker时配置Thinker
 */
public class HomeNoThinkerConfigtip extends BaseActivity {
    private LinearLayout thinkerLayout;
    private LinearLayout thinkerProLayout;
    private LinearLayout thinkerMiniLayout;

    private RecyclerView recyclerView;
    private TextView disTip;
    /**
     * Backing list of the adapter, changed in place so the adapter sees every update; after each
     * addition it is ordered as normal devices, then my-home devices, then other-home devices.
     */
    private List<DiscoverDeviceInfo> discDevices = new ArrayList<DiscoverDeviceInfo>();
    private CommonAdapter<DiscoverDeviceInfo> disAdapter;
    /**
     * Scratch buckets refilled by classifyDiscoverDevice on each call; they only hold the split
     * while the list is rebuilt.
     */
    private List<DiscoverDeviceInfo> discNormalDevices = new ArrayList<DiscoverDeviceInfo>();
    private List<DiscoverDeviceInfo> discMyDevices = new ArrayList<DiscoverDeviceInfo>();
    private List<DiscoverDeviceInfo> discOtherDevices = new ArrayList<DiscoverDeviceInfo>();
    /**
     * True from onResume until a device row is tapped; while false, discovery broadcasts are
     * ignored so the list stays fixed under the user's choice.
     */
    private boolean isOperateBySelf;
    /**
     * True between onPause and the next onResume, so broadcasts still delivered while paused do
     * not touch the views.
     */
    private boolean isStop;
    private static final String TAG = "HomeNoThinkerConfigtip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_thinker_config_tip_layout);
        // The two actions added here are the ones onMyReceive switches on.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("deviceHomeSetOk");
        myIntentFilter.addAction("deviceDiscoverNewResp");
        setBroadcastRegister(myIntentFilter);
        initView();

    }

    @Override
    public void initView() {
        disTip = (TextView) findViewById(R.id.text_dis_tip);

        thinkerLayout = (LinearLayout) findViewById(R.id.ll_thinker_config);
        thinkerProLayout = (LinearLayout) findViewById(R.id.ll_thinker_pro_config);
        thinkerMiniLayout = (LinearLayout) findViewById(R.id.ll_thinker_mini_config);

        recyclerView = (RecyclerView) findViewById(R.id.discorver_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built on discDevices itself, so later code mutates that same list and
        // calls notifyDataSetChanged instead of replacing it.
        disAdapter = new DiscoverDevListAdapter(context, R.layout.item_discover_list, discDevices);
        recyclerView.setAdapter(disAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // Guards against -1, which would make discDevices.get throw.
                if (position == -1) {
                    return;
                }
                // Stored before any branch, so every dialog and next screen below can read the
                // chosen device from GlobalData, even when the tap ends in a dialog.
                GlobalData.editDiscDevInfo = discDevices.get(position);
                //旧固件，并且需要联网升级，弹对话框
                if (discDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_NETWORK_TO_UPDATE
                        && discDevices.get(position).mType != GlDevType.SMART_PI) {
                    // This dialog only informs; its listener adds no action of its own.
                    DialogUtils.showDialog(context, R.string.text_is_need_network_to_update,
                            DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                            },
                            null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }

                //旧固件，并且正在升级,弹对话框
                if (discDevices.get(position).mDiscoverEnum == DiscoverType.OLD_IN_UPDATE
                        && discDevices.get(position).mType != GlDevType.SMART_PI) {
                    DialogUtils.showDialog(context, R.string.text_is_fireware_updating,
                            DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }

                //其他家庭,弹对话框
                if (discDevices.get(position).mDiscoverEnum == DiscoverType.OTHER_HOME) {
                    // Captured in a final local so the dialog callback, which runs later, uses the
                    // type of the tapped row.
                    final GlDevType resetType = discDevices.get(position).mType;
                    DialogUtils.showDialog(context, R.string.text_binded_by_others_if_reset_tips,
                            DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    Intent intent = new Intent(context, DevResetGuideActivity
                                            .class);
                                    // The reset guide receives the device type as its enum
                                    // ordinal, so the receiver must map it back with the same
                                    // GlDevType order.
                                    intent.putExtra("mSubType", resetType
                                            .ordinal());
                                    startActivityForResult(intent, 1102);
                                }
                            }, null, true, R.string.text_reset, R.string.text_cancel);
                    return;
                }
                //我的家庭,弹对话框
                if (discDevices.get(position).mDiscoverEnum == DiscoverType.MY_HOME) {
                    DialogUtils.showDialog(context, R.string.text_binded_by_my_home, DialogType
                                    .Common,
                            new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                //旧固件，需要升级
                if (discDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_UPDATE
                        && discDevices.get(position).mType != GlDevType.SMART_PI) {
                    Intent intent = new Intent(context, UpdateGoReadyActivity.class);
                    intent.putExtra("CHOOSED_HOST_MD5", discDevices.get(position).mMd5);
                    startActivity(intent);
                    // Clearing the flag freezes the list while the user is on the next screen;
                    // onResume sets it again on return.
                    isOperateBySelf = false;
                } else {//新固件
                    //继续配置
                    isOperateBySelf = false;
                    Intent intent = new Intent(context, DeviceBindActivity.class);
                    startActivityForResult(intent, 1101);
                }
            }
        }));

        thinkerLayout.setOnClickListener(this);
        thinkerProLayout.setOnClickListener(this);
        thinkerMiniLayout.setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                finish();
                break;
            case "deviceDiscoverNewResp":
                if (!isOperateBySelf) {
                    break;
                }
                if (isStop) {
                    return;
                }
                Bundle mBundle = intent.getExtras();
                // The type arrives as an ordinal; a value outside GlDevType.values() would throw
                // ArrayIndexOutOfBoundsException.
                GlDevType type = GlDevType.values()[mBundle.getInt("mType")];
                Log.e(TAG,"  mMd5 = "+mBundle.getString("mMd5")+" type:"+type);
                // Only the three hub types are listed; any other discovered type is ignored.
                switch (type) {
                    case THINKER:
                    case THINKER_PRO:
                    case THINKER_MINI:
                        DiscoverDeviceInfo info = null;
                        short token = mBundle.getShort("mToken");
                        String ip = mBundle.getString("mIp");
                        String md5 = mBundle.getString("mMd5");
                        String deviceName=mBundle.getString("mName");
                        DiscoverType discoverType = DiscoverType.values()[mBundle.getInt
                                ("discoverType")];
                        info = new DiscoverDeviceInfo(deviceName, type, md5, ip, token,discoverType);
                        // When the first hub is found, the tip text is switched to the
                        // discovered-devices message before the hub is added.
                        if (discDevices.size() == 0) {
                            disTip.setText(R.string.text_discriver_dev);
                        } else {
                            // Devices are matched by IP: a known IP has its entry replaced in
                            // place and the method returns early, so no duplicate is added and the
                            // list is not reordered even if the discovery state changed.
                            for (int i = 0; i < discDevices.size(); i++) {
                                if (discDevices.get(i).mIp.equals(ip)) {
                                    discDevices.set(i, info);
                                    disAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                        discDevices.add(info);
                        // Example: with [A normal, B other home] and a new C in my home, the list
                        // becomes [A, C, B].
                        classifyDiscoverDevice(discDevices);
                        disAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

                break;

        }
    }

    /**
     * Reorders devlist in place as normal devices, then MY_HOME, then OTHER_HOME, keeping arrival
     * order within each group; any state other than the two home states counts as normal.
     */
    private void classifyDiscoverDevice(List<DiscoverDeviceInfo> devlist) {
        discNormalDevices.clear();
        discMyDevices.clear();
        discOtherDevices.clear();
        for (DiscoverDeviceInfo bean : devlist) {
            switch (bean.mDiscoverEnum) {
                case MY_HOME:
                    discMyDevices.add(bean);
                    break;
                case OTHER_HOME:
                    discOtherDevices.add(bean);
                    break;
                default:
                    discNormalDevices.add(bean);
                    break;
            }
        }
        // devlist is the list given to the adapter, so clearing and refilling it keeps the
        // adapter's reference valid.
        devlist.clear();
        devlist.addAll(discNormalDevices);
        devlist.addAll(discMyDevices);
        devlist.addAll(discOtherDevices);
    }


    @Override
    public void onClick(View v) {
        // Every row sets GlobalData.isReConfig to false and passes the hub kind as an AddDevType
        // ordinal; the mini row goes to SocketConfig, the other two to ThinkerConfig.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_thinker_config:
                GlobalData.isReConfig = false;
                intent.setClass(context, ThinkerConfig.class);
                intent.putExtra("devType", AddDevType.Thinker.ordinal());
                startActivity(intent);
                break;
            case R.id.ll_thinker_pro_config:
                GlobalData.isReConfig = false;
                intent.setClass(context, ThinkerConfig.class);
                intent.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                startActivity(intent);
                break;
            case R.id.ll_thinker_mini_config:
                GlobalData.isReConfig = false;
                intent.setClass(context, SocketConfig.class);
                intent.putExtra("devType", AddDevType.ThinkerMini.ordinal());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flags are reset before discovery starts so results arriving after a return are shown
        // again.
        isStop = false;
        isOperateBySelf = true;
        // Discovery is scoped to the current home id, so GlobalData.currentHome must be set before
        // this screen resumes.
        GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before stopping discovery so responses that are already queued are dropped.
        isStop = true;
        GlobalData.soLib.guideHandle.stopDiscoverDevice();
    }
}
