package com.talviza.bugukait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void startShowsHomeWithTheServersSections() throws Exception {
		ActivityController<NavigationMainActivity> controller = Robolectric.buildActivity(NavigationMainActivity.class)
				.setup();
		NavigationMainActivity activity = controller.get();
		ListView list = null;
		for (int i = 0; i < 100 && (list == null || list.getVisibility() != View.VISIBLE); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			list = (ListView) activity.findViewById(R.id.listview);
		}
		assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
		List<String> texts = new ArrayList<String>();
		collectTexts(list, texts);
		System.out.println("HOME " + texts);
		assertTrue(texts.contains("聚划算"));
		assertTrue(texts.contains("聚划算 羊毛围巾"));
	}

	static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
