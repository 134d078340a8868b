/*
 * Sets or resets an account password from two matching entries, then takes one of three routes
 * chosen by the saved login type and the "type" extra. In reset mode (type -1) it posts a new
 * password for the phone number. A "User" login registers the account, saves the returned
 * credentials and restarts at the login screen. Any other login type passes phone and password on
 * to CompletePersonalInfoActivity without a request. The role string and is_register_success, set
 * during the flow, decide in onDestroy whether stored preferences are wiped.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.LoginMember;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;

import java.util.HashMap;

/**
 * 
 * @title 找回密码页面<br>
 * @type ResetPasswordActivity<br>
 */
public class ResetPasswordActivity extends BaseActivity implements OnClickListener {
	private EditText   edit_input_password,edit_input_password_again;
	private NavigationBar navbar;
	private Button btn_get;
	private String role;
	private LoginMember member;
	private String phone;
	private String password1,password2;
	/**
	 * Defaults to 1 when the extra is absent; only -1 selects reset mode.
	 */
	private int type=0;
	/**
	 * Set only after a successful registration so onDestroy keeps the credentials just saved.
	 */
	private boolean is_register_success=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		findViews();
		init();
		addListeners();
	}
	@Override
	public void findViews() {
		navbar=(NavigationBar) findViewById(R.id.navbar_reset);
		btn_get=(Button) findViewById(R.id.btn_get);
		edit_input_password=(EditText) findViewById(R.id.edit_input_password);
		edit_input_password_again=(EditText) findViewById(R.id.edit_input_password_again);
	}

	@Override
	public void init() {
		phone=getIntent().getExtras().getString("phone");
		// Role is "1" for a "User" login and "0" for any other saved login type.
		role=(SharedPreferencesHelper.getInstance(this).getLoginType().equals("User")?"1":"0");
		type=getIntent().getIntExtra("type", 1);
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		if("1".equals(role)){
			navbar.setTitle("设置密码");
		}else if("0".equals(role)){
			navbar.setTitle("企业注册");
			btn_get.setText("下一步");
		}
		// Runs after the role branch so reset mode overrides the title and button text it set.
		if(type==-1){
			navbar.setTitle("重置密码");
			btn_get.setText("确定");
		}
		btn_get.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_get:
			password1=edit_input_password.getText().toString().trim();
			password2=edit_input_password_again.getText().toString().trim();
			// Both fields must pass the format check before they are compared, so a format error
			// is reported first.
			if(!Tools.validateLoginPassWord(password1)||!Tools.validateLoginPassWord(password2)){
				ToastMgr.display("请输入正确密码类型", 2);
			}else if(!password1.equals(password2)){
				ToastMgr.display("请输入相同密码", 2);
			}else{
				if(type==-1){
					doPostGetBackPassword();
				}else{
					if("1".equals(role)){
						doPostSetPassword();
					}else{
						// The other role sends no request here: phone and password travel to the
						// next screen as extras.
						Intent it=new Intent(ResetPasswordActivity.this,CompletePersonalInfoActivity.class);
						it.putExtra("phone", phone);
						it.putExtra("TypeIn", 0);
						it.putExtra("password", password1);
						startActivity(it);
					}
				}
			}
			break;
		case R.id.ll_back_operate:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// For role "1" the preferences are deleted unless registration succeeded, which also holds
		// when a role "1" user leaves reset mode.
		if(!is_register_success&&"1".equals(role)){
			SharedPreferencesHelper sph=SharedPreferencesHelper.getInstance(this);
			sph.delete();
		}
		super.onDestroy();
	}
	/**
	 * 
	  * @title 先注册<br>
	  * @type ResetPasswordActivity<br>
	 */
	private void doPostSetPassword() {
		loadingDialog.show();
		HashMap<String, String>params=new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password1);
		// Role is sent as "1" here regardless of the role field.
		params.put("role", "1");
		// The inviter code comes straight from the "invitenum" extra and may be absent.
		params.put("parentUId", getIntent().getStringExtra("invitenum"));
		HttpVolleyRequest<BaseData>request=new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/register.htm", params, BaseData.class, null, ChecksuccessListener(), CheckerrorListener());
	}
	private Response.ErrorListener CheckerrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Failure only logs and dismisses the dialog; no message is shown.
				Log.i("appdev", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}
	private Response.Listener<BaseData> ChecksuccessListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					member=response.data.member;
					setMemberData();
				}else {
					ToastMgr.display("注册失败",2);
				}
				// Dismissed on both status branches so the dialog never stays open after a reply.
				loadingDialog.dismiss();
			}
		};
	}
	private void setMemberData() {
		SharedPreferencesHelper sph=SharedPreferencesHelper.getInstance(this);
		sph.setUserPassWord(member.password);
		sph.setUserAccount(member.account);
		sph.setUserPhone(member.contact);
		// Flag is set before finishAllActivity, whose teardown of this screen would otherwise run
		// onDestroy and delete the values stored above.
		is_register_success=true;
		Intent it=new Intent(this,LoginActivity.class);
		startActivity(it);
		AppManager.getAppManager().finishAllActivity();
	}
	/**
	 * 
	  * @title 找回密码<br>
	  * @type ResetPasswordActivity<br>
	 */
	   private void doPostGetBackPassword(){
	    	loadingDialog.show();
	    	HashMap<String, String>params=new HashMap<String, String>();
	    	params.put("phone", phone);
	    	params.put("newPassword", password1);
	    	// Unlike registration, the computed role is sent, so a "User" login sends "1" and
	    	// others "0".
	    	params.put("role", role);
	    	HttpVolleyRequest<BaseData>request=new HttpVolleyRequest<BaseData>();
	    	request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/findBackPassword.htm", params, BaseData.class, null, successListener(), errorListener());
	    }
		private Response.ErrorListener errorListener() {
			return new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("appdev", "VolleyError");
					loadingDialog.dismiss();
				}
			};
		}
		private Response.Listener<BaseData> successListener() {
			return new Response.Listener<BaseData>() {

				@Override
				public void onResponse(BaseData response) {
					if (response.status.equals("1")) {
						// Starts the login screen before finishing all activities so that screen
						// is left open.
						Intent it=new Intent(ResetPasswordActivity.this,LoginActivity.class);
						startActivity(it);
						AppManager.getAppManager().finishAllActivity();
						ToastMgr.display("操作成功",2);
					}else {
						ToastMgr.display("操作失败",2);
					}
					loadingDialog.dismiss();
				}
			};
		}
}
