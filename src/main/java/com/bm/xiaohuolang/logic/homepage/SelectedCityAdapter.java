/*
 * One adapter serves both the province list and the city list, with status choosing how each item
 * is cast and which name it shows. refreshListView swaps the list and the mode together.
 */
package com.bm.xiaohuolang.logic.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.City;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.utils.common.ViewHolder;

import java.util.List;

public class SelectedCityAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds either Province or City objects, and they must match status, or the cast in getView
	 * throws ClassCastException.
	 */
	private List<Object> data;
	private int status;
	public static final int PROVINCE = 1;
	public static final int CITY = 2;

	public SelectedCityAdapter(Context context, List<Object> data, int status) {
		this.context = context;
		this.data = data;
		this.status = status;
	}

	/**
	 * The list and status must be changed together, since getView casts items according to status.
	 */
	public void refreshListView(Context context, List<Object> data, int status) {
		this.context = context;
		this.data = data;
		this.status = status;
		this.notifyDataSetChanged();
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_selectedcity_info,
					null);
		}

		TextView tv_city = ViewHolder.get(convertView,
				R.id.tv_item_select_name);

		// PROVINCE casts to Province and CITY casts to City. For any other status value, a
		// recycled row keeps its old text.
		switch (status) {
		case PROVINCE:
			Province province = (Province) data.get(position);
			tv_city.setText(province.name);

			break;
		case CITY:
			City city = (City) data.get(position);
			tv_city.setText(city.name);
		default:
			break;
		}

		return convertView;
	}

}
