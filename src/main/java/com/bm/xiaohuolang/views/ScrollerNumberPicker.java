/*
 * Draws a wheel of strings around a highlighted center row and changes the selection by vertical
 * drag. Touch moves offset, and each half-row of travel shifts selected and recenters offset,
 * firing selecting; lifting resets offset and fires endSelect. onDraw places rows relative to
 * selected and offset, so data, selected and offset together are the only drawing state.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bm.xiaohuolang.R;

import java.util.ArrayList;

/**
 * 竖直滚轮：显示 ITEM_NUMBER 行，中间一行是选中项。手指拖动时逐行切换（selecting），
 * 松手后对齐到选中行并回调 endSelect。setDefault 只改选中项，不回调。
 */
public class ScrollerNumberPicker extends View {

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	/**
	 * Visible row count; height is this many rows, and the center one is the selection.
	 */
	private static final int ITEM_NUMBER = 5;

	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	/** 拖动中的像素偏移，始终在半行以内 */
	private float offset;
	/**
	 * y of the previous touch event, so each move adds only the change since then.
	 */
	private float lastY;
	private float unitHeight;
	private float normalTextSize, selectedTextSize;
	private float controlWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 40 dp per row; text sizes use scaledDensity so they follow the user's font scale.
		unitHeight = 40 * getResources().getDisplayMetrics().density;
		normalTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
		selectedTextSize = 18 * getResources().getDisplayMetrics().scaledDensity;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 保存列表本身（不复制），之后以选中序号读取。
	 */
	public void setData(ArrayList<String> data) {
		this.data = data;
		// A shorter list resets an out-of-range selection to 0; an in-range one is kept.
		if (selected >= data.size()) {
			selected = 0;
		}
		invalidate();
	}

	public ArrayList<String> getData() {
		return data;
	}

	public void setDefault(int index) {
		// The index is stored unchecked; it must be within the data, or getSelectedText and onDraw
		// throw.
		selected = index;
		offset = 0;
		invalidate();
	}

	public int getSelected() {
		return selected;
	}

	public String getSelectedText() {
		// An empty list gives "" rather than throwing.
		return data.isEmpty() ? "" : data.get(selected);
	}

	public float getControlWidth() {
		// Before a width is set, the laid-out width is reported.
		return controlWidth > 0 ? controlWidth : getWidth();
	}

	public void setControlWidth(float controlWidth) {
		this.controlWidth = controlWidth;
		requestLayout();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A set controlWidth is resolved against the parent's spec; otherwise all offered width is
		// taken.
		int width = controlWidth > 0 ? resolveSize((int) controlWidth, widthMeasureSpec)
				: MeasureSpec.getSize(widthMeasureSpec);
		// The preferred height is five rows, e.g. 200 dp, reduced if the parent demands less.
		setMeasuredDimension(width, resolveSize((int) (unitHeight * ITEM_NUMBER), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(getResources().getColor(R.color.general_dividing_line_color));
		canvas.drawLine(0, centerY - unitHeight / 2, getWidth(), centerY - unitHeight / 2, paint);
		canvas.drawLine(0, centerY + unitHeight / 2, getWidth(), centerY + unitHeight / 2, paint);
		// half is 3, one more than the visible rows on each side, so the partly visible row
		// entering during a drag is drawn too.
		int half = ITEM_NUMBER / 2 + 1;
		for (int i = Math.max(0, selected - half); i <= Math.min(data.size() - 1, selected + half); i++) {
			boolean current = i == selected;
			paint.setTextSize(current ? selectedTextSize : normalTextSize);
			paint.setColor(getResources().getColor(current ? R.color.black
					: R.color.general_dividing_line_color));
			// Example: centerY 300, unitHeight 120, selected 4, row 5, offset -30 places row 5 at
			// 390.
			float y = centerY + (i - selected) * unitHeight + offset;
			// Shifting by half of descent plus ascent centers the text vertically on y.
			canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging down gives positive offset, moving rows down so earlier items reach the
			// center.
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Before any change, so selecting fires only when the row actually changed during this
			// move.
			int before = selected;
			// 偏移超过半行就换到相邻一行，两端不再越界
			while (offset > unitHeight / 2 && selected > 0) {
				// Example with unitHeight 100: offset 130 moves selection back one row and leaves
				// offset 30; 260 moves back three rows.
				selected--;
				offset -= unitHeight;
			}
			while (offset < -unitHeight / 2 && selected < data.size() - 1) {
				selected++;
				offset += unitHeight;
			}
			// At either end the selection cannot move, so offset is clamped to half a row instead.
			offset = Math.max(-unitHeight / 2, Math.min(unitHeight / 2, offset));
			if (selected != before && onSelectListener != null) {
				onSelectListener.selecting(selected, getSelectedText());
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting snaps back to the center row; endSelect fires on every release, even if
			// nothing changed.
			offset = 0;
			invalidate();
			if (onSelectListener != null) {
				onSelectListener.endSelect(selected, getSelectedText());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

}
