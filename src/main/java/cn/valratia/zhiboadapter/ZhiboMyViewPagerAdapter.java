package cn.valratia.zhiboadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the gift panel, one grid each. clearOther keeps only the gift at a position (an index
 * into the full list) checked on every page; -1 clears them all.
 */
public class ZhiboMyViewPagerAdapter extends PagerAdapter {

	/**
	 * Static so clearOther needs no adapter instance. Each new adapter replaces the list, so only
	 * the latest panel's grids are cleared.
	 */
	private static List<ZhiboGiftGridAdapter> gridAdapters = new ArrayList<ZhiboGiftGridAdapter>();

	private Context context;
	private List<GridView> pages;

	public ZhiboMyViewPagerAdapter(Context context, ArrayList<GridView> pages, ArrayList<ZhiboGiftGridAdapter> adapters) {
		this.context = context;
		this.pages = pages;
		gridAdapters = adapters;
	}

	public static void clearOther(int realPosition) {
		for (ZhiboGiftGridAdapter adapter : gridAdapters) {
			adapter.clearOthersState(realPosition);
		}
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are the caller's GridViews, added and removed as they are and never recreated, so
		// the page itself is the key.
		GridView page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
