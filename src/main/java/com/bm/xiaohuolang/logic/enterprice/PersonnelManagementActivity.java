/*
 * Shows the personnel records for the enterprise ID kept in SharedPreferencesHelper as a list that
 * loads one page at a time. Each onResume and each idle scroll that reaches the last row posts a
 * request with Currentpage's pageNo and pageSize. A successful reply is appended to the adapter
 * and advances pageNo. The server's page info then stops further loading once pageNo passes its
 * pageCount.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人员管理的界面
 *
 */
public class PersonnelManagementActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{

	private NavigationBar navbar;
	private ListView list_add_person;
	private List<PartTimeListBean> resultList = new ArrayList<PartTimeListBean>();// 用来存放得到的List数据
	private PersonManageAdapter listAdapter;// 自定义的adapter
	/**
	 * Page info from the last successful reply; it is null until the first success, and until then
	 * scrolling never blocks a request.
	 */
	private Page page;

	/**
	 * Request cursor: its pageNo is sent and then incremented after each non-null result, and its
	 * pageSize is sent unchanged.
	 */
	private Page Currentpage = new Page(0, 1, 10, 0);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel_management);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_persion_manager);
		list_add_person=(ListView) findViewById(R.id.list_add_person);
	}

	@Override
	public void init() {
		listAdapter = new PersonManageAdapter(this, resultList);
		list_add_person.setAdapter(listAdapter);

	}
	
	@Override
	protected void onResume() {
		// Currentpage is not reset here, so coming back to this screen asks for the page after the
		// last one loaded and appends its rows.
		doPostGetPersonManager();
		super.onResume();
	}

	@Override
	public void addListeners() {
		navbar.setResumeNaviButtons(this);
		navbar.setTitle("人员管理");
		navbar.setRightCharText("添加人员");
		list_add_person.setOnScrollListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back_operate: // 返回
			finish();
			break;
		case R.id.tv_setting_text://右上角的添加人员
			Intent it=new Intent(PersonnelManagementActivity.this, AddManagePersonActivity.class);
			startActivity(it);
			// The activity closes itself after opening the add screen, so it is not on the back
			// stack behind that screen.
			finish();
			break;
		}
	}

	// 获取人员管理列表
		private void doPostGetPersonManager() {
			loadingDialog.show();
			// post请求的集合
			HashMap<String, String> params = new HashMap<String, String>();	
			params.put("enterpriseId", SharedPreferencesHelper.getInstance(this)
					.getEnterpriseID());
			params.put("pageNo", Currentpage.pageNo+"");
			params.put("pageSize", Currentpage.pageSize+"");
			HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
			request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getAllWorkManagement.htm",
					params, BaseData.class, null,
					successListener(), errorListener());
		}
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// pageNo is left unchanged on failure, so the next scroll to the bottom retries
				// the same page.
				Log.i("apptrace", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData baseData) {
				if (baseData.status.equals("1")) {
					// Only status "1" counts as success; a null server list appends nothing and
					// leaves pageNo as it was.
					resultList = baseData.data.resultList;
					page=baseData.page;		
					if (resultList != null)
						setData();
				} else {
					ToastMgr.display("获取信息失败", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}
	
	private void setData() {
		listAdapter.addData(resultList);
		// For example, the first success with pageNo 1 shows those rows and makes the next request
		// ask for page 2.
		Currentpage.pageNo++;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:// 当屏幕停止滚动时

			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// With pageCount 3, loading page 3 leaves pageNo at 4, so 4 > 3 shows the "all
				// loaded" toast instead of requesting again.
				if (page != null && Currentpage.pageNo > page.pageCount) {
					ToastMgr.display("已经是全部信息了", 2);
					break;
				}
				doPostGetPersonManager();
			}
			break;
		}
	
		
	}
	
	
	
}
