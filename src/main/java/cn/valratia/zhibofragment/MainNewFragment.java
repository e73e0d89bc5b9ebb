/*
 * Shows the newest-anchor list from the AnchorNewList singleton in a three-column grid, loading
 * and paging it through AnchorNewList.initData with this fragment's handler. Handler code 0
 * rebinds or extends the grid, first restoring the normal grid if a placeholder was showing. Code
 * -1 reports no more data and, when the first page is empty, swaps in a single-column placeholder.
 * setUserVisibleHint, onResume and onPause share lastPauseTime, reloading when the last hide or
 * pause is older than Settings.refreshInterval seconds or the list is empty.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.util.Settings;
import cn.valratia.util.UtilManager;
import cn.valratia.zhiboadapter.MyXNewAdapter;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.AnchorNewList;
import cn.valratia.zhiboentity.ViewpagerInter;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.jcodecraeer.xrecyclerview.WrapGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.valratia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新页面Fragment
 */
public class MainNewFragment extends Fragment implements ViewpagerInter {
    private XRecyclerView recyclerView;
    private MyXNewAdapter adapter;
    private View rootView;
    /**
     * Whether the last load was a refresh; code -1 shows its toast only for load-more.
     */
    private boolean isRefresh;
    private FragmentActivity activity;
    private String url;

    Handler handler = new Handler() {
        // For code 0, arg1 and arg2 carry the list size before and after the load.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 从空态切回列表显示
                    if (adapter.isShowEmpty()) {
                        adapter.setShowEmpty(false);
                        // Undoes showPlaceholder: back to three columns, a new adapter over the
                        // same singleton list, and load-more enabled again.
                        WrapGridLayoutManager manager = new WrapGridLayoutManager(getActivity(), 3);
                        manager.setOrientation(1);
                        recyclerView.setLayoutManager(manager);
                        adapter = new MyXNewAdapter(AnchorNewList.getInstance(getContext()).getMyList(), getContext());
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                    recyclerView.A();
                    recyclerView.z();

                    // Example: 30 anchors before and 60 after inserts 30 items starting at
                    // position 31. A refresh (arg1 0) or a list that did not grow rebinds
                    // everything.
                    int originallySize = msg.arg1;
                    int newSize = msg.arg2;
                    if(originallySize > 0 && newSize > originallySize) {
                        adapter.notifyItemRangeInserted(originallySize+1,newSize - originallySize);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case -1:
                    if (activity != null && !isRefresh) {
                        ZhiboUIUtils.showToast(activity.getResources().getString(R.string.nomoredata_new));
                    }
                    // The branch depends on the singleton's current page; a value below 1 only
                    // gets the toast.
                    int currentPage = AnchorNewList.getInstance(getContext()).getmCurrentPage();
                    // 首页无数据，展示空页面
                    if (currentPage == 1) {
                        showPlaceholder();
                        recyclerView.z();
                        recyclerView.A();
                    } else if (currentPage > 1) { //第二页及更多，报错
                        UtilLog.log("MainNewFragment","loadmore失败");
                        recyclerView.z();
                        recyclerView.A();
                        recyclerView.B();
                    }
                    break;
            }
        }
    };

    long lastPauseTime = 0;

    public static MainNewFragment newInstance() {
        MainNewFragment fragment = new MainNewFragment();
        return fragment;
    }

    private void showPlaceholder() {
        // Clears the shared list and adds one blank AnchorInfo, so the adapter in show-empty mode
        // has exactly one item.
        AnchorNewList.getInstance(getContext()).getMyList().clear();
        ZhuboInfo.AnchorInfo info = new ZhuboInfo().new AnchorInfo();

        List<ZhuboInfo.AnchorInfo> anchorInfos = new ArrayList<ZhuboInfo.AnchorInfo>();
        anchorInfos.add(info);
        AnchorNewList.getInstance(getContext()).getMyList().addAll(anchorInfos);
        adapter.setShowEmpty(true);

        // A single column with load-more turned off, so the placeholder spans the width and no
        // paging starts from it.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setOrientation(1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingMoreEnabled(false);

        adapter.notifyDataSetChanged();

    }

