/*
 * Helpers the Robolectric screen tests share: start NavigationMainActivity, optionally click a
 * drawer item, then settle by alternating real sleeps with runs of the paused main looper and
 * draws of the window. The sleeps let DataTask threads finish. After settling, texts and
 * shownToasts read the view tree and Robolectric's window manager, and nicknames flattens a
 * friends-list reply in index order. No state is kept between calls, so a test must settle after
 * any action whose result it reads.
 */
package com.talviza.bugukait;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the screen tests share: waiting for the app to settle, and reading what a screen shows. */
public class Screens {

	/** The app as a launcher starts it, settled on its home section. */
	public static NavigationMainActivity startApp() throws InterruptedException {
		// setup() runs create, start and resume and makes the window visible, so the decor view is
		// attached before settle draws it.
		NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
		settle(main);
		return main;
	}

	/** The app started and switched to a drawer section, as a user picks it. */
	public static NavigationMainActivity openSection(int drawerItemId) throws InterruptedException {
		NavigationMainActivity main = startApp();
		// The id must belong to a view in this window, or findViewById gives null and the click
		// throws NullPointerException.
		main.findViewById(drawerItemId).performClick();
		settle(main);
		return main;
	}

	/**
	 * Lets background requests answer and the main thread handle what they posted, drawing the
	 * window as a screen would so that animations (the drawer's) run.
	 */
	public static void settle(Activity activity) throws InterruptedException {
		View decor = activity.getWindow().getDecorView();
		// The bitmap is sized once, from the decor's size at this point, and never less than 1×1
		// because createBitmap rejects a zero width or height; a later resize does not change it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888));
		// There are at least 15 passes, then more while a DataTask is found running, up to 300.
		// That is at least about 0.45 s real time and 1.5 s of main-looper time, and at most about
		// 9 s and 30 s.
		for (int i = 0; i < 15 || (requestsRunning() && i < 300); i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			decor.draw(canvas);
		}
	}

	/** Whether a request of the app's (a DataTask thread) is still waiting for the server. */
	private static boolean requestsRunning() {
		// Scans every live thread's stack for a DataTask.run frame; a nested class such as
		// DataTask$1 does not match, while a DataTask of any package does.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith(".DataTask") && "run".equals(frame.getMethodName())) {
					return true;
				}
			}
		}
		return false;
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// A view that is not VISIBLE drops its whole subtree; a TextView with no text still adds
		// an empty entry, and Buttons and other TextView subclasses count too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The texts of the app's own toasts now on the screen. */
	public static List<String> shownToasts(Context context) {
		List<String> texts = new ArrayList<String>();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Robolectric's shadow of this WindowManager must be a ShadowWindowManagerImpl, or the
		// cast throws; only windows holding an R.id.toast_text view are counted.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
			TextView toast = (TextView) view.findViewById(R.id.toast_text);
			if (toast != null) {
				texts.add(toast.getText().toString());
			}
		}
		return texts;
	}

	/** The nicknames of a friends list, in its order. */
	public static List<String> nicknames(com.talviza.bugukait.data.net.response.ResponseFriendsListBean list) {
		List<String> names = new ArrayList<String>();
		for (String label : list.getIndexList()) {
			// Each label of getIndexList must have a list in getUserMap, or this loop throws
			// NullPointerException.
			for (com.talviza.bugukait.entity.BGUser user : list.getUserMap().get(label)) {
				names.add(user.getNickname());
			}
		}
		return names;
	}
}
