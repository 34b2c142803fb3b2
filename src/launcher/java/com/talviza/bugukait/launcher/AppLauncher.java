package com.talviza.bugukait.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talviza.bugukait.NavigationMainActivity;
import com.talviza.bugukait.R;
import com.talviza.bugukait.widget.InfinitePagerAdapter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stubserver.StubServer;

/**
 * Starts the app: the stand-in server, then NavigationMainActivity in its host, Robolectric, as a
 * launcher would (created, started, resumed). It prints what the home screen shows and writes a
 * screenshot of the window to target/home.png.
 */
public class AppLauncher {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		StubServer server = StubServer.start(Integer.getInteger("bugukait.port", 18091),
				new File("stubs/server/data.json"));
		Result result = JUnitCore.runClasses(Launch.class);
		server.stop();
		if (!result.wasSuccessful()) {
			System.out.println("start failed: " + result.getFailures());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {

		@Test
		public void start() throws Exception {
			// the host's native graphics, with the buffer classes that its first pixel copy looks up,
			// must first load on this thread, before the image loader's threads
			Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			first.copyPixelsToBuffer(ByteBuffer.allocate(first.getByteCount()));
			first.recycle();
			NavigationMainActivity activity = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
			ListView home = (ListView) activity.findViewById(R.id.listview);
			for (int i = 0; i < 200 && home.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			System.out.println("title:    " + activity.getActionBar().getTitle());
			List<String> sections = new ArrayList<String>();
			texts(home, sections);
			System.out.println("sections: " + sections);
			ViewPager banner = (ViewPager) activity.findViewById(R.id.viewpager);
			System.out.println("banners:  " + ((InfinitePagerAdapter) banner.getAdapter()).getRealCount());

			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/home.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + png.getPath());
		}

		private static void texts(View view, List<String> texts) {
			if (view instanceof TextView) {
				texts.add(((TextView) view).getText().toString());
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts(((ViewGroup) view).getChildAt(i), texts);
				}
			}
		}
	}
}
