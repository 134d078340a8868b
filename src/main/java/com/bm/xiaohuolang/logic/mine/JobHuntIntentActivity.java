/*
 * Shows and edits the signed-in member's job-hunting preferences. On create and on every resume it
 * posts the member id to findMyResume. A successful reply caches the resume's work-type, place,
 * occupation and industry data, then chains a getJobIntention request that fills the two salary
 * fields. Tapping one of the four list rows opens a picker seeded with those cached values. The
 * confirm button posts both salaries to updateHopeSalary and, on status "1", opens the resume
 * view. The shared loadingDialog is shown before each salary-save or resume request and dismissed
 * by that request's listener.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.GridBean;
import com.bm.xiaohuolang.bean.LoginMember;
import com.bm.xiaohuolang.bean.resumeBeans.IndustryListBean;
import com.bm.xiaohuolang.bean.resumeBeans.ResumeBean;
import com.bm.xiaohuolang.bean.resumeBeans.WorkTypeListBean;
import com.bm.xiaohuolang.bean.resumeBeans.partTimeTypeListBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 求职意向
 */
public class JobHuntIntentActivity extends BaseActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener {
	private NavigationBar navbar;
	private List<GridBean> data = new ArrayList<GridBean>();
	/**
	 * Row order is fixed: position 0 to 3 in onItemClick depends on this exact order, so
	 * reordering titles sends rows to the wrong picker.
	 */
	private String[] titles = { "工作性质", "工作地点", "从事职业", "从事行业" };
	private ListView list_job_intent;
	private SettingsListViewAdapter mListAdapter;
	/**
	 * Holds the hourly salary; it is read into hopeSalaryHour and filled from
	 * member.hopeSalaryHour.
	 */
	private EditText edit_job_intent_expect_salary;
	/**
	 * Holds the daily salary; it is read into hopeSalaryDay and filled from member.hopeSalaryDay.
	 */
	private EditText edit_job_intent_expect_salary1;
	private Button btn_job_intent_confirm;

	// 薪资单位选择弹窗
	private PopupWindow popupWindow;

	// 传值参数
	private String hopeSalaryHour;
	private String hopeSalaryDay;
	private LoginMember member;

	// 个人简历基本信息
	private ResumeBean resumeBean;
	/**
	 * These five fields are written only by setData. They stay null (and workAreaId 0) until a
	 * resume reply arrives, and onItemClick passes them on as they are.
	 */
	private List<WorkTypeListBean> workTypeList;
	private String isOut;
	private int workAreaId;
	private List<partTimeTypeListBean> partTimeTypeList;
	private List<IndustryListBean> industryList;
	
