/*
 * Static helpers that read an image from a content Uri, shrink a bitmap to screen width, and
 * encode a bitmap as a Base64 JPEG string.
 */
package com.talviza.bugukait.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 图片读取、缩放和编码
 */
public class BitmapUtils {

	public static Bitmap readBitmap(Context context, Uri uri) throws Exception {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream returns null for data that is not an image, and throwing here gives
			// callers one failure path. The stream is closed in finally either way.
			if (bitmap == null) {
				throw new FileNotFoundException("not an image: " + uri);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}

	/**
	 * 宽度大于屏幕宽度时按比例缩小到屏幕宽度
	 */
	public static Bitmap getScreenSizeBitmap(Bitmap bitmap, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Clamped to at least 1 so the scaled size below is never zero.
		int maxWidth = Math.max(1, metrics.widthPixels);
		if (bitmap.getWidth() <= maxWidth) {
			return bitmap;
		}
		// For example, 2000×1500 on a 1080-pixel-wide screen becomes 1080×810 (1500·1080/2000).
		// Integer division truncates, and the result is clamped to at least 1.
		int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
	}

	/**
	 * JPEG 编码后的 Base64 字符串
	 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80 out of 100; NO_WRAP gives a single line with no newlines.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
