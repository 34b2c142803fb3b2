/*
 * Delegates unchanged to Android's android.text.format.DateFormat.format for the given pattern and
 * instant.
 */
package com.talviza.gift91.cal;

/**
 * 日期格式化（k 为 0-23 时），与 android.text.format.DateFormat 相同
 */
public class DateFormat {

	public static CharSequence format(CharSequence inFormat, long inTimeInMillis) {
		return android.text.format.DateFormat.format(inFormat, inTimeInMillis);
	}
}
