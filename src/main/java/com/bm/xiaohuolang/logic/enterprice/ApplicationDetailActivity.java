/*
 * Shows one received job application to the employer and lets them move it to its next stage. The
 * application bean and a stage code are read from the launching Intent; the job header and the
 * stage buttons are filled from them, and the applicant's resume is then fetched by memberId to
 * fill the profile fields and the work-experience list. Each button either opens a follow-up
 * screen for a result or posts a status change itself. Any success ends this screen with RESULT_OK
 * so the caller can refresh. bean, the id strings and type are set in init and read by every later
 * click and network callback, so init must run first.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.ReceivedApplicationBean;
import com.bm.xiaohuolang.bean.resumeBeans.IndustryListBean;
import com.bm.xiaohuolang.bean.resumeBeans.ResumeBean;
import com.bm.xiaohuolang.bean.resumeBeans.WorkExperenceBean;
import com.bm.xiaohuolang.bean.resumeBeans.WorkTypeListBean;
import com.bm.xiaohuolang.bean.resumeBeans.partTimeTypeListBean;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.ViewHolder;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CircleImageView;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.NoScrollingListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplicationDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ReceivedApplicationActivity mActivity;
	// 传递过来的申请列表数据
	private ReceivedApplicationBean bean;
	private NavigationBar navbar;
	private TextView text_code, text_time, tv_common_type, tv_common_title,
			tv_common_location, tv_common_moneyway, tv_common_price,
			tv_common_salary_unit, tv_work_exp;
	private ImageView iv_ad_statusbg, img_resume_user_sex_note;
	private TextView tv_ad_status;
	private LinearLayout ll_ad_1, ll_ad_2;
	private Button btn_ad_broadcast, btn_ad_success, btn_ad_fail;
	// 参数
	private String memberIds, partTimeIds, statusId;
	private CircleImageView cicle_img_face;
	private TextView txt_resume_user_name, txt_resume_phone_num;
	private TextView text_resume_user_birthday, text_resume_user_height_var,
			text_resume_weight, text_resume_health_state, text_resume_address,
			text_resume_major_name, text_resume_edu_name, text_resume_work_state,
			text_resume_property, text_resume_work_place,
			text_resume_occupation, text_resume_industry,
			text_resume_expected_salary;
	private NoScrollingListView lv_resume_wp;

	/**
	 * Indexed directly by ResumeBean.sex: 0 picks the female drawable and 1 the male one; setData
	 * hides the icon for 2 instead of indexing.
	 */
	private int[] resSexs = { R.drawable.img_resume_note_female,
			R.drawable.img_resume_note_male };

	/**
	 * Stage code from the INTERVIEW_TYPE extra: 1 pending, 2 awaiting interview, 3 awaiting start,
	 * 4 started. onClick branches on it again, so it decides both which buttons appear and what
	 * they do.
	 */
	private int type;

	/**
	 * Shared with mAdapter: the resume success listener refills this same list in place with clear
	 * then addAll.
	 */
	private List<WorkExperenceBean> list_work = new ArrayList<WorkExperenceBean>();
	private WorkExperienceAdapter mAdapter;
	/**
	 * Indexed by ResumeBean.healthy: 0 means no health certificate and 1 means one is held.
	 */
	private String[] HealthState = { "没有健康证", "持有健康证" };
	private String[] workPlace = { "场内", "场外" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applicationdetail);
		// findViews must run before init, because init writes into the views it looks up.
		this.findViews();
		this.init();
		this.addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		text_code = (TextView) findViewById(R.id.text_code);
		text_time = (TextView) findViewById(R.id.text_time);
		tv_common_type = (TextView) findViewById(R.id.tv_common_type);
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_location = (TextView) findViewById(R.id.tv_common_location);
		tv_common_moneyway = (TextView) findViewById(R.id.tv_common_moneyway);
		tv_common_price = (TextView) findViewById(R.id.tv_common_price);
		tv_common_salary_unit = (TextView) findViewById(R.id.tv_common_salary_unit);
		tv_work_exp = (TextView) findViewById(R.id.tv_work_exp);
		iv_ad_statusbg = (ImageView) findViewById(R.id.iv_ad_statusbg);
		
		//用于显示申请的状态
		tv_ad_status = (TextView) findViewById(R.id.tv_ad_status);
		ll_ad_1 = (LinearLayout) findViewById(R.id.ll_ad_1);
		btn_ad_broadcast = (Button) findViewById(R.id.btn_ad_broadcast);
		ll_ad_2 = (LinearLayout) findViewById(R.id.ll_ad_2);
		btn_ad_success = (Button) findViewById(R.id.btn_ad_success);
		btn_ad_fail = (Button) findViewById(R.id.btn_ad_fail);
		// 简历
		img_resume_user_sex_note = (ImageView) findViewById(R.id.iv_ad_sex);
		cicle_img_face = (CircleImageView) findViewById(R.id.civ_ad_face);
		txt_resume_user_name = (TextView) findViewById(R.id.tv_ad_name);
		txt_resume_phone_num = (TextView) findViewById(R.id.tv_ad_phone);
		text_resume_user_birthday = (TextView) findViewById(R.id.tv_ad_birthday);
		text_resume_user_height_var = (TextView) findViewById(R.id.tv_ad_height);
		text_resume_weight = (TextView) findViewById(R.id.tv_ad_weight);
		text_resume_health_state = (TextView) findViewById(R.id.tv_ad_health);
		text_resume_address = (TextView) findViewById(R.id.tv_ad_address);

		text_resume_major_name = (TextView) findViewById(R.id.tv_ad_majorname);
		text_resume_edu_name = (TextView) findViewById(R.id.tv_ad_edu);
		text_resume_work_state = (TextView) findViewById(R.id.tv_ad_workstate);
		text_resume_property = (TextView) findViewById(R.id.tv_ad_rproperty);
		text_resume_work_place = (TextView) findViewById(R.id.tv_ad_workplace);
		text_resume_occupation = (TextView) findViewById(R.id.tv_ad_occupation);
		text_resume_industry = (TextView) findViewById(R.id.tv_ad_industry);
		text_resume_expected_salary = (TextView) findViewById(R.id.tv_ad_salary);
		lv_resume_wp = (NoScrollingListView) findViewById(R.id.lv_resume_wp);
	}

	@Override
	public void init() {
		navbar.setTitle("申请详情");
		// 头
		setHeaderView();
		// 根据类型加载不同的布局头
		setRightView();

		// Runs after setHeaderView because the request reads bean.memberId.
		doGetData();

	}

	private void setHeaderView() {
		// 获取传递过来的数据
		bean = (ReceivedApplicationBean) getIntent().getSerializableExtra(
				"JobReceive");

		// 在后面的配置中需要使用到
		memberIds = bean.memberId + "";
		partTimeIds = bean.partTimeId + "";
		statusId = bean.statusId + "";

		// 内容
		tv_common_type.setText(bean.workType);
		text_code.setText("编号:" + bean.partTimeId);
		text_time.setText(bean.publishDate);
		tv_common_title.setText(bean.partTitle);
		tv_common_location.setText(bean.workArea);
		tv_common_moneyway.setText(bean.payMoneyType);
		tv_common_price.setText(bean.money + "");
		// workTreatment codes are "0" hourly, "1" daily and "2" monthly. Any other value leaves
		// the layout's unit text, and equals is called on the field, so it must be non-null.
		if (bean.workTreatment.equals("0")) {// 小时
			tv_common_salary_unit.setText("元/小时");
		} else if (bean.workTreatment.equals("1")) {// 日
			tv_common_salary_unit.setText("元/天");
		} else if (bean.workTreatment.equals("2")) {// 月
			tv_common_salary_unit.setText("元/月");
		}
	}

	private void setRightView() {
		// 获取传递过来的用于判断当前状态的标记
		type = getIntent().getIntExtra("INTERVIEW_TYPE", 1);
		// Stages 1 and 4 use the single button in ll_ad_1, while 2 and 3 hide it and show the
		// pass/fail pair in ll_ad_2. Listeners are attached only to the buttons the stage uses,
		// and an unknown code leaves the layout defaults with no listeners.
		switch (type) {
		case 1:
			iv_ad_statusbg.setBackgroundResource(R.drawable.jobapplication_evaluated);
			tv_ad_status.setText("待处理申请");
			btn_ad_broadcast.setOnClickListener(this);
			break;
		case 2:
			iv_ad_statusbg.setBackgroundResource(R.drawable.jobapplication_evaluated);
			tv_ad_status.setText("待面试");
			ll_ad_1.setVisibility(View.GONE);
			ll_ad_2.setVisibility(View.VISIBLE);
			btn_ad_success.setText("面试通过");
			btn_ad_fail.setText("面试不通过");
			// 添加点击事件
			btn_ad_success.setOnClickListener(this);
			btn_ad_fail.setOnClickListener(this);
			break;
		case 3:
			iv_ad_statusbg.setBackgroundResource(R.drawable.jobapplication_evaluated);
			tv_ad_status.setText("待上岗");
			ll_ad_1.setVisibility(View.GONE);
			ll_ad_2.setVisibility(View.VISIBLE);
			btn_ad_success.setText("确认上岗");
			btn_ad_fail.setText("确认未上岗");
			btn_ad_success.setOnClickListener(this);
			btn_ad_fail.setOnClickListener(this);
			break;
		case 4:
			iv_ad_statusbg.setBackgroundResource(R.drawable.jobapplication_success);
			tv_ad_status.setText("已上岗");
			// When already rated, the button is greyed and gets no listener, so it cannot be
			// pressed to rate again. Any other hasApraised value leaves the button as laid out.
			if (bean.hasApraised == 1) {
				btn_ad_broadcast.setBackgroundResource(R.drawable.ll_common_grey);
				btn_ad_broadcast.setText("已评价");
			} else if (bean.hasApraised == 0) {// 还没评价
				btn_ad_broadcast.setBackgroundResource(R.drawable.img_btn_bg);
				btn_ad_broadcast.setText("评价");
				btn_ad_broadcast.setOnClickListener(this);
			}
			break;
		}
		// The adapter is built over the still-empty list_work, so the list view exists before the
		// resume reply arrives.
		mAdapter = new WorkExperienceAdapter(ApplicationDetailActivity.this,
				list_work);
		lv_resume_wp.setAdapter(mAdapter);
	}

	

	/**
	 * Intentionally empty: listeners are attached per stage in setRightView.
	 */
	@Override
	public void addListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ad_broadcast:
			// This toast shows for every press of this button, in stage 1 or stage 4.
			showToast("面试通知");
			switch (type) {
			case 1:
				// Request code 1 here and 4 below are the codes onActivityResult checks to close
				// this screen.
				Intent intent = new Intent(ApplicationDetailActivity.this,
						InterViewNoticeActivity.class);
				intent.putExtra("memberIds", bean.memberId + "");
				intent.putExtra("partTimeIds", bean.partTimeId + "");
				startActivityForResult(intent, 1);
				break;
			case 4:
				Intent enterpriceIntent = new Intent(
						ApplicationDetailActivity.this,
						EnterpriceCommentActivity.class);
				enterpriceIntent.putExtra("RecevicedBean", bean);
				startActivityForResult(enterpriceIntent, 4);
				break;
			}
			break;
		case R.id.btn_ad_success:
			switch (type) {
			// Passing an interview opens the notice screen with flag 8 and YesOrNo 1 under request
			// code 2. onActivityResult has no branch for code 2, so this screen stays open when
			// that screen returns.
			case 2:
				System.out.println("面试通过");
				Intent intent1 = new Intent(ApplicationDetailActivity.this,
						InterViewNoticeActivity.class);
				intent1.putExtra("memberIds", memberIds);
				intent1.putExtra("partTimeIds", partTimeIds);
				intent1.putExtra("flag", 8);
				intent1.putExtra("YesOrNo", 1);
				startActivityForResult(intent1, 2);
				break;
			case 3:
				System.out.println("确认上岗");
				// Confirming the start posts directly with the bean's current statusId and yesorno
				// 1.
				doConfirm(memberIds, partTimeIds, statusId, 1);
				break;
			}
			break;
		case R.id.btn_ad_fail:
			switch (type) {
			case 2:
				System.out.println("面试不通过");

				// Failing an interview posts directly, with no follow-up screen, using yesorno 0.
				doGetWaitInterview(memberIds, partTimeIds, 0);
				break;
			case 3:
				System.out.println("确认未上岗");
				doConfirm(memberIds, partTimeIds, statusId, 0);
				break;
			}
			break;
		}
	}
	
	

	private void doGetData() {
		// Shown here and dismissed in both successListener and errorListener.
		loadingDialog.show();
		System.out.println("发送..");
		// 参数集合
		HashMap<String, String> map = new HashMap<String, String>();
		// The only parameter is memberId; the reply is parsed as BaseData with ResumeBean passed
		// as the payload class.
		map.put("memberId", bean.memberId + "");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/findMyResume.htm", map,
				BaseData.class, ResumeBean.class, successListener(),
				errorListener());
	}

	/**
	 * Shared by all three requests in this class, so even a failed status update resets the
	 * work-experience header to its empty text.
	 */
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				tv_work_exp.setText("工作经历(暂无)");
				System.out.println("error:" + error.getMessage());
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				// Only status "1" fills the screen; any other status just closes the dialog and
				// leaves the resume fields blank.
				if (response.status.equals("1")) {
					ResumeBean resumeBean = response.data.Resume;
					setData(resumeBean);

					// A null workExperence leaves both the list and its header untouched, while an
					// empty list shows the "(暂无)" header.
					if (response.data.Resume.workExperence != null) {
						list_work.clear();
						list_work.addAll(response.data.Resume.workExperence);
						Log.i("appdetail", "list_work:" + list_work.toString());
						if(list_work.size() == 0) {
							tv_work_exp.setText("工作经历(暂无)");
						} else {
							tv_work_exp.setText("工作经历");
						}
						// list_work is the same object the adapter already holds, so this call
						// mainly triggers notifyDataSetChanged.
						mAdapter.refreshListView(ApplicationDetailActivity.this,
								list_work);
					}

				}
			}
		};
	}

	private void setData(ResumeBean resumeBean) {

		txt_resume_user_name.setText(resumeBean.name);
		// A value of 2 hides the sex icon; 0 and 1 pick a drawable from resSexs.
		if (resumeBean.sex == 2) {
			img_resume_user_sex_note.setVisibility(View.GONE);
		} else {
			img_resume_user_sex_note
					.setImageResource(resSexs[resumeBean.sex]);
		}
		// 加载用户头像
		Picasso.with(this).load(resumeBean.photo).error(R.drawable.img_example_face).into(cicle_img_face);
		txt_resume_phone_num.setText(resumeBean.contact);
		// A null birthday is shown as "保密" rather than as the text "null".
		if (resumeBean.birthDay == null) {
			text_resume_user_birthday.setText("保密");
		} else {
			text_resume_user_birthday.setText(resumeBean.birthDay + "");
		}
		text_resume_user_height_var.setText(resumeBean.high + "");

		text_resume_weight.setText(resumeBean.weigth + "");

		text_resume_health_state.setText(HealthState[resumeBean.healthy]);

		text_resume_address.setText(resumeBean.nowAddress);

		text_resume_major_name.setText(resumeBean.majorName);

		text_resume_edu_name.setText(resumeBean.education);
		text_resume_work_state.setText(resumeBean.workStatus);
		// Each list is joined only when non-empty, because getStrs reads element 0. Otherwise the
		// field keeps the layout's text.
		if (resumeBean.workTypeList != null && resumeBean.workTypeList.size() > 0) {
			// 获取工作性质字符串
			text_resume_property.setText(getStrs(resumeBean.workTypeList));
		}
		// 工作位置
		text_resume_work_place.setText(resumeBean.workCity == null ? "" : resumeBean.workCity
				+ " , " + (resumeBean.isOut == null ? "" : resumeBean.isOut));

		if (resumeBean.partTimeTypeList != null && resumeBean.partTimeTypeList.size() > 0) {
			// 职业
			text_resume_occupation.setText(getStrs(resumeBean.partTimeTypeList));
		}
		// 接触行业
		if (resumeBean.industryList != null && resumeBean.industryList.size() > 0) {
			text_resume_industry.setText(getStrs(resumeBean.industryList));
		}
		// 期望薪酬
		text_resume_expected_salary.setText(resumeBean.hopeSalary + "元/天");
	}

	/**
	 * 获取字符串
	 * 
	 * @param list
	 * @return
	 */
	private String getStrs(List<? extends Object> list) {
		// The list type is chosen from the first element; the whole list is cast to that type and
		// each name is appended followed by " , ".
		StringBuffer buffer = new StringBuffer();
		// Because the checks use element 0, exactly one branch runs for a list of one bean type,
		// and the caller guarantees the list is non-empty.
		if (list.get(0) instanceof WorkTypeListBean) {
			@SuppressWarnings("unchecked")
			List<WorkTypeListBean> beans = (List<WorkTypeListBean>) list;
			for (int i = 0; i < beans.size(); i++) {
				buffer.append(beans.get(i).getName() + " , ");
			}
		}
		if (list.get(0) instanceof partTimeTypeListBean) {
			@SuppressWarnings("unchecked")
			List<partTimeTypeListBean> beans = (List<partTimeTypeListBean>) list;
			for (int i = 0; i < beans.size(); i++) {
				buffer.append(beans.get(i).name + " , ");
			}
		}
		if (list.get(0) instanceof IndustryListBean) {
			@SuppressWarnings("unchecked")
			List<IndustryListBean> beans = (List<IndustryListBean>) list;
			for (int i = 0; i < beans.size(); i++) {
				buffer.append(beans.get(i).name + " , ");
			}
		}
		// Cutting two characters removes the final ", ". For example, names A and B build "A , B ,
		// ", which becomes "A , B " with a trailing space.
		return buffer.toString().substring(0, buffer.length() - 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes 1 and 4 react, and only to RESULT_OK, by passing RESULT_OK up and
		// closing. Everything else just reaches super.
		if (requestCode == 1) {
			// 面试通知界面返回成功时关闭自己
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				this.finish();
			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				this.finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 面试不通过
	public void doGetWaitInterview(String memberIds, String partTimeIds,
			int yesorno) {
		loadingDialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberIds", memberIds);
		map.put("partTimeIds", partTimeIds);
		map.put("statusId", "8");
		// 判断是否通过
		map.put("YESNO", yesorno + "");
		System.out.println(map.toString());

		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// A null payload class means only status and msg are read from the reply.
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/callInterview.htm", map,
				BaseData.class, null, successListener2(), errorListener());

	}

	/**
	 * On status "1" this shows the server message and closes the screen with RESULT_OK; any other
	 * status leaves the screen open with the dialog dismissed.
	 */
	private Response.Listener<BaseData> successListener2() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				if (response.status.equals("1")) {
					showToast(response.msg);
					setResult(RESULT_OK);
					finish();
				}
			}
		};
	}


	/**
	 * 确认上岗，不上岗
	 * 
	 * @param memberIds
	 *            招聘会员ID
	 * @param partTimeIds
	 *            兼职ID
	 * @param statusId
	 *            当前状态ID
	 * @param yesorno
	 *            是否上岗： 1 是. 0 否
	 */
	public void doConfirm(String memberIds, String partTimeIds, String statusId,
			int yesorno) {
		// The dialog title is set before showing, unlike the other two requests.
		loadingDialog.setTitle("加载数据中...");
		loadingDialog.show();
		// 参数
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberIds", memberIds);
		map.put("partTimeIds", partTimeIds);
		// Unlike doGetWaitInterview, this passes the bean's current statusId through unchanged.
		map.put("statusId", statusId);
		// 是否上岗
		map.put("YESNO", yesorno + "");
		System.out.println(map.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/callInterview.htm", map,
				BaseData.class, null, successListener3(), errorListener());
	}

	private Response.Listener<BaseData> successListener3() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				if (response.status.equals("1")) {
					// Handles the reply like successListener2, but shows the message through
					// ToastMgr.display with 2 instead of showToast.
					ToastMgr.display(response.msg, 2);
					setResult(RESULT_OK);
					finish();
				}
			}
		};
	}

	/**
	 * Holds a reference to the caller's list rather than a copy; refreshListView swaps the context
	 * and list, then redraws.
	 */
	class WorkExperienceAdapter extends BaseAdapter {
		private Context context;
		private List<WorkExperenceBean> list;

		public WorkExperienceAdapter(Context context,
				List<WorkExperenceBean> list) {
			this.context = context;
			this.list = list;
		}

		public void refreshListView(Context context,
				List<WorkExperenceBean> list) {
			this.context = context;
			this.list = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int index) {
			// The row id is simply the position.
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given, and otherwise inflates item_resume without
			// a parent.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_resume, null);
			}
			TextView tv_reusme_wp = ViewHolder.get(convertView,
					R.id.tv_reusme_wp);
			WorkExperenceBean wpb = list.get(position);
			// A null entry skips setText, so the row keeps whatever text the recycled view already
			// had.
			if (wpb != null) {
				tv_reusme_wp.setText(wpb.name);
			}

			return convertView;
		}
	}
	
}
