/*
 * Lets an enterprise user rate a worker who applied to one of its part-time jobs. init reads the
 * ReceivedApplicationBean passed under the extra "RecevicedBean", fills the header with the
 * applicant's name and sex icon, and labels four rating rows. Tapping the navigation bar's right
 * text button runs checkInput. Only when all four ratings are non-zero and the bean exists does
 * doEnterpriceComment post the scores and text. The shared loadingDialog is shown before the post
 * and dismissed by both listeners, and the success listener closes the screen when the server
 * status is "1".
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.ReceivedApplicationBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CircleImageView;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.RatingView;

import java.util.HashMap;

/**
 *  企业端的兼职点评
 * 
 */
public class EnterpriceCommentActivity extends BaseActivity implements View.OnClickListener{
	
	private NavigationBar navbar;
	private LinearLayout ll_job_header;
	private RelativeLayout rl_enterprice_header;
	private CircleImageView civ_enterprice_usericon;
	private TextView tv_enterprice_username;
	private ImageView iv_enterprice_sex;																	
	
	private TextView tv_comment_common1;
	private TextView tv_comment_common2;
	private TextView tv_comment_common3;
	private TextView tv_comment_common4;
	private RatingView rv_comment_common1;
	private RatingView rv_comment_common2;
	private RatingView rv_comment_common3;
	private RatingView rv_comment_common4;
	private EditText et_comment_content;
	
	/**
	 * Applicant being rated, read from the launching intent in init; it stays null when the extra
	 * is absent, and onClick then never submits.
	 */
	private ReceivedApplicationBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcomment);
		
		// The order matters because init and addListeners use the view fields that findViews
		// assigns.
		findViews();
		init();
		addListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The navigation bar's right text button, registered with this listener in init, reports
		// this id; other clicks fall through the switch.
		case R.id.tv_setting_text://完成  ---》 发送网络请求
			if (checkInput() && bean != null) {
				doEnterpriceComment();
			}
			break;
		}
	}

	
	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		ll_job_header = (LinearLayout) findViewById(R.id.ll_job_header);
		rl_enterprice_header = (RelativeLayout) findViewById(R.id.rl_enterprice_header);
		civ_enterprice_usericon = (CircleImageView) findViewById(R.id.civ_enterprice_usericon);
		tv_enterprice_username = (TextView) findViewById(R.id.tv_enterprice_username);
		iv_enterprice_sex = (ImageView) findViewById(R.id.iv_enterprice_sex);
		
		tv_comment_common1 = (TextView) findViewById(R.id.tv_comment_common1);
		tv_comment_common2 = (TextView) findViewById(R.id.tv_comment_common2);
		tv_comment_common3 = (TextView) findViewById(R.id.tv_comment_common3);
		tv_comment_common4 = (TextView) findViewById(R.id.tv_comment_common4);
		
		rv_comment_common1 = (RatingView) findViewById(R.id.rv_comment_common1);
		rv_comment_common2 = (RatingView) findViewById(R.id.rv_comment_common2);
		rv_comment_common3 = (RatingView) findViewById(R.id.rv_comment_common3);
		rv_comment_common4 = (RatingView) findViewById(R.id.rv_comment_common4);
		
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
		
	}

	@Override
	public void init() {
		navbar.setTitle("工作点评");
		navbar.setRightTextButtonListener("完成", this);
		// The layout carries both a job header and an enterprise header, and this screen shows
		// only the one holding the applicant's details.
		ll_job_header.setVisibility(View.GONE);
		rl_enterprice_header.setVisibility(View.VISIBLE);
		
		bean = (ReceivedApplicationBean) getIntent().getSerializableExtra("RecevicedBean");
		SetHeaderView(bean);
		
		tv_comment_common1.setText("工作表现");
		tv_comment_common2.setText("服务态度");
		tv_comment_common3.setText("工作时间");
		tv_comment_common4.setText("人员形象");
		
	}

	
	private void SetHeaderView(ReceivedApplicationBean headerBean) {
		if (headerBean != null) {
			//TODO 后期图片还没获取
			tv_enterprice_username.setText(bean.memberName);
			// A sex of 0 picks the female icon and 1 the male; any other value leaves the icon's
			// background unchanged.
			if (bean.sex == 0) {
				iv_enterprice_sex.setBackgroundResource(R.drawable.iv_female);
			}else if (bean.sex == 1){
				iv_enterprice_sex.setBackgroundResource(R.drawable.iv_male);
			}
		}
	}

	@Override
	public void addListeners() {
		
	}
	
	/**
	 * 校验输入数据
	 */
	private boolean checkInput() {
		// Checks the four ratings in on-screen order and toasts only the first one still at level
		// 0, so the user fixes one at a time; it returns true only when all four are non-zero.
		boolean isInputValidate = false;
		
		if (rv_comment_common1.getLevel() == 0) {
			showToast("请选择工作表现分数");
		}else if (rv_comment_common2.getLevel() == 0) {
			showToast("请选择服务态度分数");
		}else if (rv_comment_common3.getLevel() == 0) {
			showToast("请选择工作时间分数");
		}else if (rv_comment_common4.getLevel() == 0) {
			showToast("请选择人员形象分数");
		}else{
			isInputValidate = true;
		}
		
		return isInputValidate;
	}
	
	/**
	 * 企业点评
	 */
	private void doEnterpriceComment() {
		loadingDialog.show();
		// Numbers are sent as decimal text. Row 3 maps to workTime and row 4 to personalImage,
		// matching the labels set in init, so the key order below differs from the row order. The
		// comment text is not checked and may be empty.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", bean.memberId + "");
		params.put("partTimeId", bean.partTimeId + "");
		params.put("enterpriseId", SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		params.put("performance", rv_comment_common1.getLevel() + "");
		params.put("serviceAttitude", rv_comment_common2.getLevel() + "");
		params.put("personalImage", rv_comment_common4.getLevel() + "");
		params.put("workTime", rv_comment_common3.getLevel() + "");
		params.put("content", et_comment_content.getText().toString());
		System.out.println(params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		String url = "http://203.0.113.10:8080/xhl/app/doAppraise.htm";
		
		// The call is asynchronous, so the loading dialog stays up until one of the listeners
		// below dismisses it.
		request.HttpVolleyRequestPost(url, params, BaseData.class, null, successListener(), errorListener());
	}


	// Listener Area
	
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failure only closes the dialog, and the entered ratings stay on screen for
				// another tap.
				loadingDialog.dismiss();
			}
		};
	}
	
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				// Only status "1" counts as success: the server message is toasted, RESULT_OK goes
				// back to the caller and the screen closes. Any other status just leaves the form
				// open after the dialog is dismissed.
				if (response.status.equals("1")) {
					ToastMgr.display(response.msg, 2);
					//关闭当前页面
					setResult(RESULT_OK);
					finish();
				}
			}
		};
	}
	
	
	
	
}
