/*
 * Formats a BGCalendar with a date pattern. Solar dates go straight to DateFormat. Lunar dates are
 * scanned in runs of one repeated character: y, M and d come from BGCalendar's fields, and any
 * other run is formatted or copied on its own.
 */
package com.talviza.gift91.cal;

import java.util.Calendar;

/**
 * 按 BGCalendar 的历法格式化：农历时 y、M、d 取农历的年、月（1-13，含闰月）、日，其余字段按公历时间。
 */
public class BGDateFormat {

	public static CharSequence format(String inFormat, BGCalendar inDate) {
		if (inDate.isSolarCalendar()) {
			return DateFormat.format(inFormat, inDate.getTimeInMillis());
		}
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < inFormat.length()) {
			char c = inFormat.charAt(i);
			int count = 1;
			// Collects the whole run of one character, so "yyyy-MM" splits into yyyy, -, MM.
			while (i + count < inFormat.length() && inFormat.charAt(i + count) == c) {
				count++;
			}
			String piece = inFormat.substring(i, i + count);
			switch (c) {
			case 'y':
				// "yy" pads to four digits rather than two, so 5 prints as 0005, and "yyyyy" gives
				// five digits.
				out.append(pad(inDate.get(Calendar.YEAR), count == 2 ? 4 : count));
				break;
			case 'M':
				out.append(pad(inDate.get(Calendar.MONTH), count));
				break;
			case 'd':
				out.append(pad(inDate.get(Calendar.DAY_OF_MONTH), count));
				break;
			default:
				out.append(Character.isLetter(c) || c == '\''
						? DateFormat.format(piece, inDate.getTimeInMillis()) : piece);
				break;
			}
			i += count;
		}
		return out;
	}

	private static String pad(int value, int width) {
		String s = String.valueOf(value);
		while (s.length() < width) {
			s = "0" + s;
		}
		return s;
	}
}
