/*
 * Hot-list screen that swaps two child fragments inside the zhibo_hot_vp container:
 * MainContentFragment for the big-card view and HotSmallFragment for the small-card view.
 * onCreateView inflates the layout and runs initViews, which wires the clicks and shows the
 * big-card child first through switchTab(1). Clicking a card header restyles both headers and
 * calls switchTab, which finds existing children by tag, hides both and shows or adds the chosen
 * one in one transaction. The preview button only toggles its own icon and the previewShown flag.
 */
package cn.valratia.zhibofragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.zhiboadapter.FragmentAdapter;

import cn.valratia.R;
import com.tencent.stat.StatConfig;

import java.util.ArrayList;
import java.util.List;

public class ZhiboHotFragment extends Fragment implements OnClickListener {
	private View rootView;

	//主播大小卡片
	private LinearLayout bigLayout;
	private LinearLayout smallLayout;
	private ImageView bigIcon;
	private ImageView smallIcon;
	private TextView bigText;
	private TextView smallText;
	//开通
	private LinearLayout kaitongLayout;
	//预览
	private ImageView yulanIcon;
	private LinearLayout previewLayout;
	
	private FrameLayout vpContainer;
	private MainContentFragment mainContentFragment;
	private HotSmallFragment hotSmallFragment;

	private FragmentManager fragmentManager;
	private FragmentAdapter fragmentAdapter;

	/**
	 * Tracks the preview button's state; flipped on each click of iv_yulan.
	 */
	private boolean previewShown = false;
	private Fragment currentFragment;
	
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * 初始化ui
	 */
	private void initViews() {
		
		// The preview row is hidden only when StatConfig.a returns the exact string "false" for
		// YULAN_ISSHOW, with "false" also the fallback; any other value shows it.
		previewLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_hot_yulan);
		if("false".equals(StatConfig.a("YULAN_ISSHOW", "false"))){
			previewLayout.setVisibility(View.GONE);
		}else {
			previewLayout.setVisibility(View.VISIBLE);
		}
		bigLayout = (LinearLayout) rootView.findViewById(R.id.ll_hot_big);
		smallLayout = (LinearLayout) rootView.findViewById(R.id.ll_hot_small);
		bigIcon = (ImageView) rootView.findViewById(R.id.iv_big);
		smallIcon = (ImageView) rootView.findViewById(R.id.iv_small);
		yulanIcon = (ImageView) rootView.findViewById(R.id.iv_yulan);
		bigText = (TextView) rootView.findViewById(R.id.tv_big);
		smallText = (TextView) rootView.findViewById(R.id.tv_small);
		kaitongLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_kaitong);

		vpContainer = (FrameLayout) rootView
				.findViewById(R.id.zhibo_hot_vp);

		bigLayout.setOnClickListener(this);
		smallLayout.setOnClickListener(this);
		kaitongLayout.setOnClickListener(this);

		yulanIcon.setOnClickListener(this);
		// fragmentManager must be set before switchTab, which begins its transaction on it; the
		// child manager keeps the tab fragments owned by this fragment.
		fragmentManager = getChildFragmentManager();
		switchTab(1);
		
		// These instances and the adapter list are built after switchTab(1), apart from any child
		// it added under TAG3; the fields point here until the next switchTab reloads them by tag.
		mainContentFragment = MainContentFragment.getInstance("http://app.streamhub.example/frontend/web/index.php?r=site/indexlist&page=", "http://app.streamhub.example/frontend/web/index.php?r=site/bannerlist");
		hotSmallFragment = HotSmallFragment.newInstance();

		fragments.add(mainContentFragment);
		fragments.add(hotSmallFragment);
		fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
	}

	// 创建该fragment对象
	public static ZhiboHotFragment newInstance() {
		return new ZhiboHotFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be assigned before initViews, since every lookup there goes through it.
		rootView = inflater.inflate(R.layout.zhibo_hot_frag, null);
		initViews();
		return rootView;
	}

	// 隐藏所有的fragment
	public void hideFragments(FragmentTransaction transaction) {

		// Null checks cover the first switchTab, when neither tag has been added yet.
		if (mainContentFragment != null) {
			transaction.hide(mainContentFragment);
		}
		if (hotSmallFragment != null) {
			transaction.hide(hotSmallFragment);
		}
	}

	public void switchTab(int id) {
		FragmentTransaction fragment = fragmentManager.beginTransaction();
		// Both fields are reloaded from the manager by tag on each call, so a child added earlier
		// is shown again rather than added a second time.
		mainContentFragment = (MainContentFragment) fragmentManager
				.findFragmentByTag("TAG3");
		hotSmallFragment = (HotSmallFragment) fragmentManager
				.findFragmentByTag("TAG4");
		hideFragments(fragment);
		// Only ids 1 and 2 commit; any other id leaves the transaction, with its hides,
		// uncommitted, so nothing changes on screen.
		switch (id) {
		case 1:
			if (mainContentFragment != null) {
				fragment.show(mainContentFragment);
			} else {
				mainContentFragment = MainContentFragment.getInstance("http://app.streamhub.example/frontend/web/index.php?r=site/indexlist&page=", "http://app.streamhub.example/frontend/web/index.php?r=site/bannerlist");
				fragment.add(R.id.zhibo_hot_vp, mainContentFragment,
						"TAG3");
			}
			currentFragment = mainContentFragment;
			fragment.commit();
			break;
		case 2:
			if (hotSmallFragment!= null) {
				fragment.show(hotSmallFragment);
			} else {
				hotSmallFragment = new HotSmallFragment();
				fragment.add(R.id.zhibo_hot_vp, hotSmallFragment,
						"TAG4");
			}
			currentFragment = hotSmallFragment;
			fragment.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Marks the big card selected (on icon, title color) and the small one unselected before
		// switching to the MainContentFragment tab.
		case R.id.ll_hot_big:// 大卡片
			bigIcon.setBackgroundResource(R.drawable.icon_big_on);
			bigText.setTextColor(getResources().getColor(
					R.color.title));
			smallIcon.setBackgroundResource(R.drawable.icon_small_off);
			smallText.setTextColor(getResources().getColor(
					R.color.hot_textcolor));
			switchTab(1);
			break;
		// Mirror of the big-card case, selecting HotSmallFragment through switchTab(2).
		case R.id.ll_hot_small:// 小卡片
			bigIcon.setBackgroundResource(R.drawable.icon_big_off);
			bigText.setTextColor(getResources().getColor(
					R.color.hot_textcolor));
			smallIcon.setBackgroundResource(R.drawable.icon_small_on);
			smallText.setTextColor(getResources().getColor(
					R.color.title));
			switchTab(2);
			break;
		case R.id.iv_yulan:// 直播预览图
			// Only the icon and previewShown change here; no fragment or preview content is
			// touched.
			if (previewShown) {
				yulanIcon.setBackgroundResource(R.drawable.preview_btn_off);
				previewShown = false;
			} else {
				yulanIcon.setBackgroundResource(R.drawable.preview_btn_on);
				previewShown = true;
			}
			break;

		default:
			break;
		}

	}

	
}
