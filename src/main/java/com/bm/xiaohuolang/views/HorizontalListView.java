/*
 * Horizontal adapter view that scrolls by touch and fling and creates child views only for the
 * visible window. mCurrentX is the scroll position in content pixels; onLayout clamps it, calls
 * fill to add rows at the edges from the adapter and recycle rows that left, then lays children
 * out from mLeftX. The GestureDetector moves mCurrentX and requests layout, a Scroller drives
 * flings by posting another layout each frame, and an adapter change resets everything to the
 * start.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表。只为可见的行建子视图，移出屏幕的行回收再用。
 * 点击某行时以 performItemClick(行视图, 适配器位置, id) 通知 OnItemClickListener，parent 为本控件。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 第一个子视图的适配器位置和它在内容中的横坐标 */
	private int mLeftPosition, mLeftX;
	/**
	 * Scroll position in content pixels; onLayout keeps it within 0..mMaxX.
	 */
	private int mCurrentX;
	/** 最大滚动距离，排到最后一行之前未知 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Set by setAdapter and by the data observer; the next layout discards all children and
	 * returns to the first row.
	 */
	private boolean mDataChanged;
	/**
	 * One queue for all rows, with no per-type split, so the adapter may get any earlier row view
	 * as convertView.
	 */
	private final Queue<View> mRecycled = new LinkedList<View>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	/**
	 * Posted while a fling runs so each frame gets another layout pass with the next Scroller
	 * position.
	 */
	private final Runnable mRequestLayout = new Runnable() {

		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Touching stops a running fling, and returning true lets the detector see the
				// rest of the gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Once dragging starts, a scrolling parent may no longer steal the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is previous minus current x, so dragging left by 30 px adds 30 and
				// shows later rows.
				mCurrentX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because flinging left must increase mCurrentX; until the
				// last row is placed mMaxX is Integer.MAX_VALUE, so the fling is bounded later by
				// onLayout.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Children are held in adapter order starting at mLeftPosition, so child
						// index i maps to that position plus i.
						int position = mLeftPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its later changes no longer reset this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mDataChanged = true;
		requestLayout();
	}

	/** 横向列表没有选中项 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Calling setSelection always throws.
		throw new UnsupportedOperationException("HorizontalListView has no selection");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children see the event first; the gesture detector still sees every event, and the event
		// counts as handled if either used it.
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不定时取第一行的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			// Borrows a recycled view for row 0 and returns it to the queue afterwards, so
			// measuring adds no child.
			View child = mAdapter.getView(0, mRecycled.poll(), this);
			measureRow(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mRecycled.offer(child);
			setMeasuredDimension(getMeasuredWidth(), resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// A data change drops all children and the known scroll limit, keeping mCurrentX, which is
		// clamped below.
		if (mDataChanged) {
			while (getChildCount() > 0) {
				recycle(0);
			}
			mLeftPosition = 0;
			mLeftX = 0;
			mMaxX = Integer.MAX_VALUE;
			mDataChanged = false;
		}
		if (mScroller.computeScrollOffset()) {
			// While a fling runs, the Scroller's current x replaces any drag position.
			mCurrentX = mScroller.getCurrX();
		}
		if (mCurrentX < 0) {
			mCurrentX = 0;
			mScroller.forceFinished(true);
		}
		// fill may learn mMaxX only now; example: 10 rows of 100 px in a 300 px view give mMaxX
		// 700, and a fling to 900 is cut to 700 and filled again for that window.
		fill();
		if (mCurrentX > mMaxX) {
			mCurrentX = mMaxX;
			mScroller.forceFinished(true);
			fill();
		}
		// Children are laid edge to edge from the first row's content x shifted by the scroll
		// position, e.g. mLeftX 200 and mCurrentX 250 put the first child at -50.
		int x = mLeftX - mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Keeps the fling animation going one frame at a time until the Scroller stops.
		if (!mScroller.isFinished()) {
			post(mRequestLayout);
		}
	}

	/** 补齐右边、去掉左边移出的、补齐左边、去掉右边移出的 */
	private void fill() {
		// Right edge of the placed rows in content coordinates, starting from the first row's x.
		int right = mLeftX;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth();
		}
		int position = mLeftPosition + getChildCount();
		// Adds rows on the right until they cover the view width past mCurrentX or the adapter
		// runs out.
		while (right < mCurrentX + getWidth() && position < mAdapter.getCount()) {
			right += addChild(position++, -1);
		}
		if (position == mAdapter.getCount()) {
			// Only after the last row is placed is the content width known; content shorter than
			// the view gives mMaxX 0.
			mMaxX = Math.max(0, right - getWidth());
		}
		// Rows whose right edge is at or left of mCurrentX are off screen and go back to the
		// queue.
		while (getChildCount() > 0 && mLeftX + getChildAt(0).getMeasuredWidth() <= mCurrentX) {
			mLeftX += getChildAt(0).getMeasuredWidth();
			mLeftPosition++;
			recycle(0);
		}
		while (mLeftX > mCurrentX && mLeftPosition > 0) {
			// Rows added on the left move mLeftX back by their width so the first row's content x
			// stays correct.
			mLeftX -= addChild(--mLeftPosition, 0);
		}
		// Trims rows that start at or past the view's right edge, walking from the end but never
		// removing child 0.
		for (int i = getChildCount() - 1, x = right; i > 0 && x - getChildAt(i).getMeasuredWidth() >= mCurrentX + getWidth(); i--) {
			x -= getChildAt(i).getMeasuredWidth();
			recycle(i);
		}
	}

	/** 取得并量好 position 的行视图，放到 index 处，返回其宽度 */
	private int addChild(int position, int index) {
		View child = mAdapter.getView(position, mRecycled.poll(), this);
		measureRow(child, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		// addViewInLayout adds the child without requesting another layout, which matters because
		// this runs inside onLayout.
		addViewInLayout(child, index, child.getLayoutParams(), true);
		return child.getMeasuredWidth();
	}

	/** 行宽按其 LayoutParams（默认自适应），行高默认撑满 */
	private void measureRow(View child, int heightMeasureSpec) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		// The width spec is unspecified, so WRAP_CONTENT rows take their natural width; the height
		// follows the passed spec.
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
				getChildMeasureSpec(heightMeasureSpec, 0, params.height));
	}

	private void recycle(int index) {
		// The view is queued before removal, so its state is kept for reuse by the next getView
		// call.
		mRecycled.offer(getChildAt(index));
		removeViewInLayout(getChildAt(index));
	}

}
