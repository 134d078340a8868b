/*
 * A FrameLayout that the user drags upward by its top margin; on release it animates either up off
 * the screen or back to its resting margin. dispatchTouchEvent takes upward, mostly vertical moves
 * and moves the margin through updateMargin; horizontal and downward gestures are passed to the
 * children. After a drag, release starts ScrollUp or ScrollBack, AsyncTasks that step the margin
 * on a background thread and apply each step on the UI thread. setHeight and setHeaderHeight must
 * be called before touches arrive; lp and works are only filled at the first touch.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ScrollingFrameLayout extends FrameLayout {

	/**
	 * Set true on every down; once a move is mainly horizontal it becomes false and the rest of
	 * that gesture goes to the children.
	 */
	boolean isAbleToPush = true;

	float xDown;
	float yDown;

	/**
	 * downTime feeds the 50 ms dead zone on move and the 300 ms fling test on release.
	 */
	long downTime;
	long moveTime;

	private ViewGroup.MarginLayoutParams lp;

	private int height;

	private int headerHeight;

	/**
	 * Set to this on the first touch; both animation tasks apply their layout params through it.
	 */
	ScrollingFrameLayout works;

	/**
	 * Set by updateMargin; on release it decides between animating and passing the up event to the
	 * children.
	 */
	private boolean isScrolled = false;

	OnScrollingFrameLayoutHidedListener listener;

	/**
	 * Pixels moved per 10 ms animation step.
	 */
	public static final int SCROLLUP_SPEED = 80;
	public static final int SCROLLDOWN_SPEED = 35;

	/**
	 * Called once ScrollUp ends; the params passed in already have topMargin reset to
	 * headerHeight.
	 */
	public interface OnScrollingFrameLayoutHidedListener {
		void onHided(MarginLayoutParams marginParams);
	}

	public void setOnScrollingFrameLayoutHidedListener(OnScrollingFrameLayoutHidedListener listener) {
		this.listener = listener;
	}

	public ScrollingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollingFrameLayout(Context context) {
		super(context);
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setHeaderHeight(int headerHeight) {
		this.headerHeight = headerHeight;
	}

	/**
	 * Relies on lp, which is only set by the first dispatchTouchEvent call.
	 */
	public void setParams() {
		lp.topMargin = headerHeight;
		setLayoutParams(lp);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The layout params must be MarginLayoutParams, or this cast throws.
		if (lp == null) {
			lp = (MarginLayoutParams) getLayoutParams();
		}
		if (works == null) {
			works = this;
		}

		boolean result = true;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			isAbleToPush = true;
			isScrolled = false;

			yDown = ev.getRawY();
			xDown = ev.getRawX();

			downTime = System.currentTimeMillis();

		// ACTION_DOWN has no break, so after recording the start position and time it falls
		// through here and is also passed to the children.
		default:

			result = super.dispatchTouchEvent(ev);

			break;

		case MotionEvent.ACTION_MOVE:

			if (isAbleToPush) {

				float yMove = ev.getRawY();
				float xMove = ev.getRawX();

				// Raw screen coordinates are used, so the view's own margin changes while dragging
				// do not shift the measured distance.
				int distanceY = (int) (yMove - yDown);
				int distanceX = (int) (xMove - xDown);

				moveTime = System.currentTimeMillis();

				// Events within the first 50 ms are consumed without moving
				if (moveTime - downTime >= 50) {
					if (Math.abs(distanceY) > Math.abs(distanceX)) {
						// Only upward moves (distance zero or negative) move the margin; downward
						// moves go to the children while isAbleToPush stays true.
						if (distanceY <= 0) {
							isAbleToPush = true;
							updateMargin(distanceY);
						} else {

							result = super.dispatchTouchEvent(ev);
						}

					} else {
						isAbleToPush = false;
						result = super.dispatchTouchEvent(ev);
					}
				}

			} else {

				result = super.dispatchTouchEvent(ev);

			}
			break;
		case MotionEvent.ACTION_UP:

			// Only a gesture that actually moved the margin is animated; a plain tap or a gesture
			// passed to the children gets its up event dispatched normally.
			if (isScrolled) {
				float upY = ev.getRawY();

				moveTime = System.currentTimeMillis();
				System.out.println(yDown - upY);

				// A quick fling or dragging past half the height hides the layout
				if (moveTime - downTime <= 300 && yDown - upY >= 250) {
					ScrollUp scrollUp = new ScrollUp();
					scrollUp.execute();
				} else if (yDown - upY >= height / 2) {

					ScrollUp scrollUp = new ScrollUp();
					scrollUp.execute();
				} else {

					ScrollBack scrollBack = new ScrollBack();
					scrollBack.execute();
				}
			} else {
				result = super.dispatchTouchEvent(ev);
			}

			break;
		}

		return result;
	}

	private void updateMargin(int distanceY) {

		isScrolled = true;

		// The margin follows half the finger distance: with headerHeight 100, dragging up 200 px
		// sets the margin to 0; height is fixed so the view keeps its size as the margin shrinks.
		int realMargin = headerHeight + distanceY / 2;

		lp.topMargin = realMargin;
		lp.height = height;

		setLayoutParams(lp);
	}

	/** Animates the top margin upwards until the layout is hidden. */
	class ScrollUp extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {

			int margin;

			margin = lp.topMargin;

			margin -= SCROLLUP_SPEED;
			// With height 800 and headerHeight 100 the target is -700; from margin 0 it publishes
			// -80 down to -640, stops at -720 and returns the clamped -700.
			while (margin > -(height - headerHeight)) {

				publishProgress(margin);
				sleep(10);
				margin -= SCROLLUP_SPEED;

			}
			margin = -(height - headerHeight);

			return margin;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread, so changing the layout params here is allowed.
			lp.topMargin = values[0];
			works.setLayoutParams(lp);
		}

		@Override
		protected void onPostExecute(Integer result) {
			System.out.println(result + "------------");
			lp.topMargin = result;
			works.setLayoutParams(lp);
			// The view stays at the hidden margin; lp is changed back to headerHeight without
			// being applied, and the listener receives it in that state.
			lp.topMargin = headerHeight;
			if (listener != null) {
				listener.onHided(lp);
			}

		}

	}

	/** Animates the top margin back down to the header height. */
	class ScrollBack extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {

			int margin;

			margin = lp.topMargin;

			margin += SCROLLDOWN_SPEED;
			// From margin 0 with headerHeight 100 it publishes 35 and 70, stops at 105 and returns
			// exactly headerHeight.
			while (margin < headerHeight) {

				publishProgress(margin);
				sleep(10);
				margin += SCROLLDOWN_SPEED;

			}
			margin = headerHeight;

			return margin;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			lp.topMargin = values[0];
			works.setLayoutParams(lp);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Sets headerHeight directly, which equals the returned result.
			lp.topMargin = headerHeight;
			works.setLayoutParams(lp);
		}

	}

	/**
	 * An interruption only prints the stack trace; the loop carries on with its next step.
	 */
	private void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
