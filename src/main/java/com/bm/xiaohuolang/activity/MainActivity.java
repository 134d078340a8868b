/*
 * Hosts the app's four bottom tabs: home, part-time list, news and mine. Tabs are switched by
 * swapping fragments through FragmentController. changeCurrentClickState unstyles the tab recorded
 * in mPositionIndex, then records and selects the new one, and the caller applies the new tab's
 * icon, text colour and underline. The static isLogin is recomputed on every onResume from stored
 * ids; the news and mine tabs open only when it is true and show a login dialog otherwise. A
 * version check runs on create, and its dialog calls back into initContentView and getChildenInfo
 * by tag to show text and start a DownloadManager download. A broadcast receiver toggles the news
 * badge through mHandler.
 */
package com.bm.xiaohuolang.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.fragment.FragmentController;
import com.bm.xiaohuolang.fragment.MyInfoFragment;
import com.bm.xiaohuolang.fragment.NewsFragment;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.logic.homepage.HomePageFragment;
import com.bm.xiaohuolang.logic.parttimelist.PartTimeListFragment;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.UpdateVersionBroadCast;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CommonPickerDialog;

import java.io.File;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener, CommonPickerDialog.InitContentChildren {

	/*
	 * Menu Type
	 */
	private LinearLayout mLayoutMenuHomepage = null;
	private LinearLayout mLayoutMenuPartTimeList = null;
	private LinearLayout mLayoutMenuNews = null;
	private LinearLayout mLayoutMenuMine = null;

	/*
	 * Menu Text
	 */
	private TextView mTvMenuHomePage = null;
	private TextView mTvMenuPartTimeList = null;
	private TextView mTvMenuNews = null;
	private TextView mTvMenuMine = null;

	/*
	 * Menu Icon
	 */
	private ImageView mIvMenuHomePage = null;
	private ImageView mIvMenuPartTimeList = null;
	private ImageView mIvMenuNews = null;
	private ImageView mIvMenuMine = null;

	/*
	 * Menu Under line
	 */
	private View mViewHomepage = null;
	private View mViewPartTimeList = null;
	private View mViewNews = null;
	private View mViewMine = null;

	/*
	 * Menu Information Click Number
	 */
	private ImageView iv_menu_news_message_note;

	/**
	 * The tab layout currently marked selected; onClick compares the tapped view against it to
	 * tell a repeat tap from a switch.
	 */
	private ViewGroup mCurrentLayout = null;

	private FragmentController mFragmentController;

	/**
	 * Tab index 0 to 3 in menu order: home, part-time list, news, mine. It starts at 0 because
	 * init selects home.
	 */
	private int mPositionIndex = 0;

	private int mPrePositionIndex = -1;
	
	/**
	 * A value of 2 read from the intent opens the news tab on resume for a logged-in user.
	 */
	private int startType;

	/*
	 * 首页fragment获取fragment类型字段
	 */
	public String currentShowFragment = "";

	/*
	 * 监控返回键
	 */
	private boolean isBackPressed = false;

	private String updateUrl;

	/**
	 * canUpdate, updateUrl and dialogContent are all filled by the version-check callback. They
	 * are read later by the update dialog's content and confirm handlers.
	 */
	private boolean canUpdate = false;

	private String dialogContent;

	private SetIconVisibleReceive myReceiver;

	/**
	 * Public and static, so other classes can read the login state last computed here.
	 */
	public static boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViews();
		init();
		addListeners();
		/*
		 * 检测版本升级
		 */
		if (!SharedPreferencesHelper.getInstance(this).getUpdate().equals("1")) {
			// Skipped once the stored update flag is "1", which the update dialog's cancel button
			// sets.
			doPostCheckVersion();
		}

	}

	@Override
	protected void onResume() {
		// judgeIsLogin only ever sets isLogin to true, so clearing it first is what lets a logout
		// since the last resume take effect.
		isLogin = false;
		judgeIsLogin();
		if (getIntent() != null) {
			startType = getIntent().getIntExtra("startType", 0);
			if(startType == 2 && isLogin) {
				iv_menu_news_message_note.setVisibility(View.GONE);
				changeCurrentClickState(2, mLayoutMenuNews, NewsFragment.class, "news", null);
				mIvMenuNews.setImageResource(R.drawable.home_3);
				mTvMenuNews.setTextColor(getResources().getColor(R.color.main_selected));
				mViewNews.setVisibility(View.VISIBLE);
			}
		}
		// The extra is reset in the stored intent so a later resume does not jump to the news tab
		// again.
		getIntent().putExtra("startType", 0);
		startType = 0;
		super.onResume();
	}
	
	@Override
	public void findViews() {

		mLayoutMenuHomepage = (LinearLayout) findViewById(R.id.ll_menu_homepage);
		mLayoutMenuPartTimeList = (LinearLayout) findViewById(R.id.ll_menu_parttimelist);
		mLayoutMenuNews = (LinearLayout) findViewById(R.id.ll_menu_news);
		mLayoutMenuMine = (LinearLayout) findViewById(R.id.ll_menu_mine);

		mIvMenuHomePage = (ImageView) findViewById(R.id.iv_menu_homepage);
		iv_menu_news_message_note = (ImageView) findViewById(R.id.iv_menu_news_message_note);
		mIvMenuPartTimeList = (ImageView) findViewById(R.id.iv_menu_parttimelist);
		mIvMenuNews = (ImageView) findViewById(R.id.iv_menu_news);
		mIvMenuMine = (ImageView) findViewById(R.id.iv_menu_mine);

		mTvMenuHomePage = (TextView) findViewById(R.id.tv_menu_homepage);
		mTvMenuPartTimeList = (TextView) findViewById(R.id.tv_menu_parttimelist);
		mTvMenuNews = (TextView) findViewById(R.id.tv_menu_news);
		mTvMenuMine = (TextView) findViewById(R.id.tv_menu_mine);

		mViewHomepage = findViewById(R.id.v_menu_homepage);
		mViewPartTimeList = findViewById(R.id.v_menu_parttimelist);
		mViewNews = findViewById(R.id.v_menu_news);
		mViewMine = findViewById(R.id.v_menu_mine);

	}

	@Override
	public void init() {

		// Home is marked selected while mPositionIndex is already 0, so the first switch unstyles
		// home correctly.
		mCurrentLayout = mLayoutMenuHomepage;
		mCurrentLayout.setSelected(true);
		mFragmentController = new FragmentController(getSupportFragmentManager(), R.id.realtabcontent);
		mFragmentController.add(HomePageFragment.class, "homepage", null);

		myReceiver = new SetIconVisibleReceive();
		// The receiver registered here is unregistered in onDestroy; the two calls must stay
		// paired.
		registerReceiver(myReceiver, new IntentFilter("com.bm.jpush.SENDBROADCAST"));

	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	@Override
	public void addListeners() {

		mLayoutMenuHomepage.setOnClickListener(this);
		mLayoutMenuPartTimeList.setOnClickListener(this);
		mLayoutMenuNews.setOnClickListener(this);
		mLayoutMenuMine.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Tapping the tab that is already current does not swap fragments; on news it only hides
		// the badge.
		if (mCurrentLayout == v) {
			switch (v.getId()) {
			case R.id.ll_menu_homepage:

				break;
			case R.id.ll_menu_parttimelist:

				break;
			case R.id.ll_menu_news:
				iv_menu_news_message_note.setVisibility(View.GONE);
				break;
			case R.id.ll_menu_mine:

				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.ll_menu_homepage:
				changeCurrentClickState(0, mLayoutMenuHomepage, HomePageFragment.class, "homepage", null);
				mIvMenuHomePage.setImageResource(R.drawable.home_1);
				mTvMenuHomePage.setTextColor(getResources().getColor(R.color.main_selected));
				mViewHomepage.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_menu_parttimelist:
				changeCurrentClickState(1, mLayoutMenuPartTimeList, PartTimeListFragment.class, "parttimelist", null);
				mIvMenuPartTimeList.setImageResource(R.drawable.home_2);
				mTvMenuPartTimeList.setTextColor(getResources().getColor(R.color.main_selected));
				mViewPartTimeList.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_menu_news:
				// News and mine need a login; otherwise the tab state stays unchanged and only the
				// login dialog appears.
				if (isLogin) {
					changeCurrentClickState(2, mLayoutMenuNews, NewsFragment.class, "news", null);
					mIvMenuNews.setImageResource(R.drawable.home_3);
					mTvMenuNews.setTextColor(getResources().getColor(R.color.main_selected));
					mViewNews.setVisibility(View.VISIBLE);
					iv_menu_news_message_note.setVisibility(View.GONE);
				} else {
					showLoginDialog();
				}
				break;
			case R.id.ll_menu_mine:
				if (isLogin) {
					changeCurrentClickState(3, mLayoutMenuMine, MyInfoFragment.class, "mine", null);
					mIvMenuMine.setImageResource(R.drawable.home_4);
					mTvMenuMine.setTextColor(getResources().getColor(R.color.main_selected));
					mViewMine.setVisibility(View.VISIBLE);
				} else {
					showLoginDialog();
				}
				break;

			}
		}

	}

	/**
	 * 切换tab
	 * 
	 * @param positionIndex
	 * @param layout
	 * @param clazz
	 * @param tag
	 * @param bundle
	 */
	private void changeCurrentClickState(int positionIndex, ViewGroup layout, Class<? extends Fragment> clazz,
			String tag, Bundle bundle) {

		// Example: moving from home to the list tab runs case 0 to grey out home and hide its
		// underline, then stores 1 as the new position.
		mPrePositionIndex = mPositionIndex;
		switch (mPrePositionIndex) {
		case 0:
			mLayoutMenuHomepage.setSelected(false);
			mIvMenuHomePage.setImageResource(R.drawable.home_1_no);
			mTvMenuHomePage.setTextColor(getResources().getColor(R.color.main_no_selected));
			mViewHomepage.setVisibility(View.GONE);
			break;
		case 1:
			mLayoutMenuPartTimeList.setSelected(false);
			mIvMenuPartTimeList.setImageResource(R.drawable.home_2_no);
			mTvMenuPartTimeList.setTextColor(getResources().getColor(R.color.main_no_selected));
			mViewPartTimeList.setVisibility(View.GONE);
			break;
		case 2:
			mLayoutMenuNews.setSelected(false);
			mIvMenuNews.setImageResource(R.drawable.home_3_no);
			mTvMenuNews.setTextColor(getResources().getColor(R.color.main_no_selected));
			mViewNews.setVisibility(View.GONE);
			break;
		case 3:
			mLayoutMenuMine.setSelected(false);
			mIvMenuMine.setImageResource(R.drawable.home_4_no);
			mTvMenuMine.setTextColor(getResources().getColor(R.color.main_no_selected));
			mViewMine.setVisibility(View.GONE);
			break;
		}

		mPositionIndex = positionIndex;
		mCurrentLayout = layout;
		mCurrentLayout.setSelected(true);
		mFragmentController.add(clazz, tag, bundle);
		// Records the shown fragment's tag in the public field so other code can tell which tab is
		// showing.
		currentShowFragment = tag;

	}

	/**
	 * 检测返回
	 */
	private void doublePressBackToast() {

		// Example: the first back press shows a toast and arms the flag, and a second press within
		// 2000 ms exits through AppManager. Each press schedules its own reset 2000 ms later.
		if (!isBackPressed) {
			isBackPressed = true;
			Toast.makeText(this, "再次点击返回退出程序", Toast.LENGTH_SHORT).show();
		} else {
			AppManager.getAppManager().appExit();
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				isBackPressed = false;
			}
		}, 2000);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doublePressBackToast();
			// Returning true consumes the back key, so the default handling that would finish the
			// activity never runs.
			ret = true;
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;

	}

	private void showLoginDialog() {
		// The login type is stored as "User" before the dialog opens.
		SharedPreferencesHelper.getInstance(MainActivity.this).setLoginType("User");
		final CommonPickerDialog cd_login = new CommonPickerDialog(MainActivity.this, "", 2, true, -1);
		cd_login.setInitContentLister(MainActivity.this);
		cd_login.setTag("Login");
		cd_login.show();
		cd_login.SetConfirmBtnSize(14);
		cd_login.setPositiveListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent it = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(it);
				cd_login.dismiss();
			}
		});
	}

	@Override
	public View initContentView(Context context, String Tag) {

		View content;
		// Tag "update" shows the version-check message; any other tag, including "Login", shows
		// the login prompt.
		if ("update".equals(Tag)) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setText(dialogContent);
			content = tv;
		} else {
			TextView tv = new TextView(context);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setText("请先登录！");
			content = tv;
		}

		return content;
	}

	@Override
	public void getChildenInfo(String content, String tag) {
		// The update dialog's confirm action downloads only when the last check found a newer
		// version.
		if ("update".equals(tag) && canUpdate) {
			startAppUpdate(updateUrl);
		}

	}

	@Override
	public void changeData(int changeID) {
	}

	/**
	 * 判断是否登陆
	 */
	private void judgeIsLogin() {
		SharedPreferencesHelper sh = SharedPreferencesHelper.getInstance(this);
		// Either a non-empty user id or a non-empty third-party id counts as logged in.
		if (!TextUtils.isEmpty(sh.getUserID())) {
			isLogin = true;
		}
		if (sh.getThirdId() != null && sh.getThirdId().length() > 0) {
			isLogin = true;
		} 

	}

	/**
	 * 检测版本更新
	 */
	private void doPostCheckVersion() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the versionName string under the key versionCode. The value is an empty string if
		// the package lookup throws.
		params.put("versionCode", getVersion());
		HttpVolleyRequest<BaseData> volley = new HttpVolleyRequest<BaseData>();
		volley.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/checkVersion.htm", params, BaseData.class,
				null, successListener(), errorListener());
	}

	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			// Concatenating with "" turns a null versionName into the text "null" rather than
			// returning null.
			return "" + version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("appdebug", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// With status "1", a non-null msg means the app is current and no dialog is shown.
				// A null msg means a newer version exists: its URL is stored and the update dialog
				// opens.
				if (response.status.equals("1")) {
					if (response.msg != null) {
						dialogContent = "当前版本已是最新版本";
						canUpdate = false;
					} else {
						updateUrl = response.data.versionUrl;
						dialogContent = "检测到有新版本，立即更新?";
						canUpdate = true;
						showUpdateDialog();
						loadingDialog.dismiss();
					}
				}

			}
		};
	}

	public void showUpdateDialog() {
		final CommonPickerDialog cd_update = new CommonPickerDialog(MainActivity.this, "", 2, true, -1);
		cd_update.setInitContentLister(MainActivity.this);
		cd_update.setTag("update");
		cd_update.show();
		cd_update.SetConfirmBtnSize(18);
		cd_update.setCancleText("不再提示");
		cd_update.setpositext("更新");

		// The cancel button stores the update flag, so onCreate skips the version check on later
		// launches.
		cd_update.setCancleListener(new View.OnClickListener() {
			public void onClick(View view) {
				cd_update.dismiss();
				SharedPreferencesHelper.getInstance(MainActivity.this).setUpdate();
			}
		});
	}

	@SuppressLint("NewApi")
	public void startAppUpdate(String appLoaderUrl) {
		/*
		 * 创建文件夹
		 */
		File saveFile = new File(Environment.getExternalStorageDirectory().getPath() + "/XiaoHuoLang/download");
		// The folder is created and then emptied, so a previous download is removed before the new
		// apk is written there under the same name.
		if (!saveFile.exists()) {
			saveFile.mkdirs();
		}

		/*
		 * 清空内部文件夹内所有子文件
		 */

		File[] subFile = saveFile.listFiles();

		if (subFile != null) {
			for (File file : subFile) {
				file.delete();
			}
		}

		/*
		 * Set download info
		 */
		try {
			String serviceString = Context.DOWNLOAD_SERVICE;
			DownloadManager downloadManager = (DownloadManager) getSystemService(serviceString);
			// 将服务器请求资源字符串转换为URI
			System.out.println(appLoaderUrl);
			Uri uri = Uri.parse(appLoaderUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// 再显示条目上显示的标题
			request.setTitle("兼差");
			// 设置文件存放目录
			request.setDestinationInExternalPublicDir("/XiaoHuoLang/download/", "xiaohuolang.apk");
			// 显示在条目上的信息
			request.setDescription("全新版本,重磅归来");
			// 指定支持的网络类型
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			// 指定系统扫描
			request.allowScanningByMediaScanner();
			// 获得下载id 添加到 下载队列里
			downloadManager.enqueue(request);
			UpdateVersionBroadCast updateVersionBroadCast = new UpdateVersionBroadCast(this);
			// Listens for DownloadManager's completion broadcast; any exception during setup is
			// only printed and the download is not started.
			registerReceiver(updateVersionBroadCast, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
	 * 消息提示数字接收器
	 */
	public class SetIconVisibleReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A true Icon extra posts message 1 to show the badge. A false or missing extra posts
			// 2 to hide it.
			boolean isShow = intent.getBooleanExtra("Icon", false);
			if (isShow) {
				mHandler.sendEmptyMessage(1);
			} else {
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Created on the main thread with the activity, so handleMessage changes the badge view on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				iv_menu_news_message_note.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv_menu_news_message_note.setVisibility(View.GONE);
				break;
			}
		}
	};

	

}
