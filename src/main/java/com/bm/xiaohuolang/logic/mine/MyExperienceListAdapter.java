/*
 * Backs the experience list with a list held by reference that only grows: setData appends a batch
 * and notifies the ListView to redraw. getView reuses rows through a holder kept in each row's
 * tag. It hides the image when the item has no image URL and otherwise loads it with Picasso, then
 * fills in the title, publish date and description.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.MyExperienceBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的心得listview adapter
 */
public class MyExperienceListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * Kept as a field but only meaningful within one getView call, where it is reassigned before
	 * use.
	 */
	private Viewholder holder;
	private List<MyExperienceBean> listDataBeans;

	public MyExperienceListAdapter(Context context,List<MyExperienceBean> listDataBeans) {
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.listDataBeans=listDataBeans;
	}

	@Override
	public int getCount(){
		return listDataBeans.size();
	}

	@Override
	public MyExperienceBean getItem(int position){
		return listDataBeans.get(position);
	}

	@Override
	public long getItemId(int position){
		// The row id is just the position, not the item's server id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView= mLayoutInflater.inflate(R.layout.item_list_my_experience,null);
			holder = new Viewholder();
			holder.bmTitle = (ImageView)convertView.findViewById(R.id.img_release_experience);
			holder.title = (TextView)convertView.findViewById(R.id.text_my_experience_title);//标题
			holder.time = (TextView)convertView.findViewById(R.id.text_my_experience_time);
			holder.content = (TextView)convertView.findViewById(R.id.text_my_experience_content);//内容	
			convertView.setTag(holder);
		}else {
			holder = (Viewholder) convertView.getTag();
		}

		// A null or empty URL hides the image with GONE, so the row takes no space for it; the
		// else branch must set VISIBLE again because a recycled row may have been hidden.
		if(listDataBeans.get(position).getImage()==null||listDataBeans.get(position).getImage().length()==0){
			holder.bmTitle.setVisibility(View.GONE);
			Log.i("xiaoming", "gone");
		}else{
			Log.i("xiaoming", "Visiable:"+listDataBeans.get(position).getImage());
			// recycled rows may have hidden the image before
			holder.bmTitle.setVisibility(View.VISIBLE);
			Picasso.with(context) .load(listDataBeans.get(position).getImage()).into(holder.bmTitle);
		}
		holder.title.setText(listDataBeans.get(position).getTitle());
		holder.time.setText(listDataBeans.get(position).getPublishDate());
		holder.content.setText(listDataBeans.get(position).getDescription());
		return convertView;
	}

	private class Viewholder{
		ImageView bmTitle;			//图标	
		TextView title;	
		TextView time;
		TextView content;		
	}

	/**
	 * Elements are copied into the adapter's own list, so later changes to the caller's list do
	 * not alter rows; a null argument throws.
	 */
	public void setData(List<MyExperienceBean> listDataBeans) {
		this.listDataBeans.addAll(listDataBeans);
		this.notifyDataSetChanged();
	}
}
