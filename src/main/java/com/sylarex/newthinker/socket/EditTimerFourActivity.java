/*
 * Builds one plug timer, then sends it through plugHandle.plugTimerAction as an add, a change or a
 * delete. initView loads an edited timer from GlobalData.editPlugTimerInfo and builds one
 * clickable row per outlet: four for PLUG_FOUR, one for anything else. Clicks cycle an outlet's
 * state or open a wheel for the time or keep time. save checks the name and the selection, then
 * packs the outlet flags and week mask. Only a reply broadcast for the same device closes the
 * screen or shows a toast, with no loading HUD or timeout here.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.GlDevType;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;

/**
 * Adds ("isEdit" false) or edits (GlobalData.editPlugTimerInfo) a timer of the plug in
 * GlobalData.editHost: name, time of day, on / off / no control per outlet (four on a four-way
 * plug), how long the state is kept (0 for always) and the repeat days.
 */
public class EditTimerFourActivity extends BaseActivity {

    /**
     * Index i is bit i of the week mask, with Monday as bit 0.
     */
    private static final int[] WEEK_IDS = {R.id.week_mon, R.id.week_tues, R.id.week_wed, R.id.week_thur,
            R.id.week_fri, R.id.week_sat, R.id.week_sun};

    /**
     * Only true when the flag is set and a stored timer exists, so save and delete can read it.
     */
    private boolean isEdit;
    /**
     * Minutes since midnight; 480 is 08:00.
     */
    private int time = 8 * 60;
    /**
     * Seconds the state is kept; 0 means always and also clears the delay flag on save.
     */
    private int keepTime;
    /**
     * Per outlet: 0 on, 1 off, 2 not controlled.
     */
    private int[] outletState = {0, 2, 2, 2};
    private EditText nameEt;
    private TextView timeTv, keepTv;
    private LinearLayout stateBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_edit_plug_timer);
        isEdit = getIntent().getBooleanExtra("isEdit", false) && GlobalData.editPlugTimerInfo != null;
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugTimerActionResponseOk");
        filter.addAction("onPlugTimerActionResponseFull");
        filter.addAction("onPlugTimerActionResponseFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        nameEt = (EditText) findViewById(R.id.timer_name_et);
        timeTv = (TextView) findViewById(R.id.timer_time_tv);
        keepTv = (TextView) findViewById(R.id.timer_keep_tv);
        stateBox = (LinearLayout) findViewById(R.id.timer_state_box);
        timeTv.setOnClickListener(this);
        keepTv.setOnClickListener(this);
        // A new timer starts with no day checked.
        int week = 0;
        if (isEdit) {
            PlugTimerInfo info = GlobalData.editPlugTimerInfo;
            nameEt.setText(info.mTimerName);
            time = info.mTimerTime;
            // The stored delay time is only used when its flag is on; otherwise keepTime stays 0.
            keepTime = info.mTimerDelayOnoff ? info.mTimerDelayTime : 0;
            week = info.mTimerWeek;
            PlugCtrlState s = info.mTimerState;
            boolean[][] flags = {{s.mPlugCtrlOne, s.mPlugOneState}, {s.mPlugCtrlTwo, s.mPlugTwoState},
                    {s.mPlugCtrlThree, s.mPlugThreeState}, {s.mPlugCtrlFour, s.mPlugFourState}};
            for (int i = 0; i < 4; i++) {
                // Control off gives 2, control on with state on gives 0, and control on with state
                // off gives 1.
                outletState[i] = !flags[i][0] ? 2 : flags[i][1] ? 0 : 1;
            }
            View delete = findViewById(R.id.timer_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
        }
        for (int i = 0; i < WEEK_IDS.length; i++) {
            ((CheckBox) findViewById(WEEK_IDS[i])).setChecked((week >> i & 1) == 1);
        }
        // mSubType is read as a GlDevType ordinal.
        int outlets = GlDevType.values()[GlobalData.editHost.mSubType] == GlDevType.PLUG_FOUR ? 4 : 1;
        for (int i = 0; i < outlets; i++) {
            TextView row = new TextView(context);
            row.setPadding(16, 16, 16, 16);
            // The tag is the outlet index that onClick and save use.
            row.setTag(i);
            row.setOnClickListener(this);
            stateBox.addView(row);
        }
        showValues();
        ((CommonToolbar) findViewById(R.id.title)).setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                save();
            }
        });
    }

    private void showValues() {
        // This array is indexed by outletState, so 0, 1 and 2 each pick their own text.
        int[] texts = {R.string.action_on, R.string.action_off, R.string.text_not_control};
        for (int i = 0; i < stateBox.getChildCount(); i++) {
            ((TextView) stateBox.getChildAt(i)).setText((i + 1) + ": " + getString(texts[outletState[i]]));
        }
        timeTv.setText(TimeUtils.formatTime(time));
        // For example, 5400 s shows as 01:30:00.
        keepTv.setText(keepTime == 0 ? getString(R.string.text_no_delay)
                : String.format("%02d:%02d:%02d", keepTime / 3600, keepTime % 3600 / 60, keepTime % 60));
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int i = (Integer) v.getTag();
            // A single-outlet plug has no "not controlled" choice.
            outletState[i] = (outletState[i] + 1) % (stateBox.getChildCount() > 1 ? 3 : 2);
            showValues();
        } else if (v.getId() == R.id.timer_delete) {
            // Delete sends the stored timer unchanged, without the checks in save. It is only
            // reachable in edit mode, because the view is hidden otherwise.
            send(PlugTimerAction.PLUG_TIMER_ACTION_DEL, GlobalData.editPlugTimerInfo);
        } else {
            // One wheel dialog serves both fields; isTime decides whether the pick becomes minutes
            // or seconds.
            final boolean isTime = v.getId() == R.id.timer_time_tv;
            CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
            builder.create(context, true, new OnWheelSelectlistener() {
                @Override
                public void onSelectEd(String hour, String minute, String second) {
                    if (isTime) {
                        // For example, 07:45 gives 465; the seconds value is ignored here.
                        time = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
                    } else {
                        // For example, 0 h 30 min 15 s gives 1815.
                        keepTime = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(second);
                    }
                    showValues();
                }

                @Override
                public void onValidTimeSel(String a, String b, String c, String d) {
                }
            }, !isTime);
            // Preselects the current value: minutes for the time, seconds for the keep time.
            builder.setTime(isTime ? time : keepTime);
        }
    }

    private void save() {
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }
        // The limit counts bytes in the default charset, so text with multibyte characters allows
        // fewer than 24 characters.
        if (name.getBytes().length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        boolean[] ctrl = new boolean[4];
        boolean[] on = new boolean[4];
        boolean any = false;
        // Only outlets with a row are read, so on a one-outlet plug entries 1 to 3 stay false
        // whatever outletState holds.
        for (int i = 0; i < stateBox.getChildCount(); i++) {
            ctrl[i] = outletState[i] != 2;
            on[i] = outletState[i] == 0;
            any |= ctrl[i];
        }
        // At least one outlet must be controlled, or nothing is sent.
        if (!any) {
            ToastUtils.show(context, R.string.text_has_no_choose_tip);
            return;
        }
        int week = 0;
        for (int i = 0; i < WEEK_IDS.length; i++) {
            if (((CheckBox) findViewById(WEEK_IDS[i])).isChecked()) {
                week |= 1 << i;
            }
        }
        PlugTimerInfo old = GlobalData.editPlugTimerInfo;
        // A new timer gets id 0, order 0 and on/off 1; an edit keeps all three. The seven-bit
        // week, at most 127, fits in a byte.
        PlugTimerInfo info = new PlugTimerInfo(isEdit ? old.mTimerId : 0, isEdit ? old.mTimerOrder : 0,
                isEdit ? old.mTimerOnoff : 1, new PlugCtrlState(ctrl[0], ctrl[1], ctrl[2], ctrl[3], on[0], on[1], on[2], on[3]),
                (byte) week, keepTime > 0, name, time, keepTime);
        send(isEdit ? PlugTimerAction.PLUG_TIMER_ACTION_CHANGE : PlugTimerAction.PLUG_TIMER_ACTION_ADD, info);
    }

    private void send(PlugTimerAction action, PlugTimerInfo info) {
        // Wraps the action and the timer into one request for this plug.
        GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                new PlugTimerActionInfo(action, info));
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Replies about other devices are ignored.
        if (intent.getIntExtra("deviceId", 0) != GlobalData.editHost.mDeviceId) {
            return;
        }
        switch (intent.getAction()) {
            case "onPlugTimerActionResponseOk":
                finish();
                break;
            // The Full reply shows its own toast and keeps the screen open.
            case "onPlugTimerActionResponseFull":
                ToastUtils.show(context, R.string.text_timer_full);
                break;
            // Fail, or any other registered action, shows the generic failure toast.
            default:
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }
}
