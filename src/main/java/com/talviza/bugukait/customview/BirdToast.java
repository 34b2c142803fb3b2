/*
 * Shows short text messages in an overlay window added through WindowManager, so a message needs
 * no Activity window of its own. init must store a context first; show packs text and duration
 * into a Bundle and sends it to a static Handler. The handler inflates the layout, adds a fully
 * transparent full-screen window, then runs one AlphaRunnable to fade it in to 0.9 and schedules
 * another to fade it out after the duration and remove it.
 */
package com.talviza.bugukait.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.talviza.bugukait.R;

/**
 * 实现不在Activity内弹Toast
 */
public class BirdToast {
	/**
	 * In milliseconds; the fade-out starts this long plus AlphaRunnable.DURATION after the message
	 * is handled.
	 */
	private static final int DEFAULT_DURATION = 3000;
	private static final String MSG_DATA_TEXT = "TEXT";
	private static final String MSG_DATA_DURATION = "DURATION";
	private static Context mContext;

	/**
	 * 初始化，必须在调用所有show方法前呼叫本方法。
	 */
	public static void init(Context context) {
		// The stored context is used for inflating and for the window manager, whatever context a
		// later show passes in.
		mContext = context;
	}

	public static void show(Context context, int resId, int duration) {
		show(context, context.getText(resId), duration);
	}

	public static void show(Context context, int resId) {
		show(context, resId, DEFAULT_DURATION);
	}

	public static void show(Context context, String text) {
		show(context, text, DEFAULT_DURATION);
	}

	public static void show(final Context context, CharSequence text, int duration) {
		// Calling show before init throws here rather than later in the handler.
		if (BirdToast.mContext == null) {
			throw new IllegalArgumentException("BirdToast haven't been initiated yet!");
		}
		// The message is bound to mHandler, which was created with the looper of the thread that
		// first loaded this class, so display work runs there.
		Message message = Message.obtain(mHandler);
		Bundle data = new Bundle();
		data.putString(MSG_DATA_TEXT, text.toString());
		data.putInt(MSG_DATA_DURATION, duration);
		message.setData(data);
		mHandler.sendMessage(message);
	}

	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String text = msg.getData().getString(MSG_DATA_TEXT);
			int duration = msg.getData().getInt(MSG_DATA_DURATION);
			final View view = LayoutInflater.from(mContext).inflate(R.layout.bird_toast, null);
			TextView tv = (TextView) view.findViewById(R.id.toast_text);
			tv.setText(text);
			tv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			final WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			final LayoutParams wmParams = new WindowManager.LayoutParams();
			// The window covers the whole screen but is neither focusable nor touchable, so
			// touches pass through to what lies below.
			wmParams.type = LayoutParams.TYPE_PHONE;
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.flags = wmParams.flags
					| LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCHABLE;
			wmParams.width = LayoutParams.MATCH_PARENT;
			wmParams.height = LayoutParams.MATCH_PARENT;
			// Starting at alpha 0 keeps the window invisible until the fade-in runnable raises it.
			wmParams.alpha = 0f;
			wm.addView(view, wmParams);
			// Fade-in goes from 0 to 0.9 and slows near the end.
			view.post(new AlphaRunnable(wm, view, wmParams, 0f, 0.9f, new DecelerateInterpolator(), false));
			// A negative duration is clamped to 0, so the fade-out then starts 500 ms after
			// display, as the fade-in is due to finish.
			if (duration < 0) {
				duration = 0;
			}
			// With the default 3000 ms the fade-out starts 3500 ms after display, speeds up
			// towards 0 and removes the view when done.
			view.postDelayed(new AlphaRunnable(wm, view, wmParams, 0.9f, 0f, new AccelerateInterpolator(), true), duration + AlphaRunnable.DURATION);
		}
	};

	/**
	 * Animates the window's alpha between two values over DURATION by updating the layout params,
	 * re-posting itself on the view.
	 */
	private static class AlphaRunnable implements Runnable {

		/**
		 * -1 marks that the first run has not happened yet.
		 */
		private long mStartTime = -1L;
		private static final long DURATION = 500L;
		private float mFromAlpha;
		private float mToAlpha;
		private View mView;
		private LayoutParams mParams;
		private WindowManager mWindowManager;
		private Interpolator mInterpolator;
		private boolean mRemoveView;

		public AlphaRunnable(WindowManager wm, View v, LayoutParams lp, float fromAlpha, float toAlpha, Interpolator interpolator,
				boolean removeView) {
			mWindowManager = wm;
			mView = v;
			mParams = lp;
			mFromAlpha = fromAlpha;
			mToAlpha = toAlpha;
			mInterpolator = interpolator;
			mRemoveView = removeView;
		}

		@Override
		public void run() {
			// The first run only records the start time; alpha changes from the next run on.
			if (mStartTime < 0) {
				mStartTime = System.currentTimeMillis();
			} else {
				long elapsedTime = System.currentTimeMillis() - mStartTime;
				// Once DURATION has passed the runnable stops re-posting itself, removing the view
				// only for the fade-out.
				if (elapsedTime >= DURATION) {
					if (mRemoveView) {
						mWindowManager.removeView(mView);
					}
					return;
				}
				// At 250 ms elapsed the input is 0.5; a DecelerateInterpolator gives 0.75, so a 0
				// to 0.9 fade sets alpha 0.675.
				float input = (float) elapsedTime / DURATION;// input could from
																// 0.0f to 1.0f
				float output = mInterpolator.getInterpolation(input);
				float currentAlpha = mFromAlpha + (mToAlpha - mFromAlpha) * output;
				mParams.alpha = currentAlpha;
				mWindowManager.updateViewLayout(mView, mParams);
			}
			// Re-posted about every 10 ms until the duration runs out.
			mView.postDelayed(this, 10);
		}

	}
}
