/*
 * Logs lifecycle events through BGLog.d; each of the three methods labels its object as an
 * Activity, a support-library Fragment or nothing, then names its class.
 */
package com.talviza.bugukait.debug;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	
	public static void trackOnCreate(Object o) {
		// For example, a MainActivity instance gives "Activity MainActivity onCreate."; any other
		// object gets an empty label, and null throws at getClass.
		String type = "";
		if (o instanceof Activity) {
			type = "Activity";
		}
		if (o instanceof Fragment) {
			type = "Fragment";
		}
		BGLog.d(TAG, type + " " +  o.getClass().getSimpleName() + " onCreate.");
	}
	
	public static void trackOnResume(Object o) {
		String type = "";
		if (o instanceof Activity) {
			type = "Activity";
		}
		if (o instanceof Fragment) {
			type = "Fragment";
		}
		BGLog.d(TAG, type + " " + o.getClass().getSimpleName() + " onResume.");		
	}	

	public static void trackOnPause(Object o) {
		String type = "";
		if (o instanceof Activity) {
			type = "Activity";
		}
		if (o instanceof Fragment) {
			type = "Fragment";
		}
		BGLog.d(TAG, type + " " + o.getClass().getSimpleName() + " onPause.");		
	}	
	
}
