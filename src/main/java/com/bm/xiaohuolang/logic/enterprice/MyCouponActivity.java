/*
 * Shows the logged-in enterprise's coupons in a paged list. doPostGetCoupon requests one page
 * using Currentpage and the enterprise id stored in preferences. On success, successListener
 * appends the page to the adapter and advances Currentpage. When the list comes to rest at its
 * last row, onScrollStateChanged requests the next page, until the server-reported page count is
 * passed.
 */
package com.bm.xiaohuolang.logic.enterprice;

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

public class MyCouponActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private NavigationBar navbar;
	private ListView list_coupon;
	private List<PartTimeListBean> resultList = new ArrayList<PartTimeListBean>();
	private MyCouponAdapter myCouponAdapter;
	private Page page;
	/**
	 * Holds the page number and page size to request next. Its pageNo is advanced only after a
	 * successful load, so a failed request is simply retried on the next scroll.
	 */
	private Page Currentpage = new Page(0, 1, 10, 0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		list_coupon = (ListView) findViewById(R.id.list_coupon);
	}

	@Override
	public void init() {
		myCouponAdapter = new MyCouponAdapter(this, resultList);
		list_coupon.setAdapter(myCouponAdapter);
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("我的优惠券");
		// The first page is requested here, while the activity is created.
		doPostGetCoupon();
		list_coupon.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back_operate :
				finish();
				break;
			default :
				break;
		}
	}

	private void doPostGetCoupon() {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("enterpriseId", SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		params.put("pageNo", Currentpage.pageNo + "");
		params.put("pageSize", Currentpage.pageSize + "");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getAllMyCoupon.htm", params, BaseData.class, null, successListener(),
				errorListener());
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("wanglei", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					// resultList is replaced by the server's list. The adapter keeps the list it
					// was constructed with, and addData copies the new items into that list.
					resultList = response.data.resultList;
					page = response.page;
					if (resultList != null) {
						setData();
					}
				} else {
					ToastMgr.display("加载出错。", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}

	private void setData() {
		myCouponAdapter.addData(resultList);
		// pageNo is advanced only when a non-null list arrived. For example, with pageCount 3,
		// loading pages 1, 2 and 3 leaves pageNo at 4.
		Currentpage.pageNo++;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
				// A new load starts only once scrolling has stopped and the last row is visible.
				// Scrolling without reaching the end requests nothing.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// The check is skipped until the first response sets page. Once pageNo exceeds
					// pageCount (for example, 4 > 3), a toast is shown instead of another request.
					if (page != null && Currentpage.pageNo > page.pageCount) {
						ToastMgr.display("已经是全部信息了", 2);
						break;
					}
					doPostGetCoupon();
				}
				break;
			default :
				break;
		}
	}
}
