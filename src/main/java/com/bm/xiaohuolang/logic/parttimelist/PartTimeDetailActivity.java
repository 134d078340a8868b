/*
 * Shows the details of one part-time job and lets a logged-in user sign up for it or save it.
 * onCreate binds the views, then init works out partTimeID from the launching Intent and requests
 * the details, which the success callback writes to the screen through setDetailView. The sign-up
 * and save buttons first check for a stored user ID and show a login prompt if there is none.
 * Otherwise they post their request, and on success each fetches the details again so the button
 * state follows the server. All requests share the loading dialog and one error listener, and
 * closing the screen posts a refresh event on EventBus.
 */
package com.bm.xiaohuolang.logic.parttimelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.CompanyDetailBean;
import com.bm.xiaohuolang.bean.EventBusBean;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.logic.homepage.SearchActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.NoTitleDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class PartTimeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private PartTimeDetailManager mDetailManager;

	private TextView tv_pt_type, // 兼职类型
			tv_parttimedetail_title, // 兼职标题
			tv_parttimedetail_location, // 兼职地点
			tv_parttimedetail_settlementType, // 月薪还是时薪等
			tv_parttimedetail_price, // 价格
			tv_ptdetail_interview, // 面试
			tv_ptdetail_type, // 兼职类型
			tv_ptdetail_people, // 招聘人数
			tv_ptdetail_validtime, // 有效期
			tv_ptdetail_worktime, // 工作时间
			tv_ptdetail_sex, // 性别
			tv_ptdetail_study, // 学历
			tv_ptdetail_age, // 年龄
			tv_ptdetail_height, // 身高
			tv_ptdetail_workcontent, // 工作内容
			tv_ptdetail_others, // 其他说明
			tv_company_name, // 公司名
			tv_company_address, // 公司地址
			tv_company_phone,
			tv_ptdetail_isOut, // 是否需要出差
			tv_pt_workTreatment; // 薪资单位
	/**
	 * 该兼职的ID
	 */
	private long partTimeID;
	/**
	 * 报名按钮,收藏按钮
	 */
	private Button btn_ptdetail_register, btn_ptdetail_collection;
	/**
	 * 兼职详情的Bean
	 */
	private PartTimeListBean bean;
	private NavigationBar navbar;
	private NoTitleDialog noTitleDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parttimedetail);
		// findViews must run before init, since init sets the navbar title and its request
		// callback writes to these views; listeners are added last.
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbars);
		tv_pt_type = (TextView) findViewById(R.id.tv_pt_type);
		tv_parttimedetail_title = (TextView) findViewById(R.id.tv_parttimedetail_title);
		tv_parttimedetail_location = (TextView) findViewById(R.id.tv_parttimedetail_location);
		tv_parttimedetail_settlementType = (TextView) findViewById(R.id.tv_parttimedetail_moneyway);
		tv_parttimedetail_price = (TextView) findViewById(R.id.tv_parttimedetail_price);
		tv_pt_workTreatment = (TextView) findViewById(R.id.tv_pt_workTreatment);
		tv_ptdetail_interview = (TextView) findViewById(R.id.tv_ptdetail_interview);
		tv_ptdetail_type = (TextView) findViewById(R.id.tv_ptdetail_type);
		tv_ptdetail_people = (TextView) findViewById(R.id.tv_ptdetail_people);
		tv_ptdetail_validtime = (TextView) findViewById(R.id.tv_ptdetail_validtime);
		tv_ptdetail_worktime = (TextView) findViewById(R.id.tv_ptdetail_worktime);
		tv_ptdetail_sex = (TextView) findViewById(R.id.tv_ptdetail_sex);
		tv_ptdetail_study = (TextView) findViewById(R.id.tv_ptdetail_study);
		tv_ptdetail_age = (TextView) findViewById(R.id.tv_ptdetail_age);
		tv_ptdetail_height = (TextView) findViewById(R.id.tv_ptdetail_height);
		tv_ptdetail_workcontent = (TextView) findViewById(R.id.tv_ptdetail_workcontent);
		tv_ptdetail_others = (TextView) findViewById(R.id.tv_ptdetail_others);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_company_address = (TextView) findViewById(R.id.tv_company_address);
		tv_company_phone = (TextView) findViewById(R.id.tv_company_phone);
		tv_ptdetail_isOut = (TextView) findViewById(R.id.tv_ptdetail_isOut);
		btn_ptdetail_register = (Button) findViewById(R.id.btn_ptdetail_register);
		btn_ptdetail_collection = (Button) findViewById(R.id.btn_ptdetail_collection);
	}

	@Override
	public void init() {
		navbar.setTitle("兼职详情");
		// Passes this activity as the click listener, and onClick handles that button under
		// ll_ask_to_buy.
		navbar.showAskToBuyButton(this);
		/**
		 * 得到传入的兼职Bean
		 */
		Intent intent = getIntent();
		bean = (PartTimeListBean) intent.getSerializableExtra("PartTimeList");
		// A positive id in a passed bean wins; otherwise the int extra id is used, defaulting to
		// 0. E.g. a bean with id 0 and an id extra of 57 gives partTimeID 57.
		if (bean != null) {
			if (bean.id > 0) {
				partTimeID = bean.id;
			} else {
				partTimeID = intent.getIntExtra("id", 0);
			}
		} else {
			/**
			 * 当bean为null的时候，说明不是从List列表传过来的，而是根據传入的id来获得详情信息
			 */
			partTimeID = intent.getIntExtra("id", 0);
		}

		// Runs however partTimeID was found, so 0 is sent when neither source gave an id.
		doGetPartTimeDetailData();
	}

	@Override
	protected void onDestroy() {
		// Posted on every close, before super.onDestroy, with needrefresh set for EventBusBean
		// subscribers.
		EventBusBean eventBusBean = new EventBusBean();
		eventBusBean.needrefresh = true;
		EventBus.getDefault().post(eventBusBean);
		super.onDestroy();
	}

	/**
	 * Fills the header from a list bean, putting its workTreatment straight into the settlement
	 * text view.
	 */
	private void setHeaderView(PartTimeListBean bean) {
		tv_parttimedetail_title.setText(bean.name);
		tv_parttimedetail_location.setText(bean.areaName);
		tv_parttimedetail_price.setText(bean.money + "");
		tv_parttimedetail_settlementType.setText(bean.workTreatment);
	}

	/**
	 * 填充兼职详情的数据
	 */
	private void setDetailView(CompanyDetailBean bean) {
		tv_pt_type.setText(bean.workTypeName);
		tv_parttimedetail_title.setText(bean.name);
		tv_parttimedetail_location.setText(bean.areaFullName + bean.address);
		tv_parttimedetail_price.setText(bean.money);
		tv_parttimedetail_settlementType.setText(bean.settlementType);
		tv_company_address.setText(bean.companyAddress);
		tv_company_name.setText(bean.companyName);
		// An 11-character account is masked to its first three and last three characters with five
		// stars between, e.g. 12345678901 becomes 123*****901; any other length shows an empty
		// phone.
		if(bean.account.length() == 11){
			tv_company_phone.setText(bean.account.substring(0, 3) + "*****" + bean.account.substring(8, 11));
		}else{
			tv_company_phone.setText("");
		}
		tv_ptdetail_isOut.setText(bean.isOut);
		// Values outside 0 to 2 leave the unit text unchanged; the same holds below for
		// isInterview outside 0 and 1 and for sex outside 0 to 3.
		switch (bean.workTreatment) {
		case 0:
			tv_pt_workTreatment.setText("元/小时");
			break;
		case 1:
			tv_pt_workTreatment.setText("元/天");
			break;
		case 2:
			tv_pt_workTreatment.setText("元/月");
			break;
		}
		if (bean.isInterview == 0) {
			tv_ptdetail_interview.setText("否");
		} else if (bean.isInterview == 1) {
			tv_ptdetail_interview.setText("是");
		}
		tv_ptdetail_type.setText(bean.parttimeTypeName);
		tv_ptdetail_people.setText(bean.recruitmentNum);
		tv_ptdetail_validtime.setText(bean.startDate + "~" + bean.validityDate);
		tv_ptdetail_worktime.setText(bean.workTime);
		switch (bean.sex) {
		case 0:
			tv_ptdetail_sex.setText("女");
			break;
		case 1:
			tv_ptdetail_sex.setText("男");
			break;
		case 2:
			tv_ptdetail_sex.setText("保密");
			break;
		case 3:
			tv_ptdetail_sex.setText("不限");
			break;
		}
		tv_ptdetail_study.setText(bean.education);
		tv_ptdetail_age.setText(bean.age);
		tv_ptdetail_height.setText(bean.high);
		tv_ptdetail_workcontent.setText(bean.workContent);
		tv_ptdetail_others.setText(bean.otherDescription);
		System.out.println("是否报名:" + bean.isApply);
		// The buttons are only disabled here, never re-enabled, so once a reply reports isApply or
		// isStore the button stays off for the life of this screen.
		if (bean.isApply) {
			btn_ptdetail_register.setEnabled(false);
			btn_ptdetail_register.setText("已报名");
			btn_ptdetail_register.setBackgroundResource(R.color.faliure_status);
		}
		if (bean.isStore) {
			btn_ptdetail_collection.setEnabled(false);
			btn_ptdetail_collection.setText("已收藏");
			btn_ptdetail_collection
					.setBackgroundResource(R.color.faliure_status);
		}
	}

	@Override
	public void addListeners() {
		btn_ptdetail_register.setOnClickListener(this);
		btn_ptdetail_collection.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ptdetail_collection:
			// A user ID that Tools.isNull treats as present counts as logged in; otherwise a
			// prompt offers to open LoginActivity and no request is sent.
			if (!Tools.isNull(SharedPreferencesHelper
					.getInstance(PartTimeDetailActivity.this).getUserID())) {
				doPartTimeCollection();
			} else {
				noTitleDialog = new NoTitleDialog(
						PartTimeDetailActivity.this, "请先登录", 2);
				noTitleDialog.show();
				noTitleDialog.setPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PartTimeDetailActivity.this,
								LoginActivity.class);
						startActivity(intent);
						// Reads the field when pressed, so it dismisses whichever dialog was most
						// recently assigned to noTitleDialog.
						noTitleDialog.dismiss();
					}
				});
			}
			break;
		case R.id.btn_ptdetail_register:
			if (!Tools.isNull(SharedPreferencesHelper
					.getInstance(PartTimeDetailActivity.this).getUserID())) {
				doPartTimeRegister();
			} else {
				noTitleDialog = new NoTitleDialog(
						PartTimeDetailActivity.this, "请先登录", 2);
				noTitleDialog.show();
				noTitleDialog.setPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PartTimeDetailActivity.this,
								LoginActivity.class);
						startActivity(intent);
						noTitleDialog.dismiss();
					}
				});
			}
			break;
		// Click from the nav bar button set up in init opens the search screen.
		case R.id.ll_ask_to_buy:
			Intent it_search = new Intent(PartTimeDetailActivity.this,
					SearchActivity.class);
			startActivity(it_search);
			break;
		default:
			break;
		}
	}

	/**
	 * 获得兼职详情的数据
	 */
	private void doGetPartTimeDetailData() {
		// Shown here and dismissed by whichever listener fires, success or error.
		loadingDialog.show();
		String url = "http://xhl-api.example:8080/xhl/app/getParttimeInfo.htm";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("parttimeId", partTimeID + "");
		// memberId is sent even when the user is not logged in, taking whatever getUserID returns.
		params.put("memberId",
				SharedPreferencesHelper.getInstance(this).getUserID());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// CompanyDetailBean is passed for the data part, which successListener reads from
		// response.data.parttime.
		request.HttpVolleyRequestPost(url, params, BaseData.class,
				CompanyDetailBean.class, successListener(), errorListener());
	}

	/**
	 * error回调
	 */
	private Response.ErrorListener errorListener() {
		// Shared by all three requests; it only closes the loading dialog, so a failed request
		// shows the user no message.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * success回调
	 */
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				// Only status 1 with a non-null parttime fills the screen; any other reply just
				// closes the dialog and leaves the views as they were.
				if (response.status.equals("1")) {
					CompanyDetailBean companyDetailBean = response.data.parttime;
					if (companyDetailBean != null) {
						setDetailView(companyDetailBean);
					}
				}
			}
		};
	}

	/**
	 * 兼职报名
	 */
	private void doPartTimeRegister() {
		loadingDialog.show();
		String url = "http://xhl-api.example:8080/xhl/app/doRegistration.htm";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId",
				SharedPreferencesHelper.getInstance(this).getUserID());
		// The key here is partTimeId, while the detail and save requests use parttimeId.
		params.put("partTimeId", partTimeID + "");
		System.out.println(params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// No data class is given; the reply is only read for status and msg.
		request.HttpVolleyRequestPost(url, params, BaseData.class, null,
				registerSuccessListener(), errorListener());
	}

	/**
	 * doPartTimeRegister()回调success
	 */
	private Response.Listener<BaseData> registerSuccessListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				if (response.status.equals("1")) {
					ToastMgr.display(response.msg, 2);
					// Fetching again picks up the new isApply so setDetailView disables the
					// sign-up button, and the loading dialog shows again right after it was
					// closed.
					doGetPartTimeDetailData();
				} else {
					ToastMgr.display(response.msg, 2);
				}
			}
		};
	}

	/**
	 * 兼职收藏
	 */
	private void doPartTimeCollection() {
		loadingDialog.show();
		String url = "http://xhl-api.example:8080/xhl/app/addStoreParttime.htm";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId",
				SharedPreferencesHelper.getInstance(this).getUserID());
		params.put("parttimeId", partTimeID + "");
		System.out.println(params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost(url, params, BaseData.class, null,
				collectionSuccessListener(), errorListener());
	}

	/**
	 * doPartTimeCollection()回调success
	 */
	private Response.Listener<BaseData> collectionSuccessListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				if (response.status.equals("1")) {
					ToastMgr.display(response.msg, 2);
					// Refreshes to pick up isStore and disable the save button, then shows a
					// confirmation dialog on top of the toast, replacing the dialog held in the
					// field.
					doGetPartTimeDetailData();
					noTitleDialog = new NoTitleDialog(PartTimeDetailActivity.this,
							"收藏成功", 2);
					noTitleDialog.show();
				} else {
					ToastMgr.display(response.msg, 2);
				}
			}
		};
	}

}
