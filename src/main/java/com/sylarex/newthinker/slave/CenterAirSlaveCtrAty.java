/*
 * Builds the unit list once in initView by scanning every device of the current home. It keeps a
 * chosen subset that list taps toggle and routes panel clicks to BaseRealCtrHelper. Five panel
 * buttons go to the helper with no units. The six quick buttons and confirm go with the chosen
 * list and the current home, and only when at least one unit is chosen. Each row reads its unit's
 * live state from the library when it is bound, so a state-ok broadcast needs only a full redraw.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.slave.helper.BaseRealCtrHelper;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the chosen indoor units of the central air-conditioning gateway in GlobalData.editHost:
 * "ctrType" (int or byte) 0 air conditioning, 1 fresh air, 2 floor heating; units are the AIR_CON
 * devices of the same md5 with sub type ctrType + 1. The panel buttons send at once to the chosen
 * units through BaseRealCtrHelper; state reports redraw the list.
 */
public class CenterAirSlaveCtrAty extends BaseActivity {

    private List<DeviceInfo> slaves = new ArrayList<>();
    /**
     * Holds the same DeviceInfo objects as slaves. Row taps add or remove them, and the quick
     * buttons and confirm send to this list.
     */
    private ArrayList<DeviceInfo> chosen = new ArrayList<>();
    private CommonAdapter<DeviceInfo> adapter;
    private BaseRealCtrHelper ctrHelper;
    private byte ctrType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_center_air_layout);
        // One starter puts an int, the other a byte.
        Object type = getIntent().getExtras() == null ? null : getIntent().getExtras().get("ctrType");
        // Number covers both starters, Integer or Byte. A missing extra, or one of any other type,
        // falls back to 0, air conditioning.
        ctrType = type instanceof Number ? ((Number) type).byteValue() : 0;
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        initView();
        // The helper gets the gateway and ctrType. Clicks that use it can only arrive after
        // onCreate has returned.
        ctrHelper = new BaseRealCtrHelper(this, this, GlobalData.editHost, ctrType);
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(GlobalData.editHost.mName);
        findViewById(R.id.text_delay_tip).setVisibility(View.GONE);
        for (DeviceInfo dev : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            // For example, ctrType 2 (floor heating) keeps AIR_CON devices with sub type 3 that
            // share the gateway's md5.
            if (dev.mMainType == DeviceMainType.AIR_CON && dev.mMd5.equals(GlobalData.editHost.mMd5)
                    && dev.mSubType == ctrType + 1) {
                slaves.add(dev);
            }
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.air_list);
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.cen_air_control_slave_item, slaves) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo slave, int pos) {
                AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, slave.mDeviceId);
                holder.setText(R.id.dev_name, slave.mName);
                holder.setImageDrawable(R.id.slave_img, DeviceUtils.getDevDrawable(context, slave).devIcon);
                // Power and room temperature come from the library at bind time, not from the
                // DeviceInfo.
                holder.setText(R.id.power_state, getString(R.string.text_slave_status) + " "
                        + getString(state.mPower ? R.string.text_open : R.string.text_switch_off));
                holder.setText(R.id.other_state, getString(R.string.text_room_temp) + ": " + state.mRoomTemperature);
                // The check mark shows only while the unit is in the chosen list.
                holder.getView(R.id.ctr_select_img).setVisibility(chosen.contains(slave) ? View.VISIBLE : View.GONE);
            }
        };
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(context, list, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                DeviceInfo slave = slaves.get(position);
                // remove returns false when the unit was not chosen, so a first tap adds it and a
                // second tap removes it.
                if (!chosen.remove(slave)) {
                    chosen.add(slave);
                }
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_btn_back) {
            ctrHelper.btnBackClick();
        } else if (id == R.id.temp_icon) {
            ctrHelper.onTempBtnClick();
        } else if (id == R.id.mode_icom) {
            ctrHelper.onModeBtnClick();
        } else if (id == R.id.speed_icon) {
            ctrHelper.onSpeedBtnClick();
        } else if (id == R.id.switch_icon) {
            ctrHelper.onSwitchBtnClick();
        } else if (chosen.isEmpty()) {
            ToastUtils.show(context, R.string.text_has_no_choose_tip);
        } else if (id == R.id.real_ctr_icon1) {
            ctrHelper.onBtn1Click(chosen, GlobalData.currentHome);
        } else if (id == R.id.real_ctr_icon2) {
            ctrHelper.onBtn2Click(chosen, GlobalData.currentHome);
        } else if (id == R.id.real_ctr_icon3) {
            ctrHelper.onBtn3Click(chosen, GlobalData.currentHome);
        } else if (id == R.id.real_ctr_icon4) {
            ctrHelper.onBtn4Click(chosen, GlobalData.currentHome);
        } else if (id == R.id.real_ctr_icon5) {
            ctrHelper.onBtn5Click(chosen, GlobalData.currentHome);
        } else if (id == R.id.real_ctr_icon6) {
            ctrHelper.onBtn6Click(chosen, GlobalData.currentHome);
        } else if (id == R.id.text_btn_ok) {
            ctrHelper.onConfirmClick(chosen, GlobalData.currentHome);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every state-ok broadcast redraws all rows, whichever unit it concerns.
        adapter.notifyDataSetChanged();
    }
}
