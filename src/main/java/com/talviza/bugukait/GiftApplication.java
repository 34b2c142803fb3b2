package com.talviza.bugukait;

import android.app.Application;

import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.util.SPHelper;

/**
 * 应用启动时初始化设置、提示框和数据库
 */
public class GiftApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SPHelper.init(this);
		BirdToast.init(this);
		DbManager.initDB(this);
	}
}
