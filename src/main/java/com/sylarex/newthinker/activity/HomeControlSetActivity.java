/*
 * Lets the home's admin pick which of the home's thinker hosts acts as its control center, then
 * submits that choice. initView builds a RecyclerView of the hosts returned by
 * DeviceUtils.getAllThinker for GlobalData.editHome, wrapped with a tip header and a footer that
 * holds an add button. getHostData reloads that list, and through hasControlCenter it marks the
 * host whose md5 matches editHome.mCtrlCenter as curHost. Tapping a row sets curHost and redraws
 * the list, and the toolbar's right button sends a homeSetReq UPDATE carrying curHost's md5. The
 * broadcasts handled in onMyReceive dismiss the loading HUD, and homeGetOk stores curHost in
 * GlobalData.controlCenter and closes the screen.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭控制中心设置界面
 */
public class HomeControlSetActivity extends BaseActivity {
    private static final String TAG = "HomeControlSetActivity";
    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView hostList;
    private HeaderAndFooterWrapper wrapper;
    private CommonAdapter<DeviceInfo> adapter;
    private Button addControlCenterBtn;
    private TextView controlCenterTip;
    /**
     * The host currently selected: null until hasControlCenter finds the saved center or the user
     * taps a row. Hosts are matched by mMd5, not by object identity.
     */
    private DeviceInfo curHost = null;
    /**
     * getHostData and initView assign a new list here rather than filling this one, so the adapter
     * must be handed the list again through setDatas after each reload.
     */
    private List<DeviceInfo> hosts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_control_set_layout);
        // The save result arrives as broadcasts. onMyReceive acts on homeSetFail, homeGetOk and
        // deviceCenterCheckFailed.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("homeSetOk");
        mFilter.addAction("homeGetOk");
        mFilter.addAction("homeSetFail");
        mFilter.addAction("deviceCenterCheckOk");
        mFilter.addAction("deviceCenterCheckFailed");
        setBroadcastRegister(mFilter);

        // initView must run first, because getHostData writes to controlCenterTip and calls
        // adapter.setDatas, and both are created in initView.
        initView();
        getHostData();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        hostList = (RecyclerView) findViewById(R.id.host_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        //获取主机列表
        hosts.clear();
        if (GlobalData.editHome != null) {
            hosts = DeviceUtils.getAllThinker(GlobalData.editHome.mHomeId);
        }
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.slave_action_choose_item, hosts) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo info, int position) {
                // getRoomList is fetched again for every row that is bound, not cached.
                RoomInfo roomInfo = getDevRoom(info);
                if (roomInfo == null) {
                    holder.setText(R.id.item_name, info.mName);
                } else {
                    Log.e(TAG, " adapterdevRoom:" + info.mRoomId + " roomId:" + roomInfo.mRoomId + " name:" + roomInfo.mName);
                    holder.setText(R.id.item_name, info.mName + "(" + roomInfo.mName + ")");
                }

                CheckBox checkBox = (CheckBox) holder.getView(R.id.selected_icon);
                // mSubType is used as an index into GlDevType.values(). THINKER_MINI and
                // THINKER_PRO get their own icons, and every other type shares the default thinker
                // icon.
                switch (GlDevType.values()[info.mSubType]) {
                    case THINKER_MINI:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.homepage_thinkermini_normal);
                        break;
                    case THINKER_PRO:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.thinker_pro_nc_online);
                        break;
                    default:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.homepage_thinker_normal);
                        break;
                }
                // The checkbox is made non-clickable and non-focusable for anyone who is not the
                // home's admin.
                if (!GlobalData.editHome.mAdmin.equals(GlobalData.soLib.mApi.getCurUsername())) {
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                } else {
                    checkBox.setClickable(true);
                    checkBox.setFocusable(true);
                }
                // The checked state is recomputed from curHost on every bind, so changing curHost
                // and calling notifyDataSetChanged is enough to move the tick. Binding the
                // selected row also switches the header tip.
                if (curHost != null) {
                    if (curHost.mMd5.equals(info.mMd5)) {
                        checkBox.setChecked(true);
                        controlCenterTip.setText(R.string.text_importance_data_tip);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    checkBox.setChecked(false);
                }
            }
        };

        // The wrapper shifts positions by one header row. With 3 hosts, position 0 is the header,
        // positions 1 to 3 map to hosts indices 0 to 2, and position 4 is the footer.
        wrapper = new HeaderAndFooterWrapper(adapter);
        hostList.setLayoutManager(new LinearLayoutManager(context));
        hostList.setAdapter(wrapper);

        //设置listView 头部
        View headerView = LayoutInflater.from(context).inflate(R.layout.host_center_set_tip, hostList, false);
        controlCenterTip = (TextView) headerView.findViewById(R.id.text_tip);
        wrapper.addHeaderView(headerView);

        View footView = LayoutInflater.from(context).inflate(R.layout.control_set_footer_view, hostList, false);
        addControlCenterBtn = (Button) footView.findViewById(R.id.add_control_center_btn);
        // Non-admins do not see the footer button at all.
        if (!GlobalData.editHome.getAdmin().equals(GlobalData.soLib.mApi.getCurUsername())) {
            addControlCenterBtn.setVisibility(View.GONE);
        }
        addControlCenterBtn.setOnClickListener(this);
        wrapper.addFootView(footView);
        hostList.addOnItemTouchListener(new RecyclerItemClickListener(context, hostList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (!GlobalData.editHome.mAdmin.equals(GlobalData.soLib.mApi.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    // Position 0 is the tip header and the last one the footer, neither a host.
                    if (position == 0 || position > hosts.size()) {
                        return;
                    }
                    // Tapping the host that is already selected does nothing, so the mini tip is
                    // not shown again.
                    if (curHost != null && hosts.get(position - 1).mMd5.equals(curHost.mMd5)) {
                        return;
                    }
                    if (position > 0 && position < wrapper.getItemCount()) {
                        curHost = hosts.get(position - 1);
                        wrapper.notifyDataSetChanged();
                        Log.e(TAG, "onItemClick: curHost.mMd5 = " + curHost.mMd5);
                        // Choosing a THINKER_MINI only shows an informational dialog. curHost is
                        // already set, and the dialog's confirm button just dismisses it.
                        if (GlDevType.values()[curHost.mSubType] == GlDevType.THINKER_MINI) {
                            showThinkerMiniTipDialog();
                        }
                    }
                }
            }
        }));

        // A pull reloads the list at once from DeviceUtils, and the spinner is hidden after a
        // fixed 3000 ms whatever the load does.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHostData();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Saving requires a selected host.
                if (curHost == null) {
                    ToastUtils.show(context, R.string.text_not_set_center_tip);
                    return;
                }
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), false, false);
                // Copies editHome and replaces only the control-center field with curHost.mMd5;
                // the name, image and admin pass through unchanged. The HUD stays until
                // onMyReceive gets homeSetFail, homeGetOk or deviceCenterCheckFailed.
                HomeInfo info = new HomeInfo(GlobalData.editHome.mHomeId, GlobalData.editHome.mName,
                        GlobalData.editHome.mImgId, GlobalData.editHome.mAdmin, curHost.mMd5);
                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, info);
            }
        });
    }

    /**
     * thinker mini提示弹窗提示对话框
     */
    private void showThinkerMiniTipDialog() {
        DialogUtils.showDialog(context, R.string.text_mini_control_center_change_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Reloads the hosts, sets the header tip according to whether the saved center is among them,
     * and pushes the new list into the adapter.
     */
    private void getHostData() {
        if (GlobalData.editHome != null) {
            hosts = DeviceUtils.getAllThinker(GlobalData.editHome.mHomeId);
        }
        // hasControlCenter also sets curHost. On a pull-to-refresh, this replaces an unsaved pick
        // with the saved center whenever that center is still in the list.
        if (hasControlCenter()) {
            controlCenterTip.setText(R.string.text_importance_data_tip);
        } else {
            controlCenterTip.setText(R.string.text_not_set_center_tip);
        }
        adapter.setDatas(hosts);
        wrapper.notifyDataSetChanged();
    }

    /**
     * 判断当前家庭是否已经设置了控制中心
     *
     * @return 判断当前家庭是否已经设置了控制中心
     */
    private boolean hasControlCenter() {
        // The first host whose md5 equals mCtrlCenter wins. If none matches, curHost keeps its
        // previous value.
        for (DeviceInfo item : hosts) {
            if (GlobalData.editHome.mCtrlCenter.equals(item.mMd5)) {
                curHost = item;
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the room the device is in by mRoomId, or returns null so that the row shows the bare
     * device name.
     */
    private RoomInfo getDevRoom(DeviceInfo info) {
        List<RoomInfo> roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
        // A default room with id 0 is put first, so a device whose mRoomId is 0 is labelled with
        // the default room's name.
        roomInfos.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0));
        for (RoomInfo room : roomInfos) {
            if (info.mRoomId == room.mRoomId) {
                Log.e(TAG, " devRoom:" + info.mRoomId + " roomId:" + room.mRoomId + " name:" + room.mName);
                return room;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_control_center_btn:
                startActivity(new Intent(context, HomeNoThinkerConfigtip.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // Nothing happens here. Success is reported only once homeGetOk arrives.
            case "homeSetOk":
                break;
            case "homeSetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "homeGetOk":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_success);
                // GlobalData.controlCenter changes only after homeGetOk, not when a row is tapped.
                GlobalData.controlCenter = curHost;
                finish();
                break;
            case "deviceCenterCheckFailed":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }
}
