/*
 * Shows a plug's live power, voltage and accumulated electricity, and draws its consumption as a
 * bar chart in one of three modes: a year of 12 months, a ten-day slice of a month, or a seven-day
 * week. The tab buttons call reSetTextBgAndBaseData, which sets dataType and resets the selected
 * date to today. The previous and next buttons move mYear, mMonth, mDay and the day offsets.
 * getData then asks the plug handle for consumption figures. The reply comes back as an
 * onPlugElectricConsumeCheckResponse broadcast, and onMyReceive draws it only if it matches the
 * current dataType. The current* fields hold today's date, captured once in initData, and every
 * navigation limit is checked against them.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.CalendarUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.HistogramView;
import com.gl.PlugCtrlBackInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Socket power statistics.
 */
public class PowerStatisticsAty extends BaseActivity{
    private LinearLayout toolbar;
    private PlugCtrlBackInfo mPlugCtrlBackInfo;
    private TextView timeScope, yearChoose, monthChoose, weekChoose;
    private TextView powerRate, voltageRate, powerAll;
    /**
     * dataType is 1 for year, 2 for month and 3 for week, and the same number is sent as the
     * request type. mYear, mMonth and mDay are the selected date. mMonth and mDay stay 0 until a
     * tab is first chosen.
     */
    private int dataType = 1, mYear, mMonth, mDay, currentDay, currentMonth, currentYear;
    /**
     * Holds the last consumption list received. In month mode it holds the whole month, and index
     * i is day i+1.
     */
    private ArrayList<Integer> datas;
    private HistogramView histogramView;
    /**
     * distanceDay moves by 10 in month mode and by 7 in week mode. In week mode weekDistanceDay
     * moves with it, so it always stays six days earlier.
     */
    private int distanceDay, weekDistanceDay; //current date and the selection date offset
    /**
     * Number of days in mYear/mMonth. It sets the size of the third slice and the forward limit of
     * the next button in month mode.
     */
    private int monthDayNum;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_statistics_layout);

        // Both actions reach onMyReceive through the base class's broadcast registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("onPlugElectricConsumeCheckResponse");
        setBroadcastRegister(filter);
        // initView must run first because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        toolbar = (LinearLayout) findViewById(R.id.head_layout);
        timeScope = (TextView) findViewById(R.id.time_scope);
        powerRate = (TextView) findViewById(R.id.power_rate);
        voltageRate = (TextView) findViewById(R.id.voltage_rate);
        powerAll = (TextView) findViewById(R.id.power_all);
        histogramView = (HistogramView) findViewById(R.id.bar_graph);
        yearChoose = (TextView) findViewById(R.id.btn_year_choose);
        monthChoose = (TextView) findViewById(R.id.btn_month_choose);
        weekChoose = (TextView) findViewById(R.id.btn_week_choose);

        initTitleBar(toolbar);
        yearChoose.setOnClickListener(this);
        monthChoose.setOnClickListener(this);
        weekChoose.setOnClickListener(this);
        findViewById(R.id.btn_the_last).setOnClickListener(this);
        findViewById(R.id.btn_the_next).setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Bundle bundle = intent.getExtras();
        int deviceId = bundle.getInt("deviceId");
        String action = intent.getAction();
        if (action.equals("deviceStateCtrlOk")) {
            // Only state broadcasts for the device being edited are applied. The values are read
            // again from the plug handle, not taken from the intent extras.
            if (deviceId == GlobalData.editHost.mDeviceId) {
                mPlugCtrlBackInfo = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // Raw readings are scaled: watts and voltage are divided by 10, electricity by
                // 100. For example, mWatts 1234 shows as 123.4, and electricity 1234 shows as
                // 12.34.
                float rate = (float) mPlugCtrlBackInfo.mWatts / 10;
                float voltage = (float) mPlugCtrlBackInfo.mVoltage / 10;
                float power = (float) mPlugCtrlBackInfo.getElectricity() / 100;
                powerRate.setText(rate + "");
                voltageRate.setText(voltage + "");
                powerAll.setText(getString(R.string.electro_detial) + power);
            }
        } else if (action.equals("onPlugElectricConsumeCheckResponse")) {
            // The reply's action byte is the request type. A reply for another mode is dropped, so
            // a late year reply that arrives after switching to the week tab is never drawn as a
            // week.
            if (bundle.getByte("action") != dataType) {
                return;
            }
            datas = bundle.getIntegerArrayList("electricity");
            switch (dataType) {
                case 1:
                    String[] yearName = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
                    // The bar array is sized from the reply, not from the twelve month labels.
                    int[] yearData = new int[datas.size()];
                    for (int i = 0; i < datas.size(); i++) {
                        yearData[i] = datas.get(i);
                    }
                    histogramView.setData(yearData, yearName, 1);
                    break;
                case 2:
                    // The month reply holds the whole month. setMonthData cuts out the ten-day
                    // slice that mDay falls in.
                    monthDayNum = CalendarUtils.getDaysByYearMonth(mYear, mMonth);
                    setMonthData();
                    break;
                case 3:
                    String[] weekName = new String[7];
                    int[] weekData = new int[7];
                    // len is the offset of the week's first day. For example, distanceDay -7 gives
                    // len -13, and the bars are labelled with the weekdays for offsets -13 to -7.
                    int len = distanceDay - (7 - 1);
                    for (int i = 0; i < datas.size(); i++) {
                        weekData[i] = datas.get(i);
                        weekName[i] = getString(CalendarUtils.getWeek(len + i));
                    }
                    histogramView.setData(weekData, weekName, 3);
                    break;
            }
        }
    }

    private void initData() {
        // Fills the live readings once at start. Later updates come through deviceStateCtrlOk
        // broadcasts.
        mPlugCtrlBackInfo = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        float rate = (float) mPlugCtrlBackInfo.mWatts / 10;
        float voltage = (float) mPlugCtrlBackInfo.mVoltage / 10;
        float power = (float) mPlugCtrlBackInfo.mElectricity / 100;
        powerRate.setText(rate + "");
        voltageRate.setText(voltage + "");
        powerAll.setText(getString(R.string.electro_detial) + power);

        // Today's date is captured only here. The current* fields never change after this, and all
        // navigation limits compare against them.
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentYear = mYear;

        timeScope.setText(currentYear + "");
        // Draws twelve zero bars so the chart has its layout until the year reply arrives. Month
        // and day are sent as 0 for a year request.
        histogramView.setData(new int[12], new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, 1);
        getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
    }


    /**
     * Called by each tab before its label is built. It puts the selection back on today and the
     * offsets back on the current week, clears all three tab backgrounds, and highlights only the
     * chosen tab.
     */
    private void reSetTextBgAndBaseData(int choose) {
        dataType = choose;
        mDay = currentDay;
        mMonth = currentMonth;
        mYear = currentYear;
        distanceDay = 0;
        weekDistanceDay = -6; //offset of the first day of the displayed week
        yearChoose.setBackgroundDrawable(null);
        monthChoose.setBackgroundDrawable(null);
        weekChoose.setBackgroundDrawable(null);
        switch (choose) {
            case 1:
                yearChoose.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_year));
                break;
            case 2:
                monthChoose.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_month));
                break;
            case 3:
                weekChoose.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_day));
                break;
        }
    }


    /**
     * for shows the monthly data
     *
     * @return the text of the selected ten-day range
     */
    private String getMonthText() {
        // Refreshing monthDayNum here is a side effect that setMonthData and the next button
        // depend on.
        monthDayNum = CalendarUtils.getDaysByYearMonth(mYear, mMonth);
        StringBuffer sb = new StringBuffer();
        sb.append(mYear).append(" ").append(mMonth).append(".");
        // The month is split into slices 1–10, 11–20 and 21 to the month's end. For example, mDay
        // 25 with monthDayNum 30 gives the label "Y M.21~M.30".
        if (mDay <= 10) {
            sb.append(String.format("%02d", 1)).append("~").append(mMonth).append(".").append(10);
        } else if (mDay <= 20) {
            sb.append(String.format("%02d", 11)).append("~").append(mMonth).append(".").append(20);
        } else {
            sb.append(String.format("%02d", 21)).append("~").append(mMonth).append(".").append(monthDayNum);
        }
        return sb.toString();
    }

    /**
     * for shows the weekly data
     *
     * @return the text of the selected week, or null if it is out of range
     */
    private String getWeekText() {
        // finalC is the calendar for distanceDay and is the end of the label. fastC is the
        // calendar for weekDistanceDay and is its start.
        Calendar finalC = CalendarUtils.getDataByCondition(distanceDay);
        Calendar fastC = CalendarUtils.getDataByCondition(weekDistanceDay);
        // When the week starts in a year other than the current one, week numbers are compared. If
        // the sum exceeds 50, both offsets are moved forward 7 days to undo the step, and the
        // method returns null so callers keep the old label.
        if (currentYear != fastC.get(Calendar.YEAR)) {
            int weekNumofYear = CalendarUtils.getWeekNum(0);
            if ((52 - CalendarUtils.getWeekNum(weekDistanceDay)) + weekNumofYear > 50) {
                distanceDay += 7;
                weekDistanceDay += 7;
                return null;
            }
        }
        // The selected date becomes the week's last day. This lets the next button's equality
        // check against today stop at the current week.
        mYear = finalC.get(Calendar.YEAR);
        mMonth = finalC.get(Calendar.MONTH) + 1;
        mDay = finalC.get(Calendar.DAY_OF_MONTH);
        StringBuffer sb = new StringBuffer();
        sb.append(fastC.get(Calendar.YEAR)).append(" ").append((fastC.get(Calendar.MONTH) + 1)).append(".")
                .append(String.format("%02d", fastC.get(Calendar.DAY_OF_MONTH))).append("~");
        // The end year is written only when the week spans two years.
        if (finalC.get(Calendar.YEAR) != fastC.get(Calendar.YEAR)) {
            sb.append(finalC.get(Calendar.YEAR)).append(" ");
        }
        sb.append((finalC.get(Calendar.MONTH) + 1)).append(".").append(String.format("%02d", finalC.get(Calendar.DAY_OF_MONTH)));
        // The week request is sent here, so on a null return no request is made.
        getData((byte) 3, (short) mYear, (byte) mMonth, (byte) mDay);
        return sb.toString();
    }

    /**
     * Copies datas[startDay..endDay) into the bars. For example, mDay 15 copies indices 10 to 19,
     * and the bars are labelled 11 to 20.
     */
    private void setMonthData() {
        int startDay = 0;
        int endDay = 0;
        String[] monthName = {};
        int[] MonthData = {};
        if (mDay <= 10) {
            monthName = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
            MonthData = new int[10];
            startDay = 0;
            endDay = 10;
        } else if (mDay <= 20) {
            monthName = new String[]{"11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
            MonthData = new int[10];
            startDay = 10;
            endDay = 20;
        } else {
            // The last slice has a variable size. A 31-day month gives 11 bars labelled 21 to 31,
            // with labels built from i+1.
            monthName = new String[monthDayNum - 20];
            MonthData = new int[monthDayNum - 20];
            startDay = 20;
            endDay = monthDayNum;
        }

        for (int i = startDay; i < endDay; i++) {
            // When datas is null or was cleared before a new request, the bars stay zero until the
            // reply redraws them.
            if (datas != null && datas.size() > 0) {
                MonthData[i - startDay] = datas.get(i);
            }
            if (startDay >= 20) {
                monthName[i - 20] = (i + 1) + "";
            }
        }
        for (int j = 0; j < MonthData.length; j++) {
            Log.e("setMonthData", "data[" + j + "] = " + MonthData[j]);
        }
        histogramView.setData(MonthData, monthName, 2);
    }

    /**
     * The type matches dataType, and fields that the type does not use are sent as 0. Without a
     * network only a toast is shown, so the chart keeps whatever bars it already has.
     */
    private void getData(byte type, short year, byte month, byte day) {
        if (NetWortUtil.checkNetworkIsOK(this)) {
            GlobalData.soLib.plugHandle.plugElectricConsumeCheck(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, type, year, month, day);
        } else {
            ToastUtils.show(this, R.string.txtNoNetworkConnection);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_year_choose:
                reSetTextBgAndBaseData(1);
                // Year mode always asks for the whole current year after the reset.
                timeScope.setText(mYear + getString(R.string.text_year));
                histogramView.setData(new int[12], new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, 1);
                getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
                break;
            case R.id.btn_month_choose:
                reSetTextBgAndBaseData(2);
                timeScope.setText(getMonthText());
                // Stale data is cleared so setMonthData draws an empty slice while the current
                // month is requested.
                if (datas != null) {
                    datas.clear();
                }
                setMonthData();
                getData((byte) 2, (short) currentYear, (byte) currentMonth, (byte) 0);
                break;
            case R.id.btn_week_choose:
                reSetTextBgAndBaseData(3);
                String s = getWeekText();
                if (s != null) {
                    timeScope.setText(s);
                }
                // Draws seven zero bars labelled for offsets distanceDay-6 to distanceDay, the
                // current week after the reset.
                String[] weekname = new String[7];
                int[] weekData = new int[7];
                int len = distanceDay - (7 - 1);
                for (int i = 0; i < weekname.length; i++) {
                    weekname[i] = getString(CalendarUtils.getWeek(len + i));
                }
                histogramView.setData(weekData, weekname, 3);
                getData((byte) 3, (short) currentYear, (byte) currentMonth, (byte) mDay);
                break;
            case R.id.btn_the_last:
                switch (dataType) {
                    case 1:
                        // Going back is allowed only while the gap is under 2, so the earliest
                        // reachable year is two before the current year. From Y the steps are Y-1,
                        // then Y-2, and then it stops.
                        if (currentYear - mYear < 2) {
                            mYear--;
                            timeScope.setText(mYear + getString(R.string.text_year));
                            getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
                        }
                        break;
                    case 2:
                        // The offset moves first. If the slice stays inside the same month (for
                        // example mDay 25 becomes 15), the already loaded month data is re-sliced
                        // and no request is sent.
                        distanceDay -= 10;
                        if (mDay - 10 > 0) {
                            mDay -= 10;
                            timeScope.setText(getMonthText());
                            setMonthData();
                            return;
                        }
                        Calendar CalendarOfMonth = CalendarUtils.getDataByCondition(distanceDay);
                        int month = CalendarOfMonth.get(Calendar.MONTH) + 1;
                        int monthyear = CalendarOfMonth.get(Calendar.YEAR);
                        // If the step lands in the previous year and month < currentMonth, the
                        // offset is restored and nothing changes. With currentMonth 3, month 3 of
                        // last year is reachable (3+9=12), but month 2 is not (3+10=13).
                        if (monthyear != currentYear) {
                            if (currentMonth + (12 - month) > 12) {
                                distanceDay += 10;
                                return;
                            }
                        }
                        // Adopts the landed date, clears the old month, and requests the new one.
                        // The reply redraws through setMonthData.
                        mYear = monthyear;
                        mMonth = month;
                        mDay = CalendarOfMonth.get(Calendar.DAY_OF_MONTH);
                        timeScope.setText(getMonthText());
                        if (datas != null) {
                            datas.clear();
                        }
                        getData((byte) 2, (short) mYear, (byte) mMonth, (byte) 0);
                        break;
                    case 3:
                        // getWeekText sends the request, or reverts the step when it returns null.
                        distanceDay -= 7;
                        weekDistanceDay -= 7;
                        String text = getWeekText();
                        if (text != null) {
                            timeScope.setText(text);
                        }
                        break;
                }
                break;
            case R.id.btn_the_next:
                switch (dataType) {
                    case 1:
                        // Year mode cannot move past the current year.
                        if (mYear == currentYear) {
                            return;
                        }
                        mYear++;
                        timeScope.setText(mYear + getString(R.string.text_year));
                        getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
                        break;
                    case 2:
                        // Stops when the selected date is today, which is the newest slice
                        // reachable.
                        if (mYear == currentYear && mMonth == currentMonth && mDay == currentDay) {
                            return;
                        }
                        distanceDay += 10;
                        // Stays inside the month while mDay+10 is still before its last day. For
                        // example, mDay 15 in a 30-day month becomes 25. Otherwise the offset
                        // leads into the next month and that month is requested.
                        if (mDay + 10 < monthDayNum) {
                            mDay += 10;
                            timeScope.setText(getMonthText());
                            setMonthData();
                            return;
                        }
                        Calendar CalendarOfMonth = CalendarUtils.getDataByCondition(distanceDay);
                        mYear = CalendarOfMonth.get(Calendar.YEAR);
                        mMonth = CalendarOfMonth.get(Calendar.MONTH) + 1;
                        mDay = CalendarOfMonth.get(Calendar.DAY_OF_MONTH);
                        timeScope.setText(getMonthText());
                        if (datas != null) {
                            datas.clear();
                        }
                        getData((byte) 2, (short) mYear, (byte) mMonth, (byte) 0);
                        break;
                    case 3:
                        // The same today check stops week mode at the current week, because
                        // getWeekText sets mDay to the week's last day.
                        if (mYear == currentYear && mMonth == currentMonth && mDay == currentDay) {
                            return;
                        }
                        distanceDay += 7;
                        weekDistanceDay += 7;
                        String text = getWeekText();
                        if (text != null) {
                            timeScope.setText(text);
                        }
                        break;
                }
                break;
        }
    }
}
