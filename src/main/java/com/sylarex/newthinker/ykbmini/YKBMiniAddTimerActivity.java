/*
 * Edits one hub timer and sends it, with its remote-key actions, to the device. onCreate picks the
 * timer from GlobalData.piTimerList by the timerId extra when isAdd is false, else builds a new
 * one, resets GlobalData.smartPiTimerFull to an empty list and, for an existing timer, asks the
 * hub for its detail. The action list lives in that shared global: other screens fill it, and this
 * screen redraws it on their result or on the detail broadcast. save checks the form, shows a HUD,
 * arms a 5-second timeout and sends the timer; the set-result broadcasts close the HUD, cancel the
 * timeout and either finish or report failure.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.DialogInterface;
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
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerAction;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;

import java.util.ArrayList;

/**
 * Adds ("isAdd") or edits ("timerId") a timer of the smart remote hub in GlobalData.editHost:
 * name, time of day, repeat days and the remote keys it sends. The keys are kept in
 * GlobalData.smartPiTimerFull, which the action screens (fromType 2) fill; editing reads the
 * timer's keys from the hub first.
 */
public class YKBMiniAddTimerActivity extends BaseActivity {

    /**
     * Order sets the week bits: index i is bit i, so Monday is 1 and Sunday is 64.
     */
    private static final int[] WEEK_IDS = {R.id.week_mon, R.id.week_tues, R.id.week_wed, R.id.week_thur,
            R.id.week_fri, R.id.week_sat, R.id.week_sun};

