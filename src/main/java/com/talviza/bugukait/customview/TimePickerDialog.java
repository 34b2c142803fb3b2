/*
 * A dialog fragment anchored to the bottom of the screen that edits a date and time held in one
 * BGCalendar. Its arguments pick the starting calendar, the date-only layout, whether lunar
 * editing is allowed and the first tab. Every change in the date or time picker is written into
 * that calendar and reported at once to the host activity, which must implement
 * TimePickerDataChangeListener. When the layout has a TabHost, switching tabs steps a ViewFlipper
 * to the matching page.
 */
package com.talviza.bugukait.customview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talviza.bugukait.R;
import com.talviza.gift91.cal.BGCalendar;

import net.simonvt.numberpicker.DatePicker;
import net.simonvt.numberpicker.TimePicker;

import java.util.Calendar;

/**
 * 参数<br/>
 * BGCalendar 当前选中时间<br/>
 * tab 显示tab<br/>
 * 	0 - 日期\n
 * 1 - 时间\n
 * 2 - 农历\n
 * date_only 是否为只有日期没有农历的样式\n
 * lunar_calendar 是否可编辑农历\n
 */
public class TimePickerDialog extends DialogFragment {
	public final static String ARGUMENT_TAB = "tab";
	public final static String ARGUMENT_DATE_ONLY = "date_only";
	public final static String ARGUMENT_LUNAR_CALENDAR = "lunar_calendar";
	public final static String ARGUMENT_BGCALENDAR = "BGCalendar";

	public static final int TAB_DATE = 0;
	public static final int TAB_TIME = 1;
	public static final int TAB_ADVANCE = 2;

	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private TimePickerDataChangeListener mListener;
	private Bundle mArguments;
	private BGCalendar mBGCalendar;
	private TabHost mTabHost;
	private ViewFlipper mViewFlipper;

	public static TimePickerDialog newInstance() {
		TimePickerDialog dialog = new TimePickerDialog();
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The host activity is cast here, so one that does not implement the listener throws
		// ClassCastException when the dialog is created.
		mListener = (TimePickerDataChangeListener) getActivity();
		mArguments = getArguments();
		if (mArguments == null) {
			mArguments = new Bundle();
		}
		// When no calendar argument is given, a fresh BGCalendar.getInstance() is used.
		mBGCalendar = (BGCalendar) mArguments.get(ARGUMENT_BGCALENDAR);
		if (mBGCalendar == null) {
			mBGCalendar = BGCalendar.getInstance();
		}

		Dialog dialog = new Dialog(getActivity(), R.style.MMThemeDataSheet);
		dialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = null;
		// Each picker and the tab host are looked up and checked for null below, so the chosen
		// layout decides which parts get wired.
		if (mArguments.getBoolean(ARGUMENT_DATE_ONLY)) {
			view = inflater.inflate(R.layout.dialog_time_picker_date_only, null);
		} else {
			view = inflater.inflate(R.layout.dialog_time_picker, null);
		}
		// The large minimum width makes the content stretch to the full width the dialog window
		// allows.
		view.setMinimumWidth(10000);

		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
		mTimePicker = (TimePicker) view.findViewById(R.id.time_picker);
		initPickers();
		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		if (mTabHost != null) {
			mViewFlipper = (ViewFlipper) view.findViewById(R.id.vf_tab_content);
			// The listener is set before tabs are added, so every later tab switch, including
			// setCurrentTab below, moves the flipper.
			mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					moveTabTo(mTabHost.getCurrentTab());
				}
			});
			mTabHost.setup();
			initTabs();
			// The start tab defaults to TAB_DATE when the argument is missing.
			mTabHost.setCurrentTab(mArguments.getInt(ARGUMENT_TAB, TAB_DATE));
		}
		Window w = dialog.getWindow();
		LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// The window is placed with bottom gravity at x 0 using these offsets.
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setContentView(view);
		return dialog;
	}

	private void initPickers() {
		if (mTimePicker != null) {
			// The time picker is shown in 24-hour form and seeded from the calendar's hour and
			// minute.
			mTimePicker.setIs24HourView(true);
			mTimePicker.setCurrentHour(mBGCalendar.get(Calendar.HOUR_OF_DAY));
			mTimePicker.setCurrentMinute(mBGCalendar.get(Calendar.MINUTE));
			mTimePicker.setOnTimeChangedListener(new net.simonvt.numberpicker.TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(net.simonvt.numberpicker.TimePicker view, int hourOfDay, int minute) {
					// The same calendar object is passed to the listener on every change, so the
					// host sees later edits made to it.
					mBGCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
					mBGCalendar.set(Calendar.MINUTE, minute);
					mListener.onPickerDateTimeChanged(mBGCalendar);
				}
			});
		}
		if (mDatePicker != null) {
			mDatePicker.init(mBGCalendar.get(Calendar.YEAR), mBGCalendar.get(Calendar.MONTH), mBGCalendar.get(Calendar.DAY_OF_MONTH),
					mBGCalendar.getCalendarType(), new DatePicker.OnDateChangedListener() {
						public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth, int convertType) {
							// The picker reports its calendar type with each change, and it is
							// stored before year, month and day are set.
							mBGCalendar.setCalendarType(convertType);
							mBGCalendar.set(Calendar.YEAR, year);
							mBGCalendar.set(Calendar.MONTH, monthOfYear);
							mBGCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							mListener.onPickerDateTimeChanged(mBGCalendar);
						}
					});
			// Lunar editing stays off unless the argument is true.
			mDatePicker.enableLunarCalendar(mArguments.getBoolean(ARGUMENT_LUNAR_CALENDAR, false));
		}
	}

	/**
	 * Steps the flipper one child at a time by the index difference, never wrapping around.
	 */
	private void moveTabTo(int targetIndex) {
		int currentIndex = mViewFlipper.indexOfChild(mViewFlipper.getCurrentView());
		int indexOffset = targetIndex - currentIndex;
		// With the flipper on page 1 and target 0, the offset is -1 and one showPrevious is done;
		// target 1 from 0 gives one showNext.
		while (indexOffset < 0) {
			mViewFlipper.showPrevious();
			indexOffset++;
		}
		while (indexOffset > 0) {
			mViewFlipper.showNext();
			indexOffset--;
		}
	}

	private void initTabs() {
		// Tab tags come from string resources, while the labels shown are set directly on each
		// indicator.
		String tagTabDate = getActivity().getText(R.string.tag_date_picker).toString();
		String tagTabTime = getActivity().getText(R.string.tag_time_picker).toString();
		View tabDate = LayoutInflater.from(getActivity()).inflate(R.layout.tab_time_picker, null);
		View tabTime = LayoutInflater.from(getActivity()).inflate(R.layout.tab_time_picker, null);
		((TextView) tabDate.findViewById(R.id.tab_text)).setText("日期");
		((TextView) tabTime.findViewById(R.id.tab_text)).setText("时间");
		// Both tabs point at the same tabcontent view; the page shown is switched by the flipper,
		// not by the TabHost.
		mTabHost.addTab(mTabHost.newTabSpec(tagTabDate).setIndicator(tabDate).setContent(android.R.id.tabcontent));
		mTabHost.addTab(mTabHost.newTabSpec(tagTabTime).setIndicator(tabTime).setContent(android.R.id.tabcontent));
	}

	/**
	 * Called on every date or time change with the dialog's calendar.
	 */
	public interface TimePickerDataChangeListener {
		void onPickerDateTimeChanged(BGCalendar dateTime);
	}

}
