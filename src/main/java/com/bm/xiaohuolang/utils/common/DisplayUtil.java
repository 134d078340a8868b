/*
 * Converts dp to pixels and reports the default display's size in pixels.
 */
package com.bm.xiaohuolang.utils.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 描述: 尺寸换算和屏幕大小
 */
public class DisplayUtil {

	/**
	 * dp转px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
		// 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * @return {屏幕宽度px, 屏幕高度px}
	 */
	public static int[] getScreenDispaly(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
