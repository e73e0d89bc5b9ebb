package cn.valratia.zhiboadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 关注/收藏 两页的适配器：第0页关注的主播，第1页收藏的房间
 */
public class FragmentGuanzhuAdapter extends FragmentPagerAdapter {
	private List<Fragment> mListFragments;

	public FragmentGuanzhuAdapter(FragmentManager fm, List<Fragment> listFragments) {
		super(fm);
		mListFragments = listFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mListFragments.get(position);
	}

	@Override
	public int getCount() {
		return mListFragments.size();
	}
}
