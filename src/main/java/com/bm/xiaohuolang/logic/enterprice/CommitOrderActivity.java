/*
 * Shows a part-time job order built from intent extras (name, total, parttimeId, payMoneys) and
 * submits it for the enterprise stored in shared preferences. An optional coupon is picked in
 * UseCouponActivity under request code 100. The result fills couponId and CouponMoney, which
 * change the displayed final price, the posted payPrice and the amount later passed on. After a
 * successful submit it opens CheckoutCounterActivity with the returned order number and the total
 * minus the coupon, then closes one activity through AppManager.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;

import java.util.HashMap;

public class CommitOrderActivity extends BaseActivity implements View.OnClickListener {
	
	private NavigationBar navbar;
	private Button btn_q_parttime_commit;
	private TextView tv_order_coupon;
	private TextView tv_q_order_title;
	private TextView et_q_order_total;
	private TextView tv_q_order_finalprice;
	private String parttimeId;
	/**
	 * Only onActivityResult sets it; 0 means no coupon and decides which payPrice branch
	 * doPostCommitOrder takes.
	 */
	private long couponId;//使用的优惠卷id,未使用为0
	private String name; 
	private double totalNum; 
	private RelativeLayout rl_dismiss;
	private View v_divide;
	/**
	 * Holds the coupon value truncated to whole units.
	 */
	private int CouponMoney = 0;
	private int isShow = 1;//是否可以报名
	private int parttimeCount = 0;
	/**
	 * Sent as payPrice when no coupon is used; with a coupon it is recomputed before sending.
	 */
	String payMoneys;//报名费用
	/**
	 * Set to the same string as payMoneys in init and posted unchanged.
	 */
	String totalPrice;//商家总额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercommit);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_coupon:
			// Coupons are offered only when the total is at least 50, so a total of 49.5 shows the
			// "too small" toast.
			if (totalNum < 50) {
				ToastMgr.display("总金额过小不能使用优惠券", 2);
			} else {
				Intent intent = new Intent(this, UseCouponActivity.class);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.btn_q_parttime_commit:
			doPostCommitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		btn_q_parttime_commit = (Button) findViewById(R.id.btn_q_parttime_commit);
		tv_order_coupon = (TextView) findViewById(R.id.tv_order_coupon);
		tv_q_order_title = (TextView) findViewById(R.id.tv_q_order_title);
		et_q_order_total = (TextView) findViewById(R.id.et_q_order_total);
		tv_q_order_finalprice = (TextView) findViewById(R.id.tv_q_order_finalprice);
		rl_dismiss = (RelativeLayout) findViewById(R.id.rl_dismiss);
		v_divide = findViewById(R.id.v_divide);

		// Reads extras here as well as in init. The coupon row and divider are hidden only when
		// isShow is 0 and parttimeCount is above 1, and parttimeCount defaults to 1.
		isShow = getIntent().getIntExtra("isShow", 1);
		parttimeCount = getIntent().getIntExtra("parttimeCount", 1);
		//当兼职可以报名的时候再设置显示优惠券
		if (isShow == 0) {
			//第二次及之后不可以使用优惠券
			if (parttimeCount > 1) {
				rl_dismiss.setVisibility(View.GONE);
				v_divide.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void init() {
		navbar.setTitle("提交订单");
		// Assumes the launching intent carries an extras bundle; getExtras() on an intent without
		// extras returns null.
		name = getIntent().getExtras().getString("name");
		totalNum = getIntent().getExtras().getDouble("totalNum");
		parttimeId = getIntent().getExtras().getString("parttimeId");
		if(getIntent().getStringExtra("payMoneys")!=null){
			payMoneys = getIntent().getStringExtra("payMoneys");
			// If the extra is missing, both fields stay null: payPrice is then put as null and
			// totalPrice is sent as the text "null".
			totalPrice = payMoneys;
		}
		tv_q_order_title.setText(name);
		et_q_order_total.setText(totalNum + "");
		tv_q_order_finalprice.setText(totalNum + "");
		Log.i("wanglei", "payMoneys:"+payMoneys);
		Log.i("wanglei", "totalNum:"+totalNum);
		Log.i("wanglei", "parttimeCount:"+parttimeCount);
		Log.i("wanglei", "parttimeId:"+parttimeId);
	}

	@Override
	public void addListeners() {
		btn_q_parttime_commit.setOnClickListener(this);
		tv_order_coupon.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// The double is cast to int, so a 20.8 coupon becomes 20; with a total of 100 the
			// final price shows 80.0.
			CouponMoney = (int) data.getDoubleExtra("money", 0);// 获取优惠卷钱数,并且显示出来
			tv_q_order_finalprice.setText((totalNum - CouponMoney) + "");
			tv_order_coupon.setText("使用" + CouponMoney + "元优惠券");
			couponId = data.getLongExtra("couponId", 0);// 获取优惠卷的id,并记录
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 订单提交
	private void doPostCommitOrder() {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("enterpriseId",
				SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		params.put("parttimeId", parttimeId + "");
		// With a coupon, payPrice is the total minus the coupon, e.g. 120 - 20 gives "100.0". If
		// parttimeCount is not 1, the screen closes and nothing is sent, even though the loading
		// dialog was already shown.
		if (couponId != 0) {
			params.put("couponId", couponId + "");
			if (parttimeCount != 1) {//使用优惠券之后的操作情况
				ToastMgr.display("应用出错", 2);
				finish();
				return;
			}
			payMoneys = (totalNum - CouponMoney) + "";
			params.put("payPrice", payMoneys);
		} else {
			params.put("payPrice", payMoneys);
		}
		params.put("totalPrice", totalPrice + "");
		// Sent as "0" when no coupon was chosen.
		params.put("couponPrice", CouponMoney + "");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/submitOrder.htm",
				params, BaseData.class, null,
				successListener(), errorListener());
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError errors) {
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
					ToastMgr.display("提交订单成功", 2);
					//跳转到支付页面
					Intent it = new Intent(CommitOrderActivity.this,CheckoutCounterActivity.class);
					// The amount is put as a double, matching the getDoubleExtra read on the
					// checkout screen.
					it.putExtra("orderNumber", response.data.orderNumber);
					it.putExtra("money", totalNum-CouponMoney);
					startActivity(it);
					// The loop body runs once, so one activity is closed through AppManager.
					for (int i = 0; i < 1; i++) {
						AppManager.getAppManager().finishActivity();
					}
				} else {
					ToastMgr.display("提交订单失败", 2);
				}
				// Runs on both the success and the failure status, so the dialog always closes
				// once a response arrives.
				loadingDialog.dismiss();
			}
		};
	}
}
