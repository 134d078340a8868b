/*
 * Holds the left, middle and right views of one item as public fields.
 */
package com.bm.xiaohuolang.views;

import android.view.View;

public class TimeViewInfo {
	public View leftView;
	public View middleView;
	public View rightView;
}
