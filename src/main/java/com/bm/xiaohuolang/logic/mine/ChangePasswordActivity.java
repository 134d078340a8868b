/*
 * Changes the password of the logged-in account, either a user or an enterprise depending on
 * whether the stored login type is "User". The submit handler first checks the old password
 * against the stored copy, then checks that the two new entries match and pass validation. Only
 * then does doPostChangePwd send the account ID and both passwords. On status "1" the new password
 * is written back to preferences for the same account type and the screen closes.
 */
package com.bm.xiaohuolang.logic.mine;

import android.os.Bundle;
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

/**
 * 修改密码
 * 
 */
public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private NavigationBar navbar;
	/**
	 * Holds the old password, the new password and its repeat; only the two new entries are
	 * trimmed when read.
	 */
	private EditText edit_origin_pwd, edit_repeat_password1,
			edit_repeat_password2;

	/**
	 * Acts as the submit button for the change.
	 */
	private Button btn_quit_current_account;
	/** 原始密码 */
	private String password;
	/** 新密码 */
	private String newPassword;
	/** 本地存储信息 */
	private SharedPreferencesHelper spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_change_password);
		edit_origin_pwd = (EditText) findViewById(R.id.edit_origin_pwd);
		edit_repeat_password1 = (EditText) findViewById(R.id.edit_repeat_password1);
		edit_repeat_password2 = (EditText) findViewById(R.id.edit_repeat_password2);
		btn_quit_current_account = (Button) findViewById(R.id.btn_quit_current_account);
	}

	@Override
	public void init() {
		// Must be set before any click, because onClick, doPostChangePwd and the success listener
		// all read spf.
		spf = SharedPreferencesHelper.getInstance(this);
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("修改密码");
		btn_quit_current_account.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_operate:
			this.finish();
			break;
		case R.id.btn_quit_current_account:
			// The old password is used exactly as typed, while both new entries are trimmed before
			// comparing.
			password = edit_origin_pwd.getText().toString();
			if (Tools.isNull(password)) {
				ToastMgr.display("请输入原始密码", 2);
				return;
			}
			// Checked locally before any request is made. The comparison copy is the user password
			// when the login type is "User", and the enterprise password otherwise.
			if (!password.equals(spf.getLoginType().equals("User") ? spf.getUserPassWord()
					: spf.getEnterprisePassword())) {
				ToastMgr.display("原密码输入有误 ", 2);
				return;
			}
			if (edit_repeat_password1.getText().toString().trim()
					.equals(edit_repeat_password2.getText().toString().trim())) {

				newPassword = edit_repeat_password2.getText().toString().trim();
				// The dialog opens and the request is sent only when validation returns true;
				// otherwise nothing is sent from here.
				if (Tools.validateLoginPassWord(newPassword)) {
					loadingDialog.show();
					doPostChangePwd();
				}
			} else {
				ToastMgr.display("两次输入密码不相同", 2);
			}
			break;
		}
	}

	private void doPostChangePwd() {

		HashMap<String, String> params = new HashMap<String, String>();
		// Exactly one ID key is sent, chosen by the same login-type branch used for the
		// old-password check.
		if (spf.getLoginType().equals("User")) {
			params.put("memberId", spf.getUserID());
		} else {
			params.put("enterpriseId", spf.getEnterpriseID());
		}
		params.put("newPassword", newPassword);
		params.put("password", password);
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/updatePassword.htm", params,
				BaseData.class, null, successListener(), errorListener());
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("applog", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				// Any other status leaves the stored password unchanged and the screen open, and
				// only the dialog is closed.
				if (response.status.equals("1")) {
					if (spf.getLoginType().equals("User")) {
						// Keeps the stored copy in step with the server, so the old-password check
						// on a later change compares against the new value.
						spf.setUserPassWord(newPassword);
					} else {
						spf.setEnterprisePassword(newPassword);
					}
					// Shows the server's own message as the confirmation.
					ToastMgr.display(response.msg, 2);
					ChangePasswordActivity.this.finish();
				}
				loadingDialog.dismiss();
			}
		};
	}
}
