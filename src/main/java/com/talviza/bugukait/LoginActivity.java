package com.talviza.bugukait;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;

import java.util.Vector;

/**
 * 账号密码登录，成功时返回 773
 */
public class LoginActivity extends BaseActivityWithBack implements DataTask.DataHandlerCallback {

	public static final int RESULT_LOGIN_SUCCESS = 773;

	private EditText mAccountEditText;
	private EditText mPasswordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().setTitle("登录");
		mAccountEditText = (EditText) findViewById(R.id.et_account);
		mPasswordEditText = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = mAccountEditText.getText().toString().trim();
				String password = mPasswordEditText.getText().toString();
				if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
					BirdToast.show(LoginActivity.this, "请输入账号和密码");
					return;
				}
				Vector<String> params = new Vector<String>();
				params.add(account);
				params.add(password);
				DataAction.userLogin(LoginActivity.this, LoginActivity.this, params);
			}
		});
	}

	@Override
	public void onInit() {
	}

	@Override
	public void onError(String msg) {
		BirdToast.show(this, msg);
	}

	@Override
	public void onCompleted(ResponseCommonBean response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setResult(RESULT_LOGIN_SUCCESS);
				finish();
			}
		});
	}
}
