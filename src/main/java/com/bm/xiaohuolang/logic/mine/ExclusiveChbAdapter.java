/*
 * Feeds a GridView of Province names, one checkbox cell per item, and tracks a single selected
 * position. Every getView inflates a fresh cell, so a rebuild through notifyDataSetChanged leaves
 * only positionSelected checked; that is how exclusive mode clears the other cells. The first time
 * position 0 is drawn it is checked and recorded without firing the callback. Later check changes
 * are reported through CheckBoxCallBack.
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
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.interfaces.CheckBoxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * description: 单选适配GridView
 * 
 */

public class ExclusiveChbAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater; 
    /**
     * -1 means nothing is chosen. It becomes 0 on the first draw of position 0, and SetOthersFalse
     * updates it in exclusive mode.
     */
    private int positionSelected = -1;
    private List<Province> data = new ArrayList<Province>();
    /**
     * Cleared once position 0 has been auto-selected, so the default applies once per adapter and
     * not again after setData.
     */
    private boolean firstIn = true;
    private boolean exclusive = true;
    private CheckBoxCallBack mCheckBoxCallBack;

    public ExclusiveChbAdapter(Context context, List<Province> data) {
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int postion) {
        return data.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        View itemView = mLayoutInflater.inflate(
                R.layout.item_gridview_job_intent, null);
        final TextView txt_item_job_intent = (TextView) itemView
                .findViewById(R.id.txt_item_job_intent);
        final CheckBox chk_item_job_intent = (CheckBox) itemView
                .findViewById(R.id.chk_item_job_intent);

        if (positionSelected == position) {
            // 选中记录的位置
            chk_item_job_intent.setChecked(true);
        }
        // This runs before the listener is attached, so the default choice is never reported to
        // the callback.
        if (firstIn && position == 0) {
            chk_item_job_intent.setChecked(true);
            positionSelected = position;
            firstIn = false;
        }
        // 选中状态设好后再加监听，绘制时不回调
        chk_item_job_intent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the selected cell also lands here and records the same position, so
                // the rebuild draws it checked again while the callback still receives false. With
                // exclusive false, no position is recorded, and a cell's check lasts only until
                // that cell is rebuilt.
                if (exclusive) {
                    SetOthersFalse(position);
                }
                if (mCheckBoxCallBack != null) {

                    mCheckBoxCallBack.sendCheckedMessageToActivity(position, 
                            isChecked,txt_item_job_intent.getText().toString());
                }

            }
        });
        txt_item_job_intent.setText(data.get(position).name);
        return itemView;
    }

    /**
     * 当选择一个CheckBox后，把其他的设为false
     * 
     * @param position
     */
    public void SetOthersFalse(int position) {
        // The rebuild triggered here redraws every visible cell from positionSelected.
        positionSelected = position;
        notifyDataSetChanged();
    }

    /**
     * 回调函数
     * 
     * @param mCheckBoxCallBack
     */
    public void setCheckBoxCallBack(CheckBoxCallBack mCheckBoxCallBack) {
        this.mCheckBoxCallBack = mCheckBoxCallBack;
    }

    /**
     * 重新设置数据，切换类别使用
     * 
     * @param data
     */
    public void setData(List<Province> data) {
        // positionSelected is kept, so the same index is checked in the new list.
        this.data = data;
        notifyDataSetChanged();
    }
    
    /**
     * 单选多选
     * 
     * @param exclusive
     */
    public void setExclusive(boolean  exclusive) {
        this.exclusive = exclusive;
    }
}
