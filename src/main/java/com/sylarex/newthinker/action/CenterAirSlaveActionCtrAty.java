/*
 * Lets the user pick slave units of a central air-conditioning device, together with a control
 * setting, and stores them as one edit or macro action. The slave list holds every AIR_CON device
 * in the current home that shares addActionDev's md5 and has sub type ctrType + 1. Each row shows
 * live state read from the air-con handle in a format chosen by ctrType, and tapping a row toggles
 * its sub id in mSubIdList. Control buttons are handed to a BaseRealCtrHelper. When a button
 * returns an AcManageCtrlInfo, saveActionData encodes it, attaches the selected sub ids, stores
 * the action and closes the screen with result 12.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DividerItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.slave.helper.BaseRealCtrHelper;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.AcManageCtrlInfo;
import com.gl.ActionInfo;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;

import java.util.ArrayList;
import java.util.List;

public class CenterAirSlaveActionCtrAty extends BaseActivity implements CommonToolbar.RightListener {

    private RecyclerView slaveList;
    private CommonToolbar title;
    private CommonAdapter<DeviceInfo> adapter;
    private List<DeviceInfo> slaves;
    /**
     * Sub ids of the rows the user has ticked, in tap order; the toggle in onItemClick keeps each
     * id at most once. The list is passed whole into the saved ActionInfo.
     */
    private ArrayList<Integer> mSubIdList;
    private CustomAlertDialog.Builder inputBuilder;
    /**
     * 0 stores the result in GlobalData.editActions; any other value, including the default 1,
     * stores it in the macro's action list.
     */
    private byte fromType;
    private boolean isEdit;
    private BaseRealCtrHelper ctrHelper;
    private int editPos;
    /**
     * Selects which slave sub type is listed (ctrType + 1) and which status text each row shows,
     * and is passed to the control helper as a byte.
     */
    private int ctrType;
    private final String TAG = "TemporaryCenAirSlaveCtr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_center_air_layout);
        //获取数据
        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        ctrType = intent.getIntExtra("ctrType", 0);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPos = intent.getIntExtra("edPosition", 0);
        }
        initView();
        // Built after initView; the helper receives this activity and the control type, and its
        // button handlers return the AcManageCtrlInfo that onClick saves.
        ctrHelper = new BaseRealCtrHelper(context, CenterAirSlaveActionCtrAty.this, null, (byte) ctrType);
    }


    @Override
    public void initView() {
        slaveList = (RecyclerView) findViewById(R.id.air_list);
        findViewById(R.id.text_delay_tip).setVisibility(View.VISIBLE);
        title = (CommonToolbar) findViewById(R.id.title);
        // Fills slaves before the adapter is created, so the adapter starts with the filtered
        // list.
        getAllAirSlaves();
        mSubIdList = new ArrayList<>();
        slaveList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.cen_air_control_slave_item, slaves) {
            @Override
            public void convert(ViewHolder holder, final DeviceInfo slaveInfo, final int pos) {
                // State is read on every bind, so each notifyDataSetChanged after a tap also
                // re-reads power and mode for every visible row.
                AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, slaveInfo.mDeviceId);
                holder.setText(R.id.dev_name, slaveInfo.mName);
                holder.setImageDrawable(R.id.slave_img, DeviceUtils.getDevDrawable(CenterAirSlaveActionCtrAty.this.context, slaveInfo).devIcon);
                int currentState = state.mPower ? R.string.text_open : R.string.text_switch_off;
                holder.setText(R.id.power_state, getResources().getString(R.string.text_slave_status) + " " + getResources().getString(currentState));
                // ctrType 0 shows temperature, mode and speed; 1 shows fresh-air mode, speed,
                // PM2.5 and VOC; any other value shows heating temperature, sensor and frost
                // protection.
                switch (ctrType) {
                    case 0:
                        holder.setText(R.id.other_state, getAirDevStaste(state));
                        break;
                    case 1:
                        holder.setText(R.id.other_state, getFreshDevStaste(state));
                        break;
                    default:
                        holder.setText(R.id.other_state, getWarmDevStaste(state));
                        break;
                }

                boolean isChoose = false;
                // The tick mark follows membership in mSubIdList rather than row position, so it
                // stays correct when rows are rebound.
                for (Integer id : mSubIdList) {
                    if (id == slaveInfo.mSubId) {
                        isChoose = true;
                        break;
                    }
                }
                if (isChoose) {
                    holder.getView(R.id.ctr_select_img).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ctr_select_img).setVisibility(View.GONE);
                }
            }
        };
        slaveList.setAdapter(adapter);
        title.setRightClick(this);
        slaveList.addItemDecoration(new DividerItemDecoration(
                context, 15, 0, context.getResources().getColor(R.color.theme_line_bg)));
        slaveList.addOnItemTouchListener(new RecyclerItemClickListener(
                context, slaveList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View childView, int position) {
                DeviceInfo info = slaves.get(position);
                // 已选中则取消选择，否则加入选择
                boolean isFind = false;
                // remove is given the Integer object, so it removes by value rather than by index.
                // The loop breaks at once, because going on iterating after changing the list
                // would throw ConcurrentModificationException.
                for (Integer subId : mSubIdList) {
                    if (subId == info.mSubId) {
                        mSubIdList.remove(subId);
                        adapter.notifyDataSetChanged();
                        isFind = true;
                        break;
                    }
                }
                // Worked example: tapping the rows with sub ids 4 and 7 in turn gives [4, 7];
                // tapping 4 again leaves [7].
                if (!isFind) {
                    mSubIdList.add(info.mSubId);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * Builds one status line: set temperature, mode, fan speed and room temperature, separated by
     * spaces. A mode or speed not listed in the cases adds its label with no value.
     */
    private String getAirDevStaste(AirConState state) {
        StringBuilder currentState = new StringBuilder();
        //当前温度
        currentState.append(getResources().getString(R.string.text_slave_temperature));
        currentState.append(state.mAirConTemperature);
        currentState.append(" ");
        //风力模式
        currentState.append(getResources().getString(R.string.text_irlib_wind_model));
        switch (state.mAirConMode) {
            case COOLING:
                currentState.append(getResources().getString(R.string.text_ac_mode_cold));
                break;
            case HEATING:
                currentState.append(getResources().getString(R.string.text_ac_mode_heat));
                break;
            case AIR_SUPPLY:
                currentState.append(getResources().getString(R.string.text_ac_mode_wind));
                break;
            case DRYING:
                currentState.append(getResources().getString(R.string.text_ac_mode_clearwet));
                break;
            default:
                break;
        }
        currentState.append(" ");
        //风速模式
        currentState.append(getResources().getString(R.string.text_irlib_wind_speed));
        switch (state.mAirConSpeed) {
            case HIGH:
                currentState.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            case MEDIUM:
                currentState.append(getResources().getString(R.string.text_mid_level));
                break;
            case LOW:
                currentState.append(getResources().getString(R.string.text_wind_speed_low));
                break;
            default:
                break;
        }
        currentState.append(" ");
        //室温
        currentState.append(getResources().getString(R.string.text_room_temp));
        currentState.append(": ");
        currentState.append(state.mRoomTemperature);

        return currentState.toString();
    }

    /**
     * Status line for ctrType 1: fresh-air mode, fan speed, PM2.5, VOC and room temperature.
     * Unlike the other two builders, it begins with a space.
     */
    private String getFreshDevStaste(AirConState state) {
        StringBuilder currentState = new StringBuilder();
        currentState.append(" ");
        //风力模式
        currentState.append(getResources().getString(R.string.text_irlib_wind_model));
        switch (state.mFreshMode) {
            case AUTO:
                currentState.append(getResources().getString(R.string.text_ac_mode_auto));
                break;
            case STRONG:
                currentState.append(getResources().getString(R.string.text_strong_air));
                break;
            case SAVING:
                currentState.append(getResources().getString(R.string.text_power_save));
                break;
            case EXCHANGE:
                currentState.append(getResources().getString(R.string.text_change_of_air));
                break;
            case SMART:
                currentState.append(getResources().getString(R.string.text_smart_air));
                break;
            case EXHAUST:
                currentState.append(getResources().getString(R.string.text_exhaust_air));
                break;
            default:
                break;
        }
        currentState.append(" ");
        //风速模式
        currentState.append(getResources().getString(R.string.text_irlib_wind_speed));
        switch (state.mAirConSpeed) {
            case HIGH:
                currentState.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            case MEDIUM:
                currentState.append(getResources().getString(R.string.text_mid_level));
                break;
            case LOW:
                currentState.append(getResources().getString(R.string.text_wind_speed_low));
                break;
            default:
                break;
        }
        //PM2.5
        currentState.append(" ");
        currentState.append("PM2.5:");
        currentState.append(" ");
        currentState.append(state.mFreshPM25);
        //VOC
        currentState.append(" ");
        currentState.append("VOC:");
        currentState.append(" ");
        currentState.append(state.mFreshVOC);
        //室温
        currentState.append(" ");
        currentState.append(getResources().getString(R.string.text_room_temp));
        currentState.append(": ");
        currentState.append(state.mRoomTemperature);

        return currentState.toString();
    }

    /**
     * Status line for ctrType 2 and above: heating set temperature, sensor temperature, frost
     * protection on or off, and room temperature.
     */
    private String getWarmDevStaste(AirConState state) {
        StringBuilder currentState = new StringBuilder();
        //当前温度
        currentState.append(getResources().getString(R.string.text_slave_temperature));
        currentState.append(state.mHeatingTemperature);
        currentState.append(" ");
        //传感器温度
        currentState.append(getResources().getString(R.string.text_sensor_temperature));
        currentState.append(": ");
        currentState.append(state.mHeatingDetectTemperature);
        currentState.append(" ");
        //防冻保护
        currentState.append(getResources().getString(R.string.text_frost_protection));
        currentState.append(": ");

        if (state.mHeatingFrostProtection) {
            currentState.append(getResources().getString(R.string.text_open));
        } else {
            currentState.append(getResources().getString(R.string.text_switch_off));
        }
        currentState.append(" ");
        //室温
        currentState.append(getResources().getString(R.string.text_room_temp));
        currentState.append(": ");
        currentState.append(state.mRoomTemperature);

        return currentState.toString();
    }

    /**
     * The list object is reused and cleared first, so a repeated call refills it without
     * duplicating rows.
     */
    private void getAllAirSlaves() {
        if (slaves == null) {
            slaves = new ArrayList<>();
        }
        // With no current home the list stays empty but non-null, and the adapter shows no rows.
        if (GlobalData.currentHome == null) {
            return;
        }
        slaves.clear();
        DeviceInfo dev;
        List<DeviceInfo> listDev = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // Worked example: ctrType 0 matches sub type 1, ctrType 1 matches 2, and ctrType 2 matches
        // 3.
        int type = ctrType + 1;
        for (int i = 0; i < listDev.size(); i++) {
            dev = listDev.get(i);
            // A device qualifies only if it is an AIR_CON, shares addActionDev's md5 and has the
            // matching sub type, so addActionDev must be set before this screen opens.
            if (dev.mMainType == DeviceMainType.AIR_CON && dev.mMd5.equals(GlobalData.addActionDev.mMd5) && dev.mSubType == type) {
                slaves.add(dev);
            }
        }

    }

    @Override
    public void rightClick() {

    }

    @Override
    public void onClick(View v) {
        // Only the six function buttons and OK return a control info. Back, temperature, mode,
        // speed and switch just act on the helper, and a null return from any call saves nothing.
        AcManageCtrlInfo info = null;
        switch (v.getId()) {
            case R.id.text_btn_back:
                ctrHelper.btnBackClick();
                break;
            case R.id.real_ctr_icon1:
                info = ctrHelper.onBtn1Click();
                break;
            case R.id.real_ctr_icon2:
                info = ctrHelper.onBtn2Click();
                break;
            case R.id.real_ctr_icon3:
                info = ctrHelper.onBtn3Click();
                break;
            case R.id.real_ctr_icon4:
                info = ctrHelper.onBtn4Click();
                break;
            case R.id.real_ctr_icon5:
                info = ctrHelper.onBtn5Click();
                break;
            case R.id.real_ctr_icon6:
                info = ctrHelper.onBtn6Click();
                break;
            case R.id.text_btn_ok:
                info = ctrHelper.onConfirmClick();
                break;
            case R.id.temp_icon:
                ctrHelper.onTempBtnClick();
                break;
            case R.id.mode_icom:
                ctrHelper.onModeBtnClick();
                break;
            case R.id.speed_icon:
                ctrHelper.onSpeedBtnClick();
                break;
            case R.id.switch_icon:
                ctrHelper.onSwitchBtnClick();
                break;
            default:
                break;
        }
        if (info != null) {
            saveActionData(info);
        }
    }

    /**
     * 保存空调修改后动作
     */
    private void saveActionData(AcManageCtrlInfo info) {
        // The action handle encodes the control info as the command string. The action then
        // carries mSubIdList, so an empty selection stores an empty list.
        String doWhat = GlobalData.soLib.actionHandle.getAcManageActionValue(info);
        ActionInfo action = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, doWhat, 0, MacroActionType.DEVICE, "", "", mSubIdList);
        // Placement matches the remote key page: fromType 0 writes to editActions, any other value
        // to the macro's actions; isEdit replaces entry editPos, otherwise the action is appended.
        if (fromType == 0) {
            if (isEdit) {
                GlobalData.editActions.set(editPos, action);
            } else {
                GlobalData.editActions.add(action);
            }
        } else {
            if (isEdit) {
                GlobalData.macroFullInfo.mActions.set(editPos, action);
            } else {
                GlobalData.macroFullInfo.mActions.add(action);
            }
        }
        // The opening activity receives result code 12 in its activity result callback once this
        // screen closes.
        setResult(12);
        finish();
    }


}
