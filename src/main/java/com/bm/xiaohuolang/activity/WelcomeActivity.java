/*
 * Shows the launch screen and decides which screen opens next. On first launch it sets a flag in
 * the "IS_FIRST" preferences and opens the guide pages. On later launches it reads the saved login
 * type and, after a delayed handler message, sends the stored credentials to the login endpoint,
 * or the third-party endpoint when a third-party account is saved. The response chooses the next
 * screen and, on success, the returned profile is written back to preferences and a JPush alias is
 * registered. When no usable saved login exists, the two buttons let the user pick the personal or
 * business path.
 */
package com.bm.xiaohuolang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.App;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.LoginEnterpriseBean;
import com.bm.xiaohuolang.bean.LoginMember;
import com.bm.xiaohuolang.logic.enterprice.EnterpriceMainActivity;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.SharedPreferencesUtil;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 描述:  软件欢迎页
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_welcome;
	private Button btn_welcome_jobwanted, btn_welcome_enterprised;
	private RelativeLayout rl_welcome_page;
	/**
	 * Set from the login response just before saveIntoSpf or saveThirdIntoSpf reads it, so those
	 * two must only run after that assignment.
	 */
	private LoginMember member;
	/**
	 * Set from a successful business login response, right before saveIntoSpf copies its fields
	 * into preferences.
	 */
	private LoginEnterpriseBean EnterpriseBean;
	private SharedPreferencesHelper spf;
	private Handler handler_location = new Handler();
	/**
	 * 标记定位是否成功
	 */
	private boolean isLocaleSuccess = false;

	/**
	 * init posts message 0 with a 2000 ms delay, so the welcome screen stays up for two seconds
	 * before startAPP runs on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled; any other what value is ignored.
			switch (msg.what) {
				case 0:
					startAPP();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		findViews();
		init();
		addListeners();
	}

	@SuppressLint("SdCardPath")
	@Override
	public void findViews() {
		// Runs on every launch, before the views are looked up, so the download folder is emptied
		// each time the app starts.
		File file = new File("/mnt/sdcard/XiaoHuoLang/download");
		delete(file);
		ll_welcome = (LinearLayout) findViewById(R.id.ll_welcome);

		btn_welcome_jobwanted = (Button) findViewById(R.id.btn_welcome_jobwanted);
		btn_welcome_enterprised = (Button) findViewById(R.id.btn_welcome_enterprice);
		rl_welcome_page = (RelativeLayout) findViewById(R.id.rl_welcome_page);
	}

	/**
	 * 删除文件目录和文件
	 *
	 * @param file
	 */
	public static void delete(File file) {
		// A missing path is neither a file nor a directory, so it falls through both checks and
		// nothing happens.
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// listFiles gives null when the directory cannot be read; the directory itself is
			// still tried for deletion in that case.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}

	}

	/**
	 * 描述:初始化
	 */
	@Override
	public void init() {
		spf = SharedPreferencesHelper.getInstance(WelcomeActivity.this);
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
				WelcomeActivity.this, "IS_FIRST");
		// A stored "1" means the guide has been seen, so this is the returning-user path.
		if (sharedPreferencesUtil.getStringByKey(
				"IS_FIRST_KEY").equals("1")) {// 设置只加载一次
			// A saved "User" type always auto-logs in after the delay and hides the button bar.
			if ("User".equals(SharedPreferencesHelper
					.getInstance(WelcomeActivity.this).getLoginType())) {
				handler.sendEmptyMessageDelayed(0, 2000);
				ll_welcome.setVisibility(View.GONE);
			} else if ("Business"
					.equals(SharedPreferencesHelper
							.getInstance(WelcomeActivity.this).getLoginType())) {
				// A business login auto-logs in only when an enterprise account is stored;
				// otherwise the buttons are shown and no message is posted, so the user must
				// choose.
				if (!Tools.isNull(SharedPreferencesHelper.getInstance(
						WelcomeActivity.this).getEnterpriseAccount())) {
					handler.sendEmptyMessageDelayed(0, 2000);
					ll_welcome.setVisibility(View.GONE);
				} else {
					ll_welcome.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// The flag is saved before the guide opens so the next launch skips it, and finish
			// removes this screen from the back stack.
			sharedPreferencesUtil.saveString(
					"IS_FIRST_KEY", "1");
			Intent intent = new Intent(WelcomeActivity.this,
					GuidancePagerActivity.class);// 启动指引页
			intent.putExtra("isLocaleSuccess", isLocaleSuccess);
			startActivity(intent);
			finish();
		}
	}

	public void startAPP() {

		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
				WelcomeActivity.this, "IS_FIRST");
		// init only posts the message when the flag is already "1", so this block normally does
		// not run and jumpClazz follows directly.
		if (!sharedPreferencesUtil.getStringByKey(
				"IS_FIRST_KEY").equals("1")) {// 设置只加载一次
			sharedPreferencesUtil.saveString(
					"IS_FIRST_KEY", "1");
			Intent intent = new Intent(WelcomeActivity.this,
					GuidancePagerActivity.class);// 启动指引页
			intent.putExtra("isLocaleSuccess", isLocaleSuccess);
			startActivity(intent);
		}
		jumpClazz();
	}

	/**
	 * 描述:为控件添加监听器
	 */
	@Override
	public void addListeners() {
		btn_welcome_jobwanted.setOnClickListener(this);
		btn_welcome_enterprised.setOnClickListener(this);

	}

	/**
	 * 描述:按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
			case R.id.btn_welcome_jobwanted:
				// Push delivery is resumed before the alias and tags are set for the personal
				// path.
				JPushInterface.resumePush(this);
				// Tags come from the stored sex: "0" gives "woman", "1" gives "man", and any other
				// value, such as "2", gives "secret".
				if (SharedPreferencesHelper.getInstance(WelcomeActivity.this)
						.getUserAccount() != null
						&& SharedPreferencesHelper.getInstance(
						WelcomeActivity.this).getUserAccount().length() != 0) {
					Set<String> tag = new HashSet<String>();
					if (SharedPreferencesHelper
							.getInstance(WelcomeActivity.this).getSex()
							.equals("0")) {
						tag.add("woman");
					} else if (SharedPreferencesHelper.getInstance(
							WelcomeActivity.this).getSex().equals("1")) {
						tag.add("man");
					} else {
						tag.add("secret");
					}
					JPushInterface.setAliasAndTags(WelcomeActivity.this,
							SharedPreferencesHelper.getInstance(
									WelcomeActivity.this).getUserAccount(), tag);
				} else {
					// Without a stored user account, an empty alias is set with no tags.
					JPushInterface.setAlias(WelcomeActivity.this, "", null);
				}
				// Saving "User" makes the next launch's init take the personal auto-login branch.
				App.isUser = true;
				SharedPreferencesHelper.getInstance(WelcomeActivity.this)
						.setLoginType("User");
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				break;
			// Saving "Business" makes the next launch auto-login only if an enterprise account
			// exists by then.
			case R.id.btn_welcome_enterprice:
				App.isUser = false;
				intent = new Intent(this, LoginActivity.class);

				SharedPreferencesHelper.getInstance(WelcomeActivity.this)
						.setLoginType("Business");
				startActivity(intent);
				break;
		}
	}

	/*********************** 自动登录验证 *************************/
	private void jumpClazz() {
		// role is 1 for "User" and 0 for any other type, including "Business"; doPostLogin and the
		// success listener both branch on this field, so it is set before any request.
		role = spf.getLoginType().equals("User") ? 1 : 0;
		if ("User".equals(SharedPreferencesHelper.getInstance(
				WelcomeActivity.this).getLoginType())) {
			// A saved third-party account takes priority over account and password login.
			if (spf.getThirdAccount() != null
					&& spf.getThirdAccount().length() > 0) {
				thirdPartLogin();
			} else {
				doPostLogin(spf.getUserAccount(), spf.getUserPassWord(), role);
			}
		} else if ("Business".equals(SharedPreferencesHelper
				.getInstance(WelcomeActivity.this).getLoginType())) {
			doPostLogin(spf.getEnterpriseAccount(),
					spf.getEnterprisePassword(), role);
		}

	}

	/**
	 * 请求登录数据
	 */

	private void doPostLogin(String account, String password, int role) {
		HashMap<String, String> mPost = new HashMap<String, String>();
		mPost.put("account", account);
		mPost.put("password", password);
		mPost.put("role", role + "");
		HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<BaseData>();
		// Both roles post to the same endpoint; role, sent as "1" or "0", only selects the class
		// passed for the data part: LoginMember or LoginEnterpriseBean.
		if (role == 1) {
			httpVolleyRequest.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/login.htm", mPost, BaseData.class, LoginMember.class, successListener(),
					errorListener());
		} else {
			httpVolleyRequest.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/login.htm", mPost, BaseData.class, LoginEnterpriseBean.class, successListener(),
					errorListener());
		}
	}

	/**
	 * Shared between jumpClazz, which sets it, and the callbacks and saveIntoSpf, which read it
	 * after the request returns.
	 */
	private int role;

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("appdebug", "VolleyError");
				ToastMgr.display("网络出错,请检查网络", 2);
				// A network error closes every activity tracked by AppManager, which ends the app
				// instead of showing any screen.
				AppManager.getAppManager().finishAllActivity();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				//登陆成功，
				if (response.status.equals("1")) {
					// Status "1" means the login succeeded; anything else takes the failure branch
					// below.
					Intent intent = null;
					// 个人
					if (role == 1) {
						member = response.data.member;
						intent = new Intent(WelcomeActivity.this,
								MainActivity.class);
					} else {
						// 企业
						EnterpriseBean = response.data.enterprise;
						intent = new Intent(WelcomeActivity.this,
								EnterpriceMainActivity.class);
					}
					// The profile is saved before the next screen starts, so that screen reads
					// fresh values from preferences.
					saveIntoSpf();
					startActivity(intent);
					AppManager.getAppManager().finishAllActivity();
				} else {// 登陆失败
					// On a failed login a personal user still reaches MainActivity, while a
					// business user is sent back to LoginActivity.
					if (role == 1) {
						Intent intent = new Intent(WelcomeActivity.this,
								MainActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(WelcomeActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				}
			}
		};
	}

	/**
	 * 将登錄成功的用戶信息保存到sp
	 */
	private void saveIntoSpf() {
		// 保存个人信息
		if (role == 1) {
			
			// These writes overwrite the credentials used for auto-login, so the next launch sends
			// what the server returned.
			spf.setUserAccount(member.getAccount());
			spf.setUserPassWord(member.getPassword());
			spf.setUserID(member.getId() + "");
			spf.setUserIcon(member.getPhoto());
			if (member.contact != null && member.contact.length() > 0) {
				spf.setUserPhone(member.contact);
			}
			Set<String> tag = new HashSet<String>();
			// Numeric sex 0, 1 or 2 maps to one tag; any other value leaves the tag set empty.
			if (member.sex == 0) {
				tag.add("woman");
			} else if (member.sex == 1) {
				tag.add("man");
			} else if (member.sex == 2) {
				tag.add("secret");
			}
			// The alias is "member_" plus the id; an id of 42 gives "member_42".
			JPushInterface.setAliasAndTags(WelcomeActivity.this,"member_"+member.getId(), tag);
			if (member.name != null) {
				spf.setUserNickName(member.name);
			}

			if (member.contact != null) {
				spf.setUserPhone(member.contact);
			}
		} else if (role == 0) {
			// Every enterprise field from the response is copied, including the password, so the
			// next launch can auto-login with it.
			spf.setEnterpriseAccount(EnterpriseBean.account);
			spf.setEnterpriseAddress(EnterpriseBean.address);
			spf.setEnterpriseAreaId(EnterpriseBean.areaId + "");
			// The enterprise alias is "enterprise_" plus the id, with no tags.
			JPushInterface.setAlias(WelcomeActivity.this,"enterprise_"+ EnterpriseBean.id,null);
			spf.setEnterpriseCompanyName(EnterpriseBean.companyName);
			spf.setEnterpriseDescription(EnterpriseBean.description);
			spf.setEnterpriseIcon(EnterpriseBean.icon);
			spf.setEnterpriseID(EnterpriseBean.id + "");
			spf.setEnterpriseIndustryID(EnterpriseBean.industryId + "");
			spf.setEnterpriseLicenceImage(EnterpriseBean.licenceImage);
			spf.setEnterprisePassword(EnterpriseBean.password);
			spf.setEnterpriseTaxImage(EnterpriseBean.taxImage);
		}
	}


	/**
	 * 描述:第三方登录
	 */
	private void thirdPartLogin() {
		HashMap<String, String> mPost = new HashMap<String, String>();
		mPost.put("thirdId", SharedPreferencesHelper.getInstance(WelcomeActivity.this).getThirdId());
		mPost.put("thirdAccount", SharedPreferencesHelper.getInstance(WelcomeActivity.this).getThirdAccount());
		mPost.put("loginType", SharedPreferencesHelper.getInstance(WelcomeActivity.this).getThirdLoginType());

		HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<BaseData>(this, false);
		httpVolleyRequest.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/forThirdLogin.htm",
				mPost, BaseData.class, null,
				thirdLoginSuccessListener(), thirdLoginErrorListener());
	}

	private Response.ErrorListener thirdLoginErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("appdebug", "VolleyError");
				ToastMgr.display("登录出错,请检查网络", 2);
				loadingDialog.dismiss();
				// Unlike password login, a network error here still opens MainActivity rather than
				// closing the app.
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			}
		};
	}

	private Response.Listener<BaseData> thirdLoginSuccessListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				//登陆成功，
				if (response.status.equals("1")) {
					// The third-party response is read as a member, whatever role is set.
					member = response.data.member;
					saveThirdIntoSpf();
					// 第三方登录成功跳到主页
					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
				} else {
					// A failed third-party login also opens MainActivity, with nothing saved.
					startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				}
			}
		};
	}

	/**
	 * 将登錄成功的用戶信息保存到sp
	 */
	private void saveThirdIntoSpf() {
		// Only the third-party id, user id, third-party account and phone are stored; the alias is
		// set with null tags.
		spf.setThirdId(member.thirdId);
		spf.setUserID(member.id + "");
		JPushInterface.setAliasAndTags(WelcomeActivity.this, "member_"+member.id, null);
		spf.setThirdAccount(member.thirdAccount);
		if (member.contact != null && member.contact.length() > 0) {
			spf.setUserPhone(member.contact);
		}
		Log.i("appdebug", "contact:" + member.contact);
	}

}
