/*
 * Reports, after every scroll change, whether the scroll position has reached the end of its
 * single child.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 每次滚动都告诉监听者是否已滚到底部。
 */
public class CanSwipeToButtomScrollView extends ScrollView {

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}

	private OnScrollToBottomListener listener;

	public CanSwipeToButtomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null && getChildCount() > 0) {
			// Bottom means visible bottom edge reaches the child's height; e.g. child 2000, view
			// 800, t 1200 gives 2000 >= 2000, true; the flag is sent on every change, so true
			// repeats while scrolling at the end.
			listener.onScrollBottomListener(t + getHeight() >= getChildAt(0).getHeight());
		}
	}

}
