/*
 * Lists the member's job applications and loads more pages on pull-up. JobApplicationManager owns
 * the row list and adapter and sends the request. This activity keeps the Page, shows the loading
 * dialog and, in its listeners, switches between the list and the empty layout. Each successful
 * response appends rows, and returning from a detail screen with RESULT_OK clears the rows and
 * reloads from page 1. page.pageNo is shared by all these paths: it goes up before a next-page
 * request and back down when that request fails.
 */
package com.bm.xiaohuolang.logic.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.JobApplicationBean;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.views.LoadingDialog;
import com.bm.xiaohuolang.views.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的工作申请
 * 
 */
public class JobApplicationActivty extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private NavigationBar navbar;
	private PullToRefreshListView mPulltoRefreshList;
	private JobApplicationManager mJobManager;
	private RelativeLayout rl_jobapplication_empty;
	private LoadingDialog loadingDialog;
	/**
	 * Replaced in init before any request is made, so these starting values are never sent.
	 */
	private Page page = new Page(0, 1, 20, 0);

	private Handler handler = new Handler();
	/**
	 * 设置刷新完成
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			mPulltoRefreshList.onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobapplication);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		mPulltoRefreshList = (PullToRefreshListView) findViewById(R.id.lv_jobapplication_list);
		rl_jobapplication_empty = (RelativeLayout) findViewById(R.id.rl_jobapplication_empty);
	}

	@Override
	public void init() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("加载工作数据中..");
		navbar.setTitle("我的工作申请");
		mJobManager = new JobApplicationManager(this);
		page = new Page(0,1,10,0);
		mPulltoRefreshList.setAdapter(mJobManager.getAdapter());
		// Only pulling from the end is enabled, which is why onPullDownToRefresh can stay empty.
		mPulltoRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		loadingDialog.show();
		// The first load starts at pageNo 1; pageCount is only known once a successful response
		// fills it in.
		mJobManager.getData(page, succssListener(), errorListener());

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				loadingDialog.dismiss();
				mPulltoRefreshList.onRefreshComplete();
				// A non-empty list means an earlier page loaded and this failure is on a later
				// one.
				if (mJobManager.list.size() != 0) {
					page.pageNo--; // 下一页加载失败：保留已加载的列表，下次上拉重新请求该页
				} else {
					// An empty list means nothing ever loaded, so the empty layout replaces the
					// list.
					rl_jobapplication_empty.setVisibility(View.VISIBLE);
					mPulltoRefreshList.setVisibility(View.GONE);
				}
			}
		};
	}

	private Response.Listener<BaseData> succssListener() {

		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				mPulltoRefreshList.onRefreshComplete();
				// Rows are appended, never replaced, so a reload has to clear the list first, as
				// onActivityResult does; pageCount changes only on a successful response.
				if(response.status.equals("1") && response.data!=null && response.data.MyJobList!=null)
				{
					mJobManager.list.addAll(response.data.MyJobList);
					mJobManager.refreshListView();
					page.pageCount = response.page.pageCount;
				}
				// Visibility follows the accumulated list, so an empty later page still leaves
				// earlier rows showing.
				if (mJobManager.list.size()!=0 && mJobManager.list!=null) {
					rl_jobapplication_empty.setVisibility(View.GONE);
					mPulltoRefreshList.setVisibility(View.VISIBLE);
				} else {
					rl_jobapplication_empty.setVisibility(View.VISIBLE);
					mPulltoRefreshList.setVisibility(View.GONE);
				}
			}
		};
	}

	@Override
	public void addListeners() {
		mPulltoRefreshList.setOnItemClickListener(this);
		mPulltoRefreshList.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JobApplicationBean bean = (JobApplicationBean) parent.getItemAtPosition(position);
		Intent intent = new Intent(this,JobApplicationDetailActivity.class);
		intent.putExtra("jobApplication", bean);
		// Request code 1 is the one onActivityResult checks before reloading.
		startActivityForResult(intent,1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * 查询工作列表
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with pageCount 3 and pageNo 3, a pull-up makes pageNo 4; since 4 > 3 the toast
		// shows and no request is sent, and each further pull-up raises pageNo again and lands
		// here too.
		page.pageNo++;
		if (page.pageNo > page.pageCount) {
			showToast("已到最后一页，再无数据");
			handler.post(runnable);
		} else {
			mJobManager.getData(page, succssListener(), errorListener());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			System.out.println("再次请求");
			loadingDialog.show();
			mJobManager.list.clear();
			mJobManager.refreshListView();
			// Only pageNo is reset; pageCount keeps its old value until the reload's response
			// replaces it.
			page.pageNo = 1;
			mJobManager.getData(page,succssListener(),errorListener());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	


}
