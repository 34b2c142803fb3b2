/*
 * Robolectric tests that drive the app's content screens: start-up services and the drawer, home
 * banners, the topic sections and their tabbed pages, search, sharing, settings, the update check,
 * feedback and the web page. Each test gets a fresh StubServerRule, which answers the app's
 * network calls. Tests lock its answers() object to hold replies back, or call goOffline() to
 * refuse them. The helpers below drain the queue of started services, find the options menu's
 * SearchView and reach a pager page through the section fragment's child manager. Screens starts
 * the app, settles the looper and collects the texts shown.
 */
package com.talviza.bugukait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talviza.bugukait.remind.AlarmService;
import com.talviza.bugukait.service.CheckUpdateService;
import com.talviza.bugukait.widget.BannerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * The Robolectric application; started services and toasts are read from it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Drains the application's started-service queue and returns the class names in start order.
	 * Each call consumes what it reads, so a later call sees only services started after it.
	 */
	private List<String> startedServices() {
		List<String> services = new ArrayList<String>();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			services.add(intent.getComponent().getClassName());
		}
		return services;
	}

	/**
	 * Returns the action view of the first options-menu item that is a SearchView, or null when
	 * there is none. The menu comes from the activity's shadow, so it exists only once the options
	 * menu has been created.
	 */
	private static SearchView searchViewOf(android.app.Activity activity) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getActionView() instanceof SearchView) {
				return (SearchView) menu.getItem(i).getActionView();
			}
		}
		return null;
	}

	/** The view of a section's pager page, kept by the section's child fragment manager. */
	private static View page(NavigationMainActivity main, ViewPager pager, int position) {
		// The pager's page fragments carry the tag android:switcher:<pager id>:<position>, the
		// name FragmentPagerAdapter gives them. If that page was never added, findFragmentByTag
		// gives null and the getView call throws.
		android.support.v4.app.Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		return section.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
	}

	@Test
	public void startRunsItsServicesAndOpensTheDrawerOnTheFirstRunOnly() throws Exception {
		NavigationMainActivity first = Screens.startApp();
		// On the first run AlarmService and CheckUpdateService must both be started, and the
		// drawer opens on the left.
		List<String> services = startedServices();
		assertTrue(services.contains(AlarmService.class.getName()));
		assertTrue(services.contains(CheckUpdateService.class.getName()));
		assertTrue(((DrawerLayout) first.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));

		// Run without the show_toast extra, the update check must show no toast, unlike the
		// settings check further down, which sets that extra.
		Robolectric.buildService(CheckUpdateService.class).create().startCommand(0, 1);
		Screens.settle(first);
		assertTrue(Screens.shownToasts(context).isEmpty());

		// A second start is no longer a first run, so the first start must have recorded that it
		// ran, and the drawer stays closed.
		NavigationMainActivity second = Screens.startApp();
		assertFalse(((DrawerLayout) second.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void homeBannersOpenTheirPagesAndSectionTitlesSwitchSections() throws Exception {
		NavigationMainActivity main = Screens.startApp();
		// The indicator reports two banners.
		assertEquals(2, ((BannerIndicator) main.findViewById(R.id.indicator)).getRealCount());
		ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
		// The first banner opens a reminder detail. After moving on one page, every child is
		// clicked, and at least one click must start WebViewActivity.
		banners.getChildAt(0).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ReminderDetailActivity.class.getName(), detail.getComponent().getClassName());
		banners.setCurrentItem(banners.getCurrentItem() + 1, false);
		Screens.settle(main);
		for (int i = 0; i < banners.getChildCount(); i++) {
			banners.getChildAt(i).performClick();
		}
		boolean web = false;
		// Every started activity is drained, because clicking all the children can start several;
		// the test only checks whether one of them was the web page.
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null;) {
			web |= WebViewActivity.class.getName().equals(next.getComponent().getClassName());
		}
		assertTrue(web);

		ListView home = (ListView) main.findViewById(R.id.listview);
		TextView juhuasuan = null;
		// Looks for the home row whose tv_title reads 聚划算. The last match wins, and the click
		// below throws if no visible row has that title.
		for (int i = 0; i < home.getChildCount(); i++) {
			View title = home.getChildAt(i).findViewById(R.id.tv_title);
			if (title != null && "聚划算".equals(((TextView) title).getText().toString())) {
				juhuasuan = (TextView) title;
			}
		}
		juhuasuan.performClick();
		Screens.settle(main);
		// Clicking a section title switches the content, and the switch shows in the action bar
		// title.
		assertEquals(main.getString(R.string.drawer_juhuasuan), main.getActionBar().getTitle());
	}

	@Test
	public void juhuasuanTabsPageTheirLists() throws Exception {
		NavigationMainActivity main = Screens.openSection(R.id.drawer_juhuasuan);
		ViewPager tabs = (ViewPager) main.findViewById(R.id.view_pager);
		// The section has two tabs, and the first is titled 暖心好物. Each tab lists only its own
		// items, so the candle is missing from page 0 and found on page 1.
		assertEquals(2, tabs.getAdapter().getCount());
		assertEquals("暖心好物", tabs.getAdapter().getPageTitle(0));
		List<String> first = Screens.texts(page(main, tabs, 0));
		assertTrue(first.contains("聚划算 羊毛围巾"));
		assertFalse(first.contains("聚划算 香薰蜡烛"));
		// Switching to the second tab and settling lets its list arrive before its texts are read.
		tabs.setCurrentItem(1);
		Screens.settle(main);
		assertTrue(Screens.texts(page(main, tabs, 1)).contains("聚划算 香薰蜡烛"));
	}

	@Test
	public void juhuasuanWithoutTheServerStopsSpinningAndALateAnswerAfterLeavingIsDropped() throws Exception {
		NavigationMainActivity main = Screens.startApp();
		// While the answers object is locked, the section's request cannot be answered. So the
		// section is laid out over five 100 ms looper steps and then left for home with its
		// request still open.
		synchronized (server.answers()) {
			// the section is shown and laid out, then left, before its tabs come back
			main.switchContentTo(R.id.drawer_juhuasuan);
			for (int i = 0; i < 5; i++) {
				org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			}
			main.switchContentTo(R.id.drawer_home);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
		// Releasing the lock and settling lets the late answer arrive. The title must still be the
		// app name, so a reply for a section that was left must not bring that section back.
		Screens.settle(main);
		assertEquals(main.getString(R.string.app_name), main.getActionBar().getTitle());

		// Offline, the section's request fails: its progress bar must end up GONE and a toast must
		// be shown.
		server.goOffline();
		main.switchContentTo(R.id.drawer_juhuasuan);
		Screens.settle(main);
		assertEquals(View.GONE, main.findViewById(R.id.page_progressBar).getVisibility());
		assertFalse(Screens.shownToasts(context).isEmpty());
	}

	@Test
	public void jiukuaijiuListsTopicEight() throws Exception {
		// The section titles the action bar and lists both of its items.
		NavigationMainActivity main = Screens.openSection(R.id.drawer_jiukuaijiu);
		assertEquals(main.getString(R.string.drawer_jiukuaijiu), main.getActionBar().getTitle());
		assertTrue(Screens.texts(main.findViewById(R.id.listview)).containsAll(List.of("九块九 贺卡套装", "九块九 彩色气球")));
	}

	@Test
	public void friendsRemindersSortBothWaysAndTheSquareListsEveryone() throws Exception {
		// Friends' reminders need a logged-in account, so login runs first.
		ReminderJobsTest.login(context);
		NavigationMainActivity main = Screens.openSection(R.id.drawer_item_friends_reminder);
		ViewPager pages = (ViewPager) main.findViewById(R.id.view_pager);
		ListView friends = (ListView) page(main, pages, 0).findViewById(R.id.listview);
		// Before sorting, the birthday party row is first. After choosing sort by update time, the
		// reading group leads, so the two orders differ on the first row.
		assertEquals("莉莉的生日派对", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_activity_title)).getText());
		shadowOf(main).clickMenuItem(R.id.sort_by_update_time);
		Screens.settle(main);
		assertEquals("读书会", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_activity_title)).getText());

		// The second page lists everyone's activities, the reading group among them.
		pages.setCurrentItem(1);
		Screens.settle(main);
		assertTrue(Screens.texts(page(main, pages, 1)).contains("读书会"));
	}

	@Test
	public void searchFromTheTopicSectionShowsResultsOrNotFound() throws Exception {
		NavigationMainActivity main = Screens.openSection(R.id.drawer_juhuasuan);
		// Submitting the query starts the search screen with the text under key_word. That intent
		// is built into the activity by hand, because Robolectric only records a start.
		searchViewOf(main).setQuery("礼盒", true);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("礼盒", open.getStringExtra("key_word"));
		ActivitySearchActivity search = Robolectric.buildActivity(ActivitySearchActivity.class, open).setup().get();
		Screens.settle(search);
		assertTrue(Screens.texts(search.findViewById(R.id.listview)).contains("聚划算 巧克力礼盒"));

		// A query that matches nothing fills tv_empty_view with the not-found message quoting the
		// query, and makes that view visible.
		Intent nothing = new Intent(context, ActivitySearchActivity.class).putExtra("key_word", "飞船");
		ActivitySearchActivity none = Robolectric.buildActivity(ActivitySearchActivity.class, nothing).setup().get();
		Screens.settle(none);
		assertEquals("未查找到\"飞船\"相关的活动", ((TextView) none.findViewById(R.id.tv_empty_view)).getText().toString());
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty_view).getVisibility());
	}

	@Test
	public void searchFromTheFriendsSectionOpensTheResults() throws Exception {
		ReminderJobsTest.login(context);
		NavigationMainActivity main = Screens.openSection(R.id.drawer_item_friends_reminder);
		// The friends section passes a submitted query on under key_word as well.
		searchViewOf(main).setQuery("爬山", true);
		assertEquals("爬山", shadowOf(main).getNextStartedActivity().getStringExtra("key_word"));
	}

	@Test
	public void aRowsAvatarOpensItsOwnerAndShareSendsItsText() throws Exception {
		NavigationMainActivity main = Screens.openSection(R.id.drawer_taobao);
		// In the first taobao row, the avatar opens its owner with userId 5. The share button
		// starts a chooser whose wrapped EXTRA_INTENT carries the activity title in EXTRA_TEXT.
		View row = ((ListView) main.findViewById(R.id.listview)).getChildAt(0);
		row.findViewById(R.id.iv_avatar).performClick();
		assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("userId", 0));
		row.findViewById(R.id.btn_share).performClick();
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("淘宝上新 手工相册"));
	}

	@Test
	public void settingsOpenProfileFeedbackCheckVersionAndRate() throws Exception {
		SettingPreferenceActivity settings = Robolectric.buildActivity(SettingPreferenceActivity.class).setup().get();
		// The profile and feedback entries open through their preference intents, so only the
		// target class is checked.
		assertEquals(PersonalInfoActivity.class.getName(),
				settings.findPreference("person_info").getIntent().getComponent().getClassName());
		assertEquals(AdviceActivity.class.getName(),
				settings.findPreference("feed_back").getIntent().getComponent().getClassName());

		// The version entry starts CheckUpdateService with show_toast set to true. Running that
		// intent by hand must then give the up-to-date toast.
		settings.onPreferenceClick(settings.findPreference("version"));
		Intent check = shadowOf(settings).getNextStartedService();
		assertTrue(check.getBooleanExtra("show_toast", false));
		Robolectric.buildService(CheckUpdateService.class, check).create().startCommand(0, 1);
		Screens.settle(settings);
		assertTrue(Screens.shownToasts(context).contains("已是最新版本"));

		// Rating first starts a market: URI. After checkActivities(true), Robolectric rejects
		// activities that nothing resolves, so the second click must fall back to the no-market
		// toast.
		settings.onPreferenceClick(settings.findPreference("grade_me"));
		assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		settings.onPreferenceClick(settings.findPreference("grade_me"));
		Screens.settle(settings);
		assertTrue(Screens.shownToasts(context).contains("未安装任何市场"));
	}

	@Test
	public void aNewerVersionIsOfferedWithItsLink() throws Exception {
		// Setting the installed versionCode to 0 makes any version the server reports newer, so
		// the check posts a notification.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
		Robolectric.buildService(CheckUpdateService.class).create().startCommand(0, 1);
		// A fixed wait is used here instead of settling the looper, so the notification must be
		// posted within 500 ms.
		Thread.sleep(500);
		android.app.NotificationManager manager = (android.app.NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification offer = shadowOf(manager).getAllNotifications().get(0);
		// The notification's content PendingIntent wraps an ACTION_VIEW of the update link, which
		// ends in the server's banner image path.
		Intent link = shadowOf(offer.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().endsWith("/images/banner1.png"));
	}

	@Test
	public void feedbackIsSentAndTheRepliesAreRead() throws Exception {
		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		Screens.settle(advice);
		((TextView) advice.findViewById(R.id.et_advice)).setText("希望增加纪念日提醒");
		// menu_done sends the typed text. The second page then lists this device's advice: the new
		// text and an earlier question that the server holds an answer for.
		shadowOf(advice).clickMenuItem(R.id.menu_done);
		Screens.settle(advice);
		ViewPager pages = (ViewPager) advice.findViewById(R.id.view_pager);
		pages.setCurrentItem(1);
		Screens.settle(advice);
		List<String> mine = Screens.texts(advice.findViewById(R.id.lv_my_advice));
		assertTrue(mine.contains("希望增加纪念日提醒"));
		// the device's earlier question, answered by the server's staff
		assertTrue(mine.contains("可以，新建生日提醒时选农历即可。"));
		// a row reused for the new, unanswered question drops the earlier reply's time
		ListView replies = (ListView) advice.findViewById(R.id.lv_my_advice);
		// Row 0's view is passed back as the convertView for row 1, the way a ListView recycles
		// rows while scrolling, so any reply time left over from the reused row would still show.
		View reused = replies.getAdapter().getView(1, replies.getAdapter().getView(0, null, replies), replies);
		assertEquals("", ((TextView) reused.findViewById(R.id.tv_reply_time)).getText().toString());
	}

	@Test
	public void feedbackKeepsItsTextUntilTheServerTakesIt() throws Exception {
		org.robolectric.android.controller.ActivityController<AdviceActivity> left = Robolectric
				.buildActivity(AdviceActivity.class).setup();
		// Holding the lock keeps the reply back until the first screen has been paused, stopped
		// and destroyed. Its answer then arrives after the screen is gone, and settling must get
		// through without failing.
		synchronized (server.answers()) {
			((TextView) left.get().findViewById(R.id.et_advice)).setText("离开前发出的意见");
			shadowOf(left.get()).clickMenuItem(R.id.menu_done);
			left.pause().stop().destroy();
		}
		Screens.settle(left.get());

		// Offline, the send fails: the typed text stays in et_advice and the success toast is
		// never shown.
		server.goOffline();
		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		((TextView) advice.findViewById(R.id.et_advice)).setText("希望增加纪念日提醒");
		shadowOf(advice).clickMenuItem(R.id.menu_done);
		Screens.settle(advice);
		assertEquals("希望增加纪念日提醒", ((TextView) advice.findViewById(R.id.et_advice)).getText().toString());
		assertFalse(Screens.shownToasts(context).contains("意见反馈成功"));
	}

	@Test
	public void webPageOpensTheGivenAddress() throws Exception {
		Intent intent = new Intent(context, WebViewActivity.class).putExtra("wab_url", "http://127.0.0.1:18091/images/card.png");
		// The shadow WebView records the last loaded URL, which must equal the wab_url extra
		// unchanged.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("http://127.0.0.1:18091/images/card.png",
				shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
