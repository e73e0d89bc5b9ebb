/*
 * Fetches a list of records (order id, times, money, user id, status) for the current user and
 * shows them in a pull list, with an empty-state layout when there are none. onCreateView starts
 * the request through initData. A successful reply is parsed with Gson, copied into maps by
 * initList and shown by initVars, and tapping a row opens a detail fragment with that record's
 * fields. A progress dialog covers the request and is dismissed in both callbacks.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.ZhiboMoneyActivity;
import cn.valratia.zhiboadapter.ZhiboJiluAdapter;
import cn.valratia.zhiboentity.TiListInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiboJiluFragment extends Fragment
{
    private View view;
    private MyPullListView lv;
    private ZhiboJiluAdapter madapter;
    private Gson gson;
    private TiListInfo info;
    /**
     * Rows read by both the adapter and the click listener, one map per record; each initList call
     * replaces the list.
     */
    List<Map<String, Object>> mlist;
    /**
     * Detail fragment reused for every tap, with its arguments replaced by the tapped record's
     * fields each time.
     */
    private ZhiboShenheFragment shenFragment;
    private LinearLayout jilu_null;
    private LiveProgressDialog liveProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        liveProgressDialog = new LiveProgressDialog(getActivity());
        view = inflater.inflate(R.layout.zhibo_jilu_frag, container, false);
        lv = (MyPullListView) view.findViewById(R.id.zhibo_ji_lv);
        jilu_null = (LinearLayout) view.findViewById(R.id.zhibo_jilu_null);
        gson = new Gson();
        initData(getActivity());
        return view;
    }

    /**
     * Copies six fields of each item into a map under the same key names. An empty item list
     * leaves mlist empty, so initVars shows the empty view.
     */
    private void initList(List<TiListInfo.Result.Item> items)
    {
        mlist = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", items.get(i).order_id);
            map.put("insert_time", items.get(i).insert_time);
            map.put("money", items.get(i).money);
            map.put("time", items.get(i).time);
            map.put("user_id", items.get(i).user_id);
            map.put("status", items.get(i).status);
            mlist.add(map);
        }
        UtilLog.log("list", "" + mlist.size());
        initVars();
    }

    private void initVars()
    {
        // With no rows, no adapter or listener is set and only the empty-state layout is shown.
        if (mlist.size() > 0) {
            jilu_null.setVisibility(view.GONE);

            // Each initList builds a new mlist, so the adapter is made for it, and the rows shown
            // are the ones the click listener reads.
            madapter = new ZhiboJiluAdapter(getActivity(), mlist);
            lv.setAdapter(madapter);
            // Loading more and pull-to-refresh are off; the request sends no page parameter.
            lv.setPullLoadEnable(false);
            lv.setPullRefreshEnable(false);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ZhiboMoneyActivity ac = (ZhiboMoneyActivity) getActivity();
                    Bundle bundle = new Bundle();
                    // The list position is one ahead of the mlist index here, so position - 1
                    // picks the tapped record.
                    bundle.putString("order_id", mlist.get(position - 1).get("order_id").toString());
                    bundle.putString("insert_time", mlist.get(position - 1).get("insert_time").toString());
                    bundle.putString("status", mlist.get(position - 1).get("status").toString());
                    shenFragment.setArguments(bundle);
                    // The host must be a ZhiboMoneyActivity; the detail fragment and the tag
                    // "jilu" are handed to its initFragmentAddback.
                    ac.initFragmentAddback(shenFragment, "jilu");
                }
            });

        } else {
            jilu_null.setVisibility(view.VISIBLE);
        }
        // Created after the listener is set but before any click can arrive, and only once, so
        // every tap reuses the same instance.
        if (shenFragment == null) {
            shenFragment = new ZhiboShenheFragment();
        }
    }

    private void initData(Context context)
    {
        // This dialog is dismissed in both onSuc and onFailed.
        ZhiboUIUtils.showDialog(liveProgressDialog);
        String userId = String.valueOf( AppKernelManager.localUserInfo.getAiUserId());
        String token =  AppKernelManager.localUserInfo.getToken();
        RequestParams params = new RequestParams();
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        params.addBodyParameter("user_id", userId);
        params.addBodyParameter("token",token);
        // Posts the device MAC, the user id and the token from the local user info.
        ZhiboContext.request(context, "https://api.streamhub.example/paycenter/withdrawlog/log.html", params, true, new ZhiboContext.IUrlLisnter() {
            @Override
            public void onSuc(boolean isSuc, String obj, String code)
            {
                ZhiboUIUtils.dismissDialog(liveProgressDialog);
                // When isSuc is false the empty view is shown; onFailed only logs and leaves the
                // view as it was inflated.
                if (isSuc) {
                    UtilLog.log("moneylist", obj);
                    // The reply must map onto TiListInfo with data.info holding the items, since
                    // that list goes straight to initList.
                    info = gson.fromJson(obj, TiListInfo.class);
                    initList(info.data.info);
                } else {
                    UtilLog.log("moneylist", obj);
                    jilu_null.setVisibility(view.VISIBLE);
                }
            }

            @Override
            public void onFailed(String strError)
            {
                ZhiboUIUtils.dismissDialog(liveProgressDialog);
                UtilLog.log("moneylist", strError);
            }
        });
    }
}
