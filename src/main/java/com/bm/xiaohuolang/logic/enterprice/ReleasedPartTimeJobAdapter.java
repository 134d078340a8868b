/*
 * Binds PartTimeListBean rows to the released-job item layout. It maps a row's status to a label
 * and an icon through two parallel arrays, and its workTreatment to a salary unit. The backing
 * list is held by reference: removeData edits it in place, and addData swaps it, and both then
 * redraw. Each newly inflated row measures its inner layout once after layout and reports height ×
 * (count + 1) to the optional onLayoutSetHeight listener, so a list inside a scroll view can be
 * given a fixed height.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReleasedPartTimeJobAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor replaces this with the caller's list without copying it. Removals here
     * change the caller's list too.
     */
    private List<PartTimeListBean> JobData = new ArrayList<PartTimeListBean>();
    /**
     * Holds the holder of whichever row was bound last. getView reassigns it on every call.
     */
    private ViewHolder holder;
    /**
     * Indexed by status, which must be 0 to 7. This array and resIDs must keep the same length and
     * order.
     */
    private String[] types = {"待付款", "待付款", "审核中", "招人中", "已失效", "已招满", "待付款", "审核失败"};
    /**
     * Indexed by workTreatment: 0 is per hour, 1 per day and 2 per month.
     */
    private String[] salaryUnit = {"元/小时", "元/天", "元/月"};// 0、小时 1、天 2、月
    private int[] resIDs = {R.drawable.img_is_unpaid, R.drawable.img_is_unpaid, R.drawable.img_is_checking, R.drawable.img_is_checking, R.drawable.img_is_invalid, R.drawable.img_is_paid, R.drawable.img_is_unpaid, R.drawable.img_is_unpaid};
    /**
     * Height in pixels of the last measured row layout, written by the layout listener.
     */
    public int itemHeight = 0;
    private onLayoutSetHeight listener;

    public ReleasedPartTimeJobAdapter(Context context, List<PartTimeListBean> JobData, onLayoutSetHeight listener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.JobData = JobData;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return JobData.size();
    }

    @Override
    public PartTimeListBean getItem(int position) {
        return JobData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when earlier rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only when there is no recycled view. Recycled views get
        // their holder back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_released_part_time_job, null);
            holder = new ViewHolder();
            LinearLayout ll_height = (LinearLayout) convertView.findViewById(R.id.ll_height);
            holder.civ_homepage_guess_icon = (CircleImageView) convertView.findViewById(R.id.civ_common_icon);
            holder.text_homepage_guess_type = (TextView) convertView.findViewById(R.id.tv_common_type);
            holder.tv_homepage_guess_title = (TextView) convertView.findViewById(R.id.tv_common_title);
            holder.tv_homepage_guess_location = (TextView) convertView.findViewById(R.id.tv_common_location);
            holder.tv_homepage_guess_moneyway = (TextView) convertView.findViewById(R.id.tv_common_moneyway);
            holder.tv_homepage_guess_price = (TextView) convertView.findViewById(R.id.tv_common_price);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            holder.text_salary_unit = (TextView) convertView.findViewById(R.id.tv_common_salary_unit);
            holder.text_code = (TextView) convertView.findViewById(R.id.text_code);
            // Each newly inflated row registers its own one-shot layout listener. Recycled rows do
            // not register again.
            ll_height.getViewTreeObserver().addOnGlobalLayoutListener(new MyOnGlobalLayoutListener(ll_height));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled view may have shown another row.
        holder.civ_homepage_guess_icon.setImageResource(resIDs[JobData.get(position).status]);
        holder.text_homepage_guess_type.setText(types[JobData.get(position).status]);
        holder.tv_homepage_guess_title.setText(JobData.get(position).name);
        holder.tv_homepage_guess_location.setText(JobData.get(position).areaName);
        holder.tv_homepage_guess_moneyway.setText(JobData.get(position).settlementType);
        // The cast truncates, so a money value of 12.9 shows as "12".
        holder.tv_homepage_guess_price.setText((int) JobData.get(position).money + "");
        holder.text_time.setText(JobData.get(position).publishDate);
        holder.text_code.setText("编号： " + JobData.get(position).id);
        holder.text_salary_unit.setText(salaryUnit[JobData.get(position).workTreatment]);// 0、小时 1、天 2、月
        return convertView;
    }

    private class ViewHolder {
        CircleImageView civ_homepage_guess_icon;
        TextView text_homepage_guess_type, tv_homepage_guess_title, tv_homepage_guess_location, tv_homepage_guess_moneyway, tv_homepage_guess_price, text_time, text_code, text_salary_unit;
    }

    public void removeData(int position) {
        // position must be in range, or List.remove throws. The redraw follows immediately.
        JobData.remove(position);
        notifyDataSetChanged();
    }

    public void addData(List<PartTimeListBean> JobData) {
        // The adapter now uses the given list object, not a copy of it.
        this.JobData = JobData;
        notifyDataSetChanged();
    }

    /**
     * 设置嵌套滚动控件scrollview中的listViewheight
     *
     * @param listener
     */
    public void setHeightListener(onLayoutSetHeight listener) {
        this.listener = listener;
    }

    public interface onLayoutSetHeight {
        public void setHeight(int height);
    }

    private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        LinearLayout view;

        public MyOnGlobalLayoutListener(LinearLayout view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            // Example: a row 120 px high with 3 rows in the list reports 120 × 4 = 480 px.
            itemHeight = view.getHeight();
            if (listener != null) {
                listener.setHeight(itemHeight * (getCount() + 1));
            }
            // Removing itself after the first callback makes each row report its height only once.
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }
}
