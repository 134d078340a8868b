/*
 * Builds a titled dialog with one or two buttons. Its body is one of three things: one or two
 * pickers fed from ordered string-to-integer maps, a view given to the constructor, or a view
 * returned by an InitContentChildren callback. Constructors only store settings. onCreate reads
 * them, along with the maps from setData1/setData2 and the tag, to build the views, so all of
 * these must be set before the dialog is first shown. On confirm, the chosen text is sent to
 * getChildenInfo with the tag, in a form chosen by disPlayOtherStyle and the tag, and the dialog
 * closes. Cancel notifies CancelCallBack and closes.
 */
package com.bm.xiaohuolang.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.xiaohuolang.R;

import java.util.LinkedHashMap;

/**
 * 自定义选择弹框
 */
public class CommonPickerDialog extends Dialog {
	private Button btn_confir;
	private Button btn_cancel;
	private TextView textView;
	public final static int DIALOG_OK = 1; // 警告框只有一个确定按钮
	public final static int DIALOG_OK_CANCEL = 2; // 警告框有两个按钮

	/**
	 * Expected to be DIALOG_OK or DIALOG_OK_CANCEL; for any other value setButtonView leaves
	 * button visibility as the layout has it.
	 */
	private int status; // 确认按钮的状态
	/**
	 * Start position handed to the first picker together with its data; only read when onCreate
	 * builds the pickers.
	 */
	private int default_index = 0;
	private Context context;
	private String title;
	private String msg;
	private TextView textv_title;

	private DialogPicker dialogPicker;
	// 接口回调
	private InitContentChildren mInitContentChildren;
	private String tag;
	private View contentView;
	private DialogPicker dialogPicker2;
	private int default_index2 = 0;
	/**
	 * When true, the second picker is shown and its selection is appended to the confirm result;
	 * the two msg constructors leave it false.
	 */
	private boolean flag_display_second = false;

	/**
	 * Above 0 the built-in picker layout is used, and 2 also shows the detail address field; 0 or
	 * below asks InitContentChildren for the view. Constructors that do not take this value keep
	 * 1.
	 */
	private int disPlayOtherStyle = 1;
	private EditText edit_input_detail_address;

