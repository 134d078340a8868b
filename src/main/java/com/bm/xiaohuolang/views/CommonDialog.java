/*
 * Shows a styled alert whose texts and button mode are fixed at construction and applied in
 * onCreate. Both buttons start as plain dismiss buttons; setPositiveListener can later replace the
 * confirm action, but only after the view exists.
 */
package com.bm.xiaohuolang.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.xiaohuolang.R;

/**
 * 标题 + 内容 + 按钮的提示框。type 1 只有确定按钮，其他值有取消和确定两个按钮。
 * 视图在 onCreate（第一次 show）时才取到，所以 setPositiveListener 要在 show() 之后调用。
 */
public class CommonDialog extends Dialog {

	/**
	 * Kept until onCreate inflates the layout; changing them afterwards has no effect on the shown
	 * dialog.
	 */
	private String title, message, cancelText, okText;
	private int type;
	/**
	 * Stays null until onCreate runs, which is why setPositiveListener before the first show()
	 * throws NullPointerException.
	 */
	private Button btn_dialog_confir;

	public CommonDialog(Context context, String title, String message, int type, String cancelText,
			String okText) {
		super(context, R.style.MyDialog);
		this.title = title;
		this.message = message;
		this.type = type;
		this.cancelText = cancelText;
		this.okText = okText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_common_dialg);
		((TextView) findViewById(R.id.textv_title)).setText(title);
		((TextView) findViewById(R.id.textv_msg)).setText(message);
		Button btn_dialog_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
		btn_dialog_confir = (Button) findViewById(R.id.btn_dialog_confir);
		btn_dialog_cancel.setText(cancelText);
		btn_dialog_confir.setText(okText);
		// Any type other than 1, including 0, keeps both buttons; cancelText is still applied to
		// the hidden button for type 1.
		if (type == 1) {
			btn_dialog_cancel.setVisibility(View.GONE);
		}
		View.OnClickListener dismiss = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		// One shared listener serves both buttons, so without setPositiveListener the confirm
		// button only closes the dialog.
		btn_dialog_cancel.setOnClickListener(dismiss);
		btn_dialog_confir.setOnClickListener(dismiss);
	}

	/**
	 * 替换确定按钮的默认关闭动作，由 listener 自己 dismiss。
	 */
	public void setPositiveListener(View.OnClickListener listener) {
		btn_dialog_confir.setOnClickListener(listener);
	}

}
