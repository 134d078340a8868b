/*
 * Lets a member choose a work city and one or more inside/outside venue options, then posts both.
 * The area list is fetched first, and its reply builds three lists: venue options, provinces and
 * cities. Choosing a province replaces the city list and clears areaId until a city is picked.
 * Confirm requires a chosen city and at least one venue option before posting memberId, areaId and
 * the comma-joined options.
 */
package com.bm.xiaohuolang.logic.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.interfaces.CheckBoxCallBack;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkPlaceSelectActivity extends BaseActivity implements View.OnClickListener, CheckBoxCallBack {
    private ExclusiveChbAdapter ProvinceAdapter;
    private ListView list_place_outside_or_inside;
    private ListView list_work_Province;
    private ListView list_work_City;
    private NavigationBar navbar;
    private Button btn_base_job_intent_confirm, btn_base_job_intent_cancel;
    /**
     * Comma-separated venue options, taken from the intent and rebuilt from isOuts just before
     * posting.
     */
    private String isOut;
    /**
     * Currently checked venue options; confirm requires at least one.
     */
    private List<String> isOuts = new ArrayList<String>();
    private List<Province> leverArea;
    private ExclusiveChbCityAdapter CityAdapter;
    private ExclusiveChbPlaceAdapter OutOrInAdapter;
    /**
     * Area ID of the chosen city, kept as a string; it is null until a city is picked and reset
     * whenever a province is chosen.
     */
    private String areaId;
    private int workAreaId;
    private List<String> OutOrInList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_place_select);
        findViews();
        init();
        addListeners();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViews() {
        navbar = (NavigationBar) findViewById(R.id.navbar_place_select);
        list_place_outside_or_inside = (ListView) findViewById(R.id.list_place_outside_or_inside);
        list_work_Province = (ListView) findViewById(R.id.list_work_province);
        list_work_City = (ListView) findViewById(R.id.list_work_city);
        btn_base_job_intent_confirm = (Button) findViewById(R.id.btn_base_job_intent_confirm);
        btn_base_job_intent_cancel = (Button) findViewById(R.id.btn_base_job_intent_cancel);
    }

    @Override
    public void init() {
        if (getIntent().getStringExtra("isOut") != null) {
            isOut = getIntent().getStringExtra("isOut");
            // Splits the incoming string so each option becomes its own entry; for example "a,b"
            // gives ["a","b"].
            for (int i = 0; i < isOut.split(",").length; i++) {
                isOuts.add(isOut.split(",")[i]);
            }
        }
        workAreaId = getIntent().getIntExtra("workAreaId", -1);
        // 网络请求获取省份列表
        doPostGetCities();
    }

    @Override
    public void addListeners() {
        // 设置NavigationBar监听
        navbar.setMyBaseInfoDetailButtons(this);
        navbar.setTitle("工作地点");
        btn_base_job_intent_cancel.setOnClickListener(this);
        btn_base_job_intent_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_base_job_intent_cancel:
                this.finish();
                break;
            case R.id.btn_base_job_intent_confirm:
                if (areaId != null) {
                    if (isOuts.size() > 0) {
                        doPostChangeWorkPlace();
                    } else {
                        ToastMgr.display("请选择", 2);
                    }
                } else {
                    ToastMgr.display("请选择城市", 2);

                }
                break;
            case R.id.ll_back_operate:
                this.finish();
                break;
        }
    }

    @Override
    public void sendCheckedMessageToActivity(int position, boolean isChecked, String checkID) {
        // 场内/场外选择
        if (!"".equals(checkID)) {
            if (isChecked) {
                isOuts.add(checkID);
            } else {
                isOuts.remove(checkID);
            }
        }
    }

    // 网络请求修改工作地点
    private void doPostChangeWorkPlace() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
        params.put("areaId", areaId + "");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < isOuts.size(); i++) {
            sb.append(isOuts.get(i) + ",");
        }
        // Confirm posts only when isOuts has an entry, so the buffer always ends in a comma that
        // this removes. For example, ["a","b"] gives "a,b," and then "a,b".
        isOut = sb.deleteCharAt(sb.length() - 1).toString();
        params.put("isOut", isOut + "");
        HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<BaseData>();
        httpVolleyRequest.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/updateMemberWorkarea.htm", params,
                BaseData.class, null, successListener(), errorListener());
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("appdev", "VolleyError");
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListener() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                if (response.status.equals("1")) {
                    // 修改成功
                    ToastMgr.display("修改成功", 2);
                    // The screen closes only on status "1"; a failure keeps it open so the user
                    // can retry.
                    finish();
                } else {
                    // 修改失败
                    ToastMgr.display("修改失败", 2);
                }
                loadingDialog.dismiss();
            }
        };
    }

    // 网络请求获取省份列表
    private void doPostGetCities() {
        HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<BaseData>(this, false);
        httpVolleyRequest.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/loadAreaList.htm", null,
                BaseData.class, null, successListenerCity(), errorListenerCity());
    }

    private Response.ErrorListener errorListenerCity() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError erorr) {
                // A failed area load only dismisses the loading dialog, so the lists remain empty
                // and confirm keeps reporting that no city is chosen.
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListenerCity() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                loadingDialog.dismiss();
                if (response.status.equals("1")) {
                    // setData runs only for status "1" with a non-null leverArea.
                    if (response.data.leverArea != null) {
                        leverArea = response.data.leverArea;
                        if (leverArea == null) {
                            ToastMgr.display("加载数据出错", 2);
                        } else {
                            // 设置原始数据
                            setData();
                        }
                    }
                }
            }

        };
    }

    /**
     * Builds the three lists from leverArea, which must hold at least one province because the
     * first is shown by default.
     */
    private void setData() {
        // 场内或场外
        OutOrInList = new ArrayList<String>();
        OutOrInList.add("场内");
        OutOrInList.add("场外");
        OutOrInAdapter = new ExclusiveChbPlaceAdapter(this, OutOrInList);
        // Non-exclusive, so both the inside and outside options can be checked together.
        OutOrInAdapter.setExclusive(false);
        OutOrInAdapter.setCheckBoxCallBack(this);
        list_place_outside_or_inside.setAdapter(OutOrInAdapter);
        // Restores the options passed in through the intent, which may be null when none were
        // given.
        OutOrInAdapter.setChecked(isOut);

        // 省份
        ProvinceAdapter = new ExclusiveChbAdapter(this, leverArea);
        final CheckBoxCallBack provinceCallBack = new CheckBoxCallBack() {
            @Override
            public void sendCheckedMessageToActivity(int Provinceposition, boolean isChecked, String checkID) {
                // 加载对应位置的城市集合，未选城市前不记区域ID
                areaId = null;
                CityAdapter.setData(leverArea.get(Provinceposition).nextArea);
                // A fresh city callback is registered on each province change so that it captures
                // that province's index.
                CityAdapter.setCheckBoxCallBack(new CheckBoxCallBack() {
                    // 选中城市后记录其区域ID

                    @Override
                    public void sendCheckedMessageToActivity(int Cityposition, boolean isChecked, String checkID) {
                        // Any check event records the ID regardless of isChecked. For example,
                        // province 2 and city 3 give the ID of leverArea[2].nextArea[3].
                        areaId = leverArea.get(Provinceposition).nextArea.get(Cityposition).id + "";
                    }
                });
            }
        };
        ProvinceAdapter.setCheckBoxCallBack(provinceCallBack);
        list_work_Province.setAdapter(ProvinceAdapter);
        // 城市：先列出第一个省份（默认选中）的城市
        CityAdapter = new ExclusiveChbCityAdapter(this, leverArea.get(0).nextArea);
        // Running the callback by hand loads province 0's cities and registers their callback
        // before any tap.
        provinceCallBack.sendCheckedMessageToActivity(0, true, leverArea.get(0).name);
        list_work_City.setAdapter(CityAdapter);
    }
}
