/*
 * Shows a year, month and day picker made of three ScrollerNumberPicker wheels inflated from a
 * layout. setData fills the year and month wheels and then builds the day wheel. After that, when
 * the year or month wheel finishes a scroll, calculateDays rebuilds the day list for that pair and
 * moves the day wheel back to its first entry. The wheels hold plain number strings: the position
 * getters search for them, and getSelectedDate parses them and pads them into one dotted string.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.xiaohuolang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatePicker extends LinearLayout {

	private ScrollerNumberPicker picker1;
	private ScrollerNumberPicker picker2;
	private ScrollerNumberPicker picker3;

	private String selected;
	/**
	 * Each init method clears and refills these same list instances, which are then handed to the
	 * wheels.
	 */
	private ArrayList<String> lst_year = new ArrayList<String>();
	private ArrayList<String> lst_month = new ArrayList<String>();
	private ArrayList<String> lst_days = new ArrayList<String>();

	private List<String> mYears;
	private List<String> mMonth;

	private List<String> mDays;

	public DatePicker(Context context) {
		super(context);
		init();
	}

	private HashMap<String, Integer> indexer = new HashMap<String, Integer>();

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public float getUnitWidth() {
		return picker1.getControlWidth();
	}

	public void setUnitWidth(float unitWidth) {
		picker1.setControlWidth(unitWidth);
		picker2.setControlWidth(unitWidth);
		picker3.setControlWidth(unitWidth);
	}

	/**
	 * Both constructors call this. It must run before any other method, since picker1 to picker3
	 * stay null until here.
	 */
	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_date_picker,
				this);
		picker1 = (ScrollerNumberPicker) findViewById(R.id.year_picker);
		picker2 = (ScrollerNumberPicker) findViewById(R.id.month_picker);
		picker3 = (ScrollerNumberPicker) findViewById(R.id.day_picker);
		picker1.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			// Rebuilding after a year change matters for February, which has 29 days only in leap
			// years.
			@Override
			public void endSelect(int id, String text) {
				calculateDays();
			}
		});
		picker2.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				calculateDays();
			}
		});
		picker3.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
			}
		});
	}

	/**
	 * Fills all three wheels and passes y, m and d straight to setDefault. The day wheel holds
	 * the days of the given year and month.
	 */
	public void setData(int y, int m, int d) {
		initYears();
		picker1.setData(lst_year);
		picker1.setDefault(y);
		initMonth();
		picker2.setData(lst_month);
		picker2.setDefault(m);
		// calculateDays parses the selected year and month text, so both wheels must already hold
		// data and a default before it runs.
		calculateDays();
		// The day default is applied last because calculateDays ends by resetting the day wheel to
		// index 0.
		picker3.setDefault(d);
	}

	/**
	 * A linear search for the selected text. If nothing matches, it also returns 0, which looks
	 * the same as the first year.
	 */
	public int getYearPosition() {
		for (int i = 0; i < lst_year.size(); i++) {
			if (lst_year.get(i).equals(picker1.getSelectedText())) {
				return i;
			}
		}
		return 0;
	}

	public int getMonthPosition() {
		for (int i = 0; i < lst_month.size(); i++) {
			if (lst_month.get(i).equals(picker2.getSelectedText())) {
				return i;
			}
		}
		return 0;
	}

	public int getDayPosition() {
		for (int i = 0; i < lst_days.size(); i++) {
			if (lst_days.get(i).equals(picker3.getSelectedText())) {
				return i;
			}
		}
		return 0;
	}

	/***
	 * 获取选定时间
	 */
	public String getSelectedDate() {
		// Pads month and day below 10 with a leading zero: 2016, 3 and 7 give 2016.03.07. parseInt
		// throws NumberFormatException if a wheel's text is not a number.
		return picker1.getSelectedText()
				+ "."
				+ (Integer.parseInt(picker2.getSelectedText()) < 10 ? "0"
						+ picker2.getSelectedText() : picker2.getSelectedText())
				+ "."
				+ (Integer.parseInt(picker3.getSelectedText()) < 10 ? "0"
						+ picker3.getSelectedText() : picker3.getSelectedText());
	}

	/***
	 * 初始化年份：2015 ~ 2049
	 */
	private void initYears() {
		lst_year.clear();
		for (int i = 2015; i < 2050; i++) {
			lst_year.add(i + "");
		}
	}

	/***
	 * 初始化：1 ~ 12个月
	 */
	private void initMonth() {
		lst_month.clear();
		for (int i = 1; i <= 12; i++) {
			lst_month.add(i + "");
		}
	}

	/***
	 * 28 天
	 */
	private void init28Days() {
		lst_days.clear();
		indexer.clear();
		for (int i = 1; i <= 28; i++) {
			lst_days.add(i + "");
		}
	}

	/***
	 * 29 天
	 */
	private void init29Days() {
		lst_days.clear();
		indexer.clear();
		for (int i = 1; i <= 29; i++) {
			lst_days.add(i + "");
		}
	}

	/***
	 * 30 天 表
	 */
	private void init30Days() {
		lst_days.clear();
		indexer.clear();
		for (int i = 1; i <= 30; i++) {
			lst_days.add(i + "");
		}
	}

	/***
	 * 31 天
	 */
	private void init31Days() {
		lst_days.clear();
		indexer.clear();
		for (int i = 1; i <= 31; i++) {
			lst_days.add(i + "");
		}

	}

	private boolean isLeapYear(int mYear) {
		boolean result = false;
		// 2016 divides by 4 but not by 100, so it is leap. 2100 divides by 100 but not by 400, so
		// it is not. 2000 divides by 400, so it is leap.
		if ((mYear % 4 == 0 && mYear % 100 != 0) || mYear % 400 == 0) {
			result = true;
		}

		return result;
	}

	/**
	 * Months 1 to 12 each pick exactly one day list; for example, 2016 with month 2 takes
	 * init29Days and gives 29 entries. Any other month leaves lst_days as it was.
	 */
	private void calculateDays() {
		int year = Integer.parseInt(picker1.getSelectedText());
		int month = Integer.parseInt(picker2.getSelectedText());

		if (isLeapYear(year)) {
			if (month == 2) {
				init29Days();
			}
		} else {
			if (month == 2) {
				init28Days();
			}
		}

		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			init31Days();
		}

		if (month == 4 || month == 6 || month == 9 || month == 11) {
			init30Days();
		}

		picker3.setData(lst_days);
		picker3.setDefault(0);

		System.out.println(year + "是否闰年:" + isLeapYear(year));
	}
}
