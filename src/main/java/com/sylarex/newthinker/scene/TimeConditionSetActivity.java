/*
 * Lets the user add, edit or delete a time condition of the macro held in
 * GlobalData.macroFullInfo. The condition is either a TIMER trigger at one minute of the day or a
 * VALID_TIME window with a start and an end. initView takes the type from the conDev extra for a
 * new condition, or from GlobalData.editConInfo when editing. It presets the wheels and weekday
 * boxes and wires listeners that keep startHour, startMin, endHour, endMin and the Week bitmask
 * current. The toolbar's right button checks the input against the other timers or the valid
 * window, writes into mTriggers, mAdditions or editConInfo directly, and returns result 11.
 * Deleting returns result 12 without touching those lists here.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.wheel.LeftWheelAdapter;
import com.sylarex.newthinker.adapter.wheel.RightWheelAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TimeConditionSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private WheelView startHourWheel;
    private WheelView startMinWheel;
    private WheelView endMinWheel;
    private WheelView endHourWheel;
    private CheckBox monday;
    private CheckBox tuesday;
    private CheckBox wednesday;
    private CheckBox thursday;
    private CheckBox friday;
    private CheckBox satuarday;
    private CheckBox sunday;
    private CommonToolbar title;

    private ArrayList<String> hours;
    private ArrayList<String> mins;
    /**
     * Chosen times as hours and minutes. Saved conditions store them as minutes since midnight,
     * hour * 60 + minute.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;

    /**
     * True when a new condition is created; false when GlobalData.editConInfo is edited in place.
     */
    private boolean isAddNew;
    private ConditionType conType;
    /**
     * The macro's VALID_TIME addition. It is looked up only when the screen handles a TIMER, so it
     * is null when the macro has no such addition or the screen edits a VALID_TIME.
     */
    private ConditionInfo addedTimeCon;

    /**
     * Each day field is either 0 or its day's bit: Monday 1, Tuesday 2, Wednesday 4, Thursday 8,
     * Friday 16, Saturday 32, Sunday 64.
     */
    private int MondayByte;
    private int TuesdayByte;
    private int WendyByte;
    private int ThursdayByte;
    private int FridayByte;
    private int SaturdayByte;
    private int SundayByte;

    /**
     * Sum of the seven day fields, so 127 means every day. It starts at 0 and changes only in
     * onCheckedChanged.
     */
    private int Week;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_scene_base_info_set_layout);
        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.title);
        startHourWheel = (WheelView) findViewById(R.id.start_time_hour);
        startMinWheel = (WheelView) findViewById(R.id.start_time_min);
        monday = (CheckBox) findViewById(R.id.cb_monday);
        tuesday = (CheckBox) findViewById(R.id.cb_tuesday);
        wednesday = (CheckBox) findViewById(R.id.cb_wednesday);
        thursday = (CheckBox) findViewById(R.id.cb_thursday);
        friday = (CheckBox) findViewById(R.id.cb_friday);
        satuarday = (CheckBox) findViewById(R.id.cb_satuarday);
        sunday = (CheckBox) findViewById(R.id.cb_sunday);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;

        hours = TimeUtils.createHours();
        mins = TimeUtils.createMinutes();
        startHourWheel.setWheelAdapter(new RightWheelAdapter(context));
        startHourWheel.setSkin(WheelView.Skin.Holo);
        startHourWheel.setWheelData(hours);
        startHourWheel.setWheelSize(3);
        startHourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        startHourWheel.setStyle(style);
        startHourWheel.setLoop(true);

        startMinWheel.setWheelAdapter(new LeftWheelAdapter(context));
        startMinWheel.setSkin(WheelView.Skin.Holo);
        startMinWheel.setWheelData(mins);
        startMinWheel.setWheelSize(3);
        startMinWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        startMinWheel.setStyle(style);
        startMinWheel.setLoop(true);

        // Defaults to true. In that mode the conDev parcelable must be present, since its type is
        // read without a null check.
        isAddNew = getIntent().getBooleanExtra("isAddNew", true);
        if (isAddNew) {
            // A TIMER device gives a TIMER condition; any other device type gives VALID_TIME.
            conType = ((ConditionDevInfo) getIntent().getParcelableExtra("conDev")).type == ConditionDevType.TIMER ?
                    ConditionType.TIMER : ConditionType.VALID_TIME;
        } else {

            // Editing relies on the caller having set GlobalData.editConInfo. The delete button is
            // shown only in this mode and is the only view given this activity as its click
            // listener.
            conType = GlobalData.editConInfo.mType;
            Button delBtn = (Button) findViewById(R.id.bnt_del);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);

        }

        switch (conType) {
            case TIMER:
                ((TextView) findViewById(R.id.text_start)).setText(R.string.text_timer);

                // If several VALID_TIME additions exist, the last one in the list is kept.
                for (ConditionInfo info : GlobalData.macroFullInfo.mAdditions) {
                    if (info.mType == ConditionType.VALID_TIME) {
                        addedTimeCon = info;
                    }
                }

                // A new timer defaults to the middle of the existing valid window, so it starts
                // out inside it. With no window it stays at 00:00.
                if (isAddNew) {
                    int time;
                    if (addedTimeCon != null) {
                        if (addedTimeCon.mBegin > addedTimeCon.mEnd) {
                            // The window crosses midnight, so its length is 1440 - begin + end.
                            // For begin 22:00 (1320) and end 02:00 (120) the length is 240, half
                            // of it is 120, and (1320 + 120) % 1440 = 0, giving 00:00.
                            time = (addedTimeCon.mBegin + (24 * 60 - addedTimeCon.mBegin + addedTimeCon.mEnd) / 2) % (24 * 60);
                            startHour = time / 60;
                            startMin = time % 60;
                        } else {
                            // The window lies within one day. For 08:00 (480) to 18:00 (1080) this
                            // gives 480 + 300 = 780, which is 13:00.
                            time = addedTimeCon.mBegin + (addedTimeCon.mEnd - addedTimeCon.mBegin) / 2;
                            startHour = time / 60;
                            startMin = time % 60;
                        }
                    }

                } else {
                    startHour = GlobalData.editConInfo.mTime / 60;
                    startMin = GlobalData.editConInfo.mTime % 60;
                }

                break;
            case VALID_TIME:
                // A new window starts as the whole day, 00:00 to 23:59.
                if (isAddNew) {
                    endHour = 23;
                    endMin = 59;
                } else {
                    startHour = GlobalData.editConInfo.mBegin / 60;
                    startMin = GlobalData.editConInfo.mBegin % 60;

                    endHour = GlobalData.editConInfo.mEnd / 60;
                    endMin = GlobalData.editConInfo.mEnd % 60;
                }
                // Only VALID_TIME shows and sets up the end wheels, so endHourWheel and
                // endMinWheel stay null for TIMER.
                initEndWheel(style);

                break;
        }

        // Selection is by index, so the hour and minute values are used as positions in the hour
        // and minute lists.
        startHourWheel.setSelection(startHour);
        startMinWheel.setSelection(startMin);

        // Listeners are attached before initCheckBoxState posts the initial pattern. Any box
        // changes that posted call makes therefore pass through onCheckedChanged and into Week.
        monday.setOnCheckedChangeListener(this);
        tuesday.setOnCheckedChangeListener(this);
        wednesday.setOnCheckedChangeListener(this);
        thursday.setOnCheckedChangeListener(this);

        friday.setOnCheckedChangeListener(this);
        satuarday.setOnCheckedChangeListener(this);
        sunday.setOnCheckedChangeListener(this);

        startHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Wheel items are digit strings, so the parsed number is stored rather than the
                // position.
                startHour = Integer.valueOf(((String) o)).shortValue();
            }
        });

        startMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                startMin = Integer.valueOf(((String) o)).shortValue();
            }
        });

        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                switch (conType) {
                    case TIMER:
                        // Minutes since midnight; for example 07:30 gives 450.
                        int time = startHour * 60 + startMin;
                        // Rejects a second timer set at the same minute.
                        if (repeatTimeJudge(time)) {
                            ToastUtils.show(context, R.string.text_condition_has_add);
                            return;
                        }

                        if (addedTimeCon != null) {
                            // The timer must fall inside the macro's valid window. isConfict shows
                            // the toast itself, so the click just returns.
                            if (isConfict(addedTimeCon.mBegin, addedTimeCon.mEnd, time, true)) {
                                return;
                            }
                        }

                        if (isAddNew) {
                            // For TIMER the minute goes into the time field, and begin and end are
                            // 0.
                            ConditionInfo timerCon = new ConditionInfo(conType, "", 0, "", time, Week, 0, 0, 0, "");
                            GlobalData.macroFullInfo.mTriggers.add(timerCon);
                        } else {
                            GlobalData.editConInfo.mWeek = Week;
                            GlobalData.editConInfo.mTime = time;
                        }
                        break;
                    default:
                        // A window whose start equals its end is refused.
                        if (startHour * 60 + startMin == endHour * 60 + endMin) {
                            ToastUtils.show(context, R.string.text_start_end_not_equality);
                            return;
                        }

                        time = startHour * 60 + startMin;
                        int endTime = endHour * 60 + endMin;

                        // Every existing timer must lie inside the new window. The first timer
                        // found outside it shows a toast and stops the save.
                        for (ConditionInfo info : GlobalData.macroFullInfo.mTriggers) {
                            if (info.mType == ConditionType.TIMER) {
                                if (isConfict(time, endTime, info.mTime, false)) {
                                    return;
                                }
                            }
                        }

                        if (isAddNew) {
                            // For VALID_TIME the time field is 0, and the window goes into begin
                            // and end.
                            ConditionInfo timeCon = new ConditionInfo(conType, "", 0, "", 0,
                                    Week, startHour * 60 + startMin, endHour * 60 + endMin, 0, "");
                            GlobalData.macroFullInfo.mAdditions.add(timeCon);
                        } else {
                            GlobalData.editConInfo.mWeek = Week;
                            GlobalData.editConInfo.mBegin = startHour * 60 + startMin;
                            GlobalData.editConInfo.mEnd = endHour * 60 + endMin;
                        }

                        break;
                }

                // After a TIMER save, the valid window's days are set to the timer's days.
                if (addedTimeCon != null) {
                    addedTimeCon.mWeek = Week;
                }
                setResult(11);
                finish();

            }
        });

        // Boxes are preset from the edited condition, else from the valid window, else from 127
        // for all seven days.
        if (!isAddNew) {
            if (GlobalData.editConInfo != null) {
                initCheckBoxState((byte) (GlobalData.editConInfo.mWeek));
            }
        } else {
            if (addedTimeCon != null)
                initCheckBoxState((byte) (addedTimeCon.mWeek));
            else
                initCheckBoxState((byte) 127);
        }
    }


    /**
     * 是否已存在相同时间的定时条件
     *
     * @param time 定时时间（分钟）
     * @return 已存在时返回 true
     */
    private boolean repeatTimeJudge(int time) {
        for (ConditionInfo info : GlobalData.macroFullInfo.mTriggers) {
            if (info.mType == ConditionType.TIMER) {
                // When editing, the condition being edited is skipped by reference, so saving it
                // with its own time does not count as a repeat. When adding, any timer at that
                // minute counts.
                if (info.mTime == time && (isAddNew || info != GlobalData.editConInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示冲突提示
     *
     * @param isCurrent 是否按已添加的有效时段提示
     * @param time      定时时间（分钟）
     */
    private void showConfictTip(boolean isCurrent, int time) {
        StringBuilder builder = new StringBuilder();
        // true names the stored window from addedTimeCon and is used only when addedTimeCon is
        // set. false names the timer time that falls outside the window being saved.
        if (isCurrent) {
            builder.append(getResources().getString(R.string.text_current_time));
            builder.append(TimeUtils.formatTime(addedTimeCon.mBegin));
            builder.append("~");
            builder.append(TimeUtils.formatTime(addedTimeCon.mEnd));
            builder.append(getResources().getString(R.string.text_confict));
        } else {
            builder.append(getResources().getString(R.string.text_timer_time));
            builder.append(TimeUtils.formatTime(time));
            builder.append(getResources().getString(R.string.text_not_include));
        }
        ToastUtils.show(context, builder.toString());
    }

    /**
     * 定时时间是否落在有效时段之外
     *
     * @param begin     有效时段开始（分钟）
     * @param end       有效时段结束（分钟）
     * @param time      定时时间（分钟）
     * @param isCurrent 是否按已添加的有效时段提示
     * @return 冲突时返回 true
     */
    private boolean isConfict(int begin, int end, int time, boolean isCurrent) {
        // begin > end means the window runs past midnight and covers begin to 1439 plus 0 to end.
        // The time conflicts only if it is in neither part. For begin 1320 and end 120, time 60 is
        // inside and time 600 conflicts.
        if (begin > end) {
            if ((time < begin || time >= 24 * 60) && (time < 0 || time > end)) {
                showConfictTip(isCurrent, time);
                return true;
            }
        } else {
            // Both ends count as inside the window.
            if (time < begin || time > end) {
                showConfictTip(isCurrent, time);
                return true;
            }
        }
        return false;
    }

    private void initCheckBoxState(final byte week) {
        // The boxes are set 150 ms later through handler rather than at once. The byte cast keeps
        // all seven day bits, since 127 is the largest mask.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TimeUtils.formatWeek(week, context, monday, tuesday, wednesday, thursday, friday, satuarday, sunday);
            }
        }, 150);

    }

    private void initEndWheel(WheelView.WheelViewStyle style) {
        findViewById(R.id.ll_end_wheel).setVisibility(View.VISIBLE);
        findViewById(R.id.text_end).setVisibility(View.VISIBLE);

        endHourWheel = (WheelView) findViewById(R.id.end_time_hour);
        endMinWheel = (WheelView) findViewById(R.id.end_time_min);
        endHourWheel.setWheelAdapter(new RightWheelAdapter(context));
        endHourWheel.setSkin(WheelView.Skin.Holo);
        endHourWheel.setWheelData(hours);
        endHourWheel.setWheelSize(3);
        endHourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        endHourWheel.setStyle(style);
        endHourWheel.setLoop(true);

        endMinWheel.setWheelAdapter(new LeftWheelAdapter(context));
        endMinWheel.setSkin(WheelView.Skin.Holo);
        endMinWheel.setWheelData(mins);
        endMinWheel.setWheelSize(3);
        endMinWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        endMinWheel.setStyle(style);
        endMinWheel.setLoop(true);

        endHourWheel.setSelection(endHour);
        endMinWheel.setSelection(endMin);

        endHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                endHour = Integer.valueOf(((String) o)).shortValue();
            }
        });

        endMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                endMin = Integer.valueOf(((String) o)).shortValue();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Confirming returns result 12 and closes the screen. The condition is not removed from
        // GlobalData here.
        DialogUtils.showDialog(context, R.string.text_confirm_del_con, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialogInterface, int yesorno) {
                super.onClick(dialogInterface, yesorno);
                setResult(12);
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_monday:
                // If Monday is the only day chosen, unchecking it is undone, so at least one day
                // stays selected. The re-check calls back here with Week still 1 and changes
                // nothing.
                if (Week == 1) {
                    buttonView.setChecked(true);
                    break;
                }
                if (isChecked) {
                    MondayByte = 1;
                } else {
                    MondayByte = 0;
                }
                break;
            case R.id.cb_tuesday:
                if (Week == 2) {
                    buttonView.setChecked(true);
                    break;
                }
                if (isChecked) {
                    TuesdayByte = 2;
                } else {
                    TuesdayByte = 0;
                }
                break;
            case R.id.cb_wednesday:
                if (Week == 4) {
                    buttonView.setChecked(true);
                    break;
                }
                if (isChecked) {
                    WendyByte = 4;
                } else {
                    WendyByte = 0;
                }
                break;
            case R.id.cb_thursday:
                if (Week == 8) {
                    buttonView.setChecked(true);
                    break;
                }
                if (isChecked) {
                    ThursdayByte = 8;
                } else {
                    ThursdayByte = 0;
                }
                break;
            case R.id.cb_friday:
                if (Week == 16) {
                    buttonView.setChecked(true);
                    break;
                }
                if (isChecked) {
                    FridayByte = 16;
                } else {
                    FridayByte = 0;
                }
                break;
            case R.id.cb_satuarday:
                if (Week == 32) {
                    buttonView.setChecked(true);
                    break;
                }
                if (isChecked) {
                    SaturdayByte = 32;
                } else {
                    SaturdayByte = 0;
                }
                break;
            case R.id.cb_sunday:
                if (Week == 64) {
                    buttonView.setChecked(true);
                    break;
                }
                if (isChecked) {
                    SundayByte = 64;
                } else {
                    SundayByte = 0;
                }
                break;
        }
        // Recomputed after every change; for example, Monday and Friday checked gives 1 + 16 = 17.
        Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
    }
}
