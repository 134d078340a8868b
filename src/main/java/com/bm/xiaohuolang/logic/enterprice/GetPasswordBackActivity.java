/*
 * Recovers a password through phone verification. A valid phone starts a 60-second countdown that
 * locks the button and posts obtainVCode with role and type "fp". A non-empty code posts
 * checkVCode. Success opens ResetPasswordActivity with type -1 and the phone the server returns.
 * Unlike registration, there is no agreement checkbox or invite number. Every request shows
 * loadingDialog, and each of its listeners dismisses it.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class GetPasswordBackActivity extends BaseActivity implements View.OnClickListener {

	private NavigationBar navbar;
	private Button btn_next, btn_get_message;
	private EditText edit_input_phone, edit_vcode;
	// 重要数据
	// 注册的手机号
	private String phone;
	// 用户输入的验证码
	private String code;
	// 角色
	private String role;
	// 倒计时
	private DownTimer downTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_password_back);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_get_password);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_get_message = (Button) findViewById(R.id.btn_get_message);
		edit_input_phone = (EditText) findViewById(R.id.edit_input_phone);
		edit_vcode = (EditText) findViewById(R.id.edit_vcode);
	}

	@Override
	public void init() {
		// The timer runs 60000 ms with a tick every 1000 ms, so the label updates once per second.
		downTimer = new DownTimer(60000, 1000);
		// Yields "1" only when the stored login type is "User", otherwise "0". It is sent with the
		// code request.
		role = SharedPreferencesHelper.getInstance(this).getLoginType().equals("User") ? "1" : "0";
	}

	@Override
	public void addListeners() {
		// Navbar clicks arrive at onClick, where R.id.ll_back_operate finishes the activity.
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("找回密码");
		btn_next.setOnClickListener(this);
		btn_get_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_operate:
			finish();
			break;
		case R.id.btn_next:
			// The check uses this code with the phone stored at the last get-code click, not the
			// phone field's current text.
			code = edit_vcode.getText().toString().trim();
			if (!Tools.isNull(code)) {
				doPostCheckVCode();
			} else {
				ToastMgr.display("请填写验证码", 2);
			}
			
			break;
		case R.id.btn_get_message:
			// The text is not trimmed, so surrounding spaces reach validatePhone.
			phone = edit_input_phone.getText().toString();
			// An invalid phone is ignored silently: no toast, no countdown, no request.
			if(Tools.validatePhone(phone)){
				btn_get_message.setText("59 秒");
				downTimer.start();
				doPostGetVCode();
				// The button stays locked until onFinish, whether or not the request succeeds.
				btn_get_message.setClickable(false);
			}
			
			break;
		}
	}

	/**
	 * 发送手机验证码
	 */
	private void doPostGetVCode() {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("role", role);
		// The extra type "fp" is the only parameter that sets this request apart from the
		// registration screen's code request.
		params.put("type", "fp");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/obtainVCode.htm", params, BaseData.class, null,
				successListener(), errorListener());
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The error path only logs and closes the dialog, and the countdown continues.
				Log.i("devtag", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {

				// Any status other than "1" gives a generic failure toast.
				if (response.status.equals("1")) {
					ToastMgr.display("获取成功，请等待！", 2);
				} else {
					ToastMgr.display("获取失败", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * 提交手机验证码
	 */
	private void doPostCheckVCode() {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("vCode", code);
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// The outcome goes to the Check listeners. Only their success branch leaves this screen.
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/checkVCode.htm", params, BaseData.class, null,
				ChecksuccessListener(), CheckerrorListener());
	}

	private Response.ErrorListener CheckerrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("devtag", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> ChecksuccessListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					ToastMgr.display("验证成功！", 2);
					// 页面跳转
					phone = response.data.phone;
					Intent it = new Intent(GetPasswordBackActivity.this, ResetPasswordActivity.class);
					// Passes -1 as the type, where the registration screen passes its type field
					// (0).
					it.putExtra("type", -1);
					it.putExtra("phone", phone);
					startActivity(it);
				} else {
					ToastMgr.display("验证失败！", 2);
				}
				// Dismissed on both branches; the activity stays open underneath the next screen.
				loadingDialog.dismiss();
			}
		};
	}

	// 构建一个继承CountDownTimer的内部类
	private final class DownTimer extends CountDownTimer {

		public DownTimer(long millisInFuture, long countDownInterval) {
			// millisInFuture表示以毫秒为单位 倒计时的总数
			// 例如 millisInFuture=1000 表示1秒
			// countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
			// 例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 8200 ms gives 8, then 8 % 3600 % 60 = 8, which twoLength pads to "08".
			String ss = String.valueOf(millisUntilFinished / 1000 % 3600 % 60);
			ss = twoLength(ss);
			btn_get_message.setText(ss + " 秒");
		}

		private String twoLength(String str) {
			// Only one-character strings are padded; "12" is returned unchanged.
			if (str.length() == 1) {
				str = "0" + str;
			}
			return str;
		}

		@Override
		public void onFinish() {
			// 重置按钮样式
			btn_get_message.setClickable(true);
			btn_get_message.setText("获取验证码");
		}

	}
}
