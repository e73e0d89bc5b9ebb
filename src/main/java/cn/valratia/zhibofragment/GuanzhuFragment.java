/*
 * Shows the local user's follow list in a pull-to-refresh list, and opens a user-info popup when a
 * row is tapped. A GET request returns a JSON array of followed user ids under "con". The network
 * callback hands the raw body to the handler as message 1, which parses the ids and asks UserSet
 * to load each user, appending users to mUserList as they arrive. mUserList is shared by the
 * adapter, the click listener and the popup's follow callback, so each change to it is followed by
 * notifyDataSetChanged. Pull-to-refresh repeats the same request, and load-more is turned off.
 */
package cn.valratia.zhibofragment;

import android.app.Activity;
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
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboadapter.GuanzhuAdapter;
import cn.valratia.zhiboentity.SearchInfo;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ViewpagerInter;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboui.UserPopupWndOut;
import cn.valratia.zhiboutil.UtilLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanzhuFragment extends Fragment implements ViewpagerInter{

    private View view;
    private MyPullListView mlistView;
    private GuanzhuAdapter mAdapter;
    /**
     * Backing list for mAdapter; it is cleared and refilled only when a response carries at least
     * one id.
     */
    private ArrayList<UserInfo> mUserList;
    private UserPopupWndOut mUserPopWnd;
    /**
     * Ids parsed from the latest response; a new list replaces it on every successful parse.
     */
    private List<Long> mlist;

    String mUrl;
    /**
     * A single client is reused for every request this fragment sends.
     */
    HttpUtils http=new HttpUtils();

    private Activity mActivity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity=getActivity();
        view=inflater.inflate(R.layout.fragment_guanzhu, null);
        initView(view);
        return view;
    }

    private void initView(View v) {

        // The local user id is read only here, when the view is built, so later requests keep the
        // id from that moment; a random number ends the query.
        mUrl="http://external.showhost.example/mshow/followlist?a="+
                String.valueOf(AppKernelManager.localUserInfo.getAiUserId())+"&"+ Math.random();
        mUserList=new ArrayList<>();



        mlistView=(MyPullListView)v.findViewById(R.id.list_sp);
        // The request is sent before mAdapter exists, but its result reaches handleMessage on the
        // main thread only after initView has returned, so the adapter is set by then.
        sendHttp(mUrl,1);

        mAdapter=new GuanzhuAdapter(mActivity,mUserList,mlistView,true);
        mlistView.setAdapter(mAdapter);
        mlistView.setPullRefreshEnable(true);
        // Only pull-down refresh is offered; onLoadMore below is never reached while this stays
        // false.
        mlistView.setPullLoadEnable(false);
        mlistView.stopRefresh();
        mlistView.stopLoadMore();
        mlistView.setItemsCanFocus(true);

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int xlistposition, long id) {
                //弹出用户信息
                if (!mlistView.isEmptyAdapter()) {
                    // List positions run one ahead of mUserList, so tapping position 1 reads index
                    // 0.
                    int position =xlistposition-1;

                    // The popup expects a SearchInfo.UserInfo, so the id, nickname and photo
                    // number are copied over from the row's UserInfo.data.
                    SearchInfo si =new SearchInfo();
                    SearchInfo.UserInfo userinfo=si.new UserInfo();

                    userinfo.user_id=mUserList.get(position).data.user_id;
                    userinfo.nick_nm=mUserList.get(position).data.nick_nm;
                    userinfo.photo_num=mUserList.get(position).data.photo_num;
                    UtilLog.log("guanzhulist","position="+position+"-->name="+mUserList.get(position).data.photo_num);

                    // Captured so that the follow callback adds or removes this exact entry, even
                    // if the list has shifted by the time it runs.
                    final UserInfo info=mUserList.get(position);

                    mUserPopWnd = new UserPopupWndOut(mActivity, userinfo);
                    if (mUserPopWnd != null) {
                        mUserPopWnd.setStr_qianming(mUserList.get(position).data.user_intro);
                        mUserPopWnd.showUserInfoDialog(mActivity.getWindow().
                                getDecorView().findViewById(android.R.id.content), position,
                                new UserPopupWndOut.UserFollowCallBack() {
                            @Override
                            public void CallBack(int position, boolean bFollow) {
                                // Following appends the entry to the end of the list; unfollowing
                                // removes the first element equal to it, using List.remove(Object)
                                // semantics.
                                if(bFollow){
                                    mUserList.add(info);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    mUserList.remove(info);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });

        mlistView.setXListViewListener(new MyPullListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                sendHttp(mUrl, 1);
            }

            @Override
            public void onLoadMore() {

            }
        });

    }


    public void sendHttp(String url,final int what) {
        // A fresh random number is appended on every call, so each request URL is distinct even
        // though mUrl already ends in one.
        http.send(HttpRequest.HttpMethod.GET, url + "&" + Math.random(), new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                UtilLog.log("follow", getRequestUrl());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.log("follow", responseInfo.result);
                Bundle b = new Bundle();
                b.putString("data", responseInfo.result);
                Message msg = new Message();
                msg.setData(b);
                // The caller's code passes through unchanged; handleMessage acts only on 1.
                msg.what = what;
                // Parsing and list changes are kept inside handleMessage, rather than done in the
                // network callback.
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.log("follow", String.valueOf(s));
                // On failure only the refresh indicator stops; mUserList keeps its previous
                // contents.
                mlistView.stopRefresh();
            }
        });
    }

    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    String s = msg.getData().getString("data");
                    try {
                        JSONObject jo = new JSONObject(s);
                        JSONArray ja=jo.getJSONArray("con");
                        // Each element goes through toString before Long.valueOf, so numbers and
                        // numeric strings both parse; for example, con [12,"34"] gives [12, 34].
                        mlist=new ArrayList<>();
                        if(ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                mlist.add(Long.valueOf(ja.get(i).toString()));
                            }
                            // The old users are dropped only once new ids are known; the list then
                            // refills one user per onSuc call, refreshing the adapter each time.
                            mUserList.clear();
                            UtilLog.log("follow", mlist.size() + "");
                            UtilLog.log("follow", mlist.toString());

                            UserSet.instatnce().loadUserInfo(mActivity, mlist, new UserSet.IUserlisnter() {
                                @Override
                                public void onSuc(UserInfo user) {
                                    mUserList.add(user);
                                    // Puts the real adapter back if an earlier empty response had
                                    // swapped in the empty view.
                                    if(mlistView.isEmptyAdapter()) {
                                        mlistView.setAdapter(mAdapter);
                                    }
                                    UtilLog.log("follow",user.data.nick_nm);
                                    mAdapter.notifyDataSetChanged();
                                    mlistView.stopRefresh();
                                }
                                @Override
                                public void onStateError(String code) {
                                    switch (code) {
                                        case "-1":
                                            break;
                                        default:
                                            break;
                                    }
                                }

                            });
                        }else{
                            // With no ids, the empty layout is shown in place of the list, and
                            // mUserList is left unchanged.
                            mlistView.setEmptyAdapter(View.inflate(mActivity,R.layout.empty_guanzhu_view,null));
                            mlistView.stopRefresh();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    @Override
    public void fragmentVisible() {

    }
}
