/*
 * Asks the server for the latest version number and compares it with this install's versionCode;
 * only a strictly greater number posts the update notification. Each start command runs its own
 * request and stops itself by its own startId once the answer or error arrives, so overlapping
 * checks do not end each other early.
 */
package com.talviza.bugukait.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.talviza.bugukait.R;
import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseVersionBean;
import com.talviza.bugukait.util.PackageInfo;

/**
 * 检查新版本：有新版本时用通知提供更新说明和下载链接；带 show_toast 时，没有新版本或出错也提示
 */
public class CheckUpdateService extends Service {

	private static final int NOTIFICATION_ID = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent counts as a silent check, so toasts appear only when show_toast is true.
		final boolean showToast = intent != null && intent.getBooleanExtra("show_toast", false);
		DataAction.getVersion(this, new DataTask.DataHandlerCallback() {
			@Override
			public void onInit() {
			}

			@Override
			public void onError(String msg) {
				if (showToast) {
					BirdToast.show(CheckUpdateService.this, msg);
				}
				stopSelf(startId);
			}

			@Override
			public void onCompleted(ResponseCommonBean response) {
				ResponseVersionBean version = (ResponseVersionBean) response;
				// For example, server 12 against installed 11 offers the update, while 11 or lower
				// only shows the toast when asked. If package info can't be read, the installed
				// code is 0, so any positive server version counts as newer.
				if (version.getVersion() > PackageInfo.getVersionCode(CheckUpdateService.this)) {
					offerUpdate(version);
				} else if (showToast) {
					BirdToast.show(CheckUpdateService.this, "已是最新版本");
				}
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	@SuppressWarnings("deprecation")
	private void offerUpdate(ResponseVersionBean version) {
		// The notification opens the URL with ACTION_VIEW and leaves the download to whatever app
		// handles the link.
		Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_drawer_home_selected)
				.setContentTitle("发现新版本")
				.setContentText(version.getUpdate_log())
				.setStyle(new Notification.BigTextStyle().bigText(version.getUpdate_log()))
				.setContentIntent(PendingIntent.getActivity(this, 0, download, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}
}
