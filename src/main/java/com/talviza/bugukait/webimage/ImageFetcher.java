/*
 * Each load builds a key from the source and the size limit and shows a memory-cached bitmap at
 * once. Otherwise it shows the placeholder and queues a job on a two-thread pool shared by all
 * instances. The job waits while paused, then decodes from the disk cache (downloading first if
 * needed), an asset or Base64 text. It stores the result in memory and posts it to the main
 * thread. The static view-to-key map makes recycled views ignore stale results, and the closed
 * flag stops both work and display.
 */
package com.talviza.bugukait.webimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程把网络图片、assets 中的图片和 Base64 字符串加载到 ImageView，带占位图、内存和磁盘缓存。
 * 每个界面取自己的实例，在 onDestroy 中关闭；关闭后不再设置图片。
 */
public class ImageFetcher {

	/**
	 * Limit in pixels for the thumbnail variants; the decode loop halves the image until its
	 * longer side would fall below this.
	 */
	private static final int THUMBNAIL_SIZE = 240;

	/**
	 * At most two images decode at once across every instance; further jobs queue.
	 */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

	/** The image each view last asked for; an older load that finishes later is dropped. */
	private static final Map<ImageView, String> sRequests = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Context mContext;
	private final ImageCache mImageCache;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Object mPauseLock = new Object();
	private boolean mPauseWork;
	private boolean mFadeIn = true;
	/**
	 * Volatile because the main thread sets it and pool threads read it outside the lock.
	 */
	private volatile boolean mClosed;

	private ImageFetcher(Context context) {
		// The application context is kept so the instance holds no activity.
		mContext = context.getApplicationContext();
		mImageCache = new ImageCache(mContext);
	}

	public static ImageFetcher getImageFetcher(Context context) {
		return new ImageFetcher(context);
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeIn = fadeIn;
	}

	/** 暂停时（如列表快速滑动）后台任务等待，恢复后继续 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseLock) {
			mPauseWork = pauseWork;
			if (!pauseWork) {
				// Wakes every job blocked in waitWhilePaused; closeCache goes through here too, so
				// waiting jobs exit.
				mPauseLock.notifyAll();
			}
		}
	}

	/** 磁盘缓存在取到图片时已写入，这里只是恢复被暂停的任务 */
	public void flushCache() {
		setPauseWork(false);
	}

	public void closeCache() {
		mClosed = true;
		setPauseWork(false);
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, 0);
	}

	public void loadImage(String url, ImageView imageView, int placeholderRes) {
		load(url, imageView, placeholderRes, 0);
	}

	public void loadThumbnailImage(String url, ImageView imageView) {
		loadThumbnailImage(url, imageView, 0);
	}

	public void loadThumbnailImage(String url, ImageView imageView, int placeholderRes) {
		load(url, imageView, placeholderRes, THUMBNAIL_SIZE);
	}

	public void loadBitmapStringImage(String base64, ImageView imageView) {
		load(base64, imageView, 0, 0);
	}

	public void loadBitmapStringThumbnailImage(String base64, ImageView imageView) {
		load(base64, imageView, 0, THUMBNAIL_SIZE);
	}

	public void loadAssetsImage(String assetPath, ImageView imageView) {
		load("assets://" + assetPath, imageView, 0, 0);
	}

	private void load(final String source, final ImageView imageView, int placeholderRes, final int maxSize) {
		// The size is part of the key, so "url#240" and "url#0" cache a thumbnail and a full
		// decode of one URL separately.
		final String key = source + "#" + maxSize;
		// Recorded before any early return, so even an empty source or a cache hit supersedes a
		// job still running for this view.
		sRequests.put(imageView, key);
		Bitmap cached = TextUtils.isEmpty(source) ? null : mImageCache.getBitmapFromMemCache(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (placeholderRes != 0) {
			imageView.setImageResource(placeholderRes);
		}
		// An empty source only shows the placeholder, if any; nothing is queued.
		if (TextUtils.isEmpty(source)) {
			return;
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				waitWhilePaused();
				// Checked after the pause, so a job whose view has since asked for another image,
				// or whose fetcher was closed, skips the decode.
				if (mClosed || !key.equals(sRequests.get(imageView))) {
					return;
				}
				final Bitmap bitmap = decode(source, maxSize);
				if (bitmap == null) {
					return;
				}
				// Cached even if the view has moved on, so a later request with this key hits
				// memory.
				mImageCache.addBitmapToMemoryCache(key, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the main thread, because the view may have been rebound
						// while the decode ran.
						if (!mClosed && key.equals(sRequests.get(imageView))) {
							imageView.setImageBitmap(bitmap);
							if (mFadeIn) {
								// Only bitmaps from the background fade in over 200 ms; cache hits
								// appear at once.
								imageView.setAlpha(0f);
								imageView.animate().alpha(1f).setDuration(200);
							}
						}
					}
				});
			}
		});
	}

	private void waitWhilePaused() {
		synchronized (mPauseLock) {
			while (mPauseWork && !mClosed) {
				try {
					mPauseLock.wait();
				} catch (InterruptedException e) {
					// An interrupt stops the waiting early, and the job goes on to its checks.
					return;
				}
			}
		}
	}

	private Bitmap decode(String source, int maxSize) {
		try {
			byte[] data = null;
			File file = null;
			if (source.startsWith("http://") || source.startsWith("https://")) {
				file = mImageCache.getDiskCacheFile(source);
				if (!file.exists()) {
					HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
					InputStream in = connection.getInputStream();
					try {
						// Downloads only when the file is absent. The stream is closed and the
						// connection released even if writing fails, and any exception ends in the
						// catch below.
						mImageCache.addToDiskCache(source, in);
					} finally {
						in.close();
						connection.disconnect();
					}
				}
			} else if (source.startsWith("assets://")) {
				InputStream in = mContext.getAssets().open(source.substring("assets://".length()));
				try {
					data = readAll(in);
				} finally {
					in.close();
				}
			} else {
				data = Base64.decode(source, Base64.DEFAULT);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the sample size can be chosen without
			// allocating the full image.
			options.inJustDecodeBounds = true;
			decode(data, file, options);
			options.inSampleSize = 1;
			// For example, a 1000×800 image with maxSize 240: 1000/2=500≥240 gives 2,
			// 1000/4=250≥240 gives 4, then 1000/8=125 stops, so it decodes at 250×200. A maxSize
			// of 0 keeps full size.
			while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(data, file, options);
		} catch (Exception e) {
			// Any failure returns null, so the view keeps its placeholder.
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(byte[] data, File file, BitmapFactory.Options options) {
		// Exactly one of data and file is set by the caller: the file for web images, the bytes
		// otherwise.
		return file != null ? BitmapFactory.decodeFile(file.getPath(), options)
				: BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
