/*
 * Shows or hides the soft keyboard for a view or for the focused view of an activity.
 */
package com.talviza.bugukait.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示和隐藏
 */
public class InputMethodUtil {

	public static void showSoftInput(View view) {
		// Focus is requested first because the input method works with the focused view;
		// SHOW_IMPLICIT lets the system decline.
		view.requestFocus();
		getManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(View view) {
		getManager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Does nothing when no view has focus, since there is then no window token to hide from.
	 */
	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			hideSoftInput(focus);
		}
	}

	private static InputMethodManager getManager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
