/*
 * Shows a two-column grid of anchors taken from the AnchorListInfo singleton's list, with an
 * optional rolling banner header, and refreshes or pages that list. onCreateView wires the views,
 * shows any cached banner JSON, then starts the gift-info and banner requests. loadRoomList hands
 * the shared handler to AnchorListInfo, and handleMessage closes the progress dialog and then
 * rebinds or extends the grid. Banner JSON is cached under LUNBOCACHE and parsed again only when
 * the server copy differs. The isLoading flag keeps refresh and load-more from overlapping, and
 * lastPauseTime with Settings.refreshInterval decides on resume or visibility whether the list is
 * stale enough to reload.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Settings;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import cn.valratia.zhiboactivity.ZhiboWebActivity;
import cn.valratia.zhiboadapter.HotSmallAdapter;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.DanmuMoney;
import cn.valratia.zhiboentity.ViewpagerInter;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboui.RollViewPager;
import cn.valratia.zhiboutil.ACache;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.YYBControlUtil;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jcodecraeer.xrecyclerview.WrapGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.valratia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSmallFragment extends Fragment implements ViewpagerInter {
    private XRecyclerView recyclerView;
    private HotSmallAdapter adapter;
    private View rootView;
    private View headerView;
    private List<ZhuboInfo.AnchorInfo> anchorList;
    private LiveProgressDialog progressDialog;
    private boolean isReady = false;
    List<View> dotViews;
    LinearLayout lunboLayout;
    LinearLayout dotsLayout;
    TextView titleView;
    List<Map<String, Object>> bannerList;
    List<String> imageUrls = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * Set when a refresh or load-more starts, and cleared by handler codes 0 (on the rebind path)
     * and 1 and by onResume; while it is set, refresh() and onLoadMore() start nothing.
     */
    boolean isLoading;
    private Gson gson;
    boolean isFirst = true;
    private ZhiboMainActivity activity;
    private ACache cache;
    private Boolean isVisibleFlag = true;

    /**
     * True between onResume and onPause; handler code 0 rebinds the grid only while this holds or
     * while no banner is loaded.
     */
    boolean isResumed = false;
    /**
     * Anchor count before the current load-more; it is 0 after a user-driven refresh, which makes
     * handler code 0 rebind everything instead of inserting a range.
     */
    int lastAnchorCount = 0;
    private boolean isRefresh;
    /**
     * Every message first dismisses the progress dialog and clears isFirst. Code 0 updates the
     * grid after a load, 1 ends a load with no more data, 2 carries banner JSON under the "lunbo"
     * key from loadBanner, and 3 only calls z() and A().
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZhiboUIUtils.dismissDialog(progressDialog);
            isFirst = false;

            switch (msg.what) {
                case 0:
                    // While paused with banners loaded, the grid is left untouched here, and
                    // onResume decides whether to reload or rebind.
                    if (isResumed || bannerList.size() <= 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Empty mode is chosen from the singleton list's size, so an empty result
                        // shows the adapter's empty layout instead of a blank grid.
                        if (AnchorListInfo.getInstance().getLstAllAnchorInfo().size() == 0) {
                            adapter.setEmptyMode(true);
                        } else {
                            if(adapter.isEmptyMode()){
                                adapter.setEmptyMode(false);
                            }
                        }
                        recyclerView.z();
                        recyclerView.A();
                        // Example: 20 anchors before a load-more and 40 after gives incrementCount
                        // 20, inserted from position 20 plus the header view count plus one. After
                        // a refresh lastAnchorCount is 0, and a shrinking list gives a
                        // non-positive increment; both fall through to a full
                        // notifyDataSetChanged.
                        int incrementCount = anchorList.size() - lastAnchorCount;
                        if(incrementCount > 0 && lastAnchorCount > 0) {
                            adapter.notifyItemRangeInserted(lastAnchorCount + recyclerView.getHeadViewCount()+1, incrementCount);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                        isLoading = false;
                    } else {
                        recyclerView.z();
                        recyclerView.A();
                    }
                    break;
                case 1:
                    recyclerView.z();
                    recyclerView.A();
                    recyclerView.B();
                    FragmentActivity activity = getActivity();
                    // The no-more-data toast appears only for load-more, not refresh, and only
                    // while an activity is attached, since the string is read from its resources.
                    if (activity != null && !isRefresh) {
                        ZhiboUIUtils.showToast(activity.getResources().getString(R.string.nomoredata_hot));
                    }
                    isLoading = false;
                    break;
                case 2:
                    // 轮播数据
                    String entity = msg.getData().getString("lunbo");
                    parseBanner(entity);
                    break;
                case 3:
                    recyclerView.z();
                    recyclerView.A();
                    break;
            }
        }
    };
    long lastPauseTime = 0;
    boolean isInitialized = false;

    /**
     * 获取banner数据
     */
    private void loadBanner() {
        // Fetches the banner JSON with a GET; a failure is only logged, so the header keeps
        // whatever onCreateView parsed from the cache.
        HttpUtils httpUtils = new HttpUtils();
        final String HOMEPAGELUNBOURL = "http://app.videohub.example/frontend/web/index.php?r=site/bannerlist";
        httpUtils.send(HttpRequest.HttpMethod.GET,
                HOMEPAGELUNBOURL, null, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        UtilLog.log("zhubo", arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        UtilLog.log("zhubo", response.result);
                        String strLunboCached = cache.getAsString("LUNBOCACHE");
                        // The response is compared case-insensitively with the cached copy. An
                        // identical response posts nothing, because onCreateView already parsed
                        // the cache. A new or changed response is stored first and then posted as
                        // code 2 for parseBanner.
                        if (strLunboCached == null || strLunboCached.isEmpty() || strLunboCached.compareToIgnoreCase(response.result) != 0) {
                            cache.put("LUNBOCACHE", response.result);
                            final Message message = new Message();
                            message.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putString("lunbo", response.result);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                });

    }

    private void initAdapter() {
        // Must run after onCreateView assigns anchorList, since the adapter is built over that
        // list and the handler's notify calls refer to it.
        adapter = new HotSmallAdapter(anchorList, getActivity());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                UtilLog.log("initAdataper", "onRefresh");
                // Passing true marks the refresh as user-driven, so loadRoomList resets
                // lastAnchorCount to 0 and stamps lastPauseTime.
                refresh(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more is dropped while another load is running; isLoading is set before the
                // request so a second scroll to the bottom does not start a parallel page.
                if (!isLoading) {
                    UtilLog.log("initAdataper", "onLoadMore");
                    isLoading = true;
                    loadRoomList(activity, false, true);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(2);
    }

    private void showBanner() {
        // The pager is built only when at least one banner URL exists; with none, the header keeps
        // its previous contents.
        if (imageUrls != null) {
            if (imageUrls.size() > 0) {
                initDots(imageUrls.size());
                try {
                    RollViewPager rollViewPager = new RollViewPager(getActivity(), dotViews,
                            R.drawable.dot_focus, R.drawable.dot_normal, new RollViewPager.OnPagerClickCallBack() {

                        @Override
                        public void pagerClickCallBack(int position) {
                            // The position indexes bannerList, which parseBanner fills in the same
                            // order as imageUrls, so a tap opens the matching entry's href in
                            // ZhiboWebActivity.
                            String href = bannerList.get(position).get("href").toString();
                            Intent intent = new Intent(activity, ZhiboWebActivity.class);
                            intent.putExtra("href", href);
                            startActivity(intent);
                        }
                    });
                    // Keeps every other banner page alive off screen.
                    rollViewPager.setOffscreenPageLimit(imageUrls.size() - 1);
                    int width = ZhiboContext.getWindowWidth(getActivity());
                    // Integer division runs first, so the height is about 28/75 of the width,
                    // rounded down in steps: a 1080-pixel width gives 1080 / 75 = 14, then 14 * 28
                    // = 392.
                    int height = (width / 75) * 28;

                    ViewGroup.LayoutParams lp = lunboLayout.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    rollViewPager.setLayoutParams(lp);
                    rollViewPager.setImageUrlList(imageUrls);
                    rollViewPager.setTitleList(titles, titleView);
                    rollViewPager.startRoll();
                    // The old pager is removed before the new one is added, so parsing again
                    // replaces the banner instead of stacking a second one.
                    lunboLayout.removeAllViews();
                    lunboLayout.addView(rollViewPager);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static HotSmallFragment newInstance() {
        HotSmallFragment fragment = new HotSmallFragment();
        return fragment;
    }


    /**
     * 刷新数据底层与回到第一页代码
     */
    private void refresh(boolean flag) {
        // Ignores the call while a load is running, so repeated pulls do not start overlapping
        // requests.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // flag is passed on as isEvent; it is true from a pull to refresh.
        loadRoomList(activity, true, flag);
    }

    private void initDots(int size) {
        // A fresh dot list is built on each call and handed to the new RollViewPager; clearing
        // dotsLayout first keeps the number of dots equal to size.
        dotViews = new ArrayList<View>();
        dotsLayout.removeAllViews();
        int i = 0;
        while (i < size) {
            // Each dot is 5 dp square; the side margins of 5 are raw pixels, since setMargins
            // takes pixels.
            LinearLayout.LayoutParams paramlls = new LinearLayout.LayoutParams(ZhiboContext.dip2px(activity, 5), ZhiboContext.dip2px(activity, 5));
            View dotView = new View(activity);
            paramlls.setMargins(5, 0, 5, 0);
            dotView.setLayoutParams(paramlls);
            // The first dot starts with the focus drawable and the rest with the normal one, the
            // same drawable pair the pager receives.
            if (i == 0)
                dotView.setBackgroundResource(R.drawable.dot_focus);
            else
                dotView.setBackgroundResource(R.drawable.dot_normal);

            dotViews.add(dotView);
            dotsLayout.addView(dotView);
            i++;
        }
    }

    private void loadGiftInfo(final Context context) {
        final String giftUrl = "http://videohub.example/list/props/gift_info.json";
        // On success, each object in the JSON array under key "8" becomes a DanmuMoney appended to
        // the local user's list. A missing key or field throws JSONException, which is printed and
        // stops the loop, keeping the entries added before it.
        ZhiboContext.request(context, giftUrl, null, false, new ZhiboContext.ISUrlLisnter() {
            @Override
            public void onSuc(boolean success, String result, String tag) {
                if (success) {
                    UtilLog.log("danmu", result);
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray jsonArray = object.getJSONArray("8");
                        List<DanmuMoney> danmuMonies = AppKernelManager.localUserInfo.getDanmuMoneyList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DanmuMoney danmuMoney = new DanmuMoney();
                            danmuMoney.c_type = jsonArray.getJSONObject(i).getString("c_type");
                            danmuMoney.g_id=jsonArray.getJSONObject(i).getString("g_id");
                            danmuMoney.gift_name = jsonArray.getJSONObject(i).getString("gift_name");
                            danmuMoney.price=jsonArray.getJSONObject(i).getString("price");
                            danmuMonies.add(danmuMoney);
                        }
                    } catch (JsonSyntaxException e) {
                        UtilLog.error("URL_data_error", e.getMessage().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    UtilLog.log("MainContentFragment", "requestDanmuMoney failed!");
                }
            }

            @Override
            public void onFailed(String tag) {

            }
        });
    }

    /**
     * 将result字符串解析为轮播列表并显示
     */
    private void parseBanner(String result) {
        // imageUrls is cleared before parsing, but bannerList is cleared only once the array
        // itself parses, so a malformed string leaves the old entries in bannerList and no URLs.
        imageUrls.clear();
        try {
            JSONArray jsonArray = new JSONArray(result);
            bannerList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                // Each element needs order_id, id, href and url strings; getString throws on a
                // missing key, which skips the remaining elements and showBanner.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                map.put("order_id", jsonObject.getString("order_id"));
                map.put("id", jsonObject.getString("id"));
                map.put("href", jsonObject.getString("href"));
                UtilLog.log("zhubo", jsonObject.getString("url"));
                map.put("url", jsonObject.getString("url"));
                bannerList.add(map);
            }
            // The URL list is built from bannerList in a second pass, so index i of both lists
            // refers to the same banner.
            for (int i = 0; i < bannerList.size(); i++) {
                imageUrls.add(bannerList.get(i).get("url").toString());
            }
            showBanner();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        UtilLog.log("maincontentfragment", "onCreateView");
        // The host activity must be a ZhiboMainActivity, or this cast throws ClassCastException.
        activity = (ZhiboMainActivity) getActivity();
        // The cache must exist before the cached banner is read below and before loadBanner's
        // callback compares against it.
        cache = ACache.get(activity);
        rootView = inflater.inflate(R.layout.zhibo_fragment_maincontent, null);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        WrapGridLayoutManager manager = new WrapGridLayoutManager(getActivity(), 2);
        manager.setOrientation(1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_lunbo, null);
        //Viewpager轮播布局
        lunboLayout = (LinearLayout) headerView.findViewById(R.id.lunbo);
        dotsLayout = (LinearLayout) headerView.findViewById(R.id.dots_ll);
        titleView = (TextView) headerView.findViewById(R.id.top_title);

        anchorList = AnchorListInfo.getInstance().getLstAllAnchorInfo();
        // Created before parseBanner runs below, since parseBanner clears and fills it.
        bannerList = new ArrayList<>();
        gson = new Gson();

        String strLunbo = cache.getAsString("LUNBOCACHE");
        // The header is passed to recyclerView.l only when YYBControlUtil.isEnabled(); the banner
        // is still parsed and requested either way.
        if(YYBControlUtil.isEnabled()) {
            recyclerView.l(headerView);
        }
        isInitialized = true;
        // Cached banner JSON is shown at once, before the network response arrives.
        if (!TextUtils.isEmpty(strLunbo)) {
            parseBanner(strLunbo);
        }

        progressDialog = new LiveProgressDialog(getActivity());
        isFirst = true;
        // initAdapter relies on anchorList, which is assigned above.
        initAdapter();
        loadGiftInfo(getActivity());

        loadBanner();

        return rootView;
    }

    protected void loadRoomList(Context context, boolean isRefresh, boolean isEvent) {
        // Stored so handler code 1 can skip the no-more-data toast on a refresh.
        this.isRefresh = isRefresh;
        // A user-driven refresh restarts the count at 0 and stamps lastPauseTime, so a visibility
        // or resume check within Settings.refreshInterval seconds does not reload again. Any other
        // call records the current size so handler code 0 can insert only the new rows.
        if(isEvent && isRefresh){
            lastPauseTime = System.currentTimeMillis();
            lastAnchorCount = 0;
        }else{
            lastAnchorCount = AnchorListInfo.getInstance().getLstAllAnchorInfo().size();
        }
        // The handler passed here is the one whose handleMessage processes the load results.
        AnchorListInfo.getInstance().requesetNextRoomList
                (context, handler, isRefresh,
                        "http://app.videohub.example/frontend/web/index.php?r=site/indexlist" + "&&page=", false,isEvent);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UtilLog.log("onResume", "maincontent setUserVisibleHint");
        if (isVisibleToUser) {
            // Seconds since the tab was last hidden, paused or refreshed. For example, hidden 90
            // seconds ago with a refreshInterval of 60 gives 90 > 60, so the list reloads.
            long timeDistance = (System.currentTimeMillis() - lastPauseTime) / 1000;
            if ((timeDistance > Settings.refreshInterval || anchorList == null || anchorList.size() <= 0)) {
                // With no anchors, the reload goes through recyclerView.setRefreshing(true)
                // instead of a direct call. A stale but non-empty list reloads through
                // loadRoomList with isEvent true.
                if((anchorList == null|| anchorList.size() <= 0) && recyclerView!=null) {
                    recyclerView.setRefreshing(true);
                }else{
                    loadRoomList(getContext(), true, true);
                }
            }
        } else {
            // Hiding stamps the time used by the staleness check and empties the recycled view
            // pool.
            lastPauseTime = System.currentTimeMillis();
            if(recyclerView != null){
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
        UtilLog.log("newfragment", "maincontent onResume");
        // Only the visible tab reloads on resume; hidden tabs wait for setUserVisibleHint.
        if (getUserVisibleHint()) {
            long timedistance = (System.currentTimeMillis() - lastPauseTime) / 1000;
            if (timedistance > Settings.refreshInterval || anchorList == null || anchorList.size() <= 0) {
                if((anchorList == null|| anchorList.size() <= 0) && recyclerView!=null) {
                    recyclerView.setRefreshing(true);
                }else{
                    loadRoomList(getContext(), true, true);
                }
            }else {
                // When the list is still fresh, the grid is rebound only if AnchorListInfo reports
                // an update.
                if (AnchorListInfo.getInstance().isUpdate()) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        try {
            // The image memory cache is cleared on every resume, and any exception is ignored.
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception ex) {
        }
        if(recyclerView!=null){
            // A load interrupted by the pause is treated as finished, so refresh and load-more are
            // accepted again.
            isLoading = false;
            recyclerView.A();
            recyclerView.z();
        }

        // Set last, so handler code 0 rebinds only once the fragment is resumed.
        isResumed = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        UtilLog.log("newfragment", "maincontent onPause");
        // Cleared so that results arriving while paused skip the rebind in handler code 0 when a
        // banner is loaded; the timestamp starts the staleness interval.
        isResumed = false;
        lastPauseTime = System.currentTimeMillis();
    }

}
