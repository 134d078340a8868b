/*
 * Shows a paged, filterable list of part-time jobs for the city stored in preferences. When the
 * view is created it fetches the filter choices and page 1 of jobs. The filter dialogs, a city
 * change seen in onResume and pull-up paging all call PartTimeManager.getPartTimeData with the
 * shared filter map and Page object. Each response reaches successListener, which appends to the
 * manager's job list that the adapter displays, so a new search must clear that list and reset
 * pageNo first. errorListener undoes a failed page advance, and tapping a row opens the detail
 * screen for that job.
 */
package com.bm.xiaohuolang.logic.parttimelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.logic.homepage.SearchActivity;
import com.bm.xiaohuolang.logic.homepage.SelectedProvinceActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CustomDialog;
import com.bm.xiaohuolang.views.LoadingDialog;
import com.bm.xiaohuolang.views.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PartTimeListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	private NavigationBar navbar; 
	private PullToRefreshListView lv_parttime_result;
	private TextView tv_parttime_filter1, tv_parttime_filter2 ,tv_parttime_filter3, tv_parttime_filter4;
	private Activity mActivity;
	private PartTimeManager mPartTimeManager;
	/**
	 * One paging state shared by every request: the filters and city change reset pageNo to 1,
	 * pull-up advances it, and successListener stores the server's pageCount, which pull-up
	 * compares against.
	 */
	private Page page = new Page(0, 1, 10, 0);
	/**
	 * Hold the last filter name and chosen label; each dialog handler overwrites both before
	 * writing into hashMap.
	 */
	private String key = "", value = "";
	private String cityId;
	private LoadingDialog loadingDialog;
	private CustomDialog customDialog;
	/**
	 * Filters that build up and are sent with every list request after init; picking a second
	 * filter keeps the first, so a work type and an area chosen one after the other are both sent.
	 */
	ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<String, String>();
	private Handler handler = new Handler();   //用于投递收起刷新状态的对象
	private Runnable runnable = new Runnable() {  
        public void run() {
        	// Collapses the pull-up indicator when the last page has been passed and no request is
        	// made.
        	lv_parttime_result.onRefreshComplete();
        }
    };   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured here because findViews and init, which run later from onViewCreated, hand it to
		// the dialogs, the manager and the preferences helper.
		mActivity = getActivity();
		return inflater.inflate(R.layout.fragment_parttimelist, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViews(view);
		init();
		addListeners();
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This runs again on return from the province picker, so the bar shows the location stored
		// in preferences, and the list of another city starts over from its page 1.
		navbar.setLocateCity(SharedPreferencesHelper.getInstance(mActivity).getLocation()); 
		String id = SharedPreferencesHelper.getInstance(mActivity).getLocationId();
		// cityId is still null on the first resume, so the load that init already started is not
		// repeated; only when the picker has stored a different id are the list cleared and page 1
		// of the new city fetched with the current filters.
		if (cityId != null && !cityId.equals(id)) {
			page.pageNo = 1; page.pageSize = 10;
			loadingDialog.show();
			mPartTimeManager.mPartTimeList.clear();
			mPartTimeManager.getPartTimeData(hashMap, page, successListener() ,errorListener());
		}
		// Remembers the id so the next resume can tell whether the city changed.
		cityId = id;
	}
	
	private void findViews(View view) {
		navbar = (NavigationBar) view.findViewById(R.id.navbar);
		lv_parttime_result = (PullToRefreshListView) view.findViewById(R.id.lv_parttime_result); 
		tv_parttime_filter1 = (TextView) view.findViewById(R.id.tv_parttime_filter1); 
		tv_parttime_filter2 = (TextView) view.findViewById(R.id.tv_parttime_filter2); 
		tv_parttime_filter3 = (TextView) view.findViewById(R.id.tv_parttime_filter3); 
		tv_parttime_filter4 = (TextView) view.findViewById(R.id.tv_parttime_filter4); 
	}
	
	private void init() {
		navbar.setHomePageButtons(this, this);
		navbar.setTitle("兼职列表");
		loadingDialog = new LoadingDialog(mActivity);
		mPartTimeManager = new PartTimeManager(mActivity);
		lv_parttime_result.setAdapter(mPartTimeManager.getmPartTimeAdapter());
		// Only pull-up paging is enabled, which is why onPullDownToRefresh can stay empty.
		lv_parttime_result.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		loadingDialog.setTitle("获取数据中...");
		loadingDialog.show();
		// The options request and the first list request run independently; until the options
		// arrive, the work-type and part-time-type dialogs list only "不限".
		doGetEveryType();
		// Null filters: the manager then sends only the city and paging parameters.
		mPartTimeManager.getPartTimeData(null, page, successListener() ,errorListener());
	}
	
	/** 请求下拉数据***/
	public void  doGetEveryType() {
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/loadingData.htm", null, BaseData.class,
				null, typesSuccessListener(), typesErrorListener());
	}

	private Response.ErrorListener typesErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
	}

	private Response.Listener<BaseData> typesSuccessListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				// Only status "1" is used; the lists are appended to the manager lists that
				// getWorkData and getPartTimeData read when a dialog opens.
				if (response.status.equals("1")) {
					// 获取工作性质列表
					if (response.data.workTypeList != null) 
						mPartTimeManager.mWorkTypeList.addAll(response.data.workTypeList);
					// 获取兼职类型全部列表
					if (response.data.parttimeTypeList != null) 
						mPartTimeManager.mPartTimeTypeList.addAll(response.data.parttimeTypeList);
				}
			}
		};
	}
	
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				// Pull-up increments pageNo before it requests, so a failed page request steps it
				// back and the next pull asks for the same page again, e.g. 3 becomes 4, the
				// request fails, and it is back to 3.
				if (page.isUpToLoad)
					page.pageNo--;
				lv_parttime_result.onRefreshComplete();
			}
		};
	}
	//成功监听器
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();  //取消加载提示框
				// The dialog and indicator are closed before the status check, so a response whose
				// status is not "1" ends the loading state but leaves the list unchanged.
				lv_parttime_result.onRefreshComplete();
				if (response.status.equals("1")) {
					if (response.data.resultList != null) {
						// Appending serves both cases: after a filter or city change the list was
						// cleared before the request, so page 1 fills it, and later pages add to
						// its end.
						mPartTimeManager.mPartTimeList.addAll(response.data.resultList);
						mPartTimeManager.refreshData();
						// The latest response's page count bounds the next pull-up.
						page.pageCount = response.page.pageCount;  // 获取当前分页的总页数
					}else {ToastMgr.display("结果为空", 2000); }
				}
			}
		};
	}
	
	private void addListeners() {
		tv_parttime_filter1.setOnClickListener(this);
		tv_parttime_filter2.setOnClickListener(this);
		tv_parttime_filter3.setOnClickListener(this);
		tv_parttime_filter4.setOnClickListener(this);
		lv_parttime_result.setOnItemClickListener(this);
		lv_parttime_result.setOnRefreshListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// ll_location and ll_ask_to_buy arrive through the navigation bar, which init gave this
		// listener; the four filter ids are registered in addListeners.
		switch (view.getId()) {
		case R.id.ll_location:
			// 选择省，直辖市
			Intent  intent = new Intent(mActivity, SelectedProvinceActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_ask_to_buy:
			Intent intent1 = new Intent(mActivity, SearchActivity.class);
			startActivity(intent1);
			break;
		case R.id.tv_parttime_filter1 :
			// A new dialog is made on each click; the positive listener reads the customDialog
			// field, which at that moment holds the dialog just shown.
			customDialog = new CustomDialog(mActivity, "工作性质", mPartTimeManager.getWorkData());
			customDialog.show();
			customDialog.setPositiveListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					key = "workTypeName";
					value = customDialog.getDialogSelected();
					page.pageNo = 1; page.pageSize = 10;
					// Drops any earlier value stored under this key before the new one is put.
					for (Map.Entry<String, String> entry : hashMap.entrySet()) {
						if (entry.getKey().equals(key)) {
							hashMap.remove(entry.getKey());
						}
					}
					// Choosing "不限" sends the key with an empty string rather than leaving it out.
					hashMap.put("workTypeName", value.equals("不限") ? "" :  value);
					tv_parttime_filter1.setText(value);
					loadingDialog.show();
					// Cleared so that successListener's append builds the new result set from an
					// empty list.
					mPartTimeManager.mPartTimeList.clear();
					mPartTimeManager.getPartTimeData(hashMap, page, successListener() ,errorListener());
					customDialog.dismiss();
				}
			});
			
			break;
		case R.id.tv_parttime_filter2 :
			customDialog = new CustomDialog(mActivity, "兼职类型", mPartTimeManager.getPartTimeData());
			customDialog.show();
			customDialog.setPositiveListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					key = "parttimeTypeName";
					value = customDialog.getDialogSelected();
					page.pageNo = 1; page.pageSize = 10;
					for (Map.Entry<String, String> entry : hashMap.entrySet()) {
						if (entry.getKey().equals(key)) {
							hashMap.remove(entry.getKey());
						}
					}
					hashMap.put("parttimeTypeName", value.equals("不限") ? "" :  value);
					tv_parttime_filter2.setText(value);
					loadingDialog.show();
					mPartTimeManager.mPartTimeList.clear();
					mPartTimeManager.getPartTimeData(hashMap, page, successListener() ,errorListener());
					customDialog.dismiss();
				}
			});
			
			break;
		case R.id.tv_parttime_filter3:
			customDialog = new CustomDialog(mActivity, "结算方式", mPartTimeManager.getPayWay());
			customDialog.show();
			customDialog.setPositiveListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					key = "settlementType";
					value = customDialog.getDialogSelected();
					for (Map.Entry<String, String> entry : hashMap.entrySet()) {
						if (entry.getKey().equals(key)) {
							hashMap.remove(entry.getKey());
						}
					}
					hashMap.put("settlementType", value.equals("不限") ? "" :  value);
					// Same steps as the other filters; resetting the page after the map update
					// makes no difference, since both happen before the request.
					page.pageNo = 1; page.pageSize = 10;
					tv_parttime_filter3.setText(value);
					loadingDialog.show();
					mPartTimeManager.mPartTimeList.clear();
					mPartTimeManager.getPartTimeData(hashMap, page, successListener() ,errorListener());
					customDialog.dismiss();
				}
			});
			
			break;
		case R.id.tv_parttime_filter4:
			customDialog = new CustomDialog(mActivity, "兼职区域", mPartTimeManager.getWorkArea());
			customDialog.show();
			customDialog.setPositiveListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					key = "areaName";
					value = customDialog.getDialogSelected();
					for (Map.Entry<String, String> entry : hashMap.entrySet()) {
						if (entry.getKey().equals(key)) {
							hashMap.remove(entry.getKey());
						}
					}
					page.pageNo = 1; page.pageSize = 10;
					hashMap.put("areaName", value.equals("不限") ? "" :  value);
					loadingDialog.show();
					tv_parttime_filter4.setText(value);
					mPartTimeManager.mPartTimeList.clear();
					mPartTimeManager.getPartTimeData(hashMap, page, successListener() ,errorListener());
					customDialog.dismiss();
				}
			});
			
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter; passing it through putExtra requires PartTimeListBean
		// to be Serializable or Parcelable.
		PartTimeListBean mPartTimeListBean = (PartTimeListBean)parent.getItemAtPosition(position);
		Intent mIntent = new Intent(mActivity, PartTimeDetailActivity.class);
		mIntent.putExtra("PartTimeList", mPartTimeListBean);
		startActivity(mIntent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with pageCount 3 and pageNo 3, a pull makes pageNo 4, which exceeds 3, so no
		// request is sent and pageNo stays past the end, so later pulls also stop here.
		page.pageNo++; page.isUpToLoad = true;			
		if(page.pageNo > page.pageCount){
			ToastMgr.display("已到最后一页，再无数据", 2);
			// Posted to the handler rather than called inline, so the indicator is collapsed on a
			// later pass of the main loop instead of inside the refresh callback.
			handler.post(runnable);
		}
		else{
			// No loading dialog here; the pull indicator shows progress and either listener closes
			// it.
			mPartTimeManager.getPartTimeData(hashMap, page, successListener() ,errorListener());
		}
	}
	
}
