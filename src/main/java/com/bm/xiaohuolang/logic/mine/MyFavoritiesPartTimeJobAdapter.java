/*
 * Builds the list rows for either favorites tab, as a part-time job row or an experience row. The
 * constructor used decides which, and isExperience then picks the list, the item layout and the
 * label sent with checkbox events. The row lists are the caller's own list objects: setData and
 * setExpData append into them, and clear and clearExp empty them. In edit mode each row shows a
 * checkbox whose ticks are stored in checked and reported with the row position to the
 * CheckBoxCallBack. Every time rows are set, the SetImageBgVisibleCallBack is told whether the
 * list is empty.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.interfaces.CheckBoxCallBack;
import com.bm.xiaohuolang.views.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritiesPartTimeJobAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Only the two-argument constructor replaces this list. For an experience adapter it stays the
     * empty list made here.
     */
    private List<PartTimeListBean> data = new ArrayList<PartTimeListBean>();
    /**
     * Only the three-argument constructor replaces this list, so a part-time adapter keeps this
     * empty list.
     */
    private List<PartTimeListBean> ExperienceInfodata = new ArrayList<PartTimeListBean>();
    private CheckBoxCallBack mCheckBoxCallBack;
    /**
     * Left false by the two-argument constructor. getCount, getItem and getView all branch on it.
     */
    private boolean isExperience;
    /**
     * Kept as a field, but each getView call sets it from a new or recycled row before using it,
     * so nothing carries over between calls.
     */
    private ViewHolder holder;
    /**
     * True in edit mode: checkboxes are shown and their listeners attached on each bind.
     */
    private boolean isVisibility;
    /**
     * The rows ticked in edit mode, so that a row bound again (scrolled back into view) shows its
     * tick. setChbsVisivity empties it.
     */
    private List<PartTimeListBean> checked = new ArrayList<PartTimeListBean>();
    private Context context;
    /**
     * Indexed by a bean's workTreatment: 0 per hour, 1 per day, 2 per month. Any other value
     * throws ArrayIndexOutOfBoundsException in getView.
     */
    private String[] workTreatments = {"元/小时", "元/天", "元/月"};
    private SetImageBgVisibleCallBack callBack;

    /**
     * The owner of the empty-list image implements this, and the adapter calls it whenever its row
     * list is set.
     */
    public interface SetImageBgVisibleCallBack {
        public void setVisiable(boolean flag);
    }

    public MyFavoritiesPartTimeJobAdapter(Context context, List<PartTimeListBean> data) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public MyFavoritiesPartTimeJobAdapter(Context context, List<PartTimeListBean> ExperienceInfodata, boolean isExperience) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.ExperienceInfodata = ExperienceInfodata;
        this.isExperience = isExperience;
    }

    /**
     * Empties checked when entering and when leaving edit mode, so each edit session starts with
     * no boxes ticked. It then redraws so the rows show or hide their boxes.
     */
    public void setChbsVisivity(boolean State) {
        isVisibility = State;
        checked.clear();
        notifyDataSetChanged();
    }

    // 设置一个接口，回调activity中方法
    public void setCheckLister(CheckBoxCallBack mCheckBoxCallBack) {
        this.mCheckBoxCallBack = mCheckBoxCallBack;
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces. The empty image follows the total row count, not the size of
     * the page just added. callBack must be set first.
     */
    public void setData(List<PartTimeListBean> data) {
        this.data.addAll(data);
        if (this.data.size() == 0) {
            callBack.setVisiable(true);
        } else {
            callBack.setVisiable(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Works as setData does, but on the experience list.
     */
    public void setExpData(List<PartTimeListBean> ExperienceInfodata) {
        this.ExperienceInfodata.addAll(ExperienceInfodata);
        if (this.ExperienceInfodata.size() == 0) {
            callBack.setVisiable(true);
        } else {
            callBack.setVisiable(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return isExperience ? ExperienceInfodata.size() : data.size();
    }

    @Override
    public PartTimeListBean getItem(int position) {
        return isExperience ? ExperienceInfodata.get(position) : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids are not stable once rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (isExperience) { // 经验表
            if (convertView == null) {
                // Inflating with a null parent ignores the layout params of the item's root view.
                convertView = mLayoutInflater.inflate(R.layout.item_list_favorities_experience, null);
                holder = new ViewHolder();
                holder.img_favorities_release_experience = (ImageView) convertView.findViewById(R.id.img_favorities_release_experience);
                holder.text_experience_title = (TextView) convertView.findViewById(R.id.text_my_experience_item_title);
                holder.text_experience_content = (TextView) convertView.findViewById(R.id.text_my_experience_item_content);
                holder.text_experience_time = (TextView) convertView.findViewById(R.id.text_my_experience_item_time);
                holder.chk_item_experience = (CheckBox) convertView.findViewById(R.id.chk_item_favorities_experience);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Picasso fetches the image asynchronously and sets it into the row's ImageView.
            Picasso.with(context).load(ExperienceInfodata.get(position).image).into(holder.img_favorities_release_experience);
            holder.text_experience_title.setText(ExperienceInfodata.get(position).title);
            holder.text_experience_content.setText(ExperienceInfodata.get(position).description);
            holder.text_experience_time.setText(ExperienceInfodata.get(position).createDate);
            // In edit mode, each bind detaches the previous listener, sets the box as this row's
            // tick and attaches a listener for this position. This keeps a recycled view from
            // carrying over another row's check state or position, or reporting its old row, and
            // a checked row scrolled off screen and back comes back checked.
            if (isVisibility) { // 点击编辑，删除按钮显示
                holder.chk_item_experience.setVisibility(View.VISIBLE);
                holder.chk_item_experience.setOnCheckedChangeListener(null);
                // Clearing the listener first keeps setChecked from firing the previous row's
                // listener and reporting a change the user did not make.
                holder.chk_item_experience.setChecked(checked.contains(ExperienceInfodata.get(position))); // 防止发生复选框显示混乱
                holder.chk_item_experience.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                        if (isCheck) {
                            checked.add(ExperienceInfodata.get(position));
                        } else {
                            checked.remove(ExperienceInfodata.get(position));
                        }
                        if (mCheckBoxCallBack != null) {
                            mCheckBoxCallBack.sendCheckedMessageToActivity(position, isCheck, "experience");
                        }

                    }
                });
            } else {
                holder.chk_item_experience.setVisibility(View.GONE);
            }
        } else { // 兼职表
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_list_favorities_parttimejob, null);
                holder = new ViewHolder();
                holder.chk_item_favorities = (CheckBox) convertView.findViewById(R.id.chk_item_favorities);
                holder.img_item_mCircleImageView = (CircleImageView) convertView.findViewById(R.id.civ_hp_icon);
                holder.civ_rightbottom_icon = (CircleImageView) convertView.findViewById(R.id.civ_rightbottom_icon);
                holder.text_item_title = (TextView) convertView.findViewById(R.id.text_item_title);
                holder.tv_hp_type = (TextView) convertView.findViewById(R.id.tv_hp_type);
                holder.text_item_location = (TextView) convertView.findViewById(R.id.text_item_location);
                holder.text_pay_money = (TextView) convertView.findViewById(R.id.text_pay_money);
                holder.text_pay_money_unit = (TextView) convertView.findViewById(R.id.text_pay_money_unit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads the work-type icon only when the bean has one, and shows img_load_fail if the
            // load fails.
            if (data.get(position).workTypeIcon != null) {
                Picasso.with(context).load(data.get(position).workTypeIcon).error(R.drawable.img_load_fail).into(holder.civ_rightbottom_icon);
            }

            holder.tv_hp_type.setText(data.get(position).workTypeName);
            holder.text_item_title.setText(data.get(position).name);
            holder.text_item_location.setText(data.get(position).areaName);
            // The cast drops the fraction: 25.8 shows as "25".
            holder.text_pay_money.setText((int) data.get(position).money + "");
            holder.text_pay_money_unit.setText(workTreatments[data.get(position).workTreatment]);

            if (isVisibility) { // 点击编辑，删除按钮显示
                holder.chk_item_favorities.setVisibility(View.VISIBLE);
                holder.chk_item_favorities.setOnCheckedChangeListener(null);
                holder.chk_item_favorities.setChecked(checked.contains(data.get(position))); // 防止发生复选框显示混乱
                // The listener captures this bind's position, and since it is replaced on every
                // bind, a recycled view reports only the row it now shows.
                holder.chk_item_favorities.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                        if (isCheck) {
                            checked.add(data.get(position));
                        } else {
                            checked.remove(data.get(position));
                        }
                        if (mCheckBoxCallBack != null) {
                            mCheckBoxCallBack.sendCheckedMessageToActivity(position, isCheck, "part_time_job");
                        }

                    }
                });
            } else {
                holder.chk_item_favorities.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * getResID:获取资源文件id. <br/>
     */
    private int getResID(int Image_type) {
        int resID;
        switch (Image_type) {

            default:
                resID = R.drawable.img_invite_friends;
                break;
        }
        return resID;
    }

    /**
     * getChbVisibility:控制checkbox显示. <br/>
     */
    private int getChbVisibility(boolean flag) {
        int visibility;
        if (flag) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        return visibility;
    }

    /**
     * ViewHolder: 列表项控件缓存. <br/>
     */
    private class ViewHolder {
        CheckBox chk_item_favorities; // 是否选择兼职数据checkbox选择,删除
        CheckBox chk_item_experience; // 是否选择经验checkbox选择,删除
        CircleImageView img_item_mCircleImageView; // 自定义带边框图片
        CircleImageView civ_rightbottom_icon;
        TextView text_item_title, tv_hp_type; // 职位名称,标注
        TextView text_item_location; // 地点
        TextView text_pay_money;
        TextView text_pay_money_unit;
        // 经验
        ImageView img_favorities_release_experience;
        TextView text_experience_title, text_experience_content, text_experience_time;

    }

    /**
     * Must be set before setData, setExpData, resetData or resetExpData is called, since they call
     * it without a null check.
     */
    public void setCallBack(SetImageBgVisibleCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Empties the list in place, which also empties the caller's list when it was passed to the
     * constructor.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void clearExp() {
        ExperienceInfodata.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference. After this the adapter reads whatever list the caller passes,
     * and when that is the caller's own list, later appends land in it.
     */
    public void resetData(List<PartTimeListBean> resetData) {
        data = resetData;
        if (data.size() == 0) {
            callBack.setVisiable(true);
        } else {
            callBack.setVisiable(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference instead of copying, as resetData does.
     */
    public void resetExpData(List<PartTimeListBean> resetData) {
        ExperienceInfodata = resetData;
        if (ExperienceInfodata.size() == 0) {
            callBack.setVisiable(true);
        } else {
            callBack.setVisiable(false);
        }
        notifyDataSetChanged();
    }

}