	private TextView txt_job_intent_expect_salary_unit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_hunt_intent);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_job_intent);
		list_job_intent = (ListView) findViewById(R.id.list_job_intent);
		edit_job_intent_expect_salary = (EditText) findViewById(R.id.edit_job_intent_expect_salary);
		edit_job_intent_expect_salary1 = (EditText) findViewById(R.id.edit_job_intent_expect_salary1);
		btn_job_intent_confirm = (Button) findViewById(R.id.btn_job_intent_confirm);
		
		txt_job_intent_expect_salary_unit = (TextView) findViewById(R.id.txt_job_intent_expect_salary_unit);
	}

	@Override
	public void init() {

		// Builds one row per title in array order, each with 0 as its second value, so a row's
		// index equals its case number in onItemClick.
		for (int i = 0; i < titles.length; i++) {
			data.add(new GridBean(titles[i], 0));
		}
		mListAdapter = new SettingsListViewAdapter(JobHuntIntentActivity.this,
			data, true);
		list_job_intent.setAdapter(mListAdapter);
		edit_job_intent_expect_salary.requestFocus();

		// 通过网络获取个人简历信息
		doPostGetResumeInfo();

	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("求职意向");

		list_job_intent.setOnItemClickListener(this);
		btn_job_intent_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_operate:
			finish();
			break;
		case R.id.btn_job_intent_confirm:// 更改求职意向
			// Both values are sent as trimmed strings and are not parsed as numbers here.
			hopeSalaryHour = edit_job_intent_expect_salary.getText().toString().trim();
			hopeSalaryDay = edit_job_intent_expect_salary1.getText().toString().trim();
			// Both fields are required: if either is empty only a toast is shown and no request is
			// sent.
			if (hopeSalaryHour.length() <= 0 || hopeSalaryDay.length() <= 0) {
				ToastMgr.display("请填写期望薪资。", 2);
				break;
			}
			// The dialog opened here is closed by whichever listener of doPostChangeSalary runs.
			loadingDialog.show();
			
			doPostChangeSalary();
			break;
		case R.id.txt_job_intent_expect_salary_unit:// 切换要求价格
			// 实例化popupWindow对象
			popupWindow = new PopupWindow(showPopupWindow(), LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that, together with outside-touchable, a touch
			// outside the popup can close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The popup is anchored directly below the tapped unit label, with no offset.
			popupWindow.showAsDropDown(v, 0,0);
			popupWindow.setFocusable(true); // 获取焦点
			popupWindow.setOutsideTouchable(true); // 设置能点击外部
			// update() applies the focusable and outside-touch settings, which were changed after
			// the window was shown.
			popupWindow.update();
			break;
		case R.id.tv_radar:
			// tv_radar and tv_shake are the two rows inflated by showPopupWindow. They change only
			// the visible unit label; the label is not part of the salary request.
			txt_job_intent_expect_salary_unit.setText("元/天以上");
			popupWindow.dismiss();
			break;
		case R.id.tv_shake:
			txt_job_intent_expect_salary_unit.setText("元/小时以上");
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any position other than 0 to 3 leaves it null, so nothing is started.
		Intent it = null;
		switch (position) {
		case 0:// 工作性质
			it = new Intent(JobHuntIntentActivity.this, BaseDetailJobIntentActivity.class);
			it.putExtra("list", (Serializable) workTypeList);
			// The property code (0, 2 or 3) matches the row position and tells
			// BaseDetailJobIntentActivity which of the three lists it received.
			it.putExtra("property", 0);
			break;
		case 1:// 工作地点
			it = new Intent(JobHuntIntentActivity.this, WorkPlaceSelectActivity.class);
			it.putExtra("isOut", isOut);
			// This is 0 until the resume has loaded.
			it.putExtra("workAreaId", workAreaId);
			break;
		case 2:// 从事职业
			it = new Intent(JobHuntIntentActivity.this, BaseDetailJobIntentActivity.class);
			it.putExtra("list", (Serializable) partTimeTypeList);
			it.putExtra("property", 2);
			break;
		case 3:// 从事行业
			it = new Intent(JobHuntIntentActivity.this, BaseDetailJobIntentActivity.class);
			it.putExtra("list", (Serializable) industryList);
			it.putExtra("property", 3);
			break;
		}
		if (it != null) {
			startActivity(it);
		}
	}

	/** 修改期望薪金 */
	private void doPostChangeSalary() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
		params.put("hopeSalaryHour", hopeSalaryHour);
		params.put("hopeSalaryDay", hopeSalaryDay);
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// BaseData.class with a null inner class: the reply carries only status and msg.
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/updateHopeSalary.htm", params, BaseData.class, null,
			successListener(), errorListener());
	}

	/** Volley框架处理,修改期望薪金 出错处理 */
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("wanglei", "VolleyError");
				// On a failed request the dialog is closed and no message is shown to the user.
				loadingDialog.dismiss();

			}
		};
	}

	/** Volley框架处理,修改期望薪金 数据处理 */
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData bean) {
				// The server's msg is shown in both cases. Only status "1" opens the resume page,
				// and this activity is not finished, so it stays on the back stack.
				if (bean.status.equals("1")) {
					ToastMgr.display(bean.msg, 2);
					Intent it = new Intent(JobHuntIntentActivity.this, LookOverResumeActivity.class);
					startActivity(it);

				} else {
					ToastMgr.display(bean.msg, 2);
				}
				loadingDialog.dismiss();
			}

		};
	}

	@Override
	protected void onResume() {
		// Reloads every time the page returns from a picker, so edits made there appear here. On
		// first launch init has already called this too, so two identical requests go out.
		doPostGetResumeInfo();// 通过网络获取个人简历信息
		
		super.onResume();
	}
	
	/** 获取个人求职意向信息 */
	private void doPostGetJobIntent() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// Only bean.data.member is read from this reply; the resume part is ignored.
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getJobIntention.htm", params, BaseData.class,
			ResumeBean.class, successListenerJobIntent(), errorListenerJobIntent());
	}

	/** Volley框架处理,获取个人求职意向信息 出错处理 */
	private Response.ErrorListener errorListenerJobIntent() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// No dialog is dismissed here because this request is started from setData, after
				// successListenerResume has already closed the dialog.
				Log.i("wanglei", "VolleyError");

			}
		};
	}

	/** Volley框架处理,获取个人求职意向信息 数据处理 */
	private Response.Listener<BaseData> successListenerJobIntent() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData bean) {
				if (bean.status.equals("1")) {
					member = bean.data.member;
					if (member != null) {
						setSalaryData(member);
					}
				}

			}

		};
	}
	
	private void setSalaryData(LoginMember member) {
		// 0 means no salary is stored and shows an empty field. For example, hopeSalaryHour 25
		// becomes the text "25".
		if (member.hopeSalaryHour != 0) {
			edit_job_intent_expect_salary.setText(member.hopeSalaryHour+"");
		} else {
			edit_job_intent_expect_salary.setText("");
		}
		if (member.hopeSalaryDay != 0) {
			edit_job_intent_expect_salary1.setText(member.hopeSalaryDay+"");
		} else {
			edit_job_intent_expect_salary1.setText("");
		}
		
	}

	/** 获取个人简历信息 */
	private void doPostGetResumeInfo() {
		// Dismissed by either successListenerResume or errorListenerResume.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/findMyResume.htm", params, BaseData.class,
			ResumeBean.class, successListenerResume(), errorListenerResume());
	}

	/** Volley框架处理,获取个人简历信息 出错处理 */
	private Response.ErrorListener errorListenerResume() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("wanglei", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	/** Volley框架处理,简个人历信息 数据处理 */
	private Response.Listener<BaseData> successListenerResume() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData bean) {
				// The dialog is dismissed before setData, so the chained job-intention request
				// runs with no dialog.
				loadingDialog.dismiss();
				if (bean.status.equals("1")) {
					resumeBean = bean.data.Resume;
					if (resumeBean != null) {
						setData();
					}
				}
			}

		};
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		
		// Salary fields are fetched only after a resume reply with status "1" and a non-null
		// Resume, so a failed resume load leaves them unchanged.
		doPostGetJobIntent();// 获取个人求职意向信息

		workTypeList = resumeBean.workTypeList;
		isOut = resumeBean.isOut;
		workAreaId = resumeBean.workAreaId;
		partTimeTypeList = resumeBean.partTimeTypeList;
		industryList = resumeBean.industryList;

	}
	
	/** 加载popupWindow */
	private View showPopupWindow() {
		// 加载popupWindow的布局文件
		LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout, null);
		// Both rows report to this activity's onClick, which sets the unit text and closes
		// popupWindow.
		TextView tv_radar = (TextView) ll.findViewById(R.id.tv_radar);
		TextView tv_shake = (TextView) ll.findViewById(R.id.tv_shake);
		tv_radar.setOnClickListener(this);
		tv_shake.setOnClickListener(this);
		return ll;
	}
}