    private SmartPiTimerSimple timer;
    private EditText nameEt;
    private TextView timeTv;
    private LinearLayout actionBox;
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_ykbmini_add_timer);
        IntentFilter filter = new IntentFilter();
        filter.addAction("smartPiTimerDetailGetOk");
        filter.addAction("smartPiTimerSetOk");
        filter.addAction("smartPiTimerSetFail");
        setBroadcastRegister(filter);
        runnable = new TimeOutRunnable(context);
        // With no timerId extra the id is 0; if no listed timer matches, timer stays null and a
        // new one is built below.
        int timerId = getIntent().getIntExtra("timerId", 0);
        if (!getIntent().getBooleanExtra("isAdd", true) && GlobalData.piTimerList != null) {
            for (SmartPiTimerSimple t : GlobalData.piTimerList) {
                // No break: when several timers share the id, the last one wins.
                if (t.mTimerId == timerId) {
                    timer = t;
                }
            }
        }
        // Reset before the detail request so an earlier timer's actions never show; the detail
        // broadcast then refills it.
        GlobalData.smartPiTimerFull = new SmartPiTimerFull(new ArrayList<SmartPiTimerAction>());
        if (timer == null) {
            // A new timer: id 0, empty name, on, time 8 * 60 = 480 minutes after midnight (08:00)
            // and no days.
            timer = new SmartPiTimerSimple(0, "", true, 8 * 60, 0);
        } else {
            GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerDetail(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, timer.mTimerId);
        }
        initView();
    }

    @Override
    public void initView() {
        nameEt = (EditText) findViewById(R.id.ykb_timer_name);
        timeTv = (TextView) findViewById(R.id.ykb_timer_time);
        actionBox = (LinearLayout) findViewById(R.id.ykb_action_box);
        nameEt.setText(timer.mName);
        timeTv.setText(TimeUtils.formatTime(timer.mTime));
        timeTv.setOnClickListener(this);
        findViewById(R.id.ykb_add_action).setOnClickListener(this);
        // Bit i of mWeek checks box i; e.g. mWeek 69 (1 + 4 + 64) checks Monday, Wednesday and
        // Sunday.
        for (int i = 0; i < WEEK_IDS.length; i++) {
            ((CheckBox) findViewById(WEEK_IDS[i])).setChecked((timer.mWeek >> i & 1) == 1);
        }
        ((CommonToolbar) findViewById(R.id.title)).setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                save();
            }
        });
        showActions();
    }

    /**
     * Rebuilds every row from the shared action list; each row's tag is its list index, which
     * onClick uses to tell rows from other views.
     */
    private void showActions() {
        actionBox.removeAllViews();
        ArrayList<SmartPiTimerAction> actions = GlobalData.smartPiTimerFull.mActionList;
        for (int i = 0; i < actions.size(); i++) {
            String name = "";
            // A row shows the name of the home device with the action's sub-id on this hub (same
            // md5); with no match the row stays blank.
            for (DeviceInfo dev : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
                if (dev.mSubId == actions.get(i).mSubId && dev.mMd5.equals(GlobalData.editHost.mMd5)) {
                    name = dev.mName;
                }
            }
            TextView row = new TextView(context);
            row.setPadding(16, 16, 16, 16);
            row.setText(name);
            row.setTag(i);
            row.setOnClickListener(this);
            actionBox.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are the only views here with an Integer tag; the add button and the time text have
        // none.
        if (v.getTag() instanceof Integer) {
            final int pos = (Integer) v.getTag();
            DialogUtils.showDialog(context, R.string.text_is_del, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    // pos is the index from when the rows were drawn; showActions redraws at once
                    // so tags match the list again.
                    GlobalData.smartPiTimerFull.mActionList.remove(pos);
                    showActions();
                }
            }, null, true, R.string.text_confirm, R.string.text_cancel);
        } else if (v.getId() == R.id.ykb_add_action) {
            // Request code 10 pairs with the check in onActivityResult.
            startActivityForResult(new Intent(context, YKBChooseActionDevListAty.class), 10);
        } else {
            // Only timeTv reaches this branch; the toolbar's save uses its own listener.
            CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
            builder.create(context, true, new OnWheelSelectlistener() {
                @Override
                public void onSelectEd(String hour, String minute, String second) {
                    // Stored as minutes after midnight: 7 and 30 give 450; seconds are dropped.
                    timer.mTime = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
                    timeTv.setText(TimeUtils.formatTime(timer.mTime));
                }

                @Override
                public void onValidTimeSel(String a, String b, String c, String d) {
                }
            }, false);
            builder.setTime(timer.mTime);
        }
    }

    private void save() {
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }
        // The limit counts encoded bytes in the platform charset, not characters, so e.g.
        // three-byte UTF-8 characters allow only 8.
        if (name.getBytes().length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        // A timer must send at least one key.
        if (GlobalData.smartPiTimerFull.mActionList.isEmpty()) {
            ToastUtils.show(context, R.string.text_has_no_choose_tip);
            return;
        }
        int week = 0;
        for (int i = 0; i < WEEK_IDS.length; i++) {
            if (((CheckBox) findViewById(WEEK_IDS[i])).isChecked()) {
                week |= 1 << i;
            }
        }
        // Name and days go only into this copy, while the picked time is already in timer; UPDATE
        // is sent for new timers too, with id 0.
        SmartPiTimerSimple simple = new SmartPiTimerSimple(timer.mTimerId, name, timer.mOnOff, timer.mTime, week);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        // Armed before sending; both set results remove it, so it runs if no set result arrives
        // within 5000 ms.
        handler.postDelayed(runnable, 5000);
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, SingleTimerActionType.UPDATE, simple, GlobalData.smartPiTimerFull);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 12 redraws; data is not read, as the list is taken from
        // smartPiTimerFull.
        if (requestCode == 10 && resultCode == 12) {
            showActions();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "smartPiTimerDetailGetOk":
                // Keeps the shared object non-null so showActions can read its list.
                if (GlobalData.smartPiTimerFull == null) {
                    GlobalData.smartPiTimerFull = new SmartPiTimerFull(new ArrayList<SmartPiTimerAction>());
                }
                showActions();
                break;
            case "smartPiTimerSetOk":
                // Success closes the HUD, cancels the timeout and leaves the screen.
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                finish();
                break;
            // Reached by smartPiTimerSetFail, the one other registered action.
            default:
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }
}
