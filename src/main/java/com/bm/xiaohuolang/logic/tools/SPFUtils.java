/*
 * Turns the login type saved in preferences into a code: "User" gives 0, "Business" gives 1, and
 * any other value, including an unset one, gives -1.
 */
package com.bm.xiaohuolang.logic.tools;

import android.content.Context;

import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;

public class SPFUtils {
	public int getLoginType(Context context) {
		if ("User".equals(SharedPreferencesHelper.getInstance(context)
				.getLoginType())) {
			return 0;
		} else if ("Business".equals(SharedPreferencesHelper.getInstance(context)
				.getLoginType())) {
			return 1;
		} else {
			return -1;
		}
	}
}
