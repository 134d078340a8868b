/*
 * Holds the process-wide networking state: on creation the application stores itself as a static
 * singleton, builds one Volley request queue, and wraps it in an image loader whose cache is an
 * in-memory LRU of bitmaps keyed by URL. It then starts the push, share and local database
 * libraries. getInstance returns null until onCreate has run.
 */
package com.bm.xiaohuolang;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import org.litepal.LitePal;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

/**
 * 描述: 应用入口，持有全局的请求队列和图片加载器
 */
public class App extends Application {

	private static App instance;

	public final boolean DEBUG = BuildConfig.DEBUG;

	/**
	 * 当前登录的是求职者(true)还是企业(false)
	 */
	public static boolean isUser;

	private RequestQueue mRequestQueue;

	public ImageLoader mImageLoader;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mRequestQueue = Volley.newRequestQueue(this);
		// 图片内存缓存取可用内存的八分之一，按字节计
		final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row bytes times height gives the bitmap's size in bytes, so the limit above
				// counts bytes. For example, a 100×100 ARGB_8888 image weighs 400 × 100 = 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return bitmapCache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				bitmapCache.put(url, bitmap);
			}
		});
		JPushInterface.init(this);
		ShareSDK.initSDK(this);
		LitePal.initialize(this);
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
}
