/*
 * Loads city data from bundled JSON assets decoded as GBK and caches it in static lists for the
 * rest of the process. getCityMaps parses the "leverArea" tree by hand through the recursive
 * arrayToTCities, then pads shallow entries so they reach a uniform depth. getSelectCities maps
 * the second asset straight into beans with Gson. Both read their asset through getJsonString, and
 * both return the same cached list object on every later call.
 */
package com.bm.xiaohuolang.utils.common;

import android.content.Context;

import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.bean.SelectCity;
import com.bm.xiaohuolang.bean.TCity;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityCreator {
	private static final String CHARSET = "GBK";
	private static final String FILE_ALL = "cities.json";
	private static final String FILE_SELECT = "select_cities.json";
	private static List<TCity> tCities;
	private static List<Province> selectCities;

	public static List<TCity> getCityMaps(Context context) {
		// The cache is assigned before parsing, so if the asset is missing or its JSON fails to
		// parse, the empty list stays cached and later calls never retry.
		if (tCities != null)
			return tCities;

		tCities = new ArrayList<TCity>();
		String jsonString = getJsonString(context, FILE_ALL);
		List<TCity> cities = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray leverArea = jsonObject.getJSONArray("leverArea");
			cities = arrayToTCities(leverArea);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (cities != null) {
			for (int i = 0; i < cities.size(); i++) {
				TCity tCity = cities.get(i);
				// When an entry's first child has no children of its own, the entry's children are
				// moved under a copy of the entry, so an entry with leaf children becomes entry,
				// then copy, then leaves, matching the depth of deeper entries; only the first
				// child is checked.
				List<TCity> nextArea2 = tCity.nextArea.get(0).nextArea;
				if (nextArea2 == null) {
					List<TCity> nextArea = tCity.nextArea;
					List<TCity> list = new ArrayList<TCity>();
					TCity clone = null;
					try {
						clone = (TCity) tCity.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					clone.nextArea = nextArea;
					list.add(clone);
					tCity.nextArea = list;
				}
				tCities.add(tCity);
			}
		}
		return tCities;
	}

	private static List<TCity> arrayToTCities(JSONArray leverArea)
			throws JSONException {
		List<TCity> tCities = new ArrayList<TCity>();
		for (int i = 0; i < leverArea.length(); i++) {
			JSONObject object = leverArea.getJSONObject(i);
			TCity tCity = new TCity();
			tCity.id = object.getInt("id");
			tCity.first = object.getString("first");
			tCity.full = object.getString("full");
			tCity.fullName = object.getString("fullName");
			tCity.name = object.getString("name");
			JSONArray nextArea = null;
			try {
				// A missing "nextArea" makes getJSONArray throw, which marks the entry as a leaf
				// whose nextArea stays null.
				nextArea = object.getJSONArray("nextArea");
			} catch (Exception e) {
				tCities.add(tCity);
				continue;
			}
			tCity.nextArea = arrayToTCities(nextArea);
			tCities.add(tCity);
		}
		return tCities;
	}

	public static String getJsonString(Context context, String fileName) {
		String jsonString = "";
		InputStream in;
		try {
			in = context.getAssets().open(fileName);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			// On an IOException the empty string is returned; getCityMaps then gets a
			// JSONException from it and yields an empty list.
			jsonString = EncodingUtils.getString(buffer, CHARSET);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonString;

	}

	public static List<Province> getSelectCities(Context context) {
		if (selectCities != null)
			return selectCities;

		selectCities = new ArrayList<Province>();
		String jsonString = getJsonString(context, FILE_SELECT);
		Gson gson = new Gson();
		SelectCity selectCity = gson.fromJson(jsonString, SelectCity.class);
		selectCities = selectCity.allCities;
		return selectCities;
	}
}
