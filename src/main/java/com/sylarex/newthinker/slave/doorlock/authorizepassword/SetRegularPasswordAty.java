/*
 * Lets the user pick a daily start and end time on four looping wheels and a set of weekdays on
 * seven check boxes, then returns them to the calling activity. Starting values come from the
 * extras beginTime and endTime, given as minutes of the day, and Week, a mask with one bit per
 * day. Wheel and check-box listeners keep the hour, minute and mask fields current. The toolbar's
 * right button copies those fields into a result Intent with code 101 and finishes.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.wheel.LeftWheelAdapter;
import com.sylarex.newthinker.adapter.wheel.RightWheelAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class SetRegularPasswordAty extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CommonToolbar title;
    private WheelView startHourWheel;
    private WheelView startMinWheel;
    private WheelView endHourWheel;
    private WheelView endMinWheel;
    private CheckBox monday;
    private CheckBox tuesday;
    private CheckBox wednesday;
    private CheckBox thursday;
    private CheckBox friday;
    private CheckBox satuarday;
    private CheckBox sunday;

    private ArrayList<String> mins;
    private ArrayList<String> hours;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * Week is the weekday mask sent back to the caller. Each day field holds either 0 or that
     * day's bit, from Monday 0x01 up to Sunday 0x40, and Week is rebuilt as their sum after every
     * check change.
     */
    private int Week, MondayByte, TuesdayByte, WendyByte, ThursdayByte, FridayByte, SaturdayByte, SundayByte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_scene_base_info_set_layout);
        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.title);
        title.setMainTitle(R.string.text_valid_time);
        startHourWheel = (WheelView) findViewById(R.id.start_time_hour);
        startMinWheel = (WheelView) findViewById(R.id.start_time_min);
        monday = (CheckBox) findViewById(R.id.cb_monday);
        tuesday = (CheckBox) findViewById(R.id.cb_tuesday);
        wednesday = (CheckBox) findViewById(R.id.cb_wednesday);
        thursday = (CheckBox) findViewById(R.id.cb_thursday);
        friday = (CheckBox) findViewById(R.id.cb_friday);
        satuarday = (CheckBox) findViewById(R.id.cb_satuarday);
        sunday = (CheckBox) findViewById(R.id.cb_sunday);
        Intent intent = getIntent();
        int startTime = intent.getIntExtra("beginTime", 0);
        // The defaults cover the whole day, 0 to 1439, which is 23:59.
        int endTime = intent.getIntExtra("endTime", 1439);
        Week = intent.getIntExtra("Week", 0);
        // Minutes of the day are split into hour and minute, so 510 gives 8 and 30.
        startHour = startTime / 60;
        startMin = startTime % 60;
        endHour = endTime / 60;
        endMin = endTime % 60;
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One style object is shared by all four wheels: black for the selected item and grey for
        // the others.
        style.selectedTextColor = 0xff000000;
        style.textColor = 0xff888888;
        style.selectedTextSize = 20;
        hours = TimeUtils.createHours();
        mins = TimeUtils.createMinutes();
        startHourWheel.setWheelAdapter(new RightWheelAdapter(context));
        startHourWheel.setSkin(WheelView.Skin.Holo);
        startHourWheel.setWheelData(hours);
        startHourWheel.setWheelSize(3);
        // Hour wheels use RightWheelAdapter and minute wheels use LeftWheelAdapter, each with its
        // unit text 时 or 分 beside it.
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
        // The decoded hour and minute are used directly as positions in the hours and mins lists.
        startHourWheel.setSelection(startHour);
        startMinWheel.setSelection(startMin);

        startHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int positon, Object o) {
                // The selected item is cast to String and parsed, so the wheel data must hold
                // numeric strings. The field keeps the value until the save button reads it.
                startHour = Integer.valueOf((String) o).shortValue();
            }
        });

        startMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int positon, Object o) {
                startMin = Integer.valueOf((String) o).shortValue();
            }
        });

        // The end wheels share the style and the hours and mins lists created above, so they must
        // be built after those assignments.
        initEndWheel(style);

        // Week is narrowed to a byte; all seven day bits fit within 0x7F.
        initCheckBoxState((byte) Week);

        monday.setOnCheckedChangeListener(this);
        tuesday.setOnCheckedChangeListener(this);
        wednesday.setOnCheckedChangeListener(this);
        thursday.setOnCheckedChangeListener(this);
        friday.setOnCheckedChangeListener(this);
        satuarday.setOnCheckedChangeListener(this);
        sunday.setOnCheckedChangeListener(this);
        // The result carries hour and minute separately, and SetAuthPasswordAty recombines them
        // into minutes of the day.
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.putExtra("startHour", startHour);
                intent.putExtra("startMin", startMin);
                intent.putExtra("endHour", endHour);
                intent.putExtra("endMin", endMin);
                intent.putExtra("Week", Week);
                // Result code 101 is the value the caller tests for before it reads these extras.
                setResult(101, intent);
                finish();
            }
        });
    }

    /**
     * Builds the end-time wheels the same way as the start wheels, seeds them with the decoded end
     * hour and minute, and keeps endHour and endMin in step with the selection.
     */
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
                endHour = Integer.valueOf((String) o).shortValue();
            }
        });

        endMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                endMin = Integer.valueOf((String) o).shortValue();
            }
        });
    }

    /**
     * The 150 ms delay defers TimeUtils.formatWeek instead of running it inside initView; the
     * check listeners are attached later in initView.
     */
    private void initCheckBoxState(final byte week) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                TimeUtils.formatWeek(week, context, monday, tuesday, wednesday, thursday, friday,
                        satuarday, sunday);
            }
        }, 150);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean ischecked) {
        // Each case follows one rule. If Week equals only this day's bit and the box is being
        // unchecked, the box is checked again, so the last selected day cannot be cleared. The
        // re-check calls this method again with ischecked true, which sets the day's bit.
        // Otherwise the day field takes its bit when checked and 0 when unchecked.
        switch (button.getId()) {
            case R.id.cb_monday:
                // With only Monday selected, Week is 0x01, so unchecking Monday restores it.
                if (Week == 0x01 && !ischecked) {
                    monday.setChecked(true);
                } else {
                    if (ischecked) {
                        MondayByte = 0x01;
                    } else {
                        MondayByte = 0x00;
                    }
                }
                break;
            case R.id.cb_tuesday:
                if (Week == 0x02 && !ischecked) {
                    tuesday.setChecked(true);
                } else {
                    if (ischecked) {
                        TuesdayByte = 0x02;
                    } else {
                        TuesdayByte = 0x00;
                    }
                }
                break;
            case R.id.cb_wednesday:
                if (Week == 0x04 && !ischecked) {
                    wednesday.setChecked(true);
                } else {
                    if (ischecked) {
                        WendyByte = 0x04;
                    } else {
                        WendyByte = 0x00;
                    }
                }
                break;
            case R.id.cb_thursday:
                if (Week == 0x08 && !ischecked) {
                    thursday.setChecked(true);
                } else {
                    if (ischecked) {
                        ThursdayByte = 0x08;
                    } else {
                        ThursdayByte = 0x00;
                    }
                }
                break;
            case R.id.cb_friday:
                if (Week == 0x10 && !ischecked) {
                    friday.setChecked(true);
                } else {
                    if (ischecked) {
                        FridayByte = 0x10;
                    } else {
                        FridayByte = 0x00;
                    }
                }
                break;
            case R.id.cb_satuarday:
                if (Week == 0x20 && !ischecked) {
                    satuarday.setChecked(true);
                } else {
                    if (ischecked) {
                        SaturdayByte = 0x20;
                    } else {
                        SaturdayByte = 0x00;
                    }
                }
                break;
            case R.id.cb_sunday:
                // Sunday is the highest bit, 0x40.
                if (Week == 0x40 && !ischecked) {
                    sunday.setChecked(true);
                } else {
                    if (ischecked) {
                        SundayByte = 0x40;
                    } else {
                        SundayByte = 0x00;
                    }
                }
                break;

            default:
                break;
        }
        // The sum equals a bitwise OR because each field is 0 or a distinct bit, so Monday and
        // Wednesday checked give 0x01 + 0x04 = 5.
        Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
    }

}
