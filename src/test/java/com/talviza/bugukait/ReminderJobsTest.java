/*
 * Robolectric tests of the user's own reminders: creating and refusing them in the editor, lunar
 * birthdays, sync, due-alarm notifications, history, searching My reminders, photo reminders and
 * editing from the detail screen. Reminders are stored and read back through DbManager, whose
 * contents a test sees across all its screens. The editor's date is set with pickDay, which opens
 * the picker dialog, writes its inner DatePicker and dismisses it. login and startedSync let a
 * test log in through DataAction and pick the BGSyncService start out of all started services.
 * MediaStoreOfTheDevice is registered under the media store authority so the camera flow gets a
 * file URI here.
 */
package com.talviza.bugukait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.talviza.bugukait.StubServerRule.Answer;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.remind.AlarmService;
import com.talviza.bugukait.service.BGSyncService;
import com.talviza.gift91.cal.BGCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Logs in through DataAction with the test account and blocks on Answer.get() until the server
	 * replies, so the caller is logged in when this returns. It is package-level so the other test
	 * classes can reuse it.
	 */
	static void login(Context context) throws Exception {
		Answer answer = new Answer();
		DataAction.userLogin(context, answer, new Vector<String>(Arrays.asList("tom", "123456")));
		answer.get();
	}

	/**
	 * Opens EditReminderActivity with first_type set. The tests use 6, as the My reminders button
	 * does, 2 in the birthday case, 5 in the refusal cases and 8 in the photo case.
	 */
	private EditReminderActivity editor(int firstType) {
		Intent intent = new Intent(context, EditReminderActivity.class).putExtra("first_type", firstType);
		return Robolectric.buildActivity(EditReminderActivity.class, intent).setup().get();
	}

	/** Opens the time picker from the time label and picks that solar day (lunar when asked). */
	private void pickDay(FragmentActivity activity, int year, int month, int day, boolean lunar) throws Exception {
		activity.findViewById(R.id.tv_set_time).performClick();
		Screens.settle(activity);
		// The dialog is looked up by the tag timePicker, so tv_set_time must show it under that
		// tag. The settle before the lookup lets the fragment transaction run.
		DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timePicker");
		// Child 0 is the platform DatePicker, whose month is zero-based (0 is January). Child 1 is
		// the lunar toggle.
		net.simonvt.numberpicker.DatePicker datePicker = (net.simonvt.numberpicker.DatePicker) picker.getDialog()
				.findViewById(R.id.datePicker);
		((android.widget.DatePicker) datePicker.getChildAt(0)).updateDate(year, month, day);
		// The toggle is clicked only when lunar is asked for, since each click flips it.
		if (lunar) {
			((ToggleButton) datePicker.getChildAt(1)).performClick();
		}
		// The day must already be in the DatePicker before dismiss, because nothing else confirms
		// the choice.
		picker.dismiss();
		Screens.settle(activity);
	}

	/**
	 * Finds the first reminder in the list whose title matches exactly, then reloads it by id with
	 * getReminderByID. Returns null when no title matches.
	 */
	private static Reminder find(String title) {
		for (Reminder reminder : DbManager.getReminderList()) {
			if (title.equals(reminder.getTitle())) {
				return DbManager.getReminderByID(reminder.getId());
			}
		}
		return null;
	}

	@Test
	public void newReminderFromMyRemindersKeepsTitleTimeAddressAndRemark() throws Exception {
		NavigationMainActivity main = Screens.openSection(R.id.drawer_item_mine);
		main.findViewById(R.id.new_list_button).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// The My reminders new button asks for first_type 6.
		assertEquals(6, started.getIntExtra("first_type", 0));

		EditReminderActivity editor = Robolectric.buildActivity(EditReminderActivity.class, started).setup().get();
		((EditText) editor.findViewById(R.id.et_title)).setText("看电影");
		((EditText) editor.findViewById(R.id.et_address)).setText("万达影城");
		((EditText) editor.findViewById(R.id.et_remark)).setText("带上眼镜");
		// Month 0 is January, so the saved date reads 2030-01-15, and a valid save finishes the
		// editor.
		pickDay(editor, 2030, 0, 15, false);
		shadowOf(editor).clickMenuItem(R.id.menu_save);
		assertTrue(editor.isFinishing());

		Reminder saved = find("看电影");
		assertEquals("万达影城", saved.getEventLocation());
		assertEquals("带上眼镜", saved.getDescription());
		assertEquals("2030-01-15", saved.getEventTimeInFormat("yyyy-MM-dd"));

		// the next new reminder suggests the address saved
		EditReminderActivity next = editor(6);
		Screens.settle(next);
		// Once the new editor has settled, the address autocomplete offers the saved address as
		// its first suggestion.
		assertEquals("万达影城", ((AutoCompleteTextView) next.findViewById(R.id.et_address)).getAdapter().getItem(0));
	}

	@Test
	public void emptyTitleAndPastTimeAreRefused() throws Exception {
		EditReminderActivity editor = editor(5);
		// With no title, the save is refused and the editor stays open.
		shadowOf(editor).clickMenuItem(R.id.menu_save);
		assertFalse(editor.isFinishing());

		((EditText) editor.findViewById(R.id.et_title)).setText("开会");
		// A day in 2001 is in the past, so the save is refused again: the time picker is shown
		// once more and nothing is stored.
		pickDay(editor, 2001, 0, 1, false);
		shadowOf(editor).clickMenuItem(R.id.menu_save);
		Screens.settle(editor);
		assertFalse(editor.isFinishing());
		assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("timePicker"));
		assertTrue(DbManager.getReminderList().isEmpty());
	}

	@Test
	public void thePickerMadeByItsFactoryOpens() throws Exception {
		EditReminderActivity editor = editor(5);
		// The dialog made by TimePickerDialog.newInstance() must show when added under any tag,
		// not only timePicker.
		com.talviza.bugukait.customview.TimePickerDialog.newInstance().show(editor.getSupportFragmentManager(), "picker");
		Screens.settle(editor);
		DialogFragment picker = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("picker");
		assertTrue(picker.getDialog().isShowing());
	}

	@Test
	public void birthdayReminderTakesALunarDateAndRepeatsYearly() throws Exception {
		EditReminderActivity editor = editor(2);
		((EditText) editor.findViewById(R.id.et_title)).setText("奶奶生日");
		// 2031-01-23 is the first day of the first lunar month of 2031
		pickDay(editor, 2031, 0, 23, true);
		shadowOf(editor).clickMenuItem(R.id.menu_save);

		Reminder saved = find("奶奶生日");
		// The lunar toggle makes a Chinese-calendar reminder whose date formats as 正月初一. The
		// birthday also gets recurrence 1 on the dirty copy that waits for sync.
		assertTrue(saved.isChineseCalendar());
		assertEquals("正月初一", saved.getBGCalendar().format(BGCalendar.FORMAT_DATE));
		assertEquals(1, DbManager.getDirtyReminder().get(0).getRecurrence());
	}

	@Test
	public void syncUploadsNewRemindersAndReportsOnTheBroadcast() throws Exception {
		login(context);
		NavigationMainActivity main = Screens.openSection(R.id.drawer_item_mine);
		EditReminderActivity editor = editor(6);
		((EditText) editor.findViewById(R.id.et_title)).setText("交房租");
		pickDay(editor, 2030, 5, 1, false);
		shadowOf(editor).clickMenuItem(R.id.menu_save);

		// Saving while logged in starts BGSyncService among other services, so the queue is
		// scanned up to it; the service is then run by hand.
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (sync != null && !BGSyncService.class.getName().equals(sync.getComponent().getClassName())) {
			sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertNotNull(sync);
		Robolectric.buildService(BGSyncService.class, sync).create().startCommand(0, 1);
		Screens.settle(main);
		// After the upload no reminder is left dirty, the saved one has a server remind id, and
		// the My reminders grid shows it.
		assertTrue(DbManager.getDirtyReminder().isEmpty());
		assertFalse(DbManager.getReminderList().get(0).getRemindId().isEmpty());
		assertTrue(Screens.texts(main.findViewById(R.id.staggeredGridView1)).contains("交房租"));
	}

	@Test
	public void dueReminderPostsANotificationThatOpensIt() throws Exception {
		// The first reminder is due in 20 minutes with a 30-minute advance, so its alert time has
		// already passed and it is notified at once. The second is three hours off and is left to
		// the next booked alarm.
		Reminder reminder = new Reminder();
		reminder.setTitle("吃药");
		reminder.getBGCalendar().add(Calendar.MINUTE, 20);
		reminder.setMinutes(30);
		DbManager.addReminder(reminder);
		Reminder onTime = new Reminder();
		onTime.setTitle("开会");
		onTime.getBGCalendar().add(Calendar.HOUR_OF_DAY, 3);
		DbManager.addReminder(onTime);

		Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
		// the next alert is booked exactly: one that comes late misses an on-time reminder
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, shadowOf(alarms).peekNextScheduledAlarm().getWindowLengthMs());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the overdue reminder is notified. Its content intent opens
		// ReminderDetailActivityFromNotification, which shows the title.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ReminderDetailActivityFromNotification.class.getName(), open.getComponent().getClassName());

		Activity detail = Robolectric.buildActivity(ReminderDetailActivityFromNotification.class, open).setup().get();
		assertTrue(Screens.texts(detail.findViewById(R.id.vp_reminder_detail)).contains("吃药"));
		// notified once: a second run posts nothing new
		manager.cancelAll();
		// The notifications were cleared just before, so any notification for the same reminder in
		// this second run would show up here.
		Robolectric.buildService(AlarmService.class).create().startCommand(0, 2);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		// a notification whose reminder was deleted since closes its screen
		DbManager.deleteReminderById(reminder.getId());
		// Opening the same intent after the reminder is deleted makes the screen finish during
		// setup.
		assertTrue(Robolectric.buildActivity(ReminderDetailActivityFromNotification.class, open).setup().get().isFinishing());
	}

	@Test
	public void historyShowsPastRemindersNewestFirst() throws Exception {
		// Reminders 10 and 3 days in the past both go to history, newest first, so 3天前 comes
		// before 10天前.
		for (int daysAgo : new int[] { 10, 3 }) {
			Reminder reminder = new Reminder();
			reminder.setTitle(daysAgo + "天前");
			reminder.getBGCalendar().add(Calendar.DAY_OF_MONTH, -daysAgo);
			DbManager.addReminder(reminder);
		}
		// today's early morning is still today: upcoming, not history
		Reminder early = new Reminder();
		early.setTitle("晨跑");
		// 5 a.m. today stays out of history even when that hour has already passed. It is also the
		// first entry of DbManager's list.
		early.getBGCalendar().set(Calendar.HOUR_OF_DAY, 5);
		DbManager.addReminder(early);
		NavigationMainActivity main = Screens.openSection(R.id.drawer_item_history);
		ArrayList<String> shown = new ArrayList<String>(Screens.texts(main.findViewById(R.id.staggeredGridView1)));
		assertTrue(shown.indexOf("3天前") >= 0 && shown.indexOf("3天前") < shown.indexOf("10天前"));
		assertFalse(shown.contains("晨跑"));
		assertEquals("晨跑", DbManager.getReminderList().get(0).getTitle());
	}

	/**
	 * Stores a reminder at the current time moved daysAhead days on, and returns it with the id
	 * that addReminder gave it.
	 */
	private static Reminder own(String title, int daysAhead) {
		Reminder reminder = new Reminder();
		reminder.setTitle(title);
		reminder.getBGCalendar().add(Calendar.DAY_OF_MONTH, daysAhead);
		DbManager.addReminder(reminder);
		return reminder;
	}


	@Test
	public void myRemindersFilterAsTheUserTypes() throws Exception {
		own("妈妈生日", 3);
		own("交电费", 5);
		NavigationMainActivity main = Screens.openSection(R.id.drawer_item_mine);
		View grid = main.findViewById(R.id.staggeredGridView1);
		assertTrue(Screens.texts(grid).containsAll(Arrays.asList("妈妈生日", "交电费")));

		android.view.Menu menu = shadowOf(main).getOptionsMenu();
		android.widget.SearchView search = null;
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getActionView() instanceof android.widget.SearchView) {
				search = (android.widget.SearchView) menu.getItem(i).getActionView();
			}
		}
		// Typing 生日 without submitting filters the grid in place.
		search.setQuery("生日", false);
		Screens.settle(main);
		assertTrue(Screens.texts(grid).contains("妈妈生日"));
		assertFalse(Screens.texts(grid).contains("交电费"));

		// a query typed while the one before it still loads is loaded once that load is done: the
		// database is held so that the first load waits
		java.lang.reflect.Field opened = android.database.sqlite.SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
		opened.setAccessible(true);
		synchronized (opened.get(null)) {
			search.setQuery("交", false);
			// Waits at most 500 × 10 ms = 5 s for some thread to be inside searchReminders, so
			// that the 妈妈 query really lands while the 交 load is running.
			for (int i = 0; i < 500 && !searching(); i++) {
				Thread.sleep(10);
			}
			search.setQuery("妈妈", false);
		}
		// The grid must end up matching 妈妈, the last query, so a result for an older query must
		// not replace it.
		Screens.settle(main);
		assertTrue(Screens.texts(grid).contains("妈妈生日"));
		assertFalse(Screens.texts(grid).contains("交电费"));
	}

	/** Whether a search of My reminders is under way on a background thread. */
	private static boolean searching() {
		// Scans the stack of every live thread for a frame named searchReminders. Matching by name
		// alone also counts any other method with that name.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if ("searchReminders".equals(frame.getMethodName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** The device's media store, which the host lacks: a file the camera will write stays a file. */
	public static class MediaStoreOfTheDevice extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection,
				String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void photoReminderKeepsThePictureTaken() throws Exception {
		// Registers the provider under MediaStore.AUTHORITY so that the editor's media store calls
		// reach it.
		Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, android.provider.MediaStore.AUTHORITY);
		ActivityController<EditReminderActivity> controller = Robolectric.buildActivity(EditReminderActivity.class,
				new Intent(context, EditReminderActivity.class).putExtra("first_type", 8)).setup();
		// With first_type 8, the editor starts the camera at once, and the camera intent carries
		// the output URI as its first ClipData item.
		Intent camera = shadowOf(controller.get()).getNextStartedActivity();
		// the screen made anew while the camera is open keeps waiting for that camera
		EditReminderActivity editor = controller.recreate().get();
		// After recreate, the editor must not start the camera a second time.
		assertEquals(null, shadowOf(editor).getNextStartedActivity());
		android.net.Uri output = camera.getClipData().getItemAt(0).getUri();
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		// The test acts as the camera: it writes a 40×30 PNG to the output path and returns
		// RESULT_OK with no data, so the editor must read the photo from the path it chose.
		java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath());
		photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.photo_layout).getVisibility());

		((EditText) editor.findViewById(R.id.et_title)).setText("毕业照");
		pickDay(editor, 2030, 6, 1, false);
		shadowOf(editor).clickMenuItem(R.id.menu_save);
		// The picture is stored Base64-encoded in the image URL field; decoding it gives back the
		// image 40 pixels wide.
		byte[] saved = android.util.Base64.decode(find("毕业照").getImageUrl(), android.util.Base64.DEFAULT);
		assertEquals(40, android.graphics.BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());
	}

	@Test
	public void editingMyOwnReminderFromTheDetailShowsTheEdit() throws Exception {
		Reminder reminder = own("周会", 2);
		Intent open = new Intent(context, ReminderDetailActivity.class).putExtra("_id", reminder.getId())
				.putExtra("read_from_db", true);
		ReminderDetailActivity detail = Robolectric.buildActivity(ReminderDetailActivity.class, open).setup().get();
		// For one's own reminder the edit menu opens EditReminderActivity. Its result is handed
		// back to the detail by hand, because Robolectric does not deliver it.
		shadowOf(detail).clickMenuItem(R.id.menu_edit);
		Intent edit = shadowOf(detail).getNextStartedActivity();
		EditReminderActivity editor = Robolectric.buildActivity(EditReminderActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.et_title)).setText("周会（改到三楼）");
		shadowOf(editor).clickMenuItem(R.id.menu_save);
		shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		Screens.settle(detail);
		// Both the detail page and the stored reminder carry the new title.
		assertTrue(Screens.texts(detail.findViewById(R.id.vp_reminder_detail)).contains("周会（改到三楼）"));
		assertEquals("周会（改到三楼）", DbManager.getReminderByID(reminder.getId()).getTitle());
	}

	@Test
	public void changingOnlyTheAdvanceOfSomeoneElsesReminder() throws Exception {
		// This reminder is built from server JSON with info_id 109 and owner_user_id 2. For it,
		// the edit menu opens EditReminderTimeActivity instead of the full editor.
		Reminder others = new Reminder(new org.json.JSONObject("{\"info_id\":\"109\",\"owner_user_id\":2,"
				+ "\"info_title\":\"莉莉的生日派对\",\"info_time\":\"2030-05-20 18:00:00\"}"));
		DbManager.addReminder(others);
		Intent open = new Intent(context, ReminderDetailActivity.class).putExtra("_id", others.getId());
		ReminderDetailActivity detail = Robolectric.buildActivity(ReminderDetailActivity.class, open).setup().get();
		shadowOf(detail).clickMenuItem(R.id.menu_edit);
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(EditReminderTimeActivity.class.getName(), edit.getComponent().getClassName());
		EditReminderTimeActivity editor = Robolectric.buildActivity(EditReminderTimeActivity.class, edit).setup().get();
		((android.widget.Spinner) editor.findViewById(R.id.spinner_advance)).setSelection(3);
		Screens.settle(editor);
		// Spinner position 3 gives an advance of 1440 minutes, one day. The done button sits in
		// the action bar's custom view, and only the advance changes while the title stays.
		editor.getActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
		assertEquals(1440, DbManager.getReminderByID(others.getId()).getMinutes());
		assertEquals("莉莉的生日派对", DbManager.getReminderByID(others.getId()).getTitle());
	}

	@Test
	public void syncStartsFromTheMenuAndThePullOnlyWhenLoggedIn() throws Exception {
		NavigationMainActivity main = Screens.openSection(R.id.drawer_item_mine);
		// Logged out, sync only shows the login prompt and starts no service.
		shadowOf(main).clickMenuItem(R.id.menu_sync);
		Screens.settle(main);
		assertTrue(Screens.shownToasts(context).contains("登录账户，可将提醒与云端同步"));
		assertEquals(null, startedSync());

		login(context);
		shadowOf(main).clickMenuItem(R.id.menu_sync);
		assertNotNull(startedSync());

		View grid = main.findViewById(R.id.staggeredGridView1);
		// A touch that moves down 390 px on the grid, from y 10 to y 400, is a pull, and once
		// logged in it also starts the sync.
		long now = android.os.SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
		assertNotNull(startedSync());
	}

	/**
	 * Drains started services until it reaches a BGSyncService start and returns it, or returns
	 * null. Other services read along the way are gone for later checks.
	 */
	private Intent startedSync() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (BGSyncService.class.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}
}
