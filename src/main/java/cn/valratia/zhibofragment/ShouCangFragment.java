/*
 * Lists the user's favourite rooms with pull-to-refresh and opens a room page when a row is
 * tapped. getFollowRoom asks FavRoom for page 1 when the view is built and on each pull. The
 * callback packs the reply string into a MSG_FAV_LIST message, and the handler parses it as
 * ZhuboInfo and either replaces mUserList or shows the empty view. Load-more is disabled, so the
 * list only ever holds that first page.
 */
package cn.valratia.zhibofragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboadapter.FavRoomAdapter;
import cn.valratia.zhiboentity.ViewpagerInter;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboutil.FavRoom;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ShouCangFragment extends Fragment implements ViewpagerInter {

    private View view;
    private ArrayList<ZhuboInfo.AnchorInfo> mUserList;
    private FavRoomAdapter mAdapter ;
    private Activity mActivity;
    private MyPullListView mlistView;
    private ZhuboInfo data;
    private final int MSG_FAV_LIST = 0;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shoucang, null);
        mActivity = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {

        mUserList = new ArrayList<>();
        mlistView = (MyPullListView) view.findViewById(R.id.list_sp);
        // The adapter and mlistView share mUserList, so the handler changes the rows by changing
        // that list and then notifying.
        mAdapter  = new FavRoomAdapter(mActivity,mUserList,mlistView,true);
        mlistView.setAdapter(mAdapter);
        mlistView.setPullRefreshEnable(true); // 设置可以下拉刷新
        mlistView.setPullLoadEnable(false);//  设置不需要显示“加载更多”字样
        mlistView.stopRefresh();
        mlistView.stopLoadMore();
        //解决adapter里有button listView的Item焦点问题
        mlistView.setItemsCanFocus(true);
        mlistView.setXListViewListener(new MyPullListView.IXListViewListener() {
            public void onRefresh() {
                getFollowRoom(mActivity);
            }

            // Load-more is off, so this only recomputes scrolling and never fetches.
            public void onLoadMore() {
                mlistView.computeScroll();
            }
        });

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!mlistView.isEmptyAdapter()) {

                    // Positions are offset by one, so position 1 opens mUserList.get(0).
                    final int _pos = position-1;
                    // The Runnable is run directly, so the room page opens synchronously within
                    // the click.
                    new Runnable() {
                        @Override
                        public void run() {
                            ZhuboInfo.AnchorInfo data = mUserList.get(_pos);
                            Intent i = new Intent(getContext(), LookRoomActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("roominfo", data);
                            i.putExtras(mBundle);
                            startActivity(i);
                        }
                    }.run();


                }
            }
        });

        getFollowRoom(mActivity);
    }

    private void getFollowRoom(Context context) {

        // The reply is handed to handler instead of touching the list here, so list changes run on
        // the handler's thread.
        FavRoom.getFollowList(context,1, new ZhiboContext.ICallBack() {
            @Override
            public void OnCallback(Object obj) {
                Bundle b = new Bundle();
                // The callback object must be a String, or this cast throws ClassCastException.
                b.putString("data", (String) obj);
                Message msg = new Message();
                msg.setData(b);
                msg.what = MSG_FAV_LIST;
                handler.sendMessage(msg);
            }
        });

    }

    @Override
    public void fragmentVisible() {

    }

    /**
     * Built with no Looper argument, so it runs on the thread that constructed the fragment; only
     * MSG_FAV_LIST is handled and other codes are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FAV_LIST:
                    String data = msg.getData().getString("data");
                    Gson gson = new Gson();
                    ZhuboInfo info = gson.fromJson(data, ZhuboInfo.class);
                    // A reply without info shows the empty view instead of clearing mUserList, so
                    // the previous rows stay behind it until a later reply brings the adapter
                    // back.
                    if (info.info != null) {

                        mUserList.clear();
                        mUserList.addAll(info.info);
                        // After an empty reply the empty view is still attached, so the real
                        // adapter is put back before notifying.
                        if (mlistView.isEmptyAdapter()) {
                            mlistView.setAdapter(mAdapter);
                        }
                        mlistView.stopRefresh();
                        mlistView.stopLoadMore();
                        mAdapter.notifyDataSetChanged();

                    } else  {

                            mlistView.setEmptyAdapter(View.inflate(mActivity, R.layout.empty_guanzhu_view, null));
                            mlistView.stopRefresh();

                    }
                    break;
            }
        }
    };



}
