package com.talviza.bugukait;

import android.support.v7.app.ActionBarActivity;

import com.talviza.bugukait.debug.EasyTracker;

/**
 * 所有带操作栏的界面的基类
 */
public class BaseActivity extends ActionBarActivity {

	@Override
	protected void onResume() {
		super.onResume();
		EasyTracker.trackOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EasyTracker.trackOnPause(this);
	}
}
