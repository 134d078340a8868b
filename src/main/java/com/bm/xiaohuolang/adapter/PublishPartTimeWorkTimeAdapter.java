/*
 * Shows each TimeBean in the caller's list as one text row, "start – end", read live from the list
 * on every getView.
 */
package com.bm.xiaohuolang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.TimeBean;

import java.util.List;

/**
 * 发布兼职的工作时间段，每行“开始 – 结束”。点一行删除由发布页处理。
 */
public class PublishPartTimeWorkTimeAdapter extends BaseAdapter {

	private Context context;
	private List<TimeBean> data;

	public PublishPartTimeWorkTimeAdapter(Context context, List<TimeBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TimeBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of item_textview must itself be a TextView, because the row is cast to one
			// directly below; it is inflated without attaching so the list's layout params apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, parent, false);
		}
		((TextView) convertView).setText(data.get(position).startTime + " – " + data.get(position).endTime);
		return convertView;
	}

}
