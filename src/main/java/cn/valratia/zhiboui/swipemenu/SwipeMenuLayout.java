/*
 * One list row. The adapter's content view fills the row width, and a horizontal strip of menu
 * buttons is laid out just past its right edge, off screen. The menu is shown by scrolling this
 * whole group, with scrollX running from 0 when closed to mMenuWidth when open. setMenu turns
 * SwipeMenuItems into TextViews and totals their widths, and a button click reports back to the
 * owning SwipeMenuListView with this row and the button's index. The list keeps the row's adapter
 * position current through setPosition.
 */
package cn.valratia.zhiboui.swipemenu;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's view, with the menu buttons laid out just past
 * its right edge. Scrolling the row to the left by the menu width shows the menu.
 */
class SwipeMenuLayout extends ViewGroup {

	private final SwipeMenuListView mListView;
	private View mContentView;
	/**
	 * Child order is content at index 0, then this menu strip.
	 */
	private LinearLayout mMenuView;
	private SwipeMenu mMenu;
	/**
	 * Sum of the item widths; 0 when no menu is set or the items have no width, which the list
	 * treats as not swipeable.
	 */
	private int mMenuWidth;
	private int mPosition;

	SwipeMenuLayout(SwipeMenuListView listView, View contentView) {
		super(listView.getContext());
		mListView = listView;
		mContentView = contentView;
		addView(contentView);
		mMenuView = new LinearLayout(getContext());
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		addView(mMenuView);
	}

	View getContentView() {
		return mContentView;
	}

	/**
	 * The adapter may return a different view than the recycled one; it is swapped in at index 0
	 * so the content stays first.
	 */
	void setContentView(View contentView) {
		if (contentView != mContentView) {
			removeView(mContentView);
			mContentView = contentView;
			addView(contentView, 0);
		}
	}

	SwipeMenu getMenu() {
		return mMenu;
	}

	void setMenu(SwipeMenu menu) {
		mMenu = menu;
		// Rebuilding from scratch lets a recycled row take a new menu without leftover buttons.
		mMenuView.removeAllViews();
		mMenuWidth = 0;
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView button = new TextView(getContext());
			button.setText(item.getTitle());
			button.setGravity(Gravity.CENTER);
			button.setTextColor(item.getTitleColor());
			if (item.getTitleSize() > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			if (item.getBackground() != null) {
				button.setBackground(item.getBackground());
			}
			// Copied into a final local so each listener keeps its own button index.
			final int index = i;
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mListView.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			// Each button gets the item's exact width and fills the row height; widths 90 and 120
			// give mMenuWidth 210.
			mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			mMenuWidth += item.getWidth();
		}
		requestLayout();
	}

	int getMenuWidth() {
		return mMenuWidth;
	}

	int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	boolean isOpen() {
		// Open means fully scrolled out; a partly dragged row does not count.
		return mMenuWidth > 0 && getScrollX() == mMenuWidth;
	}

	/** Shows x pixels of the menu, kept between closed (0) and fully open. */
	void scrollMenu(int x) {
		// With mMenuWidth 210, 300 becomes 210 and -20 becomes 0.
		scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
	}

	void openMenu() {
		scrollMenu(mMenuWidth);
	}

	void closeMenu() {
		scrollMenu(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Except when unconstrained, the content is forced to the full offered width, so the menu
		// starts at the row's right edge.
		int contentWidthSpec = widthMode == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		LayoutParams lp = mContentView.getLayoutParams();
		// A fixed height in the content's own layout params wins; otherwise the list's height spec
		// is passed through.
		int contentHeightSpec = lp != null && lp.height >= 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
		mContentView.measure(contentWidthSpec, contentHeightSpec);
		int width = mContentView.getMeasuredWidth();
		int height = mContentView.getMeasuredHeight();
		// The menu is measured to the content's height, so the buttons match the row.
		mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The row reports only the content size; the menu lies outside it and is seen only by
		// scrolling.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		mContentView.layout(0, 0, width, height);
		// The menu spans x = width to width + menu width; with width 1080 and a 210px menu, 1080
		// to 1290.
		mMenuView.layout(width, 0, width + mMenuWidth, height);
	}
}
