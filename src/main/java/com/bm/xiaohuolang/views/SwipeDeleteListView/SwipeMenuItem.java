/*
 * Holds display settings for one swipe menu button, read once when its row view is built.
 */
package com.bm.xiaohuolang.views.SwipeDeleteListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 菜单项：背景、宽度（px）、文字、字号（sp）、文字颜色。
 */
public class SwipeMenuItem {

	/**
	 * Used to create the button's TextView.
	 */
	private Context context;
	private Drawable background;
	/**
	 * Pixel width of the button; the menu's width is the sum of these widths.
	 */
	private int width;
	private String title;
	/**
	 * Passed to TextView.setTextSize, which treats it as sp.
	 */
	private int titleSize;
	/**
	 * ARGB color for setTextColor; left unset it is 0, fully transparent.
	 */
	private int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

}
