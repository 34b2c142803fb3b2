package com.talviza.bugukait.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateUtils;

import com.talviza.gift91.cal.BGCalendar;

import java.util.Calendar;
import java.util.Locale;

public class CountDownDateFormat {
	public static CharSequence timeFromNow(BGCalendar bCal) {
		return timeFromNow(bCal.getTimeInMillis());
	}
	
	public static CharSequence timeFromNow(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		// The span is target minus now, so a future time is positive.
		return format(timeInMillis - cal.getTimeInMillis());
	}
	
	/**
	 * Rounds up to whole hours: 90 min becomes 150, giving "2小时", while exactly 1500 min stays 25
	 * h, giving "1天1小时". Spans under one minute yield "现在". Negative input gets "前", otherwise
	 * "后".
	 */
	public static CharSequence  format(long inTimeInMillis){
		SpannableStringBuilder s = new SpannableStringBuilder();
		boolean inPast = inTimeInMillis < 0;
		long millis = inTimeInMillis;
		millis = Math.abs(millis);
		long minute = millis / 1000 / 60;
		if (minute % 60 != 0) minute += 60;
		int day = (int) (minute / 60 / 24);
		int hour = (int) ((minute / 60) % 24);
		if (day == 0 && hour == 0) return "现在";
		if (day != 0)
			s.append(day+"天");
		if (hour != 0)
			s.append(hour+"小时");
		s.append(inPast ? "前" : "后");
		return s.toString();
	}
	
	/**
	 * The letters d, h, m and s are replaced by parts of the span, and a run of one letter sets
	 * the minimum digits. Only the first character of the format carries the whole total. For 26 h
	 * 5 min, "hh:mm" gives "26:05", while "dd hh" splits into "01 02".
	 */
	public static CharSequence format(CharSequence inFormat, long inTimeInMillis) {
		SpannableStringBuilder s = new SpannableStringBuilder(inFormat);
		int maxUnit = 0;
		int startIndex = 0;
		int count = 1;
		int c = 0;
		int length = inFormat.length();
		for (startIndex = 0; startIndex < length; startIndex += count) {
			count = 1;
			c = (int) s.charAt(startIndex);
			// Handle quoted strings first
			if (c == '\'') {
				// Quoted text is kept with the quotes removed, and the returned length skips past
				// it. Two quotes in a row yield one literal quote.
				count = appendQuotedText(s, startIndex, length);
				length = s.length();
				continue;
			}
			while (((startIndex + count) < length) && (s.charAt(startIndex + count) == c)) {
				count++;
			}
			/*
			 * 和时间有关的变量标签, d: 总天数 h: 小时, m: 分钟, s: 秒
			 */
			String replacement = null;
			if (0 == maxUnit) {
				maxUnit = c;
			}
			switch (c) {
				case 'd':
					int dayCount = getDayCount(inTimeInMillis);
					replacement = zeroPad(dayCount, count);
					break;
				case 'h':
					int hourCount = getHourCount(inTimeInMillis, maxUnit);
					replacement = zeroPad(hourCount, count);
					break;
				case 'm':
					int minCount = getMinuteCount(inTimeInMillis, maxUnit);
					replacement = zeroPad(minCount, count);
					break;
				case 's':
					int secCount = getSecondCount(inTimeInMillis, maxUnit);
					replacement = zeroPad(secCount, count);
					break;
			}
			if (replacement != null) {
				// The replacement may be longer or shorter than the run, so count and length
				// follow the new text.
				s.replace(startIndex, startIndex + count, replacement);
				count = replacement.length();
				length = s.length(); // the String has been modified:
			}
		}
		// Keeps spans when the input carried them.
		return inFormat instanceof Spanned ? new SpannedString(s) : s.toString();
	}
	
	private static int appendQuotedText(SpannableStringBuilder s, int start, int end) {
		if ((start + 1 < end) && (s.charAt(start + 1) == '\'')) {
			s.delete(start, start + 1);
			return 1;
		}
		int count = 0;
		s.delete(start, start + 1); // remove the starting single quote
		end--;
		while (start < end) {
			char c = s.charAt(start);
			if (c == '\'') {
				// Check for escaped quote
				if ((start + 1) < end && s.charAt(start + 1) == '\'') {
					s.delete(start, start + 1);
					end--;
					count++;
					start++;
					continue;
				} else {
					// Found closing quote, delete it and return
					s.delete(start, start + 1);
					return count;
				}
			} else {
				start++;
				count++;
			}
		}
		return count;
	}
	
	private static int getDayCount(long inTimeInMillis) {
		return (int) (inTimeInMillis / DateUtils.DAY_IN_MILLIS);
	}
	
	private static int getHourCount(long inTimeInMillis, int maxUnit) {
		if (maxUnit == 'h') return (int) (inTimeInMillis / DateUtils.HOUR_IN_MILLIS);
		return (int) ((inTimeInMillis % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS);
	}
	
	private static int getMinuteCount(long inTimeInMillis, int maxUnit) {
		if (maxUnit == 'm') return (int) (inTimeInMillis / DateUtils.MINUTE_IN_MILLIS);
		return (int) ((inTimeInMillis % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
	}
	
	private static int getSecondCount(long inTimeInMillis, int maxUnit) {
		if (maxUnit == 's') return (int) (inTimeInMillis / DateUtils.SECOND_IN_MILLIS);
		return (int) ((inTimeInMillis % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS);
	}
	
	private static String zeroPad(int inValue, int inMinDigits) {
		// The width is a minimum only; 123 with a single "d" stays "123".
		return String.format(Locale.getDefault(), "%0" + inMinDigits + "d", inValue);
	}
}
