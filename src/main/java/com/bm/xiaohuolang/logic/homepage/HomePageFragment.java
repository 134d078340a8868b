/*
 * Builds the home screen: a pull-to-refresh list of suggested part-time jobs whose header holds an
 * experience strip, a hot-job strip, an ad fragment and a registered-user count. init creates a
 * HomePageManager that owns the list data and adapters, then sends the requests; the Volley
 * listeners built here pass the results back into that manager. The chosen city is kept in
 * SharedPreferencesHelper, and on a first run with no city a province request picks a default city
 * before the suggested list is asked for. One shared Page object carries pageNo and pageCount
 * between the refresh callbacks and the success and error listeners.
 */
package com.bm.xiaohuolang.logic.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.Area;
import com.bm.xiaohuolang.bean.AreaList;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.City;
import com.bm.xiaohuolang.bean.MyExperienceBean;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.bean.RecommandPartTime;
import com.bm.xiaohuolang.bean.resumeBeans.ResumeBean;
import com.bm.xiaohuolang.fragment.RecommendAdFragment;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.logic.mine.ExperienceDetailsActivity;
import com.bm.xiaohuolang.logic.mine.MyExperienceActivity;
import com.bm.xiaohuolang.logic.parttimelist.PartTimeDetailActivity;
import com.bm.xiaohuolang.utils.common.DisplayUtil;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.HorizontalListView;
import com.bm.xiaohuolang.views.LoadingDialog;
import com.bm.xiaohuolang.views.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首页
 * 
 */
