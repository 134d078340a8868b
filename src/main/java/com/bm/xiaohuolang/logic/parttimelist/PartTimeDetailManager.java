/*
 * Holds a Context passed to its constructor and defines nothing else.
 */
package com.bm.xiaohuolang.logic.parttimelist;

import android.content.Context;
import android.test.AndroidTestCase;

public class PartTimeDetailManager extends AndroidTestCase {

	private Context context;

	public PartTimeDetailManager(Context context) {
		this.context = context;
	}

}
