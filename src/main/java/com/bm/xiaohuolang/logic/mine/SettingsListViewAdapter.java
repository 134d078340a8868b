/*
 * Supplies rows for a ListView from a list of GridBean items, each row showing the item's icon and
 * title. Row views are inflated once and then recycled, and their child views are cached in a
 * ViewHolder stored as the view's tag.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.GridBean;

import java.util.ArrayList;
import java.util.List;

public class SettingsListViewAdapter extends BaseAdapter {

    /**
     * Holds the caller's list rather than a copy, so changes to that list show after the adapter
     * is told to refresh.
     */
    private List<GridBean> GridList = new ArrayList<GridBean>();
    private LayoutInflater mLayoutInflater;
    // 判断是否需要设置图标的可见性
    private boolean hideIcon = false;

    public SettingsListViewAdapter(Context context, List<GridBean> list) {
        this.GridList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public SettingsListViewAdapter(Context context, List<GridBean> list, boolean hideIcon) {
        this(context, list);
        this.hideIcon = hideIcon;
    }

    @Override
    public int getCount() {
        return GridList.size();
    }

    @Override
    public Object getItem(int position) {
        return GridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared field that each getView call overwrites with the current row's holder.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row exists, so one is inflated and its child views
        // are cached. Otherwise the cached holder is fetched from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.list_item_settings_acti, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_item_settings_icon);
            holder.text = (TextView) convertView.findViewById(R.id.txt_item_settings_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!hideIcon) {
            holder.icon.setImageResource(GridList.get(position).resID);
        } else {
            // A row hidden this way is never made visible again, which matches hideIcon never
            // changing after construction.
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(GridList.get(position).title);
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView text;
    }

}
