/*
 * Binds coupon items to rows of a list, showing the amount and the validity range. It holds one
 * list that addData appends to before it refreshes the view. Rows are reused through a ViewHolder
 * stored as the row's tag.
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

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	private List<PartTimeListBean> CouponData = new ArrayList<PartTimeListBean>();
	private LayoutInflater mLayoutInflater;
	private ViewHolder holder;

	public MyCouponAdapter(Context context, List<PartTimeListBean> CouponData) {
		mLayoutInflater = LayoutInflater.from(context);
		// The caller's list is kept, not copied, so addData also grows the list that the caller
		// passed in.
		this.CouponData = CouponData;
	}

	@Override
	public int getCount() {

		return CouponData.size();
	}

	@Override
	public Object getItem(int position) {

		return CouponData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The holder is created only for a newly inflated row. A recycled row gets its holder
			// back from the tag, which avoids repeated findViewById lookups.
			view = mLayoutInflater.inflate(R.layout.item_user_coupon, null);
			holder = new ViewHolder();
			holder.Money = (TextView) view.findViewById(R.id.tv_usecoupon_price);
			holder.Validity_start = (TextView) view.findViewById(R.id.tv_usecoupon_validate_start);
			holder.Validity_end = (TextView) view.findViewById(R.id.tv_usecoupon_validate_end);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Casting money to int drops any fraction, so 12.5 is shown as "12".
		holder.Money.setText((int) CouponData.get(position).money + "");
		// The start date is given a trailing "-" so that the start and end fields read as a single
		// range.
		holder.Validity_start.setText(CouponData.get(position).createDate + "-");
		holder.Validity_end.setText(CouponData.get(position).expiryDate);
		return view;
	}

	public void addData(List<PartTimeListBean> CouponData) {
		// Appends rather than replaces, so the pages loaded one after another build up a single
		// list.
		this.CouponData.addAll(CouponData);
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView Money;
		TextView Validity_start;
		TextView Validity_end;
	}

}
