/*
 * Turns millisecond timestamps into display strings. It either goes through DateUtils, with the
 * level of detail chosen by how far the time is from now, or builds a fixed Chinese year-month-day
 * hour:minute string from Time fields.
 */
package com.bm.xiaohuolang.utils.common;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

public class TimeFormatUtils {

	/**
	 * 格式化时间
	 */
	public static String formatTimeStampString(Context context, long when) {
		return formatTimeStampString(context, when, false);
	}

	public static String formatTimeStampString(Context context, long when, boolean fullFormat) {
		Time then = new Time();
		then.set(when);
		Time now = new Time();
		now.setToNow();

		// Basic settings for formatDateTime() we want for all cases.
		int format_flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL
				| DateUtils.FORMAT_CAP_AMPM;

		// If the message is from a different year, show the date and year.
		if (then.year != now.year) {
			format_flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		} else if (then.yearDay != now.yearDay) {
			// If it is from a different day than today, show only the date.
			format_flags |= DateUtils.FORMAT_SHOW_DATE;
		} else {
			// Otherwise, if the message is from today, show the time.
			format_flags |= DateUtils.FORMAT_SHOW_TIME;
		}

		// If the caller has asked for full details, make sure to show the date
		// and time no matter what we've determined above (but still make
		// showing
		// the year only happen if it is a different year from today).
		if (fullFormat) {
			// Adds date and time on top of whatever was chosen above, so a timestamp from a
			// different year shows year, date and time.
			format_flags |= (DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
		}

		return DateUtils.formatDateTime(context, when, format_flags);
	}

	/**
	 * 时间戳转化成汉字.
	 * 
	 * @return 当天时间
	 */
	public static String getDateFromBase(long date) {
		Time time = new Time();
		time.set(date);
		String minute = "";
		// Minutes are padded to two digits but hours are not: 9 hours and 5 minutes gives "9：05".
		if (time.minute < 10) {
			minute = "0" + time.minute;
		} else {
			minute = String.valueOf(time.minute);
		}
		// Time.month is zero-based, hence the + 1; the separator before the minutes is a
		// full-width colon.
		return time.year + "年" + (time.month + 1) + "月" + time.monthDay + "日"
				+ time.hour + "：" + minute;
	}
}
