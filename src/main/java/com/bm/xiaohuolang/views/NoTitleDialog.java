/*
 * Shows a message dialog without a title, in a custom style. The status passed in picks either a
 * single confirm button or confirm and cancel buttons, with tv_dialog_cut shown only in the
 * two-button form. The views exist only after onCreate, which Dialog runs on the first show or
 * create, so setMsg and setPositiveListener need that to have happened first. Both buttons dismiss
 * the dialog unless setPositiveListener replaces the confirm action.
 */
package com.bm.xiaohuolang.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.xiaohuolang.R;

public class NoTitleDialog extends Dialog {

	public static final int DIALOG_OK = 1;
	public static final int DIALOG_OK_CANCEL = 2;

	private Button btn_notitle_confir, btn_notitle_cancel;
	private TextView tv_dialog_cut;
	private TextView tv_notitle_msg;
	private String msg;
	private Context context;
	private TextView textView;
	private int status;
	public NoTitleDialog(Context context, String mesg, int status) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.msg = mesg;
		this.status = status;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notitle);
		btn_notitle_confir = (Button) findViewById(R.id.btn_notitle_confir);
		btn_notitle_cancel = (Button) findViewById(R.id.btn_notitle_cancel);
		tv_dialog_cut = (TextView) findViewById(R.id.tv_dialog_cut);
		tv_notitle_msg = (TextView) findViewById(R.id.tv_notitle_msg);

		tv_notitle_msg.setText(msg);
		setButtonView();

		btn_notitle_confir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();

			}
		});

		btn_notitle_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}

	/**
	 * 有两个按钮还是一个按钮
	 */
	private void setButtonView() {
		// A status other than the two constants changes no visibility, so the buttons stay as the
		// layout declares them.
		if (status == DIALOG_OK) {
			btn_notitle_confir.setVisibility(View.VISIBLE);
			tv_dialog_cut.setVisibility(View.GONE);
			btn_notitle_cancel.setVisibility(View.GONE);

		} else if (status == DIALOG_OK_CANCEL) {
			btn_notitle_confir.setVisibility(View.VISIBLE);
			tv_dialog_cut.setVisibility(View.VISIBLE);
			btn_notitle_cancel.setVisibility(View.VISIBLE);
		}
	}

	public void setMsg(String msg) {
		this.msg = msg;
		tv_notitle_msg.setText(msg);
	}

	public void setPositiveListener(View.OnClickListener listener) {
		// The new listener replaces the one that dismisses, so it must call dismiss itself if the
		// dialog should close.
		btn_notitle_confir.setOnClickListener(listener);

	}

}
