/*
 * Fills list_person_manage rows from PartTimeListBean items, showing name, remarks, record,
 * evaluation text and a rating level taken from score. Each row's ViewHolder is stored as its tag,
 * so a recycled row skips the view lookups. addData appends to the held list and refreshes the
 * list.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.views.RatingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员管理adapter
 */
public class PersonManageAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * The constructor replaces this empty list with the caller's list, so addData appends into the
	 * caller's list object.
	 */
	private List<PartTimeListBean> data = new ArrayList<PartTimeListBean>();
	private Context context;

	/**
	 * One holder field is shared across calls, and getView reassigns it before each use.
	 */
	private ViewHolder holder;

	public PersonManageAdapter(Context context, List<PartTimeListBean> data) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so an id follows the row's place in the list, not
		// the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_person_manage,
					null);
			holder = new ViewHolder();
			holder.Name = (TextView) convertView.findViewById(R.id.text_name);
			holder.Remark = (TextView) convertView
					.findViewById(R.id.text_Remark);
			holder.Record = (TextView) convertView
					.findViewById(R.id.text_Record);
			holder.evaluate = (TextView) convertView
					.findViewById(R.id.text_evaluate);
			holder.bar = (RatingView) convertView.findViewById(R.id.ratingBar);
			convertView.setTag(holder);
		} else {
			// A recycled row brings its holder, so only the texts and rating below are reset.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.Name.setText(data.get(position).name);
		holder.Remark.setText(data.get(position).remarks);
		holder.Record.setText(data.get(position).record);
		holder.evaluate.setText(data.get(position).content);
		holder.bar.setLevel(data.get(position).score);
		return convertView;
	}

	public void addData(List<PartTimeListBean> data) {
		this.data.addAll(data);
		// Refreshes the list so the appended rows appear.
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView Name, Remark, Record, evaluate;
		RatingView bar;
	}

}
