/*
 * Builds the same one-row key grid as the custom remote widget, but it listens for the
 * "thinkerSubStateOk" broadcast to rebuild GlobalData.homeQuickKeyInfos and redraw the tiles. A
 * tap first reads the host or slave connection state and warns if it is offline. It then picks a
 * command path from editHost.mMainType and the slave type returned by roomHandle.getSlaveType.
 * BaseActivity delivers registered broadcasts to onMyReceive, and GlobalData must be filled before
 * the activity starts.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.SlaveType;

import java.util.ArrayList;

/**
 * Quick-key screen for GlobalData.editHost. Key icons follow each key's status, and taps go to a
 * Sylarex host, a curtain slave or another slave.
 */
public class FbSwitchWidgetActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CommonAdapter<HomeQuickKeyInfo> adapter;
    private ImageView iconImgV;
    private TextView nameTv;
    private Button detailBtn;
    private GridLayoutManager manager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_fbswitch);
        // The filter is registered before initView, so a state update that arrives while the grid
        // is being built still reaches onMyReceive.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("thinkerSubStateOk");
        setBroadcastRegister(mFilter);
        initView();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        detailBtn = (Button) findViewById(R.id.btn_detail);
        iconImgV = (ImageView) findViewById(R.id.item_icon);
        nameTv = (TextView) findViewById(R.id.item_name);
        detailBtn.setOnClickListener(this);
        adapter = new CommonAdapter<HomeQuickKeyInfo>(this, R.layout.home_quick_list_item, GlobalData.homeQuickKeyInfos) {
            @Override
            public void convert(ViewHolder holder, HomeQuickKeyInfo info, int position) {
                holder.setText(R.id.item_name, info.mName);
                // A status of 0 picks the plain icon. Any other value, including negative ones,
                // picks iconHL.
                if (info.status == 0) {
                    holder.setBackgroundRes(R.id.item_icon, info.icon);
                } else {
                    holder.setBackgroundRes(R.id.item_icon, info.iconHL);
                }
            }
        };
        // The column count is fixed here from the first list size. The refresh in onMyReceive
        // swaps the data but keeps this count, so a list that grows or shrinks keeps the old
        // columns.
        manager = new GridLayoutManager(this, GlobalData.homeQuickKeyInfos.size());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View childView, int position) {
                super.onItemClick(childView, position);
                if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                    // The offline check only shows a toast and does not return, so the command
                    // below is still sent to an offline host.
                    if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                        ToastUtils.show(FbSwitchWidgetActivity.this, R.string.text_dev_offline, 500);
                    }
                    // The quick list is fetched again on each tap. position + 1 means the first
                    // tile (position 0) sends index 1.
                    ArrayList<DeviceQuickInfo> infos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    DeviceUtils.sendRemoteCtr(context, infos, null, position + 1);
                } else {
                    // Slaves are checked through slaveHandle and its mOnline field, not the device
                    // state used for hosts. Here too an offline result only warns.
                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                        ToastUtils.show(FbSwitchWidgetActivity.this, R.string.text_dev_offline, 500);
                    }
                    // 窗帘单独
                    if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.CURTAIN) {
                        // Only tiles 0, 1 and 2 do anything for a curtain. Any other tile falls to
                        // default and sends nothing, so the order of homeQuickKeyInfos decides
                        // which action each tile triggers.
                        switch (position) {
                            // 窗帘开
                            case 0:
                                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 0);
                                break;
                            // 窗帘关
                            case 1:
                                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 100);
                                break;
                            // 窗帘停
                            case 2:
                                // -16 is passed exactly as given, next to the 0 and 100 values
                                // above.
                                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, -16);
                                break;
                            default:
                                break;
                        }
                    } else {
                        ArrayList<DeviceQuickInfo> infos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        // Non-curtain slaves use the same quick-list path as Sylarex hosts,
                        // including the +1 offset.
                        DeviceUtils.sendRemoteCtr(context, infos, null, position + 1);
                    }
                }
            }
        }));
        setupTitle();
    }

    private void setupTitle() {
        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(this, GlobalData.editHost));
        nameTv.setText(GlobalData.editHost.mName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_detail:
                DeviceUtils.startSylarexDevInfoAty(this, false);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // GlobalData.homeQuickKeyInfos is replaced with a newly built list, and that same
                // reference goes to the adapter, so the global list and the grid stay in step.
                GlobalData.homeQuickKeyInfos = DeviceUtils.getHomeQuickKeyInfos(this);
                adapter.refreshData(GlobalData.homeQuickKeyInfos);
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish() so it also covers the finish() from the
        // detail button.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }
}
