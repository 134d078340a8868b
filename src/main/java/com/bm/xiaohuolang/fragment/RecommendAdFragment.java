/*
 * Home-page banner: a pager shows one image per ad, and a row of dots marks the current page.
 * doGetAdeverTistMentData posts a request and, on a usable reply, replaces the ad list, notifies
 * the adapter and rebuilds the dots. Page changes then move the highlight through showDot. The
 * adapter and the dot builder both read ads, so the page count and the dot count always match.
 */
package com.bm.xiaohuolang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.RecommendAd;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.DispatchViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告：取广告列表，每条广告一页图片，下方圆点标出当前页。
 * 由首页布局里的 &lt;fragment android:id="@+id/fr_ads"&gt; 创建，首页调用 doGetAdeverTistMentData() 取数据。
 */
public class RecommendAdFragment extends Fragment {

	private DispatchViewPager vp_ads;
	private LinearLayout ll_dots;
	/**
	 * Read live by the adapter; it changes only in the response callback, which Volley delivers on
	 * the main thread, followed by notifyDataSetChanged.
	 */
	private List<RecommendAd> ads = new ArrayList<RecommendAd>();

	private PagerAdapter adAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, so an identity check is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Picasso loads the image asynchronously and shows img_load_fail if loading fails.
			Picasso.with(container.getContext()).load(ads.get(position).image)
					.error(R.drawable.img_load_fail).into(imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommend_ad, container, false);
		vp_ads = (DispatchViewPager) view.findViewById(R.id.vp_ads);
		ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
		vp_ads.setAdapter(adAdapter);
		vp_ads.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		return view;
	}

	/**
	 * 取广告列表（data.adverList），取到后换上新的页面和圆点；取不到时保持原样。
	 */
	public void doGetAdeverTistMentData() {
		// Must be called after onCreateView, because a successful reply touches vp_ads and
		// ll_dots.
		new HttpVolleyRequest<BaseData>().HttpVolleyRequestPost(
				"http://203.0.113.10:8080/xhl/app/findAdList.htm", null, BaseData.class, null,
				new Response.Listener<BaseData>() {

					@Override
					public void onResponse(BaseData response) {
						// Only status "1" with a non-null list replaces the content. Any other
						// reply, or a request failure, for which no error listener is passed,
						// leaves the current ads unchanged.
						if ("1".equals(response.status) && response.data.adverList != null) {
							ads.clear();
							ads.addAll(response.data.adverList);
							adAdapter.notifyDataSetChanged();
							addDots();
						}
					}
				}, null);
	}

	private void addDots() {
		ll_dots.removeAllViews();
		// Converts 4dp to pixels for each side; at density 2.0 that is 8px per side, so
		// neighbouring dots sit 16px apart.
		int padding = (int) (4 * ll_dots.getResources().getDisplayMetrics().density);
		for (int i = 0; i < ads.size(); i++) {
			ImageView dot = new ImageView(ll_dots.getContext());
			dot.setPadding(padding, 0, padding, 0);
			ll_dots.addView(dot);
		}
		// New dots have no image, so this highlights the page the pager currently shows.
		showDot(vp_ads.getCurrentItem());
	}

	/**
	 * A position with no matching dot leaves every dot normal.
	 */
	private void showDot(int position) {
		for (int i = 0; i < ll_dots.getChildCount(); i++) {
			((ImageView) ll_dots.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_focused
					: R.drawable.dot_normal);
		}
	}

}
