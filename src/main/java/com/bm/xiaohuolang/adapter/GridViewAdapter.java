/*
 * Binds a caller's list of GridBean items to grid cells inflated from my_info_grid_item, each
 * showing the item's icon resource and title. The list is kept by reference, so the caller's
 * changes appear after notifyDataSetChanged.
 */
package com.bm.xiaohuolang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.GridBean;
import com.bm.xiaohuolang.utils.common.ViewHolder;

import java.util.List;

/**
 * “我的”页面的功能格子：图标 + 文字。
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<GridBean> data;

	public GridViewAdapter(Context context, List<GridBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public GridBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled view, and inflates without attaching so the
			// grid's layout params apply. A recycled cell may come from another position, so both
			// fields are set again every time.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_info_grid_item, parent, false);
		}
		ImageView image = ViewHolder.get(convertView, R.id.image_item);
		TextView text = ViewHolder.get(convertView, R.id.text_item);
		image.setImageResource(data.get(position).resID);
		text.setText(data.get(position).title);
		return convertView;
	}

}
