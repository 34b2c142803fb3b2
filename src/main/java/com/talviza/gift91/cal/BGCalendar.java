/*
 * Wraps a java.util.Calendar and shows it either as the Gregorian calendar or as the Chinese
 * lunisolar calendar, depending on mCalendarType. In solar mode, field access passes straight
 * through. In lunar mode, YEAR, MONTH and day-of-month go to ChineseLunisolarCalendar, whose
 * setters and adders return a Calendar that replaces mCalendar. Changing the type changes only how
 * fields are read and written, not the moment held. The formatting methods turn the same state
 * into Chinese text.
 */
package com.talviza.gift91.cal;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BGCalendar implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Bits for format(int), combined with |. FORMAT_SOLAR forces Gregorian text even for a lunar
	 * instance, and FORMAT_TODAY acts only together with FORMAT_DATE.
	 */
	public static final int FORMAT_SOLAR = 1;

	public static final int FORMAT_TODAY = 1 << 1;

	public static final int FORMAT_DATE = 1 << 2;

	public static final int FORMAT_TIME = 1 << 3;

	public static final int FORMAT_YEAR = 1 << 4;

	public static final int FORMAT_SOLAR_YEAR = 1 << 5;

	public static final int FORMAT_LUNAR_YEAR = 1 << 6;

	// ===========================================================
	// Constants
	// ===========================================================

	public static final int SOLAR_CALENDAR = 1;

	public static final int LUNAR_CALENDAR = 2;

	// ===========================================================
	// Fields
	// ===========================================================

	private int mCalendarType = SOLAR_CALENDAR;

	private static String[] CHINESE_NUMBERS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * Indexed by (day - 1) / 10, so days 1-10 take 初, 11-19 take 十 and 21-29 take 廿; days 20 and
	 * 30 are special-cased in getDateString.
	 */
	private static String[] CHINESE_TENS = { "初", "十", "廿" };

	/**
	 * Indexed by the 0-based lunar month once getMonthString has removed the leap-month shift.
	 */
	private static String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	private static String[] CELESTIAL_STEM_NAMES = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };

	private static String[] TERRESTRIAL_BRANCH_NAMES = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };

	/**
	 * Holds the instant in both modes. The lunar set, add and setTime reassign it, and
	 * before/after read it directly on the other instance.
	 */
	Calendar mCalendar;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setTimeInMillis(long milliseconds) {
		mCalendar.setTimeInMillis(milliseconds);
	}

	public long getTimeInMillis() {
		return mCalendar.getTimeInMillis();
	}

	public int getActualMinimum(int field) {
		// Lunar years start at 1902, and lunar months and days are 1-based; every other field, and
		// the solar case, falls back to the wrapped Calendar.
		if (!isSolarCalendar()) {
			if (Calendar.YEAR == field) {
				return 1902;
			} else if (Calendar.DAY_OF_MONTH == field || Calendar.MONTH == field) {
				return 1;
			}
		}
		return mCalendar.getActualMinimum(field);
	}

	public int getActualMaximum(int field) {
		if (isSolarCalendar()) {
			return mCalendar.getActualMaximum(field);
		} else {
			// Lunar MONTH returns the number of months in the lunar year, a count rather than
			// Gregorian's 0-based 11. DAY_OF_MONTH returns the length of the current lunar month,
			// and any other field returns -1.
			switch (field) {
			case Calendar.YEAR:
				return -1;
			case Calendar.MONTH:
				int year = ChineseLunisolarCalendar.GetYear(mCalendar);
				return ChineseLunisolarCalendar.GetMonthsInYear(year);
			case Calendar.DAY_OF_MONTH:
				return ChineseLunisolarCalendar.GetDaysInMonth(mCalendar);
			default:
				return -1;
			}
		}
	}

	public int get(int field) {
		if (isSolarCalendar()) {
			return mCalendar.get(field);
		} else {
			// Only the three date fields have lunar values; any other field, even HOUR, yields -1
			// in lunar mode.
			int value = -1;
			switch (field) {
			case Calendar.YEAR:
				value = ChineseLunisolarCalendar.GetYear(mCalendar);
				break;
			case Calendar.MONTH:
				value = ChineseLunisolarCalendar.GetMonth(mCalendar);
				break;
			case Calendar.DAY_OF_MONTH:
				value = ChineseLunisolarCalendar.GetDayOfMonth(mCalendar);
				break;
			default:
				value = -1;
				break;
			}
			return value;
		}
	}

	public void add(int field, int value) {
		if (isSolarCalendar()) {
			mCalendar.add(field, value);
		} else {
			// Years and months go through lunar arithmetic, which returns a new Calendar; other
			// fields, such as days, are added to the wrapped Calendar as in solar mode.
			switch (field) {
			case Calendar.YEAR:
				mCalendar = ChineseLunisolarCalendar.AddYears(mCalendar, value);
				break;
			case Calendar.MONTH:
				mCalendar = ChineseLunisolarCalendar.AddMonths(mCalendar, value);
				break;
			default:
				mCalendar.add(field, value);
				break;
			}
		}
	}

	public void set(int field, int value) {
		if (isSolarCalendar()) {
			mCalendar.set(field, value);
		} else {
			switch (field) {
			case Calendar.YEAR:
				mCalendar = ChineseLunisolarCalendar.setYear(mCalendar, value);
				break;
			case Calendar.MONTH:
				mCalendar = ChineseLunisolarCalendar.setMonth(mCalendar, value);
				break;
			// Calendar.DATE is the same constant as DAY_OF_MONTH, so this case also handles
			// day-of-month writes.
			case Calendar.DATE:
				mCalendar = ChineseLunisolarCalendar.setDateOfMonth(mCalendar, value);
				break;
			default:
				mCalendar.set(field, value);
				break;
			}
		}
	}

	public void set(int year, int month, int date) {
		// The solar month is 0-based as in Calendar; the lunar month reaches LunarToTime 1-based,
		// matching the +1 in setTime.
		if (isSolarCalendar()) {
			mCalendar.set(year, month, date);
		} else {
			mCalendar = ChineseLunisolarCalendar.LunarToTime(mCalendar, year, month, date);
		}
	}

	@SuppressWarnings("deprecation")
	public void setTime(Date date) {
		if (isSolarCalendar()) {
			mCalendar.setTime(date);
		} else {
			// The date's fields are the lunar ones: Date counts years from 1900 and months from 0.
			mCalendar = ChineseLunisolarCalendar.LunarToTime(mCalendar, date.getYear() + 1900, date.getMonth() + 1,
					date.getDate());
		}
	}

	public String[] getMonthStringArray() {
		String[] monthArr;

		if (isSolarCalendar()) {
			// The Gregorian MONTH maximum is the last 0-based index, hence the +1; a maximum of 11
			// gives twelve names.
			int monthCount = getActualMaximum(Calendar.MONTH) + 1; // 月份数

			monthArr = new String[monthCount];
			for (int i = 0; i < monthCount; i++) {

				monthArr[i] = DateUtils.getMonthString(i + Calendar.JANUARY, DateUtils.LENGTH_MEDIUM);
			}

		} else {
			int monthCount = getActualMaximum(Calendar.MONTH); // 月份数: the lunar maximum is already the count

			int leapMonth = ChineseLunisolarCalendar.GetLeapMonth(ChineseLunisolarCalendar.GetYear(mCalendar));
			monthArr = new String[monthCount];

			// Zero means no leap month; 20 lies above the month positions, so each entry takes the
			// first branch and is labelled i + 1.
			if (leapMonth == 0) {
				leapMonth = 20; // no leap month this year
			}
			// With leap month 5 and 13 months, positions 1-4 become 1月-4月, position 5 becomes 闰4月,
			// and positions 6-13 drop back by one to 5月-12月.
			for (int i = 0; i < monthCount; i++) {

				if ((i + 1) < leapMonth) {
					monthArr[i] = String.valueOf(i + 1) + "月";
				} else if ((i + 1) == leapMonth) {
					monthArr[i] = "闰" + i + "月";
				} else {
					monthArr[i] = String.valueOf(i) + "月";
				}
			}
		}

		return monthArr;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void clear() {
		// Moves the instant to millisecond 0 instead of calling Calendar.clear(), and leaves the
		// calendar type unchanged.
		mCalendar.setTimeInMillis(0);
	}

	/**
	 * Resets the seconds and milliseconds to 0.
	 */
	public void clearSeconds() {
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
	}

	public boolean before(BGCalendar bgCal) {
		return mCalendar.before(bgCal.mCalendar);
	}

	public boolean after(BGCalendar bgCal) {
		return mCalendar.after(bgCal.mCalendar);
	}

	/**
	 * The factories assign mCalendar; an instance made with new BGCalendar() keeps it null.
	 */
	public static BGCalendar getInstance() {
		BGCalendar newBGCal = new BGCalendar();

		newBGCal.mCalendar = Calendar.getInstance();
		return newBGCal;
	}

	public static BGCalendar getInstance(Locale locale) {
		BGCalendar newBGCal = new BGCalendar();

		newBGCal.mCalendar = Calendar.getInstance(locale);
		return newBGCal;
	}

	public int getCalendarType() {
		return mCalendarType;
	}

	public void setCalendarType(int type) {
		mCalendarType = type;
	}

	public boolean isSolarCalendar() {
		return mCalendarType == SOLAR_CALENDAR;
	}

	public String format(String format) {
		return BGDateFormat.format(format, this).toString();
	}

	public TimeZone getTimeZone() {
		return mCalendar.getTimeZone();
	}

	@Override
	public String toString() {
		if (isSolarCalendar()) {
			return DateFormat.format("yyyy-MM-dd kk:mm", getTimeInMillis()).toString();
		} else {
			// Lunar text is the sexagenary year, the lunar year number in parentheses, the month
			// name and the day name, for example 闰四月 十五 for a leap fourth month's fifteenth day.
			return getSexagenaryYearString() + "(" + get(Calendar.YEAR) + ") " + getMonthString() + " " + getDateString();
		}
	}

	private String getDateString() {
		// Day 15 gives 十 then 五, 10 gives 初十, and 21 gives 廿一; 20 and 30 are returned whole
		// because the table arithmetic would produce 十十 and 廿十.
		int date = get(Calendar.DAY_OF_MONTH);

		// 二十, 三十
		if (date == 20) {
			return "二十";
		} else if (date == 30) {
			return "三十";
		}

		String tempString = "";

		// 初, 十, 廿
		tempString += CHINESE_TENS[(date - 1) / 10];

		// 一 ~ 九
		tempString += CHINESE_NUMBERS[(date - 1) % 10];

		return tempString;
	}

	private String getMonthString() {
		int month = get(Calendar.MONTH);

		// 所有闰月都是以对应的月份为名加上一个“闰”字来命名，其中正月、十一月以及十二月按照汉语
		// 中的习惯而称为正月、冬月及腊月。例如2000年闰四月，即为“闰四月”。
		month--;// 纪年闰月放在那一个月的后面（即 二闰三月 放在 二闰二月后面 的意思）
		// With leap month 5, MONTH 5 becomes 4 and leapmonth becomes 4, so 闰 is added and index 3
		// yields 闰四月; MONTH 6 becomes 5, which is above the leap, so it shifts to 4 and yields 五月.
		int leapmonth = ChineseLunisolarCalendar.GetLeapMonth(ChineseLunisolarCalendar.GetYear(mCalendar));
		leapmonth--;// 应为Calendar的月份从0开始的所以减一继续处理

		String tempString = "";
		if (leapmonth > 0) {
			if (month == leapmonth) {
				tempString += "闰";
				month--;
			} else if (month > leapmonth) {
				month--;
			}
		}

		// 正, 二 ~ 十, 冬, 腊
		tempString += MONTH_NAMES[month];

		// 月
		tempString += "月";

		return tempString;
	}

	private String getSexagenaryYearString() {
		String tempString = "";

		int yearOfSexagenaryCycle = ChineseLunisolarCalendar.GetSexagenaryYear(mCalendar);
		// The cycle value is treated as 1-based; for example, 11 becomes 10, which gives stem 甲
		// (10 % 10) and branch 戌 (10 % 12), hence 甲戌年.
		yearOfSexagenaryCycle--;

		// 甲, 乙, 丙, 丁, 戊, 己, 庚, 辛, 壬, 癸
		tempString += CELESTIAL_STEM_NAMES[yearOfSexagenaryCycle % 10];

		// 子, 丑, 寅, 卯, 辰, 巳, 午, 未, 申, 酉, 戌, 亥
		tempString += TERRESTRIAL_BRANCH_NAMES[yearOfSexagenaryCycle % 12];

		// 年
		tempString += "年";

		return tempString;
	}

	public String format(int flag) {
		StringBuilder sb = new StringBuilder();

		boolean dateSetted = false;
		// The current time is matched by Gregorian year and day-of-year, then again after adding
		// one day; a match replaces both the year and date parts.
		if ((flag & FORMAT_TODAY) != 0 && (flag & FORMAT_DATE) != 0) {
			Calendar now = Calendar.getInstance();
			if (mCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& mCalendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
				sb.append("今天");
				dateSetted = true;
			}

			now.add(Calendar.DAY_OF_MONTH, 1);
			if (mCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& mCalendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
				sb.append("明天");
				dateSetted = true;
			}

		}

		if (!dateSetted) {
			int calendarType = 0;
			// FORMAT_SOLAR overrides the instance's own type; without it, the stored type chooses
			// the branch.
			if ((flag & FORMAT_SOLAR) != 0) {
				calendarType = SOLAR_CALENDAR;
			} else {
				calendarType = getCalendarType();
			}

			if (calendarType == SOLAR_CALENDAR) {
				if ((flag & FORMAT_YEAR) != 0) {
					sb.append(DateFormat.format("yyyy年", mCalendar));
				}
				if ((flag & FORMAT_DATE) != 0) {
					if (sb.length() != 0) {
						sb.append(" ");
					}
					sb.append(DateFormat.format("MM月dd日", mCalendar));
				}
			} else {
				if ((flag & FORMAT_YEAR) != 0) {
					// Exactly one of the year flags picks that form; both or neither give the
					// sexagenary name with the Gregorian year from mCalendar in parentheses.
					if ((flag & FORMAT_LUNAR_YEAR) != 0 && (flag & FORMAT_SOLAR_YEAR) == 0) {
						sb.append(getSexagenaryYearString());
					} else if ((flag & FORMAT_LUNAR_YEAR) == 0 && (flag & FORMAT_SOLAR_YEAR) != 0) {
						sb.append(DateFormat.format("yyyy年", mCalendar));
					} else {
						sb.append(getSexagenaryYearString());
						sb.append("(");
						sb.append(DateFormat.format("yyyy", mCalendar));
						sb.append(")");
					}
				}
				if ((flag & FORMAT_DATE) != 0) {
					if (sb.length() != 0) {
						sb.append(" ");
					}
					sb.append(getMonthString()).append(getDateString());
				}
			}
		}

		// The time is appended in either mode, even after 今天/明天, with a space only when text
		// precedes it; FORMAT_DATE | FORMAT_TIME on a solar instance gives "MM月dd日 kk:mm".
		if ((flag & FORMAT_TIME) != 0) {
			if (sb.length() != 0) {
				sb.append(" ");
			}
			sb.append(DateFormat.format("kk:mm", mCalendar));
		}

		return sb.toString();
	}

	/**
	 * 取得公历日期的简短表达式， 如：“今天” “明天” “6月18日”
	 */
	public String formatDateShortSolar() {
		String strDate = "";
		Calendar today = Calendar.getInstance();
		Calendar todayTemp = Calendar.getInstance();
		// clear() before set(y, m, d) zeroes the time fields, so todayTemp is local midnight today
		// and tomorrow is the next midnight.
		todayTemp.clear();
		todayTemp.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTime(todayTemp.getTime());
		tomorrow.add(Calendar.DATE, 1);

		/* 今天? */
		if (mCalendar.before(tomorrow) && !mCalendar.before(todayTemp)) {
			strDate = "今天";
		} else {
			/* 明天? */
			todayTemp.add(Calendar.DATE, 1);
			tomorrow.add(Calendar.DATE, 1);
			if (mCalendar.before(tomorrow) && !mCalendar.before(todayTemp)) {
				strDate = "明天";
			} else {
				// Any other day, past or future, prints month and day without leading zeros and
				// without the year.
				strDate = DateFormat.format("M月d日", mCalendar.getTimeInMillis()).toString();
			}
		}

		return strDate;
	}
}
