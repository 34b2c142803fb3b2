/*
 * Keeps decoded bitmaps in a process-wide memory cache under caller-chosen keys, and downloaded
 * bytes in files named by the MD5 of the URL. ImageFetcher checks memory first, then the disk
 * file, and downloads through addToDiskCache when the file is missing. Each instance only sets up
 * its disk folder; the memory cache is static and shared by all.
 */
package com.talviza.bugukait.webimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import com.talviza.bugukait.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片缓存：内存中的 LRU 缓存（所有界面共用）和磁盘上的原始数据
 */
public class ImageCache {

	/**
	 * Capacity is one eighth of the heap limit in bytes, and sizeOf counts each bitmap's bytes.
	 * For example, a 256 MB limit holds 32 MB of bitmaps before the least recently used are
	 * evicted.
	 */
	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private final File mDiskCacheDir;

	public ImageCache(Context context) {
		mDiskCacheDir = getDiskCacheDir(context, "images");
		// The result of mkdirs is ignored; an existing folder is left as it is.
		mDiskCacheDir.mkdirs();
	}

	/**
	 * 外部存储可用时取外部缓存目录，否则取内部缓存目录下的 uniqueName 子目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		// The external cache is used only when storage is mounted, and getExternalCacheDir can
		// still return null, which the next check also covers.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return sMemoryCache.get(key);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		sMemoryCache.put(key, bitmap);
	}

	/** 磁盘缓存中 url 对应的文件，可能还不存在 */
	public File getDiskCacheFile(String url) {
		// The same URL always maps to the same fixed-length hex file name.
		return new File(mDiskCacheDir, MD5.md5s(url));
	}

	public File addToDiskCache(String url, InputStream in) throws IOException {
		File file = getDiskCacheFile(url);
		// Bytes go to a .tmp file that is renamed afterwards, so a partial download never sits
		// under the final name. If reading throws, the temp file stays and no final file is made.
		File temp = new File(mDiskCacheDir, file.getName() + ".tmp");
		OutputStream out = new FileOutputStream(temp);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
		temp.renameTo(file);
		return file;
	}
}
