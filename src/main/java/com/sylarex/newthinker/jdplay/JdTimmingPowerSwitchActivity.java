/*
 * Edits a device's single timed power-on or power-off alarm. The "isPowerOn" intent extra picks
 * which kind: type 2 for power-on, type 3 for power-off. After loading all alarms through the
 * alarm presenter it keeps those of the chosen type and edits the first. If none exists, it builds
 * a new alarm for the current time. The time picker and a weekday screen opened with request code
 * 1101 feed buildAlarm. buildAlarm packs the selected days into an 11-character binary repeat
 * string, with Monday at 0x40 down to Sunday at 0x01. The toolbar's right action saves by create
 * or update and closes the screen. The delete button removes the alarm and closes it once deletion
 * succeeds.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.WeekSelectedInfo;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JdTimmingPowerSwitchActivity extends BaseActivity implements JdAlarmContract.View {

  private static final String TAG = JdTimmingPowerSwitchActivity.class.getSimpleName();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jdplay_timming_onoff);
    // Seven day flags, index 0 for Monday through index 6 for Sunday, all false until an alarm or
    // the week picker sets them.
    weekSel = new boolean[7];
    isPowerOn = getIntent().getBooleanExtra("isPowerOn",false);
    toolbar = (CommonToolbar) findViewById(R.id.title);
    // The title uses the same isPowerOn choice as the alarm type and event name in buildAlarm.
    toolbar.setMainTitle(isPowerOn?R.string.timing_start:R.string.timing_shut_down);
    delBtn = (Button)findViewById(R.id.btn_del);
    delBtn.setOnClickListener(this);
    findViewById(R.id.alarm_repeat).setOnClickListener(this);
    findViewById(R.id.btn_del).setOnClickListener(this);
    mTimePicker = (TimePicker) findViewById(R.id.time_picker);
    mTimePicker.setIs24HourView(true);
    repeatTv = (TextView) findViewById(R.id.repeat_tv);
    // The HUD covers the first load. Each presenter callback dismisses it.
    SimpleHUD.showLoadingMessage(context,getResources().getString(R.string.text_querying_alarm),true);
    mPresenter = new JdAlarmPresenter(this,
        this);
    mPresenter.loadAlarms();
    weekSelectedInfo = new WeekSelectedInfo();
    // The right action does nothing until onLoadAlarmsSuccess has run setupView, the first place
    // mAlarm is set. isNew then picks create or update. The screen closes with RESULT_OK right
    // after the request, without waiting for its result.
    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        if (mAlarm == null) {
          return;
        }
        JdTimmingPowerSwitchActivity.this.buildAlarm();
        if (isNew) {
          mPresenter.setAlarm(mAlarm);
        } else {
          mPresenter.updateAlarm(mAlarm);
        }
        JdTimmingPowerSwitchActivity.this.setResult(RESULT_OK);
        JdTimmingPowerSwitchActivity.this.finish();
      }
    });

  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()){
      case R.id.btn_del:
        if (mAlarm != null) {
          // The delete button is visible only when an existing alarm was loaded. The screen closes
          // in onDeleteAlarmSuccess, not here.
          mPresenter.deleteAlarm(mAlarm.getId());
        }
        break;
      case R.id.alarm_repeat:
        Intent intent = new Intent(context, JdWeekCheckActivity.class);
        // The week picker gets the current seven flags and must return an array under the same
        // "WeekSel" key; see onActivityResult.
        intent.putExtra("WeekSel", weekSel);
        startActivityForResult(intent, 1101);
    }
  }

  @Override
  public void initView() {

  }

  /**
   * For a new alarm it fills defaults: the type for this screen, "relative", effect 1, the current
   * time as HH:mm:ss, today's date, and the current epoch milliseconds as a string id. It then
   * loads the alarm's time and repeat days into the views.
   */
  private void setupView() {
    if (mAlarm == null) {
      final Calendar calendar = Calendar.getInstance();
        mAlarm = new AlarmEntity();
      mAlarm.setAlarmType(isPowerOn?2:3);
      mAlarm.setType("relative");
      mAlarm.setEffect(1);
      SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");
      String time = sd.format(calendar.getTime());
      mAlarm.setTime(time);
      SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
      String day = date.format(calendar.getTime());
      mAlarm.setDate(day);
      mAlarm.setId(""+new Date().getTime());
    }
    if (!TextUtils.isEmpty(mAlarm.getTime())) {
      // Expects "HH:mm:ss", e.g. "07:30:00" sets hour 7 and minute 30. Only the first two parts
      // are read.
      String date[] = mAlarm.getTime().split(":");
      mTimePicker.setCurrentHour(Integer.valueOf(date[0]));
      mTimePicker.setCurrentMinute(Integer.valueOf(date[1]));
    }
    if (!TextUtils.isEmpty(mAlarm.getRepeat())) {
      // The repeat string is read as base 2, e.g. "00001000001" is 65 (0x41), which selects Monday
      // and Sunday.
      int binary = Integer.parseInt(mAlarm.getRepeat(), 2);
      repeatWeek(binary);
    }
    refreshRepeatView();
  }

  /**
   * Maps the low seven bits to days, Monday 0x40 down to Sunday 0x01. Higher bits are ignored, and
   * flags are only ever set to true here.
   */
  private void repeatWeek(int binary){
    if ((binary & 0x40)>0){
      weekSelectedInfo.isMondaySelected = true;
      weekSel[0]=true;
    }
    if ((binary & 0x20)>0){
      weekSelectedInfo.isTuesdaySelected = true;
      weekSel[1]=true;
    }
    if ((binary & 0x10)>0){
      weekSelectedInfo.isWednesdaySelected = true;
      weekSel[2]=true;
    }
    if ((binary & 0x08)>0){
      weekSelectedInfo.isThursdaySelected = true;
      weekSel[3]=true;
    }
    if ((binary & 0x04)>0){
      weekSelectedInfo.isFridaySelected = true;
      weekSel[4]=true;
    }
    if ((binary & 0x02)>0){
      weekSelectedInfo.isSaturdaySelected = true;
      weekSel[5]=true;
    }
    if ((binary & 0x01)>0){
      weekSelectedInfo.isSundaySelected = true;
      weekSel[6]=true;
    }
  }


  /**
   * Copies the picker time, type, event name and repeat days into mAlarm and returns the same
   * instance the toolbar action then sends.
   */
  private AlarmEntity buildAlarm() {
    // The "00" pattern pads to two digits, e.g. hour 7 and minute 5 become "07:05:00".
    DecimalFormat df = new DecimalFormat("00");
    String time =
        df.format(mTimePicker.getCurrentHour()) + ":" + df.format(mTimePicker.getCurrentMinute())
            + ":00";
    String name = getString(isPowerOn?R.string.timing_start:R.string.timing_shut_down);
    mAlarm.setAlarmType(isPowerOn?2:3);
    mAlarm.setTime(time);
    String binary = Integer.toBinaryString(mCurValue);
    while (binary.length()<11) {
      binary = "0" + binary;
    }
    if (weekSelectedInfo.isMondaySelected) {
      // Each selected day flips its bit in mCurValue. Starting from 0, Monday and Friday give 0x40
      // ^ 0x04 = 0x44 (68).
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
    // With no day selected a repeating alarm becomes "relative", and a fresh alarm stays "relative".
    if (mCurValue > 0) {
      mAlarm.setType("repeat");
    } else if ("repeat".equals(mAlarm.getType())) {
      mAlarm.setType("relative");
    }
    if (!TextUtils.isEmpty(name)) {
      mAlarm.setEvent(name);
    }
    // Left-pads with zeros to 11 digits, e.g. 68 is "1000100" and is stored as "00001000100".
    binary = Integer.toBinaryString(mCurValue);
    while (binary.length()<11) {
      binary = "0" + binary;
    }
    mAlarm.setRepeat(binary);
    return mAlarm;
  }


  /**
   * Replaces the cached list, splits it by type, and edits only the first alarm of this screen's
   * type. The delete button is shown only when such an alarm exists.
   */
  @Override public void onLoadAlarmsSuccess(List<AlarmEntity> list) {
    SimpleHUD.dismiss();
    mAllAlarms.clear();
    mAllAlarms.addAll(list);
    filterAlarmsAndRefresh();
    if (isPowerOn) {
      if (mPowerOnAlarms.size() > 0) {
        isNew = false;
        mAlarm = mPowerOnAlarms.get(0);
        delBtn.setVisibility(View.VISIBLE);
      } else {
        isNew = true;
        delBtn.setVisibility(View.GONE);
      }
    } else {
      if (mPowerOffAlarms.size()>0) {
        isNew = false;
        mAlarm = mPowerOffAlarms.get(0);
        delBtn.setVisibility(View.VISIBLE);
      } else {
        isNew = true;
        delBtn.setVisibility(View.GONE);
      }
    }
    setupView();
  }

  @Override public void onOperationFail(int errCode, String erroMsg) {
    SimpleHUD.dismiss();
    Log.d(TAG, "onOperationFail errCode:" + errCode + "     erroMsg:" + erroMsg);
  }

  /**
   * After a create or update the list is reloaded, which runs the selection in onLoadAlarmsSuccess
   * again.
   */
  @Override public void onSetAlarmSuccess(AlarmEntity alarm) {
    SimpleHUD.dismiss();
    mPresenter.loadAlarms();
  }

  @Override public void onUpdateAlarmSuccess(AlarmEntity alarm) {
    SimpleHUD.dismiss();
    mPresenter.loadAlarms();
  }

  /**
   * Deletion returns RESULT_OK to the caller and closes this screen.
   */
  @Override public void onDeleteAlarmSuccess(String alarmId) {
    Log.d(TAG,"alarmId:"+alarmId);
    SimpleHUD.dismiss();
    setResult(RESULT_OK);
    finish();
  }

  //筛选开关类型的定时器
  private void filterAlarmsAndRefresh() {
    // Rebuilds both typed lists from mAllAlarms. Alarms of any type other than 2 or 3 are left out
    // of both.
    if (mAllAlarms != null) {
      mPowerOnAlarms.clear();
      mPowerOffAlarms.clear();

      for (AlarmEntity alarm : mAllAlarms) {
        switch (alarm.getAlarmType()) {
          case 2:
            mPowerOnAlarms.add(alarm);
            break;
          case 3:
            mPowerOffAlarms.add(alarm);
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Handles only the week picker's request code 1101 with RESULT_OK. The returned array must hold
   * at least seven flags, Monday first, and replaces weekSel before the flags are copied to
   * weekSelectedInfo.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1101 && resultCode == RESULT_OK) {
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
  }

  /**
   * Chooses the repeat label: no days gives the today/tomorrow text, all seven gives every day,
   * Monday to Friday gives work days, and Saturday with Sunday gives weekend. Any other mix lists
   * the short day names joined by commas.
   */
  private void refreshRepeatView() {
    if (!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected
        && !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected
        && !weekSelectedInfo.isFridaySelected && !weekSelectedInfo.isSaturdaySelected
        && !weekSelectedInfo.isSundaySelected) {
      repeatTv.setText(R.string.timer_today_tomorrow);
    } else if (weekSelectedInfo.isMondaySelected && weekSelectedInfo.isTuesdaySelected
        && weekSelectedInfo.isWednesdaySelected && weekSelectedInfo.isThursdaySelected
        && weekSelectedInfo.isFridaySelected && weekSelectedInfo.isSaturdaySelected
        && weekSelectedInfo.isSundaySelected) {
      repeatTv.setText(R.string.text_every_day);
    } else if (weekSelectedInfo.isMondaySelected && weekSelectedInfo.isTuesdaySelected
        && weekSelectedInfo.isWednesdaySelected && weekSelectedInfo.isThursdaySelected
        && weekSelectedInfo.isFridaySelected && !weekSelectedInfo.isSaturdaySelected
        && !weekSelectedInfo.isSundaySelected) {
      repeatTv.setText(R.string.text_work_day);
    } else if (!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected
        && !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected
        && !weekSelectedInfo.isFridaySelected && weekSelectedInfo.isSaturdaySelected
        && weekSelectedInfo.isSundaySelected) {
      repeatTv.setText(R.string.text_weekend);
    } else if (!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected
        && !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected
        && !weekSelectedInfo.isFridaySelected && !weekSelectedInfo.isSaturdaySelected
        && !weekSelectedInfo.isSundaySelected) {
      repeatTv.setText(R.string.text_one_time);
    } else {
      StringBuffer builder = new StringBuffer();
      if (weekSelectedInfo.isMondaySelected) {
        builder.append(context.getResources().getString(R.string.text_dot_mon));
        builder.append(",");
      }
      if (weekSelectedInfo.isTuesdaySelected) {
        builder.append(context.getResources().getString(R.string.text_dot_tues));
        builder.append(",");
      }
      if (weekSelectedInfo.isWednesdaySelected) {
        builder.append(context.getResources().getString(R.string.text_dot_wed));
        builder.append(",");
      }
      if (weekSelectedInfo.isThursdaySelected) {
        builder.append(context.getResources().getString(R.string.text_dot_thur));
        builder.append(",");
      }
      if (weekSelectedInfo.isFridaySelected) {
        builder.append(context.getResources().getString(R.string.text_dot_fri));
        builder.append(",");
      }
      if (weekSelectedInfo.isSaturdaySelected) {
        builder.append(context.getResources().getString(R.string.text_dot_sat));
        builder.append(",");
      }
      if (weekSelectedInfo.isSundaySelected) {
        builder.append(context.getResources().getString(R.string.text_dot_sun));
      }
      // Every day except Sunday appends a comma. For Monday plus Saturday the builder ends in ","
      // and that last comma is dropped.
      if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
        builder.setLength(builder.length() - 1);
      }
      repeatTv.setText(builder.toString());
    }
  }

  /**
   * Day bitmask, Monday 0x40 down to Sunday 0x01, changed only in buildAlarm and written out as
   * the repeat string.
   */
  private int mCurValue = 0;
  private JdAlarmContract.Presenter mPresenter;
  private TimePicker mTimePicker;
  private TextView repeatTv;
  private Button delBtn;
  /**
   * True when the load found no alarm of this screen's type. It picks setAlarm over updateAlarm
   * and hides the delete button.
   */
  private boolean isNew;

  private List<AlarmEntity> mPowerOnAlarms = new ArrayList<AlarmEntity>();
  private List<AlarmEntity> mPowerOffAlarms = new ArrayList<AlarmEntity>();
  /**
   * Every alarm from the last load. The two lists above hold its type-2 and type-3 entries.
   */
  private List<AlarmEntity> mAllAlarms = new ArrayList<AlarmEntity>();
  private WeekSelectedInfo weekSelectedInfo;
  /**
   * Kept in step with weekSelectedInfo by repeatWeek and onActivityResult, and passed to the week
   * picker.
   */
  private boolean[] weekSel;
  private CommonToolbar toolbar;
  /**
   * 定时开关机状态，true为开，false为关
   */
  private boolean isPowerOn;
  /**
   * Null until the first load completes. After that it holds either the loaded alarm or the new
   * one built in setupView.
   */
  private AlarmEntity mAlarm;
}
