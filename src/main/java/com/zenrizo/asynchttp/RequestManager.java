/*
 * Holds one process-wide Volley request queue and one image loader backed by an in-memory bitmap
 * LRU cache. init must run before any other method, since every other method reads the static
 * fields it sets and would otherwise hit null. Requests can be tagged when added and later
 * cancelled as a group by that tag.
 */
package com.zenrizo.asynchttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求队列（Volley），图片加载器和位图缓存
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;
	private static LruCache<String, Bitmap> mBitmapLruCache;

	private RequestManager() {
	}

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		// 位图缓存占可用内存的八分之一
		mBitmapLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// sizeOf counts bytes, so the cache limit is a byte budget: with a maxMemory of
				// 256 MB, the cache holds 32 MB.
				return bitmap.getByteCount();
			}
		};
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return mBitmapLruCache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				mBitmapLruCache.put(url, bitmap);
			}
		});
	}

	public static void addRequest(Request<?> request, Object tag) {
		// A null tag leaves the request untagged, so cancelAll can never reach it.
		if (tag != null) {
			request.setTag(tag);
		}
		mRequestQueue.add(request);
	}

	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}

	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public static LruCache<String, Bitmap> getBitmapLruCache() {
		return mBitmapLruCache;
	}
}
