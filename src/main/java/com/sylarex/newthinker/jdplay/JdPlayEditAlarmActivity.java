/*
 * Edits or creates one device alarm: it loads the alarm passed in the "Alarm" extra, or builds a
 * default one when none is given, and shows its name, sound, time and repeat days. The repeat days
 * live in two mirrored forms, the flags in weekSelectedInfo and the boolean array weekSel. They
 * are filled from the alarm's binary repeat string at start and replaced by the week picker's
 * result. Saving runs buildAlarm, which packs the picker time and day flags back into the same
 * AlarmEntity before the presenter sends it. Deleting sends the alarm id. Both paths then close
 * with RESULT_OK.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.WeekSelectedInfo;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 编辑定时
 **/
public class JdPlayEditAlarmActivity extends BaseActivity implements JdAlarmContract.View {
    private static final String TAG = "JdPlayEditAlarmActivity";

    private TimePicker mTimePicker;
    /**
     * Alarm being edited: taken from the intent, or built with defaults in setupView when absent.
     * buildAlarm and the song result write back onto this same object.
     */
    private AlarmEntity mAlarm;
    /**
     * Repeat bitmask built in buildAlarm, Monday 0x40 down to Sunday 0x01. It starts at 0 for each
     * activity instance.
     */
    private int mCurValue = 0;
    /**
     * Per-day selection flags that refreshRepeatView and buildAlarm read. They are kept in step
     * with weekSel.
     */
    private WeekSelectedInfo weekSelectedInfo;
    private TextView repeatTv;
    private TextView songTv;
    private CommonToolbar toolbar;
    private Button delBtn;
    private JdAlarmContract.Presenter mPresenter;
    private EditText nameTv;
    /**
     * The same seven days as an array, index 0 Monday through 6 Sunday. It is sent to the week
     * picker and replaced by the array it returns.
     */
    private boolean[] weekSel;
    private CustomAlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_edit_alarm);
        // Null when no alarm was passed; setupView then creates a new one.
        mAlarm = (AlarmEntity) getIntent().getSerializableExtra("Alarm");
        mPresenter = new JdAlarmPresenter(this, this);
        // Must exist before setupView runs, because repeatWeek writes into it.
        weekSel = new boolean[7];
        toolbar = findViewById(R.id.title);
        delBtn = findViewById(R.id.btn_del);
        delBtn.setOnClickListener(this);
        findViewById(R.id.alarm_repeat).setOnClickListener(this);
        findViewById(R.id.alarm_song).setOnClickListener(this);
        findViewById(R.id.btn_del).setOnClickListener(this);
        mTimePicker = findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);
        repeatTv = findViewById(R.id.repeat_tv);
        songTv = findViewById(R.id.song_tv);
        nameTv = findViewById(R.id.name_tv);
        nameTv.setOnClickListener(this);
        weekSelectedInfo = new WeekSelectedInfo();

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Copies the picker time, name and days into mAlarm before sending it. A newly
                // created alarm also goes through updateAlarm.
                mAlarm = buildAlarm();
                mPresenter.updateAlarm(mAlarm);
                // The result is set straight after the request; the presenter callbacks below are
                // empty, so nothing waits for success.
                setResult(RESULT_OK);
                finish();
            }
        });
        setupView();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_del:
                // The alarm is identified only by its id string, so the deletion does not depend
                // on its other fields.
                mPresenter.deleteAlarm(mAlarm.getId());
                // 返回上一页
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.alarm_repeat:
                // 选择星期
                Intent intent = new Intent(context, JdWeekCheckActivity.class);
                // Passing the current array pre-checks the days already chosen. The answer returns
                // in onActivityResult under request 1101.
                intent.putExtra("WeekSel", weekSel);
                startActivityForResult(intent, 1101);
                break;
            case R.id.alarm_song:
                // 选择音频
                Intent songIntent = new Intent(context, JdPlayAddAlarmSongActivity.class);
                startActivityForResult(songIntent, 1102);
                break;
            case R.id.name_tv:
                //事项名称
                builder = DialogUtils.showInputDialog(context, R.string.text_please_input_name, nameTv.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // An empty entry only shows a toast, and the previous name stays in the
                        // field.
                        String name = builder.getEditString();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                        } else {
                            nameTv.setText(name);
                            nameTv.setSelection(name.length());
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
    }

    /**
     * The presenter callbacks do nothing, because the screen finishes as soon as a request is
     * sent.
     */
    @Override
    public void onSetAlarmSuccess(AlarmEntity alarm) {

    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarm) {

    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {

    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {

    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {

    }

    private void setupView() {
        // Defaults for a new alarm: type "relative" with no repeat days, and the current time and
        // date.
        if (mAlarm == null) {
            Calendar calendar = Calendar.getInstance();
            mAlarm = new AlarmEntity();
            mAlarm.setAlarmType(1);
            mAlarm.setType("relative");
            mAlarm.setEffect(1);
            String time = new SimpleDateFormat("HH:mm:ss").format(calendar.getTime());
            mAlarm.setTime(time);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            mAlarm.setDate(date);
            // The id is the current epoch milliseconds as a decimal string.
            mAlarm.setId(new Date().getTime() + "");
            mAlarm.setAlarmName("");
            mAlarm.setEvent("");
        }
        nameTv.setText(mAlarm.getEvent());
        nameTv.setSelection(mAlarm.getEvent().length());
        songTv.setText(mAlarm.getAlarmName());
        String time = mAlarm.getTime();
        if (!TextUtils.isEmpty(time)) {
            // Time is "HH:mm:ss": the first two parts go to the picker and the seconds are
            // ignored, so "07:30:00" sets 7 and 30.
            String[] arr = time.split(":");
            mTimePicker.setCurrentHour(Integer.valueOf(arr[0]));
            mTimePicker.setCurrentMinute(Integer.valueOf(arr[1]));
        }

        if (!TextUtils.isEmpty(mAlarm.getRepeat())) {
            // Repeat is a binary string, for example "00001111100", which parses to 124 =
            // 0x40|0x20|0x10|0x08|0x04 and selects Monday to Friday.
            repeatWeek(Integer.valueOf(Integer.parseInt(mAlarm.getRepeat(), 2)));
        }
        refreshRepeatView();
    }

    /**
     * Maps bits 0x40 to 0x01 onto Monday to Sunday in both weekSelectedInfo and weekSel. It only
     * sets days to selected and never clears one.
     */
    private void repeatWeek(int value) {
        if ((value & 0x40) > 0) {
            weekSelectedInfo.isMondaySelected = true;
            weekSel[0] = true;
        }
        if ((value & 0x20) > 0) {
            weekSelectedInfo.isTuesdaySelected = true;
            weekSel[1] = true;
        }
        if ((value & 0x10) > 0) {
            weekSelectedInfo.isWednesdaySelected = true;
            weekSel[2] = true;
        }
        if ((value & 0x08) > 0) {
            weekSelectedInfo.isThursdaySelected = true;
            weekSel[3] = true;
        }
        if ((value & 0x04) > 0) {
            weekSelectedInfo.isFridaySelected = true;
            weekSel[4] = true;
        }
        if ((value & 0x02) > 0) {
            weekSelectedInfo.isSaturdaySelected = true;
            weekSel[5] = true;
        }
        if ((value & 0x01) > 0) {
            weekSelectedInfo.isSundaySelected = true;
            weekSel[6] = true;
        }
    }


    /**
     * Writes the picker time, the name field and the day selection into mAlarm, and returns that
     * same object.
     */
    private AlarmEntity buildAlarm() {
        DecimalFormat decimalFormat = new DecimalFormat("00");// 不足2位时以0补足
        // Each part is padded to two digits with seconds fixed at zero, so 7:05 becomes
        // "07:05:00".
        String timeS = decimalFormat.format(mTimePicker.getCurrentHour()) + ":" + decimalFormat.format(mTimePicker.getCurrentMinute()) + ":00";

        mAlarm.setAlarmType(1);
        mAlarm.setEvent(nameTv.getText().toString());
        mAlarm.setTime(timeS);

        //二进制
        String binary = Integer.toBinaryString(mCurValue);
        while (binary.length() < 11) {
            binary = "0" + binary;
        }
        // With mCurValue starting at 0, each XOR sets the bit of a selected day; Saturday and
        // Sunday give 0x02|0x01 = 3.
        if (weekSelectedInfo.isMondaySelected) {
            mCurValue = mCurValue ^ 0x40;
        }
        if (weekSelectedInfo.isTuesdaySelected) {
            mCurValue = mCurValue ^ 0x20;
        }
        if (weekSelectedInfo.isWednesdaySelected) {
            mCurValue = mCurValue ^ 0x10;
        }
        if (weekSelectedInfo.isThursdaySelected) {
            mCurValue = mCurValue ^ 0x08;
        }
        if (weekSelectedInfo.isFridaySelected) {
            mCurValue = mCurValue ^ 0x04;
        }
        if (weekSelectedInfo.isSaturdaySelected) {
            mCurValue = mCurValue ^ 0x02;
        }
        if (weekSelectedInfo.isSundaySelected) {
            mCurValue = mCurValue ^ 0x01;
        }

        // With no day selected a repeating alarm becomes "relative", and a new alarm stays
        // "relative".
        if (mCurValue > 0) {//重复
            mAlarm.setType("repeat");
        } else if ("repeat".equals(mAlarm.getType())) {
            mAlarm.setType("relative");
        }
        // The mask is padded with leading zeros to 11 characters, so 3 becomes "00000000011". This
        // is the same form that setupView parses back with radix 2.
        binary = Integer.toBinaryString(mCurValue);
        while (binary.length() < 11) {
            binary = "0" + binary;
        }
        mAlarm.setRepeat(binary);
        return mAlarm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // The returned array follows the same Monday-first order as repeatWeek, so index i
            // maps onto the matching day flag.
            weekSel = data.getBooleanArrayExtra("WeekSel");
            weekSelectedInfo.isMondaySelected = weekSel[0];
            weekSelectedInfo.isTuesdaySelected = weekSel[1];
            weekSelectedInfo.isWednesdaySelected = weekSel[2];
            weekSelectedInfo.isThursdaySelected = weekSel[3];
            weekSelectedInfo.isFridaySelected = weekSel[4];
            weekSelectedInfo.isSaturdaySelected = weekSel[5];
            weekSelectedInfo.isSundaySelected = weekSel[6];
            refreshRepeatView();
        }
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            String songUrl = data.getStringExtra("song_url");
            String songName = data.getStringExtra("song_name");
            // The sound URL and name go straight onto mAlarm, so they are saved even though
            // buildAlarm does not touch them.
            mAlarm.setUrl(songUrl);
            mAlarm.setAlarmName(songName);
            songTv.setText(songName);
        }
    }

    /**
     * Picks a summary label: none selected, all seven, Monday to Friday only, or Saturday and
     * Sunday only. Any other mix is listed day by day.
     */
    private void refreshRepeatView() {
        if (!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected
                && !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected
                && !weekSelectedInfo.isFridaySelected && !weekSelectedInfo.isSaturdaySelected && !weekSelectedInfo.isSundaySelected) {
            repeatTv.setText(R.string.timer_today_tomorrow);
        } else if (weekSelectedInfo.isMondaySelected && weekSelectedInfo.isTuesdaySelected &&
                weekSelectedInfo.isWednesdaySelected && weekSelectedInfo.isThursdaySelected && weekSelectedInfo.isFridaySelected && weekSelectedInfo.isSaturdaySelected && weekSelectedInfo.isSundaySelected) {
            repeatTv.setText(R.string.text_every_day);
        } else if (weekSelectedInfo.isMondaySelected && weekSelectedInfo.isTuesdaySelected &&
                weekSelectedInfo.isWednesdaySelected && weekSelectedInfo.isThursdaySelected && weekSelectedInfo.isFridaySelected
                && !weekSelectedInfo.isSaturdaySelected && !weekSelectedInfo.isSundaySelected) {
            repeatTv.setText(R.string.text_work_day);
        } else if (!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected &&
                !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected && !weekSelectedInfo.isFridaySelected
                && weekSelectedInfo.isSaturdaySelected && weekSelectedInfo.isSundaySelected) {
            repeatTv.setText(R.string.text_weekend);
        } else if (!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected &&
                !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected && !weekSelectedInfo.isFridaySelected
                && !weekSelectedInfo.isSaturdaySelected && !weekSelectedInfo.isSundaySelected) {
            repeatTv.setText(R.string.text_one_time);
        } else {
            // Joins the short names of the selected days in Monday-first order. Every day except
            // Sunday is followed by a comma.
            StringBuffer strBuff = new StringBuffer();
            if (weekSelectedInfo.isMondaySelected) {
                strBuff.append(context.getResources().getString(R.string.text_dot_mon));
                strBuff.append(",");
            }
            if (weekSelectedInfo.isTuesdaySelected) {
                strBuff.append(context.getResources().getString(R.string.text_dot_tues));
                strBuff.append(",");
            }
            if (weekSelectedInfo.isWednesdaySelected) {
                strBuff.append(context.getResources().getString(R.string.text_dot_wed));
                strBuff.append(",");
            }
            if (weekSelectedInfo.isThursdaySelected) {
                strBuff.append(context.getResources().getString(R.string.text_dot_thur));
                strBuff.append(",");
            }
            if (weekSelectedInfo.isFridaySelected) {
                strBuff.append(context.getResources().getString(R.string.text_dot_fri));
                strBuff.append(",");
            }
            if (weekSelectedInfo.isSaturdaySelected) {
                strBuff.append(context.getResources().getString(R.string.text_dot_sat));
                strBuff.append(",");
            }
            if (weekSelectedInfo.isSundaySelected) {
                strBuff.append(context.getResources().getString(R.string.text_dot_sun));
            }
            // Removes the comma left when Sunday is not selected; Monday and Tuesday give
            // "Mon,Tue," before trimming.
            if (strBuff.length() > 0 && strBuff.charAt(strBuff.length() - 1) == ',') {
                strBuff.deleteCharAt(strBuff.length() - 1);
            }
            repeatTv.setText(strBuff.toString());
        }
    }
}
