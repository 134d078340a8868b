/*
 * Holds the job list and filter-option lists that the list fragment fills and reads, and builds
 * the list request. getPartTimeData turns the fragment's filter map and Page into POST parameters
 * and hands the response to the caller's listeners, which append to mPartTimeList, the same list
 * given to the adapter, and then call refreshData. The option getters turn the loaded type lists,
 * a fixed settlement list or locally stored AreaList rows into dialog labels, each ending with
 * "不限".
 */
package com.bm.xiaohuolang.logic.parttimelist;

import android.content.Context;
import android.test.AndroidTestCase;

import com.android.volley.Response;
import com.bm.xiaohuolang.adapter.PartTimeListCommonAdapter;
import com.bm.xiaohuolang.bean.AreaList;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.bean.loadingData.ParttimeTypeBean;
import com.bm.xiaohuolang.bean.loadingData.WorkTypeBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.crud.DataSupport;

public class PartTimeManager extends AndroidTestCase {
	/**
	 * Given to the adapter at construction; the fragment clears it and appends to it directly.
	 */
	public List<PartTimeListBean> mPartTimeList = new ArrayList<PartTimeListBean>();
	private PartTimeListCommonAdapter mPartTimeAdapter;
	private Context context;
	/**所有筛选条件的列表数据***/
	public List<WorkTypeBean> mWorkTypeList = new ArrayList<WorkTypeBean>();
	/**
	 * Filled by the fragment's options request and read by the no-argument getPartTimeData.
	 */
	public List<ParttimeTypeBean> mPartTimeTypeList = new ArrayList<ParttimeTypeBean>();
	
	public PartTimeManager(Context context) {
		this.context = context;
		mPartTimeAdapter = new PartTimeListCommonAdapter(context, mPartTimeList,
				3);
	}

	public PartTimeListCommonAdapter getmPartTimeAdapter() {
		return mPartTimeAdapter;
	}

	public void getPartTimeData(ConcurrentHashMap<String, String> hashMap, Page page
			,Response.Listener<BaseData> successListener, Response.ErrorListener errorListener){
		HashMap<String, String> params = new HashMap<String, String>();
		// A null map (first load) and an empty map both leave params holding only the parameters
		// added below.
		if (hashMap !=null) {
			if(hashMap.size() != 0){
				for (Map.Entry<String, String> entry : hashMap.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
				}
			}
		}
		// Put after the filters, so these three keys always carry the stored city id and current
		// paging, e.g. pageNo 2 and pageSize 10 are sent as "2" and "10".
		params.put("cityId", SharedPreferencesHelper.getInstance(context).getLocationId());  //默认为当前定位的城市Id
		params.put("pageNo", page.pageNo+"");
		params.put("pageSize", page.pageSize+"");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getAllParttime.htm", params, BaseData.class, PartTimeListBean.class,
				successListener, errorListener);
	}
	
	public void refreshData() {
		if (mPartTimeList != null && mPartTimeList.size() >= 0) {
			// Passes the list the adapter already holds, so appended rows show after each
			// response.
			mPartTimeAdapter.refreshListView(context, mPartTimeList, 3);
		}
	}
	
	// 工作性质数据
	public ArrayList<String> getWorkData() {
		ArrayList<String> worklist = new ArrayList<String>();
		if (mWorkTypeList != null) {
			worklist.clear();
			for (WorkTypeBean mBean : mWorkTypeList) {
				worklist.add(mBean.name);
			}
			// "不限" goes last; the fragment sends it as an empty filter value.
			worklist.add("不限");
			return worklist;
		} else {
			return worklist;
		}
	}
	// 兼职类型数据
	public ArrayList<String> getPartTimeData() {
	
		ArrayList<String> worklist = new ArrayList<String>();
		if (mPartTimeTypeList != null) {
			worklist.clear();
			for (ParttimeTypeBean mbean : mPartTimeTypeList) {
				worklist.add(mbean.name);
			}
			worklist.add("不限");
			return worklist;
		} else {
			return worklist;
		}
	}
	
	// 结算方式数据
	public ArrayList<String> getPayWay(){
		ArrayList<String> worklist = new ArrayList<String>();
		worklist.clear();
		// Fixed labels not loaded from the server; the chosen one is sent as settlementType.
		worklist.add("日结");
		worklist.add("半月结");
		worklist.add("月结");
		worklist.add("完工结");
		worklist.add("周结");
		worklist.add("不限");
		return worklist;
	}
	
	public ArrayList<String> getWorkArea() {
		ArrayList<String> worklist = new ArrayList<String>();
		// Areas are read from the local LitePal table each time the area dialog opens.
		List<AreaList> allList = DataSupport.findAll(AreaList.class);
		if (allList != null) {
			worklist.clear();
			for (AreaList areaList : allList) {
				worklist.add(areaList.getName());
			}
			worklist.add("不限");
			return worklist;
		} else {
			return worklist;
		}
	}
	
}
