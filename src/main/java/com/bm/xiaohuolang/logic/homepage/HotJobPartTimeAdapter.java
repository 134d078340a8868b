/*
 * Shows recommended hot jobs in a list or grid using the same row layout as the part-time adapter,
 * each with an icon image, a job name and an area name. A location icon is placed to the left of
 * the area name. As in the part-time adapter, setItemSize stores the column width and triggers a
 * redraw, and getView turns that width into a square row. Until setItemSize runs, the width is 0.
 */
package com.bm.xiaohuolang.logic.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.xiaohuolang.App;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.RecommandPartTime;
import com.bm.xiaohuolang.utils.common.DisplayUtil;
import com.bm.xiaohuolang.utils.common.ViewHolder;
import com.bm.xiaohuolang.views.CustomNetworkImageView;

import java.util.List;

public class HotJobPartTimeAdapter extends BaseAdapter {

	private int mItemSize;
	private Context context;
	private List<RecommandPartTime> data;
	/** ITEM布局参数 */
	private AbsListView.LayoutParams mItemLayoutParams;

	public HotJobPartTimeAdapter(Context context, List<RecommandPartTime> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Replaces the list reference and redraws; the new list is not copied.
	 */
	public void refreshListView(Context context, List<RecommandPartTime> data) {
		this.context = context;
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void setItemSize(int columnWidth) {

		// Equal widths return early so repeated layout passes do not redraw the list; a new width
		// rebuilds the params and redraws.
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
		// Inflates with a null parent only when no recycled row is offered; recycled rows are
		// refilled below.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.item_homepage_parttimelist, null);
		}

		CustomNetworkImageView iv_image = ViewHolder
				.get(convertView, R.id.iv_homepage_item_img);
		TextView tv_title = ViewHolder.get(convertView,
				R.id.tv_homepage_item_title);
		ImageView iv_icon = ViewHolder.get(convertView,
				R.id.iv_homepage_item_icon);
		TextView tv_name = ViewHolder.get(convertView,
				R.id.tv_homepage_item_name);
		LinearLayout ll_homepageitem_parent = ViewHolder.get(
				convertView, R.id.ll_homepageitem_parent);

		RecommandPartTime partTimelist = data.get(position);

		// The icon's params are rebuilt for every row, recycled or not, keeping it vertically
		// centred and left of tv_homepage_item_name in the row's RelativeLayout.
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.tv_homepage_item_name);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_icon.setBackgroundResource(R.drawable.homepage_parttime_location);
		iv_icon.setLayoutParams(layoutParams2);

		// Unlike the part-time adapter, the image comes from recommendIcon and the texts come from
		// name and areaName.
		iv_image.setImageUrl(partTimelist.recommendIcon,
				App.getInstance().mImageLoader);
		tv_title.setText(partTimelist.name);
		tv_name.setText(partTimelist.areaName);

		// The full column width is used here with no one-pixel reduction; a width of 200 gives a
		// 200 by 200 parent with a 5dp left margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				mItemSize, mItemSize);
		layoutParams.setMargins(DisplayUtil.dip2px(context, 5), 0, 0, 0);
		ll_homepageitem_parent.setLayoutParams(layoutParams);

		return convertView;
	}

}
