/*
 * Shows the user's followed anchors in a pull-to-refresh list. The list is filled from the shared
 * AnchorListInfo store: initData asks that store for the room list at url and passes it the
 * handler, which then clears myList, copies getLstGuanZhu() into it and redraws (what 0), or shows
 * the empty view (what 1). isRefreshing keeps a refresh or load-more from starting while another
 * is pending, and isVisable, set in onResume and cleared in onPause, stops a reply from refilling
 * a paused list. When the view is created it also fetches the danmu price once and stores it on
 * the local user.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboadapter.MyGuanzhuAdapter;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.DanmuMoney;
import cn.valratia.zhiboentity.ViewpagerInter;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainGuanzhuFragment extends Fragment implements ViewpagerInter{

    private View view;
    private MyPullListView lv_sp;
    private MyGuanzhuAdapter adapter;
    private List<ZhuboInfo.AnchorInfo> myList;
    private LiveProgressDialog liveProgressDialog;
    int page = 1;
    boolean isFirstShowProgress = true;
    private FragmentActivity activity;
    boolean isRefreshing;
    private String url;
    private Boolean isFirst = true;
    private boolean isVisable = false;
    private Gson gson;

    /**
     * Built with no Looper argument, so messages run on the thread that constructed the fragment;
     * every list and adapter change happens here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply ends the first-load phase and closes the progress dialog, whichever result
            // code arrived.
            ZhiboUIUtils.dismissDialog(liveProgressDialog);
            isFirstShowProgress = false;
            UtilLog.log("url", "msg return id is :" + msg.what);
            switch (msg.what) {
                case 0:
                    // While paused, the reply only stops the spinners and clears the flag; myList
                    // keeps its old rows.
                    if (!isVisable) {
                        isRefreshing = false;
                        lv_sp.stopRefresh();
                        lv_sp.stopLoadMore();
                        break;
                    }
                    myList.clear();
                    isRefreshing = false;
                    lv_sp.setVisibility(View.VISIBLE);
                    // The list is copied from the shared store rather than from the message, so
                    // msg carries only the result code.
                    myList.addAll(AnchorListInfo.i(getActivity()).getLstGuanZhu());
                    // A previous what-1 reply may have swapped in the empty view, so the real
                    // adapter is put back before notifying.
                    if (lv_sp.isEmptyAdapter()) {
                        lv_sp.setAdapter(adapter);
                    }
                    lv_sp.stopRefresh();
                    lv_sp.stopLoadMore();
                    adapter.notifyDataSetChanged();

                    break;
                case 1:
                    isRefreshing = false;
                    // isRefreshing is cleared here too, so a failed load still lets the next pull
                    // start a request.
                    setEmptyAdapter();
                    break;
            }
        }
    };

    private void setEmptyAdapter() {
        lv_sp.setEmptyAdapter(View.inflate(activity, R.layout.empty_guanzhu_view, null));
        lv_sp.stopRefresh();
        lv_sp.stopLoadMore();
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhibo_fragment_mainguanzhu, null);
        lv_sp = (MyPullListView) view.findViewById(R.id.list_sp);
        myList = new ArrayList<>();
        gson = new Gson();
        page = 1;
        // The shared store is cleared before the first request, so rows from an earlier instance
        // do not come back.
        AnchorListInfo.i(getActivity()).clear();
        isFirstShowProgress = true;
        activity = getActivity();
        // The request is sent before initAdapter runs, so the handler relies on adapter and lv_sp
        // existing by the time the reply arrives.
        initData(activity,true,true);
        initAdapter();
        requestDanmuMoney(getActivity());

        return view;
    }

    private void  requestDanmuMoney(Context context)
    {

        // On success the first entry of data sets the local user's price; a failure only shows a
        // network-error toast.
        ZhiboContext.request(context, "http://api.live.example/gift/interface/danmu.html", null, false, new ZhiboContext.ISUrlLisnter() {
            @Override
            public void onSuc(boolean isSuc, String obj, String code) {
                if (isSuc) {
                    UtilLog.log("danmu", obj);
                    DanmuMoney danMon = gson.fromJson(obj, DanmuMoney.class);
                    AppKernelManager.localUserInfo.setPrice(danMon.data.get(0).price);


                }
            }

            @Override
            public void onFailed(String strError) {
                ZhiboUIUtils.showShortCustomToast(getActivity(), "网络连接出错了");
            }
        });
    }

    /**
     * Builds the fragment with the list url that every later initData call sends to the store.
     */
    public static MainGuanzhuFragment getInstance(String url)
    {
        MainGuanzhuFragment mainFragment = new MainGuanzhuFragment();
        mainFragment.url = url;
        return  mainFragment;
    }

    /**
     * isIfRefresh and bForce are passed to the store unchanged; the result always comes back
     * through handler.
     */
    protected void initData(Context context,boolean isIfRefresh,boolean bForce) {
        AnchorListInfo.i(getContext()).requesetNextRoomList(context, handler, isIfRefresh, url, true, bForce);
    }

    //初始化adapter
    private void initAdapter() {
        adapter = new MyGuanzhuAdapter(myList, getActivity());
        lv_sp.setAdapter(adapter);
        // Load-more is off and the footer is removed, so the list grows only by pull-to-refresh.
        lv_sp.setPullLoadEnable(false);
        lv_sp.removeFooterView(lv_sp.mFooterView);
        lv_sp.stopRefresh();
        lv_sp.stopLoadMore();
        //解决adapter里有button listView的Item焦点问题
        lv_sp.setItemsCanFocus(true);
        lv_sp.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!lv_sp.isEmptyAdapter()) {

                    // Positions are offset by one, so position 1 opens myList.get(0) and position
                    // 0 is not a data row.
                    ZhuboInfo.AnchorInfo data = myList.get(position-1);
                    Intent i = new Intent(getContext(), LookRoomActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("roominfo", data);
                    i.putExtras(mBundle);
                    startActivity(i);
                }
            }
        });
        lv_sp.setXListViewListener(new MyPullListView.IXListViewListener() {
            public void onRefresh() {
                refresh(false);
            }

            public void onLoadMore() {
                // Load-more sets the same guard as refresh and requests with isIfRefresh false,
                // keeping the rows the store already holds.
                if (!isRefreshing) {
                    isRefreshing = true;
                    initData(activity,false,true);
                    lv_sp.computeScroll();
                }
            }
        });

    }

    /**
     * Ignored while a request is pending; otherwise it resets page, clears the shared store and
     * forces a fresh load. bfirst is not read.
     */
    private void refresh(boolean bfirst)
    {
        if(isRefreshing){
            return;
        }
        isRefreshing = true;
        page = 1;
        AnchorListInfo.i(getActivity()).clear();
        initData(activity,true,true);
        lv_sp.setRefreshTime(new Date().toLocaleString());
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisable = true;
        // lv_sp is null until onCreateView has run, so spinners are stopped only once the view
        // exists.
        if(null != lv_sp) {
            lv_sp.stopRefresh();
            lv_sp.stopLoadMore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisable = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);//每当fragment可见状态改变时调用

        // Each time the page becomes visible it reloads with bForce false.
        if(isVisibleToUser){

            initData(activity,true,false);//调用请求数据方法
        }
    }

    @Override
    public void fragmentVisible() {

    }
}
