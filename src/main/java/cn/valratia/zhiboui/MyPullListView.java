package cn.valratia.zhiboui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 可下拉刷新、上拉（或点底部）加载更多的ListView。
 * 第0行是下拉头，底部是加载更多的尾；没有数据时可以用setEmptyAdapter显示一个空白提示页。
 */
public class MyPullListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLL_DURATION = 400;
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    private XListViewHeader mHeaderView;
    public XListViewFooter mFooterView;

    private Scroller mScroller;
    private int mScrollBack;
    private float mLastY = -1;
    private int mPullLoadDelta;
    private IXListViewListener mListener;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mEmptyAdapter = false;

    public MyPullListView(Context context) {
        super(context);
        init(context);
    }

    public MyPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mPullLoadDelta = (int) (50 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new XListViewHeader(context);
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        mFooterView.hide();
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad) {
                    startLoadMore();
                }
            }
        });
        addFooterView(mFooterView);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mEmptyAdapter = false;
        super.setAdapter(adapter);
    }

    /**
     * 没有数据时把emptyView作为唯一的一行显示
     */
    public void setEmptyAdapter(final View emptyView) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return emptyView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return emptyView;
            }
        });
        mEmptyAdapter = true;
    }

    public boolean isEmptyAdapter() {
        return mEmptyAdapter;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderView.setContentVisible(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        } else {
            mFooterView.hide();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public XListViewHeader getmHeaderView() {
        return mHeaderView;
    }

    public XListViewFooter getmFooterView() {
        return mFooterView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && !mPullLoading && mFooterView.getBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
                ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        int finalHeight = mPullRefreshing ? mHeaderView.getContentHeight() : 0;
        if (height == finalHeight) {
            return;
        }
        mScrollBack = SCROLL_BACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int margin = mFooterView.getBottomMargin() + (int) delta;
        mFooterView.setBottomMargin(margin);
        mFooterView.setState(margin > mPullLoadDelta ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
    }

    private void resetFooterHeight() {
        int margin = mFooterView.getBottomMargin();
        if (margin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }
}
