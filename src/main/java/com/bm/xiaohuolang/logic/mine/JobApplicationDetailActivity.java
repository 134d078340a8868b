/*
 * Shows one part-time job application as a header (title, pay, area, work type, status) above a
 * timeline of status records, and lets the applicant answer an interview call, complain, comment,
 * delete a failed application or cancel a fresh one. Loading is two chained requests.
 * JobFlowManager fetches the status list, whose handler copies the last record's status, status id
 * and enterprise id into the shared jobApplication. Only then is the job detail fetched, and its
 * handler fills the header through SetHeaderView. Each action posts the stored member id and
 * partTimeID, and most success handlers re-run the whole chain so header and timeline are rebuilt
 * from the server.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.CompanyDetailBean;
import com.bm.xiaohuolang.bean.Enroll;
import com.bm.xiaohuolang.bean.JobApplicationBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.ViewHolder;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CommonPickerDialog;
import com.bm.xiaohuolang.views.LoadingDialog;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.NoTitleDialog;
import com.bm.xiaohuolang.views.TimeViewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 工作申请详情
 */
public class JobApplicationDetailActivity extends BaseActivity implements View.OnClickListener,CommonPickerDialog.InitContentChildren{
	
	private NavigationBar navBar;
	private TextView tv_jobapplication_title,tv_jobapplication_type, tv_jobapplication_price, tv_jobapplication_location, tv_jobapplication_status;
	private ImageView iv_jobapplication_statusbg;
	private Button btn_ptdetail_complaint, btn_ptdetail_comment;
	private LinearLayout ll_ptdetail_bottom, ll_interviewd;
	private ListView lv_timeline;
	private TimeLineAdapter mAdapter;
	/**
	 * Set only when the caller passed a serialized application, and then read only for its
	 * partTimeId.
	 */
	private JobApplicationBean beanOri;
	private JobFlowManager mJobFlowManager;
	private LoadingDialog loadingDialog;
	/**
	 * String id sent as a parameter by every request here; taken from beanOri when present,
	 * otherwise from the "parttimeId" string extra.
	 */
	private String partTimeID;
	/**
	 * The adapter holds this same list instance, so clearing and refilling it in place is what
	 * changes the rows shown.
	 */
	private List<Enroll> list_enroll = new ArrayList<Enroll>();
	private Button btn_interviewd_agree, btn_interviewd_disagree;
	private ArrayList<TimeViewInfo> infos;
	private NoTitleDialog dialog;
	private int currentStatus;
	/**
	 * Built up across both loading responses: partTimeId in init, status fields from the timeline,
	 * and text fields from the detail. It is also the object handed to JobCommentActivity.
	 */
	JobApplicationBean jobApplication = new JobApplicationBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobapplication_detail);

		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navBar = (NavigationBar) findViewById(R.id.navbar);
		// The bar's clicks come back to onClick, which handles the back, delete and right-text ids
		// that no other view here registers.
		navBar.setBackListener(this);
		tv_jobapplication_title = (TextView) findViewById(R.id.tv_jobapplication_title);
		tv_jobapplication_price = (TextView) findViewById(R.id.tv_jobapplication_price);
		tv_jobapplication_location = (TextView) findViewById(R.id.tv_jobapplication_location);
		iv_jobapplication_statusbg = (ImageView) findViewById(R.id.iv_jobapplication_statusbg);
		tv_jobapplication_status = (TextView) findViewById(R.id.tv_jobapplication_status);
		tv_jobapplication_type = (TextView) findViewById(R.id.tv_jobapplication_type);
		ll_ptdetail_bottom = (LinearLayout) findViewById(R.id.ll_ptdetail_bottom);
		btn_ptdetail_comment = (Button) findViewById(R.id.btn_ptdetail_comment);
		btn_ptdetail_complaint = (Button) findViewById(R.id.btn_ptdetail_complaint);

		ll_interviewd = (LinearLayout) findViewById(R.id.ll_interviewd);
		btn_interviewd_agree = (Button) findViewById(R.id.btn_interviewd_agree);
		btn_interviewd_disagree = (Button) findViewById(R.id.btn_interviewd_disagree);

		lv_timeline = (ListView) findViewById(R.id.lv_timeline);
		// The adapter keeps a reference to list_enroll, which is still empty at this point.
		mAdapter = new TimeLineAdapter(this, list_enroll);
		lv_timeline.setAdapter(mAdapter);
	}

	@Override
	public void init() {
		navBar.setTitle("工作申请");
		
//获得上个activity传来的intent       
		Intent intent = getIntent();
		
		//是否传入了工作申请对象
		if(intent.getSerializableExtra("jobApplication")!=null){
			// A passed application object wins over the string extra; if neither extra is present,
			// partTimeID stays null.
			beanOri = (JobApplicationBean) intent.getSerializableExtra("jobApplication");
			// Appending "" turns the numeric id into the string form, e.g. 42 becomes "42".
			partTimeID =  beanOri.partTimeId +"";		
		}else{
			partTimeID = intent.getStringExtra("parttimeId");	
		}
		Log.i("jobdetail", "parttimeId:"+partTimeID);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("获取数据中...");
		// Dismissed by whichever listener of the status request fires.
		loadingDialog.show();

		mJobFlowManager = new JobFlowManager(this);
		// Requires partTimeID to be a decimal integer string; a null or non-numeric value makes
		// parseInt throw before any request is sent.
		jobApplication.partTimeId = Integer.parseInt(partTimeID);
		// First step of the load chain; the detail request is issued only from this request's
		// success handler.
		mJobFlowManager.getData(partTimeID, successListener(), errorListener());

	}
	// 请求错误监听
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed status fetch only closes the dialog, with no retry and no message, so
				// the header stays unfilled.
				loadingDialog.dismiss();
			}
		};
	}

	// 请求成功监听
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				// Needs status "1" and a non-empty StatusList; otherwise the old timeline stays
				// and the detail fetch is never made.
				if (response.status.equals("1") && response.data != null&&response.data.StatusList!=null&&response.data.StatusList.size()>0) {
					list_enroll.clear();

					// Refill in place rather than reassigning, so the adapter's reference stays
					// valid.
					list_enroll.addAll(response.data.StatusList);
					
					mAdapter.refreshListView(JobApplicationDetailActivity.this, list_enroll);
					// The last record counts as the current state; e.g. records "投递成功" then "安排面试"
					// give status "安排面试". getLastOne cannot return null here because size was
					// checked above.
					jobApplication.status = mAdapter.getLastOne().status;
					jobApplication.statusId = mAdapter.getLastOne().statusId;
					// enterpriseId arrives as a string; parseLong throws if it is not numeric.
					jobApplication.enterpriseId = Long.parseLong(mAdapter.getLastOne().enterpriseId);
					// Detail is requested only after the status is known, so SetHeaderView sees
					// both halves of jobApplication.
					doGetPartTimeDetailData();
				}
			}
		};
	}

	private void doGetPartTimeDetailData() {
		// Shown again because the status listener has just dismissed it.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("parttimeId", partTimeID + "");
		params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// CompanyDetailBean is passed as the payload type, which is why the success handler reads
		// response.data.parttime.
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getParttimeInfo.htm", params, BaseData.class, CompanyDetailBean.class,successListenerDetail(),errorListenerDetail());
		
	}

	// 请求错误监听
			private Response.ErrorListener errorListenerDetail() {
				return new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				};
			}

			// 请求成功监听
			private Response.Listener<BaseData> successListenerDetail() {
				return new Response.Listener<BaseData>() {
					@Override
					public void onResponse(BaseData response) {
						loadingDialog.dismiss();
						// With status "1", response.data is read without a null check.
						if(response.status.equals("1")){
							CompanyDetailBean bean = response.data.parttime;
							if(bean!=null){
								jobApplication.partTitle = bean.name;
								jobApplication.money = bean.money;
								jobApplication.workArea = bean.areaName;
								jobApplication.workType = bean.workTypeName;
								// The header is drawn only when the detail bean is present; status
								// alone never triggers it.
								setLastView();
							}
						}
					}
				};
			}
	private void setLastView(){
		
		SetHeaderView(jobApplication); 
	}

	/**
	 * The status name picks the background: any of the five progress names gives success and "失败"
	 * gives failure. Failing those, statusId 14 gives complaint and 15 gives evaluated, and any
	 * other value leaves the previous background. Nothing here hides an action view. The views are
	 * hidden only by the success handlers before they refresh, and a refresh shows them again
	 * while the status still matches.
	 */
	private void SetHeaderView(JobApplicationBean bean) {
		if (bean != null) {
			tv_jobapplication_title.setText(bean.partTitle);
			tv_jobapplication_price.setText(bean.money);
			tv_jobapplication_location.setText(bean.workArea);
			
			if (bean.status != null) {
				tv_jobapplication_status.setText(bean.status);
				
				if (bean.status.equals("投递成功") || bean.status.equals("通过筛选") || bean.status.equals("安排面试") || bean.status.equals("等待上岗") || bean.status.equals("成功上岗")) {
					iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_success);
				} else if (bean.status.equals("失败")) {
					iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_failure);
				} else if (bean.statusId == 14) {
					iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_complaint);
				} else if (bean.statusId == 15) {
					iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_evaluated);
				}	
				
				Log.i("jobdetail", "bean.status:"+bean.status);
				
				// Only a freshly submitted application gets the cancel text button, handled as
				// tv_setting_text in onClick.
				if (bean.status.equals("投递成功")) {
					navBar.setRightCharText("取消投递");
					navBar.setRightTextButtonListener("取消投递", this);
				}
			}

			if (bean.status != null) {
				if (bean.status.equals("失败")) {
					navBar.setDeleteButtonListener(this);
				}
				if (bean.status.equals("成功上岗")) {
					ll_ptdetail_bottom.setVisibility(View.VISIBLE);
				}
			}
			// Id 5 is the interview stage, the same value doGetIsAcceptInterView sends and the
			// timeline uses for its interview row.
			if (bean.statusId == 5) {
				ll_interviewd.setVisibility(View.VISIBLE);
			}

			tv_jobapplication_type.setText(bean.workType);
		}
	}
	@Override
	public void addListeners() {
		btn_ptdetail_complaint.setOnClickListener(this);
		btn_ptdetail_comment.setOnClickListener(this);
		btn_interviewd_agree.setOnClickListener(this);
		btn_interviewd_disagree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_interviewd_agree:
			// Agree sends YESNO 1 and disagree sends 0.
			doGetIsAcceptInterView(1);
			break;
		case R.id.btn_interviewd_disagree:
			doGetIsAcceptInterView(0);
			break;

		case R.id.btn_ptdetail_complaint:
			showComplaintDialog();
			break;
		case R.id.btn_ptdetail_comment:
			// Request code 1 is the one onActivityResult waits for.
			Intent intent = new Intent(JobApplicationDetailActivity.this, JobCommentActivity.class);
			intent.putExtra("jobApplication", jobApplication);
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_back_operate:
			// Back reports RESULT_OK every time, the same as the hardware back key in onKeyDown.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.iv_delete:
			System.out.println("失败删除");
			// Deletion waits for the dialog's confirm button; closing the dialog sends nothing.
			dialog = new NoTitleDialog(this, "确认删除?", 2);
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					doDeleteFailureStatues();
					dialog.dismiss();
				}
			});
			break;
		case R.id.tv_setting_text:
			// The toast shows right away, and the cancel request is sent with no confirmation
			// step.
			ToastMgr.display("取消投递", 2);
			doCancle(partTimeID+"");
			break;
		default:
			break;
		}
	}

	/**
	 * statusId is fixed at "5" whatever the current stage is; the plural key names each carry a
	 * single id.
	 */
	private void doGetIsAcceptInterView(int status) {

		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		// 发送请求
		params.put("memberIds", SharedPreferencesHelper.getInstance(this).getUserID());
		params.put("partTimeIds", partTimeID + "");
		params.put("statusId", "5");
		params.put("YESNO", status + "");
		Log.i("jobdetail", "params:"+params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// Failure shares errorListener with the status fetch, so it only closes the dialog.
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/callInterview.htm", params, BaseData.class, null, successListener_status(),
				errorListener());

	}

	// 请求成功监听
	private Response.Listener<BaseData> successListener_status() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				if (response.status.equals("1")) {
					ToastMgr.display(response.msg, 2);
					// The buttons are hidden before the refresh, so a second answer cannot be sent
					// while the reload is in progress.
					ll_interviewd.setVisibility(View.GONE);
					refreshTimeLine();
				}
			}
		};
	}
	
	private void showComplaintDialog() {
		// The dialog body is supplied by initContentView, because this activity registers itself
		// as the content provider.
		final CommonPickerDialog cd_complaint = new CommonPickerDialog(JobApplicationDetailActivity.this, "", 2, true, -1);
		cd_complaint.setInitContentLister(this);
		cd_complaint.setTag("Login");
		cd_complaint.show();
		cd_complaint.SetConfirmBtnSize(18);
		cd_complaint.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doPersonalComplaint();
				cd_complaint.dismiss();
			}
		});
	}

	@Override
	public View initContentView(Context context, String Tag) {
		TextView textView =  new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,200));
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setText("确认投诉该公司未及时发放工资？");
		return textView;
	}

	@Override
	public void changeData(int changeID) {
		
	}

	@Override
	public void getChildenInfo(String string, String tag) {
		
	}
	private void doPersonalComplaint() {

		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(JobApplicationDetailActivity.this).getUserID());
		params.put("partTimeId", partTimeID + "");
		// The enterprise id comes from the last timeline record; the bar that triggers this
		// appears only after that record has been read.
		params.put("enterpriseId", jobApplication.enterpriseId+"");

		System.out.println(params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/doComplain.htm", params, BaseData.class, null, successListener_comlaint(), errorListener());

	}

	// 请求成功监听
	private Response.Listener<BaseData> successListener_comlaint() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();

				if (response.status.equals("1")) {
					showToast(response.msg);
					// Hiding the bar blocks a repeat complaint until the refresh shows it again,
					// if the status is still "成功上岗".
					ll_ptdetail_bottom.setVisibility(View.GONE);
					refreshTimeLine();
				}
			}
		};
	}

	/**
	 * Re-runs the whole chain of status list, then detail, then header, so every view is rebuilt
	 * from the server's current state.
	 */
	private void refreshTimeLine() {
		loadingDialog.show();
		mJobFlowManager.getData(partTimeID+"", successListener(), errorListener());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a comment screen that returns RESULT_OK hides the bar and reloads; a cancelled
		// comment changes nothing.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ll_ptdetail_bottom.setVisibility(View.GONE);
			refreshTimeLine();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rows follow list order, and the last row is drawn as the current step.
	 */
	class TimeLineAdapter extends BaseAdapter {
		private Context context;
		private List<Enroll> list;

		public TimeLineAdapter(Context context, List<Enroll> list) {
			this.context = context;
			this.list = list;

		}

		/**
		 * Called here with the same list it already holds, so in practice it only triggers
		 * notifyDataSetChanged.
		 */
		public void refreshListView(Context context, List<Enroll> list) {
			this.context = context;
			this.list = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		public Enroll getLastOne() {
			// Returns null for an empty list; callers in this class check the size first.
			return list.size() > 0 ? list.get(list.size() - 1) : null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			// Rows are recycled, so every branch below must set both visibility and style, or a
			// row keeps what an earlier position set.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_time_line, null);
			}

			ImageView node = ViewHolder.get(convertView, R.id.node);
			ImageView line = ViewHolder.get(convertView, R.id.bottom);
			TextView tv_timeline_time = ViewHolder.get(convertView, R.id.tv_timeline_time);
			TextView tv_timeline_details = ViewHolder.get(convertView, R.id.tv_timeline_details);
			TextView tv_timeline_subcontext = ViewHolder.get(convertView, R.id.tv_timeline_subcontext);

			LinearLayout ll_timeline_addtional = ViewHolder.get(convertView, R.id.ll_timeline_addtional);
			TextView tv_timeline_interViewAddress = ViewHolder.get(convertView, R.id.tv_timeline_interViewAddress);
			TextView tv_timeline_interViewContact = ViewHolder.get(convertView, R.id.tv_timeline_interViewContact);
			TextView tv_timeline_interViewTime = ViewHolder.get(convertView, R.id.tv_timeline_interViewTime);
			TextView tv_timeline_interViewContact_person = ViewHolder.get(convertView, R.id.tv_timeline_interViewContact_person);

			Enroll bean = list.get(position);

			tv_timeline_time.setText(bean.enrollDate);
			tv_timeline_details.setText(bean.message);
			// The statusId branch further down sets the final visibility of this view.
			if(bean.attendMsg!=null){
				tv_timeline_subcontext.setVisibility(View.VISIBLE);
				tv_timeline_subcontext.setText(bean.attendMsg);
			}else{
				tv_timeline_subcontext.setVisibility(View.GONE);
			}

			// The last row drops its connecting line and takes the "now" node and the selected
			// color. Every other row keeps the line and uses the history styling.
			if (position == list.size() - 1) {
				line.setVisibility(View.GONE);
				node.setBackgroundResource(R.drawable.jobapplication_now);
				tv_timeline_time.setTextColor(getResources().getColor(R.color.main_selected));
				tv_timeline_details.setTextColor(getResources().getColor(R.color.main_selected));
			} else {
				line.setVisibility(View.VISIBLE);
				node.setBackgroundResource(R.drawable.jobapplication_history);
				tv_timeline_time.setTextColor(getResources().getColor(R.color.main_no_selected));
				tv_timeline_details.setTextColor(getResources().getColor(R.color.main_no_selected));
			}
			Log.i("jobdetail", "bean.statusId :"+bean.statusId+"|bean.message:"+bean.message);
			// Ids 5, 10 and 6 reuse the same four text views. Id 5 fills them with interview
			// fields, joining date and time with a space. Ids 10 and 6 fill them with work-start
			// fields under different labels.
			if (bean.statusId == 5) {
				tv_timeline_subcontext.setVisibility(View.GONE);
				ll_timeline_addtional.setVisibility(View.VISIBLE);
				tv_timeline_interViewAddress.setText("面试地点：" + bean.interviewAddress);
				tv_timeline_interViewTime.setText("面试时间：" + bean.interviewDate + " " + bean.interviewTime);
				tv_timeline_interViewContact.setText("联系电话：" + bean.interviewPH);
				tv_timeline_interViewContact_person.setText("联系人：" + bean.interviewPerson);
			}else if(bean.statusId== 10){
				tv_timeline_subcontext.setVisibility(View.GONE);
				ll_timeline_addtional.setVisibility(View.VISIBLE);
				tv_timeline_interViewAddress.setText("上岗地点：" + bean.workAddress);
				tv_timeline_interViewTime.setText("上岗时间：" + bean.workDate);
				tv_timeline_interViewContact.setText("联系电话：" + bean.workPH);
				tv_timeline_interViewContact_person.setText("联系人：" + bean.workPerson);
			}else if(bean.statusId== 6){
				tv_timeline_subcontext.setVisibility(View.GONE);
				ll_timeline_addtional.setVisibility(View.VISIBLE);
				tv_timeline_interViewAddress.setText("上岗地点：" + bean.workAddress);
				tv_timeline_interViewContact_person.setText("联系人：" + bean.workPerson);
				tv_timeline_interViewTime.setText("上岗时间：" + bean.workDate);
				tv_timeline_interViewContact.setText("联系电话：" + bean.workPH);
			}else {
				tv_timeline_subcontext.setVisibility(View.VISIBLE);
				ll_timeline_addtional.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	/**
	 * Reachable only from the navigation bar's delete button, which SetHeaderView enables for
	 * status "失败".
	 */
	private void doDeleteFailureStatues() {

		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(JobApplicationDetailActivity.this).getUserID());
		params.put("parttimeId", partTimeID + "");
		System.out.println(params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/deleteMyEnroll.htm", params, BaseData.class, null, successListener_delete(), errorListener());

	}
	

	// 请求成功监听
	private Response.Listener<BaseData> successListener_delete() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();

				if (response.status.equals("1")) {
					ToastMgr.display(response.msg, 2);
					// Returns RESULT_OK and closes this screen instead of reloading, since the
					// application no longer exists.
					setResult(RESULT_OK);
					finish();
				}
			}
		};
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");
			setResult(RESULT_OK);
			finish();
			// Returning true stops the default back handling, so setResult always runs before
			// finishing.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	private void doCancle(String parttimeId) {

		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
		// parttimeId is already a string; appending "" leaves it unchanged.
		params.put("parttimeId", parttimeId + "");
		Log.i("jobdetail", "params:"+params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/deleteRobOrder.htm", params, BaseData.class, null, successListener_cancle(), errorListener());

	}

	// 请求成功监听
	private Response.Listener<BaseData> successListener_cancle() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				Log.i("jobdetail", "res:"+response.msg+"|"+response.status);
				if (response.status.equals("1")) {
					ToastMgr.display(response.msg, 2);
					// Unlike delete, a cancel returns no result and navigates away through
					// finishActivity.
					finishActivity();
				}
			}
		};
	}
	/**
	 * Calls AppManager's finishActivity twice, then starts a new JobApplicationActivty instead of
	 * returning a result to the caller.
	 */
	private void finishActivity(){
		for(int i=0;i<2;i++){
			AppManager.getAppManager().finishActivity();
		}
		Intent it = new Intent(this, JobApplicationActivty.class);
		startActivity(it);	
	}


}
