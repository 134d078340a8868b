/*
 * Menu item pairing a drawable resource ID with a title; the two-argument constructor takes the
 * title first and the resource second.
 */
package com.bm.xiaohuolang.bean;

/**
 * 宫格/列表菜单项：图标资源和标题
 */
public class GridBean {

	public int resID;
	public String title;

	public GridBean() {
	}

	public GridBean(String title, int resID) {
		this.title = title;
		this.resID = resID;
	}

	public void setResID(int resID) {
		this.resID = resID;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