    private void initAdapter() {
        // The adapter wraps the AnchorNewList singleton's list; pull-to-refresh and load-more both
        // reach loadData and differ only in isRefresh.
        adapter = new MyXNewAdapter(AnchorNewList.getInstance(getContext()).getMyList(), getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                loadData(activity, false);
            }
        });
    }

    private void refreshList() {
        loadData(activity,true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.zhibo_fragment_mainnew, null);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview_new);
        WrapGridLayoutManager manager = new WrapGridLayoutManager(getActivity(), 3);
        manager.setOrientation(1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        // Builds a request URL from the app qid, device MAC, user id and version, ending in an
        // empty page parameter.
        String aid = UtilManager.getInstance().getAppInfo(getContext()).getQid();
        String reg_mac = ZhiboContext.getMac();
        String userId = String.valueOf(AppKernelManager.localUserInfo.getAiUserId());
        String ver = UtilManager.getInstance().getAppInfo(getContext()).getVersion();
        url = "http://external.videohub.example:2080/cgi-bin/get_new_anchor_list.fcgi?"
                + "&pid=" + Constant.PID + "&qid=" + aid + "&reg_mac=" + reg_mac + "&user_id=" + userId + "&ver=" + ver + "&page=";

        initAdapter();

        // A dedicated pool holds up to three recycled views of type 0, alongside three cached
        // off-screen item views.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 3);
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setItemViewCacheSize(3);
        return rootView;
    }

    public XRecyclerView getRecyclerView(){
        return this.recyclerView;
    }
    /**
     * 实现数据的加载
     */
    protected void loadData(Context context, boolean isRefresh) {
        // Recorded before the request, so handler code -1 can tell a refresh from a load-more.
        this.isRefresh = isRefresh;
        AnchorNewList.getInstance(context).initData(context,isRefresh,handler);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UtilLog.log("newfragment", "mainnew isVisibleToUser");
            if (recyclerView == null) {
                // View not created yet; onResume performs the load once it is.
                return;
            }
            // Seconds since the tab was last hidden or paused. For example, hidden 120 seconds ago
            // with a refreshInterval of 60 reloads, and an empty list always reloads: through
            // setRefreshing when empty, through loadData otherwise.
            long timedistance = (System.currentTimeMillis() - lastPauseTime) / 1000;
            if (timedistance > Settings.refreshInterval || AnchorNewList.getInstance(getContext()).isEmpty()) {
                if( AnchorNewList.getInstance(getContext()).isEmpty() && recyclerView != null){
                    recyclerView.setRefreshing(true);
                }else {
                    loadData(activity, true);
                }
            }
        } else { //可见状态变为不可见
            // Hiding stamps the time for the staleness check and empties the recycled view pool.
            lastPauseTime = System.currentTimeMillis();
            if(recyclerView != null) {
                recyclerView.getRecycledViewPool().clear();
            }
        }
    }

    @Override
    public void fragmentVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            UtilLog.log("newfragment", "mainnew onResume");
            // A local flag that shadows the field; it records whether this resume already started
            // a reload.
            boolean isRefresh = false;
            long timedistance = (System.currentTimeMillis() - lastPauseTime) / 1000;
            if (timedistance > Settings.refreshInterval || AnchorNewList.getInstance(getContext()).isEmpty()) {
                // setRefreshing(true) is used when the AnchorListInfo singleton is empty;
                // otherwise loadData refreshes directly.
                if (AnchorListInfo.getInstance().isEmpty() && recyclerView != null) {
                    recyclerView.setRefreshing(true);
                    isRefresh = true;
                } else {
                    loadData(activity, true);
                    isRefresh = true;
                }
            }
            // Without a reload, an update reported by AnchorListInfo runs removeForbbitToShow on
            // the newest list, and the grid rebinds only when that call returns true.
            if (!isRefresh && AnchorListInfo.getInstance().isUpdate()) {
                if (AnchorListInfo.getInstance().removeForbbitToShow(
                        AnchorNewList.getInstance(getContext()).getMyList())) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        try {
            // The image memory cache is cleared on each resume, and exceptions are ignored.
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilLog.log("newfragment", "mainnew onPause");
        // Starts the interval that the next setUserVisibleHint or onResume checks against
        // Settings.refreshInterval.
        lastPauseTime = System.currentTimeMillis();
    }
}
