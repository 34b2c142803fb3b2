/*
 * Runs each time the reminder alarm fires or the service is started. It moves repeating reminders
 * to their next time, posts a notification for each reminder whose time has passed and marks it
 * notified. It then sets one wake-up alarm for the earliest reminder still due today, and that
 * alarm starts this service again. Each start finishes synchronously and stops itself, so no state
 * carries between runs.
 */
package com.talviza.bugukait.remind;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.talviza.bugukait.R;
import com.talviza.bugukait.ReminderDetailActivityFromNotification;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.gift91.cal.BGCalendar;

/**
 * 提醒闹钟：重复的提醒顺延到下一次，为提醒时间已到的提醒发通知并标记为已通知，
 * 再用 AlarmManager 安排下一个提醒时间再次启动本服务
 */
public class AlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Done first so the queries below see repeating reminders already rolled forward.
		DbManager.updateRepeatReminderEventTime();
		for (Reminder due : DbManager.getMissedNotifyReminder()) {
			// Re-read by id. If that returns null, no notification is posted, but the reminder is
			// still marked notified.
			Reminder reminder = DbManager.getReminderByID(due.getId());
			if (reminder != null) {
				notify(reminder);
			}
			DbManager.updateNotifiedReminder(due.getId());
		}
		scheduleNext();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@SuppressWarnings("deprecation")
	private void notify(Reminder reminder) {
		Intent detail = new Intent(this, ReminderDetailActivityFromNotification.class);
		// The reminder id is both the pending intent's request code and the notification id, so
		// each reminder gets its own notification that opens its own detail. FLAG_UPDATE_CURRENT
		// refreshes the extra if the same reminder fires again.
		detail.putExtra("_id", reminder.getId());
		detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_menu_my_reminder_selected)
				.setContentTitle(reminder.getTitle())
				.setContentText(reminder.getBGCalendar().format(
						BGCalendar.FORMAT_TODAY | BGCalendar.FORMAT_DATE | BGCalendar.FORMAT_TIME))
				.setContentIntent(PendingIntent.getActivity(this, reminder.getId(), detail,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(reminder.getId(), notification);
	}

	private void scheduleNext() {
		// Long.MAX_VALUE stays only when no reminder remains today, and then the pending alarm is
		// cancelled instead of set.
		long next = Long.MAX_VALUE;
		for (Reminder reminder : DbManager.getTodayNotifyReminder()) {
			next = Math.min(next, reminder.getNotifyTimeInMillis());
		}
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Every run uses the same intent and request code 0, so a new alarm replaces the previous
		// one instead of adding another.
		PendingIntent operation = PendingIntent.getService(this, 0, new Intent(this, AlarmService.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (next == Long.MAX_VALUE) {
			alarmManager.cancel(operation);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From KitKat on, set() may be delayed and batched, so setExact keeps the alarm on
			// time.
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, next, operation);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, next, operation);
		}
	}
}
