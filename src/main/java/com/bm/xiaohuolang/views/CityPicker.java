/*
 * Two-level picker: the first wheel lists province names and the second lists the cities of the
 * chosen province. onFinishInflate builds the child wheels, and setData must come after it to fill
 * both wheels from the province list. When the first wheel stops, its index reloads the city names
 * and the matching City list, so the second wheel's index always points into the current
 * province's cities. The getters read the current wheel selections.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.City;
import com.bm.xiaohuolang.bean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市两级选择控件
 */
public class CityPicker extends LinearLayout {
    private ScrollerNumberPicker picker1;
    private ScrollerNumberPicker picker2;
    /**
     * Name lists reused across reloads: cleared and refilled, then passed to the wheels.
     */
    private ArrayList<String> provices = new ArrayList<String>();
    private ArrayList<String> cities = new ArrayList<String>();
    private List<Province> tProvices;
    private List<City> tCities;

    private String selected;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityPicker(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates into this layout, so the two wheels become its children and can be found by id
        // just below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_city_picker, this);
        int pickerHeight = rootView.getHeight();
        picker1 = (ScrollerNumberPicker) findViewById(R.id.first_picker);
        picker2 = (ScrollerNumberPicker) findViewById(R.id.second_picker);
        picker1.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Rebuilds cities and tCities for the new province, then resets the city wheel to
                // its first entry.
                initCities(id);
                picker2.setData(cities);
                picker2.setDefault(0);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    public void setData(List<Province> provinces) {
        tProvices = provinces;
        initProvinces();
        picker1.setData(provices);
        picker1.setDefault(0);
        // The province list must not be empty, since index 0 is read here.
        initCities(0);
        picker2.setData(cities);
        picker2.setDefault(0);
    }

    public String getFirstSelected() {
        selected = picker1.getSelectedText();
        return selected;
    }

    public int getCityID() {
        int selectID = picker2.getSelected();
        // The city wheel's index maps straight into tCities, which holds the currently selected
        // province's cities.
        int cityID = tCities.get(selectID).id;
        return cityID;
    }

    public String getSecondSelected() {
        // With fewer than two city entries, for example a province with a single city, this
        // returns an empty string instead of the city name.
        if (picker2.getData().size() < 2) {
            selected = "";
        } else {
            selected = picker2.getSelectedText();
        }
        return selected;
    }

    public String getSelectedAddress() {
        // Joins province and city names with no separator, so "A" and "B" give "AB"; unlike
        // getSecondSelected, the city name is always included.
        return getFirstSelected() + picker2.getSelectedText();
    }

    private void initProvinces() {
        provices.clear();
        for (Province item : tProvices) {
            provices.add(item.name);
        }
    }

    private void initCities(int provinceIndex) {
        cities.clear();
        // tCities is set to this province's own nextArea list and is reread by getCityID.
        Province pro = tProvices.get(provinceIndex);
        tCities = pro.nextArea;
        for (City item : tCities) {
            cities.add(item.name);
        }
    }
}
