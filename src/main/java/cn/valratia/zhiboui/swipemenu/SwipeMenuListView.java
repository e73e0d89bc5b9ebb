/*
 * ListView whose rows slide left to show a button menu. setAdapter wraps the caller's adapter in
 * MenuAdapter, which puts each row in a SwipeMenuLayout and gives it a menu from the creator.
 * Touch handling tracks the row under the finger: a drag past the touch slop that is more
 * horizontal than vertical takes over the gesture, cancels the list's own handling and scrolls
 * that row. On release the menu snaps open or shut. At most one row is kept open, and touching
 * another row closes it.
 */
package cn.valratia.zhiboui.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows open a menu of buttons (made by the SwipeMenuCreator) when swiped to the
 * left. A click on a button is reported with the row's position and the button's index.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** Returns true to keep the menu open, false to close it. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * System touch slop in pixels; a horizontal move must exceed it before a swipe starts.
	 */
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The row's scrollX at touch down, so dragging an open row continues from its open offset.
	 */
	private int mDownScroll;
	private boolean mSwiping;
	private SwipeMenuLayout mTouchRow;
	/**
	 * The one row left open; it is cleared when another row is touched or its menu closes.
	 */
	private SwipeMenuLayout mOpenRow;

	public SwipeMenuListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Rows of the old adapter are going away, so references to them are dropped.
		mOpenRow = null;
		mTouchRow = null;
		// Wrapping is what makes every row a SwipeMenuLayout; null clears the list as usual.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	void onMenuItemClick(SwipeMenuLayout row, int index) {
		// With no listener the menu closes; otherwise the listener's return value decides.
		boolean keepOpen = mOnMenuItemClickListener != null
				&& mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
		if (!keepOpen) {
			row.closeMenu();
			if (mOpenRow == row) {
				mOpenRow = null;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Watching here lets a swipe start even when a child of the row took the touch; returning
		// true sends the rest of the gesture to onTouchEvent.
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A down that no child takes also reaches onTouchEvent, which records the same
				// point and row again.
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mSwiping && isHorizontalDrag(ev)) {
					beginSwipe(ev);
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mSwiping && isHorizontalDrag(ev)) {
					beginSwipe(ev);
				}
				if (mSwiping) {
					// Moving the finger left raises the scroll. Example: down at x 500 on a closed
					// row, now at 420, gives scrollMenu(80); on an open 210px row, moving right by
					// 100 gives 110.
					mTouchRow.scrollMenu(mDownScroll + (int) (mDownX - ev.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					// The menu snaps open once more than half of it shows.
					if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
						// With a 210px menu a release at scroll 106 opens and one at 105 closes,
						// since 210/2 is 105 and the test is strict.
						mTouchRow.openMenu();
						mOpenRow = mTouchRow;
					} else {
						mTouchRow.closeMenu();
						if (mOpenRow == mTouchRow) {
							mOpenRow = null;
						}
					}
					// The release is consumed, so the list does not also treat it as an item
					// click.
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSwiping = false;
		// pointToPosition gives an adapter position, and subtracting the first visible position
		// turns it into a child index; the INVALID_POSITION check below covers a touch on no row.
		int position = pointToPosition((int) mDownX, (int) mDownY);
		View child = getChildAt(position - getFirstVisiblePosition());
		mTouchRow = null;
		// Only rows with a non-empty menu can swipe; other views such as headers are left to the
		// list.
		if (position != INVALID_POSITION && child instanceof SwipeMenuLayout
				&& ((SwipeMenuLayout) child).getMenuWidth() > 0) {
			mTouchRow = (SwipeMenuLayout) child;
		}
		// Touching another row closes the one left open.
		if (mOpenRow != null && mOpenRow != mTouchRow) {
			mOpenRow.closeMenu();
			mOpenRow = null;
		}
		// 0 when no row can swipe; the value is only used while mTouchRow is set.
		mDownScroll = mTouchRow != null ? mTouchRow.getScrollX() : 0;
	}

	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// Needs a swipeable row, movement past the slop and more horizontal than vertical travel;
		// with slop 16, dx 20 and dy 10 start a swipe, dx 20 and dy 25 do not.
		return mTouchRow != null && dx > mTouchSlop && dx > dy;
	}

	/** The list stops its own handling of the gesture (press, click, scroll) once a row swipes. */
	private void beginSwipe(MotionEvent ev) {
		mSwiping = true;
		// A copy is turned into a cancel, fed to ListView's own handler and recycled, leaving the
		// original event untouched.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/** Wraps each row of the caller's adapter in a SwipeMenuLayout. */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView was produced by this method, so it is a SwipeMenuLayout.
			SwipeMenuLayout row = (SwipeMenuLayout) convertView;
			// The caller's adapter gets its own content view back to recycle, not the wrapper.
			View content = mAdapter.getView(position, row == null ? null : row.getContentView(), parent);
			if (row == null) {
				row = new SwipeMenuLayout(SwipeMenuListView.this, content);
			} else {
				row.setContentView(content);
			}
			// The creator is called once per row object, not per position, and the menu is kept
			// when the row is recycled.
			if (row.getMenu() == null && mMenuCreator != null) {
				SwipeMenu menu = new SwipeMenu(getContext());
				mMenuCreator.create(menu);
				row.setMenu(menu);
			}
			// Recycled rows get their new position and are closed, so a menu opened on one item
			// does not show on another.
			row.setPosition(position);
			row.closeMenu();
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass through, so a recycled wrapper only carries content of a matching
			// type.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
