/*
 * Shows an account recharge screen: a list of six price tiers, each paired with a coin amount.
 * Tapping a tier opens a dialog for choosing Alipay or WeChat payment. The payment classes report
 * back through mHander with message codes, and the screen either reloads the balance or re-fetches
 * it from the server and compares it with the balance saved before paying. onCreateView must run
 * first, because it sets the view, activity, room id, list, adapter and Alipay instance that the
 * later handlers read. showPopMenu offers the same two choices in a PopupWindow, and onClick
 * handles them there.
 */
package cn.valratia.zhibofragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboadapter.ListZhiboAdapter;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhibopay.Alipay;
import cn.valratia.zhibopay.WeixinPay;
import cn.valratia.zhiboui.ChongDialog;
import cn.valratia.zhiboui.ScrollListView;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户充值界面
 */
public class ZhiboChongFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_zhibo_monnum;
    private ScrollListView lv_chong;
    /**
     * Index i here pairs with rainbowCoin[i], and both arrays hold six entries; the list position
     * from an item click indexes this array directly.
     */
    public final static String[] moneySet= {"5", "20", "50", "98", "488", "928"};//充值金额，与rainbowCoin一一对应
    private List<Map<String, Object>> mlist;
    private ListZhiboAdapter lzAdapter;
    private ChongDialog mDialog = null;
    private Alipay mAlipay;
    /**
     * Stays -1 when the arguments carry no "roomid"; the value is passed unchanged to both payment
     * calls.
     */
    private int mRoomId = -1;
    /**
     * Created on the first showPopMenu call and reused after that, with a new content view set
     * each time.
     */
    public PopupWindow mPopwWindow;
    private Activity activity;
    /**
     * Balance text last returned by loadUserAcount; getResult compares the server balance against
     * it, so it holds the pre-payment value until the next reload.
     */
    private String stPrice;
    /**
     * Amount from the most recent item click, read later by the dialog and popup click handlers
     * when payment starts.
     */
    String num;
    long userId;
    String token,newPrice;
    private LinearLayout ll_dia_zhi,ll_dia_wei;
    private LinearLayout ll_wei,ll_zhi;
    /**
     * Message codes: 0 reloads the balance, 1 shows a failure toast, 2 asks the server for the new
     * balance, and 3 shows the WeChat message for arg1 and reloads only when arg1 is 0.
     */
    Handler mHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){//充值返回结果
                loadUserAcount(true);
            }else if(msg.what == 2){//充值后服务器返回结果
                RequestParams params = new RequestParams();
                params.addBodyParameter("user_id", "" + AppKernelManager.localUserInfo.getAiUserId());
                params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
                params.addBodyParameter("reg_mac",  ZhiboContext.getMac());
                // The current time is appended as a query string, so each request URL differs;
                // onFailed does nothing, so a network failure shows no message.
                ZhiboContext.request(getActivity(), "http://api.streamhost.example/userinfo/getuserinfo/virtual.html"+"?"+System.currentTimeMillis(), params,true, new ZhiboContext.IUrlLisnter() {
                    @Override
                    public void onSuc(boolean isSuc, String obj, String code) {
                        if (isSuc){
                            JSONObject jdata = null;
                            JSONObject jprice;
                            try {
                                jdata = new JSONObject(obj);
                                jprice = jdata.getJSONObject("data");
                                 // Expects a reply shaped like {"data":{"price":"..."}}; a missing
                                 // key raises JSONException, which is only printed, so no toast
                                 // appears.
                                 newPrice = jprice.getString("price");
                                getResult(newPrice);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailed(String strError) {
                    }
                });
            }else if(msg.what == 1){
                ZhiboUIUtils.showShortCustomToast(getActivity(),"支付失败!");
            }else if (msg.what == 3) {
                ZhiboUIUtils.showShortCustomToast(getActivity(), WeixinPay.getErrorMsg(msg.arg1));
                if (msg.arg1 == 0) {
                    loadUserAcount(true);
                }
            }
        };
    };
    /**
     * Coin amounts paired by index with moneySet; for example, the tier "98" gives "100000".
     */
    private String[] rainbowCoin = {"5000","20000","50000","100000","500000","1000000"};
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhibo_chong_frag, container, false);
        activity=getActivity();
        // The fragment needs an arguments Bundle; if getArguments() returns null, this line throws
        // NullPointerException.
        mRoomId = getArguments().getInt("roomid",-1);
        // initVars must run before initList and loadUserAcount, since it looks up lv_chong and
        // tv_zhibo_monnum, which those methods use.
        initVars();
        initmList();
        initList();
        initAplipay();
        loadUserAcount(false);
        return view;
    }

    private void getResult(String pri){
        // Both strings must parse as int, or NumberFormatException is thrown. Example: stPrice
        // "5000" and pri "25000" gives a success toast and the label shows 25000, while an equal
        // "5000" gives the failure toast.
        if(Integer.valueOf(pri)>Integer.valueOf(stPrice)){
            ZhiboUIUtils.showShortCustomToast(getActivity(),"支付成功!");
            tv_zhibo_monnum.setText(pri);
        } else {
            ZhiboUIUtils.showShortCustomToast(getActivity(),"支付失败!");
        }
    }

    /**
     * Gives Alipay the shared handler so it can post its result codes back to this screen.
     */
    void initAplipay() {
        mAlipay = new Alipay(getActivity(),mHander);
    }

    private void initmList() {
        mlist = new ArrayList<Map<String,Object>>();
        for (int i = 0;i<moneySet.length;i++){
            Map<String,Object> map = new HashMap<String, Object>(1);
            // Each map holds a single entry keyed by amount, such as {"20":"20000"}, which the
            // adapter receives as one row.
            map.put(moneySet[i],rainbowCoin[i]);
            mlist.add(map);
        }
    }
    private void initVars() {
        userId = AppKernelManager.localUserInfo.getAiUserId();
        token = AppKernelManager.localUserInfo.getToken();
        lv_chong = (ScrollListView) view.findViewById(R.id.lv_zhibo_chong);
        tv_zhibo_monnum = (TextView) view.findViewById(R.id.tv_zhibo_monnum);
    }
    private void loadUserAcount(boolean bReload) {
        // The returned string is shown at once. The Runnable calls this method again with false,
        // so whenever the account code runs it, the label and stPrice refresh to the value
        // returned then.
        stPrice = UserSet.instatnce().getCurUserAcount().getTotalVitualRemain(activity, new Runnable() {
            @Override
            public void run() {
                loadUserAcount(false);
            }
        }, bReload);
        tv_zhibo_monnum.setText(stPrice);
    }

    private void initList() {
        lzAdapter = new ListZhiboAdapter(getActivity(),mlist);
        lv_chong.setAdapter(lzAdapter);
        lv_chong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a negative position; positions 0 to 5 map onto moneySet.
                if (position>=0) {
                    num = moneySet[position].toString();
                    // The dialog is built only once, and its listener reads num when clicked, so a
                    // later item pick pays the newly chosen amount.
                    if (mDialog == null){
                        mDialog = new ChongDialog(getActivity(), R.style.MyDialog2,
                                new ChongDialog.ChongDialogListener() {
                                    @Override
                                    public void onclick(View view) {
                                        switch (view.getId()) {
                                            case R.id.rela_bg:
                                                mDialog.dismiss();
                                                break;
                                            case R.id.ll_dia_zhi:
                                                requestChongZhi(num);
                                                mDialog.dismiss();
                                                break;
                                            case R.id.ll_dia_wei:
                                                // Breaking out without dismissing leaves the dialog
                                                // open after the missing-WeChat toast.
                                                if (!WeixinPay.isInstalled(getActivity())) {
                                                    ZhiboUIUtils.showShortCustomToast(getActivity(), "您还没有安装微信！");
                                                    break;
                                                }
                                                WeixinPay.beginPay(num, mRoomId, getActivity(), mHander);
                                                mDialog.dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    }
                    mDialog.show();
                }
            }
        });
    }
    private void requestChongZhi(String nPoint){
        // Starts Alipay with the chosen amount and room id; its outcome arrives later on mHander.
        mAlipay.beginPay(getActivity(), nPoint, mRoomId);
    }

    //选择微信支付宝支付dialog
    private void showPopMenu() {
        View view = View.inflate(activity, R.layout.zhibo_chong_dialog, null);
        // The whole backdrop fades in while the inner panel slides up from the bottom.
        view.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.fade_in));
        RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.linear_share);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.push_bottom_in));
        // Tapping anywhere on the inflated backdrop dismisses the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopwWindow.dismiss();
            }
        });

        if(mPopwWindow==null){
            mPopwWindow = new PopupWindow(activity);
            mPopwWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopwWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set together with focusable and outside-touchable so that
            // touches outside the content can dismiss the window.
            mPopwWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopwWindow.setFocusable(true);
            mPopwWindow.setOutsideTouchable(true);
        }
        // Looked up again on each call because the content view is newly inflated every time, and
        // this fragment is set as their click listener.
        ll_dia_zhi = (LinearLayout) view.findViewById(R.id.ll_dia_zhi);
        ll_dia_wei = (LinearLayout) view.findViewById(R.id.ll_dia_wei);

        ll_dia_zhi.setOnClickListener(this);
        ll_dia_wei.setOnClickListener(this);
        mPopwWindow.setContentView(view);
        // The popup is anchored to the balance label's window and fills the screen from the
        // bottom.
        mPopwWindow.showAtLocation(tv_zhibo_monnum, Gravity.BOTTOM, 0, 0);
        mPopwWindow.update();
    }

    @Override
    public void onClick(View v) {
        // Mirrors the dialog listener for the popup. Alipay starts straight away, while WeChat
        // first checks that the app is installed and leaves the popup open if it is not.
        switch (v.getId()) {
            case R.id.ll_dia_zhi:
                requestChongZhi(num);
                mPopwWindow.dismiss();
                break;
            case R.id.ll_dia_wei:
                if(!WeixinPay.isInstalled(getActivity())){
                    ZhiboUIUtils.showShortCustomToast(getActivity(),"您还没有安装微信！");
                    break;
                }
                WeixinPay.beginPay(num,mRoomId,getActivity(),mHander);
                mPopwWindow.dismiss();
                break;
            default:
                break;
        }
    }

}
