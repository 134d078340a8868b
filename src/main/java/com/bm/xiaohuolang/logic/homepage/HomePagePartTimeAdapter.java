/*
 * Shows experience entries in a list or grid, each with an image loaded through the app-wide image
 * loader, a title and a member name. The caller passes the list in at construction and can swap it
 * later with refreshListView. setItemSize stores a column width, and getView uses it to size the
 * square parent layout of each row. Until setItemSize is called, mItemSize stays 0, so getView
 * passes -1 for both sides, which Android reads as MATCH_PARENT.
 */
package com.bm.xiaohuolang.logic.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.xiaohuolang.App;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.MyExperienceBean;
import com.bm.xiaohuolang.utils.common.DisplayUtil;
import com.bm.xiaohuolang.utils.common.ViewHolder;
import com.bm.xiaohuolang.views.CustomNetworkImageView;

import java.util.List;

public class HomePagePartTimeAdapter extends BaseAdapter {

	private int mItemSize;
	private Context context;
	private List<MyExperienceBean> data;
	public static final int PARTINFO = 1;
	public static final int HOTJOBRECOMMAND = 2;
	/** ITEM布局参数 */
	private AbsListView.LayoutParams mItemLayoutParams;

	public HomePagePartTimeAdapter(Context context, List<MyExperienceBean> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Keeps the list reference it is given, so later changes to that list show up after the next
	 * notifyDataSetChanged.
	 */
	public void refreshListView(Context context, List<MyExperienceBean> data) {
		this.context = context;
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void setItemSize(int columnWidth) {

		// Skips the redraw when the width is unchanged; calling with 200 and then 200 again does
		// nothing the second time.
		if (mItemSize == columnWidth) {
			// 尺寸未发生变化
			return;
		} else {
			mItemSize = columnWidth;
			mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and every field below is overwritten, so no value from
		// its earlier item survives.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.item_homepage_parttimelist, null);
		}

		CustomNetworkImageView iv_image = ViewHolder
				.get(convertView, R.id.iv_homepage_item_img);
		TextView tv_title = ViewHolder.get(convertView,
				R.id.tv_homepage_item_title);
		LinearLayout ll_homepageitem_parent = ViewHolder.get(
				convertView, R.id.ll_homepageitem_parent);
		TextView tv_name = ViewHolder.get(convertView,
				R.id.tv_homepage_item_name);

		MyExperienceBean partTimelist = data.get(position);
		iv_image.setImageUrl(partTimelist.image, App.getInstance().mImageLoader);
		tv_title.setText(partTimelist.title);
		tv_name.setText(partTimelist.memberName);

		// Each row is one pixel smaller than the column on each side, plus a 5dp left margin
		// converted by DisplayUtil.dip2px; a width of 200 gives a 199 by 199 parent.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				mItemSize - 1, mItemSize - 1);
		layoutParams.setMargins(DisplayUtil.dip2px(context, 5), 0, 0, 0);
		ll_homepageitem_parent.setLayoutParams(layoutParams);

		return convertView;
	}

}
