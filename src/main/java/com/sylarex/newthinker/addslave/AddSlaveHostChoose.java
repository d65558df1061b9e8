/*
 * Lists the hosts that can take a new device of the type passed in as "devType", and starts the
 * add flow once one is picked. A tap is refused, with or without a dialog, when the host cannot
 * take that type or is offline. Otherwise the tapped host goes into GlobalData.addSlaveHost and
 * its main host into GlobalData.addDevThinker, then AddDevUtils.addRoomDev starts the flow and
 * returns a timeout task. Broadcasts for a finished add or scan close the screen, and the stored
 * task lets those handlers cancel the pending timeout and hide the HUD.
 */
package com.sylarex.newthinker.addslave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;

import java.util.List;

public class AddSlaveHostChoose extends BaseActivity {
    private RecyclerView hostList;
    private CommonAdapter<DeviceInfo> adapter;
    private SwipeRefreshLayout refreshLayout;

    private List<DeviceInfo> hosts;

    /**
     * Ordinal of an AddDevType, compared against ordinals below to choose the rules and messages.
     * It is 8 when the intent has no such extra.
     */
    private int devType;

    /**
     * Returned by addRoomDev and null until a host has been picked. The broadcast handlers clear
     * the HUD and the timeout only when it is set.
     */
    private TimeOutRunnable runnable;
    /**
     * Activity classes for the add flow from OemUtils, passed to addRoomDev.
     */
    private Class[] addClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_history_layout);

        devType = getIntent().getIntExtra("devType", 8);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerScanResultOk");
        setBroadcastRegister(filter);

        addClass = OemUtils.getAddClass();

        initView();
    }

    @Override
    public void initView() {
        hostList = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.refresh_view);
        CommonToolbar toolbar = findViewById(R.id.security_title);

        toolbar.setMainTitle(R.string.text_slave_choose);

        // Pull-to-refresh is turned off, and the list is loaded only once, here.
        refreshLayout.setEnabled(false);

        // 已有主机列表
        hosts = AddDevUtils.getControlHosts(devType);
        hostList.setItemAnimator(new DefaultItemAnimator());

        hostList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter shows the hosts list, and click positions index that same list.
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.click_scene_item_layout, hosts) {
            @Override
            public void convert(final ViewHolder holder, DeviceInfo info, final int position) {
                holder.setText(R.id.host_name, AddDevUtils.getDevRoomName(context, info));
                holder.setImageDrawable(R.id.scene_icon, DeviceUtils.getDevDrawable(context, info).devIcon);
            }
        };
        hostList.setAdapter(adapter);

        VerticalSpaceItemDecoration dividerItemDecoration = new VerticalSpaceItemDecoration(1);
        hostList.addItemDecoration(dividerItemDecoration);

        hostList.addOnItemTouchListener(new RecyclerItemClickListener(context, hostList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View itemOne, final int position) {
                // Blocks an Extension on a SYLAREX host whose subtype is THINKER_MINI. Because &&
                // short-circuits, the subtype is mapped through GlDevType only for Extension adds
                // on SYLAREX hosts.
                if (devType == AddDevType.Extension.ordinal()
                        && hosts.get(position).mMainType == DeviceMainType.SYLAREX
                        && GlDevType.values()[hosts.get(position).mSubType] == GlDevType.THINKER_MINI) {
                    showTipDialog();
                    return;
                }

                // 判断有没有子控在线，没有在线不让添加到子控上
                if (hosts.get(position).mMainType == DeviceMainType.SLAVE) {
                    // A slave host is checked through getSlaveState and mOnline, and other hosts
                    // through getGLDeviceStateInfo and mState.
                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                                    hosts.get(position).mDeviceId).mOnline == DevConnectState.OFFLINE) {
                        // For an offline slave, the tip is shown only for types past
                        // OtherSecurity. For other types the tap is ignored without a message.
                        if (devType > AddDevType.OtherSecurity.ordinal()) {
                            String content = getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip);
                            String contentFull = String.format(content, hosts.get(position).mName);
                            DialogUtils.showDialog(context, contentFull, DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return;
                    }
                } else {
                    if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                                    hosts.get(position).mDeviceId).mState == DevConnectState.OFFLINE) {
                        String contentFull;
                        // Chooses the offline tip: ordinals from Extension through WaterLeakSensor
                        // get the slave-device text, OtherSecurity gets the security text, and any
                        // other type gets the remote-control text.
                        if (devType >= AddDevType.Extension.ordinal()
                                && devType <= AddDevType.WaterLeakSensor.ordinal()) {
                            String content = getResources().getString(R.string.text_allow_add_slave_dev_host_online_tip);
                            contentFull = String.format(content, hosts.get(position).mName);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                            String content = getResources().getString(R.string.text_allow_add_secutity_dev_host_online_tip);
                            contentFull = String.format(content, hosts.get(position).mName);
                        } else {
                            String content = getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip);
                            contentFull = String.format(content, hosts.get(position).mName);
                        }
                        DialogUtils.showDialog(context, contentFull, DialogType.Common,
                                new OnDialogBtnClickListenerImp() {
                                }, null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                }

                // addRoomDev receives only the handler, context, type and classes, so the chosen
                // hosts are passed through GlobalData and must be set before it runs.
                GlobalData.addSlaveHost = hosts.get(position);
                if (GlobalData.addSlaveHost.mMainType == DeviceMainType.SLAVE) {
                    // For a slave host, addDevThinker is the first SYLAREX host in the list with
                    // the same mMd5, and the early return keeps addRoomDev from running twice. If
                    // nothing matches, the call below still runs with addDevThinker left at its
                    // previous value.
                    for (DeviceInfo info:hosts){
                        if (info.mMainType == DeviceMainType.SYLAREX) {
                            if(GlobalData.addSlaveHost.mMd5.equals(info.mMd5)){
                                GlobalData.addDevThinker = info;
                                runnable = AddDevUtils.addRoomDev(
                                        handler, context, devType, addClass);
                                return;
                            }
                        }
                    }
                } else {
                    // A host that is not a slave is its own main host.
                    GlobalData.addDevThinker = GlobalData.addSlaveHost;
                }
                // The returned task is kept so that onMyReceive can cancel its timeout.
                runnable = AddDevUtils.addRoomDev(
                        handler, context, devType, addClass);
            }
        }));
    }

    /**
     * Tip for an Extension on THINKER_MINI. The confirm handler dismisses the dialog itself.
     */
    private void showTipDialog() {
        DialogUtils.showDialog(context,
                getResources().getString(R.string.text_can_not_add_slave_in_thinker_mini),
                DialogType.Common, new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface content, int position) {
                        super.onClick(content, position);
                        content.dismiss();
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {

            // A scan result closes the screen without touching the HUD or the timeout.
            case "thinkerScanResultOk":
                finish();
                break;

            case "thinkerSubSetOk":
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                }
                finish();
                break;
            case "thinkerSubSetFull":
                // When no add is pending, a full report is ignored without a toast.
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    ToastUtils.show(context, R.string.text_device_full);
                }
                break;
        }
    }
}
