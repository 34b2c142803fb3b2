/*
 * The steps are chained through network callbacks. Finishing the upload starts the download.
 * Finishing the download restarts AlarmService so alarms follow the new data, then clears the busy
 * flag and stops. An error from either step reports -1 and ends the run the same way.
 */
package com.talviza.bugukait.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseSyncReminderDown;
import com.talviza.bugukait.data.net.response.ResponseSyncReminderUp;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.remind.AlarmService;
import com.talviza.bugukait.util.SPHelper;

import java.util.ArrayList;

/**
 * 与服务器同步提醒：先上传有改动的提醒并写回服务器分配的 id，再下载上次同步以来的改动。
 * 进度用本地广播 com.talviza.gift91.BGSycnService 报告：actionCode 0 开始，1 结束，-1 出错（附 message）。
 */
public class BGSyncService extends Service {

	private static final String ACTION_SYNC = "com.talviza.gift91.BGSycnService";

	/**
	 * A start command that arrives while a sync is running does nothing. Only finish() resets this
	 * flag.
	 */
	private boolean mSyncing;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!mSyncing) {
			mSyncing = true;
			report(0, null);
			// With no local changes, the upload is skipped and the download starts at once.
			ArrayList<Reminder> dirty = DbManager.getDirtyReminder();
			if (dirty.isEmpty()) {
				syncDown();
			} else {
				DataAction.indexsyncRemindUp(this, new Callback() {
					@Override
					public void onCompleted(ResponseCommonBean response) {
						// Server-assigned ids are stored before syncDown starts, so downloaded
						// changes are written over rows that already carry them.
						DbManager.updateReminderIdAfterSync(((ResponseSyncReminderUp) response).getReminderList());
						syncDown();
					}
				}, dirty);
			}
		}
		return START_NOT_STICKY;
	}

	private void syncDown() {
		DataAction.indexsyncRemindDown(this, new Callback() {
			@Override
			public void onCompleted(ResponseCommonBean response) {
				ResponseSyncReminderDown down = (ResponseSyncReminderDown) response;
				// A null list writes nothing and keeps the saved update time, so the next run asks
				// from the same point.
				if (down.getReminderList() != null) {
					DbManager.insertUpdateOrDeleteRemindersAfterSyncDown(down.getReminderList());
					SPHelper.setUpdateTime(down.getUpdateTime());
				}
				// Started even when nothing was downloaded; AlarmService recomputes the next alarm
				// from the database.
				startService(new Intent(BGSyncService.this, AlarmService.class));
				finish();
			}
		});
	}

	private void report(int actionCode, String message) {
		Intent intent = new Intent(ACTION_SYNC);
		intent.putExtra("actionCode", actionCode);
		if (message != null) {
			intent.putExtra("message", message);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void finish() {
		mSyncing = false;
		report(1, null);
		// stopSelf() without an id stops the service even if other start commands came during the
		// sync; those were skipped by the mSyncing check anyway.
		stopSelf();
	}

	/**
	 * Shared base for both network callbacks. Subclasses supply only onCompleted, so both steps
	 * handle errors the same way.
	 */
	private abstract class Callback implements DataTask.DataHandlerCallback {
		@Override
		public void onInit() {
		}

		@Override
		public void onError(String msg) {
			report(-1, msg);
			finish();
		}
	}
}
