/*
 * Shows the enterprise's coupons page by page and returns the one tapped to the calling screen.
 * init binds UseCouponAdapter to resultList and requests the first page. A successful reply
 * appends the page through setData and advances Currentpage.pageNo. When scrolling stops at the
 * bottom, the next page is requested until pageNo passes the server's pageCount. Tapping a coupon
 * finishes with RESULT_OK and the extras money and couponId.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class UseCouponActivity extends BaseActivity implements View.OnClickListener
,AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	private NavigationBar navbar;
	private ListView lv_usecoupon;	// 优惠券列表
	private UseCouponAdapter	mAdapter;	// 优惠券适配器
	/**
	 * Set from each successful reply; stays null until the first page arrives, which disables
	 * paging in onScrollStateChanged.
	 */
	private Page page;	//服务器返回的page
	/**
	 * Only pageNo and pageSize are sent; pageNo grows by one after each page is appended.
	 */
	private Page Currentpage=new Page(0,1,10,0);//请求用的page
	private List<PartTimeListBean> resultList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usecoupon);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.ll_back_operate:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void findViews() {
		// This list instance is the one the adapter keeps; later reassignments of resultList do
		// not change it, and new items reach it through addData.
		resultList = new ArrayList<PartTimeListBean>();
		navbar = (NavigationBar) findViewById(R.id.navbar);
		lv_usecoupon = (ListView)findViewById(R.id.lv_usecoupon);
	}

	@Override
	public void init() {
		navbar.setTitle("提交订单");
		mAdapter = new UseCouponAdapter(this, resultList);
		lv_usecoupon.setAdapter(mAdapter);
		doPostGetCoupon();	// 初始化的时候直接加载优惠券的列表
	}

	@Override
	public void addListeners() {
		lv_usecoupon.setOnItemClickListener(this);
		lv_usecoupon.setOnScrollListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PartTimeListBean bean = (PartTimeListBean) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("money", bean.money);
		intent.putExtra("couponId", bean.id);
		// The result is set before finish so the caller receives money and couponId with
		// RESULT_OK.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/*
	 * 获取优惠券列表
	 */
	private void doPostGetCoupon(){
		// The dialog is dismissed by both the error and the success listener.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("enterpriseId",SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		params.put("pageNo", Currentpage.pageNo+"");
		params.put("pageSize", Currentpage.pageSize+"");
		HttpVolleyRequest<BaseData> volley = new HttpVolleyRequest<BaseData>();
		String url = "http://203.0.113.10:8080/xhl/app/getAllMyCoupon.htm";
		volley.HttpVolleyRequestPost(url, params, BaseData.class, null,successListener(),errorListener());
	}
	
	/*
	 * ***************************加载优惠券信息网络处理*****************************
	 */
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
				// Status "1" means success; any other status shows a load-failure toast and
				// appends nothing.
				if (response.status.equals("1")) {
					// With no data or list, pageNo is not advanced, so the next scroll to the
					// bottom asks for the same page again.
					if(response.data!=null &&response.data.resultList!=null){
						resultList = response.data.resultList;
						page = response.page;
						if(resultList!=null){
							setData();
						}
					}
				} else {
					ToastMgr.display("加载失败", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}
	
	private void setData(){
			mAdapter.addData(resultList);
			// Advanced only after a page is appended: after page 1 loads, pageNo becomes 2.
			Currentpage.pageNo++;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE: {
			// 尚未拿到分页信息时不做处理
			if (page == null) {
				break;
			}
			// The last visible position equals count minus one only when the list is scrolled to
			// its final row.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// With pageCount 3, after page 3 loads pageNo is 4, which is greater than 3, so a
				// toast is shown instead of a request.
				if(Currentpage.pageNo>page.pageCount){
					ToastMgr.display("已经是全部信息了", 2);
				}else{
					doPostGetCoupon();
				}
			}
		}
			break;
		}
	}
	
}
