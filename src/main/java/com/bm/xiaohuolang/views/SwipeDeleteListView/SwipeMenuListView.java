/*
 * ListView with per-row swipe menus, pull-to-refresh and load-more. setAdapter wraps the user's
 * adapter in MenuAdapter, which puts each row inside a MenuRow holding the content and a menu
 * built by the creator. Touch handling runs in dispatchTouchEvent (gesture start and end, refresh
 * check, closing the open row), onInterceptTouchEvent and onTouchEvent (deciding and driving a
 * horizontal swipe), while the scroll listener fires load-more when scrolling stops at the footer.
 * mOpenRow tracks the one row whose menu is showing.
 */
package com.bm.xiaohuolang.views.SwipeDeleteListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;

import java.util.List;

/**
 * 可左滑出菜单的列表。
 * - 每行包在 MenuRow 里：用户的行在左，SwipeMenuCreator 建的菜单在右；横向拖动时一起移动，松手后过半则打开，否则关上。
 * - 点菜单项：关上该行，回调 OnMenuItemClickListener(行在用户适配器中的位置, 菜单, 菜单项序号)。
 * - 向上拉并停在底部：显示加载更多的脚部，回调 onLoadingMore()；onLoadingMoreComplete 结束。
 * - 在顶部向下拉超过 60dp：回调 onRefresh()。
 * 没有头部视图，所以 OnItemClickListener 收到的 position 就是用户适配器里的位置。
 */
public class SwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface SwipeOnRefreshListener {
		void onRefresh();

