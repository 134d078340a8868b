/*
 * Shows a paged list of experience posts: the signed-in user's own, or everyone's when the
 * launching intent's "type" extra is "public". init picks the endpoint and sends the first POST.
 * The success listener passes the returned list to the adapter, which appends it, then advances
 * Currentpage.pageNo so the next request asks for the following page. Scrolling to the bottom
 * while idle fetches the next page until pageNo passes the server's pageCount. A
 * "publish_my_favover" event from the EventBus reloads the personal list from page 1. The
 * navigation bar's right button opens the release screen for logged-in users and shows a login
 * prompt otherwise.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.EventBusBean;
import com.bm.xiaohuolang.bean.MyExperienceBean;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CommonPickerDialog;
import com.bm.xiaohuolang.views.LoadingDialog;
import com.bm.xiaohuolang.views.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的心得页面
 *
 */
public class MyExperienceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,CommonPickerDialog.InitContentChildren,AbsListView.OnScrollListener {

	private NavigationBar navbar;
	private LoadingDialog loadingDialog;
	private ListView mExperienceList;					//列表

	private MyExperienceListAdapter mExperienceListAdapter;
	private List<MyExperienceBean> listDataBeans=new ArrayList<MyExperienceBean>();
	private String type="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_experience);
		// Paired with the unregister in onDestroy, so this activity stops receiving bus events
		// once it is destroyed.
		EventBus.getDefault().register(this);

