/*
 * Handles sign-up by phone in two server steps. A valid phone starts a 60-second countdown that
 * locks the get-code button and posts an obtainVCode request. A filled-in code with the agreement
 * ticked posts a checkVCode request. On success it opens ResetPasswordActivity, passing the type,
 * phone and invite number. role comes from the stored login type: it picks the title, decides
 * whether the invite row shows, and goes into the code request. Each request shows loadingDialog,
 * and both its success and error listeners dismiss it.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;

import java.util.HashMap;

public class EnterpriceRegisterActivity extends BaseActivity implements View.OnClickListener {
	private NavigationBar navbar;
	private TextView text_agreement;
	private Button btn_next,btn_get_message;

	// 重要数据
	// 注册的手机号
	private String phone;
	// 用户输入的验证码
	private String code;
	// 注册的类型
	private int type = 0;
	// 倒计时
	private DownTimer downTimer;
	
	// 角色
	private String role;
	// 邀请人号码
	private String invitenum;
	
	// 视图相关
	private EditText edit_user_phone,edit_get_code,edit_user_invitenum;
	private CheckBox chk_choose_agreement;
	private LinearLayout ll_user_invite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Views must be bound first, because init and addListeners both dereference these fields.
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_register);
		text_agreement = (TextView) findViewById(R.id.text_agreement);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_get_message = (Button) findViewById(R.id.btn_get_message);
		edit_user_phone = (EditText) findViewById(R.id.edit_user_phone);
		edit_get_code = (EditText) findViewById(R.id.edit_get_code);
		ll_user_invite = (LinearLayout) findViewById(R.id.ll_user_invite);
		edit_user_invitenum = (EditText) findViewById(R.id.edit_user_invitenum);
		chk_choose_agreement = (CheckBox) findViewById(R.id.chk_choose_agreement);
	}

	@Override
	public void init() {
		// 60000 ms total with one tick every 1000 ms, so the button label counts down once per
		// second for a minute.
		downTimer = new DownTimer(60000, 1000);
		// Yields "1" only when the stored login type equals "User", otherwise "0". The same string
		// is sent as the role parameter when requesting a code.
		role = SharedPreferencesHelper.getInstance(this).getLoginType().equals("User")?"1":"0";	
		text_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void addListeners() {
		// The navbar buttons report clicks to this activity, and onClick handles the back control
		// through R.id.ll_back_operate.
		navbar.setResumeNaviButtons(this);
		navbar.hideRightButton();
		// Only role "1" shows the invite-number row. Otherwise the row keeps its layout
		// visibility, and its text is still read on success.
		if("1".equals(role)){
			navbar.setTitle("注册");
			ll_user_invite.setVisibility(View.VISIBLE);
		}else{
			navbar.setTitle("企业注册");
		}
		text_agreement.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_get_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null except in the agreement case, so the single startActivity after the switch
		// runs only for that button.
		Intent it = null;
		switch (v.getId()) {
		case R.id.ll_back_operate:
			finish();
			break;
		case R.id.btn_next:
			// Only the code is read here. The phone checked is whatever was stored by the last
			// get-code click, not the field's current text.
			code = edit_get_code.getText().toString().trim();
			// An empty code is reported before the agreement box is checked, so at most one toast
			// appears per tap.
			if(!Tools.isNull(code)){
				if(chk_choose_agreement.isChecked()){
					doPostCheckVCode();
				}else{
					ToastMgr.display("请同意本应用协议。", 2);
				}
			}else{
				ToastMgr.display("请填写验证码！", 2);
			}
			break;
		case R.id.text_agreement:
			it = new Intent(EnterpriceRegisterActivity.this,AgreementActivity.class);
			break;
		case R.id.btn_get_message:
			phone=edit_user_phone.getText().toString().trim();
			if(Tools.validatePhone(phone)){
				// The label is set right away so the button shows a count before the timer's first
				// tick arrives.
				btn_get_message.setText("59 秒");
				downTimer.start();
				doPostGetVCode();
				// The button stays unclickable until onFinish, even if the request fails, so at
				// most one code request is sent per minute.
				btn_get_message.setClickable(false);
			}else{
				ToastMgr.display("输入的手机号不正确", 2);
			}
			break;
		}
		if(it != null)
			startActivity(it);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode 0 with RESULT_OK fills the invite number from the "data" extra and then
		// locks the field against edits.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 0:
				edit_user_invitenum.setText(data.getStringExtra("data"));
				edit_user_invitenum.setEnabled(false);
				break;
				
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 发送手机验证码
	 */
	private void doPostGetVCode(){
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("role", role);
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// Posts phone and role; the response is parsed into BaseData and routed to the two
		// listeners below.
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/obtainVCode.htm", params, BaseData.class, null, successListener(), errorListener());
	}
	
	private Response.ErrorListener errorListener(){
		return new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failure only logs and closes the dialog. There is no toast, and the countdown
				// keeps running.
				Log.i("devtag", "VolleyError");
				loadingDialog.dismiss();
			}
		} ;
	}
	
	private Response.Listener<BaseData> successListener(){
		return new Response.Listener<BaseData>() {
			
			@Override
			public void onResponse(BaseData response) {
				
				// Any status other than "1" is reported to the user as the number already being
				// registered.
				if (response.status.equals("1")) {
					ToastMgr.display("获取成功，请等待！", 2);
				} else {
					ToastMgr.display("获取失败，此手机号已注册！", 2);
				}
				loadingDialog.dismiss();
			}
		} ;
	}
	
	/**
	 * 提交手机验证码
	 */
	private void doPostCheckVCode(){
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("vCode", code);
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// Posts phone and vCode; success or failure goes to the Check listeners below.
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/checkVCode.htm", params, BaseData.class, null, ChecksuccessListener(), CheckerrorListener());
	}
	
	private Response.ErrorListener CheckerrorListener(){
		return new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("devtag", "VolleyError");
				loadingDialog.dismiss();
			}
		} ;
	}
	
	private Response.Listener<BaseData> ChecksuccessListener(){
		return new Response.Listener<BaseData>() {
			
			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					ToastMgr.display("验证成功！", 2);
					// 页面跳转
					phone = response.data.phone;
					Intent it = new Intent(EnterpriceRegisterActivity.this,ResetPasswordActivity.class);
					it.putExtra("type", type);
					it.putExtra("phone", phone);
					// The invite number is trimmed text, and it is empty when the row was hidden
					// or left blank.
					it.putExtra("invitenum", edit_user_invitenum.getText().toString().trim());
					startActivity(it);
				} else {
					ToastMgr.display("注册失败，此手机号是否已注册", 2);
				}
				// Dismissed on both branches. This activity is not finished, so pressing back from
				// the next screen returns here.
				loadingDialog.dismiss();
			}
		} ;
	}
	
	//构建一个继承CountDownTimer的内部类
	private final class DownTimer extends CountDownTimer {
		public DownTimer(long millisInFuture, long countDownInterval) {
			//millisInFuture表示以毫秒为单位 倒计时的总数
			//例如 millisInFuture=1000 表示1秒
			//countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
			//例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()  
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 45300 ms gives 45, then 45 % 3600 = 45 and 45 % 60 = 45, so "45". A
			// tick at 60000 would give 60 % 60 = 0, so "00".
			String ss=String.valueOf(millisUntilFinished/1000%3600%60);
			ss=twoLength(ss);
			btn_get_message.setText(ss + " 秒");
		}
		private String twoLength(String str) {
			// Pads one-digit counts so "7" becomes "07", which keeps the label width steady.
			if (str.length() == 1) {
				str = "0" + str;
			}
			return str;
		}
		@Override
		public void onFinish() {
			//重置按钮样式
			btn_get_message.setClickable(true);
			btn_get_message.setText("获取验证码");
		}
	}
	
}
