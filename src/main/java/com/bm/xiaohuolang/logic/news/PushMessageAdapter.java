/*
 * Binds a list of Message items to rows of one of two layouts, chosen by the is_message_remind
 * flag: a note row with text and a type icon, or a push job row with title, salary, address, pay
 * unit and a grab button. The list is held by reference and changed through setData, removeData
 * and reSetAll, each of which calls notifyDataSetChanged. The first two also tell an optional
 * DataCallBack whether the list is now empty. Taps on the grab button are passed on by position to
 * an optional ButtonCallBack.
 */
package com.bm.xiaohuolang.logic.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息类型的Adapter
 * 
 * @ClassName: PushMessageAdapter
 *
 */
public class PushMessageAdapter extends BaseAdapter {

	/**
	 * Scratch holder for the row being bound in getView; it is overwritten on every call and
	 * carries nothing from one row to the next.
	 */
	private ViewHolder holder;
	private List<Message> data = new ArrayList<Message>();
	private Context context;
	private LayoutInflater mLayoutInflater;
	private ButtonCallBack CallBack;
	/**
	 * 判断是否属于注意事项的type参数
	 */
	private boolean is_message_remind = false;
	private DataCallBack dataCallBack;
	/**
	 * 工作待遇
	 */
	private String [] workTreatMent = new String[]{"元/小时", "元/天", "元/月"};

	public PushMessageAdapter(Context context, List<Message> data,
			boolean is_message_remind) {
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(this.context);
		// The caller's list object itself is kept, not a copy, so removeData, setData and reSetAll
		// change the same list the caller passed in.
		this.data = data;
		this.is_message_remind = is_message_remind;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Removes the row, then reports emptiness to dataCallBack before refreshing; e.g. removing the
	 * only message reports true.
	 */
	public void removeData(int position) {
		data.remove(position);
		if (dataCallBack != null) {
			if (getCount() == 0) {
				dataCallBack.IsDataCallBack(true);
			} else {
				dataCallBack.IsDataCallBack(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the list without calling dataCallBack, so emptiness listeners are not told of this
	 * change.
	 */
	public void reSetAll() {
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list rather than replacing it, so call reSetAll first to replace.
	 * Emptiness is judged after the append, so adding an empty list to an empty adapter reports
	 * true.
	 */
	public void setData(List<Message> data) {
		this.data.addAll(data);
		if (dataCallBack != null) {
			if (getCount() == 0) {
				dataCallBack.IsDataCallBack(true);
			} else {
				dataCallBack.IsDataCallBack(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Only stores the flag; later getView calls pick the layout from it, and this method does not
	 * call notifyDataSetChanged itself.
	 */
	public void setIsRemind(boolean is_message_remind) {
		this.is_message_remind = is_message_remind;
	}

	@Override
	public Message getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when removeData drops an earlier row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (is_message_remind) {
			// a row of the other layout (before setIsRemind) is not reused
			if (convertView == null || ((ViewHolder) convertView.getTag()).worningContent == null) {
				view = mLayoutInflater.inflate(R.layout.item_message_note,
						null);
				holder = new ViewHolder();
				holder.worningContent = (TextView) view
						.findViewById(R.id.text_worning_content);
				holder.icon_worning = (ImageView) view
						.findViewById(R.id.img_show_worning);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			/**
			 * 注意事项的数据
			 */
			holder.worningContent.setText(data.get(position).content);
			holder.icon_worning.setImageResource(chooseImgType(data
					.get(position).messageType));
		} else {
			// A recycled row from the note layout has no title in its holder, so it is inflated
			// afresh, as the other branch does for the job layout.
			if (convertView == null || ((ViewHolder) convertView.getTag()).title == null) {
				/**
				 * 推送消息列表
				 */				
				view = mLayoutInflater.inflate(R.layout.item_push_message_list,
						null);
				holder = new ViewHolder();
				holder.title = (TextView) view
						.findViewById(R.id.text_push_title);
				holder.salary = (TextView) view.findViewById(R.id.text_salary);
				holder.address = (TextView) view.findViewById(R.id.text_address);
				holder.tv_treatment = (TextView) view.findViewById(R.id.tv_treatment);
				holder.pay_per_day = (Button) view
						.findViewById(R.id.btn_salary_per_day);
				holder.grap_now = (Button) view.findViewById(R.id.btn_grap_now);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(data.get(position).name);
			holder.salary.setText(data.get(position).money + "");
			holder.address.setText(data.get(position).provinceName + 
					data.get(position).cityName + data.get(position).areaName);
			// When settlementType is null the button keeps whatever text it already had.
			if (data.get(position).settlementType != null) {
				holder.pay_per_day.setText(data.get(position).settlementType);
			}
			// isApply equal to 1 shows the grabbed style and text, and any other value shows the
			// grab style; the click listener below is attached in both cases.
			if (data.get(position).isApply == 1) {
				holder.grap_now.setBackgroundResource(R.drawable.messge_disable);
				holder.grap_now.setText("已抢单");
			} else {
				holder.grap_now
						.setBackgroundResource(R.drawable.message_canget);
				holder.grap_now.setText("立即抢单");
			}
			// workTreatment is an index into workTreatMent: 0 gives 元/小时, 1 gives 元/天, 2 gives
			// 元/月.
			holder.tv_treatment.setText(workTreatMent[data.get(position).workTreatment]);
			holder.pay_per_day.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}

			});
			// A new listener is set on every bind, so a recycled button reports the position it
			// now shows, not the one it was first built for.
			holder.grap_now.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CallBack != null) {
						CallBack.BtnCallBack(position);
					}
				}
			});
		}
		return view;
	}

	/**
	 * 根据不同的数值显示不同的图片
	 */
	private int chooseImgType(int type) {
		// Types 0 and 2 share the normal icon, 1 gets the warning icon, and any other value
		// returns 0.
		int resID = 0;
		switch (type) {
		case 0:
			resID = R.drawable.img_message_type_normal;
			break;
		case 1:
			resID = R.drawable.img_message_type_worning;
			break;
		case 2:
			resID = R.drawable.img_message_type_normal;
			break;
		default:
			break;
		}
		return resID;
	}

	/**
	 * Caches one row's views. Only the fields for the layout that row came from are set and the
	 * rest stay null, which getView uses to tell the layouts apart.
	 */
	private class ViewHolder {
		ImageView icon_worning;
		TextView worningContent;
		TextView title;
		TextView salary;
		TextView address;
		TextView tv_treatment;
		Button pay_per_day;
		Button grap_now;
	}

	public interface ButtonCallBack {
		public void BtnCallBack(int position);
	}

	public void setBtnCallBack(ButtonCallBack CallBack) {
		this.CallBack = CallBack;
	}
	
	/**
	 * 判断数据是否为空的回调
	 */
	public interface DataCallBack{
		public void IsDataCallBack(boolean isEmpty);
	}
	
	/**
	 * 设置是否为空数据
	 */
	public void setNoDataCallBack(DataCallBack dataCallBack){
		this.dataCallBack = dataCallBack;
	}
}
