/*
 * Supplies text-and-checkbox cells for a grid of names. Each cell whose name is in the checked
 * list is ticked, and every checkbox change is reported to a CheckBoxCallBack with its position.
 * getView reuses rows through a ViewHolder stored as the view's tag, and setCheck swaps in a new
 * checked list and redraws.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.interfaces.CheckBoxCallBack;

import java.util.ArrayList;
import java.util.List;

public class BaseJobGridViewAdapter extends BaseAdapter {

	/**
	 * The constructor stores the caller's list itself, so later changes to it appear on the next
	 * redraw.
	 */
	private List<String> data = new ArrayList<String>();
	private LayoutInflater mLayoutInflater;
	/**
	 * Matched by display name, not by ID, and replaced as a whole by setCheck.
	 */
	private List<String> listCheck = new ArrayList<String>();
	/** 回调函数 */
	private CheckBoxCallBack mBoxCallBack;
	/**
	 * Refers to the holder of the row bound most recently; each getView call reassigns it before
	 * use.
	 */
	private ViewHolder holder;

	public BaseJobGridViewAdapter(Context context, ArrayList<String> data,
			CheckBoxCallBack mBoxCallBack) {
		mLayoutInflater = LayoutInflater.from(context);
		this.data = data;
		this.mBoxCallBack = mBoxCallBack;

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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_gridview_job_intent, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.txt_item_job_intent);
			holder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.chk_item_job_intent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind so the position it reports matches the row now
		// shown. It is attached before setChecked below, so a recycled box whose state changes
		// here also reports to the callback.
		holder.mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (mBoxCallBack != null) {
							mBoxCallBack.sendCheckedMessageToActivity(position,
									isChecked, data.get(position));
						}
					}

				});
		holder.text.setText(data.get(position));

		// Because the lookup is by name, two entries with the same name are ticked or cleared
		// together.
		if (listCheck.contains(data.get(position))) {
			holder.mCheckBox.setChecked(true);
		} else {
			holder.mCheckBox.setChecked(false);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView text;
		CheckBox mCheckBox;
	}

	public void setCheck(List<String> checkedID) {
		this.listCheck = checkedID;
		notifyDataSetChanged();
	}

}
