/*
 * Holds the lists and adapters behind the home page and search screens and sends their Volley POST
 * requests. Results come back through listeners that the caller supplies, and the caller then
 * passes data back in through the refresh methods. The two constructors build different adapter
 * sets: the one-argument form builds the experience, hot-job and suggested-list adapters, and the
 * two-argument form builds only the search adapter. So getters from the other set return null, and
 * the refresh methods for that set would throw.
 */
package com.bm.xiaohuolang.logic.homepage;

import android.content.Context;
import android.test.AndroidTestCase;

import com.android.volley.Response;
import com.bm.xiaohuolang.adapter.PartTimeListCommonAdapter;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.JobApplicationBean;
import com.bm.xiaohuolang.bean.MyExperienceBean;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.bean.RecommandPartTime;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageManager extends AndroidTestCase{
	private Context context;
	private HotJobPartTimeAdapter mHotJobAdapter;
	private HomePagePartTimeAdapter mAdapter;
	private PartTimeListCommonAdapter mSearchAdapter;
	private PartTimeListCommonAdapter mGuessAdapter;
	private List<MyExperienceBean> mPartTimelist = new ArrayList<MyExperienceBean>();
	/**
	 * Public, because the caller appends each page to it and clears it; the suggested-list adapter
	 * was built over this list.
	 */
	public List<PartTimeListBean> mHomePageGuessList = new ArrayList<PartTimeListBean>();
	public List<PartTimeListBean> mSearchList = new ArrayList<PartTimeListBean>();
	public List<RecommandPartTime> mHotjobList = new ArrayList<RecommandPartTime>();

	public HomePageManager(Context context) {

		this.context = context;
		mAdapter = new HomePagePartTimeAdapter(context, mPartTimelist);
		mHotJobAdapter = new HotJobPartTimeAdapter(context, mHotjobList);
		mGuessAdapter = new PartTimeListCommonAdapter(context, mHomePageGuessList,0);
	}

	/**
	 * Builds only the search adapter over mSearchList; mAdapter, mHotJobAdapter and mGuessAdapter
	 * stay null.
	 */
	public HomePageManager(Context context,String name) {
		this.context = context;
		mSearchAdapter = new PartTimeListCommonAdapter(context, mSearchList,2);
	}

	

	public HotJobPartTimeAdapter getmHotJobAdapter() {
		return mHotJobAdapter;
	}

	public void setmHotJobAdapter(HotJobPartTimeAdapter mHotJobAdapter) {
		this.mHotJobAdapter = mHotJobAdapter;
	}

	/**
	 * Sends no parameters and hands the parsed BaseData to the caller's listener without changing
	 * any list here.
	 */
	public void getHotJobData(
			Response.Listener<BaseData> successListener_hotjob,
			Response.ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// 发送一个Post请求
		 request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getRecommendParttime.htm", params,
		 BaseData.class, MyExperienceBean.class,
		 successListener_hotjob, errorListener);
	}

	public HomePagePartTimeAdapter getmAdapter() {
		return mAdapter;
	}
	
	public PartTimeListCommonAdapter getmSearchAdapter() {
		return mSearchAdapter;
	}
	
	public PartTimeListCommonAdapter getmGuessAdapter() {
		return mGuessAdapter;
	}

	/**
	 * Always asks for the first page of five entries; no paging state is used.
	 */
	public void getData(Response.Listener<BaseData> successListener_exper,
			Response.ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNo", "1");
		params.put("pageSize", "5");

		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// 发送一个Post请求
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getAllInnerword.htm", params,
				BaseData.class, MyExperienceBean.class, successListener_exper,
				errorListener);

	}	
	
	
	/**
	 * City id and member id are read from preferences at call time, so a city change shows up
	 * without passing it in; page values go as strings, e.g. pageNo 2 and pageSize 10 become "2"
	 * and "10".
	 */
	public void getHomePageGuessData(Page page , Response.Listener<BaseData> successListener ,Response.ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityId", SharedPreferencesHelper.getInstance(context).getLocationId());
		params.put("memberId", SharedPreferencesHelper.getInstance(context).getUserID());
		params.put("pageNo", page.pageNo+"");
		params.put("pageSize", page.pageSize+"");

		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// 发送一个Post请求
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/interestedParttime.htm", params, BaseData.class, JobApplicationBean.class,
				successListener,
				errorListener);
	}
	
	
	/**
	 * Same paging parameters as the suggested list plus the search name, with no member id.
	 */
	public void getSearchData(Page page , String name, Response.Listener<BaseData> successListener ,Response.ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityId", SharedPreferencesHelper.getInstance(context).getLocationId());
		params.put("name", name);
		params.put("pageNo", page.pageNo+"");
		params.put("pageSize", page.pageSize+"");

		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// 发送一个Post请求
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/searchParttime.htm", params, BaseData.class, PartTimeListBean.class,
				successListener,
				errorListener);
	}
	

	/**
	 * Hands the whole accumulated list to the adapter, so pages added by the caller show up
	 * together.
	 */
	public void refreshHomePageGuessData() {
		if(mHomePageGuessList != null){
			mGuessAdapter.refreshListView(context,mHomePageGuessList,1);
		}
	}
	
	public void refreshSearchData() {
		if(mSearchList != null){
			mSearchAdapter.refreshListView(context,mSearchList,2);
		}
	}
	
	

	/**
	 * A null or empty list is ignored, so the strip keeps its earlier items instead of going
	 * blank.
	 */
	public void refreshHomePagePartTimeData(List<MyExperienceBean> list) {
		if(list!= null&&list.size()>0){
			mAdapter.refreshListView(context, list);
		}
	}

	/**
	 * Same rule as the experience strip: null or empty keeps the current hot jobs.
	 */
	public void refreshHotJobData(List<RecommandPartTime> list) {
		if(list!= null&&list.size()>0){
			mHotJobAdapter.refreshListView(context, list);
		}
	}

}
