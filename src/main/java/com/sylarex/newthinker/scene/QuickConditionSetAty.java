/*
 * Lets the user pick door or motion sensor slave devices as triggers for the scene held in
 * GlobalData.macroFullInfo, and set either a duration or a valid-time window for them. onCreate
 * picks the sensor type from the intent, and initView fills a selectable list and sets the title,
 * tip and time row from the scene's mIcon. The wheel dialogs report back into duration or
 * startTime/endTime. rightClick turns the chosen devices into trigger conditions on the global
 * scene, enables it, and moves on to Fb1ListChooseAty.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.Fb1ListChooseAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.sylarex.newthinker.view.CustomValidTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceMainType;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

public class QuickConditionSetAty extends BaseActivity implements CommonToolbar.RightListener, OnWheelSelectlistener {

    /**
     * Devices shown in the list; item clicks flip each entry's isChoose flag, and rightClick reads
     * those flags back from this same list.
     */
    private List<DeviceAllInfo> datas;

    /**
     * isDuration is set per mIcon in initView and decides both which wheel dialog opens and
     * whether a valid-time addition is saved.
     */
    private boolean isDoorSir, isDuration;
    private SlaveType type;
    private CommonToolbar title;
    private TextView chooseTip;
    private RecyclerView recyclerView;
    private CommonAdapter<DeviceAllInfo> adapter;
    private TextView textTime, timeTile;
    private int duration = 0; //持续时间，单位分钟
    /**
     * Minutes from midnight, as onValidTimeSel computes them; initView sets 0 and 1439 (23*60+59)
     * for icons 24 and 25, matching the "00:00~23:59" label.
     */
    private int startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_set_aty_layout);
        /*若为true则为门磁，false为人体红外*/
        isDoorSir = getIntent().getBooleanExtra("slaveType", true);
        // The extra defaults to true when absent, so a missing flag selects the door sensor.
        if (isDoorSir) {
            type = SlaveType.DOOR_SENSOR;
        } else {
            type = SlaveType.MOTION_SENSOR;
        }
        initView();
    }

    @Override
    public void initView() {
        ((ViewStub) findViewById(R.id.slave_con)).inflate();
        title = (CommonToolbar) findViewById(R.id.title);
        chooseTip = (TextView) findViewById(R.id.choose_tip);
        recyclerView = (RecyclerView) findViewById(R.id.choose_list);
        // Loads the slave devices of the chosen sensor type; an empty result leads to the branch
        // that hides the next action and shows a no-sensor tip.
        datas = SceneUtils.getFb1List(context, false, DeviceMainType.SLAVE, type);
        if (datas.size() == 0) {
            title.setRightTextVisible(false);
            // Icon values 24 to 27 each pick a title; any other value leaves the toolbar title
            // unchanged.
            switch (GlobalData.macroFullInfo.mIcon) {
                case 24:
                    title.setMainTitle(R.string.text_open_door_light);
                    break;
                case 25:
                    title.setMainTitle(R.string.text_has_people_light);
                    break;
                case 26:
                    title.setMainTitle(R.string.text_no_people_lightoff);
                    break;
                case 27:
                    title.setMainTitle(R.string.text_open_door_airoff);
                    break;
                default:
                    break;
            }
            if (isDoorSir) {
                chooseTip.setText(R.string.text_no_door_siner);
            } else {
                chooseTip.setText(R.string.text_no_ir_siner);
            }
        } else {
            // With devices present, the time row stub is inflated and configured, so textTime and
            // timeTile are only set up on this branch.
            title.setRightText(getResources().getString(R.string.text_next));
            ((ViewStub)findViewById(R.id.vs_continue_time)).inflate();
            textTime = (TextView) findViewById(R.id.text_time);
            timeTile = (TextView)findViewById(R.id.text_time_title);
            // Icons 24 and 25 use a start-end valid window; icons 26 and 27 use a duration,
            // starting at 0 minutes.
            switch (GlobalData.macroFullInfo.mIcon) {
                case 24:
                    title.setMainTitle(R.string.text_open_door_light);
                    isDuration = false;
                    chooseTip.setText(R.string.text_door_sensor_tip1);
                    timeTile.setText(R.string.text_valid_time);
                    textTime.setText("00:00~23:59");
                    startTime = 0;
                    endTime = 23*60 + 59;
                    break;
                case 25:
                    title.setMainTitle(R.string.text_has_people_light);
                    isDuration = false;
                    chooseTip.setText(R.string.text_ir_sensor_tip1);
                    timeTile.setText(R.string.text_valid_time);
                    textTime.setText("00:00~23:59");
                    startTime = 0;
                    endTime = 23*60 + 59;
                    break;
                case 26:
                    title.setMainTitle(R.string.text_no_people_lightoff);
                    isDuration = true;
                    chooseTip.setText(R.string.text_ir_sensor_tip2);
                    timeTile.setText(R.string.text_continue_time);
                    textTime.setText("0" + getResources().getString(R.string.text_min_after));
                    break;
                case 27:
                    title.setMainTitle(R.string.text_open_door_airoff);
                    isDuration = true;
                    chooseTip.setText(R.string.text_door_sensor_tip2);
                    timeTile.setText(R.string.text_continue_time);
                    textTime.setText("0" + getResources().getString(R.string.text_min_after));
                    break;
                default:
                    break;
            }
            // The time row is clickable only when devices exist, since it is only inflated in this
            // branch.
            findViewById(R.id.ll_continue_time).setOnClickListener(this);
        }
        // Each row shows the device icon, its name, its room in parentheses, an empty third label,
        // and a filled or empty circle for its selection state.
        adapter = new CommonAdapter<DeviceAllInfo>(context, R.layout.dev_info_list_item, datas) {
            @Override
            public void convert(ViewHolder holder, DeviceAllInfo data, int position) {
                holder.setBackgroundRes(R.id.item_icon, data.drawable);
                String roomName = data.room;
                holder.setText(R.id.dev_type, data.dev.mName);
                holder.setText(R.id.dev_room, "(" + roomName + ")");
                holder.setText(R.id.dev_name, "");
                if (data.isChoose) {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_sel);
                } else {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_normal);
                }
            }

        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, final int position) {
                        // Toggles selection in place; notifyDataSetChanged redraws every row so
                        // the circle icon follows the flag.
                        datas.get(position).isChoose = !datas.get(position).isChoose;
                        adapter.notifyDataSetChanged();
                    }


                }));
        title.setRightClick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_continue_time:
                // Duration modes open the duration wheel and the others open the valid-time wheel;
                // both get this activity as their OnWheelSelectlistener.
                if (isDuration) {
                    new CustomTimeWheelDialog.Builder().create(context, this);
                } else {
                    new CustomValidTimeWheelDialog.Builder().create(context, this);
                }
                break;
            default:break;
        }
    }

    @Override
    public void rightClick() {
        // Collects the ticked devices; with none, a toast asks for a choice and nothing is changed
        // on the global scene.
        List<DeviceAllInfo> deviceInfos = new ArrayList<>();
        for (DeviceAllInfo data : datas) {
            if (data.isChoose) {
                deviceInfos.add(data);
            }
        }
        if (deviceInfos.size() == 0) {
            ToastUtils.show(context, R.string.text_please_choose_dev);
            return;
        }
        // Kept null until an icon 24 or 25 trigger is built, then shared by all selected devices.
        ConditionInfo addition = null;
        for (DeviceAllInfo deviceInfo : deviceInfos) {
            ConditionInfo trigger;
            switch (GlobalData.macroFullInfo.mIcon) {
                case 24:
                    // Each selected device becomes one DEVICE condition keyed by its md5 and
                    // subId, using the value string that conditionHandle returns for true.
                    trigger = new ConditionInfo(ConditionType.DEVICE,
                            deviceInfo.dev.mMd5, deviceInfo.dev.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(true), 0, 0, 0, 0, 0, "");//门磁打开
                    if (addition == null) {
                        // Built only for the first device, with bits 0 through 6 set (127) and the
                        // current startTime and endTime window.
                        addition = new ConditionInfo(ConditionType.VALID_TIME, "", 0,
                                "", 0, 1 | 1<<1 | 1<<2 | 1<<3 | 1<<4 | 1<<5 | 1<<6,
                                startTime, endTime, 0, "");
                    }
                    break;
                case 25:
                    trigger = new ConditionInfo(ConditionType.DEVICE,
                            deviceInfo.dev.mMd5, deviceInfo.dev.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(true), 0, 0, 0, 0, 0, "");//有人状态
                    /*有人状态无需持续时间*/
                    if (addition == null) {
                        addition = new ConditionInfo(ConditionType.VALID_TIME, "", 0,
                                "", 0, 1 | 1<<1 | 1<<2 | 1<<3 | 1<<4 | 1<<5 | 1<<6,
                                startTime, endTime, 0, "");
                    }
                    break;
                case 26:
                    // Icon 26 uses the value string for false and carries the chosen duration in
                    // minutes.
                    trigger = new ConditionInfo(ConditionType.DEVICE,
                            deviceInfo.dev.mMd5, deviceInfo.dev.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(false), 0, 0, 0, 0, duration, "");//无人状态
                    /*无人状态需要持续时间*/
                    break;
                // Icon 27 and any other icon fall here, with the true value string and the chosen
                // duration.
                default:
                    trigger = new ConditionInfo(ConditionType.DEVICE,
                            deviceInfo.dev.mMd5, deviceInfo.dev.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(true), 0, 0, 0, 0, duration, "");//门磁打开
                    break;
            }
            // Appends to the scene's existing triggers rather than replacing them.
            GlobalData.macroFullInfo.mTriggers.add(trigger);
        }
        GlobalData.macroFullInfo.mAutoOn = true;//启用这个条件场景
        // Only non-duration modes save the shared valid-time condition, and it is added once after
        // the loop rather than per device.
        if (!isDuration) {
            GlobalData.macroFullInfo.mAdditions.add(addition);
        }
        // The next screen continues editing the same global scene; finish drops this screen from
        // the back stack.
        Intent intent = new Intent(context, Fb1ListChooseAty.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSelectEd(String timer, String min, String second) {
        // min must be a decimal integer string, or Integer.valueOf throws NumberFormatException;
        // the timer and second values are ignored.
        int dura = Integer.valueOf(min);
        duration = dura;
        StringBuilder time = new StringBuilder();
        // With 5 minutes the label reads "5" plus the minute and "after" strings; with 0 it is set
        // to an empty string.
        if (dura != 0) {
            time.append(dura);
            time.append(getResources().getString(R.string.text_minute));
        }
        if (dura != 0) {
            time.append(getResources().getString(R.string.text_after));
        }
        textTime.setText(time.toString());
    }
    @Override
    public void onValidTimeSel(String startHour, String startMin, String endHour, String endMin) {
        // Converts to minutes from midnight, so "08","30" gives 510 and "18","00" gives 1080; the
        // label shows the raw strings as given.
        startTime = Integer.valueOf(startHour) * 60 + Integer.valueOf(startMin);
        endTime = Integer.valueOf(endHour) * 60 + Integer.valueOf(endMin);
        textTime.setText(startHour + ":" + startMin + "~" + endHour + ":" + endMin);
    }

}
