/*
 * Swaps a loading indicator for content, using a 200 ms cross-fade on API 12 and later or an
 * instant visibility switch on older versions. It also copies text to the clipboard with whichever
 * clipboard class the running version provides.
 */
package com.talviza.bugukait.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import java.util.ArrayList;

public class UIUtils {

	@SuppressLint("NewApi")
	public static void showContent(final View progressBar,
			ArrayList<View> contentViews) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			for (View view : contentViews) {
				// Alpha is set to 0 before the view is made visible so it does not flash at full
				// opacity before the fade starts. setListener(null) clears any listener left on
				// the view's reused animator by an earlier animation.
				view.setAlpha(0f);
				view.setVisibility(View.VISIBLE);
				view.animate().alpha(1f).setDuration(200).setListener(null);
			}
			progressBar.animate().alpha(0f).setDuration(200)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// The progress bar is set GONE only when its fade ends, so it keeps
							// its layout space until then.
							progressBar.setVisibility(View.GONE);
						}
					});
		} else {
			// View.animate() is unavailable before API 12, so the views are switched at once
			// without animation.
			progressBar.setVisibility(View.GONE);
			for (View view : contentViews) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@SuppressLint("NewApi")
	public static void showContent(final View progressBar,
			View contentViews) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			// Same cross-fade as the list version, applied to a single view.
			contentViews.setAlpha(0f);
			contentViews.setVisibility(View.VISIBLE);
			contentViews.animate().alpha(1f).setDuration(200).setListener(null);
			progressBar.animate().alpha(0f).setDuration(200)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							progressBar.setVisibility(View.GONE);
						}
					});
		} else {
			progressBar.setVisibility(View.GONE);
			contentViews.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressLint("NewApi")
	public static void copyToClipboard(Context ctx, String text){
		// Below API 11 only the android.text ClipboardManager exists. From API 11 on, the
		// android.content one is used with a plain-text ClipData labelled "text label".
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE); 
			clipboard.setText(text);
		}else{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text label", text);
			clipboard.setPrimaryClip(clip);	
		}
	}
}
