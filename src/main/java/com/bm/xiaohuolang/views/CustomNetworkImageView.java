/*
 * Volley network image view that always falls back to img_load_fail when a load fails.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

import com.bm.xiaohuolang.R;

/**
 * Volley 网络图片控件，加载失败时显示 img_load_fail。CustomSelf*NetworkImageView 以它为父类。
 */
public class CustomNetworkImageView extends NetworkImageView {

	public CustomNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set in the constructor so every instance shows the fallback even if no error image is
		// set in code.
		setErrorImageResId(R.drawable.img_load_fail);
	}

}
