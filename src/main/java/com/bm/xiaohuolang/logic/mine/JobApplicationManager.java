/*
 * Owns the job-application rows and their adapter, and posts paged queries for them. Callers get
 * the raw BaseData through the listeners they pass in. They add rows to the public list themselves
 * and then call refreshListView. Because the adapter wraps this same list instance, any clear or
 * append made here is what the list view shows.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.test.AndroidTestCase;

import com.android.volley.Response;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.JobApplicationBean;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobApplicationManager extends AndroidTestCase {

	private JobApplicationAdapter adapter;
	public List<JobApplicationBean> list = new ArrayList<JobApplicationBean>();
	private Context context;

	public JobApplicationManager(Context context) {
		this.context = context;
		adapter = new JobApplicationAdapter(context, list);
	}

	public JobApplicationAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 获取全部工作申请列表
	 * 
	 * @param page
	 * @param successListener
	 * @param errorListener
	 */
	public void getData(Page page,Response.Listener<BaseData> successListener, Response.ErrorListener errorListener) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		// The member id is read from preferences on every call; page number and size are sent as
		// decimal strings taken from the caller's Page.
		params.put("memberId",SharedPreferencesHelper.getInstance(context).getUserID());
		params.put("pageNo", page.pageNo + "");
		params.put("pageSize", page.pageSize + "");

		System.out.println(params.toString());
		
        HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
        // JobApplicationBean.class is passed alongside BaseData.class; the activity reads the rows
        // from response.data.MyJobList.
        request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/findMyPartList.htm",
        		params, BaseData.class, JobApplicationBean.class,
        		successListener, errorListener);

	}

	/**
	 * 刷新ListView
	 */
	public void refreshListView() {
		// Passes the current list and context back to the adapter, which then notifies its views.
		if (list != null) {
			adapter.refreshListView(context, list);
		}

	}

}
