/*
 * Shows the member's resume read-only. init shows the loading dialog and posts the member id to
 * findMyResume. A reply with status "1" and a non-null Resume fills every text and image view
 * through setData. setData also stores the photo URL in SharedPreferencesHelper; onResume reads it
 * back so the avatar can appear before the network reply. The "编辑" navigation text hands the
 * loaded resume to UserInfoDetailActivity with type 1.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.resumeBeans.IndustryListBean;
import com.bm.xiaohuolang.bean.resumeBeans.ResumeBean;
import com.bm.xiaohuolang.bean.resumeBeans.WorkTypeListBean;
import com.bm.xiaohuolang.bean.resumeBeans.partTimeTypeListBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CircleImageView;
import com.bm.xiaohuolang.views.NavigationBar;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * 查看简历页面
 */
public class LookOverResumeActivity extends BaseActivity implements View.OnClickListener {
	private NavigationBar navbar;
	private CircleImageView cicle_img_face;

	private TextView txt_resume_user_name;
	private ImageView img_resume_user_sex_note;
	private TextView txt_resume_phone_num;
	private TextView text_resume_user_birthday;
	private TextView text_resume_user_height_var;
	private TextView text_resume_weight;
	private TextView text_resume_health_state;
	private TextView text_resume_address;
	private TextView text_resume_major_name;
	private TextView text_resume_edu_name;
	private TextView text_resume_work_state;
	private TextView text_resume_property;
	private TextView text_resume_work_place;
	private TextView text_resume_occupation;
	private TextView text_resume_industry;
	private TextView text_resume_expected_salary;

	// 个人简历
	private ResumeBean resumeBean;

