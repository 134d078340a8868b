/*
 * Keyword search screen whose results load page by page into the list held by a HomePageManager.
 * Tapping confirm clears that list, resets the page to 1 and requests the first page. Pulling up
 * from the end asks for the next page until pageCount is passed. A single Page object is shared by
 * every request and both response listeners: pageNo moves forward on pull-up and back on a failed
 * pull-up, and pageCount is copied from each successful response. Tapping a result opens its
 * detail screen.
 */
package com.bm.xiaohuolang.logic.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.logic.parttimelist.PartTimeDetailActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.views.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private NavigationBar navbar;
	private EditText et_search;
	private TextView tv_search_confirm;
	private PullToRefreshListView plv_search_result;
	private HomePageManager mSearchManager;
	private String name;
	
	/**
	 * Shared by all requests, so the number a listener adjusts is the same one the next request
	 * sends.
	 */
	private Page page = new Page(0, 1, 10,0); 
	private Handler handler = new Handler();
	/**
	 * Ends the pull-up animation when no page is left; it is posted to the handler so it runs
	 * after onPullUpToRefresh returns.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			plv_search_result.onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search_confirm = (TextView) findViewById(R.id.tv_search_confirm);
		plv_search_result = (PullToRefreshListView) findViewById(R.id.lv_search_result);
	}

	@Override
	public void init() {
		navbar.setTitle("搜索");
		navbar.setSearchListener(this);
		navbar.setRightCity(SharedPreferencesHelper.getInstance(this).getLocation());
		mSearchManager = new HomePageManager(this, "type");
		plv_search_result.setAdapter(mSearchManager.getmSearchAdapter());
		// Only pull-from-end is enabled, which is why onPullDownToRefresh is left empty.
		plv_search_result.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	@Override
	public void addListeners() {
		tv_search_confirm.setOnClickListener(this);
		plv_search_result.setOnItemClickListener(this);
		plv_search_result.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_confirm:
			// An empty keyword sends no request and only shows a toast.
			if (et_search.getText().toString().length() > 0) {
				loadingDialog.show();
				name = et_search.getText().toString();
				// Clearing the list and resetting pageNo before the request makes a new search
				// replace the old results instead of appending to them.
				mSearchManager.mSearchList.clear();
				page.pageNo = 1;
				mSearchManager.getSearchData(page,name ,
						successListener(), errorListener());
			} else {
				ToastMgr.display("请输入查询关键字", 2);
			}
			break;
		// Opens the province picker, the first step of the province and city selection.
		case R.id.ll_address:
			Intent intent = new Intent(this,SelectedProvinceActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				// Undoes the increment from a failed pull-up so the same page is asked for again;
				// if loading page 3 fails, pageNo goes back to 2 and the next pull requests 3.
				if (page.isUpToLoad) {
					page.pageNo--;
				}
				plv_search_result.onRefreshComplete();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				plv_search_result.onRefreshComplete();
				// Only status "1" appends results and updates pageCount; any other status just
				// closes the dialog and the refresh animation.
				if (response.status.equals("1")) {
					mSearchManager.mSearchList.addAll(response.data.resultList);
					mSearchManager.refreshSearchData();
					page.pageCount = response.page.pageCount;
				} 
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter holds PartTimeListBean items, and the tapped one is passed whole under the
		// "PartTimeList" extra.
		PartTimeListBean bean = (PartTimeListBean) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(this, PartTimeDetailActivity.class);
		intent.putExtra("PartTimeList", bean);
		startActivity(intent);
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// pageNo is incremented before the check; with pageCount 3 and pageNo 3 it becomes 4, the
		// toast shows, no request is sent, and pageNo stays at 4.
		page.pageNo++;
		page.isUpToLoad = true;
		if (page.pageNo > page.pageCount) {
			ToastMgr.display("已到最后一页，再无数据", 2);
			handler.post(runnable);
		} else {
			mSearchManager.getSearchData(page,name ,
					successListener(), errorListener());
		}
		
	}
}
