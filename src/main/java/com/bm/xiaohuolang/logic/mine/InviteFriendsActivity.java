/*
 * Lets the logged-in member invite a friend by phone number. A confirm tap reads and trims the
 * entered number. An empty or invalid number gets a toast; otherwise the member id and phone are
 * posted to the invite endpoint. The loading dialog shown before the post is dismissed by both the
 * success and the error listener, so every request path ends in one of them.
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

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {

	private NavigationBar navbar;
	private EditText edit_invite_friends;
	private Button btn_invite_friends_confirm;
	/**
	 * Holds the trimmed number from the latest confirm tap; doPostInvited reads it, so it has to
	 * be set before that call.
	 */
	private String InvitedPhone;
	
	/**
	 * Created at field initialization with the activity as context, so it exists before onCreate
	 * runs.
	 */
	SharedPreferencesHelper spf = SharedPreferencesHelper.getInstance(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_invite_friends);
		edit_invite_friends = (EditText) findViewById(R.id.edit_invite_friends);
		btn_invite_friends_confirm = (Button) findViewById(R.id.btn_invite_friends_confirm);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("邀请好友");
		btn_invite_friends_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite_friends_confirm:
			InvitedPhone = edit_invite_friends.getText().toString().trim();
			// An empty field gets its own message, and validatePhone only ever sees a non-empty
			// string.
			if(!"".equals(InvitedPhone))
			{
				if(Tools.validatePhone(InvitedPhone))
				{
					doPostInvited();
				}else{
					ToastMgr.display("请输入正确的手机号码",2);
				}
			}else{
				ToastMgr.display("请输入手机号码",2);
			}
			break;
		case R.id.ll_back_operate:
			finish();
		default:
			break;
		}
		
	}

	private void doPostInvited() {

		// 显示加载对话框
			loadingDialog.show();
				
			HashMap<String, String> param = new HashMap<String, String>();
			
			// The inviting member is identified by the user id kept in shared preferences, and the
			// friend by the number read in onClick.
			param.put("memberId", spf.getUserID());
			param.put("phone", InvitedPhone);
			
			HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
			request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/inviteFriends.htm", param,
					BaseData.class, null, successListener() ,errorListener());
	}
		
		/**
		 * 判断请求是否报异常
		 * 
		 */
		private Response.ErrorListener errorListener() {
			return new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// The error path only logs and closes the dialog; the user sees no toast for a
					// network failure.
					Log.i("devtrace","VolleyError");
					
					loadingDialog.dismiss();
				}
			};
		}
	
		// 请求成功后的监听器
		private Response.Listener<BaseData> successListener() {

			return new Response.Listener<BaseData>() {

				@Override
				public void onResponse(BaseData response) {
					// Only the string status "1" counts as success; any other status shows the
					// failure toast, and the dialog is closed afterwards in both cases.
					if(response.status.equals("1"))
					{
						ToastMgr.display("您好，已邀请成功。", 2);
					}else{
						ToastMgr.display("邀请失败", 2);
					}
					Log.i("devtrace","response:"+response.msg+"|"+"resqonstatus:"+response.status);
					loadingDialog.dismiss();

				}
			};

		}
		
	
	
}
