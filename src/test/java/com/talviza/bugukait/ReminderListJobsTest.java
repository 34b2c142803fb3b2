/*
 * Robolectric tests of adding and cancelling reminders from the 淘宝上新 list and from its detail
 * screen. Rows are reached by adapter position through row, and the add popup is answered by
 * calling its shadow's menu listener. Confirmations press the positive button of the latest
 * AlertDialog. Results are checked both in DbManager and by asking the server again through
 * getTopicInfo. Most tests log in first through ReminderJobsTest.login.
 */
package com.talviza.bugukait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talviza.bugukait.StubServerRule.Answer;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.response.ResponseCommonActivityList;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.service.BGSyncService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ReminderListJobsTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Maps an adapter position to a visible child by subtracting the first visible position; a
	 * position scrolled out of view gives null.
	 */
	private static View row(NavigationMainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.listview);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Clicks the row's tv_added_num to open the advance popup, then calls the popup's listener
	 * directly with the chosen item.
	 */
	private static void addFromRow(NavigationMainActivity main, int position, int advanceItem) throws Exception {
		row(main, position).findViewById(R.id.tv_added_num).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(advanceItem));
		Screens.settle(main);
	}

	/**
	 * Presses the positive button of the last dialog shown, then settles the looper so the work
	 * the click posts gets done.
	 */
	private static void confirm(android.app.Activity activity) throws Exception {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(activity);
	}

	/**
	 * Titles of the stored reminders, in DbManager's list order.
	 */
	private static ArrayList<String> myTitles() {
		ArrayList<String> titles = new ArrayList<String>();
		for (Reminder reminder : DbManager.getReminderList()) {
			titles.add(reminder.getTitle());
		}
		return titles;
	}

	/** What the server now says of the 淘宝上新 activities. */
	private ArrayList<Reminder> serverTaobaoList() throws Exception {
		// Asks for topic 4 with the arguments 1 and 20 and blocks on the answer, so the counts
		// come from the server and not from the screen.
		Answer answer = new Answer();
		DataAction.getTopicInfo(context, answer, new Vector<String>(Arrays.asList("4", "1", "20")));
		return answer.<ResponseCommonActivityList>get().getReminderList();
	}

	@Test
	public void addingFromAListRowKeepsTheAdvanceAndTellsTheServer() throws Exception {
		ReminderJobsTest.login(context);
		NavigationMainActivity main = Screens.openSection(R.id.drawer_taobao);
		String title = ((TextView) row(main, 0).findViewById(R.id.tv_activity_title)).getText().toString();
		// an_hour stores a 60-minute advance, and the server's added count for the first item
		// rises to 1.
		addFromRow(main, 0, R.id.an_hour);

		Reminder added = DbManager.getReminderList().get(0);
		assertEquals(title, added.getTitle());
		assertEquals(60, added.getMinutes());
		assertEquals(1, serverTaobaoList().get(0).getAddedCount());
	}

	@Test
	public void cancellingFromARowCancelsThatRowAndTheServerLearnsOnSync() throws Exception {
		ReminderJobsTest.login(context);
		NavigationMainActivity main = Screens.openSection(R.id.drawer_taobao);
		// Two rows are added, one with no advance and one with 30 minutes. Clicking the second
		// row's marker again asks for confirmation and cancels only that row.
		addFromRow(main, 0, R.id.no);
		addFromRow(main, 1, R.id.thirty_mins);
		String second = ((TextView) row(main, 1).findViewById(R.id.tv_activity_title)).getText().toString();

		row(main, 1).findViewById(R.id.tv_added_num).performClick();
		Screens.settle(main);
		confirm(main);
		assertEquals(1, myTitles().size());
		assertFalse(myTitles().contains(second));

		// The server learns of the cancel only through the sync: the second item's count goes back
		// to 0 while the first stays at 1.
		Robolectric.buildService(BGSyncService.class).create().startCommand(0, 1);
		Screens.settle(main);
		assertEquals(0, serverTaobaoList().get(1).getAddedCount());
		assertEquals(1, serverTaobaoList().get(0).getAddedCount());
	}

	@Test
	public void detailSwipesSharesAndOffersAddingByRelation() throws Exception {
		NavigationMainActivity main = Screens.openSection(R.id.drawer_taobao);
		((ListView) main.findViewById(R.id.listview)).performItemClick(row(main, 0), 0, 0);
		// Logged out, the detail offers 加提醒 and page 1 shows the next item. Share wraps an
		// ACTION_SEND whose text starts with the poster label and title, and the source link opens
		// the web screen with wab_url.
		Intent open = shadowOf(main).getNextStartedActivity();
		ReminderDetailActivity detail = Robolectric.buildActivity(ReminderDetailActivity.class, open).setup().get();
		TextView bottom = (TextView) detail.findViewById(R.id.btn_add_reminder);
		assertEquals("加提醒", bottom.getText().toString());

		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_reminder_detail);
		pager.setCurrentItem(1);
		Screens.settle(detail);
		assertTrue(Screens.texts(pager).contains("淘宝上新 定制马克杯"));

		detail.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("特卖小编的活动：淘宝上新 定制马克杯"));

		shadowOf(detail).clickMenuItem(R.id.menu_source_link);
		Intent source = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), source.getComponent().getClassName());
		assertTrue(source.getStringExtra("wab_url").endsWith("/images/card.png"));

		// logged out, adding asks for a login first
		bottom.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// The owner's block opens UserHomeActivity for user 5, the same owner as the list row's
		// avatar.
		detail.findViewById(R.id.ll_user_info_container).performClick();
		Intent owner = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserHomeActivity.class.getName(), owner.getComponent().getClassName());
		assertEquals(5, owner.getIntExtra("userId", 0));

		// The back button finishes the detail.
		detail.findViewById(R.id.btn_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void addingAndCancellingFromTheDetail() throws Exception {
		ReminderJobsTest.login(context);
		NavigationMainActivity main = Screens.openSection(R.id.drawer_taobao);
		((ListView) main.findViewById(R.id.listview)).performItemClick(row(main, 1), 1, 1);
		ReminderDetailActivity detail = Robolectric
				.buildActivity(ReminderDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TextView bottom = (TextView) detail.findViewById(R.id.btn_add_reminder);
		// Logged in, the bottom button opens the advance popup. Choosing two_hours stores 120
		// minutes and turns the button into 取消提醒.
		bottom.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.two_hours));
		Screens.settle(detail);
		assertEquals("取消提醒", bottom.getText().toString());
		assertEquals(120, DbManager.getReminderList().get(0).getMinutes());

		// A second click asks for confirmation, and confirming deletes the reminder and closes the
		// detail.
		bottom.performClick();
		Screens.settle(detail);
		confirm(detail);
		assertTrue(myTitles().isEmpty());
		assertTrue(detail.isFinishing());
	}
}
