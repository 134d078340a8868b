/*
 * Second step of area selection. It receives a Province through the intent and lists that
 * province's cities. On a tap, it stores the city's name and id in SharedPreferences. It then
 * replaces every AreaList row stored through LitePal with the city's sub-areas, prints them, opens
 * MainActivity with the city and finishes.
 */
package com.bm.xiaohuolang.logic.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.bean.Area;
import com.bm.xiaohuolang.bean.AreaList;
import com.bm.xiaohuolang.bean.City;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.views.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SelectedCityActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private NavigationBar navBar;
	private TextView tv_selected_info;
	private ListView lv_selectedcity;
	private SelectedCityManager mSelectedCityManger;
	/**
	 * list holds the tapped city's nextArea; list_area holds the AreaList records built from it by
	 * save.
	 */
	private List<Area> list = new ArrayList<Area>();  
	private List<AreaList> list_area = new ArrayList<AreaList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectedcity);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navBar = (NavigationBar) findViewById(R.id.navbar);
		tv_selected_info = (TextView) findViewById(R.id.tv_selectcity_info);
		lv_selectedcity = (ListView) findViewById(R.id.lv_selectedcity);
	}

	@Override
	public void init() {
		// Requires a Serializable Province under the "province" extra; without one, province.name
		// throws.
		Province province = (Province) getIntent().getSerializableExtra(
				"province");
		navBar.setTitle(province.name);
		tv_selected_info.setText("请选择城市");
		mSelectedCityManger = new SelectedCityManager(this);
		lv_selectedcity.setAdapter(mSelectedCityManger.getmAdapter());
		
		mSelectedCityManger.list_city.clear();
		// A null nextArea leaves list_city empty, so refreshCityData does nothing and the adapter
		// keeps showing the empty province list.
		if (province.nextArea!=null) {
			mSelectedCityManger.list_city.addAll(province.nextArea);
		}
		mSelectedCityManger.refreshCityData();
	}

	@Override
	public void addListeners() {
		lv_selectedcity.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		City city = (City) parent.getItemAtPosition(position);
		SharedPreferencesHelper.getInstance(this).setLocation(city.name);
		// The numeric id is turned into a string by concatenating an empty string.
		SharedPreferencesHelper.getInstance(this).setLocationId(city.id+"");
		list=city.nextArea;
		if (list != null) {
			System.out.println(list.size());
		}
		// Deleting every AreaList row first means the table holds only the latest city's
		// sub-areas; without it, picking two cities in turn would mix their sub-areas.
		DataSupport.deleteAll(AreaList.class);
		save();
		// Reads the table back only to print each row.
		List<AreaList> allList = DataSupport.findAll(AreaList.class);
		if (allList != null) {
			for (AreaList area : allList) {
				System.out.println(area.getId() + " aid：" + area.getAid() + " "
						+ area.getName());
			}
		}

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("SELECTED_CITY", city);
		startActivity(intent);
		// Finishing means Back from MainActivity does not return to this picker.
		SelectedCityActivity.this.finish();
	}
	/**
	 * Copies each Area's id and name into a new AreaList and saves it, printing the boolean that
	 * save returns. A null list saves nothing, which leaves the table empty after deleteAll.
	 */
	private void save(){
		if (list != null) {
			list_area.clear();
			for (Area area : list) {
				AreaList areaList = new AreaList();
				areaList.setAid(area.id);
				areaList.setName(area.name);
				list_area.add(areaList);
			}
			if (list_area != null) {
				for (AreaList data : list_area) {
					System.out.println(data.save());
				}
			}
		}
	}
}
