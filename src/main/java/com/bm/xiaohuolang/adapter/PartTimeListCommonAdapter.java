/*
 * Binds PartTimeListBean items to item_homepage_guess rows showing name, work type, area, pay as a
 * whole number with its unit, and company. refreshListView swaps in a new context and list and
 * redraws. Both the constructor and refreshListView keep the list by reference.
 */
package com.bm.xiaohuolang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.utils.common.ViewHolder;

import java.util.List;

/**
 * 兼职列表（首页猜你喜欢、搜索结果、兼职页）：名称、工种、地区、薪资 + 单位、公司。
 * type 是调用方的标记（0/1 首页，2 搜索，3 兼职页），各处的行样式相同。
 */
public class PartTimeListCommonAdapter extends BaseAdapter {

	private Context context;
	private List<PartTimeListBean> data;
	/** workTreatment 作下标：0 按小时，1 按天，2 按月 */
	private String[] workTreatments = {"元/小时", "元/天", "元/月"};

	public PartTimeListCommonAdapter(Context context, List<PartTimeListBean> data, int type) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Keeps the new list by reference; later changes to it appear after another
	 * notifyDataSetChanged.
	 */
	public void refreshListView(Context context, List<PartTimeListBean> data, int type) {
		this.context = context;
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PartTimeListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_homepage_guess, parent, false);
		}
		// Reads the bean for this position on every call because convertView may be a recycled row
		// that showed another item.
		PartTimeListBean bean = data.get(position);
		TextView title = ViewHolder.get(convertView, R.id.tv_homepage_guess_title);
		TextView type = ViewHolder.get(convertView, R.id.tv_homepage_guess_type);
		TextView location = ViewHolder.get(convertView, R.id.tv_homepage_guess_location);
		TextView price = ViewHolder.get(convertView, R.id.tv_homepage_guess_price);
		TextView moneyway = ViewHolder.get(convertView, R.id.tv_homepage_guess_moneyway);
		TextView company = ViewHolder.get(convertView, R.id.tv_homepage_companyname);
		title.setText(bean.name);
		type.setText(bean.workTypeName);
		location.setText(bean.areaName);
		// 与收藏列表一样取整显示，12.5 显示为 "12"
		price.setText((int) bean.money + "");
		// workTreatment must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException
		// when the row is drawn.
		moneyway.setText(workTreatments[bean.workTreatment]);
		company.setText(bean.companyName);
		return convertView;
	}

}
