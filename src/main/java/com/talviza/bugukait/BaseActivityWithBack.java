package com.talviza.bugukait;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * 操作栏带返回按钮的界面，点击返回结束当前界面
 */
public class BaseActivityWithBack extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
