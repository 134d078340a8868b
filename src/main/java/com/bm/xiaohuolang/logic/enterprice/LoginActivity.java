/*
 * Runs the login screen for both the job-seeker side ("User") and the enterprise side
 * ("Business"), chosen by the login type stored in SharedPreferencesHelper. The stored type sets
 * role (1 for User, 0 otherwise), and role drives the whole screen: which saved credentials are
 * prefilled, whether third-party login is offered, which response bean is parsed and which screen
 * opens after login. Password login goes from onClick through doPostLogin to successListener and
 * saveIntoSpf. Third-party login goes from onClick (which sets loginType) through
 * onThirdPartComplete and thirdPartLogin to tSuccessListener and saveThirdIntoSpf. Switching sides
 * clears the stored personal info and the push alias before it restarts a screen.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.ThreePartLogin.ThirdPartLogin;
import com.bm.xiaohuolang.ThreePartLogin.ThirdPartUser;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.activity.WelcomeActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.LoginEnterpriseBean;
import com.bm.xiaohuolang.bean.LoginMember;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.LoadingDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 *   登录主页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,ThirdPartLogin.onThirdPartCompleteListener {	
	private TextView txt_forget_password,txt_show_login;//忘记密码&登录标题
	private Button btn_register;//注册
	private Button btn_login;//登录
	private ImageView img_login_qq;//QQ登录
	private ImageView img_login_weixin;//微信登录
	private EditText edit_get_count;//得到账号
	private EditText edit_get_password;//得到密码
	private LinearLayout ll_third_part_login;
	private LinearLayout ll_separate;
	private ImageView img_change_login;
	private TextView tv_change_login;
	private TextView back;
	private SharedPreferencesHelper spf;
	/**
	 * 1 when the stored login type is "User", 0 for any other value. Each of onResume and init
	 * sets it again, and it decides the request bean, the target screen and which branch of
	 * saveIntoSpf runs.
	 */
	private int role;
	private String account;
	private String password;
	/**
	 * True only inside the 2000 ms window after a back press; a second press inside that window
	 * exits the app.
	 */
	private boolean isBackPressed = false;
	private LoadingDialog loadingDialog;
	private LoginMember member;
	/**
	 * -1 until a third-party button is tapped, then 1 or 2. It is sent as "loginType", and
	 * thirdPartLogin refuses to send anything while it is still -1.
	 */
	private  int loginType=-1;
	/**
	 * Created when the activity is constructed, so it posts to the main thread.
	 * onThirdPartComplete uses it to run the network call and the UI work there.
	 */
	private Handler handler = new Handler();
	private LoginEnterpriseBean EnterpriseBean;
	private ThirdPartUser userinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViews();
		init();
		addListeners();
	}
	
	@Override
	public void findViews() {
		txt_forget_password= (TextView) findViewById(R.id.txt_forget_password);
		txt_show_login = (TextView) findViewById(R.id.txt_show_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_login = (Button) findViewById(R.id.btn_login);
		
		img_login_qq = (ImageView) findViewById(R.id.img_login_qq);
		img_login_weixin = (ImageView) findViewById(R.id.img_login_weixin);
		edit_get_count = (EditText) findViewById(R.id.edit_get_count);
		edit_get_password = (EditText) findViewById(R.id.edit_get_password);
		ll_third_part_login = (LinearLayout) findViewById(R.id.ll_third_part_login);
		ll_separate = (LinearLayout) findViewById(R.id.ll_separate);
		img_change_login=(ImageView) findViewById(R.id.img_change_login);
		tv_change_login = (TextView) findViewById(R.id.tv_change_login);
		back=(TextView) findViewById(R.id.txt_back);
	}
	
	@Override
	protected void onResume(){
		SharedPreferencesHelper spf = SharedPreferencesHelper.getInstance(this); 
        // The role is read again here, not just in init, because the stored login type can change
        // while this screen is in the background. For the enterprise side the third-party login
        // row and its separator are hidden.
        role = spf.getLoginType().equals("User")?1:0;
        if(role==1){
        	txt_show_login.setText("登录");
        	tv_change_login.setText("进入企业端");
        }else{
        	ll_third_part_login.setVisibility(View.GONE);
			ll_separate.setVisibility(View.GONE);
			tv_change_login.setText("进入求职端");
        }
        super.onResume();
	}
	
	@Override
	protected void  onStart(){
		super.onStart();
		// Prefills the account and password fields from the credentials that saveIntoSpf saved for
		// the current side, so a returning user can log in with a single tap.
		if(SharedPreferencesHelper.getInstance(this).getLoginType().equals("Business")){
			edit_get_count.setText(SharedPreferencesHelper.getInstance(this).getEnterpriseAccount());
			edit_get_password.setText(SharedPreferencesHelper.getInstance(this).getEnterprisePassword());
		}else{
			edit_get_count.setText(SharedPreferencesHelper.getInstance(this).getUserAccount());
			edit_get_password.setText(SharedPreferencesHelper.getInstance(this).getUserPassWord());
		}
	}

	@Override
	public void init() {
		spf = SharedPreferencesHelper.getInstance(this); 
        role = spf.getLoginType().equals("User")?1:0;
        txt_forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //添加下划线
        loadingDialog = new LoadingDialog(this);//圆圈图像
		loadingDialog.setTitle("正在加载");
	}

	@Override
	public void addListeners() {
		txt_forget_password.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		img_login_qq.setOnClickListener(this);
		img_login_weixin.setOnClickListener(this);
		img_change_login.setOnClickListener(this);
		tv_change_login.setOnClickListener(this);
		back.setOnClickListener(this);
		ThirdPartLogin.getInstanse(this);
		// The listener is registered on the shared ThirdPartLogin instance, so results of the QQ
		// and WeChat logins come back through onThirdPartComplete.
		ThirdPartLogin.setOnThirdPartCompleteListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.txt_back:
			// All activities are closed first. A job seeker goes back to MainActivity without
			// logging in. The enterprise side also clears the stored personal info and goes to
			// WelcomeActivity.
			AppManager.getAppManager().finishAllActivity();
			if(role==1){
			    it = new Intent(this, MainActivity.class);
			}else{
				SharedPreferencesHelper.getInstance(this).deletePersonalInfo();
				it = new Intent(this,WelcomeActivity.class);
			}
		    break;
		case R.id.txt_forget_password:
			it = new Intent(this, GetPasswordBackActivity.class);
			break;
		case R.id.btn_login:
			// Both fields are trimmed before validation. The account must pass the phone check and
			// the password must pass the password-format check, and each failure shows its own
			// toast without sending a request.
			account = edit_get_count.getText().toString().trim();
	        password = edit_get_password.getText().toString().trim();
	        if(Tools.validatePhone(account)){
	        	if(Tools.validateLoginPassWord(password)){
	        		doPostLogin(account,password,role);
	        	}else{
	    			ToastMgr.display("输入密码格式有误！", 2);
	    		}
	        }else{
	        	ToastMgr.display("请正确输入账户", 2);
	        }
	        break;
		case R.id.btn_register:
			it = new Intent(this, EnterpriceRegisterActivity.class);
			break;
		case R.id.img_login_qq:
			// loginType has to be set before the third-party login starts, because
			// onThirdPartComplete only receives the user info and thirdPartLogin reads the type
			// from this field.
			loginType=1;
			ThirdPartLogin.getInstanse(this).QQLogin();
			break;
		case R.id.img_login_weixin:
			loginType=2;
			ThirdPartLogin.getInstanse(this).weChatLogin();
			break;
		case R.id.tv_change_login:
			// Switching sides clears the stored personal info and the push alias, then flips the
			// stored login type. From the User side it reopens this screen as Business; from the
			// Business side it opens MainActivity as User.
			SharedPreferencesHelper.getInstance(this).deletePersonalInfo();
			if(role==1){
				it = new Intent(this, LoginActivity.class);
				SharedPreferencesHelper.getInstance(this).setLoginType("Business");//企业端登录
				JPushInterface.setAlias(this, "", null);//退出登录，取消极光推送别名注册
			}else{
				it = new Intent(this, MainActivity.class);
				SharedPreferencesHelper.getInstance(this).setLoginType("User");//求职端登录
				JPushInterface.setAlias(this, "", null);//退出登录，取消极光推送别名注册
			}
			AppManager.getAppManager().finishAllActivity();
			break;
		case R.id.img_change_login:
			// Toggles the switch-side label. Hiding plays the slide-out animation and sets GONE
			// only in onAnimationEnd, so the label stays visible while it animates out; showing
			// sets VISIBLE at once with the slide-in animation.
			if(tv_change_login.isShown()){
				Animation out = AnimationUtils.loadAnimation(this, R.anim.out_left_right);
				tv_change_login.setAnimation(out);
				out.setAnimationListener(new Animation.AnimationListener() {	
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						tv_change_login.setVisibility(View.GONE);
					}
				});
				tv_change_login.invalidate();
			}else{
			    tv_change_login.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_right_left));
				tv_change_login.setVisibility(View.VISIBLE);
			}
			break;
	    default:
		   break;
		}
		if(it!=null){
			startActivity(it);
		}
	}

	@Override
	public void onThirdPartComplete(ThirdPartUser userinfo) {
		this.userinfo = userinfo;
		// The result may arrive off the main thread. Posting to handler runs the request and any
		// toasts on the main thread, after userinfo has been stored in the field that
		// thirdPartLogin reads.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				thirdPartLogin();
			}
		});
	}

	private void thirdPartLogin() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("thirdId", userinfo.userId);
		// A result that arrives without a prior button tap leaves loginType at -1, so only a
		// failure toast is shown.
		if (loginType == -1) {
			ToastMgr.display("登录失败", 2);
		} else {
			params.put("loginType", loginType + "");
			params.put("thirdAccount",
					userinfo.name);
			params.put("photo", userinfo.avatar);
			HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>(
					this, false);
			request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/forThirdLogin.htm", params,
					BaseData.class, null, tSuccessListener(), TerrorListener());
		}
	}

	private Response.ErrorListener TerrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("wanglei", "VolleyError");
				ToastMgr.display("登录出错,请检查网络", 2);
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> tSuccessListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				// Only status "1" counts as success. In that case the returned member is stored
				// locally and MainActivity opens. Other statuses show nothing.
				if (response.status.equals("1")) {
					member = response.data.member;
					ToastMgr.display("登录成功", 2);
					saveThirdIntoSpf();//第三方登录信息本地化
					Intent it = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(it);
				}
				
				if (member != null) {
					Log.i("wanglei", "response.status：" + member.id);
				}
			}
		};

	}
	/**
	 * spf 存储
	 */

	private void saveThirdIntoSpf() {
		spf.setThirdId(member.thirdId);
		spf.setUserID(member.id+"");
		spf.setUserIcon(member.photo);
		spf.setThirdAccount(member.thirdAccount);
		spf.setThirdLoginType(member.loginType+"");
		// The phone number is stored only when it is non-empty, so an existing stored number is
		// not overwritten with blank text.
		if(member.contact!=null&&member.contact.length()>0){
			spf.setUserPhone(member.contact);
		}
	}

	/**
	 * The dialog shown here is dismissed by whichever listener answers. The role decides the bean
	 * class used for the response data: LoginMember for role 1, LoginEnterpriseBean otherwise.
	 * Both go to the same endpoint with the same parameters.
	 */
	private void doPostLogin(String account,String password,int role){
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
		params.put("role", role+"");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		if(role==1){//请求返回LoginMember
			request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/login.htm", params, BaseData.class, LoginMember.class, successListener(), errorListener());
		}else{//请求返回LoginEnterpriseBean
			request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/login.htm", params, BaseData.class, LoginEnterpriseBean.class, successListener(), errorListener());
		}
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("wanglei", "VolleyError");
				ToastMgr.display("登录出错,请检查网络", 2);
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					Intent it = null;
					// member or EnterpriseBean must be assigned before saveIntoSpf runs, because
					// saveIntoSpf reads only these fields, chosen by the same role value.
					if(role==1){
						member = response.data.member;
						it = new Intent(LoginActivity.this, MainActivity.class);
					}else{
						EnterpriseBean = response.data.enterprise;
						it = new Intent(LoginActivity.this, EnterpriceMainActivity.class);
					}
					saveIntoSpf();
					startActivity(it);
					AppManager.getAppManager().finishAllActivity();
				} else {
					// On a failed login the server's msg is shown. Concatenating it with "" shows
					// the text "null" instead of throwing when msg is missing.
					ToastMgr.display(response.msg+"",
							2);
				}
				loadingDialog.dismiss();
			}
		};
	}

	private void saveIntoSpf() {
		// The User branch saves the member profile and registers the push alias and tags. The
		// Business branch saves the enterprise profile and its alias. Each branch ends by storing
		// its login type, which onStart and onResume later read.
		if(role==1){
			spf.setUserAccount(member.getAccount());
			spf.setSex(member.sex+"");
			spf.setUserPassWord(member.getPassword());
			spf.setUserID(member.getId()+"");
			if(!TextUtils.isEmpty(member.memId)){
				spf.setInviteNum(member.memId);
				Log.e("invite", member.memId);
			}
			if(member.contact!=null&&member.contact.length()>0){
				spf.setUserPhone(member.contact);
			}
			// Push tags come from member.sex: 0 gives "woman", 1 gives "man", 2 gives "secret".
			// Any other value leaves the set empty.
			Set<String> set = new HashSet<String>();
			if(member.sex == 0){
				set.add("woman");
			}else if(member.sex == 1){
				set.add("man");
			}else if(member.sex == 2){
				set.add("secret");
			}
			// The alias is "member_" followed by the member id, so id 42 registers as "member_42".
			// The enterprise branch uses "enterprise_" in the same way.
			JPushInterface.setAliasAndTags(this, "member_"+member.getId(), set);
			Log.i("wanglei", "member_"+member.getId());
			spf.setUserIcon(member.getPhoto());
			spf.setLoginType("User");//求职端登录
			if(member.name!=null){
				spf.setUserNickName(member.name);
			}
			if(member.contact!=null){
				spf.setUserPhone(member.contact);
			}
		}else if(role==0){
			Log.i("wanglei", EnterpriseBean.id+"");
			JPushInterface.setAlias(this, "enterprise_"+EnterpriseBean.id, null);//登录成功，添加极光推送别名注册
			spf.setEnterpriseAccount(EnterpriseBean.account);//企业登录账号
			spf.setEnterpriseAddress(EnterpriseBean.address);//企业地址
			spf.setEnterpriseAreaId(EnterpriseBean.areaId+"");//企业地区ID
			spf.setEnterpriseCompanyName(EnterpriseBean.companyName);//企业名字
			spf.setEnterpriseDescription(EnterpriseBean.description);//企业描述
			spf.setEnterpriseIcon(EnterpriseBean.icon);//企业图标
			spf.setEnterpriseID(EnterpriseBean.id+"");//企业ID
			spf.setEnterpriseIndustryID(EnterpriseBean.industryId+"");//企业所属行业ID
			spf.setEnterpriseLicenceImage(EnterpriseBean.licenceImage);//企业营业执照
			spf.setEnterprisePassword(EnterpriseBean.password);//企业登录密码
			spf.setEnterpriseTaxImage(EnterpriseBean.taxImage);//企业地税登记证
			spf.setLoginType("Business");//企业端登录
		}
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret;
		// The back key is consumed here, so it never finishes this activity directly; it only
		// drives the double-press exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doublePressBackToast();
			ret = true;
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * 判断是应用否是再按一次
	 */
	private void doublePressBackToast() {
		if (!isBackPressed) {
			isBackPressed = true;
			Toast.makeText(this, "再次点击返回退出程序", Toast.LENGTH_SHORT).show();
		} else {
			AppManager.getAppManager().appExit();
		}
		// Every press schedules its own reset 2000 ms later. A second press therefore exits only
		// if it comes within two seconds of the first press.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				isBackPressed = false;
			}
		}, 2000);
	}
}
