/*
 * Robolectric tests of the app's first screen against the stub server: the home list's sections
 * and fetched message templates, an offline start, and switching sections from the drawer.
 */
package com.talviza.bugukait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.talviza.bugukait.fragment.RemindFragment;
import com.talviza.bugukait.util.SPHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void startShowsHomeWithTheServersSectionsAndFetchesTemplates() throws Exception {
		NavigationMainActivity activity = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
		Screens.settle(activity);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The action bar shows the app name until a drawer section is chosen.
		assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
		List<String> texts = Screens.texts(list);
		// a section with nothing in it takes no title: the first is the first with cards
		assertEquals("聚划算", texts.get(0));
		assertFalse(texts.contains("敬请期待"));
		assertTrue(texts.contains("聚划算 羊毛围巾"));
		// Starting up also stores the server's message templates in SPHelper.
		assertTrue(SPHelper.getTemplate("self_act_share_message").startsWith("我创建了活动"));
	}

	@Test
	public void startWithoutTheServerStopsTheSpinner() throws Exception {
		server.goOffline();
		// Started offline, the list must still be visible and the progress bar gone.
		NavigationMainActivity activity = Screens.startApp();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.listview).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void drawerPickShowsThatSectionWithItsTitle() throws Exception {
		// Choosing the mine section puts RemindFragment into content_frame and titles the bar with
		// that section.
		NavigationMainActivity activity = Screens.openSection(R.id.drawer_item_mine);
		assertEquals(activity.getString(R.string.drawer_my_reminder), activity.getActionBar().getTitle());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RemindFragment);
	}
}
