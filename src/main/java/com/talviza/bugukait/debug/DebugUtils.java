/*
 * A static stopwatch: startCount stores the time in the shared mTimer and printDtime logs the
 * milliseconds elapsed since then; with no startCount it prints epoch milliseconds.
 */
package com.talviza.bugukait.debug;

import android.util.Log;

public class DebugUtils {

	private static final String TAG = "DebugUtils";
	
	private static long mTimer = 0;
	
	public static void startCount(){
		mTimer = System.currentTimeMillis();
	}
	
	public static void printDtime(){
		Log.d(TAG, "dtime = " + (System.currentTimeMillis() - mTimer));
	}
	
	public static void printDtime(String s){
		Log.d(TAG, "dtime = " + (System.currentTimeMillis() - mTimer) + "  " + s);
	}
	
}
