/*
 * Wraps android.util.Log so each method writes its tag and message only while the App instance's
 * DEBUG flag is true, and does nothing otherwise.
 */
package com.bm.xiaohuolang.utils.common;

import android.util.Log;

import com.bm.xiaohuolang.App;

public class Logger {

	public static void e(String tag, String e) {
		if (App.getInstance().DEBUG) {
			Log.e(tag, e);
		}
	}

	public static void v(String tag, String v) {
		if (App.getInstance().DEBUG) {
			Log.v(tag, v);
		}
	}

	public static void d(String tag, String d) {
		if (App.getInstance().DEBUG) {
			Log.d(tag, d);
		}
	}

	public static void i(String tag, String i) {
		if (App.getInstance().DEBUG) {
			Log.i(tag, i);
		}
	}

	public static void w(String tag, String w) {
		if (App.getInstance().DEBUG) {
			Log.i(tag, w);
		}
	}

}
