package com.talviza.bugukait.data;

import static org.junit.Assert.assertEquals;


import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.entity.Reminder;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

	@Test
	public void reminderFromServerJsonIsSavedAndListed() throws Exception {
		Reminder reminder = new Reminder(new JSONObject("{\"info_id\":\"17\",\"remind_id\":\"40\","
				+ "\"info_title\":\"妈妈生日\",\"info_time\":\"2099-05-01 10:30:00\",\"relative_time\":3,"
				+ "\"info_address\":\"家\",\"first_tpye\":2,\"info_repeat\":1,\"owner_user_id\":5}"));
		DbManager.addReminder(reminder);

		ArrayList<Reminder> list = DbManager.getReminderList();
		assertEquals(1, list.size());
		Reminder saved = DbManager.getReminderByID(list.get(0).getId());
		assertEquals("妈妈生日", saved.getTitle());
		assertEquals("2099-05-01 10:30", saved.getEventTimeInFormat("yyyy-MM-dd kk:mm"));
		assertEquals(1440, saved.getMinutes());
		assertEquals("家", saved.getEventLocation());
		assertEquals(1, DbManager.getDirtyReminder().size());
	}
}
