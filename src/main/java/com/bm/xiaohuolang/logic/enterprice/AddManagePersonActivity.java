/*
 * Screen for adding a managed person. It collects a name, record, remark, evaluation text and a
 * star rating, and checks that the four text fields are filled. It then posts them with the
 * enterprise id to the server. onCreate binds the views before addListeners, because addListeners
 * needs the nav bar that findViews assigns. A response with status "1" opens
 * PersonnelManagementActivity and closes this screen. Any other status shows a failure toast.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.ManagePersonBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.RatingView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 添加管理人界面
 * 
 *
 */
public class AddManagePersonActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_evaluate, edit_record, edit_remark, edit_name;

	private RatingView bar;

	private NavigationBar navbar;

	/**
	 * Labels of the required fields that are still blank; isEmpty rebuilds this set on each
	 * confirm tap. It is a HashSet, so the label order in the toast is not fixed.
	 */
	private Set<String> emptySet = new HashSet<String>();

	private String name, remarks, record, score, content;

	private ManagePersonBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_manage_person);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		edit_evaluate = (EditText) findViewById(R.id.edit_evaluate);
		edit_record = (EditText) findViewById(R.id.edit_record);
		edit_remark = (EditText) findViewById(R.id.edit_remark);
		edit_name = (EditText) findViewById(R.id.edit_name);
		bar = (RatingView) findViewById(R.id.ratingBar);
	}

	@Override
	public void init() {

	}

	@Override
	public void addListeners() {
		navbar.setResumeNaviButtons(this);
		navbar.setTitle("添加人员");
		navbar.setRightCharText("确定");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_back_operate:
			finish();
			break;
		case R.id.tv_setting_text:
			name = edit_name.getText().toString();
			remarks = edit_remark.getText().toString();
			record = edit_record.getText().toString();
			// The rating is sent as text, for example level 4 becomes "4". Unlike the text fields,
			// it is not part of the required-field check.
			score = bar.getLevel() + "";
			content = edit_evaluate.getText().toString();
			if (isEmpty()) {
				// Set.toString shows the missing labels in brackets, such as "[名字, 备注]". The form
				// stays open so the user can fill them in.
				ToastMgr.display("请输入：" + emptySet.toString(), 2);
			} else {
				doPostAddPersonManager();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 功能描述:判断必填信息是否完善
	 * 
	 * @return
	 */

	private boolean isEmpty() {
		boolean flag = false;
		// The set is cleared first, so labels left over from an earlier failed tap do not appear
		// again once those fields are filled.
		emptySet.clear();
		if (Tools.isNull(name)) {
			flag = true;
			emptySet.add("名字");
		}
		if (Tools.isNull(record)) {
			flag = true;
			emptySet.add("记录");
		}
		if (Tools.isNull(remarks)) {
			flag = true;
			emptySet.add("备注");
		}
		if (Tools.isNull(content)) {
			flag = true;
			emptySet.add("内容");
		}
		return flag;
	}

	@SuppressWarnings("unchecked")
	private void doPostAddPersonManager() {
		// The loading dialog opened here is closed by both the success and the error listener,
		// whichever one the request calls.
		loadingDialog.show();
		// 设置参数
		HashMap<String, String> map = new HashMap<String, String>();
		// The enterprise id comes from stored preferences rather than the form, so the new person
		// is tied to the signed-in enterprise.
		map.put("enterpriseId", SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		map.put("name", name);
		map.put("remarks", remarks);
		map.put("record", record);
		map.put("score", score);
		map.put("content", content);
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/addWorkManagement.htm", map, BaseData.class,
				null, successListener(), errorListener());
	}

	/**
	 * 获取数据请求失败listener
	 * 
	 * @return
	 */
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("xhl_debug", "VolleyError");
				// On failure, only a log line is written and the dialog closed. The inputs stay in
				// place, so tapping confirm again resends them.
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * 获取数据请求成功listener
	 * 
	 * @return
	 */
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					Intent it = new Intent(AddManagePersonActivity.this, PersonnelManagementActivity.class);
					startActivity(it);
					finish();
				} else {
					ToastMgr.display("获取信息失败", 2);
				}
				// The dialog is dismissed on every response, including after this screen has
				// started the list screen and called finish.
				loadingDialog.dismiss();
			}

		};
	}
}
