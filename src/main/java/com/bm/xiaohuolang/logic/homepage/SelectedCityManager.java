/*
 * Holds the province and city lists and a single SelectedCityAdapter for them. The adapter starts
 * on list_province in PROVINCE mode. Callers fill the public lists directly and then call
 * refreshProvinceData or refreshCityData, which point the adapter at that list and switch its
 * mode. doGetProvinceData only sends the request; the caller's listener fills the lists.
 */
package com.bm.xiaohuolang.logic.homepage;

import android.content.Context;
import android.test.AndroidTestCase;

import com.android.volley.Response;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;

import java.util.ArrayList;
import java.util.List;

public class SelectedCityManager extends AndroidTestCase {

	private Context context;
	private SelectedCityAdapter mAdapter;
	public List<Object> list_province = new ArrayList<Object>();
	public List<Object> list_city = new ArrayList<Object>();

	public SelectedCityManager(Context context) {
		this.context = context;
		mAdapter = new SelectedCityAdapter(context, list_province,
				SelectedCityAdapter.PROVINCE);
	}

	public SelectedCityAdapter getmAdapter() {
		return mAdapter;
	}

	public void doGetProvinceData(Response.Listener<BaseData> successListener,
			Response.ErrorListener errorListener) {
		// Posts with no parameters, passing BaseData and Province classes to HttpVolleyRequest,
		// and sends the result to the caller's listeners.
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/loadAreaList.htm", null,
				BaseData.class, Province.class, successListener, errorListener);
	}

	public void refreshProvinceData() {
		// An empty or null list is ignored, so the adapter keeps its current list and mode.
		if (list_province != null && list_province.size() > 0) {
			mAdapter.refreshListView(context, list_province,
					SelectedCityAdapter.PROVINCE);
		}
	}

	public void refreshCityData() {
		// A non-empty city list switches the shared adapter to CITY mode, after which items are
		// cast to City.
		if (list_city != null && list_city.size() > 0) {
			mAdapter.refreshListView(context, list_city,
					SelectedCityAdapter.CITY);
		}
	}
}
