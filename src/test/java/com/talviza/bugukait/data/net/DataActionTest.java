/*
 * Drives DataAction calls end to end against the StubServer that StubServerRule starts for each
 * test, with one Answer per reply. The tests cover login and the session SPHelper stores, a
 * reminder's upload, local delete and download, following a user, topic paging and keyword search.
 * What each reply holds comes from stubs/server/data.json, and calls that need a session log in
 * first.
 */
package com.talviza.bugukait.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talviza.bugukait.StubServerRule;
import com.talviza.bugukait.StubServerRule.Answer;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.data.net.response.ResponseCommonActivityList;
import com.talviza.bugukait.data.net.response.ResponseFriendsListBean;
import com.talviza.bugukait.data.net.response.ResponseSyncReminderDown;
import com.talviza.bugukait.data.net.response.ResponseSyncReminderUp;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.util.SPHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataActionTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * DataAction takes its arguments as a Vector of strings by position; this builds one from the
	 * values in the order given.
	 */
	private static Vector<String> v(String... values) {
		return new Vector<String>(Arrays.asList(values));
	}

	private void login(String user, String password) throws Exception {
		Answer answer = new Answer();
		DataAction.userLogin(context, answer, v(user, password));
		// get throws AssertionError on an error reply, so a failed login fails the test here
		// rather than later.
		answer.get();
	}

	@Test
	public void loginStoresTheSessionAndAWrongPasswordGetsTheServersMessage() throws Exception {
		Answer wrong = new Answer();
		DataAction.userLogin(context, wrong, v("tom", "000000"));
		assertEquals("密码错误", wrong.error());
		// A failed login must leave no token stored.
		assertEquals("", SPHelper.getToken());

		login("tom", "123456");
		assertEquals(1, SPHelper.getUserId());
		assertFalse(SPHelper.getToken().isEmpty());
		assertEquals("汤姆", SPHelper.getNickName());
	}

	@Test
	public void syncUploadsThenDownloadsIntoACleanDatabase() throws Exception {
		login("tom", "123456");
		Reminder reminder = new Reminder();
		reminder.setTitle("结婚纪念日");
		java.util.Calendar when = java.util.Calendar.getInstance();
		// Calendar months count from 0, so 5 is the sixth month; the seconds and milliseconds stay
		// those of the current time.
		when.set(2031, 5, 1, 9, 0);
		reminder.getBGCalendar().setTimeInMillis(when.getTimeInMillis());
		reminder.setFirstType(6);
		DbManager.addReminder(reminder);

		Answer up = new Answer();
		DataAction.indexsyncRemindUp(context, up, DbManager.getDirtyReminder());
		ArrayList<Reminder> uploaded = up.<ResponseSyncReminderUp>get().getReminderList();
		// The upload reply echoes each reminder's local id and adds the info id the server gave
		// it.
		assertEquals(reminder.getId(), uploaded.get(0).getId());
		assertFalse(uploaded.get(0).getInfoId().isEmpty());

		// Deleting locally and then downloading shows that the server kept the uploaded reminder
		// for this user.
		DbManager.deleteReminderById(reminder.getId());
		Answer down = new Answer();
		DataAction.indexsyncRemindDown(context, down);
		ResponseSyncReminderDown response = down.get();
		// The download reply alone changes nothing; it is applied to the database here, before
		// listing.
		DbManager.insertUpdateOrDeleteRemindersAfterSyncDown(response.getReminderList());
		ArrayList<Reminder> list = DbManager.getReminderList();
		assertEquals(1, list.size());
		assertEquals("结婚纪念日", list.get(0).getTitle());
	}

	@Test
	public void followShowsInTheFriendsList() throws Exception {
		login("tom", "123456");
		Answer follow = new Answer();
		DataAction.doAttentionUser(context, follow, v("3", "2"), false);
		follow.get();

		Answer following = new Answer();
		// The reply groups users under index labels; after the follow there are two labels, with
		// the followed user under M.
		DataAction.getFriendsList(context, following, v("1", "0", "1", "1"));
		ResponseFriendsListBean list = following.get();
		assertEquals(Arrays.asList("L", "M"), list.getIndexList());
		assertEquals("迈克", list.getUserMap().get("M").get(0).getNickname());
	}

	@Test
	public void topicPagesFollowOneAnother() throws Exception {
		Answer first = new Answer();
		DataAction.getTopicInfo(context, first, v("7", "1", "3"));
		ResponseCommonActivityList page1 = first.get();
		// With 4 items read as pages of 3, page 1 holds 3 and page 2 the remaining 1, so there are
		// 2 pages.
		assertEquals(4, page1.getTotalNum());
		assertEquals(2, page1.getTotalPageNum());
		assertEquals(3, page1.getReminderList().size());

		Answer second = new Answer();
		DataAction.getTopicInfo(context, second, v("7", "2", "3"));
		ResponseCommonActivityList page2 = second.get();
		assertEquals(1, page2.getReminderList().size());
		assertFalse(page1.getReminderList().get(0).getInfoId().equals(page2.getReminderList().get(0).getInfoId()));
	}

	@Test
	public void searchFindsActivitiesByKeyword() throws Exception {
		Answer answer = new Answer();
		DataAction.qwSearch(context, answer, "生日", 1, 20);
		ArrayList<Reminder> found = answer.<ResponseCommonActivityList>get().getReminderList();
		// Each of the 2 matches must hold the keyword in its title or its description.
		assertEquals(2, found.size());
		for (Reminder reminder : found) {
			assertTrue(reminder.getTitle().contains("生日") || reminder.getDescription().contains("生日"));
		}
	}
}
