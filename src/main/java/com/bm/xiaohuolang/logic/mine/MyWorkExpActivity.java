/*
 * Shows the signed-in member's work experience in a pull-to-refresh list. Creation sets up the
 * views, attaches an empty adapter and then posts a request keyed by the stored user ID. Every
 * pull in either direction sends the same request again. The success callback replaces the
 * adapter's whole list only when the status is "1" and a workExperience list is present. Both
 * callbacks dismiss the loading dialog and end the refresh animation, so no request leaves the
 * list spinning.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.UserWorkExperienceBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.ViewHolder;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 我的工作经历
 *
 */
public class MyWorkExpActivity extends BaseActivity implements View.OnClickListener{

	private NavigationBar navbar_my_work_exp;
	private PullToRefreshListView lv_show_work_exp;//我的工作经历
	private ExperienceAdapter adapter;
	/**
	 * Keeps the last list the server returned. setData stores this same reference in the adapter.
	 */
	private List<UserWorkExperienceBean> listWork;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_work_exp);
		super.onCreate(savedInstanceState);
		findViews();
		init();
		addListeners();
	}
	@Override
	public void findViews() {
		navbar_my_work_exp = (NavigationBar) findViewById(R.id.navbar_my_work_exp);
		navbar_my_work_exp.setTitle("我的工作经历");
		navbar_my_work_exp.setBackListener(this);
		lv_show_work_exp = (PullToRefreshListView) findViewById(R.id.lv_show_work_exp);
		// BOTH enables pulling down and pulling up. Each fires the same listener, so pulling up
		// reloads the full list rather than appending to it.
		lv_show_work_exp.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void init() {
		adapter = new ExperienceAdapter(this);
		lv_show_work_exp.setAdapter(adapter);
		doPostGetWorkExp();
	}

	@Override
	public void addListeners() {
		// 下拉或上拉：重新加载工作经历
		lv_show_work_exp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				doPostGetWorkExp();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back_operate:
			// Back is the only click handled here.
			finish();
			break;

		default:
			break;
		}
	}

	private class ExperienceAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		/**
		 * Starts empty, so getCount returns 0 and the list shows no rows until the first
		 * successful response.
		 */
		private List<UserWorkExperienceBean> data = new ArrayList<UserWorkExperienceBean>();
		
		public ExperienceAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public void setData(List<UserWorkExperienceBean> listWork) {
			// Keeps the caller's list by reference rather than a copy, then asks the list view to
			// redraw.
			data = listWork;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Inflates only when no recycled row is offered. ViewHolder.get then fetches the two
			// text views for either a new or a reused row.
			if(view == null){
				view = inflater.inflate(R.layout.item_work_experience, null);
			}
			TextView name = ViewHolder.get(view, R.id.name);
			TextView time = ViewHolder.get(view, R.id.time);
			name.setText(data.get(position).name);
			time.setText(data.get(position).enrollDate);
			return view;
		}
		
	}
	private void doPostGetWorkExp() {
		// Shown before every request, including pull refreshes. Both callbacks below dismiss it.
		loadingDialog.show();
		HashMap<String,String> params = new HashMap<String,String>();
		// The member ID from shared preferences is the only parameter.
		params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());

		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/findMyworkExperience.htm", params, BaseData.class,null, successListener(),errorListener()); 
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("wanglei", "VolleyError");
				ToastMgr.display("加载失败", 2);
				loadingDialog.dismiss();
				// Needed on failure as well as success, or the pull indicator would stay visible.
				lv_show_work_exp.onRefreshComplete();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>(){

			@Override
			public void onResponse(BaseData response) {
				// A status other than "1", a null data object or a null list all leave the current
				// rows as they are.
				if (response.status.equals("1")) {
					if(response.data != null){
						listWork = response.data.workExperience;
						if(listWork != null){
							adapter.setData(listWork);
						}
					}
				}
				// Runs whatever the status, so the dialog and the refresh state end on every
				// response.
				loadingDialog.dismiss();
				lv_show_work_exp.onRefreshComplete();
			}};
	}
}
