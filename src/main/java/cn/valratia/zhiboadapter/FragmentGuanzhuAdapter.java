package cn.valratia.zhiboadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 关注/收藏 两页的适配器：第0页关注的主播，第1页收藏的房间
 */
public class FragmentGuanzhuAdapter extends FragmentAdapter {

	public FragmentGuanzhuAdapter(FragmentManager fm, List<Fragment> listFragments) {
		super(fm, listFragments);
	}
}
