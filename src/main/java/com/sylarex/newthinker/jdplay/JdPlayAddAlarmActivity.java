/*
 * Composes one new alarm and hands it to JdAlarmPresenter. setupView seeds an AlarmEntity with the
 * current date and time, a millisecond-timestamp id and a one-time "relative" type. Repeat days
 * come back from JdWeekCheckActivity (request 1101) and the song from JdPlayAddAlarmSongActivity
 * (request 1102) through onActivityResult, and the name is edited in an input dialog. The
 * toolbar's right action runs buildAlarm to copy the picker time, name and weekday mask into the
 * entity, passes it to setAlarm and finishes with RESULT_OK at once. The presenter callbacks are
 * all empty.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class JdPlayAddAlarmActivity extends BaseActivity implements JdAlarmContract.View {

    private static final String TAG = "JdPlayEditAlarmActivity";
    private CommonToolbar toolbar;
    private TextView repeatTv;
    private TextView songTv;
    private EditText nameTv;
    private TimePicker mTimePicker;
    private JdAlarmContract.Presenter mPresenter;
    private CustomAlertDialog.Builder builder;
    /**
     * Seven day flags, Monday at index 0 through Sunday at index 6; sent to the week picker and
     * replaced by its result.
     */
    private boolean weekSel[];
    /**
     * Weekday bitmask filled in by buildAlarm, with Monday as 0x40 down to Sunday as 0x01.
     */
    private int mCurValue = 0;
    /**
     * Named copy of weekSel, read by buildAlarm for the mask and by refreshRepeatView for the
     * label.
     */
    private WeekSelectedInfo weekSelectedInfo;
    /**
     * Created in setupView and then filled in place by onActivityResult and buildAlarm.
     */
    private AlarmEntity mAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_add_alarm);
        mPresenter = new JdAlarmPresenter(this, this);
        // Starts all false, so until the week picker returns no day is selected and the label
        // reads today or tomorrow.
        weekSel = new boolean[7];
        toolbar = (CommonToolbar) findViewById(R.id.title);
        // These clicks, and those on the name field, go to this activity's onClick override.
        findViewById(R.id.alarm_repeat).setOnClickListener(this);
        findViewById(R.id.alarm_song).setOnClickListener(this);
        mTimePicker = (TimePicker) findViewById(R.id.time_picker);
        // The 24-hour view matches the HH hour format used by setupView and buildAlarm.
        mTimePicker.setIs24HourView(true);

        repeatTv = (TextView) findViewById(R.id.repeat_tv);
        songTv = (TextView) findViewById(R.id.song_tv);
        nameTv = (EditText) findViewById(R.id.name_tv);
        nameTv.setOnClickListener(this);
        weekSelectedInfo = new WeekSelectedInfo();

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // buildAlarm must run first because it copies the picker time, name and day mask
                // into mAlarm before it is sent. The screen closes right after, so a later
                // onOperationFail is not shown.
                buildAlarm();
                mPresenter.setAlarm(mAlarm);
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
            case R.id.alarm_repeat:
                Intent weekintent = new Intent(context, JdWeekCheckActivity.class);
                weekintent.putExtra("WeekSel", weekSel);
                // Request codes 1101 and 1102 are the ones checked in onActivityResult.
                startActivityForResult(weekintent, 1101);
                break;
            case R.id.alarm_song:
                Intent sonIntent = new Intent(context, JdPlayAddAlarmSongActivity.class);
                startActivityForResult(sonIntent, 1102);
                break;
            case R.id.name_tv:
                builder = DialogUtils.showInputDialog(context, R.string.text_please_input_name, nameTv.getText().toString(), new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // builder holds this dialog, assigned from showInputDialog's return value
                        // before any button can be pressed.
                        String name = builder.getEditString();
                        // An empty name is refused with a toast and the field keeps its old text;
                        // otherwise the text is set and the cursor moved to its end.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        nameTv.setText(name);
                        nameTv.setSelection(name.length());
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }

    }

    @Override
    public void initView() {

    }

    private void setupView() {
        Calendar calendar = Calendar.getInstance();
        mAlarm = new AlarmEntity();
        // Defaults for a one-time alarm; the type stays "relative" unless buildAlarm finds a
        // weekday bit set.
        mAlarm.setAlarmType(1);
        mAlarm.setType("relative");
        mAlarm.setEffect(1);
        // Seeded from the current clock, for example "07:05:30"; buildAlarm later replaces the
        // seconds with 00.
        mAlarm.setTime(new SimpleDateFormat("HH:mm:ss").format(calendar.getTime()));
        mAlarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        // The id is the current time in milliseconds, written as a decimal string.
        mAlarm.setId(new Date().getTime() + "");
        mAlarm.setAlarmName("");
        nameTv.setText(mAlarm.getAlarmName());
        nameTv.setSelection(mAlarm.getAlarmName().length());
        if (!TextUtils.isEmpty(mAlarm.getTime())) {
            // Hour and minute come from splitting "HH:mm:ss", so "07:05:30" sets the picker to 7
            // and 5.
            String[] tmp = mAlarm.getTime().split(":");
            mTimePicker.setCurrentHour(Integer.valueOf(tmp[0]));
            mTimePicker.setCurrentMinute(Integer.valueOf(tmp[1]));
        }
        refreshRepeatView();
    }

    private AlarmEntity buildAlarm() {
        // The "00" pattern pads each field to two digits, so hour 7 and minute 5 give "07:05:00".
        DecimalFormat df = new DecimalFormat("00");
        String time = df.format(mTimePicker.getCurrentHour()) + ":" + df.format(mTimePicker.getCurrentMinute()) + ":00";
        mAlarm.setAlarmType(1);
        mAlarm.setEvent(nameTv.getText().toString());
        mAlarm.setTime(time);
        String string = Integer.toBinaryString(mCurValue);
        while (string.length() < 11) {
            string = "0" + string;
        }
        // Each selected day toggles its bit with XOR on the mask; for example Monday, Wednesday
        // and Friday give 0x40 ^ 0x10 ^ 0x04 = 0x54 (84).
        if (weekSelectedInfo.isMondaySelected) {
            mCurValue ^= 0x40;
        }
        if (weekSelectedInfo.isTuesdaySelected) {
            mCurValue ^= 0x20;
        }
        if (weekSelectedInfo.isWednesdaySelected) {
            mCurValue ^= 0x10;
        }
        if (weekSelectedInfo.isThursdaySelected) {
            mCurValue ^= 0x08;
        }
        if (weekSelectedInfo.isFridaySelected) {
            mCurValue ^= 0x04;
        }
        if (weekSelectedInfo.isSaturdaySelected) {
            mCurValue ^= 0x02;
        }
        if (weekSelectedInfo.isSundaySelected) {
            mCurValue ^= 0x01;
        }
        // Any selected day switches the type to "repeat"; with none, the "relative" type from
        // setupView stays.
        if (mCurValue > 0) {
            mAlarm.setType("repeat");
        }
        // The mask is left-padded to 11 binary digits, so 0x54, which is "1010100", becomes
        // "00001010100", with Monday to Sunday in the last seven digits.
        string = Integer.toBinaryString(mCurValue);
        while (string.length() < 11) {
            string = "0" + string;
        }
        mAlarm.setRepeat(string);
        return mAlarm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // Array positions Monday through Sunday are copied into the named flags, and then the
            // label is redrawn.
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
            // The song URL goes into the entity, and the song name becomes both the alarm name and
            // the visible label; the event text is taken separately from nameTv in buildAlarm.
            String songUrl = data.getStringExtra("song_url");
            String songName = data.getStringExtra("song_name");
            mAlarm.setUrl(songUrl);
            mAlarm.setAlarmName(songName);
            songTv.setText(songName);
        }
    }


    private void refreshRepeatView() {
        // Checked in order: no day gives today or tomorrow, all seven give every day, Monday to
        // Friday only gives work days, and Saturday plus Sunday only gives weekend.
        if (!weekSelectedInfo.isMondaySelected
                && !weekSelectedInfo.isTuesdaySelected
                && !weekSelectedInfo.isWednesdaySelected
                && !weekSelectedInfo.isThursdaySelected
                && !weekSelectedInfo.isFridaySelected
                && !weekSelectedInfo.isSaturdaySelected
                && !weekSelectedInfo.isSundaySelected) {
            // 什么都没选中，则时间为今天或明天
            repeatTv.setText(R.string.timer_today_tomorrow);
        } else if (weekSelectedInfo.isMondaySelected && weekSelectedInfo.isTuesdaySelected
                && weekSelectedInfo.isWednesdaySelected && weekSelectedInfo.isThursdaySelected
                && weekSelectedInfo.isFridaySelected && weekSelectedInfo.isSaturdaySelected
                && weekSelectedInfo.isSundaySelected) {
            // 全部日期选中，则时间为每天
            repeatTv.setText(R.string.text_every_day);
        } else if (weekSelectedInfo.isMondaySelected && weekSelectedInfo.isTuesdaySelected
                && weekSelectedInfo.isWednesdaySelected && weekSelectedInfo.isThursdaySelected
                && weekSelectedInfo.isFridaySelected && (!weekSelectedInfo.isSaturdaySelected)
                && !weekSelectedInfo.isSundaySelected) {
            // 周一到周五选中，则时间为工作日
            repeatTv.setText(R.string.text_work_day);
        } else if (!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected
                && !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected
                && !weekSelectedInfo.isFridaySelected && weekSelectedInfo.isSaturdaySelected
                && weekSelectedInfo.isSundaySelected) {
            // 周六周日选中，则时间为周末
            repeatTv.setText(R.string.text_weekend);
        } else if (!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected
                && !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected
                && !weekSelectedInfo.isFridaySelected && !weekSelectedInfo.isSaturdaySelected
                && !weekSelectedInfo.isSundaySelected) {
            repeatTv.setText(R.string.text_one_time);
        } else {
            // Any other mix lists day abbreviations in Monday-to-Sunday order joined by commas,
            // for example Monday, Thursday and Saturday give three names with two commas.
            StringBuffer sBuf = new StringBuffer();
            if (weekSelectedInfo.isMondaySelected) {
                sBuf.append(context.getResources().getString(R.string.text_dot_mon));
                sBuf.append(",");
            }
            if (weekSelectedInfo.isTuesdaySelected) {
                sBuf.append(context.getResources().getString(R.string.text_dot_tues));
                sBuf.append(",");
            }
            if (weekSelectedInfo.isWednesdaySelected) {
                sBuf.append(context.getResources().getString(R.string.text_dot_wed));
                sBuf.append(",");
            }
            if (weekSelectedInfo.isThursdaySelected) {
                sBuf.append(context.getResources().getString(R.string.text_dot_thur));
                sBuf.append(",");
            }
            if (weekSelectedInfo.isFridaySelected) {
                sBuf.append(context.getResources().getString(R.string.text_dot_fri));
                sBuf.append(",");
            }
            if (weekSelectedInfo.isSaturdaySelected) {
                sBuf.append(context.getResources().getString(R.string.text_dot_sat));
                sBuf.append(",");
            }
            if (weekSelectedInfo.isSundaySelected) {
                sBuf.append(context.getResources().getString(R.string.text_dot_sun));
            }
            // Sunday is appended without a comma, so a trailing comma exists only when Sunday is
            // unselected, and it is removed here.
            if (sBuf.length() > 0 && sBuf.charAt(sBuf.length() - 1) == ',') {
                sBuf.deleteCharAt(sBuf.length() - 1);
            }
            repeatTv.setText(sBuf.toString());
        }
    }

    /**
     * These presenter results are left empty, because the screen finishes right after calling
     * setAlarm.
     */
    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {

    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarm) {

    }

    @Override
    public void onDeleteAlarmSuccess(String ID) {

    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarm) {

    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {

    }
}
