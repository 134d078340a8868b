/*
 * Lists job rows backed by SubmitChildBean items, where only the last row's people-count and
 * detail-address fields can be edited. Text watchers copy those two fields, trimmed, into the
 * shared count and Addr. Tapping a province, city or area label posts an EventBusBean carrying the
 * row position. The setters store the chosen name with its row in Cposition and redraw. check
 * validates count and Addr into a PartTimeAdapterCheckBean keyed by position, and addData appends
 * a row and resets the typed text so the new last row starts empty.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.EventBusBean;
import com.bm.xiaohuolang.bean.PartTimeAdapterCheckBean;
import com.bm.xiaohuolang.bean.SubmitChildBean;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitParttimeAdapter extends BaseAdapter {
	private List<SubmitChildBean> data = new ArrayList<SubmitChildBean>();
	private LayoutInflater layoutInflater;
	/**
	 * One value each for the whole adapter, shown only on the row whose position is in Cposition.
	 */
	private String province, City, Area;
	/**
	 * Starts at -1, so no row shows a region until one of the setters runs.
	 */
	private int Cposition = -1;
	private int lastPosition = 0;
	/**
	 * Hold the last text typed in the editable row; reset by addData so check fails until the new
	 * row is filled in.
	 */
	private String count = "";
	private String Addr = "";
	private int CheckPosition = -1;
	private PartTimeAdapterCheckBean currentCheckBean;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, PartTimeAdapterCheckBean> checkBean = new HashMap<Integer, PartTimeAdapterCheckBean>();
	/**
	 * Set by addData and consumed once, on the next bind of the last row, to blank its two inputs.
	 */
	private boolean clearLastRow = false;
	/**
	 * Set when removing the only row is refused, so the next bind of the last row blanks its
	 * inputs.
	 */
	boolean isRemove = false;

	public SubmitParttimeAdapter(Context c) {
		layoutInflater = LayoutInflater.from(c);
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
			convertView = layoutInflater.inflate(
					R.layout.child_add_submitparttime, null);
		}

		final EditText et_q_parttime_peoplecount = ViewHolder.get(convertView,
				R.id.et_q_parttime_peoplecount);
		final EditText et_q_parttime_detailaddress = ViewHolder.get(
				convertView, R.id.et_q_parttime_detailaddress);
		TextView text_people_count = ViewHolder.get(convertView,
				R.id.text_people_count);
		TextView tv_q_parttime_province = ViewHolder.get(convertView,
				R.id.tv_q_parttime_province);
		TextView tv_q_parttime_city = ViewHolder.get(convertView,
				R.id.tv_q_parttime_city);
		TextView tv_q_parttime_area = ViewHolder.get(convertView,
				R.id.tv_q_parttime_area);

		// Only the row named by Cposition gets the stored province, city and area text.
		if (position == Cposition) {
			tv_q_parttime_province.setText(province);
			tv_q_parttime_city.setText(City);
			tv_q_parttime_area.setText(Area);
		}
		et_q_parttime_detailaddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both watchers read both fields, so count and Addr always come from the same row
				// whichever field changed.
				SubmitParttimeAdapter.this.count = et_q_parttime_peoplecount
						.getText().toString().trim();
				SubmitParttimeAdapter.this.Addr = et_q_parttime_detailaddress
						.getText().toString().trim();

			}
		});
		et_q_parttime_peoplecount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				SubmitParttimeAdapter.this.count = et_q_parttime_peoplecount
						.getText().toString().trim();
				SubmitParttimeAdapter.this.Addr = et_q_parttime_detailaddress
						.getText().toString().trim();

			}
		});
		tv_q_parttime_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row position travels with the event so the handler can pass it back to
				// setProvince, setCity or setArea.
				EventBus.getDefault().post(
						new EventBusBean("province", position));

			}
		});

		tv_q_parttime_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new EventBusBean("city", position));
			}
		});

		tv_q_parttime_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new EventBusBean("area", position));
			}
		});

		// Rows before the last are read-only: with 3 rows, positions 0 and 1 are disabled and only
		// 2 accepts input.
		if (position < getCount() - 1) {
			et_q_parttime_peoplecount.setEnabled(false);
			et_q_parttime_detailaddress.setEnabled(false);

		} else {
			et_q_parttime_peoplecount.setEnabled(true);
			et_q_parttime_detailaddress.setEnabled(true);
			if (clearLastRow) {
				// setText fires the watchers above, which also set count and Addr back to empty.
				et_q_parttime_peoplecount.setText("");
				et_q_parttime_detailaddress.setText("");
				clearLastRow = false;
			}
		}
		// After a refused removal the single remaining row is shown empty again.
		if(isRemove && position == getCount()-1){
			isRemove = false;
			et_q_parttime_peoplecount.setText("");
			et_q_parttime_detailaddress.setText("");
		}
		return convertView;
	}

	/*
	 * 增加item的方法
	 */
	public void addData(SubmitChildBean bean) {
		data.add(bean);
		// The flag is read when the list redraws, so the new last row is blanked instead of
		// keeping recycled text.
		clearLastRow = true;
		this.notifyDataSetChanged();
		count = "";
		Addr = "";
	}

	/*
	 * 判断是否一个岗位信息都没有填写
	 */
	public boolean check(int position) {
		CheckPosition = position;
		Log.i("wanglei", checkBean.toString());
		// Both values must be non-empty: count "3" with Addr "" returns false and stores nothing.
		if (count != null && count.length() > 0 && Addr != null
				&& Addr.length() > 0) {
			currentCheckBean = new PartTimeAdapterCheckBean(count, Addr);
			checkBean.put(position, currentCheckBean);
			return true;
		} else {
			Log.i("wanglei", "1");
			return false;
		}

	}

	/**
	 * Returns the bean from the most recent successful check, or null if none has passed yet.
	 */
	public PartTimeAdapterCheckBean getLastBean() {
		return currentCheckBean;
	}

	public void setProvince(String Province, int position) {
		// All three setters share Cposition, so setting the city for row 2 after the province for
		// row 1 moves the province display to row 2 as well.
		Cposition = position;
		province = Province;
		notifyDataSetChanged();
	}

	public void setCity(String City, int position) {
		Cposition = position;
		this.City = City;
		notifyDataSetChanged();

	}

	public void setArea(String Area, int position) {
		Cposition = position;
		this.Area = Area;
		notifyDataSetChanged();
	}

	public void remove(int position) {
		// The last remaining row is never removed; only a toast is shown and its fields are
		// cleared on redraw.
		if (data.size() == 1) {
			ToastMgr.display("仅有一个职位无法删除", 2);
			isRemove = true;
			this.notifyDataSetChanged();
		} else {
			// position must be within the list, otherwise List.remove throws
			// IndexOutOfBoundsException.
			data.remove(position);
			this.notifyDataSetChanged();
		}
	}
}
