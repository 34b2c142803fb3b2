// Stand-in for the DatePicker of a lunar-capable fork of SimonVT's number pickers (not served): the
// platform DatePicker picks the solar day, and a 农历 switch, shown once the lunar calendar is enabled,
// makes it report that day as a lunar date (year, month 1-13 counting the leap month, day).
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.talviza.gift91.cal.BGCalendar;
import com.talviza.gift91.cal.ChineseLunisolarCalendar;

import java.util.Calendar;

public class DatePicker extends LinearLayout {

	public interface OnDateChangedListener {
		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth, int convertType);
	}

	private final android.widget.DatePicker mSolarPicker;
	private final ToggleButton mLunarSwitch;
	private OnDateChangedListener mListener;
	private int mCalendarType = BGCalendar.SOLAR_CALENDAR;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSolarPicker = new android.widget.DatePicker(context);
		addView(mSolarPicker);
		mLunarSwitch = new ToggleButton(context);
		mLunarSwitch.setTextOn("农历");
		mLunarSwitch.setTextOff("公历");
		mLunarSwitch.setChecked(false);
		mLunarSwitch.setVisibility(GONE);
		addView(mLunarSwitch);
	}

	public void init(int year, int monthOfYear, int dayOfMonth, int calendarType, OnDateChangedListener listener) {
		mCalendarType = calendarType;
		Calendar solar = Calendar.getInstance();
		if (calendarType == BGCalendar.SOLAR_CALENDAR) {
			solar.set(year, monthOfYear, dayOfMonth);
		} else {
			solar = ChineseLunisolarCalendar.LunarToTime(solar, year, monthOfYear, dayOfMonth);
		}
		mLunarSwitch.setChecked(calendarType != BGCalendar.SOLAR_CALENDAR);
		mSolarPicker.init(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH), solar.get(Calendar.DAY_OF_MONTH),
				new android.widget.DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(android.widget.DatePicker view, int y, int m, int d) {
						notifyDateChanged();
					}
				});
		mLunarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mCalendarType = isChecked ? BGCalendar.LUNAR_CALENDAR : BGCalendar.SOLAR_CALENDAR;
				notifyDateChanged();
			}
		});
		mListener = listener;
	}

	public void enableLunarCalendar(boolean enabled) {
		mLunarSwitch.setVisibility(enabled ? VISIBLE : GONE);
	}

	private void notifyDateChanged() {
		if (mListener == null) {
			return;
		}
		Calendar solar = Calendar.getInstance();
		solar.set(mSolarPicker.getYear(), mSolarPicker.getMonth(), mSolarPicker.getDayOfMonth());
		if (mCalendarType == BGCalendar.SOLAR_CALENDAR) {
			mListener.onDateChanged(this, solar.get(Calendar.YEAR), solar.get(Calendar.MONTH),
					solar.get(Calendar.DAY_OF_MONTH), mCalendarType);
		} else {
			mListener.onDateChanged(this, ChineseLunisolarCalendar.GetYear(solar),
					ChineseLunisolarCalendar.GetMonth(solar), ChineseLunisolarCalendar.GetDayOfMonth(solar), mCalendarType);
		}
	}
}