	/**
	 * 可对弹出框相关参数进行设置
	 * @param context
	 * @param title
	 *            标题
	 * @param buttonType
	 *            CustomAlertDialog的两种按钮个数类型
	 * @param flag_display_second
	 *            是否显示第二个DialogPicker
	 */
	public CommonPickerDialog(Context context, String title, int buttonType, boolean flag_display_second) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.status = buttonType;
		this.flag_display_second = flag_display_second;
	}

	/**
	 * 可对弹出框相关参数进行设置
	 * @param context
	 * @param title
	 *            标题
	 * @param buttonType
	 *            CustomAlertDialog的两种按钮个数类型
	 * @param flag_display_second
	 * 
	 * @param disPlayOtherStyle
	 *            是否联动且显示地区选择输入两需项
	 */
	public CommonPickerDialog(Context context, String title, int buttonType, boolean flag_display_second, int disPlayOtherStyle) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.status = buttonType;
		this.flag_display_second = flag_display_second;
		this.disPlayOtherStyle = disPlayOtherStyle;
	}

	/**
	 * 可对弹出框相关参数进行设置
	 * @param context
	 * @param title
	 *            标题
	 * @param buttonType
	 *            CustomAlertDialog的两种按钮个数类型
	 * @param flag_display_second
	 * @param disPlayOtherStyle
	 *            是否联动且显示地区选择输入两需项
	 * @param Tag
	 *            加一个标识符，代表显示不同的title
	 */
	public CommonPickerDialog(Context context, String title, int buttonType, boolean flag_display_second, int disPlayOtherStyle, String Tag) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.status = buttonType;
		this.flag_display_second = flag_display_second;
		this.disPlayOtherStyle = disPlayOtherStyle;
		this.tag = Tag;
	}

	/**
	 * Leaves disPlayOtherStyle at 1 and sets no content view, so onCreate still inflates the
	 * picker layout below the message, filled with whatever maps setData1 stored.
	 */
	public CommonPickerDialog(Context context, String title, String msg, int buttonType) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.msg = msg;
		this.status = buttonType;
	}

	/**
	 * 可自定义弹出框相关参数进行设置
	 * @param context
	 * @param title
	 *            标题
	 * @param msg
	 *            信息
	 * @param buttonType
	 *            CustomAlertDialog的两种按钮个数类型
	 * @param contentView
	 *            自定义的弹出框视图内容
	 */
	public CommonPickerDialog(Context context, String title, String msg, int buttonType, View contentView) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.msg = msg;
		this.status = buttonType;
		// Takes precedence over InitDialog in onCreate, and is the view the confirm handler
		// searches for tag-specific inputs.
		this.contentView = contentView;
	}

	/**
	 * 内容区域的回调接口
	 */
	public interface InitContentChildren {
		/**
		 * 加载不同的视图
		 * @return
		 */
		public View initContentView(Context context, String Tag);

		public void changeData(int status);

		/**
		 * 获取对应的值
		 */
		public void getChildenInfo(String returnVal, String Tag);
	}

	/**
	 * 初始化内容区域
	 */
	public void setInitContentLister(InitContentChildren initContentChildren) {
		this.mInitContentChildren = initContentChildren;
	}

	/**
	 * Both maps start empty, so a picker built without setData1 or setData2 gets an empty map
	 * rather than null.
	 */
	private LinkedHashMap<String, Integer> list = new LinkedHashMap<String, Integer>();
	private LinkedHashMap<String, Integer> list2 = new LinkedHashMap<String, Integer>();

	/**
	 * 更新 Item 数据
	 */
	public void setData1(LinkedHashMap<String, Integer> list, int undex) {
		// Only stored; a picker already built by onCreate is not updated, so this must be called
		// before the first show.
		this.list = list;
		this.default_index = undex;
	}

	public void setData2(LinkedHashMap<String, Integer> list, int undex) {
		this.list2 = list;
		this.default_index2 = undex;
	}

	/**
	 * 生成内容区域的视图
	 */
	@SuppressLint("InflateParams")
	public View InitDialog(Context context, boolean flag_display_second) {
		View contentView = null;
		// At 0 or below, setInitContentLister must be called before show, or the else branch dereferences
		// null.
		if (disPlayOtherStyle > 0) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with no parent because onCreate adds the result to ll_common_addview
			// itself.
			contentView = inflater.inflate(R.layout.picker_layout, null);
			dialogPicker = (DialogPicker) contentView.findViewById(R.id.dialogpicker_first);
			dialogPicker.setData(list, default_index);

			if (flag_display_second) { // 显示第二个联动的选择器组件
				dialogPicker2 = (DialogPicker) contentView.findViewById(R.id.dialogpicker_second);
				dialogPicker2.setVisibility(View.VISIBLE);
				dialogPicker2.setData(list2, default_index2);
			}
			// Checked separately from the second picker, so style 2 can show the address field
			// with either one or two pickers.
			if (disPlayOtherStyle == 2) { // 显示详细地址的输入
				edit_input_detail_address = (EditText) contentView.findViewById(R.id.edit_input_detail_address);
				edit_input_detail_address.setVisibility(View.VISIBLE);
			}
		} else {
			contentView = mInitContentChildren.initContentView(context, tag);
		}
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_picker_setting);

		btn_confir = (Button) findViewById(R.id.btn_dialog_confir);
		btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
		tv_dialog_cut = (TextView) findViewById(R.id.tv_dialog_cut);
		textv_title = (TextView) findViewById(R.id.textv_title);

		btn_cancel.setTextColor(context.getResources().getColor(R.color.black));
		btn_confir.setTextColor(context.getResources().getColor(R.color.main_selected));

		// Only an empty title hides the title view; a null title leaves it visible with no text.
		if ("".equals(title)) {
			textv_title.setVisibility(View.GONE);
		}

		textv_title.setTextSize(18);
		textv_title.setText(title);
		textView = (TextView) findViewById(R.id.tv_dialog_msg);
		// The message view is shown only when a message came from a msg constructor or from setMsg
		// before show.
		if (msg != null) {
			setMsg(msg);
		}

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_common_addview);
		// A view passed to the constructor is shown instead of InitDialog's.
		View temView = contentView != null ? contentView : InitDialog(context, flag_display_second);
		// Storing the built view back into the field matters because the confirm handler looks up
		// its inputs in contentView by id.
		if (temView != null) {
			contentView = temView;
		}
		if (contentView != null) {
			mainLayout.addView(contentView);
		}
		// Runs after the views are looked up, since it needs both buttons and the divider.
		setButtonView();

		btn_confir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInitContentChildren != null) { // 考虑到未实例化这个成员变量，以空指针异常退出程序
					// With built-in pickers the selection is reported first, and a matching tag
					// below can then send a second getChildenInfo call in the same click. For
					// example, first picker "A" and second picker "B" give "A-B".
					if (disPlayOtherStyle > 0) {
						if (flag_display_second) {
							mInitContentChildren.getChildenInfo(dialogPicker.getSelected() + "-" + dialogPicker2.getSelected(), tag);
						} else {
							mInitContentChildren.getChildenInfo(dialogPicker.getSelected(), tag);
						}
					}
					// tag为live_where 的选择需要继续选择地址
					if ("live_where".equals(tag)) {
						// Requires contentView to hold edit_detail_address_input and cp_city. The
						// result is city id, selected address and the trimmed detail text joined
						// by ':', with a space after the second colon.
						EditText detailAddr = (EditText) contentView.findViewById(R.id.edit_detail_address_input);
						CityPicker city = (CityPicker) contentView.findViewById(R.id.cp_city);
						mInitContentChildren.getChildenInfo((city.getCityID() + ":" + city.getSelectedAddress() + ": " + detailAddr.getText().toString().trim()), tag);
					}
					// These tags carry no input; the empty string only reports that confirm was
					// pressed.
					if ("update".equals(tag)) {
						mInitContentChildren.getChildenInfo("", tag);
					}
					if ("close".equals(tag)) {
						mInitContentChildren.getChildenInfo("", tag);
					}
					if ("invite_person".equals(tag)) {
						mInitContentChildren.getChildenInfo("", tag);
					}
					if ("contact".equals(tag)) {
						EditText edit_dialog_code = (EditText) contentView.findViewById(R.id.edit_dialog_code);
						EditText edit_dialog_phonenum = (EditText) contentView.findViewById(R.id.edit_dialog_phonenum);
						// Sent as trimmed phone number, then '|', then the trimmed code.
						mInitContentChildren.getChildenInfo((edit_dialog_phonenum.getText().toString().trim() + "|" + edit_dialog_code.getText().toString().trim()), tag);
					}
				}
				// Dismisses whether or not a callback was set.
				dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelCallBack != null) {
					// Only this button reports a cancel; closing the dialog any other way does not
					// call it.
					cancelCallBack.isCallBack(true);
				}
				dismiss();
			}
		});

	}

	/**
	 * Divider between the two buttons; it is hidden together with the cancel button in DIALOG_OK
	 * mode.
	 */
	private TextView tv_dialog_cut;

	/**
	 * 设置按钮的显示状态
	 */
	private void setButtonView() {
		if (status == DIALOG_OK) {
			btn_confir.setVisibility(View.VISIBLE);
			tv_dialog_cut.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
		} else if (status == DIALOG_OK_CANCEL) {
			btn_confir.setVisibility(View.VISIBLE);
			tv_dialog_cut.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置按钮状态
	 */
	public void setStatus(int status) {
		// The buttons and divider are found in onCreate, so this and the button/title setters
		// below need the dialog to be created first.
		this.status = status;
		this.setButtonView();
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		this.title = title;
		textv_title.setText(title);
	}

	/**
	 * 设置取消键内容
	 * 
	 * @param cancleText
	 */
	public void setCancleText(String cancleText) {
		btn_cancel.setText(cancleText);
		// Also resets the cancel text size to 14.
		btn_cancel.setTextSize(14);
	}

	/**
	 * 设置确认键内容
	 * 
	 * @param positiveText
	 */
	public void setpositext(String positiveText) {
		btn_confir.setText(positiveText);
		btn_confir.setTextSize(14);
	}

	/**
	 * 设置对话框提示信息
	 * @param msg
	 */
	public void setMsg(String msg) {
		this.msg = msg;
		// before show, onCreate shows it
		if (textView != null) {
			textView.setText(msg);
			textView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置确认按钮 单击事件
	 * @param listener
	 */
	public void setPositiveListener(final View.OnClickListener listener) {
		// Replaces the listener set in onCreate, so confirm no longer calls getChildenInfo or
		// dismisses the dialog on its own.
		btn_confir.setOnClickListener(listener);
	}

	/**
	 * 设置取消按钮 单击事件
	 * @param listener
	 */
	public void setCancleListener(final View.OnClickListener listener) {
		// Replaces onCreate's listener, so CancelCallBack is no longer called and the automatic
		// dismiss stops.
		btn_cancel.setOnClickListener(listener);
	}

	public void setTag(String tag) {
		// Read at click time by the confirm handler, but passed to initContentView only when
		// onCreate runs.
		this.tag = tag;
	}

	/**
	 * 设置确认按钮的字体大小
	 * @param size
	 */
	public void SetConfirmBtnSize(float size) {
		btn_confir.setTextSize(size);
	}

	// 点击取消按钮接口回调
	public interface CancelCallBack {
		public void isCallBack(boolean isCancel);
	}

	/**
	 * Optional; when null, cancel only dismisses.
	 */
	private CancelCallBack cancelCallBack;

	public void setCancelCallBack(CancelCallBack cancelCallBack) {
		this.cancelCallBack = cancelCallBack;
	}

}
