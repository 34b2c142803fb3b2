/*
 * Converts between Gregorian Calendar instants and lunar year, month and day through ICU's
 * ChineseCalendar, renumbering months so a leap month gets its own slot. Setters and adders read
 * the current lunar fields, change one, and pass all three to LunarToTime. LunarToTime counts
 * forward from the lunar new year and writes the Gregorian date into a clone of the input.
 */
package com.talviza.gift91.cal;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;

/**
 * 农历（阴阳历）换算，天文计算交给 ICU 的 ChineseCalendar。
 * 年份按公历纪年（如 2024），月份 1-13 并计入闰月（GetLeapMonth 返回闰月的位置，0 表示无闰月），日 1-30。
 * 修改类方法返回换算后的公历 Calendar，时刻不变。
 */
public class ChineseLunisolarCalendar {

	/** ICU 的扩展年与公历纪年之差 */
	private static final int EXTENDED_YEAR_OFFSET = 2637;

	private static ChineseCalendar toChinese(Calendar time) {
		ChineseCalendar cc = new ChineseCalendar(TimeZone.getTimeZone(time.getTimeZone().getID()));
		cc.setTimeInMillis(time.getTimeInMillis());
		return cc;
	}

	public static int GetYear(Calendar time) {
		// For example, an ICU extended year of 4661 gives 2024.
		return toChinese(time).get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
	}

	public static int GetMonth(Calendar time) {
		ChineseCalendar cc = toChinese(time);
		int leapMonth = GetLeapMonth(cc.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET);
		int month = cc.get(ChineseCalendar.MONTH) + 1;
		// ICU reports a leap month under the previous month's number with IS_LEAP_MONTH set.
		// Shifting it and every later month up by one gives 1-13: with a leap at position 5, the
		// leap fourth month becomes 5 and the ordinary fifth becomes 6.
		if (leapMonth > 0 && (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 || month >= leapMonth)) {
			month++;
		}
		return month;
	}

	public static int GetDayOfMonth(Calendar time) {
		return toChinese(time).get(ChineseCalendar.DAY_OF_MONTH);
	}

	public static int GetMonthsInYear(int year) {
		return GetLeapMonth(year) > 0 ? 13 : 12;
	}

	public static int GetDaysInMonth(Calendar time) {
		return toChinese(time).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
	}

	public static int GetLeapMonth(int year) {
		ChineseCalendar cc = firstDayOfYear(year);
		// Each add steps to the next lunar month, so i is the 1-based position of the first month
		// flagged as leap.
		for (int i = 1; i <= 13; i++) {
			if (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
				return i;
			}
			cc.add(ChineseCalendar.MONTH, 1);
		}
		return 0;
	}

	public static int GetSexagenaryYear(Calendar time) {
		// ICU's YEAR field is the year within the 60-year cycle.
		return toChinese(time).get(ChineseCalendar.YEAR);
	}

	public static Calendar AddYears(Calendar time, int years) {
		return LunarToTime(time, GetYear(time) + years, GetMonth(time), GetDayOfMonth(time));
	}

	public static Calendar AddMonths(Calendar time, int months) {
		int year = GetYear(time);
		int month = GetMonth(time) + months;
		// Carries over whole lunar years using each year's own month count: month 12 plus 3 in a
		// 13-month year becomes month 2 of the next year.
		while (month > GetMonthsInYear(year)) {
			month -= GetMonthsInYear(year);
			year++;
		}
		while (month < 1) {
			year--;
			month += GetMonthsInYear(year);
		}
		return LunarToTime(time, year, month, GetDayOfMonth(time));
	}

	public static Calendar setYear(Calendar time, int year) {
		return LunarToTime(time, year, GetMonth(time), GetDayOfMonth(time));
	}

	public static Calendar setMonth(Calendar time, int month) {
		return LunarToTime(time, GetYear(time), month, GetDayOfMonth(time));
	}

	public static Calendar setDateOfMonth(Calendar time, int day) {
		return LunarToTime(time, GetYear(time), GetMonth(time), day);
	}

	/**
	 * 农历 year 年第 month 个月（含闰月）的第 day 天，时刻取自 time；月、日超出时取该年、该月的最后一个。
	 */
	public static Calendar LunarToTime(Calendar time, int year, int month, int day) {
		ChineseCalendar cc = firstDayOfYear(year);
		// Clamping sends a month past the year's end to its last month, a month below 1 to the
		// first, and likewise for days.
		cc.add(ChineseCalendar.MONTH, Math.max(0, Math.min(month, GetMonthsInYear(year)) - 1));
		cc.add(ChineseCalendar.DAY_OF_MONTH, Math.max(1, Math.min(day, cc.getActualMaximum(ChineseCalendar.DAY_OF_MONTH))) - 1);

		Calendar result = (Calendar) time.clone();
		Calendar date = Calendar.getInstance(time.getTimeZone());
		date.setTimeInMillis(cc.getTimeInMillis());
		// Only the date fields are set on the clone, so the input's time of day and zone survive.
		result.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		return result;
	}

	private static ChineseCalendar firstDayOfYear(int year) {
		ChineseCalendar cc = new ChineseCalendar(TimeZone.getTimeZone("Asia/Shanghai"));
		cc.clear();
		cc.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
		cc.set(ChineseCalendar.MONTH, 0);
		cc.set(ChineseCalendar.IS_LEAP_MONTH, 0);
		cc.set(ChineseCalendar.DAY_OF_MONTH, 1);
		cc.set(ChineseCalendar.HOUR_OF_DAY, 12);
		return cc;
	}
}