	// 性别图片
	private int[] resSexs = { R.drawable.img_resume_note_female,
		R.drawable.img_resume_note_male, R.drawable.img_resume_note_male };
	// 健康状态数据
	private String[] HealthState = { "没有健康证", "持有健康证" };
	// 工作地点数据
	private String[] workPlace = { "场内", "场外" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_over_resume);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_look_resume);
		img_resume_user_sex_note = (ImageView) findViewById(R.id.img_resume_user_sex_note);
		cicle_img_face = (CircleImageView) findViewById(R.id.cicle_img_face);
		txt_resume_user_name = (TextView) findViewById(R.id.txt_resume_user_name);
		txt_resume_phone_num = (TextView) findViewById(R.id.txt_resume_phone_num);
		text_resume_user_birthday = (TextView) findViewById(R.id.text_resume_user_birthday);
		text_resume_user_height_var = (TextView) findViewById(R.id.text_resume_user_height_var);
		text_resume_weight = (TextView) findViewById(R.id.text_resume_weight);
		text_resume_health_state = (TextView) findViewById(R.id.text_resume_health_state);
		text_resume_address = (TextView) findViewById(R.id.text_resume_address);
		text_resume_major_name = (TextView) findViewById(R.id.text_resume_major_name);
		text_resume_edu_name = (TextView) findViewById(R.id.text_resume_edu_name);
		text_resume_work_state = (TextView) findViewById(R.id.text_resume_work_state);
		text_resume_property = (TextView) findViewById(R.id.text_resume_property);
		text_resume_work_place = (TextView) findViewById(R.id.text_resume_work_place);
		text_resume_occupation = (TextView) findViewById(R.id.text_resume_occupation);
		text_resume_industry = (TextView) findViewById(R.id.text_resume_industry);
		text_resume_expected_salary = (TextView) findViewById(R.id.text_resume_expected_salary);

	}

	@Override
	public void init() {
		// 通过网络获取个人简历信息
		loadingDialog.show();
		// The dialog shown just before this call is closed by either listener.
		doPostGetResumeInfo();

	}

	@Override
	public void addListeners() {
		navbar.setResumeNaviButtons(this);
		navbar.setTitle("我的简历");
		navbar.setRightCharText("编辑");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_operate:
			finish();
			break;
		// Passes the current resumeBean, which is still null if the load has not finished.
		// finish() removes this page, so updated data appears only when it is started again.
		case R.id.tv_setting_text:// 去编辑简历页面
			Intent it = new Intent(LookOverResumeActivity.this, UserInfoDetailActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("resumeBean", resumeBean);
			it.putExtras(b);
			it.putExtra("type", 1);
			startActivity(it);
			finish();
			break;
		default:
			break;
		}

	}

	/** 获取个人简历信息 */
	private void doPostGetResumeInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(this)
			.getUserID());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/findMyResume.htm", params,
			BaseData.class, ResumeBean.class, successListener(),
			errorListener());
	}

	/** Volley框架处理,获取个人简历信息 出错处理 */
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("wanglei", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	/** Volley框架处理,简个人历信息 数据处理 */
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData bean) {
				// The dialog is dismissed whatever the status. Views are filled only for status
				// "1" with a non-null Resume.
				if (bean.status.equals("1")) {
					resumeBean = bean.data.Resume;
					if (resumeBean != null) {
						setData();
					}
				}
				loadingDialog.dismiss();
			}

		};
	}

	@Override
	protected void onResume() {
		// 判断图片是否为空
		if (SharedPreferencesHelper.getInstance(this).getUserIcon() != null
			&& SharedPreferencesHelper.getInstance(this).getUserIcon()
				.length() > 0) {
			// Loads the icon URL cached by setData, so the avatar shows before the resume request
			// returns. It is skipped when nothing is stored or the stored value is empty.
			Picasso.with(this)
				.load(SharedPreferencesHelper.getInstance(this).getUserIcon())
				.error(R.drawable.user_icon).into(cicle_img_face);
		}
		super.onResume();
	}

	/**
	 * 数据显示
	 */
	private void setData() {
		txt_resume_user_name.setText(resumeBean.name);
		// 判断性别
		if (resumeBean.sex == 2) {
			img_resume_user_sex_note.setVisibility(View.GONE);
		}
		// Any sex value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		img_resume_user_sex_note.setImageResource(resSexs[resumeBean.sex]);
		// 加载头像
		Picasso.with(this).load(resumeBean.photo)
			.error(R.drawable.user_icon).into(cicle_img_face);
		// Caches the photo URL for onResume's early avatar load.
		SharedPreferencesHelper.getInstance(this)
			.setUserIcon(resumeBean.photo);
		txt_resume_phone_num.setText(resumeBean.contact);
		// A null birthday shows "保密" instead of a date.
		if (resumeBean.birthDay == null) {
			text_resume_user_birthday.setText("保密");
		} else {
			text_resume_user_birthday.setText(resumeBean.birthDay + "");
		}
		text_resume_user_height_var.setText(resumeBean.high + "");
		text_resume_weight.setText(resumeBean.weigth + "");
		text_resume_health_state.setText(HealthState[resumeBean.healthy]);
		// The address is blank only when both parts are null; otherwise fullName and nowAddress
		// are joined with no separator.
		if (resumeBean.fullName == null && resumeBean.nowAddress == null) {
			text_resume_address.setText("");
		} else {
			text_resume_address.setText(resumeBean.fullName
				+ resumeBean.nowAddress);
		}
		text_resume_major_name.setText(resumeBean.majorName);
		text_resume_edu_name.setText(resumeBean.education);
		text_resume_work_state.setText(resumeBean.workStatus);

		if (resumeBean.workTypeList != null) {
			// 工作性质数据组装
			text_resume_property.setText(getStrs(resumeBean.workTypeList));

		}
		// The work place is shown only when an area id is set and isOut is present, as "workCity ,
		// isOut".
		if (resumeBean.workAreaId != 0 && resumeBean.isOut != null) {
			text_resume_work_place.setText(resumeBean.workCity + " , "
				+ resumeBean.isOut);
		}
		if (resumeBean.partTimeTypeList != null) {
			// 从事职业数据组装
			text_resume_occupation.setText(getStrs(resumeBean.partTimeTypeList));
		}
		if (resumeBean.industryList != null) {
			// 从事行业数据组装
			text_resume_industry.setText(getStrs(resumeBean.industryList));
		}
		// The daily salary is written first and the hourly salary is appended after a comma. For
		// example, day 150 and hour 20 give "150元/天,20元/小时"; both 0 leave the view empty.
		if (resumeBean.hopeSalaryDay != 0) {
			text_resume_expected_salary.setText(resumeBean.hopeSalaryDay + "元/天");
		} else {
			text_resume_expected_salary.setText("");
		}
		String text = text_resume_expected_salary.getText().toString();
		if (resumeBean.hopeSalaryHour != 0) {
			text_resume_expected_salary.setText(text + "," + resumeBean.hopeSalaryHour + "元/小时");
		} else {
			text_resume_expected_salary.setText(text);
		}
	}

	/**
	 * 数据解析
	 */
	private String getStrs(List<? extends Object> list) {
		// An empty list returns an empty string. This also keeps list.get(0) below from throwing.
		if (list.isEmpty()) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// The element type is decided from the first item only; each matching branch appends the
		// item's name followed by " , ".
		if (list.get(0) instanceof WorkTypeListBean) {
			List<WorkTypeListBean> bean = (List<WorkTypeListBean>) list;
			for (int i = 0; i < bean.size(); i++) {
				sb.append(bean.get(i).getName() + " , ");
			}
		}
		if (list.get(0) instanceof partTimeTypeListBean) {
			List<partTimeTypeListBean> bean = (List<partTimeTypeListBean>) list;
			for (int i = 0; i < bean.size(); i++) {
				sb.append(bean.get(i).name + " , ");
			}
		}
		if (list.get(0) instanceof IndustryListBean) {
			List<IndustryListBean> bean = (List<IndustryListBean>) list;
			for (int i = 0; i < bean.size(); i++) {
				sb.append(bean.get(i).name + " , ");
			}
		}
		// Cuts the last two characters. For example, names A and B build "A , B , " (8
		// characters), which becomes "A , B ".
		return sb.toString().substring(0, sb.length() - 2);
	}
}
