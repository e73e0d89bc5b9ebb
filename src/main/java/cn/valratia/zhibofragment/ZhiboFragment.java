/*
 * Hosts a two-page ViewPager of child fragments under two title tabs that live in the hosting
 * activity, and slides a cursor view between those tabs as the pages scroll. getInstance must
 * supply the cursor first. onCreateView then builds the pages and wires the tabs and listeners
 * through initVars, and 100 ms later measures the laid-out tabs to get the cursor's start offset
 * and travel distance. onPageScrolled places the cursor from those two numbers, tab clicks switch
 * pages, and the static pager lets initTwo jump to the second page from outside.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import cn.valratia.zhiboadapter.FragmentAdapter;
import cn.valratia.zhiboui.MyViewPager;
import cn.valratia.zhiboutil.UtilLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ZhiboFragment extends Fragment implements View.OnClickListener
{
    private View view;
    private TextView tv_zhubo_title;
    private TextView tv_guanzhu_title;
    /**
     * Cursor left margin for page 0, set by calcCursorPostion; it stays 0 until that runs.
     */
    private int offset = 0;// 动画图片偏移量
    private View mCurcor;
    /**
     * Distance in pixels between the two tabs' left edges, which is how far the cursor travels
     * from page 0 to page 1.
     */
    private int nCursorLen;
    /**
     * Layout params taken from the cursor in getInstance and edited in place on every scroll
     * callback.
     */
    private ViewGroup.MarginLayoutParams mCurcorlp;
    private FragmentAdapter mAdapter;
    /**
     * Page order matters: index 0 is the main content fragment and index 1 the second fragment,
     * which onPageSelected casts by index.
     */
    private List<Fragment> mlist =new ArrayList<>();

    private MainContentFragment mainFragment;
    private MainGuanzhuFragment gFragment;
    private ZhiboMainActivity zhiboMainActivity;
    String url;

    /**
     * Static so initTwo can reach it without an instance; it is null until some instance has run
     * initVars, and each later instance overwrites it.
     */
    public static MyViewPager vp;
    public static void initTwo()
    {

        vp.setCurrentItem(1);
    }





    /**
     * The cursor's layout params must be MarginLayoutParams, because the cast happens here, before
     * the fragment is attached.
     */
    public static ZhiboFragment getInstance(View vCursor)
    {
        ZhiboFragment zbFragment = new ZhiboFragment();
        zbFragment.mCurcor = vCursor;
        zbFragment.mCurcorlp = (ViewGroup.MarginLayoutParams) zbFragment.mCurcor.getLayoutParams();
        return zbFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        UtilLog.log("ZhiboFragment", "onCreateView");
        view = inflater.inflate(R.layout.zhibo_fragment, null);
        zhiboMainActivity =  (ZhiboMainActivity) getActivity();

        initVars();

        // The delay gives the activity's title tabs time to be laid out, so their screen positions
        // and widths are not still zero when calcCursorPostion reads them.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calcCursorPostion();
            }
        },100);

        return view;
    }
    /**
     * Uses absolute screen x, so both tabs are compared in the same coordinate space.
     */
    private int getViewLeft(TextView v)
    {
        int[] nXY = new int[2];
        v.getLocationOnScreen(nXY);
        return nXY[0];
    }
    /**
     * Sizes the cursor to the second tab's text width and centres it under the first tab, using
     * the second tab's width for both. Example: first tab at x=100, second at x=300, tab width 200
     * and text width 80 give leftMargin 100 + (200 - 80) / 2 = 160, nCursorLen 200 and offset 160.
     * Exceptions inside the try are swallowed, so those fields keep their old values.
     */
    private void calcCursorPostion()
    {
        int nLeftTitle = getViewLeft(tv_zhubo_title);
        try  {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCurcor.getLayoutParams();
            layoutParams.width = (int) tv_guanzhu_title.getPaint().measureText(tv_guanzhu_title.getText().toString());

            layoutParams.leftMargin = nLeftTitle + (tv_guanzhu_title.getWidth() - layoutParams.width) / 2;
            mCurcor.setLayoutParams(layoutParams);

            nCursorLen = getViewLeft(tv_guanzhu_title) - nLeftTitle;

            offset = layoutParams.leftMargin;

        } catch (Exception e) {
        }
    }

    private void initVars()
    {
        // The title bar and tabs belong to the activity's layout, so they are only touched when
        // the host is a ZhiboMainActivity.
        if (getActivity() instanceof  ZhiboMainActivity) {

            RelativeLayout relative= (RelativeLayout) getActivity().findViewById(R.id.rela_title);
            relative.setVisibility(View.VISIBLE);
        }

        vp = (MyViewPager) view.findViewById(R.id.vp);
        url="http://app.streamhub.example/frontend/web/index.php?r=site/followlist&uid="+ AppKernelManager.localUserInfo.getAiUserId()+"&page=";
         mainFragment=MainContentFragment.getInstance("http://app.streamhub.example/frontend/web/index.php" +
                "?r=site/indexlist&page=","http://app.streamhub.example/frontend/web/index.php?r=site/bannerlist");
         gFragment=  MainGuanzhuFragment.getInstance(url);
        mlist.add(mainFragment);
        mlist.add(gFragment);

        mAdapter= new FragmentAdapter( getChildFragmentManager(), mlist);
        vp.setAdapter(mAdapter);
        // Runs after setAdapter, so all later page changes, tab clicks included, animate with the
        // fixed-duration scroller.
        changeViewPageScroller();
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

                 // Ignores scroll callbacks that arrive while the activity is detached or
                 // finishing.
                 if (getActivity() != null && !getActivity().isFinishing()) {
                     UtilLog.log("scrool", position + " " + positionOffset + "  " + positionOffsetPixels);
                     // Linear interpolation. With nCursorLen 200 and offset 160, a half-way scroll
                     // (position 0, positionOffset 0.5) puts the cursor at 260. On page 1,
                     // positionOffset is 0, so the end position 360 is set directly.
                     int noffset = (int) (nCursorLen * positionOffset + offset);
                     if (position == 1)
                         noffset = offset + nCursorLen;

                     mCurcorlp.leftMargin = noffset;
                     mCurcor.setLayoutParams(mCurcorlp);
                 }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageSelected(int position) {
                // Casts item 1 to MainGuanzhuFragment, relying on it being the second entry added
                // to mlist, and tells it that it is now on screen.
                if(position==1){

                    FragmentAdapter mAdapter= (FragmentAdapter) vp.getAdapter();
                    MainGuanzhuFragment fragment= (MainGuanzhuFragment) mAdapter.getItem(1);
                    fragment.fragmentVisible();
                }

            }

        });

        if(getActivity() instanceof  ZhiboMainActivity)
    {
            tv_zhubo_title = (TextView) getActivity().findViewById(R.id.tv_zhubo_title);
            tv_guanzhu_title = (TextView) getActivity().findViewById(R.id.tv_guanzhu_title);
            tv_zhubo_title.setOnClickListener(this);
            tv_guanzhu_title.setOnClickListener(this);
            tv_zhubo_title.setSelected(true);
        }

    }





    @Override
    public void onClick(View v)
    {
        // Only the tab selection and the page change happen here; the cursor follows through
        // onPageScrolled.
        switch (v.getId())
        {
            case R.id.tv_zhubo_title:

                tv_zhubo_title.setSelected(true);
                tv_guanzhu_title.setSelected(false);

                vp.setCurrentItem(0);
                break;
            case R.id.tv_guanzhu_title:
                tv_guanzhu_title.setSelected(true);
                tv_zhubo_title.setSelected(false);

                vp.setCurrentItem(1);
                break;
        }
    }

    /**
     * Swaps ViewPager's private mScroller by reflection so that page changes animate over
     * FixedSpeedScroller's duration. If the field can't be found or set, the stack trace is
     * printed and the default scroller stays.
     */
    private void changeViewPageScroller()
    {
        try
        {
            //获取属性mScroller
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true); //中断private属性

            FixedSpeedScroller scroller = new FixedSpeedScroller(getActivity(), new AccelerateDecelerateInterpolator());
            mField.set(vp, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UtilLog.log("ZhiboFragment", "onHiddenChanged");


        // Hides or shows the activity's status through setStatusVisiable, and on show also makes
        // the title bar visible again through initTop.
        if(hidden)
        {
            zhiboMainActivity.setStatusVisiable(false);

            UtilLog.log("fragment", "___zhibofragment_hide");

        } else {
            zhiboMainActivity.setStatusVisiable(true);

            UtilLog.log("fragment", "___zhibofragment_show");
            initTop();
        }
    }
    /**
     * Like initVars, this does nothing unless the host is a ZhiboMainActivity.
     */
    public void initTop(){
        if (getActivity() instanceof  ZhiboMainActivity)
        {
            RelativeLayout rela_title= (RelativeLayout) getActivity().findViewById(R.id.rela_title);
            rela_title.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        UtilLog.log("ZhiboFragment", "onResume");

    }

    /**
     * Inner Scroller whose two startScroll overloads both pass mDuration, so any duration
     * requested by ViewPager is ignored.
     */
    class FixedSpeedScroller extends Scroller
    {
        /**
         * Milliseconds for each scroll started through this scroller; setmDuration changes it only
         * for scrolls started afterwards.
         */
        private int mDuration = 400;//这个值可以随意定义，自己觉得合适即可

        public FixedSpeedScroller(Context context)
        {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator)
        {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration)
        {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy)
        {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        /**
         * 设置速度速度
         */
        public void setmDuration(int time) {
            mDuration = time;
        }

        /**
         * 获得设置的时间
         */
        public int getmDuration() {
            return mDuration;
        }
    }
}
