/*
 * Builds a swipeable guide from images the server returns and then leads on to WelcomeActivity.
 * onCreate calls findViews, init and addListeners in that order. init reads the intent extra and
 * starts a POST request. The success callback either builds one pager page per returned image or,
 * like the error callback, shows a toast and jumps straight to WelcomeActivity. All pages are
 * inflated once into views, and the adapter only attaches and detaches those stored views by
 * position. Only the last page reacts to taps, which also open WelcomeActivity and finish this
 * screen.
 */
package com.bm.xiaohuolang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.PageImageBean;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GuidancePagerActivity extends BaseActivity {

	private ImageView img_guide_1;
	private ImageView img_guide_2;
	private ImageView img_guide_3;
	private ImageView iv_guidance_four;
	private List<PageImageBean> firstPagelist;
	private ViewPager mviewpager;
	private boolean isLocaleSuccess;
	private int len = 0;
	private LayoutInflater inflater;
	private final ArrayList<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidance_pager);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		mviewpager = (ViewPager) findViewById(R.id.whatsnew_viewpager);

	}

	@SuppressLint("InflateParams")
	@Override
	public void init() {
		// Defaults to false when the launching intent carries no such extra.
		isLocaleSuccess = getIntent().getBooleanExtra("isLocaleSuccess", false);
		inflater = LayoutInflater.from(this);
		// The request starts only after inflater is set, because setData, reached from the success
		// callback, inflates every page with it.
		doPostGetPic();

	}

	@Override
	public void addListeners() {
		mviewpager.setOnPageChangeListener(new MyOnPagechangeListener());

	}

	private void doPostGetPic() {
		HttpVolleyRequest<BaseData> volley = new HttpVolleyRequest<BaseData>();
		// No parameters are sent; the reply is parsed into BaseData and routed to one of the two
		// listeners below.
		volley.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/findFirstPageList.htm", null, BaseData.class,
				null, successListener(), errorListener());

	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("appdebug", "VolleyError");
				ToastMgr.display("网络与服务器暴动了，正在努力镇压中", 2);
				toWelcome();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// Pages are built only when status is "1" and firstPagelist is non-null; every
				// other reply shows a toast and leaves through toWelcome.
				if (response.status.equals("1")) {
					firstPagelist = response.data.firstPagelist;
					if (firstPagelist != null) {
						setData();
					} else {
						ToastMgr.display("获取失败", 2);
						toWelcome();
					}
				} else {
					ToastMgr.display("获取失败", 2);
					toWelcome();
				}
			}
		};
	}

	// without pictures there is no last page to tap: go on to the welcome screen
	private void toWelcome() {
		startActivity(new Intent(GuidancePagerActivity.this, WelcomeActivity.class));
		finish();
	}

	private void setData() {
		// len is fixed before the loop so that the last-index check below compares against the
		// same count the loop runs to.
		len = firstPagelist.size();
		ToastMgr.display("正在加载，请稍后", 2);
		for (int i = 0; i < len; i++) {
			View view = inflater.inflate(R.layout.welcome_pager_one, null);
			// The field is overwritten on each pass and ends up holding only the latest page's
			// image view, while each page keeps its own.
			img_guide_1 = (ImageView) view.findViewById(R.id.img_guide_1);
			// Picasso fills the image asynchronously, so a page can be shown before its picture
			// arrives.
			Picasso.with(this).load(firstPagelist.get(i).image).into(img_guide_1);

			// With 3 images, only the page at index 2 gets the click listener, so tapping earlier
			// pages does nothing.
			if (i == len - 1) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GuidancePagerActivity.this, WelcomeActivity.class);
						startActivity(intent);
						GuidancePagerActivity.this.finish();

					}
				});

			}

			views.add(view);
		}
		// The views list lives as long as the activity, so instantiateItem re-adds the same stored
		// view and isViewFromObject can match by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

		};

		mviewpager.setAdapter(mPagerAdapter);

	}

	public class MyOnPagechangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:

				break;
			}

		}
	}

}
