/*
 * Lets the user tick several work types, occupations or industries on a checkbox grid and submits
 * the chosen IDs to the server. The incoming "property" extra (0, 2 or 3) picks which of the three
 * lists is used for the title, the pre-checked entries, the grid contents, the callback lookups
 * and the update endpoint. Pre-selected items arrive as a serialized list and seed both checkedID,
 * which holds the IDs sent on submit, and listName, which holds the names the adapter uses to tick
 * boxes. The grid is built only when the loading request returns. Each checkbox toggle then comes
 * back through sendCheckedMessageToActivity, which adds or drops an ID.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.loadingData.IndustryBean;
import com.bm.xiaohuolang.bean.loadingData.ParttimeTypeBean;
import com.bm.xiaohuolang.bean.loadingData.WorkTypeBean;
import com.bm.xiaohuolang.bean.resumeBeans.IndustryListBean;
import com.bm.xiaohuolang.bean.resumeBeans.WorkTypeListBean;
import com.bm.xiaohuolang.bean.resumeBeans.partTimeTypeListBean;
import com.bm.xiaohuolang.interfaces.CheckBoxCallBack;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 工作性质、从事职业、从事行业
 * 
 * 
 */
public class BaseDetailJobIntentActivity extends BaseActivity implements
		View.OnClickListener, CheckBoxCallBack {

	private NavigationBar navbar;

	private GridView mGridView_job_intent;
	private Button btn_base_job_intent_confirm, btn_base_job_intent_cancel;

	/**
	 * 从上个页面获取数据集合 （从事职业、从是行业、工作性质）
	 */
	private List<IndustryListBean> isCheckindustryList;
	/**
	 * Only the list that matches property is filled from the intent; the other two stay null.
	 */
	private List<partTimeTypeListBean> isCheckpartTimeTypeList;
	private List<WorkTypeListBean> isCheckWorkTypeBean;

	/**
	 * 判断当前选择的是那个布局（从事行业、从业工作、工作性质）
	 */
	private int property = -1;
	/**
	 * 填充GridView数据
	 */
	private ArrayList<String> data = new ArrayList<String>();
	/**
	 * 选中ID集合
	 * */
	private Set<String> checkedID = new HashSet<String>();

	/**
	 * 行业列表
	 */
	private List<IndustryBean> listIndustryBean = new ArrayList<IndustryBean>();
	/**
	 * 从事职业列表
	 */
	private List<ParttimeTypeBean> listPartTimeTypeBean = new ArrayList<ParttimeTypeBean>();
	/**
	 * 工作性质列表
	 */
	private List<WorkTypeBean> listWorkTypeBean = new ArrayList<WorkTypeBean>();
	/**
	 * 记录选中的列表
	 * */
	private List<String> listName = new ArrayList<String>();
	/**
	 * adapter
	 * */
	private BaseJobGridViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_job_intent);
		// Must run before addListeners, because its switch reads property.
		getDataFromActivity();
		findViews();
		init();
		addListeners();
	}

	/**
	 * 接收从其它的页面传过来的property--判断到底是那个（从业行业、从事职业或者工作性质界面进入）
	 */
	private void getDataFromActivity() {
		Intent it = getIntent();
		// getInt returns 0 when the key is absent, which selects the work-type mode.
		property = it.getExtras().getInt("property");
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_base_job_intent);

		mGridView_job_intent = (GridView) findViewById(R.id.mGridView_job_intent);
		/** 提交 */
		btn_base_job_intent_confirm = (Button) findViewById(R.id.btn_base_job_intent_confirm);
		/** 取消 */
		btn_base_job_intent_cancel = (Button) findViewById(R.id.btn_base_job_intent_cancel);

	}

	@Override
	public void init() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		// Only 0, 2 and 3 are handled. Any other value leaves the title unset, nothing
		// pre-selected, and an empty grid once loading finishes.
		switch (property) {
		case 0:
			navbar.setTitle("工作性质");
			// The pre-selection extra is optional; without it the screen starts with nothing
			// checked.
			if (getIntent().getSerializableExtra("list") != null) {
				isCheckWorkTypeBean = (List<WorkTypeListBean>) getIntent()
						.getSerializableExtra("list");
				if (isCheckWorkTypeBean != null) {
					setWorkType(isCheckWorkTypeBean);
				}
			}
			break;
		case 2:
			navbar.setTitle("从事职业");
			if (getIntent().getSerializableExtra("list") != null) {
				isCheckpartTimeTypeList = (List<partTimeTypeListBean>) getIntent()
						.getSerializableExtra("list");
				if (isCheckpartTimeTypeList != null) {
					setPartTime(isCheckpartTimeTypeList);
				}
			}
			break;
		case 3:
			navbar.setTitle("从事行业");
			if (getIntent().getSerializableExtra("list") != null) {
				isCheckindustryList = (List<IndustryListBean>) getIntent()
						.getSerializableExtra("list");
				if (isCheckindustryList != null) {
					setIndustry(isCheckindustryList);
				}
			}
			break;
		}
		btn_base_job_intent_confirm.setOnClickListener(this);
		btn_base_job_intent_cancel.setOnClickListener(this);

		// Issued after the pre-selection is stored, so setData can hand listName to the adapter
		// when the response arrives.
		doPostLoadingData();
	}

	/**
	 * 根据选中的从事行业数据填充checkedID、listName集合 用于保存当前选中的从事行业
	 */
	private void setIndustry(List<IndustryListBean> industryList) {
		for (int i = 0; i < industryList.size(); i++) {
			// id + "" gives the same string form that sendCheckedMessageToActivity later adds or
			// removes, so the set entries for one item always match.
			checkedID.add(industryList.get(i).id + "");
			listName.add(industryList.get(i).name);
		}
	}

	/**
	 * 根据选中的从事职业数据填充checkedID、listName集合 用于保存当前选中的从事职业
	 */
	private void setPartTime(List<partTimeTypeListBean> partTimeList) {
		for (int i = 0; i < partTimeList.size(); i++) {
			checkedID.add(partTimeList.get(i).id + "");
			listName.add(partTimeList.get(i).name);
		}
	}

	/**
	 * 根据选中的工作性质数据填充checkedID、listName集合 用于保存当前选中的工作性质
	 */
	private void setWorkType(List<WorkTypeListBean> workTypeList) {
		for (int i = 0; i < workTypeList.size(); i++) {
			checkedID.add(workTypeList.get(i).id + "");
			listName.add(workTypeList.get(i).name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_base_job_intent_cancel:
			this.finish();
			break;
		case R.id.ll_back_operate:
			this.finish();
			break;
		case R.id.btn_base_job_intent_confirm:
			// An empty set is rejected here, so doPostCommit always receives at least one ID.
			if (checkedID.size() > 0) {
				doPostCommit(checkedID.toString(), property);
			} else {
				ToastMgr.display("请选择", 2);
			}
			break;
		}
	}

	/**
	 * adapter回调函数
	 * */
	@Override
	public void sendCheckedMessageToActivity(int position, boolean flag,
			String text) {
		// position indexes the bean list of the current mode. This works because setData filled
		// the grid from that same list in the same order, so grid cell i is bean i.
		switch (property) {
		case 0:
			/** 调整选中和未选中 */
			if (flag) {
				checkedID.add(listWorkTypeBean.get(position).id + "");
			} else {
				// Removing an ID that is not in the set has no effect, so a repeated uncheck
				// leaves the set unchanged.
				checkedID.remove(listWorkTypeBean.get(position).id + "");
			}
			break;
		case 2:
			/** 调整选中和未选中 */
			if (flag) {
				checkedID.add(listPartTimeTypeBean.get(position).id + "");
			} else {
				checkedID.remove(listPartTimeTypeBean.get(position).id + "");
			}
			break;
		case 3:
			/** 调整选中和未选中 */
			if (flag) {
				checkedID.add(listIndustryBean.get(position).id + "");
			} else {
				checkedID.remove(listIndustryBean.get(position).id + "");
			}
			break;
		}
	}

	/**
	 * 获取数据
	 */
	private void doPostLoadingData() {
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/loadingData.htm", null,
				BaseData.class, null, successListenerLoading(),
				errorListenerLoading());
	}

	private Response.ErrorListener errorListenerLoading() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("applog", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListenerLoading() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				// All three lists are replaced from the response, but setData reads only the one
				// for the current mode.
				if (response.status.equals("1")) {
					listIndustryBean = response.data.industryList;
					listPartTimeTypeBean = response.data.parttimeTypeList;
					listWorkTypeBean = response.data.workTypeList;
					setData();
				} else {
					ToastMgr.display("加载出错", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * 根据property选择的标志进行bean的判断，取出不同的数据放到data集合
	 * */
	private void setData() {
		// Collects only the display names, in bean-list order, which is the order the callback's
		// position relies on.
		switch (property) {
		case 0:
			for (int i = 0; i < listWorkTypeBean.size(); i++) {
				data.add(listWorkTypeBean.get(i).name);
			}
			break;
		case 2:
			for (int i = 0; i < listPartTimeTypeBean.size(); i++) {
				data.add(listPartTimeTypeBean.get(i).name);
			}
			break;
		case 3:
			for (int i = 0; i < listIndustryBean.size(); i++) {
				data.add(listIndustryBean.get(i).name);
			}
			break;
		}
		// The adapter keeps this same data list. It ticks cells by matching names against
		// listName, while submission uses the IDs in checkedID.
		mAdapter = new BaseJobGridViewAdapter(this, data, this);
		mGridView_job_intent.setAdapter(mAdapter);
		// setCheck redraws the grid, so the pre-selected boxes show as ticked once the adapter is
		// attached.
		mAdapter.setCheck(listName);

	}

	/**
	 * 提交所要修改的信息checkID是选中的selectID、prop是标志位0：工作性质 2：从事职业、3：从事行业
	 */
	private void doPostCommit(String checkID, int prop) {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		// memberId is always taken from stored preferences, whatever the mode.
		params.put("memberId", SharedPreferencesHelper.getInstance(this)
				.getUserID());
		switch (prop) {
		case 0:
			Log.i("applog", "checkID" + checkID);
			// Turns the set's text form into a comma list. For example "[3, 7]" becomes "3, 7"
			// after substring and "3,7" after replace. ID order follows the HashSet's iteration
			// order.
			params.put("workTypeIds",
					checkID.substring(1, checkID.length() - 1).trim()
							.replace(" ", ""));
			HttpVolleyRequest<BaseData> requestWorkType = new HttpVolleyRequest<BaseData>();
			requestWorkType.HttpVolleyRequestPost(
					"http://203.0.113.10:8080/xhl/app/updateMemberWorkType.htm", params, BaseData.class,
					null, successListenerPart(), errorListenerPart());
			break;
		case 2:
			// Same bracket-and-space stripping as the work-type case, under the key this endpoint
			// reads.
			params.put("parttimeTypeIds",
					checkID.substring(1, checkID.length() - 1).trim()
							.replace(" ", ""));
			HttpVolleyRequest<BaseData> requestPartTime = new HttpVolleyRequest<BaseData>();
			requestPartTime.HttpVolleyRequestPost(
					"http://203.0.113.10:8080/xhl/app/updateMemberParttimeType.htm", params,
					BaseData.class, null, successListenerPart(),
					errorListenerPart());
			break;
		case 3:
			// Same conversion again, sent as industryIds to the industry endpoint.
			params.put("industryIds",
					checkID.substring(1, checkID.length() - 1).trim()
							.replace(" ", ""));
			HttpVolleyRequest<BaseData> requestIndustry = new HttpVolleyRequest<BaseData>();
			requestIndustry.HttpVolleyRequestPost(
					"http://203.0.113.10:8080/xhl/app/updateMemberIndustry.htm", params, BaseData.class,
					null, successListenerPart(), errorListenerPart());
			break;
		}
	}

	private Response.ErrorListener errorListenerPart() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("applog", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListenerPart() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					ToastMgr.display("修改成功", 2);
					// finish does not return from this method, so the dialog is still dismissed
					// below.
					BaseDetailJobIntentActivity.this.finish();
				} else {
					ToastMgr.display("加载出错", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}
}