public class HomePageFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private NavigationBar navbar;
	private ImageView img_change_login;
	private TextView tv_change_login;
	private PullToRefreshListView mlv_homepage_guess;
	private ImageView iv_homepage_experience;
	private LoadingDialog loadingDialog;
	private Activity mActivity;
	private HomePageManager mHomePageManager;
	private SelectedCityManager mSelectedCityManager;
	private HorizontalListView mhlv_homepage_parttimelist;
	private RecommendAdFragment madFragment;
	private TextView tv_count_person;
	private HorizontalListView hlv_hotjob;
	/**
	 * Shared paging state for the suggested list; every suggested-list request and listener reads
	 * or changes this one instance, so pageNo and pageCount must not be copied elsewhere.
	 */
	private Page page = new Page(0, 1, 10,0);
	/**
	 * Last city id seen; stays null until the first onResume, so that first resume only records
	 * the id and does not send a second request after the one init already sent.
	 */
	private String cityId;
	public List<Province> list_province = new ArrayList<Province>();
	public List<City> list_city = new ArrayList<City>();
	public List<Area> list_area = new ArrayList<Area>();
	private List<AreaList> list_arealist = new ArrayList<AreaList>();
	/**
	 * Used only to post runnable, so onRefreshComplete runs after the current refresh callback has
	 * returned rather than inside it.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every later step uses mActivity, so nothing here may run before onCreateView.
		mActivity = getActivity();
		return inflater.inflate(R.layout.fragment_homepage, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters: init uses the views found here, and addListeners needs
		// iv_homepage_experience and both horizontal lists, which init takes from the header view.
		findViews(view);
		init();
		addListeners();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!Tools.isNull(SharedPreferencesHelper.getInstance(mActivity)
				.getLocation())) {
			navbar.setLocateCity(SharedPreferencesHelper.getInstance(mActivity)
					.getLocation());
		}
		// another city picked meanwhile: its guess list starts over from page 1
		String id = SharedPreferencesHelper.getInstance(mActivity).getLocationId();
		// A null cityId means first resume, so the reload is skipped; for example, stored id "5"
		// and newly chosen "7" clears the list and requests page 1, and getHomePageGuessData reads
		// "7" from preferences.
		if (cityId != null && !cityId.equals(id)) {
			page.pageNo = 1;
			mHomePageManager.mHomePageGuessList.clear();
			mHomePageManager.getHomePageGuessData(page, successListener(), errorListener());
		}
		cityId = id;
	}

	/**
	 * Only the views of the fragment layout are found here; views inside the list header are found
	 * in init.
	 */
	private void findViews(View view) {

		navbar = (NavigationBar) view.findViewById(R.id.navbar);
		mlv_homepage_guess = (PullToRefreshListView) view
				.findViewById(R.id.lv_homepage_guesswhat);
		img_change_login = (ImageView) view.findViewById(R.id.img_change_login);
		tv_change_login = (TextView) view.findViewById(R.id.tv_change_login);
	}

	private void init() {
		navbar.setHomePageButtons(this, this);
		navbar.setTitle("首页");
		loadingDialog = new LoadingDialog(mActivity);
		loadingDialog.setTitle("获取数据中..");
		// Several requests below may dismiss this dialog, and whichever of them answers first
		// closes it.
		loadingDialog.show();

		// Inflated with no parent and added as a list header, so it is row 0 of the ListView; a
		// tap on it gives onItemClick a null item.
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.layout_home_header, null);
		tv_count_person = (TextView) view.findViewById(R.id.tv_count_person);
		mlv_homepage_guess.getRefreshableView().addHeaderView(view);
		mlv_homepage_guess.getRefreshableView().setDividerHeight(0);

		// BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
		mlv_homepage_guess.setMode(PullToRefreshBase.Mode.BOTH);

		iv_homepage_experience = (ImageView) view
				.findViewById(R.id.iv_homepage_experience);
		
		// Needs R.id.fr_ads in this layout; findFragmentById returns null otherwise and the next
		// call would throw.
		madFragment = (RecommendAdFragment) this.getFragmentManager().findFragmentById(
				R.id.fr_ads);
		madFragment.doGetAdeverTistMentData();

		// With no stored city, successListener_City sets a default city and then sends the first
		// suggested-list request itself.
		if (Tools.isNull(SharedPreferencesHelper.getInstance(mActivity)
				.getLocation())) {
			loadingDialog.show();
			mSelectedCityManager= new SelectedCityManager(mActivity);
			mSelectedCityManager.doGetProvinceData(successListener_City(), errorListener());
		}
		mhlv_homepage_parttimelist = (HorizontalListView) view
				.findViewById(R.id.hlv_homepage_parttimelist);
		mHomePageManager = new HomePageManager(mActivity);
		mhlv_homepage_parttimelist.setAdapter(mHomePageManager.getmAdapter());
		mHomePageManager.getData(successListener_exper(), errorListener());
		// Three items and three 5dp gaps fill the screen width, e.g. a 1080 px screen at density 3
		// gives (1080 - 15*3)/3 = 345 px per item.
		mHomePageManager.getmAdapter().setItemSize(
				(DisplayUtil.getScreenDispaly(mActivity)[0] - DisplayUtil
						.dip2px(mActivity, 5.0F) * 3) / 3);
		mlv_homepage_guess.setAdapter(mHomePageManager.getmGuessAdapter());
		// 首次运行没有城市时，取到城市后（successListener_City）再取
		if (!Tools.isNull(SharedPreferencesHelper.getInstance(mActivity).getLocation())) {
			mHomePageManager.getHomePageGuessData(page, successListener(), errorListener());
		}

		hlv_hotjob = (HorizontalListView) view
				.findViewById(R.id.hlv_homepage_hotjoblist);
		hlv_hotjob.setAdapter(mHomePageManager.getmHotJobAdapter());
		mHomePageManager.getmHotJobAdapter().setItemSize(
				(DisplayUtil.getScreenDispaly(mActivity)[0] - DisplayUtil
						.dip2px(mActivity, 5.0F) * 3) / 3);
		//得到热门兼职
		mHomePageManager.getHotJobData(successListener_hotjob(), errorListener());
		
		//得到注册用户总数
		doPostGetRegCountInfo();
		
	}

	private Response.Listener<BaseData> successListener_hotjob() {

		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// Needs status "1" and non-null data; refreshHotJobData also ignores an empty
				// list, so old items stay.
				if (response.status.equals("1")&&response.data!=null) {
					List<RecommandPartTime> list = response.data.recommendParttimeList;
					
					mHomePageManager.refreshHotJobData(list);

				}
			}
		};
	}

	/**
	 * Looks through the province tree for the hard-coded province name, then through its cities
	 * for the hard-coded city name, and saves that city's name and id as the location. It also
	 * swaps the stored AreaList rows for that city's districts. The suggested list is then cleared
	 * and requested whether or not a match was found.
	 */
	private Response.Listener<BaseData> successListener_City() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				if (response.status.equals("1")&&response.data.leverArea!=null) {
					list_province.clear();
					list_province.addAll(response.data.leverArea);
					for (int i = 0; i < list_province.size(); i++) {
						if (list_province.get(i).name.equals("湖南省")) {
							list_city.clear();
							list_city.addAll(list_province.get(i).nextArea);
							if (list_city != null) {
								for (int j = 0; j < list_city.size(); j++) {
									if (list_city.get(j).name.equals("长沙市")) {
										SharedPreferencesHelper.getInstance(mActivity).setLocation(list_city.get(j).name);
										SharedPreferencesHelper.getInstance(mActivity).setLocationId(list_city.get(j).id+"");
										cityId = list_city.get(j).id+"";
										list_area = list_city.get(j).nextArea;
										navbar.setLocateCity(SharedPreferencesHelper
												.getInstance(mActivity)
												.getLocation());
										// Old rows are deleted first so districts saved for an
										// earlier city do not build up alongside the new ones.
										DataSupport.deleteAll(AreaList.class);
										save();
										break;
									}
								}
							}
							break;
						}
					}
					// Cleared because successListener appends; without this the first page would
					// be added after any rows already there.
					mHomePageManager.mHomePageGuessList.clear();
					mHomePageManager.getHomePageGuessData(page, successListener(), errorListener());
				}
			}
		};
		
	}

	private Response.Listener<BaseData> successListener_exper() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// Only status "1" updates the strip; an empty list is ignored by
				// refreshHomePagePartTimeData.
				if (response.status.equals("1")) {
					List<MyExperienceBean> list = response.data.innerwordList;
					System.out.println("innerlist"+list.size());
					mHomePageManager.refreshHomePagePartTimeData(list);

				}
				System.out.println(response.status);

			}
		};
	}

	/**
	 * Shared by the suggested-list, province, experience and hot-job requests. Whenever the last
	 * suggested-list action was a pull-up, it takes pageNo back one step, e.g. 3 to 2, so the next
	 * pull-up asks for page 3 again.
	 */
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
				loadingDialog.dismiss();
				if(page.isUpToLoad){
					page.pageNo--;
				}
				mlv_homepage_guess.onRefreshComplete();
				
			}
		};
	}
	
	/**
	 * Appends resultList to the manager's list rather than replacing it, so pages pile up in
	 * order, and stores pageCount for the end-of-list check in onPullUpToRefresh.
	 */
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			
			@Override
			public void onResponse(BaseData response) {
				
				loadingDialog.dismiss();
				// Called before the status check so the refresh indicator also stops when the
				// server reports a failure status.
				mlv_homepage_guess.onRefreshComplete();
				
				if (response.status.equals("1")) {
					mHomePageManager.mHomePageGuessList.addAll(response.data.resultList);
					mHomePageManager.refreshHomePageGuessData();
					
					page.pageCount  = response.page.pageCount;
					
				}
				
			}
		};
	}
	

	private void addListeners() {

		tv_change_login.setOnClickListener(this);

		img_change_login.setOnClickListener(this);

		mlv_homepage_guess.setOnItemClickListener(this);
		
		mlv_homepage_guess.setOnRefreshListener(this);
		
		iv_homepage_experience.setOnClickListener(this);
		
		mhlv_homepage_parttimelist
				.setOnItemClickListener(new OnItemClickEvent());
		
		hlv_hotjob.setOnItemClickListener(new OnHotJobClickEvent());
	}

	/**
	 * Pulling down only ends the indicator; no request is sent and the list keeps its rows.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		handler.post(runnable);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// pageNo goes up before the check; with pageCount 3 and pageNo 3 it becomes 4, which is
		// over 3, so a toast shows and no request is sent.
		page.pageNo++;
		page.isUpToLoad = true;
		if(page.pageNo>page.pageCount){
			ToastMgr.display("已到最后一页，再无数据", 2);
			handler.post(runnable);
		}else{
			mHomePageManager.getHomePageGuessData(page, successListener(), errorListener());
		}
	}

	/**
	 * Handles taps in the hot-job strip by opening the job detail with the item id as "id".
	 */
	class OnHotJobClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			RecommandPartTime bean = (RecommandPartTime) parent
					.getItemAtPosition(position);
			if (bean != null) {
				Intent intent = new Intent();
				intent.putExtra("id", bean.id);
				intent.setClass(mActivity, PartTimeDetailActivity.class);
				startActivity(intent);
			}
		}

	}
	
	
	
	
	/**
	 * Handles taps in the experience strip by opening that entry's details under "innerwordId".
	 */
	class OnItemClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			MyExperienceBean bean = (MyExperienceBean) parent
					.getItemAtPosition(position);
			Intent intent = new Intent(mActivity,
					ExperienceDetailsActivity.class);
			intent.putExtra("innerwordId", bean.id);
			startActivity(intent);
		}

	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 这个方法是更改UI用的
			mlv_homepage_guess.onRefreshComplete();
		}
	};

	/**
	 * tv_change_login clears the stored personal info, sets the login type to "Business", opens
	 * LoginActivity and finishes the activities tracked by AppManager. img_change_login toggles
	 * tv_change_login with a slide animation. The other ids open city choice, search or the public
	 * experience list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change_login:

			Intent it = new Intent(mActivity, LoginActivity.class);
			SharedPreferencesHelper.getInstance(mActivity)
					.deletePersonalInfo();
			SharedPreferencesHelper.getInstance(mActivity).setLoginType(
					"Business");
			startActivity(it);
			AppManager.getAppManager().finishAllActivity();
			break;

		case R.id.img_change_login:
			// When hiding, GONE is set only in onAnimationEnd, so the view stays on screen while
			// the out animation plays.
			if (tv_change_login.isShown()) {
				Animation out = AnimationUtils.loadAnimation(mActivity,
						R.anim.out_left_right);
				tv_change_login.setAnimation(out);
				out.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						tv_change_login.setVisibility(View.GONE);
					}
				});
				tv_change_login.invalidate();
			} else {
				tv_change_login.setAnimation(AnimationUtils.loadAnimation(
						mActivity, R.anim.in_right_left));
				tv_change_login.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.ll_location:
			Intent intent = new Intent(mActivity, SelectedProvinceActivity.class);
			startActivity(intent);
			break;
			
		case R.id.ll_ask_to_buy:
			Intent i = new Intent(mActivity, SearchActivity.class);
			startActivity(i);
			break;
			
		case R.id.iv_homepage_experience://跳转到经验圈
			Intent inten = new Intent(mActivity,
					MyExperienceActivity.class);
			inten.putExtra("type", "public");
			startActivity(inten);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Handles taps in the suggested list; the null check covers the header row, whose item is
	 * null.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PartTimeListBean bean = (PartTimeListBean)parent.getItemAtPosition(position);
		if (bean != null) {
			Intent i=new Intent(mActivity, PartTimeDetailActivity.class);
			i.putExtra("PartTimeList", bean);
			startActivity(i);
		}
		
	}
	
	/**
	 * Turns each district in list_area into an AreaList row and saves it with LitePal; the caller
	 * has already removed the old rows.
	 */
	private void save(){
		if(list_area!=null){
			list_arealist.clear();
			for (Area area : list_area) {
				AreaList areaList = new AreaList();
				areaList.setAid(area.id);
				areaList.setName(area.name);
				list_arealist.add(areaList);
			}
			if(list_arealist!=null){
				for (AreaList data : list_arealist) {
					System.out.println(data.save());
				}
			}
			
		}
	}
	
	
	
	
	
	/**
	 * 得到当前人员数据
	 */
	private void doPostGetRegCountInfo() {
		// The same dialog as init, so either this count request or another request may close it
		// first.
		loadingDialog.show();
		// 创建需要传递的参数
		HashMap<String, String> params = new HashMap<String, String>();
		
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// 发送一个Post请求
		request.HttpVolleyRequestPost(
				"http://203.0.113.10:8080/xhl/app/sumRegCount.htm", params, BaseData.class, ResumeBean.class,
				regCountSuccessListener(), regCountErrorListener());
	}
	
	/**
	 * 网络访问失败监听
	 */
	private Response.ErrorListener regCountErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("devuser", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * 访问成功的监听方法
	 */
	private Response.Listener<BaseData> regCountSuccessListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				if(response.status.equals("1")){
					final String sumCount = response.data.sumCount;
					// The count is set through the TextView's own message queue.
					tv_count_person.post(new Runnable() {
						
						@Override
						public void run() {
							tv_count_person.setText(sumCount);
						}
					});
					
				}
			}
		};
	}
}
