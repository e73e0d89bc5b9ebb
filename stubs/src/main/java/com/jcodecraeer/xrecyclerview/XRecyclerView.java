/* Stand-in for XRecyclerView (not served by any registry): a RecyclerView that wraps the caller's adapter with a refresh header, header views and a load-more footer; pulling down at the top or setRefreshing(true) fires onRefresh, coming to rest at the end fires onLoadMore. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER = 10002;
    private static final float PULL_DISTANCE_DP = 60;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> headerViews = new ArrayList<View>();
    private LinearLayout refreshHeader;
    private ProgressBar refreshProgress;
    private LinearLayout footer;
    private ProgressBar footerProgress;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshProgress = new ProgressBar(context);
        refreshProgress.setVisibility(View.GONE);
        // The refresh header holds only a progress bar, hidden until refreshing, so a pull shows
        // nothing; XRecyclerView's own header shows an arrow and text that follow the pull.
        refreshHeader = row(context, refreshProgress);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footer = row(context, footerProgress);
    }

    private static LinearLayout row(Context context, View child) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(android.view.Gravity.CENTER);
        layout.addView(child);
        return layout;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
            footerProgress.setVisibility(View.GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeadViewCount() {
        return headerViews.size();
    }

    /** Adds a header view below the refresh header. */
    public void l(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startRefresh();
        } else {
            z();
        }
    }

    /** Refresh complete: hides the refresh header. */
    public void z() {
        refreshing = false;
        refreshProgress.setVisibility(View.GONE);
    }

    /** Load-more complete: hides the footer. */
    public void A() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
    }

    /** No more data: load-more stays off until the next refresh. */
    public void B() {
        // The footer is hidden here, while XRecyclerView shows a no-more text in its footer
        // instead.
        noMore = true;
        A();
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        noMore = false;
        refreshProgress.setVisibility(View.VISIBLE);
        scrollToPosition(0);
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.inner.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        spanFullRows();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanFullRows();
    }

    private void spanFullRows() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return wrapAdapter != null && wrapAdapter.isSpecial(position) ? grid.getSpanCount() : 1;
            }
        });
    }

    private boolean isAtTop() {
        return refreshHeader.getParent() == this && refreshHeader.getTop() >= 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = isAtTop() ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && isAtTop()) {
                    downY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float pull = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (downY >= 0 && ev.getRawY() - downY >= pull && isAtTop()) {
                    startRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || wrapAdapter == null
                || !loadingMoreEnabled || loadingMore || refreshing || noMore
                || wrapAdapter.inner.getItemCount() == 0) {
            return;
        }
        // Only LinearLayoutManager and its subclasses trigger load-more here; XRecyclerView also
        // handles StaggeredGridLayoutManager.
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            footerProgress.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Positions: 0 is the refresh header, then the header views, then the caller's items, then
     * the footer while load-more is enabled. The caller's notifications are passed on with their
     * positions as given, so callers count the header slots themselves.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        int headerEnd() {
            return 1 + headerViews.size();
        }

        boolean isSpecial(int position) {
            return position < headerEnd() || position >= headerEnd() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerEnd() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerEnd()) {
                return TYPE_HEADER + position - 1;
            }
            int index = position - headerEnd();
            if (index < inner.getItemCount()) {
                return inner.getItemViewType(index);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int index = position - headerEnd();
            if (index >= 0 && index < inner.getItemCount()) {
                return inner.getItemId(index);
            }
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = footer;
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                view = headerViews.get(viewType - TYPE_HEADER);
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SimpleViewHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                inner.onBindViewHolder(holder, position - headerEnd());
            }
        }
    }
}
