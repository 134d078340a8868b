/*
 * A ViewPager that decides, gesture by gesture, whether its parent may take touch events. On down
 * it stops the parent from intercepting. On each move it compares the offset against the system
 * touch slop. It lets the parent intercept clearly vertical drags and a rightward drag on the
 * first page, and keeps other horizontal drags for itself.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DispatchViewPager extends ViewPager {
	private int mTouchSlop = 0;

	private float mLastionMotionX = 0;
	private float mLastionMotionY = 0;

	public DispatchViewPager(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DispatchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float xx = ev.getX();
		float yy = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.getParent().requestDisallowInterceptTouchEvent(true);
			mLastionMotionX = xx;
			mLastionMotionY = yy;
			break;
		case MotionEvent.ACTION_MOVE:
			// The stored point changes only on down and up, so these deltas are measured from the
			// down point. A detaX below zero means the finger moved right, where page 0 has
			// nothing to page to.
			float detaX = mLastionMotionX - xx;
			float detaY = mLastionMotionY - yy;
			if (Math.abs(detaX) > Math.abs(detaY)) {
				if (Math.abs(detaX) < mTouchSlop) {
				} else {
					if (getCurrentItem() == 0) {
						if (detaX < 0) {
							this.getParent().requestDisallowInterceptTouchEvent(false);
						} else {
							this.getParent().requestDisallowInterceptTouchEvent(true);
						}
					} else {
						this.getParent().requestDisallowInterceptTouchEvent(true);
					}

				}
			} else {

				if (Math.abs(detaY) >= mTouchSlop) {
					this.getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					this.getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			this.getParent().requestDisallowInterceptTouchEvent(true);
			mLastionMotionX = xx;
			mLastionMotionY = yy;
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
