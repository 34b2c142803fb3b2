/*
 * Subclasses SpinnerICS with only the two-argument constructor that layout inflation calls, adding
 * no behaviour.
 */
package com.talviza.gift91.widget;

import android.content.Context;
import android.support.v7.internal.widget.SpinnerICS;
import android.util.AttributeSet;

/**
 * 编辑提醒界面的下拉选择框（重复、提前、公开）
 */
public class ReminderSpinner extends SpinnerICS {

	public ReminderSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
