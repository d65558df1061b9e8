/*
 * Converts between epoch timestamps, minutes-of-day counts, weekday bit masks and display strings,
 * and builds zero-padded value lists for pickers. Every method is static. Most methods build a
 * fresh SimpleDateFormat or Calendar on each call and work in the device's default time zone. Only
 * getDateFormat caches a formatter, one per thread through DateLocal, and isToday and isYesterday
 * reuse it. The three weekday formatters share one mask layout, bit 0 for Monday through bit 6 for
 * Sunday, and read their labels from string resources, so they need a Context.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

	/**
	 * Holds one yyyy-MM-dd formatter per thread, created lazily by getDateFormat. A
	 * SimpleDateFormat keeps mutable parse state and cannot be shared across threads.
	 */
	private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

	/**
	 * Treats the string as seconds since the epoch and multiplies by 1000 before formatting; a
	 * non-numeric string throws NumberFormatException. When isWhiteDate is false only characters
	 * 11 to 15 are kept, which with a pattern like yyyy-MM-dd HH:mm:ss is the HH:mm part, so the
	 * pattern must produce at least 16 characters or substring throws.
	 */
	public static String TimeStamp2Date(String timestampString, String formats, boolean isWhiteDate) {
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new java.text.SimpleDateFormat(formats).format(new java.util.Date(timestamp));
		if (isWhiteDate == true)
			return date;
		else
			return date.substring(11, 16);
	}

	/**
	 * Unlike the String and int overloads, this one takes milliseconds and does not scale them;
	 * the same substring rule applies when isWhiteDate is false.
	 */
	public static String TimeStamp2Date(long timestamp, String formats, boolean isWhiteDate) {
		String date = new java.text.SimpleDateFormat(formats).format(new java.util.Date(timestamp));
		if (isWhiteDate == true)
			return date;
		else
			return date.substring(11, 16);
	}

	public static String TimeStamp2Date(int timestampString, String formats, boolean isWhiteDate) {
		// The multiplication by 1000 is done in long arithmetic, so seconds values near the int
		// limit do not overflow.
		Long timestamp = Long.parseLong(String.valueOf(timestampString)) * 1000;
		String date = new java.text.SimpleDateFormat(formats).format(new java.util.Date(timestamp));
		if (isWhiteDate == true)
			return date;
		else
			return date.substring(11, 16);
	}

	/**
	 * Returns the unpadded strings "0" through "6", seven entries.
	 */
	public static ArrayList<String> createWeekDay() {
		ArrayList<String> weekDays = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			weekDays.add(i + "");
		}
		return weekDays;
	}

	/**
	 * Returns "00" through "23", padded to two digits.
	 */
	public static ArrayList<String> createHours() {
		ArrayList<String> hours = new ArrayList<String>();

		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hours.add("0" + i);
			} else {
				hours.add(i + "");
			}
		}
		return hours;
	}

	/**
	 * Returns "00" through "59", 60 entries.
	 */
	public static ArrayList<String> createMinutes() {

		ArrayList<String> minutes = new ArrayList<String>();

		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minutes.add("0" + i);
			} else {
				minutes.add(i + "");
			}
		}
		return minutes;
	}

	public static ArrayList<String> createMinutes2() {

		ArrayList<String> minutes = new ArrayList<String>();

		// The bound is inclusive, so the list runs from "00" to "30", 31 entries.
		for (int i = 0; i <= 30; i++) {
			if (i < 10) {
				minutes.add("0" + i);
			} else {
				minutes.add(i + "");
			}
		}
		return minutes;
	}

	/**
	 * Splits a minute count into hours and leftover minutes, each followed by its unit label, then
	 * adds the after-label. For 90, h is 1 and m is 30, giving 1, hour label, 30, minute label,
	 * after-label. For 120 the minute part is left out, and 0 returns the now label instead.
	 */
	public static String formatMinuteTime(Context ctx, int minute) {
		if (minute == 0) {
			return ctx.getString(R.string.text_now);
		}
		StringBuffer buffer = new StringBuffer();
		int h = minute / 60;
		int m = minute - (h * 60);

		if (h != 0) {
			buffer.append(h);
			buffer.append(ctx.getResources().getString(R.string.text_hour));
		}
		if (m != 0) {
			buffer.append(m);
			buffer.append(ctx.getResources().getString(R.string.text_minute));
		}
		// Since minute is nonzero past the first check, h or m is nonzero here, so the suffix is
		// appended on every path that reaches this point.
		if (h != 0 || m != 0) {
			buffer.append(ctx.getResources().getString(R.string.text_after));
		}
		return buffer.toString();
	}

	/**
	 * Bit 0 is Monday through bit 6 for Sunday. 127 (all seven bits) short-circuits to "every
	 * day", 31 to workdays, 96 to weekend and 0 to one-time. Any other mask lists its days,
	 * separated by commas, e.g. 5 gives "Mon,Wed".
	 */
	public static String formatWeek(byte excuteWeek, Context ctx) {
		if (excuteWeek == Byte.MAX_VALUE) {
			return ctx.getString(R.string.text_every_day);
		}
		boolean monday = false;
		boolean tuesday = false;
		boolean wednesday = false;
		boolean thursday = false;
		boolean friday = false;
		boolean saturday = false;
		boolean sunday = false;
		if ((byte) (excuteWeek & 1) == (byte) (1)) {
			monday = true;
		}
		if ((byte) (excuteWeek & 2) == (byte) (2)) {
			tuesday = true;
		}
		if ((byte) (excuteWeek & 4) == (byte) (4)) {
			wednesday = true;
		}
		if ((byte) (excuteWeek & 8) == (byte) (8)) {
			thursday = true;
		}
		if ((byte) (excuteWeek & 16) == (byte) (16)) {
			friday = true;
		}
		if ((byte) (excuteWeek & 32) == (byte) (32)) {
			saturday = true;
		}
		if ((byte) (excuteWeek & 64) == (byte) (64)) {
			sunday = true;
		}
		if (monday && tuesday && wednesday && thursday && friday && !saturday && !sunday) {
			return ctx.getString(R.string.text_work_day);
		} else if (!monday && !tuesday && !wednesday && !thursday && !friday && saturday && sunday) {
			return ctx.getString(R.string.text_weekend);
		} else if (!monday && !tuesday && !wednesday && !thursday && !friday && !saturday
				&& !sunday) {
			return ctx.getString(R.string.text_one_time);
		}
		StringBuffer buffer = new StringBuffer();
		if (monday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_mon));
			buffer.append(",");
		}
		if (tuesday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_tues));
			buffer.append(",");
		}
		if (wednesday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_wed));
			buffer.append(",");
		}
		if (thursday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_thur));
			buffer.append(",");
		}
		if (friday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_fri));
			buffer.append(",");
		}
		if (saturday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_sat));
			buffer.append(",");
		}
		if (sunday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_sun));
		} else {
			// Without Sunday the last appended day ends in a comma, and that comma is dropped
			// here. At least one day is set at this point, because the empty mask returned
			// earlier.
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Decodes the same mask layout as formatWeek, but only the empty mask has a shortcut label, so
	 * full, workday and weekend masks are spelled out day by day.
	 */
	public static String formatWeek2Compare(byte excuteWeek, Context ctx) {
		boolean monday = false;
		boolean tuesday = false;
		boolean wednesday = false;
		boolean thursday = false;
		boolean friday = false;
		boolean saturday = false;
		boolean sunday = false;
		if ((byte) (excuteWeek & 1) == (byte) (1)) {
			monday = true;
		}
		if ((byte) (excuteWeek & 2) == (byte) (2)) {
			tuesday = true;
		}
		if ((byte) (excuteWeek & 4) == (byte) (4)) {
			wednesday = true;
		}
		if ((byte) (excuteWeek & 8) == (byte) (8)) {
			thursday = true;
		}
		if ((byte) (excuteWeek & 16) == (byte) (16)) {
			friday = true;
		}
		if ((byte) (excuteWeek & 32) == (byte) (32)) {
			saturday = true;
		}
		if ((byte) (excuteWeek & 64) == (byte) (64)) {
			sunday = true;
		}
		if (!monday && !tuesday && !wednesday && !thursday && !friday && !saturday && !sunday) {
			return ctx.getString(R.string.text_one_time);
		}
		StringBuffer buffer = new StringBuffer();
		if (monday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_mon));
			buffer.append(",");
		}
		if (tuesday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_tues));
			buffer.append(",");
		}
		if (wednesday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_wed));
			buffer.append(",");
		}
		if (thursday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_thur));
			buffer.append(",");
		}
		if (friday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_fri));
			buffer.append(",");
		}
		if (saturday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_sat));
			buffer.append(",");
		}
		if (sunday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_sun));
		}
		return buffer.toString();
	}

	/**
	 * Besides returning the label text, pushes the decoded mask into seven checkboxes: checkboxRen
	 * through checkboxRi receive bits 0 through 6 in parameter order. This happens before the
	 * empty-mask return, so the boxes are cleared for a one-time mask too.
	 */
	public static String formatWeek(byte excuteWeek, Context ctx, CheckBox checkboxRen,
			CheckBox checkboxTu, CheckBox checkboxWen, CheckBox checkboxXing, CheckBox checkboxLiu,
			CheckBox checkboxQi, CheckBox checkboxRi) {
		boolean monday = false;
		boolean tuesday = false;
		boolean wednesday = false;
		boolean thursday = false;
		boolean friday = false;
		boolean saturday = false;
		boolean sunday = false;
		if ((byte) (excuteWeek & 1) == (byte) (1)) {
			monday = true;
		}
		if ((byte) (excuteWeek & 2) == (byte) (2)) {
			tuesday = true;
		}
		if ((byte) (excuteWeek & 4) == (byte) (4)) {
			wednesday = true;
		}
		if ((byte) (excuteWeek & 8) == (byte) (8)) {
			thursday = true;
		}
		if ((byte) (excuteWeek & 16) == (byte) (16)) {
			friday = true;
		}
		if ((byte) (excuteWeek & 32) == (byte) (32)) {
			saturday = true;
		}
		if ((byte) (excuteWeek & 64) == (byte) (64)) {
			sunday = true;
		}
		checkboxRen.setChecked(monday);
		checkboxTu.setChecked(tuesday);
		checkboxWen.setChecked(wednesday);
		checkboxXing.setChecked(thursday);
		checkboxLiu.setChecked(friday);
		checkboxQi.setChecked(saturday);
		checkboxRi.setChecked(sunday);
		if (!monday && !tuesday && !wednesday && !thursday && !friday && !saturday && !sunday) {
			return ctx.getString(R.string.text_one_time);
		}
		StringBuffer buffer = new StringBuffer();
		if (monday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_mon));
			buffer.append(",");
		}
		if (tuesday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_tues));
			buffer.append(",");
		}
		if (wednesday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_wed));
			buffer.append(",");
		}
		if (thursday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_thur));
			buffer.append(",");
		}
		if (friday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_fri));
			buffer.append(",");
		}
		if (saturday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_sat));
			buffer.append(",");
		}
		if (sunday) {
			buffer.append(ctx.getResources().getString(R.string.text_dot_sun));
		}
		return buffer.toString();
	}

	/**
	 * Reads the hour and minute in the default time zone and returns minutes since local midnight,
	 * dropping seconds. For 14:05 this gives 14 * 60 + 5 = 845, the same scale that formatTime
	 * takes.
	 */
	public static int formatCurrentTime2MinutesOfDay(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		return ((hour * 60) + minute);
	}

	/**
	 * Calendar numbers Sunday as 1 through Saturday as 7, and the switch maps those numbers to
	 * labels.
	 */
	public static String formatTime2Week(Context ctx, long time, boolean formatted) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int week = cal.get(Calendar.DAY_OF_WEEK);
		// With formatted true every day number moves up by one before the lookup. For example,
		// Sunday's 1 selects the Monday label, and Saturday's 7 becomes 8, which returns the empty
		// string.
		if (formatted) {
			week++;
		}
		switch (week) {
		case 2:
			return ctx.getResources().getString(R.string.text_dot_mon);
		case 3:
			return ctx.getResources().getString(R.string.text_dot_tues);
		case 4:
			return ctx.getResources().getString(R.string.text_dot_wed);
		case 5:
			return ctx.getResources().getString(R.string.text_dot_thur);
		case 6:
			return ctx.getResources().getString(R.string.text_dot_fri);
		case 7:
			return ctx.getResources().getString(R.string.text_dot_sat);
		case 1:
			return ctx.getResources().getString(R.string.text_dot_sun);
		default:
			return "";
		}
	}

	// 将获取到的分钟时间转换为24小时格式的显示
	public static String formatTime(int minutesOfDay) {
		// Pads hours and minutes to two digits separately, so 545 gives h 9 and m 5, which is
		// "09:05". Hours do not wrap at 24, so 1500 yields "25:00".
		StringBuffer buffer = new StringBuffer();
		int h = minutesOfDay / 60;
		if (h < 10) {
			int m = minutesOfDay % 60;
			if (m < 10) {
				buffer.append("0");
				buffer.append(h);
				buffer.append(":");
				buffer.append("0");
				buffer.append(m);
			} else {
				buffer.append("0");
				buffer.append(h);
				buffer.append(":");
				buffer.append(m);
			}
		} else {
			int m = minutesOfDay % 60;
			if (m < 10) {
				buffer.append(h);
				buffer.append(":");
				buffer.append("0");
				buffer.append(m);
			} else {
				buffer.append(h);
				buffer.append(":");
				buffer.append(m);
			}
		}
		return buffer.toString();
	}

	/**
	 * Interprets formatStr as epoch seconds and formats only the time of day in the default zone,
	 * with seconds when isWholeFormat is true. A null input returns a single space, and a
	 * non-numeric one returns an empty string.
	 */
	public static String formatTimeFromSeconds(String formatStr, boolean isWholeFormat) {
		if (formatStr == null) {
			return " ";
		}
		Date date = new Date();
		Long sec;
		try {
			sec = Long.parseLong(formatStr);
			date.setTime(sec * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat fmt;
		if (isWholeFormat) {
			fmt = new SimpleDateFormat("HH:mm:ss");
		} else {
			fmt = new SimpleDateFormat("HH:mm");
		}
		return fmt.format(date);

	}

	/**
	 * Despite the parameter name, the value goes to Date.setTime unscaled, so it is treated as
	 * milliseconds.
	 */
	public static String formatTimeFromSeconds(long formatStr) {
		Date date = new Date();
		try {
			date.setTime(formatStr);
		} catch (NumberFormatException e) {
		}
		SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
		return fmt.format(date);

	}

	/**
	 * Null returns a single space. An unparsable string is swallowed and the Date keeps its
	 * construction time, so the current moment is formatted.
	 */
	public static String formatDateFromSeconds(String formatStr) {
		if (formatStr == null) {
			return " ";
		}
		Date date = new Date();
		try {
			Long sec = Long.parseLong(formatStr);
			date.setTime(sec * 1000);
		} catch (NumberFormatException e) {
		}

		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return fmt.format(date);

	}

	/*
	 * 判断时间是否在当天
	 */
	public static boolean isToday(String date) throws ParseException {
		// Same-day means an equal year and an equal day-of-year for now and the parsed date, both
		// taken in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(System.currentTimeMillis()));
		Calendar today = Calendar.getInstance();
		today.setTime(getDateFormat().parse(date));
		return today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 0;
	}

	/*
	 * 判断时间是否在昨天
	 */
	public static boolean isYesterday(String date) throws ParseException {
		// The parsed date is moved one day forward and must then fall on the current calendar
		// day, so the last day of the previous year counts on January 1.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(System.currentTimeMillis()));
		Calendar today = Calendar.getInstance();
		today.setTime(getDateFormat().parse(date));
		today.add(Calendar.DAY_OF_MONTH, 1);
		return today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 0;
	}

	/**
	 * Installs this thread's formatter on first use, and later calls on the same thread return
	 * that same instance. Any change a caller makes to its pattern or zone therefore persists for
	 * that thread.
	 */
	public static SimpleDateFormat getDateFormat() {
		if (DateLocal.get() == null) {
			DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
		}
		return DateLocal.get();
	}

	public static String formatDateStr(String src) {
		String res = null;
		// Parses the text as wall-clock time in GMT+08:00, then reformats it with the same pattern
		// in the device's default zone, giving the same instant in local time. For example,
		// 08:00:00 becomes 00:00:00 on a UTC device. Returns null when parsing fails.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		try {
			Date date = simpleDateFormat.parse(src);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			res = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Hours 0 through 12 inclusive give AM; anything else, including values outside 0 to 23, gives
	 * PM.
	 */
	public static String getDuringDay(int hourOfDay) {
		if (hourOfDay >= 0 && hourOfDay <= 12) {
			return "AM";
		}
		return "PM";
	}

}
