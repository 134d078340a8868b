/*
 * Serves as the home screen of the enterprise side, showing the stored company name and account, a
 * grid of five feature tiles and a reward-platform button. Tiles 1 to 4 open their screens
 * directly. Tile 0 first posts the enterprise id, and the success listener opens
 * PublishPartTimeActivity on status "1" or otherwise passes the server message to CheckMsg, which
 * can offer a dialog to complete the profile. Tapping the profile with no stored account clears
 * the preferences and restarts from WelcomeActivity. onKeyUp intercepts Back so that two presses
 * within two seconds exit the app through AppManager.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.activity.WelcomeActivity;
import com.bm.xiaohuolang.adapter.GridViewAdapter;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.GridBean;
import com.bm.xiaohuolang.logic.mine.RewardPlatformActivity;
import com.bm.xiaohuolang.logic.mine.SettingsActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CircleImageView;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.NoTitleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Filename EnterpriceMainActivity.java
 * @Description  企业端主页面
 */
public class EnterpriceMainActivity extends BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Set by the first back press and cleared by a delayed task two seconds later; a second press
	 * while it is true exits the app.
	 */
	private boolean isBackPressed = false;//是否退出程序标记位
	
	private NavigationBar navbar;
	private CircleImageView cicle_img_face;
	private RelativeLayout rl_uer_info_layout;//个人信息布局
	private RelativeLayout rl_reward_platform;//悬赏平台
	private GridView mGridView;
	private TextView txt_user_name;
	private TextView txt_user_phone_number;
	private Button btn_reward;
	private GridViewAdapter mAdapter = null;

	/**
	 * resIDs and titles are parallel arrays, and index i of each builds grid tile i. onItemClick's
	 * positions rely on this order, so both arrays must keep the same length and stay in step.
	 */
	private int[] resIDs = { R.drawable.img_release_job, R.drawable.img_released_job,
				R.drawable.img_received_application,R.drawable.img_my_coupon, R.drawable.img_work_management};
	private String[] titles = {"发布兼职" ,"发布的兼职","收到的申请","我的优惠券","人员工作管理" };
	
	private List<GridBean> data = new ArrayList<GridBean>();
	private NoTitleDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		cicle_img_face = (CircleImageView) findViewById(R.id.cicle_img_face);
		rl_uer_info_layout = (RelativeLayout) findViewById(R.id.rl_uer_info_layout);
		rl_reward_platform = (RelativeLayout) findViewById(R.id.rl_reward_platform);
		mGridView = (GridView) findViewById(R.id.mGridView);
		btn_reward = (Button) findViewById(R.id.btn_reward);
		
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_user_phone_number = (TextView) findViewById(R.id.txt_user_phone_number);
	}

	@Override
	public void init() {
		cicle_img_face.setVisibility(View.GONE);
		// The header text comes from values stored through SharedPreferencesHelper, not from a
		// request.
		txt_user_name.setText(SharedPreferencesHelper.getInstance(this).getEnterpriseCompanyName());
		//TODO 左上角图标设置
		txt_user_phone_number.setText(SharedPreferencesHelper.getInstance(this).getEnterpriseAccount());
		setRLParams();
		for (int i = 0; i < resIDs.length; i++) {
			GridBean mGridBean = new GridBean();
			mGridBean.setResID(resIDs[i]);
			mGridBean.setTitle(titles[i]);
			data.add(mGridBean);
		}
		
		mAdapter = new GridViewAdapter(this, data);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void addListeners() {
		// Registers this activity as click listener for the navigation bar's buttons; the
		// tv_setting_text case in onClick opens SettingsActivity with type 1.
		navbar.setMyInfoPageButtons(this);
		navbar.setTitle("企业端");
		rl_uer_info_layout.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
		btn_reward.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.rl_uer_info_layout://个人信息完善
			//TODO 完善个人信息
			if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance(this).getEnterpriseAccount())){
				it = new Intent(this, CompletePersonalInfoActivity.class);
				// TypeIn is 1 from this entry and 100 from the CheckMsg dialog, so
				// CompletePersonalInfoActivity receives a different value for each path.
				it.putExtra("TypeIn", 1);
			}else{
				ToastMgr.display("数据出错！请重新登录", 2);
				SharedPreferencesHelper.getInstance(this).delete();
				it = new Intent(this, WelcomeActivity.class);
				startActivity(it);
				AppManager.getAppManager().finishAllActivity();
				it = null;
			}
			break;
		case R.id.tv_setting_text:
			it = new Intent(this, SettingsActivity.class);
			it.putExtra("type", 1);
			break;
		case R.id.btn_reward://悬赏平台
			it = new Intent(this, RewardPlatformActivity.class);
			it.putExtra("loginType", 0);//企业端进入
			break;
		}
		
		if (it != null) {
			startActivity(it);
		}
	}
	
	private void setRLParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the reward platform block to the bottom centre, 150 pixels above the parent's
		// bottom edge; setMargins takes pixels, not dp.
		params.setMargins(0, 0, 0, 150);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_reward_platform.setLayoutParams(params);
	}
	
	/**
	 * 企业端 GridView 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent it = null;
		switch (position) {
		case 0: //发布兼职  ----》 先请求后台，判断用户是否允许发布兼职，如果可以发布，则跳转
			// No intent is built for this tile; navigation happens later in the success listener,
			// and only if the server allows it.
			doCheckEnterpriceId();
			break;
		case 1://发布的兼职
			it = new Intent(this, ReleasedPartTimeJobActivity.class);
			break;
		case 2://收到的申请
			it = new Intent(this, ReceivedApplicationActivity.class);
			break;
		case 3://我的优惠券
			it = new Intent(this, MyCouponActivity.class);
			break;
		case 4://人员工作管理
			it = new Intent(this, PersonnelManagementActivity.class);
			break;
		}
		// Positions outside 0 to 4 leave the intent null, and nothing starts.
		if (it != null) {
			startActivity(it);
		}
	}
	
	/**
	 * 校验用户是否可以发布兼职
	 */
	private void doCheckEnterpriceId() {
		// Both listeners below dismiss the loading dialog, whether the request succeeds or fails.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("enterpriseId", SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		String url = "http://203.0.113.10:8080/xhl/app/checkEnterprise.htm";
		System.out.println(params.toString());
		request.HttpVolleyRequestPost(url, params, BaseData.class, null, successListener(), errorListener());
	}
	
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				// Status "1" means publishing is allowed; any other status passes the server's
				// message to CheckMsg.
				if (response.status.equals("1")) {
					//跳转到发布兼职页面
					Intent it = new Intent(EnterpriceMainActivity.this, PublishPartTimeActivity.class);
					startActivity(it);
				}else{
					CheckMsg(response.msg);
				}
			}
		};
	}
	
	/**
	 * 根据返回信息弹出完善信息或黑名单提示
	 * @param msg
	 */
	private void CheckMsg(String msg) {
		final String infoKeyword = "完善信息";
		final String blacklistKeyword = "黑名单";
		// Null or empty messages show nothing. A message containing 完善信息 gets a dialog whose
		// positive button opens CompletePersonalInfoActivity with TypeIn 100 plus the stored phone
		// and password. A message containing 黑名单 gets a dialog with no listener attached. The two
		// checks are independent, so a message with both words opens two dialogs.
		if (msg != null && msg.length() > 0) {
			if (msg.contains(infoKeyword)) {
				dialog=new NoTitleDialog(this, msg, NoTitleDialog.DIALOG_OK_CANCEL);
				dialog.show();
				
				dialog.setPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {//去完善信息
						Intent intent=new Intent();
						intent.setClass(EnterpriceMainActivity.this,CompletePersonalInfoActivity.class);
						intent.putExtra("TypeIn", 100);
						intent.putExtra("phone", SharedPreferencesHelper.getInstance(EnterpriceMainActivity.this).getEnterpriseAccount());
						intent.putExtra("password", SharedPreferencesHelper.getInstance(EnterpriceMainActivity.this).getEnterprisePassword());
						startActivity(intent);
						dialog.dismiss();
					}
				});
			}
			if(msg.contains(blacklistKeyword)) {
				dialog=new NoTitleDialog(this, msg, NoTitleDialog.DIALOG_OK_CANCEL);
				dialog.show();
			}
		}
	}
	
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure only dismisses the dialog and shows no message.
				loadingDialog.dismiss();
			}
		};
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean canBack=false;
		// Returning true consumes the back key so the default back handling does not run; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doublePressBackToast();
			canBack=true;
		}else{
			canBack=super.onKeyUp(keyCode, event);
		}
		
		return canBack;
	}
	
	private void doublePressBackToast() {
		// Example: a press at 0 s shows the toast, and a press at 1.5 s finds the flag still true
		// and exits. A press at 2.5 s finds it reset and only shows the toast again.
		if (!isBackPressed) {
			isBackPressed = true;
			Toast.makeText(this, "再次点击返回退出程序", Toast.LENGTH_SHORT).show();
		}else {
			AppManager.getAppManager().appExit();
		}
		// 两秒后将返回键标记恢复为false
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isBackPressed = false;
			}
		}, 2000);
	}
	
}
