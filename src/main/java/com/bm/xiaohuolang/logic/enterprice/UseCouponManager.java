/*
 * Builds a UseCouponAdapter over an empty list it owns and hands it out through getmAdapter.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Context;
import android.test.AndroidTestCase;

import com.bm.xiaohuolang.bean.PartTimeListBean;

import java.util.ArrayList;
import java.util.List;

public class UseCouponManager extends AndroidTestCase {
	
	private UseCouponAdapter mAdapter;
	private Context context;
	private List<PartTimeListBean> list = new ArrayList<PartTimeListBean>();
	public UseCouponManager(Context context) {
		this.context = context;
		// The adapter shares this list, so items added through it land here.
		mAdapter =new UseCouponAdapter(context, list);
	}
	
	public UseCouponAdapter getmAdapter(){
		return mAdapter;
	}
	
	
}
