/*
 * Builds and shows a dialog with two action buttons and a cancel button taken from the
 * dialog_takephotos layout. The caller's single click listener is attached to all three buttons,
 * so it must tell them apart by view id. DisplayPhoto keeps the layout's own button texts, while
 * DisplayShare applies the texts set through setBtnText and can force the first button to be
 * visible. Each call creates a new Dialog, stores it in the dialog field and returns it so the
 * caller can dismiss it.
 */
package com.bm.xiaohuolang.utils.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bm.xiaohuolang.R;

public class InvokeCameraUtils {

	private View.OnClickListener listener;
	private Activity activity;
	private Context c;
	/**
	 * Overwritten by each Display call, so the dialog passed to a constructor is never the one
	 * shown.
	 */
	private Dialog dialog;
	private String ButtonString1 = "拍照";
	private String ButtonString2 = "从相册中选择";
	private String ButtonString3 = "取消";
	private boolean showFirstButton = false;

	public InvokeCameraUtils(Activity activity, Context c, Dialog dialog,
							 View.OnClickListener listener) {
		this.dialog = dialog;
		this.c = c;
		this.activity = activity;
		this.listener = listener;
	}

	public InvokeCameraUtils(Activity activity, Context c, Dialog dialog,
							 View.OnClickListener listener,boolean showFirstButton) {
		this.dialog = dialog;
		this.c = c;
		this.activity = activity;
		this.listener = listener;
		this.showFirstButton = showFirstButton;
	}




	/**
	 * Only DisplayShare reads these texts, so call this before DisplayShare for them to appear.
	 */
	public void setBtnText(String btn1,String btn2,String btn3){
		this.ButtonString1 = btn1;
		this.ButtonString2 = btn2;
		this.ButtonString3  = btn3;
	}

	public Dialog DisplayPhoto() {

		LayoutInflater inflater = LayoutInflater.from(c);
		View view = inflater.inflate(R.layout.dialog_takephotos, null);
		Button btn_takephoto1 = (Button) view.findViewById(R.id.btn_takephoto1);

		Button btn_takephoto2 = (Button) view.findViewById(R.id.btn_takephoto2);

		Button btn_takephoto_cancel = (Button) view.findViewById(R.id.btn_takephoto_cancel);

		btn_takephoto1.setOnClickListener(listener);
		btn_takephoto2.setOnClickListener(listener);
		btn_takephoto_cancel.setOnClickListener(listener);

		dialog = new Dialog(c, R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置显示动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window's vertical offset is set to the full display height and its width to fill the
		// parent; onWindowAttributesChanged then applies the edited attributes.
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 设置宽度
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);

		// A touch outside the content dismisses the dialog without calling the listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		return dialog;
	}

	public Dialog DisplayShare() {

		LayoutInflater inflater = LayoutInflater.from(c);
		View view = inflater.inflate(R.layout.dialog_takephotos, null);
		Button btn_takephoto1 = (Button) view.findViewById(R.id.btn_takephoto1);
		Button btn_takephoto2 = (Button) view.findViewById(R.id.btn_takephoto2);
		Button btn_takephoto_cancel = (Button) view.findViewById(R.id.btn_takephoto_cancel);
		btn_takephoto1.setText(ButtonString1);
		btn_takephoto2.setText(ButtonString2);
		btn_takephoto_cancel.setText(ButtonString3);
		// The flag can only turn the button on; when it is false, the first button keeps the
		// visibility set in the layout.
		if (showFirstButton){
			btn_takephoto1.setVisibility(View.VISIBLE);
		}

		btn_takephoto1.setOnClickListener(listener);
		btn_takephoto2.setOnClickListener(listener);
		btn_takephoto_cancel.setOnClickListener(listener);

		dialog = new Dialog(c, R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置显示动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 设置宽度
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		return dialog;
	}

}
