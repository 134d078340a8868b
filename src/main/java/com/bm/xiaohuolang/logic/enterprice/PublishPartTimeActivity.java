/*
 * Builds the screen where an enterprise writes a part-time job posting, either as a new posting
 * (type 0) or as an edit of an existing one (type 1), which is prefilled from intent extras and a
 * serialized CompanyDetailBean. On creation it sends Volley POST requests for the region tree and
 * for the lookup lists of part-time and work types. Each form row opens a CustomDialog whose
 * confirm listener writes both the visible label and a backing field. Committing joins the chosen
 * date ranges into workTime, checks required fields with setData, then copies everything into
 * conditionBean and hands it to SubmitPartTimeActivity. Salary edits also fire a count request
 * that shows how many people match.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.adapter.PublishPartTimeWorkTimeAdapter;
import com.bm.xiaohuolang.bean.Area;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.City;
import com.bm.xiaohuolang.bean.CompanyDetailBean;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.bean.ReleaseJobBean;
import com.bm.xiaohuolang.bean.TimeBean;
import com.bm.xiaohuolang.bean.loadingData.IndustryBean;
import com.bm.xiaohuolang.bean.loadingData.ParttimeTypeBean;
import com.bm.xiaohuolang.bean.loadingData.WorkTypeBean;
import com.bm.xiaohuolang.utils.common.DateUtils;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CustomDialog;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.NoScrollingListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PublishPartTimeActivity extends BaseActivity implements
		View.OnClickListener {
	private NavigationBar navBar;
	private RelativeLayout rl_q_parttime_type;
	private RelativeLayout rl_q_parttime_workproperty;
	private RelativeLayout rl_q_parttime_validtime;
	private RelativeLayout rl_q_parttime_sex;
	private RelativeLayout rl_q_parttime_age;
	private RelativeLayout rl_q_parttime_height;
	private RelativeLayout rl_q_parttime_study;
	private RelativeLayout rl_q_parttime_settlementmode;
	private RelativeLayout rl_q_parttime_isinterview;
	private Button btn_q_parttime_commit;
	
	private TextView et_q_parttime_title;
	private TextView tv_q_parttime_type;
	private EditText et_q_parttime_peoplecount;
	private EditText et_q_parttime_salay;
	private TextView tv_q_parttime_moneytype;// 单位
	private TextView tv_q_parttime_meetdemand;// 满足需求人数
	private TextView tv_q_parttime_workproperty;
	private TextView tv_q_parttime_validtime;
	private TextView tv_q_parttime_sex;
	private TextView tv_q_parttime_age;
	private TextView tv_q_parttime_height;
	private TextView tv_q_parttime_study;
	private TextView tv_q_parttime_settlementmode;
	private TextView tv_q_parttime_isinterview;
	
	private TextView tv_q_parttime_worktime;
	
	private TextView tv_q_parttime_province;
	private TextView tv_q_parttime_city;
	private TextView tv_q_parttime_area;
	private TextView tv_q_parttime_outside;
	private RelativeLayout rl_q_parttime_outside;
	
	
	private EditText et_q_parttime_workcontent;
	private EditText et_q_parttime_others;
	private EditText et_work_per_hour;
	
	/**
	 * One dialog field is reused by every picker; each confirm listener reads the selection back
	 * through this field, so it always refers to the dialog opened most recently.
	 */
	private CustomDialog dialog;

	/**
	 * Salary as typed, kept as text; in edit mode it arrives from the intent and is parsed into
	 * money.
	 */
	private String CurrentMoney = "";
	private String PeopleNO = "";
	/**
	 * Id of the posting being edited; stays -1 for a new posting and is copied into conditionBean
	 * only in edit mode.
	 */
	private long parttimeId = -1;
	private String salaryUnit;
	/**
	 * -1 means no part-time type chosen yet, and setData reports it as missing; the same sentinel
	 * rule holds for workTypeId below.
	 */
	private long parttimeTypeId = -1;
	private long workTypeId = -1;
	/**
	 * Serialized date ranges in the form "start/end,start/end,", rebuilt from timeBeans on every
	 * commit.
	 */
	private String workTime = "";
	private String sex;
	private String age;
	private String high = "";
	private String education;
	/**
	 * -1 until the interview question is answered, then 1 for 是 and 0 for 否.
	 */
	private int isInterview = -1;
	private String settlementType;
	private String workContent;
	private String outside;
	private String otherDescription = "";
	private long areaId = -1;
	private String name;
	private CompanyDetailBean bean;

	private List<Province> listProvince = new ArrayList<Province>();
	private List<City> listCity = new ArrayList<City>();
	private List<Area> listArea = new ArrayList<Area>();

	/**
	 * Labels of the required fields setData found empty, shown together in one toast.
	 */
	private Set<String> LackSet = new HashSet<String>();

	public List<IndustryBean> industryList;
	public List<ParttimeTypeBean> parttimeTypeList;
	public List<WorkTypeBean> workTypeList;

	/**
	 * Pay-unit code taken from the selected work type's unitSign: "0" hourly, "1" daily, any other
	 * value monthly (see setMoneyType).
	 */
	private String workTreatment = "1";
	/**
	 * Scratch list of names for the type pickers; it is cleared and refilled from the matching
	 * lookup list before each dialog, so index i lines up with that list.
	 */
	private ArrayList<String> dataArr = new ArrayList<String>();
	/**
	 * Indexed by the numeric sex code from the server: 0 女, 1 男, 2 保密, 3 不限. doGetChangPart maps
	 * the names back to these codes.
	 */
	private String[] sexs = { "女", "男", "保密", "不限" };

	/**
	 * 0 for a new posting, 1 for editing; read from the intent in init and used to pick the commit
	 * path.
	 */
	private int type = 0;

	private PublicPartTimeManager mPManager;

	/**
	 * Carries every field to SubmitPartTimeActivity; in edit mode setEditMode prefills the parts
	 * this screen does not let the user change.
	 */
	private ReleaseJobBean conditionBean = new ReleaseJobBean();
	private String validityDate;// 兼职有效期
	
	private LinearLayout ll_work_per_day;//每日工作付薪
	private TextView text_people_count;
	private TextView text_edit_salary;

	private NoScrollingListView ls_publishparttime_worktime;
	/**
	 * Backing list shared with the work-time adapter; pickers add to it and tapping a row removes
	 * from it.
	 */
	private List<TimeBean> timeBeans=new ArrayList<TimeBean>();
	private PublishPartTimeWorkTimeAdapter partTimeWorkTimeAdapter;
	/**
	 * Set false while checking a new range against existing ones, and reset to true after each
	 * check.
	 */
	private boolean canAdd=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be found before init fills them, and listeners are added after
		// init, so text set during setEditMode does not trigger the salary watcher.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishparttime);
		findViews();
		init();
		addListeners();

	}

	@Override
	public void findViews() {
		navBar = (NavigationBar) findViewById(R.id.navbar);
		navBar.setBackListener(this);
		
		et_q_parttime_title=(TextView) findViewById(R.id.et_q_parttime_title);
		rl_q_parttime_type = (RelativeLayout) findViewById(R.id.rl_q_parttime_type);
		tv_q_parttime_type = (TextView) findViewById(R.id.tv_q_parttime_type);

		rl_q_parttime_workproperty = (RelativeLayout) findViewById(R.id.rl_q_parttime_workproperty);
		rl_q_parttime_age = (RelativeLayout) findViewById(R.id.rl_q_parttime_age);
		rl_q_parttime_outside=(RelativeLayout) findViewById(R.id.rl_q_parttime_outside);
		tv_q_parttime_workproperty = (TextView) findViewById(R.id.tv_q_parttime_workproperty);
		tv_q_parttime_worktime = (TextView) findViewById(R.id.tv_q_parttime_worktime);
		rl_q_parttime_validtime = (RelativeLayout) findViewById(R.id.rl_q_parttime_validtime);
		tv_q_parttime_validtime = (TextView) findViewById(R.id.tv_q_parttime_validtime);

		tv_q_parttime_height = (TextView) findViewById(R.id.tv_q_parttime_height);
		et_q_parttime_peoplecount = (EditText) findViewById(R.id.et_q_parttime_peoplecount);
		rl_q_parttime_sex = (RelativeLayout) findViewById(R.id.rl_q_parttime_sex);
		tv_q_parttime_sex = (TextView) findViewById(R.id.tv_q_parttime_sex);
		tv_q_parttime_age = (TextView) findViewById(R.id.tv_q_parttime_age);
		tv_q_parttime_outside = (TextView) findViewById(R.id.tv_q_parttime_outside);
		rl_q_parttime_study = (RelativeLayout) findViewById(R.id.rl_q_parttime_study);
		rl_q_parttime_height = (RelativeLayout) findViewById(R.id.rl_q_parttime_height);
		tv_q_parttime_study = (TextView) findViewById(R.id.tv_q_parttime_study);

		et_q_parttime_salay = (EditText) findViewById(R.id.et_q_parttime_salay);
		tv_q_parttime_moneytype = (TextView) findViewById(R.id.tv_q_parttime_moneytype);
		tv_q_parttime_meetdemand = (TextView) findViewById(R.id.tv_q_parttime_meetdemand);

		rl_q_parttime_settlementmode = (RelativeLayout) findViewById(R.id.rl_q_parttime_settlementmode);
		tv_q_parttime_settlementmode = (TextView) findViewById(R.id.tv_q_parttime_settlementmode);

		rl_q_parttime_isinterview = (RelativeLayout) findViewById(R.id.rl_q_parttime_isinterview);
		tv_q_parttime_isinterview = (TextView) findViewById(R.id.tv_q_parttime_isinterview);

		tv_q_parttime_province = (TextView) findViewById(R.id.tv_q_parttime_province);
		tv_q_parttime_city = (TextView) findViewById(R.id.tv_q_parttime_city);
		tv_q_parttime_area = (TextView) findViewById(R.id.tv_q_parttime_area);

		et_q_parttime_workcontent = (EditText) findViewById(R.id.et_q_parttime_workcontent);
		
		et_q_parttime_others = (EditText) findViewById(R.id.et_q_parttime_others);
		et_work_per_hour = (EditText) findViewById(R.id.et_work_per_hour);
		
		btn_q_parttime_commit = (Button) findViewById(R.id.btn_q_parttime_commit);
		text_people_count=(TextView) findViewById(R.id.text_people_count);
		text_edit_salary=(TextView) findViewById(R.id.text_edit_salary);
		
		ls_publishparttime_worktime=(NoScrollingListView) findViewById(R.id.ls_publishparttime_worktime);
		ll_work_per_day=(LinearLayout) findViewById(R.id.ll_work_per_day);
	}

	@Override
	public void init() {
		// Both lookups are asynchronous; listProvince and the type lists stay empty or null until
		// their responses arrive.
		doPostGetCities();
		navBar.setTitle("发布兼职");
		mPManager = new PublicPartTimeManager(this);
		doGetData();
		Intent it = getIntent();
		type = it.getIntExtra("type", 0);
		if (type == 1) {
			navBar.setResumeNaviButtons(this);
			navBar.setRightCharText("确定");
			// Edit mode reads salary unit, money, head count and posting id from extras;
			// Integer.parseInt below throws if CurrentMoney or PeopleNO is not plain digits.
			salaryUnit = it.getExtras().getString("salaryUnit");
			CurrentMoney = it.getExtras().getString("CurrentMoney");
			PeopleNO = it.getExtras().getString("PeopleNO");
			parttimeId = it.getLongExtra("parttimeId", -1);
			// The pay code arrives as an int (default 1) and is kept as a string, so 0 becomes
			// "0".
			workTreatment = it.getExtras().getInt("workTreatment", 1)+ "";
			Log.i("PublishPartTime", "workTreatment:" + workTreatment+"|CurrentMoney:"+CurrentMoney);
			money=Integer.parseInt(CurrentMoney);
			Number=Integer.parseInt(PeopleNO);
			bean = (CompanyDetailBean) it
					.getSerializableExtra("CompanyDetail");
			// The existing ranges are kept as workTime so a count request or commit before any
			// change still has them.
			workTime=bean.workTime;
			doPostGetCount();
			setEditMode();
		} else {
			if (workTreatment.equals("0")) {
				ll_work_per_day.setVisibility(View.VISIBLE);
			} 
		}
		// Runs after setEditMode, so this adapter replaces the one set there; both wrap the same
		// timeBeans list, and this one is the instance notifyDataSetChanged is later called on.
		partTimeWorkTimeAdapter=new PublishPartTimeWorkTimeAdapter(this,timeBeans);
		ls_publishparttime_worktime.setAdapter(partTimeWorkTimeAdapter);
		// getTimes sets its parsed date on this shared Calendar, so it must exist before the
		// work-time picker is used.
		calendar=Calendar.getInstance();
	}

	/**
	 * Fills the form from the edit extras and bean: the submit button is hidden (the title-bar 确定
	 * commits instead), and the head count is shown as fixed text rather than an editable field.
	 */
	private void setEditMode() {
		btn_q_parttime_commit.setVisibility(View.GONE);
		tv_q_parttime_moneytype.setText(salaryUnit);
		text_people_count.setVisibility(View.VISIBLE);
		text_people_count.setText(PeopleNO);
		et_q_parttime_peoplecount.setVisibility(View.GONE);
		et_q_parttime_salay.setVisibility(View.VISIBLE);
		et_q_parttime_salay.setText(CurrentMoney);
		if (bean != null) {
			
			et_q_parttime_title.setText(bean.name);
			tv_q_parttime_validtime.setText(bean.validityDate);
			tv_q_parttime_study.setText(bean.education);
			// The numeric sex code picks its label from sexs; for example a code of 3 shows 不限.
			tv_q_parttime_sex.setText(sexs[bean.sex]);
			tv_q_parttime_height.setText(bean.high);
			tv_q_parttime_age.setText(bean.age);
			tv_q_parttime_settlementmode.setText(bean.settlementType);
			et_q_parttime_workcontent.setText(bean.workContent);
			et_q_parttime_others.setText(bean.otherDescription);
			tv_q_parttime_isinterview.setText(bean.isInterview == 1 ? "是"
					: "否");
			isInterview = bean.isInterview;
			name = bean.name;
			
			tv_q_parttime_type.setText(bean.parttimeTypeName);
			// The id from bean is the fallback; the loops below replace it with the id whose name
			// matches, but only if the lookup lists have already arrived.
			parttimeTypeId=bean.parttimeTypeId;
			if (parttimeTypeList != null) {
				tv_q_parttime_type.setText(bean.parttimeTypeName);
				for (int i = 0; i < parttimeTypeList.size(); i++) {
					if (parttimeTypeList.get(i).name
							.equals(bean.parttimeTypeName)) {
						parttimeTypeId = parttimeTypeList.get(i).id;
					}
				}
			}
			if (workTypeList != null) {
				tv_q_parttime_workproperty.setText(bean.workTypeName);
				for (int i = 0; i < workTypeList.size(); i++) {
					if (workTypeList.get(i).name.equals(bean.workTypeName)) {
						workTypeId = workTypeList.get(i).id;
					}
				}
			}
			
			// Each comma-separated entry is split on "/" into start and end; for example "A/B,C/D"
			// yields two TimeBeans, (A, B) and (C, D).
			String[] ranges=bean.workTime.split(",");
			for (int i = 0; i < ranges.length; i++) {
				timeBeans.add(new TimeBean(ranges[i].split("/")[0], ranges[i].split("/")[1]));
			}
			ls_publishparttime_worktime.setAdapter(new PublishPartTimeWorkTimeAdapter(this,timeBeans));
			
			// Backing fields are set along with the labels so that setData sees the prefilled
			// values as filled in.
			validityDate = bean.validityDate;
			sex = sexs[bean.sex];
			age = bean.age;
			education = bean.education;
			high = bean.high;
			settlementType = bean.settlementType;
			workContent = bean.workContent;
			otherDescription = bean.otherDescription;
			tv_q_parttime_workproperty.setText(bean.workTypeName);
			workTypeId = bean.workTypeId;
			outside=bean.isOut;
			tv_q_parttime_outside.setText(outside);
			
			// For hourly pay, days sums DateUtils.getGapCount over entries that split into exactly
			// two parts on "-"; doGetChangPart later multiplies it by the hours per day.
			if (workTreatment.equals("0")) {
				 int totalDays=0;
				 String[] workTimes = bean.workTime.split(",");
					for (int i = 0; i < workTimes.length; i++) {
						String[] dates =workTimes[0].split("-");
						Log.i("PublishPartTime", "dates:"+dates.toString());
						if (dates.length == 2) {
			              totalDays +=DateUtils.getGapCount(dates[0],dates[1]);
			            }
						}
				 days=0;
				 days=totalDays;
				ll_work_per_day.setVisibility(View.VISIBLE);
				et_work_per_hour.setText(bean.workingHoursEveryDay+"");
			}
			// Values this screen does not edit are copied into conditionBean here so they reach
			// the submit screen unchanged.
			conditionBean.workingHoursEveryDay=bean.workingHoursEveryDay+"";
		conditionBean.money=bean.money+"";
		conditionBean.address=bean.address;
		conditionBean.workTreatment=bean.workTreatment+"";
		conditionBean.recruitmentNum=bean.recruitmentNum+"";
		conditionBean.parttimeId=parttimeId+"";
		}
	}

	@Override
	public void addListeners() {
		rl_q_parttime_workproperty.setOnClickListener(this);
		rl_q_parttime_type.setOnClickListener(this);
		rl_q_parttime_outside.setOnClickListener(this);
		rl_q_parttime_height.setOnClickListener(this);
		rl_q_parttime_age.setOnClickListener(this);
		tv_q_parttime_worktime.setOnClickListener(this);
		rl_q_parttime_validtime.setOnClickListener(this);
		rl_q_parttime_sex.setOnClickListener(this);
		rl_q_parttime_study.setOnClickListener(this);
		tv_q_parttime_moneytype.setOnClickListener(this);
		rl_q_parttime_settlementmode.setOnClickListener(this);
		rl_q_parttime_isinterview.setOnClickListener(this);
		tv_q_parttime_province.setOnClickListener(this);
		tv_q_parttime_city.setOnClickListener(this);
		tv_q_parttime_area.setOnClickListener(this);
		btn_q_parttime_commit.setOnClickListener(this);
		
		// Recomputes the matching-people count as the salary is typed.
		et_q_parttime_salay.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Requests start at two characters: typing "8" sends nothing, while "80" sends a
				// request.
				if (s.length()>=2) {
					doPostGetCount();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Tapping a listed date range deletes it.
		ls_publishparttime_worktime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				timeBeans.remove(position);
				partTimeWorkTimeAdapter.notifyDataSetChanged();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_q_parttime_commit:
			// Only new postings read head count and salary from the edit fields; edit mode already
			// parsed them from the extras.
			if (type!=1) {
				if (et_q_parttime_peoplecount.getText()
						.toString().trim().length() > 0
						&&et_q_parttime_salay.getText().toString().trim().length()>0) {
					PeopleNO = et_q_parttime_peoplecount.getText().toString()
							.trim();
					// parseInt throws on non-digit text such as a decimal salary.
					money = Integer.parseInt(et_q_parttime_salay.getText().toString().trim());
					Number = Integer.parseInt(PeopleNO);
				}
			}
			// Hourly pay needs the hours-per-day field; an empty field shows a toast and stops the
			// commit before any validation.
			if (workTreatment.equals("0")) {
				if (et_work_per_hour.getText().toString().trim()==null||
						et_work_per_hour.getText().toString().trim().length()==0) {
					ToastMgr.display("请填写每天工作小时数", 2);
					break;
				}
				hour_per_day = Integer.parseInt(et_work_per_hour.getText().toString().trim());
			}
			// Every range gets a trailing comma; two ranges give "A/B,C/D,", and an empty list
			// gives "".
			StringBuilder sb=new StringBuilder();
			for (int i = 0; i < timeBeans.size(); i++) {
				sb.append(timeBeans.get(i).startTime + "/"+ timeBeans.get(i).endTime).append(",");
			}
			workTime=sb.toString();
			// Only a complete form moves on; otherwise the toast lists every missing label at
			// once.
			if (setData()) {
				doGetChangPart();
			} else {
				ToastMgr.display("请填写" + LackSet.toString(), 2);
			}
			break;
		case R.id.rl_q_parttime_type:
			dataArr.clear();
			// Without the type list this picker cannot work, so the screen shows a toast and
			// closes; the work-type picker below only shows the toast.
			if (parttimeTypeList == null) {
				ToastMgr.display("请检查网络", 2);
				this.finish();
				break;
			}
			for (int i = 0; i < parttimeTypeList.size(); i++) {
				dataArr.add(parttimeTypeList.get(i).name);
			}

			dialog = new CustomDialog(PublishPartTimeActivity.this, "兼职类型",
					dataArr);
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_q_parttime_type.setText(dialog.getDialogSelected());
					// Index i is valid for parttimeTypeList because dataArr was just built from it
					// in the same order.
					for (int i = 0; i < dataArr.size(); i++) {
						if (parttimeTypeList.get(i).name.equals(dialog
								.getDialogSelected())) {
							parttimeTypeId = parttimeTypeList.get(i).id;
						}
					}
					dialog.dismiss();
				}
			});
			break;
		case R.id.rl_q_parttime_workproperty:
			dataArr.clear();
			if (workTypeList == null) {
				ToastMgr.display("请检查网络", 2);
				break;
			}
			for (int i = 0; i < workTypeList.size(); i++) {
				dataArr.add(workTypeList.get(i).name);
			}
			dialog = new CustomDialog(PublishPartTimeActivity.this, "工作性质",
					dataArr);
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tv_q_parttime_workproperty.setText(dialog.getDialogSelected());
					for (int i = 0; i < dataArr.size(); i++) {
						if (workTypeList.get(i).name.equals(dialog
								.getDialogSelected())) {
							workTypeId = workTypeList.get(i).id;
							// Selecting a work type also sets the pay unit, which changes the unit
							// label and whether the hours-per-day row is shown.
							workTreatment = workTypeList.get(i).unitSign;
							conditionBean.workTreatment=workTreatment+"";
						}
					}
					setMoneyType(workTreatment);
					dialog.dismiss();
				}
			});
			break;
		case R.id.tv_q_parttime_worktime:
			dialog = new CustomDialog(PublishPartTimeActivity.this, "工作时间", CustomDialog.FinishAndEndTime);
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View v) {
					// timeCalculate decides whether the chosen range is accepted; a rejected range
					// leaves the dialog open.
					if (dialog.timeCalculate()) {
						dialog.dismiss();
						for (int i = 0; i < timeBeans.size(); i++) {
							long startTime=getTimes(timeBeans.get(i).startTime);
							long endTime=getTimes(timeBeans.get(i).endTime);
							// The dialog gives dates with "." separators; replacing them with "-"
							// makes them match the yyyy-MM-dd pattern in getTimes.
							long compareStartTime=getTimes(dialog.getStartTime().replace(".", "-"));
							long compareEndTime=getTimes(dialog.getEndTime().replace(".", "-"));
							// Both ends are compared inclusively: if the new start or end falls
							// inside an existing range, the new range is rejected.
							if (compareStartTime>=startTime&&compareStartTime<=endTime) canAdd=false;
							if (compareEndTime>=startTime&&compareEndTime<=endTime) canAdd=false;
						}
						if (canAdd) {
							timeBeans.add(new TimeBean(dialog.getStartTime().replace(".", "-"), dialog.getEndTime().replace(".", "-")));
							partTimeWorkTimeAdapter.notifyDataSetChanged();
							canAdd=true;
						}else {
							showToast("选择的时间存在重复时段");
							canAdd=true;
						}
						
					}
				}
			});
			break;
		case R.id.rl_q_parttime_validtime:
			dialog = new CustomDialog(PublishPartTimeActivity.this, "兼职有效期",
					CustomDialog.FinishTime);
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored with "-" separators, the same form used for the work-time dates.
					validityDate = dialog.getSelectedDate().replace(".", "-");
					tv_q_parttime_validtime.setText(validityDate);
					dialog.dismiss();
				}
			});
			
			break;
		case R.id.rl_q_parttime_sex:
			dialog = new CustomDialog(PublishPartTimeActivity.this, "性别",
					mPManager.getSex());
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sex = dialog.getDialogSelected();
					tv_q_parttime_sex.setText(dialog.getDialogSelected());
					dialog.dismiss();
				}
			});
			break;
		case R.id.rl_q_parttime_age:
			dialog = new CustomDialog(PublishPartTimeActivity.this, "年龄",
					mPManager.getAge());
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					age = dialog.getDialogSelected();
					tv_q_parttime_age.setText(age);
					dialog.dismiss();
				}
			});
			break;
		case R.id.rl_q_parttime_height:
			dialog = new CustomDialog(PublishPartTimeActivity.this, "身高",
					mPManager.getHeight());
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					high = dialog.getDialogSelected();
					tv_q_parttime_height.setText(high);
					dialog.dismiss();
				}
			});
			break;
		case R.id.rl_q_parttime_study:
			dialog = new CustomDialog(PublishPartTimeActivity.this, "学历",
					mPManager.getStudy());
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					education = dialog.getDialogSelected();
					tv_q_parttime_study.setText(education);
					dialog.dismiss();
				}
			});
			break;
		case R.id.rl_q_parttime_settlementmode:
			dialog = new CustomDialog(PublishPartTimeActivity.this, "结算方式",
					mPManager.getSettlementMode());
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					settlementType = dialog.getDialogSelected();
					tv_q_parttime_settlementmode.setText(settlementType);
					dialog.dismiss();
				}
			});
			break;
			
		case R.id.rl_q_parttime_outside:
			dialog = new CustomDialog(PublishPartTimeActivity.this, "场内场外",
					mPManager.getOutside());
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					outside = dialog.getDialogSelected();
					tv_q_parttime_outside.setText(outside);
					dialog.dismiss();
				}
			});
			break;
			
			
		case R.id.rl_q_parttime_isinterview:
			dialog = new CustomDialog(PublishPartTimeActivity.this, "是否面试",
					mPManager.getIsInterview());
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any answer other than 是 is stored as 0.
					isInterview = dialog.getDialogSelected().equals("是") ? 1 : 0;
					tv_q_parttime_isinterview.setText(dialog.getDialogSelected());
					dialog.dismiss();
				}
			});
			break;
		case R.id.tv_q_parttime_province:
			ArrayList<String> strProvinces = new ArrayList<String>();
			for (int i = 0; i < listProvince.size(); i++) {
				strProvinces.add(listProvince.get(i).name);
			}
			dialog = new CustomDialog(PublishPartTimeActivity.this, "请选择省",
					strProvinces);
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Picking a province clears city, area and areaId, so an area from the
					// previous province cannot stay selected.
					tv_q_parttime_province.setText(dialog.getDialogSelected());
					tv_q_parttime_city.setText("选择城市");
					tv_q_parttime_area.setText("选择地区");
					listCity = new ArrayList<City>();
					listArea = new ArrayList<Area>();
					areaId = -1;
					for (int i = 0; i < listProvince.size(); i++) {
						if (dialog.getDialogSelected().equals(
								listProvince.get(i).name)) {
							// Cities come from the nested nextArea list of the matched province,
							// with no separate request.
							listCity = listProvince.get(i).nextArea;
							break;
						}
					}
					dialog.dismiss();
				}
			});
			break;
		case R.id.tv_q_parttime_city:
			if (listCity.size()<=0||listCity==null) {
				ToastMgr.display("请选择省份", 2);
				break;
			}
			ArrayList<String> strCitys = new ArrayList<String>();
			for (int i = 0; i < listCity.size(); i++) {
				strCitys.add(listCity.get(i).name);
			}
			dialog = new CustomDialog(PublishPartTimeActivity.this, "请选择市",
					strCitys);
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tv_q_parttime_city.setText(dialog.getDialogSelected());
					tv_q_parttime_area.setText("选择地区");
					areaId = -1;
					listArea = new ArrayList<Area>();
					for (int i = 0; i < listCity.size(); i++) {
						if (dialog.getDialogSelected().equals(
								listCity.get(i).name)) {
							// Areas likewise come from the matched city's nextArea.
							listArea = listCity.get(i).nextArea;
							break;
						}
					}
					dialog.dismiss();
				}
			});
			break;
		case R.id.tv_q_parttime_area:
			if (listArea == null || listArea.size() <= 0) {
				ToastMgr.display("请选择城市", 2);
				break;
			} else {
				ArrayList<String> strAreas = new ArrayList<String>();
				for (int i = 0; i < listArea.size(); i++) {
					strAreas.add(listArea.get(i).name);
				}
				dialog = new CustomDialog(PublishPartTimeActivity.this, "请选择区",
						strAreas);
				dialog.show();
				dialog.setPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						tv_q_parttime_area.setText(dialog.getDialogSelected());
						for (int i = 0; i < listArea.size(); i++) {
							if (dialog.getDialogSelected().equals(
									listArea.get(i).name)) {
								// Only the area's id is kept; province and city exist only as
								// labels.
								areaId = listArea.get(i).id;
								break;
							}
						}
						dialog.dismiss();
					}
				});
				break;
			}
			
		// Back button on the navigation bar closes the screen.
		case R.id.ll_back_operate:
			finish();
			break;
		// Title-bar 确定, shown only in edit mode, runs the same commit path, except that money is
		// parsed from CurrentMoney instead of the salary field.
		case R.id.tv_setting_text:
			if (et_q_parttime_peoplecount.getText()
					.toString().trim().length() > 0
					&&et_q_parttime_salay.getText().toString().trim().length()>0) {
				PeopleNO = et_q_parttime_peoplecount.getText().toString()
						.trim();
				money = Integer.parseInt(CurrentMoney);
				Number = Integer.parseInt(PeopleNO);
			}
			if (workTreatment.equals("0")) {
				if (et_work_per_hour.getText().toString().trim()==null||
						et_work_per_hour.getText().toString().trim().length()==0) {
					ToastMgr.display("请填写每天工作小时数", 2);
					break;
				}
				hour_per_day = Integer.parseInt(et_work_per_hour.getText().toString().trim());
			}
			StringBuilder builder=new StringBuilder();
			for (int i = 0; i < timeBeans.size(); i++) {
				builder.append(timeBeans.get(i).startTime + "/"+ timeBeans.get(i).endTime).append(",");
			}
			workTime=builder.toString();
			if (setData()) {
				doGetChangPart();
			} else {
				ToastMgr.display("请填写" + LackSet.toString(), 2);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Maps the pay code to a unit label: "0" shows 元/小时 plus the hours-per-day row, "1" shows 元/天,
	 * and any other value shows 元/月.
	 */
	private void setMoneyType(String workTreatment) {
		if ("0".equals(workTreatment)) {
			ll_work_per_day.setVisibility(View.VISIBLE);
			tv_q_parttime_moneytype.setText("元/小时");
		} else if ("1".equals(workTreatment)) {
			ll_work_per_day.setVisibility(View.GONE);
			tv_q_parttime_moneytype.setText("元/天");
		} else {
			ll_work_per_day.setVisibility(View.GONE);
			tv_q_parttime_moneytype.setText("元/月");
		}
	}

	/**
	 * Reads the free-text fields into state, then checks each required value; every missing one
	 * adds its label to LackSet, and the result is false if any is missing. Because LackSet is a
	 * HashSet, a missing title and sex show as "请填写[标题, 性别]" with no fixed order. Validity date,
	 * height and the 场内场外 choice are not checked here.
	 */
	private boolean setData() {
		boolean flag = true;
		LackSet.clear();
		// CurrentMoney is taken from the field again, so salary edits made in edit mode also reach
		// doGetChangPart.
		CurrentMoney = et_q_parttime_salay.getText().toString().trim();
		
		name = et_q_parttime_title.getText().toString().trim();
		workContent = et_q_parttime_workcontent.getText().toString().trim();
		otherDescription = et_q_parttime_others.getText().toString().trim();
		if (parttimeTypeId == -1) {
			flag = false;
			LackSet.add("兼职类型");
		}
		if (workTypeId == -1) {
			flag = false;
			LackSet.add("工作性质");
		}
		if (isInterview == -1) {
			flag = false;
			LackSet.add("是否面试");
		}
		if (Tools.isNull(name)) {
			flag = false;
			LackSet.add("标题");
		}
		if (Tools.isNull(workTime)) {
			flag = false;
			LackSet.add("工作时间");
		}
		if (Tools.isNull(sex)) {
			flag = false;
			LackSet.add("性别");
		}
		if (Tools.isNull(age)) {
			flag = false;
			LackSet.add("年龄");
		}
		if (Tools.isNull(education)) {
			flag = false;
			LackSet.add("学历");
		}
		if (Tools.isNull(settlementType)) {
			flag = false;
			LackSet.add("结算方式");
		}
		if (Tools.isNull(workContent)) {
			flag = false;
			LackSet.add("工作内容");
		}
		if (Tools.isNull(CurrentMoney)) {
			flag = false;
			LackSet.add("待遇");
		}
		return flag;

	}

	/**
	 * Loads the lookup lists with an empty parameter map; on success the three lists are replaced
	 * together.
	 */
	private void doGetData() {
		HashMap<String, String> params = new HashMap<String, String>();
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/loadingData.htm", params,
				BaseData.class, null, successListener(), errorListener());
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMgr.display("请检查网络", 2);
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				// Status "1" marks success; any other status leaves the lists as they were.
				if (response.status.equals("1")) {
					industryList = response.data.industryList;
					parttimeTypeList = response.data.parttimeTypeList;
					workTypeList = response.data.workTypeList;
				} else {
					ToastMgr.display("请检查网络", 2);
				}
			}
		};
	}

	/**
	 * Copies the collected state into conditionBean and opens SubmitPartTimeActivity; the request
	 * itself is made from that screen.
	 */
	private void doGetChangPart() {
		HashMap<String, String> params = new HashMap<String, String>();
		conditionBean.name=name;
		conditionBean.parttimeTypeId = parttimeTypeId+"";
		conditionBean.workTypeId = workTypeId+"";
		// If no date was picked, validityDate is null and string concatenation gives the text
		// "null".
		conditionBean.validityDate = (validityDate+"").replace(".", "-");
		// Names are turned back into the sexs index codes; 保密 has no branch here, so
		// conditionBean.sex keeps its previous value.
		if ("不限".equals(sex)) {
			conditionBean.sex = "3";
		} else if ("男".equals(sex)) {
			conditionBean.sex = "1";
		} else if ("女".equals(sex)) {
			conditionBean.sex = "0";
		}
		conditionBean.age = age+"";
		conditionBean.high = high+"";
		conditionBean.education = education+"";
		conditionBean.settlementType = settlementType+"";
		conditionBean.isInterview = isInterview+"";
		conditionBean.workContent = workContent+"";
		conditionBean.otherDescription = otherDescription+"";
		conditionBean.IsOut=outside;
		// Money is overwritten only when the field is non-empty; otherwise the value prefilled by
		// setEditMode stays.
		if (CurrentMoney.length()>0) {
			conditionBean.money =CurrentMoney+"";
		}
		if (type == 0) {
			params.put("enterpriseId", SharedPreferencesHelper.getInstance(this).getEnterpriseID());
			conditionBean.workTreatment = workTreatment+"";
			// Drops the trailing comma, so "A/B,C/D," becomes "A/B,C/D"; an empty workTime would
			// make substring(0, -1) throw.
			conditionBean.workTime = workTime.substring(0, workTime.length()-1);
			Log.i("PublishPartTime", "hour_per_day:"+hour_per_day);
			Log.i("PublishPartTime", "days:"+days);
			conditionBean.workingHoursEveryDay=hour_per_day+"";
			Intent it=new Intent(this, SubmitPartTimeActivity.class);
			it.putExtra("cBean", conditionBean);
			startActivity(it);
		} else {
			// In edit mode the value sent is the total hours over all days: for example 8 hours a
			// day for 5 days gives "40". It is left at the prefilled value when days is 0.
			if (days!=0) {
				conditionBean.workingHoursEveryDay=(hour_per_day*days)+"";
			}
			// The edit path keeps the trailing comma in workTime, and isChange=1 tells the submit
			// screen that this is an edit.
			conditionBean.workTime = workTime;
			Intent it=new Intent(this, SubmitPartTimeActivity.class);
			it.putExtra("cBean", conditionBean);
			it.putExtra("isChange", 1);
			startActivity(it);
		}

		
	}

	private Response.ErrorListener errorListenerChange() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMgr.display("请检查网络", 2);
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * On success an edit closes two activities from the AppManager stack, while a new posting
	 * shows the review notice and closes only this screen; a failed status shows the server's
	 * message. The loading dialog is dismissed either way.
	 */
	private Response.Listener<BaseData> successListenerChange() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					if (type == 1) {
						ToastMgr.display("修改成功", 2);
						for (int i = 0; i < 2; i++) {
							AppManager.getAppManager().finishActivity();
						}
					} else {
						// totalNum is salary times head count; for example 100 × 5 gives 500.
						double totalNum=money*Number;
						double dailyFee;
						double monthlyFee;

						switch (Integer.parseInt(workTreatment)) {
						case 0:
							dailyFee=hour_per_day*totalNum*days;
							break;
						case 2:
							monthlyFee = (int) (totalNum / 30.0);
							break;
						default:
							break;
						}
						
						ToastMgr.display("发布兼职成功，请等待审核！", 2);
						finish();
					}
				} else {
					ToastMgr.display(response.msg, 2);
				}
				loadingDialog.dismiss();

			}
		};
	}

	/**
	 * Loads the whole province → city → area tree at once, with no parameters.
	 */
	private void doPostGetCities() {
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>(
				this, false);
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/loadAreaList.htm", null,
				BaseData.class, null, successListenerCity(),
				errorListenerCity());
	}

	private Response.ErrorListener errorListenerCity() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListenerCity() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				if (response.status.equals("1")) {
					// Only a non-null leverArea replaces listProvince, so the province picker
					// stays empty until a valid tree arrives.
					if (response.data.leverArea != null) {
						listProvince = response.data.leverArea;
						if (listProvince == null) {
							ToastMgr.display("加载数据出错", 2);
						}
					}
				}
			}
		};
	}

	
	/**
	 * Numeric salary and head count, parsed at commit time or from the edit extras.
	 */
	private double money;
	private int Number;
	/**
	 * Hours per day, read only for hourly pay; days is set only in edit mode from the existing
	 * ranges.
	 */
	private int hour_per_day;
	private int days = 0;
	private Calendar calendar;
	
	
	/**
	 * Salary comes from the editable field when it is visible and non-empty, but text_edit_salary
	 * wins when it is visible. Nothing is sent if the result is empty. The current workTreatment
	 * is sent with it, so the count reflects the selected pay unit.
	 */
	private void doPostGetCount() {
		String salary=null;
		if (et_q_parttime_salay.getVisibility()==View.VISIBLE
				&&et_q_parttime_salay.getText().toString().trim().length()>0) {
			 salary= et_q_parttime_salay.getText().toString().trim();
		}
		if (text_edit_salary.getVisibility()==View.VISIBLE) {
			 salary=text_edit_salary.getText().toString();
		}
		
		if (salary!=null&&salary.length()!=0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("money", salary);
			params.put("workTreatment", workTreatment);
			HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>(this, false);
			request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getParttimeCount.htm", params, BaseData.class,
					null, successListenerCount(), errorListenerCount());
		}
		
	}

	private Response.ErrorListener errorListenerCount() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListenerCount() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				if (response.status.equals("1")) {
							// Shows the server's count, for example 12 as "12人满足需求".
							tv_q_parttime_meetdemand.setText(response.data.parttimeCount + "人满足需求");
				} else {
					ToastMgr.display("无法获取数据", 2);
				}
			}
		};
	}
	
	/**
	 * Parses a yyyy-MM-dd date into the shared calendar and returns its epoch milliseconds. If
	 * parsing fails, the calendar keeps its previous time, so that earlier value is returned.
	 */
	private long getTimes(String str) {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		try {
			calendar.setTime(sdf.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar.getTimeInMillis();
	}
}
