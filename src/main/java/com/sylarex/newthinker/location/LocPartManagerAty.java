/*
 * Shows the current home's location accessories with their bound members, plus a home-wide
 * automatic alarm switch. Parts and members come from the native library and are reloaded when its
 * broadcasts report additions, deletions or member changes. The adapter is wrapped in
 * HeaderAndFooterWrapper, so every refresh is announced on the wrapper. Only the home admin gets
 * the add footer and a working switch and can act on rows: a part opens PartBindManagerAty, and
 * the footer starts BLE setup. On start, the switch state is requested with a CHECK action and
 * arrives in fromDeviceLocationStateOk.
 */
package com.sylarex.newthinker.location;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.LocationPartAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.gl.LocationStateAction;
import com.gl.MemberInfo;

import java.util.List;

/**
 * 位置移动部件界面
 */
public class LocPartManagerAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView partList;
    private LocationPartAdapter adapter;
    private List<DeviceInfo> accessoryInfos;
    private List<MemberInfo> members;
    private CheckBox locateCheck;
    private TextView alarmTip;
    /**
     * Whether the current user administers this home; read once in initView.
     */
    private boolean isAdmin;
    /**
     * The RecyclerView holds this wrapper rather than the adapter, so data changes are announced
     * on the wrapper.
     */
    private HeaderAndFooterWrapper wrapper;
    private RelativeLayout rlAutoAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loc_part_manager_frg_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("addPartOk");
        filter.addAction("delPartOk");
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberSetOk");
        filter.addAction("fromDeviceLocationStateOk");
        filter.addAction("fromDeviceLocationStateLocationError");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        alarmTip = findViewById(R.id.part_alarm_tip);
        partList = findViewById(R.id.part_list);
        refreshLayout = findViewById(R.id.refresh_view);
        rlAutoAlarm = findViewById(R.id.rl_auto_alarm);
        locateCheck = findViewById(R.id.locate_check_box);
        members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        if (members.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        }
        accessoryInfos = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        // With no parts, the alarm row and its tip are hidden; addPartOk shows them again.
        if (accessoryInfos.size() == 0) {
            alarmTip.setVisibility(View.GONE);
            rlAutoAlarm.setVisibility(View.GONE);
        }
        adapter = new LocationPartAdapter(context, accessoryInfos, members);
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        partList.setLayoutManager(new LinearLayoutManager(context));
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Only admins get the add footer and have the switch wired to onClick.
        if (isAdmin) {
            // 添加footerview
            View footerView = LayoutInflater.from(context).inflate(R.layout.add_footer_layout, partList, false);
            footerView.findViewById(R.id.add_img).setVisibility(View.VISIBLE);
            wrapper.addFootView(footerView);
            locateCheck.setOnClickListener(this);
        }
        partList.setAdapter(wrapper);
        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(2);
        partList.addItemDecoration(decoration);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);
        partList.addOnItemTouchListener(new RecyclerItemClickListener(context, partList, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                // Non-admins get a toast on every tap, the footer included.
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // The footer comes right after the last part, so a position equal to the part
                // count is the add button.
                if (position == accessoryInfos.size()) {
                    // BLE setup needs API 18 (JELLY_BEAN_MR2) or later.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        ToastUtils.show(context, R.string.ble_not_supported);
                        return;
                    }
                    Intent intent = new Intent(context, BleConfigAty.class);
                    intent.putExtra("devType", AddDevType.LocationPart.ordinal());
                    startActivity(intent);
                } else {
                    // The chosen part reaches PartBindManagerAty through the shared
                    // GlobalData.editHost.
                    GlobalData.editHost = accessoryInfos.get(position);
                    Intent intent = new Intent(context, PartBindManagerAty.class);
                    startActivity(intent);
                }
            }
        }));
        // Asks the device for the current location state; the reply arrives as
        // fromDeviceLocationStateOk.
        GlobalData.soLib.centerHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.CHECK);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceLocationStateOk":
                int action = intent.getExtras().getInt("action");
                // Only action 0 redraws the list, while the autoAlarm flag updates the switch in
                // every case.
                if (action == 0) {
                    wrapper.notifyDataSetChanged();
                }
                boolean isOpen = intent.getExtras().getBoolean("autoAlarm");
                locateCheck.setChecked(isOpen);
                break;
            case "delPartOk":
            case "addPartOk":
                // Adds and deletes share one reload, and the alarm row is shown or hidden
                // depending on whether any parts remain.
                accessoryInfos = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
                adapter.setDatas(accessoryInfos);
                wrapper.notifyDataSetChanged();
                if (accessoryInfos.size() == 0) {
                    rlAutoAlarm.setVisibility(View.GONE);
                    alarmTip.setVisibility(View.GONE);
                } else {
                    // Shown again only if it was hidden, so the row and its tip change together.
                    if (rlAutoAlarm.getVisibility() == View.GONE) {
                        alarmTip.setVisibility(View.VISIBLE);
                        rlAutoAlarm.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "homeMemberSetOk":
            case "homeMemberGetOk":
                // Members are reloaded so each part's row reflects the latest bindings.
                members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
                adapter.setMembers(members);
                wrapper.notifyDataSetChanged();
                break;
            case "fromDeviceLocationStateLocationError":
                DialogUtils.showDialog(context, R.string.text_location_base_offline, DialogType.Common,
                        new OnDialogBtnClickListenerImp(), null, false,
                        R.string.guide_known, R.string.text_cancel);
                adapter.setPartState(true);
                wrapper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops after 3 seconds whatever happens, while the reload below runs at once.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        // A pull reloads only the parts; members are refreshed only by broadcasts.
        accessoryInfos = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        adapter.setDatas(accessoryInfos);
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locate_check_box:
                if (!isAdmin) {
                    // Reverts the change the tap already made, since a non-admin may not toggle
                    // it.
                    locateCheck.setChecked(!locateCheck.isChecked());
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    // isChecked already reflects the tap, so it gives the requested state; the
                    // confirmed state comes back in fromDeviceLocationStateOk.
                    if (locateCheck.isChecked()) {
                        GlobalData.soLib.centerHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.SET_ALARM_ON);
                    } else {
                        GlobalData.soLib.centerHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.SET_ALARM_OFF);
                    }
                }
                break;
            default:
                break;
        }
    }

}
