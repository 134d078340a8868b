/*
 * Shows a toast from any thread by posting the work to a Handler on the main looper, so the Toast
 * is always built and shown on the UI thread, with the App instance as its context.
 */
package com.bm.xiaohuolang.utils.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bm.xiaohuolang.App;

/**
 * 描述: 全局Toast，可在任意线程调用，显示在主线程
 */
public class ToastMgr {

	/**
	 * @param duration 1为长时间显示，其余为短时间显示
	 */
	public static void display(final String msg, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(App.getInstance(), msg, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}
}
