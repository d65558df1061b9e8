/*
 * Static date helpers built on java.util.Calendar and SimpleDateFormat. They give month lengths,
 * weekday names and string resource ids, week-of-year numbers, and dates offset by a number of
 * days from now. Each call starts from a fresh Calendar.getInstance(), so results follow the
 * device's default time zone and locale, and no state is shared between calls.
 */
package com.sylarex.newthinker.utils;

import android.util.Log;

import com.sylarex.newthinker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 *
 */
public class CalendarUtils {

	/**
	 * 返回当前月的天数
	 */
	public static int getCurrentMonthDay() {
        // Moving to day 1 and rolling DATE back by one wraps to the last day of the same month,
        // because roll never carries into MONTH; in a 30-day month, day 1 rolls to 30.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

	/**
	 * 根据年份和月份,返回该月的天数
	 */
	public static  int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // Calendar.MONTH is zero-based, so a caller's month 2 becomes 1 (February). The day is set
        // to 1 before roll resolves the fields, so today's day number can never push the month on.
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

	/**
	 * Parses a yyyy-MM-dd string and reformats it with pattern E, the short weekday name in the
	 * default locale. Any failure, including an unparseable string, yields "-1".
	 */
	public static String getDayOfWeekByDate(String date) {
        String dayOfweek = "-1";
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date myDate = myFormatter.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat("E");
            String str = formatter.format(myDate);
            dayOfweek = str;

        } catch (Exception e) {
            System.out.println("错误!");
        }
        return dayOfweek;
    }

	/**
	 * 返回当前日期偏移 i 天后的日期
	 */
	public static Calendar getDataByCondition(int i) {
        Calendar c = Calendar.getInstance();
        Log.e("CalendarUtils", "date.get(Calendar.DATE):" + c.get(Calendar.DATE));
        // The default Calendar is lenient, so a DATE past the month's end or below 1 carries over:
        // the 30th plus 5 in a 31-day month gives the 4th of the next month.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + i);
        return c;

    }

	/**
	 * 返回偏移 date 天后所在的周数
	 */
	public static int getWeekNum(int date) {
        Calendar c = Calendar.getInstance();
        // Weeks start on Monday and week 1 must hold all 7 days, so days before the year's first
        // full Monday-to-Sunday week count as the last week of the previous year.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 设置每周周一
        c.setMinimalDaysInFirstWeek(7); // 设置第一周最少天数为7天
        c.set(c.DATE, c.get(c.DATE) + date);
        int weeks = c.get(Calendar.WEEK_OF_YEAR);
        Log.e("getWeekNum", " weeks:" + weeks);
        return weeks;
    }

	/**
	 * 返回偏移 date 天后是星期几的字符串资源id
	 */
	public static int getWeek(int date) {
        Calendar c = Calendar.getInstance();
        // The offset carries across month ends as in getDataByCondition; Saturday is the only
        // weekday left for the final else.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + date);// 产生日期
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return R.string.text_dot_sun;
        } else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            return R.string.text_dot_mon;
        } else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            return R.string.text_dot_tues;
        } else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            return R.string.text_dot_wed;
        } else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            return R.string.text_dot_thur;
        } else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            return R.string.text_dot_fri;
        } else {
            return R.string.text_dot_sat;
        }

    }

	/**
	 * 根据当前数值返回请求多少天后的日期
	 */
	public static String getOldDate(int i) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        c1.set(Calendar.DATE, c1.get(Calendar.DATE) + i);
        try {
            // Formatting and re-parsing drops the time of day; the returned text is today plus i
            // days as yyyy-MM-dd.
            date = formatter.parse(formatter.format(c1.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return formatter.format(date);

    }
}
