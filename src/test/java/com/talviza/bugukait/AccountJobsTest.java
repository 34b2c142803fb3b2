/*
 * Robolectric tests that drive the account and social screens against the StubServerRule server:
 * login, friends and fans lists, profile editing with a lunar birthday, logout, user home pages,
 * following and friend search. Screens are built with Robolectric, clicked through their views,
 * and settled with Screens.settle before asserting. Results of started activities are fed back by
 * hand with receiveResult. Server state is checked directly through DataAction calls, and an
 * Answer collects each reply. Several tests first log in with ReminderJobsTest.login and later
 * call goOffline to check failure handling.
 */
package com.talviza.bugukait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talviza.bugukait.StubServerRule.Answer;
import com.talviza.bugukait.customview.BladeView;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.response.ResponseFriendsListBean;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.util.SPHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * As a JUnit rule on an instance field, each test method gets its own stub server.
	 */
	@Rule
	public StubServerRule server = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Logs in as account tom with the given password; the first test shows the server accepting
	 * 123456 and rejecting 654321.
	 */
	private static void logIn(LoginActivity login, String password) throws Exception {
		((EditText) login.findViewById(R.id.et_account)).setText("tom");
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		Screens.settle(login);
	}

	/** Answers the login screen that the activity opened, as a user who logs in would. */
	private static void loginFor(android.app.Activity activity) throws Exception {
		// The activity must already have started LoginActivity. Its intent is reused so
		// receiveResult matches the request, and the login's own result code is passed back.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
		logIn(login, "123456");
		shadowOf(activity).receiveResult(open, shadowOf(login).getResultCode(), null);
		Screens.settle(activity);
	}

	/**
	 * Reads whom userId follows straight from the server, bypassing the UI; the three trailing
	 * arguments are fixed.
	 */
	private List<String> following(int userId) throws Exception {
		Answer answer = new Answer();
		DataAction.getFriendsList(context, answer, new Vector<String>(Arrays.asList(String.valueOf(userId), "0", "1", "1")));
		ResponseFriendsListBean list = answer.get();
		return Screens.nicknames(list);
	}

	@Test
	public void friendsSectionAsksForLoginAndOpensHighlightedAfterIt() throws Exception {
		ActivityController<NavigationMainActivity> controller = Robolectric.buildActivity(NavigationMainActivity.class).setup();
		NavigationMainActivity main = controller.get();
		Screens.settle(main);
		// Without a session, the drawer item starts LoginActivity instead of switching sections.
		main.findViewById(R.id.drawer_item_friends_reminder).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
		logIn(login, "654321");
		// A wrong password shows the 密码错误 toast and leaves the login screen open for another try.
		assertTrue(Screens.shownToasts(context).contains("密码错误"));
		assertFalse(login.isFinishing());
		logIn(login, "123456");
		assertTrue(login.isFinishing());
		// A good login finishes with result code 773, which the next step hands back to main.
		assertEquals(773, shadowOf(login).getResultCode());

		// The result is delivered between pause and resume, the order in which Android calls
		// onActivityResult, so main reacts as it would on return.
		controller.pause();
		shadowOf(main).receiveResult(open, 773, null);
		controller.resume();
		Screens.settle(main);
		assertEquals(main.getString(R.string.drawer_friends_reminder), main.getActionBar().getTitle());
		TextView item = (TextView) main.findViewById(R.id.drawer_item_friends_reminder);
		// The friends item is now coloured orange as the chosen section, and the drawer header
		// shows the logged-in nickname.
		assertEquals(main.getResources().getColor(R.color.orange), item.getCurrentTextColor());
		assertTrue(Screens.texts(main.findViewById(R.id.listview)).contains("莉莉的生日派对"));
		assertEquals("汤姆", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
	}

	@Test
	public void myFriendsFromTheMainMenuAsksForLoginThenListsFriends() throws Exception {
		NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
		// The menu opens FriendsActivity directly; that screen then asks for login itself, which
		// loginFor answers.
		shadowOf(main).clickMenuItem(R.id.action_friends);
		Intent open = shadowOf(main).getNextStartedActivity();
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, open).setup().get();
		loginFor(friends);
		ListView list = (ListView) friends.findViewById(R.id.friends_display);
		List<String> rows = Screens.texts(list);
		// The first row is the find-friends entry and opens FindFriendsActivity. A click on the
		// second row starts an activity carrying userId 1.
		assertTrue(rows.contains("＋ 查找好友"));
		assertTrue(rows.contains("莉莉"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(FindFriendsActivity.class.getName(), shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1, shadowOf(friends).getNextStartedActivity().getIntExtra("userId", 0));

		// the fragment copy of the screen lists the same friends in any host
		android.support.v4.app.FragmentActivity host = Robolectric
				.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new com.talviza.bugukait.fragment.FriendsFragment()).commit();
		Screens.settle(host);
		assertTrue(Screens.texts(host.findViewById(R.id.friends_display)).contains("莉莉"));

		// without the server the screen stops spinning
		server.goOffline();
		// Built after goOffline, this screen's request fails, and its progress bar must still end
		// GONE.
		FriendsActivity offline = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		Screens.settle(offline);
		assertEquals(View.GONE, offline.findViewById(R.id.progressbar).getVisibility());
	}

	@Test
	public void profileSavesALunarBirthdayThatComesBackTheSame() throws Exception {
		// Logs in through ReminderJobsTest.login so the profile loads the saved account.
		ReminderJobsTest.login(context);
		PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		Screens.settle(profile);
		assertEquals("汤姆", ((EditText) profile.findViewById(R.id.et_nick_name)).getText().toString());
		((EditText) profile.findViewById(R.id.et_nick_name)).setText("汤姆猫");
		((RadioButton) profile.findViewById(R.id.rb_female)).setChecked(true);
		// With storage mounted, the avatar click starts a pick intent whose output extra names the
		// file the crop is written to.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		profile.findViewById(R.id.ll_set_avatar).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivity();
		android.net.Uri cropped = pick.getParcelableExtra("output");
		// Writes a 50 by 50 JPEG to that path as the cropped avatar, then returns RESULT_OK so the
		// profile takes it up.
		java.io.FileOutputStream out = new java.io.FileOutputStream(cropped.getPath());
		android.graphics.Bitmap.createBitmap(50, 50, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(profile).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent());

		profile.findViewById(R.id.rl_set_birthday).performClick();
		Screens.settle(profile);
		// The birthday dialog is found by its fragment tag timePicker. Its picker's first child is
		// a DatePicker and its second a toggle, clicked before dismissing so the text ends in
		// 腊月十五.
		DialogFragment picker = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("timePicker");
		net.simonvt.numberpicker.DatePicker datePicker = (net.simonvt.numberpicker.DatePicker) picker.getDialog()
				.findViewById(R.id.datePicker);
		// 1991-01-30 is the 15th of the 12th lunar month of 1990, its 13th month after a leap month
		((android.widget.DatePicker) datePicker.getChildAt(0)).updateDate(1991, 0, 30);
		((ToggleButton) datePicker.getChildAt(1)).performClick();
		picker.dismiss();
		Screens.settle(profile);
		String shown = ((TextView) profile.findViewById(R.id.tv_brithday)).getText().toString();
		// The assertion message is the shown text itself, so a failure prints what appeared.
		assertTrue(shown, shown.endsWith("腊月十五"));
		((ToggleButton) profile.findViewById(R.id.tb_privacy)).setChecked(true);
		profile.findViewById(R.id.btn_save_changes).performClick();
		Screens.settle(profile);

		// A second profile screen loads from the saved state, so nickname, gender, birthday,
		// avatar and privacy must all round-trip.
		PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		Screens.settle(again);
		assertEquals(shown, ((TextView) again.findViewById(R.id.tv_brithday)).getText().toString());
		assertEquals("汤姆猫", ((EditText) again.findViewById(R.id.et_nick_name)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.rb_female)).isChecked());
		// The saved avatar URL must name a numbered upload image on the stub server.
		assertTrue(SPHelper.getUserImgUrl().matches("http://127.0.0.1:\\d+/images/upload\\d+\\.jpg"));
		// with a birthday, its privacy switch shows, as it was saved
		assertEquals(View.VISIBLE, again.findViewById(R.id.tb_privacy).getVisibility());
		assertTrue(((ToggleButton) again.findViewById(R.id.tb_privacy)).isChecked());
	}

	@Test
	public void profileThatCannotLoadSaysWhyAndAnAvatarNeedsStorage() throws Exception {
		// A session token of expired makes the profile request fail with the re-login toast, and
		// the spinner must still stop.
		SPHelper.setLoginSuccess("1", "expired");
		PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		Screens.settle(profile);
		assertTrue(Screens.shownToasts(context).contains("登录已失效，请重新登录"));
		assertEquals(View.GONE, profile.findViewById(R.id.progressBar).getVisibility());

		// With storage unmounted, the avatar click starts no activity.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
		profile.findViewById(R.id.ll_set_avatar).performClick();
		assertEquals(null, shadowOf(profile).getNextStartedActivity());
	}

	@Test
	public void logoutClearsTheSessionAndTheDrawerAsksToLogIn() throws Exception {
		ReminderJobsTest.login(context);
		ActivityController<NavigationMainActivity> controller = Robolectric.buildActivity(NavigationMainActivity.class).setup();
		NavigationMainActivity main = controller.get();
		Screens.settle(main);
		// The profile is opened from main so its result can go back through the same intent.
		main.findViewById(R.id.rl_personal_info).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class, open).setup().get();
		Screens.settle(profile);
		profile.findViewById(R.id.btn_logout).performClick();
		assertTrue(profile.isFinishing());
		// Logout clears the stored token to an empty string and finishes.
		assertEquals("", SPHelper.getToken());

		controller.pause();
		// Whatever result code logout set is passed back, after which the drawer header falls back
		// to the press-to-login text.
		shadowOf(main).receiveResult(open, shadowOf(profile).getResultCode(), null);
		controller.resume();
		assertEquals(main.getString(R.string.menu_press_to_login),
				((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
	}

	/**
	 * Opens UserHomeActivity for the given userId and settles it before returning.
	 */
	private UserHomeActivity home(int userId) throws Exception {
		Intent intent = new Intent(context, UserHomeActivity.class).putExtra("userId", userId);
		UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
		Screens.settle(home);
		return home;
	}

	@Test
	public void userHomeShowsTheirActivitiesAndAddsTheirBirthday() throws Exception {
		ReminderJobsTest.login(context);
		UserHomeActivity home = home(2);
		List<String> shown = Screens.texts(home.findViewById(R.id.content));
		assertTrue(shown.containsAll(Arrays.asList("莉莉", "5月20日", "莉莉的生日派对")));

		// Adding their birthday stores a local reminder. It is first in the list, due 05-20 at
		// 10:00, and first among dirty reminders, with recurrence 1.
		home.findViewById(R.id.tv_add_remainder).performClick();
		Reminder birthday = DbManager.getReminderList().get(0);
		assertEquals("莉莉的生日", birthday.getTitle());
		assertEquals("05-20 10:00", birthday.getEventTimeInFormat("MM-dd kk:mm"));
		assertEquals(1, DbManager.getDirtyReminder().get(0).getRecurrence());
	}

	@Test
	public void followAndUnfollowFromTheirHomePage() throws Exception {
		ReminderJobsTest.login(context);
		UserHomeActivity home = home(3);
		TextView follow = (TextView) home.findViewById(R.id.tv_follow);
		// The label flips between + 关注 and - 关注, and each change is checked against the server's
		// follow list for user 1.
		assertEquals("+ 关注", follow.getText().toString());
		follow.performClick();
		Screens.settle(home);
		assertTrue(following(1).contains("迈克"));
		assertEquals("- 关注", follow.getText().toString());
		follow.performClick();
		Screens.settle(home);
		assertFalse(following(1).contains("迈克"));
	}

	@Test
	public void userHomeSaysWhyItFailedAndUndoesAFollowThatFailed() throws Exception {
		ReminderJobsTest.login(context);
		// An unknown user id shows 用户不存在 and stops the spinner.
		UserHomeActivity nobody = home(999);
		assertTrue(Screens.shownToasts(context).contains("用户不存在"));
		assertEquals(View.GONE, nobody.findViewById(R.id.progressBar).getVisibility());

		UserHomeActivity home = home(3);
		// Going offline after the page loads makes the follow request fail, so the label must
		// return to + 关注.
		server.goOffline();
		TextView follow = (TextView) home.findViewById(R.id.tv_follow);
		follow.performClick();
		Screens.settle(home);
		assertEquals("+ 关注", follow.getText().toString());
	}

	@Test
	public void fansListJumpsByLetterAndOpensAUser() throws Exception {
		ReminderJobsTest.login(context);
		Intent intent = new Intent(context, FansListActivity.class).putExtra("user_id", 5).putExtra("type", 1);
		FansListActivity fans = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
		Screens.settle(fans);
		ListView list = (ListView) fans.findViewById(R.id.friends_display);
		// each group's first row shows its letter above it
		assertEquals(Arrays.asList("A", "安娜", "G", "访客06", "访客07"), Screens.texts(list).subList(0, 5));
		// 迈克 is not among the shown rows until the letter bar jumps there.
		assertFalse(Screens.texts(list).contains("迈克"));

		// the letter bar shows A to Z and #; a touch on M jumps to the M group
		BladeView letters = (BladeView) fans.findViewById(R.id.friends_myletterlistview);
		// The bar is split into 27 equal slots, A to Z then #. M is slot 12, and 0.5 aims at its
		// centre: a height of 540 gives y 250.
		float y = letters.getHeight() * ('M' - 'A' + 0.5f) / 27f;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		Screens.settle(fans);
		assertTrue(Screens.texts(list).contains("迈克"));
		// 迈克 is the last adapter row. getChildAt counts from the first visible row, hence the
		// subtraction.
		int mike = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getChildAt(mike - list.getFirstVisiblePosition()), mike, mike);
		assertEquals(3, shadowOf(fans).getNextStartedActivity().getIntExtra("userId", 0));

		// without the server the list opens empty instead of spinning on
		server.goOffline();
		// The same intent offline must end with the spinner hidden and the empty text 暂无 shown.
		FansListActivity offline = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
		Screens.settle(offline);
		assertEquals(View.GONE, offline.findViewById(R.id.progressbar).getVisibility());
		assertTrue(Screens.texts(offline.getWindow().getDecorView()).contains("暂无"));
	}

	@Test
	public void aSearchSubmittedWhileRecommendationsLoadShowsOnlyItsResults() throws Exception {
		ReminderJobsTest.login(context);
		FindFriendsActivity find;
		// Starting the screen and submitting the query both happen while this thread holds the
		// monitor of server.answers(). Afterwards the list must hold only the search's single row,
		// with no recommendations mixed in.
		synchronized (server.answers()) {
			find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
			((SearchView) shadowOf(find).getOptionsMenu().getItem(0).getActionView()).setQuery("mike", true);
		}
		Screens.settle(find);
		ListView list = (ListView) find.findViewById(R.id.lv_recommend_friends);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(Arrays.asList("迈克", "关注"), Screens.texts(list));
	}

	@Test
	public void findFriendsPagesSearchesAndFollows() throws Exception {
		ReminderJobsTest.login(context);
		FindFriendsActivity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
		Screens.settle(find);
		ListView list = (ListView) find.findViewById(R.id.lv_recommend_friends);
		// The first load gives 21 rows; selecting row 19 near the end brings in more, growing the
		// adapter to 25.
		assertEquals(21, list.getAdapter().getCount());
		list.setSelection(19);
		Screens.settle(find);
		assertEquals(25, list.getAdapter().getCount());

		Menu menu = shadowOf(find).getOptionsMenu();
		((SearchView) menu.getItem(0).getActionView()).setQuery("mike", true);
		Screens.settle(find);
		assertEquals(1, list.getAdapter().getCount());
		Button follow = (Button) list.getChildAt(0).findViewById(R.id.btn_follow);
		follow.performClick();
		Screens.settle(find);
		// Following from the search row disables its button, and the server confirms that user 1
		// now follows 迈克.
		assertFalse(follow.isEnabled());
		assertTrue(following(1).contains("迈克"));
	}
}
