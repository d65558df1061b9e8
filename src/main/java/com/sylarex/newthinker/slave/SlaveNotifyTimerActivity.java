/*
 * Lets the user build one duration notification for GlobalData.editHost and send it as an insert,
 * update or delete through slaveHandle. onCreate reads the intent flags and registers for the two
 * result broadcasts before initView runs. initView fills begin, end, duration, week and roadState
 * from the edited record, then builds one clickable row per road. Clicks and wheel dialogs change
 * those fields, and each change redraws every label through showValues. send packs the fields into
 * a value string and a week mask, then waits up to 5 s. onMyReceive ends that wait and closes the
 * screen on success.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.sylarex.newthinker.view.CustomValidTimeWheelDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SlaveDurationNotify;
import com.gl.SwitchCtrlInfo;

/**
 * Adds ("isEdit" false) or edits (GlobalData.editNotificationInfo) a duration notification of
 * GlobalData.editHost: a state held for a duration within a daily valid time on the chosen days.
 * Feedback switches pick on / off / no control per road; door sensors and locks pick open or
 * closed, motion sensors ("isIR") someone or no one.
 */
public class SlaveNotifyTimerActivity extends BaseActivity {

    /**
     * Index i of this array is bit i of the week mask, with Monday as bit 0 and Sunday as bit 6,
     * so 127 means every day.
     */
    private static final int[] WEEK_IDS = {R.id.week_mon, R.id.week_tues, R.id.week_wed, R.id.week_thur,
            R.id.week_fri, R.id.week_sat, R.id.week_sun};

