/*
 * Checks BGCalendar's lunar mode, in which fields, format patterns and month counts read a day as
 * a lunar date. In lunar mode MONTH counts from 1 and a leap month takes its own number, so the
 * months after it shift by one in a 13-month year.
 */
package com.talviza.gift91.cal;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BGCalendarTest {

	private static BGCalendar lunar(int year, int month, int day) {
		BGCalendar cal = BGCalendar.getInstance();
		// Calendar months count from 0, hence month - 1. The lunar type is set afterwards, so the
		// digits given are solar.
		cal.set(year, month - 1, day);
		cal.setCalendarType(BGCalendar.LUNAR_CALENDAR);
		return cal;
	}

	@Test
	public void lunarNewYear2024IsFirstDayOfFirstMonth() {
		BGCalendar cal = lunar(2024, 2, 10);
		assertEquals(2024, cal.get(Calendar.YEAR));
		assertEquals(1, cal.get(Calendar.MONTH));
		assertEquals(1, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals("正月初一", cal.format(BGCalendar.FORMAT_DATE));
		assertEquals(12, cal.getActualMaximum(Calendar.MONTH));
	}

	@Test
	public void leapMonthCountsAsItsOwnMonth() {
		// 2023 has a leap second month (闰二月), starting on 2023-03-22
		BGCalendar leap = lunar(2023, 3, 22);
		assertEquals(3, leap.get(Calendar.MONTH));
		assertEquals("闰二月初一", leap.format(BGCalendar.FORMAT_DATE));
		assertEquals(13, leap.getActualMaximum(Calendar.MONTH));
		// the month names of a lunar year: one a month, the leap one among them
		String[] months = leap.getMonthStringArray();
		assertEquals(13, months.length);
		// Index 2 is the leap month, so index 12 is the twelfth month, the last of 13.
		assertEquals("闰2月", months[2]);
		assertEquals("12月", months[12]);
		assertEquals(12, lunar(2024, 2, 10).getMonthStringArray().length);
		assertEquals("三月初一", lunar(2023, 4, 20).format(BGCalendar.FORMAT_DATE));
		assertEquals("20230301", leap.format("yyyyMMdd"));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void aLunarCalendarSetToADateTakesItsDigitsAsLunar() {
		BGCalendar cal = BGCalendar.getInstance();
		cal.setCalendarType(BGCalendar.LUNAR_CALENDAR);
		// 1985, month 8, day 15: the lunar 八月十五
		cal.setTime(new java.util.Date(85, 7, 15));
		assertEquals(1985, cal.get(Calendar.YEAR));
		assertEquals("八月十五", cal.format(BGCalendar.FORMAT_DATE));
	}

	@Test
	public void settingALunarDateGivesItsSolarDay() {
		BGCalendar cal = BGCalendar.getInstance();
		cal.setCalendarType(BGCalendar.LUNAR_CALENDAR);
		// Set while lunar, the month is lunar and 1-based, so 3 is that year's leap second month.
		cal.set(2023, 3, 1);
		cal.setCalendarType(BGCalendar.SOLAR_CALENDAR);
		assertEquals("2023-03-22", cal.format("yyyy-MM-dd"));

		cal.setCalendarType(BGCalendar.LUNAR_CALENDAR);
		cal.add(Calendar.MONTH, 11);
		// 闰二月 + 11 months of a 13-month year is the first month of 2024
		assertEquals(2024, cal.get(Calendar.YEAR));
		assertEquals(1, cal.get(Calendar.MONTH));
	}
}
