/*
 * Binds JobApplicationBean rows to item_jobappplication views for the application list. The
 * adapter is built over the manager's own List instance, so the manager changes that list and
 * calls refreshListView to redraw. Each row shows title, pay, area and work type, a status text
 * with an icon chosen from it, and a pay unit decoded from workTreatment. The middle area of the
 * row opens PartTimeDetailActivity for that job.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.JobApplicationBean;
import com.bm.xiaohuolang.logic.parttimelist.PartTimeDetailActivity;
import com.bm.xiaohuolang.utils.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JobApplicationAdapter extends BaseAdapter {

	private Context context;
	private List<JobApplicationBean> list = new ArrayList<JobApplicationBean>();

	public JobApplicationAdapter(Context context,
			List<JobApplicationBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The manager passes the same context and list every time, so in practice this call is what
	 * triggers the redraw.
	 */
	public void refreshListView(Context context, List<JobApplicationBean> list) {
		this.context = context;
		this.list = list;
		this.notifyDataSetChanged();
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
		// Ids are positions, so they shift whenever rows are appended or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated only when there is no recycled view, and the child views are then
		// looked up through ViewHolder.get.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_jobappplication, null);
		}

		TextView tv_jobapplication_title = ViewHolder.get(convertView,
				R.id.tv_jobapplication_title); // 标题
		TextView tv_jobapplication_price = ViewHolder.get(convertView,
				R.id.tv_jobapplication_price); // 薪资
		TextView tv_jobapplcation_treatment = ViewHolder.get(convertView,
				R.id.tv_jobapplcation_treatment); // 薪资标准
		TextView tv_jobapplication_location = ViewHolder.get(convertView,
				R.id.tv_jobapplication_location); // 地点
		ImageView iv_jobapplication_statusbg = ViewHolder.get(convertView,
				R.id.iv_jobapplication_statusbg); // 状态图标
		TextView tv_jobapplication_status = ViewHolder.get(convertView,
				R.id.tv_jobapplication_status); // 状态
		TextView tv_jobapplication_type = ViewHolder.get(convertView,
				R.id.tv_jobapplication_type); // 工作类型
		LinearLayout ll_jobapp_middle = ViewHolder.get(convertView, R.id.ll_jobapp_middle);

		final JobApplicationBean bean = list.get(position);

		if (bean != null) {
			tv_jobapplication_title.setText(bean.partTitle); // 标题
			tv_jobapplication_price.setText(bean.money); // 薪资
			tv_jobapplication_location.setText(bean.workArea); // 地点
			if(bean.status!=null){
				tv_jobapplication_status.setText(bean.status);
				// These five status texts get the success icon and "失败" gets the failure icon;
				// only when none of them match do statusId 14 and 15 choose the complaint and
				// evaluated icons, and any other value leaves the icon as it was.
				if(bean.status.equals("投递成功")||bean.status.equals("通过筛选")
						||bean.status.equals("安排面试")||bean.status.equals("等待上岗")||bean.status.equals("成功上岗")){
					iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_success);
				}else if(bean.status.equals("失败")){
					iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_failure);
				}else if(bean.statusId==14){
					iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_complaint);
				}else if(bean.statusId==15){
					iv_jobapplication_statusbg.setBackgroundResource(R.drawable.jobapplication_evaluated);
				}
			}
			// The click listener is replaced on every bind, so a recycled row always opens the job
			// it is currently showing.
			final int partTimeID = bean.partTimeId;
			ll_jobapp_middle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The context is the one handed to JobApplicationManager, which in this
					// document is the list activity.
					Intent intent = new Intent(context,PartTimeDetailActivity.class);
					intent.putExtra("id", partTimeID);
					context.startActivity(intent);
				}
			});
			if (bean.workTreatment!=null) {
				// The code "0" shows a per-hour unit, "1" per-day and "2" per-month; any other
				// code leaves the unit text unchanged.
				if (bean.workTreatment.equals("0")) {
					tv_jobapplcation_treatment.setText("元/小时");
				}else if (bean.workTreatment.equals("1")) {
					tv_jobapplcation_treatment.setText("元/天");
				}else if (bean.workTreatment.equals("2")) {
					tv_jobapplcation_treatment.setText("元/月");
				}
			}
			tv_jobapplication_type.setText(bean.workType); // 工作类型

		}

		return convertView;
	}
}
