/*
 * Turns http and https URLs in a TextView's text into clickable links. The pattern is compiled on
 * the first addLinks call, kept in static fields, and reused by every later call.
 */
package com.talviza.bugukait.util;

import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * TextView 增加链接过滤
 *
 */
public class LinkifyHelper {
	/**
	 * Shared by every TextView; init fills it once, on the first addLinks call.
	 */
	private static Pattern mPattern = null;
	private static String mScheme = null;
	private static Linkify.MatchFilter mMatchFilter = null;
	private static Linkify.TransformFilter mTransformFilter = null;

	private static void init(TextView textView) {
		mPattern = Pattern
				.compile("(http(s)?://([A-Z0-9a-z._-]*(/)?)*)");
		mScheme = textView.getContext().getPackageName() + "://";
	}

	public static void addLinks(TextView textView) {
		if (mPattern == null) {
			init(textView);
		}

		// The empty scheme prefix keeps each matched text as its own link URL, and null filters
		// accept every match unchanged.
		Linkify.addLinks(textView, mPattern, "", mMatchFilter,
				mTransformFilter);
	}
}