		void onLoadingMore();
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private SwipeOnRefreshListener mOnRefreshListener;
	private View mFooterContent;
	private boolean mLoading;
	/**
	 * Touch slop separates taps from drags; the refresh distance is 60 dp in pixels.
	 */
	private final int mTouchSlop, mRefreshDistance;
	private float mDownX, mDownY;
	/**
	 * Per-gesture flags reset on each down: swiping a row, swallowing the gesture after closing a
	 * menu, pulled up at the end.
	 */
	private boolean mTopAtDown, mPulledUp, mSwiping, mEating;
	/**
	 * Row under the finger at touch down, and the row whose menu is open, if any.
	 */
	private MenuRow mTouchRow, mOpenRow;
	/**
	 * Offset of the touched row at touch down, so a drag can continue from an open menu.
	 */
	private int mTouchStartOffset;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
		View footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.listview_foot_more);
		// The footer is not selectable and adds one to getCount(), so the last position is always
		// the footer.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnRefreshListener(SwipeOnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** 显示（true）或收起（false）“正在加载”的脚部 */
	public void setFresh(boolean fresh) {
		mFooterContent.setVisibility(fresh ? View.VISIBLE : View.GONE);
	}

	/** 加载更多结束；fresh 为 false 时收起脚部 */
	public void onLoadingMoreComplete(boolean fresh) {
		mLoading = false;
		setFresh(fresh);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The wrapper is what ListView holds, so getAdapter() does not return the adapter passed
		// in here.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 20 user rows plus footer give getCount() 21, so load-more fires when position
		// 20 is visible after an upward pull; mLoading blocks repeats until onLoadingMoreComplete.
		if (scrollState == SCROLL_STATE_IDLE && mPulledUp && getLastVisiblePosition() == getCount() - 1
				&& !mLoading && mOnRefreshListener != null) {
			mLoading = true;
			setFresh(true);
			mOnRefreshListener.onLoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 是否到底只在滚动停下时（onScrollStateChanged）判断
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mEating = false;
			mPulledUp = false;
			mTopAtDown = isAtTop();
			// Null when the touch misses a row or lands on the footer, which is not a MenuRow.
			mTouchRow = rowAt(ev.getX(), ev.getY());
			// 已有打开的行时，按在它的菜单以外只把它关上，这次手势不再往下传
			if (mOpenRow != null && (mTouchRow != mOpenRow || mDownX < mOpenRow.getWidth() - mOpenRow.offset)) {
				// The menu's left edge is the row width minus offset; with width 1080 and offset
				// 300 a touch at x 500 closes the menu and swallows the rest of the gesture.
				mOpenRow.setOffset(0);
				mEating = true;
			}
			if (mTouchRow != null) {
				// Saved so a drag on an already open row continues from its current offset.
				mTouchStartOffset = mTouchRow.offset;
			}
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - mDownY;
			// Set on up, before the scroll state becomes idle, so onScrollStateChanged can check
			// it; a swipe or swallowed gesture never counts.
			mPulledUp = !mSwiping && !mEating && dy < -mTouchSlop;
			// Refresh needs the list at the top both at down and at up, and a downward drag over
			// 60 dp.
			if (!mSwiping && !mEating && mTopAtDown && dy > mRefreshDistance && isAtTop()
					&& mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh();
			}
			break;
		}
		// While swallowing, every event of the gesture, including up, is consumed without reaching
		// the list or its rows.
		return mEating || super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking over on the first clearly horizontal move keeps row children from receiving the
		// rest of the swipe.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// 列表自己放弃这次手势（按下态、点击）
			MotionEvent cancel = MotionEvent.obtain(ev);
			// A cancel copy of the current event clears the list's pressed state and pending click
			// before the swipe takes over.
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Moving left increases offset; starting at 0, a finger from x 900 to 700 gives 200,
			// limited to the menu width.
			mTouchRow.setOffset(mTouchStartOffset + (int) (mDownX - ev.getX()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps to fully open past half the menu, else closed: with a 300 px menu, 160
			// opens and 140 closes.
			mTouchRow.setOffset(mTouchRow.offset > mTouchRow.menuWidth() / 2 ? mTouchRow.menuWidth() : 0);
			break;
		}
		return true;
	}

	/** 横向移动明显多于纵向，且按下的行有菜单时，开始左右滑动这一行 */
	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// The row needs a menu and the move must pass the slop and be more than twice as
		// horizontal as vertical, e.g. dx 40 and dy 15.
		if (!mSwiping && mTouchRow != null && mTouchRow.menuWidth() > 0 && dx > mTouchSlop && dx > dy * 2) {
			mSwiping = true;
			// After this, parents no longer intercept the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return mSwiping;
	}

	private MenuRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		// pointToPosition gives an adapter position, converted to a child index by subtracting the
		// first visible position.
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		return child instanceof MenuRow ? (MenuRow) child : null;
	}

	private boolean isAtTop() {
		// At top means row 0 is visible with its top not above the top padding; an empty list
		// counts as at top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	/**
	 * 一行：用户的行视图在左，菜单紧贴其右；offset 从 0（关）到菜单宽度（全开）。
	 */
	private class MenuRow extends ViewGroup {
		/**
		 * The user's row view, always child 0, so menuView is drawn over it where they overlap.
		 */
		private View content;
		private final LinearLayout menuView;
		/**
		 * Updated on every bind, so menu clicks report the row's current adapter position.
		 */
		private int position;
		private int offset;

		MenuRow(final SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			menuView = new LinearLayout(getContext());
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				// Each button is created with the menu item's own context.
				TextView itemView = new TextView(item.getContext());
				itemView.setGravity(Gravity.CENTER);
				itemView.setBackgroundDrawable(item.getBackground());
				itemView.setText(item.getTitle());
				itemView.setTextSize(item.getTitleSize());
				itemView.setTextColor(item.getTitleColor());
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closes the row before the callback, so the callback sees the row closed
						// and mOpenRow cleared.
						setOffset(0);
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		void setContent(View view) {
			if (content != null) {
				removeView(content);
			}
			content = view;
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Width is forced to MATCH_PARENT while the content's own height, or WRAP_CONTENT, is
			// kept.
			addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
					params == null ? LayoutParams.WRAP_CONTENT : params.height));
		}

		int menuWidth() {
			// Valid only after measuring; before that it is 0, so no swipe can start and setOffset
			// clamps to 0.
			return menuView.getMeasuredWidth();
		}

		void setOffset(int value) {
			offset = Math.max(0, Math.min(menuWidth(), value));
			if (offset > 0) {
				// A positive offset makes this the open row; closing it clears mOpenRow only if it
				// still points here.
				mOpenRow = this;
			} else if (mOpenRow == this) {
				mOpenRow = null;
			}
			placeChildren();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			// The menu takes its natural width and exactly the content's height.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
			// The row is as large as its content; the menu sits outside these bounds until offset
			// moves it in.
			setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			placeChildren();
		}

		private void placeChildren() {
			int width = getMeasuredWidth();
			// Example: width 1080 and offset 300 place the content at -300..780 and a 300 px menu
			// at 780..1080.
			content.layout(-offset, 0, width - offset, getMeasuredHeight());
			menuView.layout(width - offset, 0, width - offset + menuWidth(), getMeasuredHeight());
		}
	}

	/**
	 * 把用户的适配器包一层：每行放进 MenuRow，其余都转给用户的适配器。
	 */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ListView only returns views this adapter made, so a non-null convertView is always a
			// MenuRow.
			MenuRow row = (MenuRow) convertView;
			// The user's adapter recycles its own old content view, not the wrapper.
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					// The menu is built once per new row and kept while the row is recycled, so
					// every row gets menus from the same creator.
					mMenuCreator.create(menu);
				}
				row = new MenuRow(menu);
			}
			if (content != row.content) {
				row.setContent(content);
			}
			row.position = position;
			// Rebinding resets the row to closed, which also clears mOpenRow when it was this row.
			row.setOffset(0);
			return row;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Registrations go straight to the user's adapter, so the list sees its data changes
			// directly.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

}
