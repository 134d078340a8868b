/*
 * Shows one part-time posting to the enterprise that published it. The posting id comes from the
 * launching intent and is posted to the detail endpoint, and a success response fills the views
 * from the returned bean. The bean's status code picks the status label, the status icon and which
 * bottom button shows, and status 5 switches the navbar to a share layout. Clicks open an editor,
 * a checkout screen when an order number came back, or an order-commit screen. A completed share
 * triggers a coupon request, and the returned coupon amounts are summed and shown in a dialog.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.ThreePartLogin.OneKeyShareUtils;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.CompanyDetailBean;
import com.bm.xiaohuolang.bean.CouponBean;
import com.bm.xiaohuolang.utils.common.InvokeCameraUtils;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CircleImageView;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.NoTitleDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * 兼职详情界面
 *
 */
public class PartTimeJobDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Status label per bean.status; setData indexes it directly, so status must be 0..7, and 0, 1
	 * and 6 all read as awaiting payment.
	 */
	private String[] types = { "待付款", "待付款", "审核中", "招人中", "已失效",
			"已招满", "待付款", "审核失败" };
	/**
	 * Indexed by bean.sex in setData, so the value must be 0..3.
	 */
	private String[] sex = { "女", "男", "保密", "不限" };
	/**
	 * Indexed by bean.workTreatment, so 0 is hourly, 1 daily and 2 monthly; any other value fails
	 * the lookup in setData.
	 */
	private String[] salaryUnits = { "元/小时", "元/天", "元/月" };
	/**
	 * Status icon per bean.status, kept in the same order and length as types, so both arrays take
	 * the same 0..7 index.
	 */
	private int[] resIDs = { R.drawable.img_is_unpaid,
			R.drawable.img_is_unpaid, R.drawable.img_is_checking,
			R.drawable.img_is_checking, R.drawable.img_is_invalid,
			R.drawable.img_is_paid, R.drawable.img_is_unpaid,
			R.drawable.img_is_unpaid };
	/**
	 * Posting from the last successful detail response; it stays null until that response arrives
	 * with a non-null parttime.
	 */
	private CompanyDetailBean bean;

	/**
	 * Copies taken in setData. They are only forwarded to PublishPartTimeActivity when the edit
	 * button is clicked.
	 */
	private String salaryUnit, CurrentMoney, PeopleNO;
	private int workTreatment, hour_per_day;
	/**
	 * Coupons from the last coupon response whose status was "1".
	 */
	private List<CouponBean> couponList;
	/**
	 * Holds bean.id once setData runs and stays 0 before that; the order-commit intent and the
	 * coupon request both send it.
	 */
	private long parttimeId;
	/**
	 * Posting name copied in setData and forwarded to CommitOrderActivity.
	 */
	private String name;
	private double totalNum;

	// 控件
	private NavigationBar navbar;
	private TextView text_is_paid, text_code, text_time,
			tv_homepage_guess_title, // 职位名字
			text_homepage_guess_type, // 职位类型
			tv_homepage_guess_moneyway, tv_homepage_guess_location,
			tv_homepage_guess_price, text_salary_unit;
	private TextView tv_ptdetail_interview, tv_ptdetail_type, // 类型
			tv_ptdetail_people, // 人数
			tv_ptdetail_validtime, // 有效期限
			tv_ptdetail_worktime, // 工作时间
			tv_ptdetail_sex, // 性别
			tv_ptdetail_study, // 学历
			tv_ptdetail_age, // 年龄
			tv_ptdetail_height, // 身高要求
			tv_ptdetail_workcontent, // 工作内容
			tv_ptdetail_others, // 其他要求
			tv_ptdetail_isOut, // 是否客串
			tv_company_name, tv_company_phone, tv_company_address;
	private Button btn_ptdetail_collection, btn_ptdetail_register; // 立即报名

	private CircleImageView civ_homepage_guess_icon;

	private long parttimeTypeId = -1; // 传递过来的兼职id
	private OneKeyShareUtils share;
	/**
	 * Dialog returned by the share setup in onClick; the three btn_takephoto cases dismiss it.
	 */
	private Dialog shareDialog;
	/**
	 * Created with the field initializers, so it binds to the looper of the thread that builds the
	 * activity; it is handed to OneKeyShareUtils.
	 */
	private Handler handler = new Handler();
	/** 订单编号 */
	private String orderNumber = null;
	/** 支付金额 */
	private double money = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews, and the views must exist before init uses
		// text_is_paid. addListeners installs the default navbar buttons, which setData may later
		// replace for status 5.
		setContentView(R.layout.activity_part_time_job_detail);
		findViews();
		init();
		addListeners();
	}

	/**
	 * 获取控件对象
	 */
	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		navbar.setBackListener(this);
		text_is_paid = (TextView) findViewById(R.id.text_is_paid);
		btn_ptdetail_collection = (Button) findViewById(R.id.btn_ptdetail_collection);
		btn_ptdetail_register = (Button) findViewById(R.id.btn_ptdetail_register);
		text_code = (TextView) findViewById(R.id.text_code);
		text_time = (TextView) findViewById(R.id.text_time);
		tv_homepage_guess_title = (TextView) findViewById(R.id.tv_common_title); // 职位名字
		civ_homepage_guess_icon = (CircleImageView) findViewById(R.id.civ_common_icon);
		text_homepage_guess_type = (TextView) findViewById(R.id.tv_common_type); // 类型
		tv_homepage_guess_moneyway = (TextView) findViewById(R.id.tv_common_moneyway);
		tv_homepage_guess_location = (TextView) findViewById(R.id.tv_common_location); // 位置
		tv_homepage_guess_price = (TextView) findViewById(R.id.tv_common_price); // 薪水
		text_salary_unit = (TextView) findViewById(R.id.tv_common_salary_unit); // 单位
		tv_ptdetail_interview = (TextView) findViewById(R.id.tv_ptdetail_interview);
		tv_ptdetail_type = (TextView) findViewById(R.id.tv_ptdetail_type); // 类型
		tv_ptdetail_people = (TextView) findViewById(R.id.tv_ptdetail_people); // 人数
		tv_ptdetail_validtime = (TextView) findViewById(R.id.tv_ptdetail_validtime); // 有效期限
		tv_ptdetail_worktime = (TextView) findViewById(R.id.tv_ptdetail_worktime); // 工作时间
		tv_ptdetail_sex = (TextView) findViewById(R.id.tv_ptdetail_sex); // 性别
		tv_ptdetail_study = (TextView) findViewById(R.id.tv_ptdetail_study); // 学历
		tv_ptdetail_age = (TextView) findViewById(R.id.tv_ptdetail_age); // 年龄
		tv_ptdetail_height = (TextView) findViewById(R.id.tv_ptdetail_height); // 身高
		tv_ptdetail_workcontent = (TextView) findViewById(R.id.tv_ptdetail_workcontent); // 工作内容
		tv_ptdetail_others = (TextView) findViewById(R.id.tv_ptdetail_others); // 其他要求
		tv_ptdetail_isOut = (TextView) findViewById(R.id.tv_ptdetail_isOut); // 是否客串
		tv_company_name = (TextView) findViewById(R.id.tv_company_name); // 公司名称
		tv_company_phone = (TextView) findViewById(R.id.tv_company_phone); // 公司电话
		tv_company_address = (TextView) findViewById(R.id.tv_company_address); // 公司地址
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {
		// 读取传入的兼职id，缺省为-1
		parttimeTypeId = getIntent().getLongExtra("parttimeTypeId", -1);
		// The label is made visible before any data arrives; setData fills in its text later.
		text_is_paid.setVisibility(View.VISIBLE);
		// The request is asynchronous, so the views stay empty until successListener calls
		// setData.
		doGetPartTimeDetailData();
	}

	/**
	 * 为控件添加监听事件
	 */
	@Override
	public void addListeners() {
		// The share helper reports each share outcome to MyShareCallBack, and only a completed
		// share leads on to the coupon request.
		share = new OneKeyShareUtils(this, handler);
		share.setCallBack(new MyShareCallBack());
		// Default navbar buttons; setData replaces them only when the status is 5.
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("兼职详情");
		btn_ptdetail_collection.setOnClickListener(this);
		btn_ptdetail_register.setOnClickListener(this);
	}

	/**
	 * 控件监听事件
	 */
	@Override
	public void onClick(View v) {
		// Cases that only act in place leave this null, so only cases that build an intent start a
		// new screen at the end.
		Intent it = null;
		switch (v.getId()) {
		case R.id.btn_ptdetail_collection:
			// Status 7 (review failed) shows a toast and returns instead of opening the editor.
			if (bean.status == 7) {
				ToastMgr.display("删除", 2);
				return;
			}
			// The editor is opened with type 1 and the values copied in setData; the id it gets is
			// the one from the intent.
			it = new Intent(this, PublishPartTimeActivity.class);
			if (bean != null) {
				it.putExtra("CompanyDetail", bean);
			}
			it.putExtra("type", 1);
			it.putExtra("salaryUnit", salaryUnit);
			it.putExtra("CurrentMoney", CurrentMoney);
			it.putExtra("PeopleNO", PeopleNO);
			it.putExtra("parttimeId", parttimeTypeId);
			it.putExtra("workTreatment", workTreatment);
			break;
		case R.id.btn_ptdetail_register:
			// A non-empty order number from the detail response means an order already exists, so
			// checkout opens with the server's pay amount.
			if (orderNumber != null && orderNumber.length() > 0) {
				if (orderNumber.length() > 0) {
					it = new Intent(this, CheckoutCounterActivity.class);
					it.putExtra("orderNumber", orderNumber);
					it.putExtra("money", bean.payMoney);
				}
			} else {
				// With no order number, the commit-order screen gets the name, total and pay
				// amount; for example, a payMoney of 12.5 is sent as the string "12.5".
				it = new Intent(this, CommitOrderActivity.class);
				it.putExtra("name", name);
				it.putExtra("totalNum", bean.totalMoney);
				// This is bean.id copied in setData, not the id received in the intent.
				it.putExtra("parttimeId", parttimeId + "");
				it.putExtra("payMoneys", bean.payMoney + "");// 这个是支付的钱
			}
			break;
		case R.id.ll_back_operate:
			finish();
			break;
		// The dialog built here replaces shareDialog, which the three cases below then dismiss.
		case R.id.tv_setting_text: // 分享
			InvokeCameraUtils shareView = new InvokeCameraUtils(this, this,
					shareDialog, this, true);
			shareView.setBtnText("分享到朋友圈", "分享到QQ空间", "取消");
			shareDialog = shareView.DisplayShare();
			break;
		case R.id.btn_takephoto1:
			// Each target is shared with the same flags, and the outcome arrives through the
			// callback set in addListeners.
			share.showShare(true, WechatMoments.NAME, false);
			shareDialog.dismiss();
			break;
		case R.id.btn_takephoto2:
			share.showShare(true, QZone.NAME, false);
			shareDialog.dismiss();
			break;
		case R.id.btn_takephoto_cancel:
			shareDialog.dismiss();
			break;
		default:
			break;
		}
		if (it != null) {
			startActivity(it);
		}
	}

	/**
	 * 请求兼职详情数据
	 */
	private void doGetPartTimeDetailData() {
		// Each path dismisses the loading dialog: right away when the id is missing, otherwise in
		// the success or error listener.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		// -1 is the default from init when the intent has no id, so no request is sent and a load
		// error toast shows.
		if (parttimeTypeId == -1) {
			ToastMgr.display("加载出错", 2);
			loadingDialog.dismiss();
		} else {
			params.put("parttimeId", parttimeTypeId + "");
			HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
			request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getParttimeInfo.htm",
					params, BaseData.class, CompanyDetailBean.class,
					successListener(), errorListener());
		}

	}

	/**
	 * 请求失败回调事件
	 */
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request only closes the loading dialog, so the views keep their layout
				// defaults.
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * 获取服务器数据成功的回调事件
	 */
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// Only status "1" counts as success; any other value shows a network error toast
				// and leaves the earlier data in place.
				if (response.status.equals("1")) {
					bean = response.data.parttime;
					// A success response with no parttime changes nothing except closing the
					// loading dialog.
					if (bean != null) {
						// Order number and pay amount are stored before setData, so the register
						// button can route by them once it is visible.
						orderNumber = bean.orderNumber;
						money = bean.payMoney;
						Log.i("lihua", "bean detail:" + bean.toString());
						setData();
					}
				} else {
					ToastMgr.display("网络加载出错", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * 设置界面数据
	 */
	private void setData() {
		// For example, status 3 shows "招人中" with the checking icon and hides both buttons, because
		// it falls into the last branch below.
		text_is_paid.setText(types[bean.status]);
		Log.i("lihua", "bean.status:" + bean.status);

		// Button matrix: statuses 2 and 7 show only the edit button, 0, 1 and 6 only the register
		// button, and 3, 4 and 5 neither.
		if (bean.status == 2) { // 审核中
			btn_ptdetail_register.setVisibility(View.GONE);
			btn_ptdetail_collection.setVisibility(View.VISIBLE);
		} else if (bean.status == 7) { // 审核失败
			btn_ptdetail_register.setVisibility(View.GONE);
			btn_ptdetail_collection.setVisibility(View.VISIBLE);
		} else {
			if (bean.status == 0 || bean.status == 1 || bean.status == 6) {
				btn_ptdetail_register.setVisibility(View.VISIBLE);
			} else {
				btn_ptdetail_register.setVisibility(View.GONE);
			}
			btn_ptdetail_collection.setVisibility(View.GONE);
		}
		text_code.setText(" 编号：" + bean.id);
		parttimeId = bean.id;
		text_time.setText(bean.publishDate + "");
		name = bean.name;
		tv_homepage_guess_title.setText(bean.name + ""); // 职位名字
		Picasso.with(this).load(resIDs[bean.status])
				.into(civ_homepage_guess_icon);
		text_homepage_guess_type.setText(bean.workTypeName); // 类型
		tv_homepage_guess_moneyway.setText(bean.settlementType);
		// Area and address are joined with no separator.
		tv_homepage_guess_location.setText(bean.areaFullName + bean.address); // 位置
		tv_homepage_guess_price.setText(bean.money); // 薪水
		text_salary_unit.setText(salaryUnits[bean.workTreatment]); // 单位
		// Only an isInterview of 1 shows "是"; any other value shows "否".
		tv_ptdetail_interview.setText(bean.isInterview == 1 ? "是" : "否");
		tv_ptdetail_type.setText(bean.parttimeTypeName); // 类型
		tv_ptdetail_people.setText(bean.recruitmentNum + "人"); // 人数
		tv_ptdetail_validtime.setText(bean.startDate + "-" + bean.validityDate); // 有效期限
		Log.e("WorkTime", bean.workTime);
		// Comma-separated time ranges go one per line; for example, "9:00-12:00,14:00-18:00"
		// becomes two lines.
		tv_ptdetail_worktime.setText(bean.workTime.replace(",", "\n")); // 工作时间
		tv_ptdetail_sex.setText(sex[bean.sex]); // 性别
		tv_ptdetail_study.setText(bean.education); // 学历
		tv_ptdetail_age.setText(bean.age); // 年龄
		tv_ptdetail_height.setText(bean.high); // 身高
		tv_ptdetail_workcontent.setText(bean.workContent); // 工作内容
		tv_ptdetail_others.setText(bean.otherDescription); // 其他要求
		tv_ptdetail_isOut.setText(bean.isOut);// 异地客串
		tv_company_name.setText(bean.companyName); // 公司名称
		tv_company_phone.setText(bean.account); // 公司电话
		tv_company_address.setText(bean.companyAddress); // 公司地址
		// Same index as for text_salary_unit above, so workTreatment must again be 0..2.
		salaryUnit = salaryUnits[bean.workTreatment];
		CurrentMoney = bean.money;
		PeopleNO = bean.recruitmentNum;
		workTreatment = bean.workTreatment;
		hour_per_day = bean.workingHoursEveryDay;

		// Status 5 ("已招满") switches the navbar to the share layout; other statuses keep the
		// buttons set in addListeners.
		if (bean.status == 5) {
			navbar.setResumeNaviButtons(this);
			navbar.setRightCharText("分享");
		}
	}

	/**
	 * 这是添加优惠券
	 */
	private void doPostAddCoupon() {
		// The loading dialog is closed by either listener below.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		// parttimeId is set only in setData, so a coupon request before a successful detail load
		// sends 0.
		params.put("parttimeId", parttimeId + "");
		// The enterprise id is read from the stored preferences at request time.
		params.put("enterpriseId", SharedPreferencesHelper.getInstance(this)
				.getEnterpriseID());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/addCoupon.htm", params,
				BaseData.class, CompanyDetailBean.class, successListenerAdd(),
				errorListenerAdd());
	}

	/**
	 * 请求失败回调事件
	 */
	private Response.ErrorListener errorListenerAdd() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * 获取服务器数据成功的回调事件
	 */
	private Response.Listener<BaseData> successListenerAdd() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				Log.i("lihua", "status:" + response.status);
				if (response.status.equals("1")) {
					couponList = response.data.couponList;
					// A null coupon list skips the dialog, and the loading dialog still closes
					// below.
					if (couponList != null) {
						setCouponData(couponList);
					}
				} else {
					// Any status other than "1" is shown as "already shared".
					ToastMgr.display("该兼职已分享", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * Sums the coupon amounts as integers; for example, "5" and "10" give a 15 yuan dialog, an
	 * empty list gives 0, and a non-integer amount throws NumberFormatException.
	 */
	private void setCouponData(List<CouponBean> datalist) {
		int totalMoney = 0;
		for (CouponBean beanC : datalist) {
			totalMoney += Integer.parseInt(beanC.money);
		}
		Log.i("lihua", "totalMoney:" + totalMoney);
		NoTitleDialog dialog = new NoTitleDialog(this, "通过本次分享，您总共获得了"
				+ totalMoney + "元优惠券", NoTitleDialog.DIALOG_OK);
		dialog.show();
	}

	/**
	 * 分享回调
	 */
	private class MyShareCallBack implements PlatformActionListener {

		/**
		 * A cancelled share is only logged, so no coupon request is sent.
		 */
		@Override
		public void onCancel(Platform arg0, int arg1) {
			Log.i("lihua", "cancel");
		}

		/**
		 * Only a completed share sends the coupon request.
		 */
		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			Log.i("lihua", "分享成功");
			doPostAddCoupon();
		}

		/**
		 * A share error is only logged, so no coupon request is sent.
		 */
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Log.i("lihua", "error");
		}

	}
}
