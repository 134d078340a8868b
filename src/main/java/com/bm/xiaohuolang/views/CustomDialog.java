/*
 * Shows a titled dialog in one of three modes chosen by status. FinishTime shows a date picker set
 * to today, FinishAndEndTime shows start and end tabs that share one date picker, and any other
 * value shows a list picker when a non-empty list was given. In the two-tab mode, current names
 * the active tab. The picker's date is copied into starttime or endtime when that tab is left,
 * clicked or read, and timeCalculate checks the pair. Both built-in buttons only dismiss, so
 * callers read results through the getters, from a listener set with setPositiveListener after
 * show.
 */
package com.bm.xiaohuolang.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.utils.common.ToastMgr;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 自定义弹出框
 * 
 */
public class CustomDialog extends Dialog implements android.view.View.OnClickListener {
	private Button btn_OK;
	private Button btn_CANCEL;

	private LinearLayout ll_common_addview;
	private TextView tv_title;

	private int status;
	private String title;
	private Context context;

	/**
	 * Leaves status at 0 and title and context null, so onCreate takes the default branch with the
	 * list picker hidden.
	 */
	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Uses theme but not resLayout; like the one-argument constructor, it leaves status at 0 and
	 * context null.
	 */
	public CustomDialog(Context context, int theme, int resLayout) {
		super(context, theme);
	}

	private DialogPicker workdialogPicker;
	private DatePicker dp_start_picker;
	private LinearLayout ll_dg_choosetime;
	private LinearLayout ll_dg_starttime;
	private LinearLayout ll_dg_endtime;
	private TextView tv_dg_starttime;
	private View v_dg_starttime;
	private TextView tv_dg_endtime;
	private View v_dg_endtime;

	private ArrayList<String> list;
	private String starttime;
	private String endtime;

	/**
	 * Active tab: 1 is start, 2 is end. Starting at 2 matches the end tab being highlighted when
	 * the dialog opens.
	 */
	private int current = 2;
	private int previous = 0;

	/**
	 * Values of status that onCreate's switch handles; any other value falls to the list picker
	 * branch.
	 */
	public static final int FinishTime = 2;
	public static final int FinishAndEndTime = 3;

	public CustomDialog(Context context, String title, int status) {
		super(context, R.style.MyDialog);
		this.status = status; // 弹出框的显示类型
		this.context = context;
		this.title = title;
	}

	/**
	 * status stays 0, so this constructor always takes the list picker branch.
	 */
	public CustomDialog(Context context, String title, ArrayList<String> list) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		ll_common_addview = (LinearLayout) findViewById(R.id.ll_common_addview);
		tv_title = (TextView) findViewById(R.id.textv_title);
		btn_OK = (Button) findViewById(R.id.btn_dialog_confir);
		btn_CANCEL = (Button) findViewById(R.id.btn_dialog_cancel);

		ll_dg_choosetime = (LinearLayout) findViewById(R.id.ll_dg_choosetime);
		ll_dg_starttime = (LinearLayout) findViewById(R.id.ll_dg_starttime);
		tv_dg_starttime = (TextView) findViewById(R.id.tv_dg_starttime);
		v_dg_starttime = findViewById(R.id.v_dg_starttime);
		ll_dg_endtime = (LinearLayout) findViewById(R.id.ll_dg_endtime);
		tv_dg_endtime = (TextView) findViewById(R.id.tv_dg_endtime);
		v_dg_endtime = findViewById(R.id.v_dg_endtime);
		workdialogPicker = (DialogPicker) findViewById(R.id.dp_line_fun1);
		dp_start_picker = (DatePicker) findViewById(R.id.dp_start_picker);

		tv_title.setText(title);
		switch (status) {
		case FinishTime:
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(new Date());
			int year2 = calendar1.get(Calendar.YEAR);
			System.out.println("YEAR is = " + String.valueOf(year2));
			int MONTH2 = calendar1.get(Calendar.MONTH);
			System.out.println("MONTH is = " + String.valueOf(MONTH2 + 1));
			int DAY_OF_MONTH2 = calendar1.get(Calendar.DAY_OF_MONTH);
			System.out.println("DAY_OF_MONTH = " + String.valueOf(DAY_OF_MONTH2));

			dp_start_picker.setVisibility(View.VISIBLE);
			// The year is passed as its distance from 2015, the month as Calendar's zero-based
			// value, and the day of month minus one, so the 1st of a month is sent as 0.
			dp_start_picker.setData(year2 - 2015, MONTH2, DAY_OF_MONTH2 - 1);
			workdialogPicker.setVisibility(View.GONE);
			break;
		case FinishAndEndTime:
			workdialogPicker.setVisibility(View.GONE);
			// The title is hidden here; the tab headers take its place.
			tv_title.setVisibility(View.GONE);
			ll_dg_choosetime.setVisibility(View.VISIBLE);
			ll_dg_starttime.setOnClickListener(this);
			ll_dg_endtime.setOnClickListener(this);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			int year = calendar.get(Calendar.YEAR);
			System.out.println("YEAR is = " + String.valueOf(year));
			int MONTH = calendar.get(Calendar.MONTH);
			System.out.println("MONTH is = " + String.valueOf(MONTH + 1));
			int DAY_OF_MONTH = calendar.get(Calendar.DAY_OF_MONTH);
			System.out.println("DAY_OF_MONTH = " + String.valueOf(DAY_OF_MONTH));

			dp_start_picker.setVisibility(View.VISIBLE);
			dp_start_picker.setData(year - 2015, MONTH, DAY_OF_MONTH - 1);
			// Both values start as today's date, so timeCalculate passes before the user changes
			// anything, because equal dates count as in order.
			starttime = dp_start_picker.getSelectedDate();
			endtime = dp_start_picker.getSelectedDate();

			// 默认选定结束时间
			tv_dg_endtime.setTextColor(context.getResources().getColor(R.color.black));
			v_dg_endtime.setVisibility(View.VISIBLE);

			System.out.println("d starttime:" + starttime + "d endtime:" + endtime);

			break;
		default:
			// 如果弹出框内容有滑到框
			if (list != null && list.size() > 0) {
				workdialogPicker.setVisibility(View.VISIBLE);
				// Starts at index 0; setDefault can move it after show.
				workdialogPicker.setData(list, 0);
				break;
			} else {
				workdialogPicker.setVisibility(View.GONE);
			}
			break;
		}
		// Both buttons only dismiss; setPositiveListener replaces the OK listener so the caller
		// can act on the choice.
		btn_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_CANCEL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public String getDialogSelected() {
		// Needs onCreate to have run, because the picker is found there.
		return workdialogPicker.getSelected();
	}

