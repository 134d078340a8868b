/*
 * Supplies the rows for a screen of received job applications and owns the adapter that shows
 * them. The constructor hands the public list to a new adapter. After that, either overload of
 * getData can be used. The four-argument one posts a paged request built from the stored
 * enterprise id and delivers the parsed reply only to the caller's listeners. The one-argument one
 * fills the list in place with fixed sample rows for a given type. Once the list holds the wanted
 * rows, refreshListView passes it and the type on to the adapter.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.test.AndroidTestCase;

import com.android.volley.Response;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.ReceivedApplicationBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceivedApplicationManager extends AndroidTestCase {
	/**
	 * The activity serves both as the context for the preferences lookup in the request and as the
	 * first argument to the adapter and its refresh call.
	 */
	private ReceivedApplicationActivity context;
	private ReceivedApplicationAdapter mAdapter;
	/**
	 * This is filled in place by getData(int) and passed to the adapter, so clearing and adding
	 * here change the same object the adapter was given.
	 */
	public List<ReceivedApplicationBean> list = new ArrayList<ReceivedApplicationBean>();

	/**
	 * The adapter is created here while the list is still empty, so it has nothing to show until
	 * getData(int) fills the list and refreshListView runs.
	 */
	public ReceivedApplicationManager(ReceivedApplicationActivity context) {
		super();
		this.context = context;
		mAdapter = new ReceivedApplicationAdapter(context, list);
	}

	/**
	 * The activity calls this to attach the adapter to its list view. It returns the one instance
	 * made in the constructor.
	 */
	public ReceivedApplicationAdapter getmAdapter() {
		return mAdapter;
	}

	/**
	 * This does not touch list. The reply is parsed as BaseData with ReceivedApplicationBean as
	 * the item class and goes only to successListener or errorListener, so the caller must copy
	 * rows into the list itself. For example, status 2 with pageNo 1 and pageSize 10 sends
	 * infoType "2", pageNo "1" and pageSize "10".
	 */
	public void getData(int status, Page page,
			Response.Listener<BaseData> successListener,
			Response.ErrorListener errorListener) {
		String url = "http://203.0.113.10:8080/xhl/app/enterpriseFindPartList.htm";
		HashMap<String, String> params = new HashMap<String, String>();
		// The enterprise id is read from preferences on every call, so a change to the stored id
		// takes effect on the next request.
		params.put("enterpriseId", SharedPreferencesHelper.getInstance(context)
				.getEnterpriseID());
		// The expression status + "" turns each int into its decimal string, because the params
		// map holds only strings.
		params.put("infoType", status + "");
		params.put("pageNo", page.pageNo + "");
		params.put("pageSize", page.pageSize + "");
		// This prints the full parameter map to standard output on every request.
		System.out.println(params.toString());
		// A new request object is made for each call, and no reference to it is kept here.
		HttpVolleyRequest<BaseData> httpVolley = new HttpVolleyRequest<BaseData>();
		httpVolley.HttpVolleyRequestPost(url, params, BaseData.class,
				ReceivedApplicationBean.class, successListener, errorListener);
	}

	/**
	 * This builds no network request. It clears the list first, so repeated calls replace the rows
	 * rather than append to them. Types 1, 2 and 3 each add six beans and type 4 adds five. Any
	 * other value leaves the list empty. Each bean's type field equals the argument.
	 */
	public void getData(int type) {
		list.clear();
		if (1 == type) {
			ReceivedApplicationBean bean2 = new ReceivedApplicationBean();
			bean2.id = 1;
			bean2.partTitle = "申请 招聘发单员3名";
			bean2.type = 1;
			bean2.memberName = "陈小云";
			bean2.sex = 0;
			bean2.interviewTime = "2015-05-26 11:23:30";
			bean2.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean3 = new ReceivedApplicationBean();
			bean3.id = 2;
			bean3.partTitle = "申请 招聘发单员3名";
			bean3.type = 1;
			bean3.memberName = "陈2云";
			bean3.sex = 1;
			bean3.interviewTime = "2015-05-26 11:23:30";
			bean3.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean4 = new ReceivedApplicationBean();
			bean4.id = 1;
			bean4.partTitle = "申请 招聘发单员3名";
			bean4.type = 1;
			bean4.memberName = "陈3云";
			bean4.sex = 0;
			bean4.interviewTime = "2015-05-26 11:23:30";
			bean4.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean5 = new ReceivedApplicationBean();
			bean5.id = 4;
			bean5.partTitle = "申请 招聘发单员3名";
			bean5.type = 1;
			bean5.memberName = "陈4云";
			bean5.sex = 0;
			bean5.interviewTime = "2015-05-26 11:23:30";
			bean5.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean6 = new ReceivedApplicationBean();
			bean6.id = 5;
			bean6.partTitle = "申请 招聘发单员3名";
			bean6.type = 1;
			bean6.memberName = "陈5云";
			bean6.sex = 1;
			bean6.interviewTime = "2015-05-26 11:23:10";
			bean6.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean7 = new ReceivedApplicationBean();
			bean7.id = 6;
			bean7.partTitle = "申请 招聘发单员3名";
			bean7.type = 1;
			bean7.memberName = "陈6云";
			bean7.sex = 0;
			bean7.interviewTime = "2015-05-26 11:23:30";
			bean7.interviewAddress = "洪山区武汉大学校内";
			// Beans are added in declaration order, which is the order the list holds them in.
			list.add(bean2);
			list.add(bean3);
			list.add(bean4);
			list.add(bean5);
			list.add(bean6);
			list.add(bean7);
		} else if (2 == type) {
			ReceivedApplicationBean bean2 = new ReceivedApplicationBean();
			bean2.id = 1;
			bean2.partTitle = "申请 招聘发单员3名";
			bean2.type = 2;
			bean2.memberName = "陈小云2";
			bean2.sex = 0;
			bean2.interviewTime = "2015-05-26 11:23:30";
			bean2.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean3 = new ReceivedApplicationBean();
			bean3.id = 2;
			bean3.partTitle = "申请 招聘发单员3名";
			bean3.type = 2;
			bean3.memberName = "陈2云2";
			bean3.sex = 1;
			bean3.interviewTime = "2015-05-26 11:23:30";
			bean3.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean4 = new ReceivedApplicationBean();
			bean4.id = 1;
			bean4.partTitle = "申请 招聘发单员3名";
			bean4.type = 2;
			bean4.memberName = "陈3云2";
			bean4.sex = 0;
			bean4.interviewTime = "2015-05-26 11:23:30";
			bean4.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean5 = new ReceivedApplicationBean();
			bean5.id = 4;
			bean5.partTitle = "申请 招聘发单员3名";
			bean5.type = 2;
			bean5.memberName = "陈4云2";
			bean5.sex = 0;
			bean5.interviewTime = "2015-05-26 11:23:30";
			bean5.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean6 = new ReceivedApplicationBean();
			bean6.id = 5;
			bean6.partTitle = "申请 招聘发单员3名";
			bean6.type = 2;
			bean6.memberName = "陈5云2";
			bean6.sex = 1;
			bean6.interviewTime = "2015-05-26 11:23:10";
			bean6.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean7 = new ReceivedApplicationBean();
			bean7.id = 6;
			bean7.partTitle = "申请 招聘发单员3名";
			bean7.type = 2;
			bean7.memberName = "陈6云2";
			bean7.sex = 0;
			bean7.interviewTime = "2015-05-26 11:23:30";
			bean7.interviewAddress = "洪山区武汉大学校内";
			list.add(bean2);
			list.add(bean3);
			list.add(bean4);
			list.add(bean5);
			list.add(bean6);
			list.add(bean7);
		} else if (3 == type) {
			ReceivedApplicationBean bean2 = new ReceivedApplicationBean();
			bean2.id = 1;
			bean2.partTitle = "申请 招聘发单员3名";
			bean2.type = 3;
			bean2.memberName = "陈小云2 3";
			bean2.sex = 0;
			bean2.interviewTime = "2015-05-26 11:23:30";
			bean2.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean3 = new ReceivedApplicationBean();
			bean3.id = 2;
			bean3.partTitle = "申请 招聘发单员3名";
			bean3.type = 3;
			bean3.memberName = "陈2云3";
			bean3.sex = 1;
			bean3.interviewTime = "2015-05-26 11:23:30";
			bean3.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean4 = new ReceivedApplicationBean();
			bean4.id = 1;
			bean4.partTitle = "申请 招聘发单员3名";
			bean4.type = 3;
			bean4.memberName = "陈3云3";
			bean4.sex = 0;
			bean4.interviewTime = "2015-05-26 11:23:30";
			bean4.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean5 = new ReceivedApplicationBean();
			bean5.id = 4;
			bean5.partTitle = "申请 招聘发单员3名";
			bean5.type = 3;
			bean5.memberName = "陈4云3";
			bean5.sex = 0;
			bean5.interviewTime = "2015-05-26 11:23:30";
			bean5.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean6 = new ReceivedApplicationBean();
			bean6.id = 5;
			bean6.partTitle = "申请 招聘发单员3名";
			bean6.type = 3;
			bean6.memberName = "陈5云3";
			bean6.sex = 1;
			bean6.interviewTime = "2015-05-26 11:23:10";
			bean6.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean7 = new ReceivedApplicationBean();
			bean7.id = 6;
			bean7.partTitle = "申请 招聘发单员3名";
			bean7.type = 3;
			bean7.memberName = "陈6云3";
			bean7.sex = 0;
			bean7.interviewTime = "2015-05-26 11:23:30";
			bean7.interviewAddress = "洪山区武汉大学校内";
			list.add(bean2);
			list.add(bean3);
			list.add(bean4);
			list.add(bean5);
			list.add(bean6);
			list.add(bean7);
		} else if (4 == type) {
			ReceivedApplicationBean bean2 = new ReceivedApplicationBean();
			bean2.id = 1;
			bean2.partTitle = "申请 招聘发单员3名";
			bean2.type = 4;
			bean2.memberName = "陈小云2 4";
			bean2.sex = 0;
			bean2.interviewTime = "2015-05-26 11:23:30";
			bean2.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean3 = new ReceivedApplicationBean();
			bean3.id = 2;
			bean3.partTitle = "申请 招聘发单员3名";
			bean3.type = 4;
			bean3.memberName = "陈2云4";
			bean3.sex = 1;
			bean3.interviewTime = "2015-05-26 11:23:30";
			bean3.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean4 = new ReceivedApplicationBean();
			bean4.id = 1;
			bean4.partTitle = "申请 招聘发单员3名";
			bean4.type = 4;
			bean4.memberName = "陈3云4";
			bean4.sex = 0;
			bean4.interviewTime = "2015-05-26 11:23:30";
			bean4.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean5 = new ReceivedApplicationBean();
			bean5.id = 4;
			bean5.partTitle = "申请 招聘发单员3名";
			bean5.type = 4;
			bean5.memberName = "陈4云4";
			bean5.sex = 0;
			bean5.interviewTime = "2015-05-26 11:23:30";
			bean5.interviewAddress = "洪山区武汉大学校内";

			ReceivedApplicationBean bean6 = new ReceivedApplicationBean();
			bean6.id = 5;
			bean6.partTitle = "申请 招聘发单员3名";
			bean6.type = 4;
			bean6.memberName = "陈5云4";
			bean6.sex = 1;
			bean6.interviewTime = "2015-05-26 11:23:10";
			bean6.interviewAddress = "洪山区武汉大学校内";

			// No bean7 exists in this branch, so five adds end the list.
			list.add(bean2);
			list.add(bean3);
			list.add(bean4);
			list.add(bean5);
			list.add(bean6);
		}
	}

	/**
	 * Call this after getData(int) so the adapter receives the new contents along with the same
	 * type. The null check matters because list is a public field that outside code could set to
	 * null, in which case the adapter is left untouched.
	 */
	public void refreshListView(int type) {
		if (null != this.list) {
			// The context is passed again on each refresh, together with the current list
			// reference and the type.
			mAdapter.refreshListView(context, this.list, type);
		}
	}
}
