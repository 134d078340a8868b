/*
 * First step of area selection. At startup it requests the province list and keeps the loading
 * dialog up until a reply or an error arrives. It fills the manager's province list and redraws
 * the shared adapter. Tapping a province passes it to SelectedCityActivity, which uses the same
 * layout for the city step.
 */
package com.bm.xiaohuolang.logic.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.views.NavigationBar;

public class SelectedProvinceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private NavigationBar navBar;
	private TextView tv_selected_info;
	private ListView lv_selectedcity;
	private SelectedCityManager mSelectedCityManger;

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
		navBar.setTitle("选择地区");
		mSelectedCityManger = new SelectedCityManager(this);
		lv_selectedcity.setAdapter(mSelectedCityManger.getmAdapter());
		// The dialog is shown before the request, and both listeners dismiss it, so it closes on
		// success and on failure alike.
		loadingDialog.show();
		mSelectedCityManger.doGetProvinceData(successListener(),
				errorListener());
	}

	@Override
	public void addListeners() {
		lv_selectedcity.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is in PROVINCE mode here, so every item is a Province.
		Province province = (Province) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, SelectedCityActivity.class);
		intent.putExtra("province", province);
		startActivity(intent);
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError erorr) {
				// A failure only closes the dialog; the list stays empty and nothing retries.
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				// Provinces are appended only when status is "1" and leverArea is not null. init
				// sends a single request, so the list is not cleared first.
				if (response.status.equals("1")) {
					if (response.data.leverArea != null) {
						mSelectedCityManger.list_province
								.addAll(response.data.leverArea);
						mSelectedCityManger.refreshProvinceData();
						System.out
								.println(mSelectedCityManger.list_province.size());
					}
				}
			}
		};
	}

}