	public String getStartTime() {
		// The live picker is read only while the start tab is active. Otherwise the value saved on
		// leaving that tab is returned, which stays null in FinishTime mode.
		if (current == 1) {
			starttime = dp_start_picker.getSelectedDate();
		}
		return starttime;
	}

	/**
	 * Reads the live picker only while the end tab is active. Otherwise it returns the value
	 * saved on leaving that tab.
	 */
	public String getEndTime() {
		if (current == 2) {
			endtime = dp_start_picker.getSelectedDate();
		}
		return endtime;
	}

	public String getSelectedDate() {
		// Reads the picker whatever tab is active; this is the reader that suits FinishTime mode.
		return dp_start_picker.getSelectedDate();
	}

	/**
	 * 设置确认按钮 单击事件
	 * @param listener
	 */
	public void setPositiveListener(final View.OnClickListener listener) {
		// Replaces the dismiss-only listener set in onCreate.
		btn_OK.setOnClickListener(listener);
	}

	/**
	 * 设置默认选中项
	 */
	public void setDefault(int default_index) {
		workdialogPicker.setDefaults(default_index);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dg_starttime:
			// setHeaderView first saves and dims the tab being left, then this re-highlights the
			// start tab. The picker is not moved to the saved start date, so it keeps showing the
			// last date chosen.
			setHeaderView(1);

			tv_dg_starttime.setTextColor(context.getResources().getColor(R.color.black));
			v_dg_starttime.setVisibility(View.VISIBLE);

			System.out.println("d starttime:" + starttime + "  cur:" + current);
			break;

		case R.id.ll_dg_endtime:
			setHeaderView(2);

			tv_dg_endtime.setTextColor(context.getResources().getColor(R.color.black));
			v_dg_endtime.setVisibility(View.VISIBLE);
			dp_start_picker.setVisibility(View.VISIBLE);

			endtime = dp_start_picker.getSelectedDate();
			System.out.println("d endtime:" + endtime + "  cur:" + current);
			break;
		default:
			break;
		}
	}

	/**
	 * 控制标题栏可见字体颜色,header的选择
	 * 
	 * @param status
	 */
	private void setHeaderView(int status) {
		// Clears the highlight of the tab being left and stores its date.
		// Clicking the active tab clears it, and onClick then highlights it again.
		previous = current;
		switch (previous) {
		case 1:
			tv_dg_starttime.setTextColor(context.getResources().getColor(R.color.general_dividing_line_color));
			v_dg_starttime.setVisibility(View.GONE);
			// Saving here keeps each tab's date after the shared picker is changed for the other
			// tab.
			starttime = dp_start_picker.getSelectedDate();
			System.out.println("previous starttime:" + starttime);
			break;
		case 2:
			tv_dg_endtime.setTextColor(context.getResources().getColor(R.color.general_dividing_line_color));
			v_dg_endtime.setVisibility(View.GONE);
			endtime = dp_start_picker.getSelectedDate();
			break;

		default:
			break;
		}
		current = status;
	}

	public boolean timeCalculate() {
		// getStartTime and getEndTime first copy the live picker into the active tab's value. If
		// either is null, such as the start in FinishTime mode, the check fails with a toast.
		if (getStartTime() == null || getEndTime() == null) {
			ToastMgr.display("请选择开始时间和结束时间", 2);
			return false;
		}
		// compareDate returns 1 when start is on or before end, -1 when start is later, and 0 when
		// a string fails to parse. So equal dates pass, and unparseable ones fail.
		if (compareDate(getStartTime(), getEndTime()) != 1) {
			System.out.println("starttime:" + starttime + " endtime:" + endtime);
			ToastMgr.display("开始时间必须早于结束时间", 2);
			return false;
		}
		return true;
	}

	private int compareDates(String startTime, String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Calendar startCalendar = null;
		Calendar endCalendar = null;
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		try {
			Date startdate = sdf.parse(startTime);
			startCalendar.setTime(startdate);
			Date enddate = sdf.parse(endTime);
			endCalendar.setTime(enddate);

			if (startCalendar.compareTo(endCalendar) == -1) {
				return -1;
			} else if (startCalendar.compareTo(endCalendar) == 1) {
				return 1;
			} else if (startCalendar.compareTo(endCalendar) == 0) {
				return 0;
			}

		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return 0;
	}

	private int compareDate(String DATE1, String DATE2) {
		// Both strings must be year, month and day separated by dots. Any other text throws, is
		// printed, and falls through to return 0.
		DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("起始时间晚于结束时间");
				return -1;
			} else if (dt1.getTime() <= dt2.getTime()) {
				System.out.println("起始时间 早于结束时间");
				return 1;
			} else {
				System.out.println("日期相等");
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

}
