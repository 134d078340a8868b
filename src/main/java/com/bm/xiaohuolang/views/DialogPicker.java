/*
 * Wraps one ScrollerNumberPicker wheel that is inflated in onFinishInflate, so picker stays null
 * until the view has been inflated from XML. The labels come either from a plain list or from the
 * keys of a LinkedHashMap, whose insertion order sets the wheel order. For the label the wheel
 * selects, getSelectedId returns the value stored under it in that map.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.xiaohuolang.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DialogPicker extends LinearLayout {

	private ScrollerNumberPicker picker;

	private String selected;
	private ArrayList<String> data = new ArrayList<String>();
	private LinkedHashMap<String, Integer> list;

	public DialogPicker(Context context) {
		super(context);
	}

	public DialogPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker, this);
		picker = (ScrollerNumberPicker) findViewById(R.id.picker);

	}

	public void setData(LinkedHashMap<String, Integer> list, int mDefalut) {
		this.list = list;
		getData();
		picker.setData(data);
		picker.setDefault(mDefalut);
	}

	private void getData() {
		Object[] strings = list.keySet().toArray();
		data.clear();
		for (int i = 0; i < strings.length; i++) {
			data.add(strings[i].toString());
		}
	}

	public void setData(ArrayList<String> mData, int mDefalut) {
		picker.setData(mData);
		picker.setDefault(mDefalut);
	}

	public String getSelected() {
		selected = picker.getSelectedText();
		return selected;
	}

	public int getSelectedId() {
		selected = picker.getSelectedText();
		System.out.println(selected);
		// Needs the map form of setData to have been called, and the selected label must be a key,
		// because a null value cannot unbox to int.
		return list.get(selected);
	}

	public void setDefaults(int position) {
		picker.setDefault(position);
	}

}