		findViews();
		init();
		addListeners();
		
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);	
		super.onDestroy();
	}

	/**
	 * 发现控件
	 */
	public void findViews() {
		navbar =(NavigationBar)findViewById(R.id.navbar_my_experience);
		mExperienceList = (ListView)findViewById(R.id.list_my_experience);
	}
	
	@Override
	public void init() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("正在加载");

		
		// getExtras() is dereferenced directly, so the activity must be started with an extras
		// bundle; if "type" is absent, type stays "" and the personal list is chosen.
		if(getIntent().getExtras().getString("type")!=null){
			type=getIntent().getExtras().getString("type");
				
		}

		// The request goes out before the adapter exists below; Volley delivers the response later
		// on the main thread, so the adapter is set by the time setData runs.
		if("public".equals(type)){
			doPostAllExperienceData();
		}else{
			doPostMyExperienceData();
		}

		mExperienceListAdapter = new MyExperienceListAdapter(MyExperienceActivity.this,listDataBeans);
		mExperienceList.setAdapter(mExperienceListAdapter);
		
	}

	/**
	 * 添加监听
	 */
	@Override
	public void addListeners() {
		navbar.setResumeNaviButtons(this);
		navbar.setTitle("我的心得");
		// The generic title set above is replaced in public mode.
		if("public".equals(type)){
			navbar.setTitle("心得体验");
		}
		navbar.setRightCharText("填写");
		mExperienceList.setOnItemClickListener(this);
		mExperienceList.setOnScrollListener(this);
	}
	@Override
	public void onClick(View v) {

		Intent it = null;
		switch (v.getId()) {
		case R.id.ll_back_operate:
			this.finish();
			break;		
		// Being logged in means a non-empty user ID in shared preferences; this activity finishes
		// before the release screen starts, so going back from it does not return here.
		case R.id.tv_setting_text:
			// 填写
			if (SharedPreferencesHelper.getInstance(this).getUserID() != null
			&& SharedPreferencesHelper.getInstance(this).getUserID().length() > 0) {
				it = new Intent(this, ReleaseExperienceActivity.class);
				finish();
			}else{
				showLoginDialog();
			}			
			break;

		default:
			break;
		}
		if (it != null) {
			startActivity(it);
		}
	}

	/**
	 * The dialog's body comes from initContentView, which the dialog calls through the
	 * InitContentChildren listener registered below.
	 */
	private void showLoginDialog() {
		SharedPreferencesHelper.getInstance(this).setLoginType("User");

		final CommonPickerDialog cd_login = new CommonPickerDialog(this, "", 2, true, -1);
		cd_login.setInitContentLister(this);
		cd_login.setTag("Login");
		cd_login.show();
		cd_login.SetConfirmBtnSize(18);
		cd_login.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyExperienceActivity.this, LoginActivity.class);
				startActivity(it);
				cd_login.dismiss();
			}
		});
	}

	/**
	 * The tag is ignored; the prompt is always a centered text 200 pixels high, matching the
	 * parent's width.
	 */
	public View initContentView(Context context,String Tag) {
		TextView textView = new TextView(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
		textView.setLayoutParams(layoutParams);
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setText("请先登录！");
		return textView;
	}

	@Override
	public void getChildenInfo(String id, String name) {

	}

	@Override
	public void changeData(int ItemOffSet) {

	}

	/**
	 * Keeps the first 20 characters and adds "...", so a 25-character title becomes 23 characters;
	 * null input throws.
	 */
	private String subStringUtil(String txt){

		if (txt.length() > 20) {
			txt = txt.substring(0, 20) + "...";
		}
		return txt;
	}	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it=new Intent(this, ExperienceDetailsActivity.class);
		// The adapter's list holds every page loaded so far, so position indexes across all pages.
		it.putExtra("innerwordId", mExperienceListAdapter.getItem(position).id);
		startActivity(it);
	}

	/**
	 * Currentpage is the page to request next. page keeps the server's latest paging info and
	 * stays null until a non-empty page arrives, which the scroll handler reports as a network
	 * problem.
	 */
	private Page Currentpage = new Page(0, 1, 10, 0);
	private Page page;

	public void doPostMyExperienceData(){
			//加载框
			loadingDialog.show();
			Map<String, String> map = new HashMap<>();
			// Only the personal request sends memberId; the public one sends paging alone.
			map.put("memberId",SharedPreferencesHelper.getInstance(this).getUserID());
			map.put("pageNo",Currentpage.pageNo+"");
			map.put("pageSize",Currentpage.pageSize+"");
			new HttpVolleyRequest<BaseData>().HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getAllMyInnerword.htm", map, BaseData.class, MyExperienceBean.class, successListener(), errorListener());
		}
		
		/**
		 * The dialog must be dismissed here or it stays on screen; pageNo is not advanced, so the
		 * next scroll to the bottom asks for the same page again.
		 */
		private Response.ErrorListener errorListener() {

			return new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("xiaoming", "VolleyError");
					ToastMgr.display("加载失败", 2);
					loadingDialog.dismiss();
				}
			};
		}

		private Response.Listener<BaseData> successListener() {
			return new Response.Listener<BaseData>() {

				@Override
				public void onResponse(BaseData response) {

					// Status "1" marks success; a null or empty list dismisses the dialog without
					// updating page or pageNo.
					if(response.status.equals("1")){
					listDataBeans=response.data.innerwordList;
					if (listDataBeans == null || listDataBeans.size() <= 0) {
						loadingDialog.dismiss();
						return;
					}
					page=response.page;
					setData();
					loadingDialog.dismiss();
					}else{
						ToastMgr.display("加载失败", 2);
						loadingDialog.dismiss();
					}
				}
			};
		}

		public void doPostAllExperienceData(){
			//加载框
			loadingDialog.show();
			Map<String, String> map = new HashMap<>();
			// The returned helper is not used.
			SharedPreferencesHelper.getInstance(this);

			map.put("pageNo",Currentpage.pageNo+"");
			map.put("pageSize",Currentpage.pageSize+"");
			new HttpVolleyRequest<BaseData>().HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getAllInnerword.htm", map, BaseData.class, MyExperienceBean.class, successListenerAll(), errorListenerAll());
		}
		
		private Response.ErrorListener errorListenerAll() {

			return new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("xiaoming", "VolleyError");
					ToastMgr.display("加载失败", 2);
					loadingDialog.dismiss();
				}
			};
		}

		private Response.Listener<BaseData> successListenerAll() {
			return new Response.Listener<BaseData>() {

				@Override
				public void onResponse(BaseData response) {

					if(response.status.equals("1")){
						listDataBeans=response.data.innerwordList;
						if (listDataBeans == null || listDataBeans.size() <= 0) {
							loadingDialog.dismiss();
							return;
						}
						page=response.page;
						setData();
						loadingDialog.dismiss();
					}else{
						ToastMgr.display("加载失败", 2);
						loadingDialog.dismiss();
					}
				}
			};
		}

		/**
		 * The adapter appends into the list it received at construction, so reassigning
		 * listDataBeans in the listeners never replaces what it shows; pageNo advances only here,
		 * after a non-empty page.
		 */
		private void setData() {
			mExperienceListAdapter.setData(listDataBeans);
			Currentpage.pageNo++;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 拖到底部的时候
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					if (page == null) {
						ToastMgr.display("请检查网络", 2);
						return;
					}
					// Example: with pageCount 3, three successful loads raise pageNo to 4, and 4 >
					// 3 stops further requests.
					if (Currentpage.pageNo > page.pageCount) {
						ToastMgr.display("已经是全部信息了", 2);
						return;
					}
					if("public".equals(type)){
						doPostAllExperienceData();
					}else{
						doPostMyExperienceData();

					}

				}

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

				break;
			}
		}
		/**
		 * Invoked by EventBus by method name; it always reloads the personal list, whatever the
		 * type. Because setData appends, rows already shown are not cleared here.
		 */
		public void onEvent(EventBusBean bean){
			if(bean!=null&&"publish_my_favover".equals(bean.tag)){
				Currentpage.pageNo=1;
				doPostMyExperienceData();
			}
		}
	}
