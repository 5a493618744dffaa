/*
 * Two-level bitmap cache for Volley's ImageLoader: an in-memory LruCache in front of files that
 * the wrapped CacheFileResolver maps from URLs. getBitmap tries memory first, then decodes the
 * resolved file as RGB_565 and stores the result in memory, so later lookups of that URL skip the
 * disk. putBitmap writes only to memory.
 */
package cn.dradario.news;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * Implementation of {@link ImageLoader.ImageCache} and {@link CacheFileResolver}
 * 
 */
class FileImageCache implements CacheFileResolver, ImageLoader.ImageCache {
	private static final int KILOBYTE = 1024;
	private static final int MEGABYTE = KILOBYTE * KILOBYTE;

	private CacheFileResolver resolver;
	private LruCache<String, Bitmap> memoryCache;

	public FileImageCache(CacheFileResolver resolver) {
		this.resolver = resolver;
		// 15 * MEGABYTE = 15 * 1,048,576 = 15,728,640.
		this.memoryCache = new BitmapLruCache(this, 15 * MEGABYTE);
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bmp = null;
		synchronized (memoryCache) {
			bmp = memoryCache.get(url);
		}
		// The lock is released before any disk work, so two threads missing the same URL may both
		// decode it. The later putBitmap then replaces the earlier entry.
		if (bmp == null) {
			File cacheFile = getFileForUrl(url);
			// A resolver that maps no file for this URL makes this a plain memory miss.
			if (cacheFile == null) {
				return null;
			}
			Logger.log( cacheFile+"=============="+cacheFile.exists());
			if (cacheFile.exists()) {
				bmp = decodeFile(cacheFile);
				if (bmp != null) {
					putBitmap(url, bmp);
				}
			}
		}
		return bmp;
	}

	private Bitmap decodeFile(File file) {
		// Decode a bitmap from file
		return BitmapLoader.decodeFile(file, -1, -1, Bitmap.Config.RGB_565);
	}
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		synchronized (memoryCache) {
			memoryCache.put(url, bitmap);
		}
	}

	@Override
	public File getFileForUrl(String url) {
		return resolver.getFileForUrl(url);
	}

}
