package com.talviza.bugukait;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talviza.bugukait.util.SPHelper;

/**
 * 需要登录的界面：已登录时在 onCreate 之后调用 onLoginCompleted；未登录时先打开登录界面，
 * 登录成功后再调用 onLoginCompleted，取消登录则关闭本界面
 */
public abstract class ActivityRequestLogin extends BaseActivityWithBack {

	private static final int REQUEST_LOGIN = 100;

	protected abstract void onLoginCompleted();

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!TextUtils.isEmpty(SPHelper.getToken())) {
			onLoginCompleted();
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_LOGIN) {
			if (resultCode == LoginActivity.RESULT_LOGIN_SUCCESS) {
				onLoginCompleted();
			} else {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
