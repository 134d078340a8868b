/*
 * Shows a screen where the user scores a part-time job on four rating scales, writes a text review
 * and posts it to the server. onCreate calls findViews, init and addListeners in that order,
 * because init writes into views that findViews must bind first. init reads the JobApplicationBean
 * passed in the intent and fills the header. The navigation bar's right button routes to onClick,
 * which validates with checkInput and then sends the request in doPersonalComment. On a server
 * status of "1" the screen returns RESULT_OK to its caller and closes.
 */
package com.bm.xiaohuolang.logic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.JobApplicationBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.RatingView;

import java.util.HashMap;

/**
 * 工作点评界面
 *
 */
public class JobCommentActivity extends BaseActivity implements View.OnClickListener{
	private NavigationBar navBar;  //标题栏
	private TextView tv_jobapplication_title;//工作标题
	private TextView tv_jobapplication_price;//工作价格
	private TextView tv_jobapplication_location;//工作地点
	private ImageView iv_jobapplication_statusbg;//状态的背景
	private TextView tv_jobapplication_status;//状态
	private TextView tv_jobapplication_type;//状态所属类别
	private RatingView rv_comment_common1;//工作环境
	private RatingView rv_comment_common2;//工资结算时间
	private RatingView rv_comment_common3;//工作时间
	private RatingView rv_comment_common4;//工作培训
	private EditText et_comment_content;//评论主体
	
	/**
	 * Set once in init from the intent extra; doPersonalComment later reads its partTimeId and
	 * enterpriseId for the request.
	 */
	private JobApplicationBean bean;//兼职信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcomment);
		
		// Order matters: init and SetHeaderView dereference the view fields, which stay null until
		// findViews has run.
		findViews();
		init();
		addListeners();
	}

	
	@Override
	public void findViews() {
		navBar = (NavigationBar) findViewById(R.id.navbar);
		tv_jobapplication_title = (TextView) findViewById(R.id.tv_jobapplication_title);
		tv_jobapplication_price = (TextView) findViewById(R.id.tv_jobapplication_price);
		tv_jobapplication_location = (TextView) findViewById(R.id.tv_jobapplication_location);
		iv_jobapplication_statusbg = (ImageView) findViewById(R.id.iv_jobapplication_statusbg);
		tv_jobapplication_status = (TextView) findViewById(R.id.tv_jobapplication_status);
		tv_jobapplication_type = (TextView) findViewById(R.id.tv_jobapplication_type);
		rv_comment_common1 = (RatingView) findViewById(R.id.rv_comment_common1);
		rv_comment_common2 = (RatingView) findViewById(R.id.rv_comment_common2);
		rv_comment_common3 = (RatingView) findViewById(R.id.rv_comment_common3);
		rv_comment_common4 = (RatingView) findViewById(R.id.rv_comment_common4);
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
	}

	@Override
	public void init() {
		//设置标题栏
		navBar.setTitle("工作点评");
		// Registers this activity as the click listener for the right-hand 完成 button, so
		// submission arrives through onClick.
		navBar.setRightTextButtonListener("完成", this);
		
		// The caller must store the bean under the key jobApplication; a missing extra yields
		// null, and SetHeaderView then leaves the header untouched.
		bean = (JobApplicationBean) getIntent().getSerializableExtra("jobApplication");
		SetHeaderView(bean);
	}
	
	private void SetHeaderView(JobApplicationBean bean){
		if (bean != null) {
			tv_jobapplication_title.setText(bean.partTitle);
			tv_jobapplication_price.setText(bean.money);
			tv_jobapplication_location.setText(bean.workArea);
			tv_jobapplication_status.setText(bean.status);
			// Five in-progress or successful statuses share one background. A status that matches
			// none of the branches keeps the background set by the layout.
			if (bean.status.equals("投递成功") || bean.status.equals("通过筛选") || bean.status.equals("安排面试") || bean.status.equals("等待上岗") || bean.status.equals("成功上岗")) {
				iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_success);
			}
			else if(bean.status.equals("失败")){
				iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_failure);
			}
			else if(bean.status.equals("已投诉")){
				iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_complaint);
			}
			else if(bean.status.equals("已评价")){
				iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_evaluated);
			}
			tv_jobapplication_type.setText(bean.workType);
		}
	}

	@Override
	public void addListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the view with id tv_setting_text leads to submission; clicks from any other id fall
		// through to default and do nothing.
		case R.id.tv_setting_text://完成评价
			if (checkInput()) {
				doPersonalComment();
			}
			break;
		
		default:
			break;
		}
	}

	/**
	 * 检测数据
	 */
	private boolean checkInput() {
		// Checks run in a fixed order and stop at the first failure, so only one toast appears. A
		// level of 0 means unrated. Example: all four ratings set but blank text shows only the
		// content message and returns false.
		boolean flag = false;
		if (rv_comment_common1.getLevel() == 0) {
			showToast("请选择工作环境分数");
		}
		else if (rv_comment_common2.getLevel() == 0) {
			showToast("请选择工资结算时间分数");
		}
		else if (rv_comment_common3.getLevel() == 0) {
			showToast("请选择工作时间长度分数");
		}
		else if (rv_comment_common4.getLevel() == 0) {
			showToast("请选择工作培训分数");
		}
		else if (Tools.isNull(et_comment_content.getText().toString())) {
			showToast("请输入评价内容 不能为空");
		}
		else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 请求点评数据
	 */
	private void doPersonalComment(){
		// Both listeners below dismiss this dialog, so every request outcome closes it.
		loadingDialog.show();
		//参数、地址
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
		// Appending "" turns the numeric ids and rating levels into strings, because the parameter
		// map holds only strings.
		params.put("partTimeId", bean.partTimeId+"");
		params.put("enterpriseId", bean.enterpriseId+"");
		params.put("environment", rv_comment_common1.getLevel()+"");
		params.put("wageSttlementTime", rv_comment_common2.getLevel()+"");
		// Keys follow the field mapping, not the view order: rating 4 is sent as train and rating
		// 3 as workTime.
		params.put("train", rv_comment_common4.getLevel()+"");
		params.put("workTime", rv_comment_common3.getLevel()+"");
		params.put("content", et_comment_content.getText().toString());
		
		System.out.println(params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		String url = "http://203.0.113.10:8080/xhl/app/doComment.htm";
		
		// Passes null where JobFlowManager passes Enroll.class; the listeners receive a BaseData.
		request.HttpVolleyRequestPost(url, params, BaseData.class, null, successListener(), errorListener());
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only closes the dialog. The user stays on the screen with their input intact and
				// can press 完成 again.
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				// Only status "1" counts as success: the server message is toasted, RESULT_OK
				// tells the caller the comment was accepted, and the activity finishes. Any other
				// status leaves the screen open with no message.
				if (response.status.equals("1")) {
					showToast(response.msg);
					setResult(RESULT_OK);
					finish();
				}
			}
		};
	}
}
