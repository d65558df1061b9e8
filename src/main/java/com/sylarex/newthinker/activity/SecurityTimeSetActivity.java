/*
 * Lets the user edit a time of day and a set of weekdays, starting from the extras of the
 * launching intent, and returns the edited values under result code 4. Time travels as minutes
 * since midnight in the int extra "time", and the days as the bitmask byte "week", from 0x01 for
 * Monday up to 0x40 for Sunday. The wheels update hour and min as they scroll. Each checkbox sets
 * its own day byte, and onCheckedChanged rebuilds week from all seven. The toolbar's right button
 * packs both back into a result bundle and finishes.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class SecurityTimeSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private WheelView hourWheel, minWheel;
    private ArrayList<String> hours, mins;
    private CheckBox sunday, monday, tuesday, wednesday, thursday, friday, satuarday;
    private CommonToolbar title;
    /**
     * Day bitmask: Monday 0x01, Tuesday 0x02, Wednesday 0x04, Thursday 0x08, Friday 0x10, Saturday
     * 0x20, Sunday 0x40.
     */
    private byte week;
    private int hour, min;
    /**
     * Each field holds either 0 or its own day's bit; their sum is week.
     */
    private byte MondayByte, WendyByte, TuesdayByte, ThursdayByte, FridayByte, SaturdayByte, SundayByte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_set_layut);
        initView();
    }

    @Override
    public void initView() {
        hourWheel = (WheelView) findViewById(R.id.time_hour);
        minWheel = (WheelView) findViewById(R.id.time_min);
        sunday = (CheckBox) findViewById(R.id.cb_sunday);
        monday = (CheckBox) findViewById(R.id.cb_monday);
        tuesday = (CheckBox) findViewById(R.id.cb_tuesday);
        wednesday = (CheckBox) findViewById(R.id.cb_wednesday);
        thursday = (CheckBox) findViewById(R.id.cb_thursday);
        friday = (CheckBox) findViewById(R.id.cb_friday);
        satuarday = (CheckBox) findViewById(R.id.cb_satuarday);

        title = (CommonToolbar) findViewById(R.id.security_title);
        title.setMainTitle(R.string.text_time_select);

        // The intent must carry extras, or getExtras returns null. A missing key reads as 0,
        // meaning no days and minute 0.
        Bundle bundle = getIntent().getExtras();
        week = bundle.getByte("week");
        int time = bundle.getInt("time");
        // Example: 510 minutes gives hour 8 and min 30.
        hour = time / 60;
        min = time % 60;

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.tab_text_color_sel);
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        hours = TimeUtils.createHours();
        mins = TimeUtils.createMinutes();
        hourWheel.setWheelAdapter(new RightWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hours);
        hourWheel.setWheelSize(5);
        hourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        hourWheel.setStyle(style);
        hourWheel.setLoop(true);
        minWheel.setWheelAdapter(new LeftWheelAdapter(context));
        minWheel.setSkin(WheelView.Skin.Holo);
        minWheel.setWheelData(mins);
        minWheel.setWheelSize(5);
        minWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        minWheel.setStyle(style);
        minWheel.setLoop(true);
        // The stored hour and minute are used directly as wheel positions, so position n must hold
        // the value n.
        hourWheel.setSelection(hour);
        minWheel.setSelection(min);
        // The checkbox listeners are attached only further down, so these setChecked calls do not
        // reach onCheckedChanged. The day bytes are therefore set by hand here, and a later
        // recompute of week keeps the days already set.
        if ((week & 0x01) == 0x01) {
            MondayByte = 0x01;
            monday.setChecked(true);
        }
        if ((week & 0x02) == 0x02) {
            TuesdayByte = 0x02;
            tuesday.setChecked(true);
        }
        if ((week & 0x04) == 0x04) {
            WendyByte = 0x04;
            wednesday.setChecked(true);
        }
        if ((week & 0x08) == 0x08) {
            ThursdayByte = 0x08;
            thursday.setChecked(true);
        }
        if ((week & 0x10) == 0x10) {
            FridayByte = 0x10;
            friday.setChecked(true);
        }
        if ((week & 0x20) == 0x20) {
            SaturdayByte = 0x20;
            satuarday.setChecked(true);
        }
        if ((week & 0x40) == 0x40) {
            SundayByte = 0x40;
            sunday.setChecked(true);
        }

        hourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Each wheel item must be a numeric string; for example "08" parses to 8.
                hour = Integer.valueOf((String) o).shortValue();
            }
        });
        minWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                min = Integer.valueOf((String) o).shortValue();
            }
        });
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Example: hour 8 and min 30 are sent as time 510. week goes back unchanged if no
                // checkbox was touched.
                Bundle bundle = new Bundle();
                bundle.putByte("week", week);
                bundle.putInt("time", hour * 60 + min);
                Intent data = new Intent();
                data.putExtras(bundle);
                setResult(4, data);
                finish();
            }
        });

        monday.setOnCheckedChangeListener(this);
        wednesday.setOnCheckedChangeListener(this);
        tuesday.setOnCheckedChangeListener(this);
        thursday.setOnCheckedChangeListener(this);
        friday.setOnCheckedChangeListener(this);
        satuarday.setOnCheckedChangeListener(this);
        sunday.setOnCheckedChangeListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_monday:
                if (isChecked) {
                    MondayByte = 0x01;
                } else {
                    MondayByte = 0x00;
                }
                break;
            case R.id.cb_tuesday:
                if (isChecked) {
                    TuesdayByte = 0x02;
                } else {
                    TuesdayByte = 0x00;
                }
                break;
            case R.id.cb_wednesday:
                if (isChecked) {
                    WendyByte = 0x04;
                } else {
                    WendyByte = 0x00;
                }
                break;
            case R.id.cb_thursday:
                if (isChecked) {
                    ThursdayByte = 0x08;
                } else {
                    ThursdayByte = 0x00;
                }
                break;
            case R.id.cb_friday:
                if (isChecked) {
                    FridayByte = 0x10;
                } else {
                    FridayByte = 0x00;
                }
                break;
            case R.id.cb_satuarday:
                if (isChecked) {
                    SaturdayByte = 0x20;
                } else {
                    SaturdayByte = 0x00;
                }
                break;
            case R.id.cb_sunday:
                if (isChecked) {
                    SundayByte = 0x40;
                } else {
                    SundayByte = 0x00;
                }
                break;
        }

        // The seven bits never overlap, so the sum equals a bitwise OR and is at most 0x7F, which
        // fits in a byte. Example: Monday plus Friday gives 0x01 + 0x10 = 0x11.
        week = (byte) (MondayByte + TuesdayByte + WendyByte + ThursdayByte
                + FridayByte + SaturdayByte + SundayByte);
    }
}
