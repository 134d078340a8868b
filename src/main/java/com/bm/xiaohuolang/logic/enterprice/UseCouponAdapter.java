/*
 * Shows coupons from a list supplied by the caller, with the price as a whole number and the
 * validity as a start-to-end range. addData appends into that same list object, so the caller sees
 * the new items too.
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
import com.bm.xiaohuolang.interfaces.CheckBoxCallBack;
import com.bm.xiaohuolang.utils.common.ViewHolder;

import java.util.List;

public class UseCouponAdapter extends BaseAdapter {
	private Context context;
	private List<PartTimeListBean> list;
	private CheckBoxCallBack callBack;

	public UseCouponAdapter(Context context, List<PartTimeListBean> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			// A new row is inflated only when there is no recycled view to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_coupon, null);
		}
		final TextView tv_usecoupon_price = ViewHolder.get(convertView, R.id.tv_usecoupon_price);
		final TextView tv_usecoupon_validate_start = ViewHolder.get(convertView, R.id.tv_usecoupon_validate_start);
		final TextView tv_usecoupon_validate_end = ViewHolder.get(convertView, R.id.tv_usecoupon_validate_end);
		final PartTimeListBean bean = list.get(position);
		if(bean!=null){
			// The int cast drops any fraction, so a money of 12.9 is shown as "12".
			tv_usecoupon_price.setText(""+(int)bean.money);
			// The trailing "-" joins the start and end dates visually across the two text views.
			tv_usecoupon_validate_start.setText(""+bean.createDate+"-");
			tv_usecoupon_validate_end.setText(bean.expiryDate);
		}
		return convertView;
	}

	
	public void addData(List<PartTimeListBean> list){
		// Appends into the list given to the constructor, then redraws.
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void setCheckBoxCallBackListener(CheckBoxCallBack callBack){
		this.callBack = callBack;
	}
}
