package com.talviza.bugukait.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseInsertRemind;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.entity.RemindType2;
import com.talviza.bugukait.remind.AlarmService;
import com.talviza.bugukait.service.BGSyncService;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.gift91.cal.BGCalendar;
import com.talviza.gift91.cal.DateFormat;

import java.util.Calendar;
import java.util.Vector;

/**
 * 提醒的增加和取消：保存到本地数据库，重新安排闹钟，登录时与服务器同步
 */
public class DataProvider {

	public static void addReminder(Reminder reminder, Context context) {
		DbManager.addReminder(reminder);
		onRemindersChanged(context);
	}

	/**
	 * 添加别人的提醒：保存为当前用户的提醒，并告诉服务器，服务器返回的 remind_id 写回本地
	 */
	public static void addOthersReminder(final Reminder reminder, final Context context) {
		reminder.setHaveAdded(true);
		DbManager.addReminder(reminder);
		if (TextUtils.isEmpty(SPHelper.getToken())) {
			onRemindersChanged(context);
			return;
		}
		Vector<String> params = new Vector<String>();
		params.add(String.valueOf(reminder.getId()));
		params.add(reminder.getInfoId());
		params.add(String.valueOf(reminder.getAdvance()));
		params.add(DateFormat.format("yyyy-MM-dd kk:mm:ss", reminder.getNotifyTimeInMillis()).toString());
		DataAction.insertRemind(context, new DataTask.DataHandlerCallback() {
			@Override
			public void onInit() {
			}

			@Override
			public void onError(String msg) {
				onRemindersChanged(context);
			}

			@Override
			public void onCompleted(ResponseCommonBean response) {
				reminder.setRemindId(((ResponseInsertRemind) response).getRemindId());
				DbManager.addReminder(reminder, false);
				onRemindersChanged(context);
			}
		}, params);
	}

	/**
	 * 取消提醒：自己的提醒删除，别人的提醒标记为已删除，下次同步时告诉服务器
	 */
	public static void cancelReminder(Reminder reminder, Context context) {
		if (reminder.getRelationType() == Reminder.RELATION_TYPE_ADDED_OTHERS) {
			DbManager.signIsDeletedReminder(reminder);
		} else {
			DbManager.deleteOwnReminder(reminder);
		}
		reminder.setHaveAdded(false);
		reminder.setUserId(-2);
		onRemindersChanged(context);
	}

	/**
	 * 添加每年重复的生日提醒，在生日当天 10:00 提醒
	 */
	public static void addBirthdayReminder(String title, BGCalendar birthday, Context context) {
		Reminder reminder = new Reminder();
		RemindType2 birthdayType = new RemindType2();
		reminder.setTitle(title);
		reminder.setFirstType(birthdayType.getSuperId());
		reminder.setSecondType(birthdayType.getServerId());
		reminder.setRecurrence(1);
		reminder.setOwnerId(SPHelper.getUserId());
		BGCalendar date = reminder.getBGCalendar();
		if (birthday != null) {
			date.setTimeInMillis(birthday.getTimeInMillis());
			date.setCalendarType(birthday.getCalendarType());
		}
		date.set(Calendar.HOUR_OF_DAY, 10);
		date.set(Calendar.MINUTE, 0);
		date.clearSeconds();
		reminder.resetRepeatReminderTime();
		addReminder(reminder, context);
	}

	private static void onRemindersChanged(Context context) {
		context.startService(new Intent(context, AlarmService.class));
		if (!TextUtils.isEmpty(SPHelper.getToken())) {
			context.startService(new Intent(context, BGSyncService.class));
		}
	}
}