    /**
     * Only true when the flag is set and a record exists, so send can read the old record's id
     * without a null check.
     */
    private boolean isEdit;
    /**
     * isIR only changes the sensor row's label; the value sent is built the same way for door and
     * motion sensors.
     */
    private boolean isIR;
    /**
     * Set once by getRoads; 0 switches the whole screen to a single two-state row.
     */
    private int roads;
    /**
     * Per road: 0 on, 1 off, 2 not controlled. A door or motion sensor uses entry 0 only (0 open
     * or someone there, 1 closed or no one).
     */
    private int[] roadState = {0, 2, 2, 2};
    /**
     * begin and end are minutes since midnight, so the default window 0 to 1439 is 00:00 to 23:59.
     */
    private int begin = 0;
    private int end = 23 * 60 + 59;
    /**
     * duration is kept in seconds (300 = 5 minutes), but it is shown and chosen in whole minutes.
     */
    private int duration = 5 * 60;
    private TextView validTimeTv, durationTv;
    private LinearLayout stateBox;
    /**
     * Posted 5 s after each request and removed as soon as either result broadcast arrives.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_slave_notify_timer);
        isEdit = getIntent().getBooleanExtra("isEdit", false) && GlobalData.editNotificationInfo != null;
        isIR = getIntent().getBooleanExtra("isIR", false);
        runnable = new TimeOutRunnable(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SlaveDurationNotifySetOk");
        filter.addAction("SlaveDurationNotifySetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        stateBox = (LinearLayout) findViewById(R.id.notify_state_box);
        validTimeTv = (TextView) findViewById(R.id.notify_valid_time);
        durationTv = (TextView) findViewById(R.id.notify_duration);
        validTimeTv.setOnClickListener(this);
        durationTv.setOnClickListener(this);
        roads = getRoads();
        // A new notification starts with all seven days checked.
        int week = 127;
        if (isEdit) {
            SlaveDurationNotify info = GlobalData.editNotificationInfo;
            begin = info.mBegin;
            end = info.mEnd;
            week = info.mWeek;
            duration = info.mDuration;
            if (roads > 0) {
                // Decodes the stored value string back into a control flag and an on flag for each
                // of the four roads.
                SwitchCtrlInfo ctrl = GlobalData.soLib.conditionHandle.getFBSwicthConditionInfo(info.mValue);
                boolean[][] flags = {{ctrl.mACtrl, ctrl.mAOn}, {ctrl.mBCtrl, ctrl.mBOn}, {ctrl.mCCtrl, ctrl.mCOn},
                        {ctrl.mDCtrl, ctrl.mDOn}};
                for (int i = 0; i < 4; i++) {
                    // Control off gives 2, control on with on set gives 0, and control on with on
                    // clear gives 1.
                    roadState[i] = !flags[i][0] ? 2 : flags[i][1] ? 0 : 1;
                }
            } else {
                // A true state maps to entry 0, which is open or someone there.
                roadState[0] = GlobalData.soLib.conditionHandle.getDoorMotionState(info.mValue) ? 0 : 1;
            }
            View delete = findViewById(R.id.notify_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
        }
        // For example, week 5 (binary 101) checks Monday and Wednesday.
        for (int i = 0; i < WEEK_IDS.length; i++) {
            ((CheckBox) findViewById(WEEK_IDS[i])).setChecked((week >> i & 1) == 1);
        }
        // A sensor with roads 0 still gets one row. The Integer tag holds the road index that
        // onClick uses to tell rows from other views.
        for (int i = 0; i < Math.max(roads, 1); i++) {
            TextView row = new TextView(context);
            row.setPadding(16, 16, 16, 16);
            row.setTag(i);
            row.setOnClickListener(this);
            stateBox.addView(row);
        }
        showValues();
        ((CommonToolbar) findViewById(R.id.title)).setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // In edit mode the toolbar button updates the record; otherwise it inserts a new
                // one.
                send(isEdit ? ActionFullType.UPDATE : ActionFullType.INSERT);
            }
        });
    }

    /**
     * Road count of a feedback switch; 0 for the sensors and locks.
     */
    private int getRoads() {
        // Sylarex devices map mSubType straight to a GlDevType ordinal; every other device asks
        // roomHandle for its slave type.
        if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:
                    return 1;
                case FEEDBACK_SWITCH_2:
                    return 2;
                case FEEDBACK_SWITCH_3:
                    return 3;
                case FEEDBACK_SWITCH_4:
                    return 4;
                default:
                    return 0;
            }
        }
        switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
            case FB1_1:
            case FB1_NEUTRAL_1:
                return 1;
            case FB1_2:
            case FB1_NEUTRAL_2:
                return 2;
            case FB1_3:
            case FB1_NEUTRAL_3:
                return 3;
            // The IO module types count as four roads.
            case IO_MODULA:
            case IO_MODULA_NEUTRAL:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Rebuilds every label from the fields, so it must run after each state change.
     */
    private void showValues() {
        for (int i = 0; i < stateBox.getChildCount(); i++) {
            TextView row = (TextView) stateBox.getChildAt(i);
            if (roads > 0) {
                // This array is indexed by roadState: 0, 1 and 2 each pick their own text.
                int[] texts = {R.string.text_open, R.string.text_switch_off, R.string.text_not_control};
                // Roads are numbered from 1 when asking for the switch's note name.
                row.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, i + 1) + ": " + getString(texts[roadState[i]]));
            } else if (isIR) {
                row.setText(roadState[0] == 0 ? R.string.text_has_people : R.string.text_no_people);
            } else {
                row.setText(roadState[0] == 0 ? R.string.text_door_open : R.string.text_door_close);
            }
        }
        // begin and end are passed as minutes.
        validTimeTv.setText(TimeUtils.formatTime(begin) + " ~ " + TimeUtils.formatTime(end));
        // duration is turned from seconds back to minutes for display.
        durationTv.setText(TimeUtils.formatMinuteTime(context, duration / 60));
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int i = (Integer) v.getTag();
            // Cycles 0→1→2→0 for a switch road and 0→1→0 for a sensor.
            roadState[i] = (roadState[i] + 1) % (roads > 0 ? 3 : 2);
            showValues();
        } else if (v.getId() == R.id.notify_valid_time) {
            // Only onValidTimeSel is overridden, so any other callback from this dialog does
            // nothing.
            new CustomValidTimeWheelDialog.Builder().create(context, new WheelListener() {
                @Override
                public void onValidTimeSel(String sh, String sm, String eh, String em) {
                    // For example, "08" and "30" give 8*60+30 = 510.
                    begin = Integer.parseInt(sh) * 60 + Integer.parseInt(sm);
                    end = Integer.parseInt(eh) * 60 + Integer.parseInt(em);
                    showValues();
                }
            });
        } else if (v.getId() == R.id.notify_duration) {
            CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
            builder.create(context, true, new WheelListener() {
                @Override
                public void onSelectEd(String hour, String minute, String second) {
                    // For example, 1 h 30 min gives 90 minutes and so 5400 s. A zero pick is
                    // ignored and keeps the old duration.
                    int minutes = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
                    if (minutes == 0) {
                        return;
                    }
                    duration = minutes * 60;
                    showValues();
                }
            }, false);
            // Preselects the current duration, in minutes.
            builder.setTime(duration / 60);
        } else if (v.getId() == R.id.notify_delete) {
            // Delete sends the values now on screen, so the switch check in send can still stop
            // it.
            send(ActionFullType.DELETE);
        }
    }

    private void send(ActionFullType action) {
        String value;
        if (roads > 0) {
            // All nine flags start false and are then set road by road.
            SwitchCtrlInfo ctrl = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
            ctrl.mACtrl = roadState[0] != 2;
            ctrl.mAOn = roadState[0] == 0;
            // Roads beyond the device's count are never marked controlled, whatever roadState
            // holds for them.
            ctrl.mBCtrl = roads > 1 && roadState[1] != 2;
            // The on flags are copied as they are; they only count where the matching control flag
            // is set.
            ctrl.mBOn = roadState[1] == 0;
            ctrl.mCCtrl = roads > 2 && roadState[2] != 2;
            ctrl.mCOn = roadState[2] == 0;
            ctrl.mDCtrl = roads > 3 && roadState[3] != 2;
            ctrl.mDOn = roadState[3] == 0;
            // For example, a one-road switch whose row is set to 2 gets this toast and nothing is
            // sent.
            if (!ctrl.mACtrl && !ctrl.mBCtrl && !ctrl.mCCtrl && !ctrl.mDCtrl) {
                ToastUtils.show(context, R.string.text_has_no_choose_tip);
                return;
            }
            value = GlobalData.soLib.conditionHandle.getFBSwicthConditionValue(ctrl);
        } else {
            value = GlobalData.soLib.conditionHandle.getDoorMotionValueString(roadState[0] == 0);
        }
        // Rebuilds the mask from the checkboxes; this is the reverse of the loop in initView.
        int week = 0;
        for (int i = 0; i < WEEK_IDS.length; i++) {
            if (((CheckBox) findViewById(WEEK_IDS[i])).isChecked()) {
                week |= 1 << i;
            }
        }
        SlaveDurationNotify old = GlobalData.editNotificationInfo;
        // A new record gets id 0 and is enabled. An edit keeps the old id and on/off state; the
        // short-circuit means old is never read when isEdit is false.
        SlaveDurationNotify info = new SlaveDurationNotify(isEdit ? old.mNotifyId : 0, !isEdit || old.mOnOff,
                begin, end, week, duration, value);
        // The loading HUD and the 5 s timeout are in place before the request goes out, so a
        // missing reply still ends the wait.
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        handler.postDelayed(runnable, 5000);
        GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, action, info);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Both actions clear the HUD and timeout. Failure keeps the screen open so the user can
        // retry.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        if ("SlaveDurationNotifySetOk".equals(intent.getAction())) {
            finish();
        } else {
            ToastUtils.show(context, R.string.text_operate_fail);
        }
    }

    /**
     * A do-nothing adapter, so each anonymous listener only overrides the callback its dialog
     * uses.
     */
    private static class WheelListener implements OnWheelSelectlistener {
        @Override
        public void onSelectEd(String hour, String minute, String second) {
        }

        @Override
        public void onValidTimeSel(String startHour, String startMinute, String endHour, String endMinute) {
        }
    }
}
