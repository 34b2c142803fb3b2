/*
 * Formats millisecond times with Android's DateFormat and BGCalendar values with BGDateFormat,
 * under one method name.
 */
package com.talviza.bugukait.util;

import com.talviza.gift91.cal.BGCalendar;
import com.talviza.gift91.cal.BGDateFormat;

/**
 * 日期格式化（k 为 0-23 时）
 */
public class DateFormat {

	public static CharSequence format(CharSequence inFormat, long inTimeInMillis) {
		return android.text.format.DateFormat.format(inFormat, inTimeInMillis);
	}

	public static CharSequence format(CharSequence inFormat, BGCalendar inDate) {
		return BGDateFormat.format(inFormat.toString(), inDate);
	}
}
