package com.talviza.bugukait.data.db;

import android.provider.BaseColumns;

/**
 * all_reminder 表的列名
 */
public class ReminderContract {

	public interface AllReminderColumns extends BaseColumns {
		String USER_ID = "user_id";
		String REMIND_ID = "remind_id";
		String INFO_ID = "info_id";
		String ACTIVITY_ID = "activity_id";
		String OWNER = "owner";
		String OWNER_IMAGE_URL = "owner_image_url";
		String OWNER_NAME = "owner_name";
		String OWNER_AREA = "owner_area";
		String OWNER_IP = "owner_ip";
		String OWNER_JW = "owner_jw";
		String DTSTART = "dtstart";
		String IS_CHINESE_CALENDAR = "is_chinese_calendar";
		String MINUTES = "minutes";
		String RECURRENCE = "recurrence";
		String FIRST_TYPE = "first_type";
		String SECOND_TYPE = "second_type";
		String TITLE = "title";
		String DESCRIPTION = "description";
		String EVENT_LOCATION = "event_location";
		String ACCESS_LEVEL = "access_level";
		String THUMB_IMAGE_URL = "thumb_image_url";
		String IMAGE_URL = "image_url";
		String HTML5_URL = "html5_url";
		String SOURCE_URL = "source_url";
		String VOICE_URL = "voice_url";
		String IS_DIRTY = "is_dirty";
		String IS_DELETED = "is_deleted";
		String IS_DELETED_BY_CREATOR = "is_deleted_by_creator";
		String NOTIFICATION_STATUS = "notification_status";
	}
}
