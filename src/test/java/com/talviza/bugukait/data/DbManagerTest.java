/*
 * Checks DbManager against Robolectric's SQLite in two cases. A reminder parsed from server JSON
 * is saved, listed, found by id and by info_id, and marked dirty. An old-schema database whose
 * migration fails on one start is migrated on a later start, once the missing table exists.
 */
package com.talviza.bugukait.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talviza.bugukait.Config;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.entity.Reminder;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

	@Test
	public void reminderFromServerJsonIsSavedAndListed() throws Exception {
		Reminder reminder = new Reminder(new JSONObject("{\"info_id\":\"17\",\"remind_id\":\"40\","
				+ "\"info_title\":\"妈妈生日\",\"info_time\":\"2099-05-01 10:30:00\",\"relative_time\":3,"
				+ "\"info_address\":\"家\",\"first_tpye\":2,\"info_repeat\":1,\"owner_user_id\":5}"));
		// The list must afterwards hold only this reminder, so the test needs an empty database at
		// its start.
		DbManager.addReminder(reminder);

		ArrayList<Reminder> list = DbManager.getReminderList();
		assertEquals(1, list.size());
		Reminder saved = DbManager.getReminderByID(list.get(0).getId());
		assertEquals("妈妈生日", saved.getTitle());
		assertEquals("2099-05-01 10:30", saved.getEventTimeInFormat("yyyy-MM-dd kk:mm"));
		assertEquals(1440, saved.getMinutes());
		assertEquals("家", saved.getEventLocation());
		// getDirtyReminder is the list DataActionTest uploads, so a newly added reminder must be
		// in it.
		assertEquals(1, DbManager.getDirtyReminder().size());
		assertEquals("妈妈生日", DbManager.findReminderByInfoId("17").getTitle());
	}

	@Test
	public void anOldDatabaseWhoseMigrationFailsKeepsItsRemindersForTheNextStart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		java.io.File file = new java.io.File(context.getFilesDir(), Config.DBName);
		// Removes any file an earlier initDB left, so only the tables made below exist; the test
		// assumes DbManager opens Config.DBName in the files directory.
		file.delete();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE user_remind (issystem INTEGER, solar_date TEXT, cal_type INTEGER, remind1 INTEGER,"
				+ " remind2 INTEGER, contact_name TEXT, title TEXT, isremind INTEGER)");
		old.execSQL("CREATE TABLE remind_type2 (_id INTEGER, server_id INTEGER)");
		old.execSQL("INSERT INTO remind_type2 VALUES (1, 3)");
		old.execSQL("INSERT INTO user_remind VALUES (1, '20300308', 0, 5, 1, '', '结婚纪念日', 1)");
		old.close();
		// its activity table is missing: this start's migration fails, and the app still runs
		DbManager.initDB(context);
		// initDB must not throw on the failed migration, and it leaves no reminder listed.
		assertTrue(DbManager.getReminderList().isEmpty());

		old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE activitySyncRemind (user_id INTEGER, activity_id INTEGER, creator_userid INTEGER,"
				+ " creator_imgurl TEXT, creator_name TEXT, start_time TEXT, title TEXT, description TEXT, address TEXT,"
				+ " ispublic INTEGER, isremind INTEGER, istime INTEGER)");
		old.close();
		// The old tables are still in the file on this second start, so the reminder survived the
		// failed one.
		DbManager.initDB(context);
		assertEquals("结婚纪念日", DbManager.getDirtyReminder().get(0).getTitle());
		// The old row has only a yyyyMMdd solar_date, so the migrated reminder is pinned to 10:00
		// on that day.
		assertEquals("2030-03-08 10:00", DbManager.getDirtyReminder().get(0).getEventTimeInFormat("yyyy-MM-dd kk:mm"));
	}
}
