/*
 * Progress dialog whose only text is a message line, filled in at construction so it can be
 * updated before or after show, and not closable by touching outside.
 */
package com.bm.xiaohuolang.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bm.xiaohuolang.R;

/**
 * 加载中对话框：转圈加一行提示。setTitle 改的是这行提示，不是窗口标题。
 * dismiss() 在未 show 时调用也无妨（Dialog 本身会忽略）。
 */
public class LoadingDialog extends Dialog {

	private TextView tv_loadingmsg;

	public LoadingDialog(Context context) {
		super(context, R.style.MyDialog);
		// The view is set in the constructor, so tv_loadingmsg exists before setTitle, including
		// the setTitle call made by the Dialog constructor itself, can run.
		setContentView(R.layout.loading_dialog_view);
		setCanceledOnTouchOutside(false);
		tv_loadingmsg = (TextView) findViewById(R.id.tv_loadingmsg);
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_loadingmsg.setText(title);
	}

}
