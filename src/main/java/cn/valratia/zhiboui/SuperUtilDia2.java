/*
 * Shows a dialog that fetches a set of IP addresses over HTTP, labels each one with a location and
 * network type, and lets the user pick one to send for the current room. showAndFetch shows the
 * dialog, which runs onCreate and binds the views, and then requestIpList splits the response into
 * ipAddresses and starts one lookupIsp per IP. Each lookup reports through addAddress, and once
 * the number of answers equals the number of IPs, populateList builds ipItems and the adapter. A
 * row tap stores selectedIp, which the confirm button reads before it sends the request and
 * closes.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valratia.crs.req.SuperUtilRQ;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhiboIPData;
import cn.valratia.zhiboutil.RedPacketUtil;
import cn.valratia.zhiboutil.UtilLog;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import cn.valratia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperUtilDia2 extends Dialog implements View.OnClickListener{
    private Context context;
    private String url;
    private long roomId;
    private Gson gson;
    private   TextView  cancelButton;
    private   TextView  okButton;
    private ListView ipListView;
    private Activity activity;
    /**
     * Lines of the HTTP response, set in requestIpList; its length is the number of lookup answers
     * addAddress waits for.
     */
    String[] ipAddresses;
    private List<ItemForIp> ipItems;
    /**
     * Gets one entry per finished lookup, null on failure, so its size counts answers rather than
     * successful lookups.
     */
    List<String> addresses;
    /**
     * Holds only successful lookups, so an IP whose lookup failed gets a null address in
     * populateList.
     */
    private Map<String, String> addressByIp = new HashMap<String, String>();
    /**
     * Stays null until a row is tapped; onClick will not send while it is null.
     */
    String selectedIp;

    public SuperUtilDia2(Context context, int themeResId , String url,long roomId) {
        super(context, themeResId);
        // The context must be an Activity, since this cast throws otherwise; the activity is used
        // to show the toast when nothing is picked.
        activity=(Activity) context;
        this.context=context;
        this.url=url;
        this.roomId=roomId;
        gson=new Gson();
        ipItems=new ArrayList<ItemForIp>();
        addresses=new ArrayList<String>();
    }

    /**
     * Each lookup adds exactly one entry to addresses, on success or failure. The list is built only
     * when that count reaches ipAddresses.length.
     */
    private void lookupIsp(final String ip) {
        String ip2IspPrefix = "https://isp-query.example/cgi-bin/query_isp.fcgi?";

        String url2 = ip2IspPrefix + "ip=" + ip + "&rtype=1";
        ZhiboContext.request(context, url2, null, false,new ZhiboContext.ISUrlLisnter() {
            @Override
            public void onSuc(boolean success, String string, String msg) {
                UtilLog.log("superutil", "ip地址===" + string);
                // A null result still calls addAddress, so the answer count keeps rising and the
                // list can still be built.
                ZhiboIPData ipData = gson.fromJson(string, ZhiboIPData.class);
                if (ipData == null) {
                    addAddress(ip, null);
                    return;
                }
                String networkType ;
                // isp_nu comes back as a string, so a value that is not numeric gets the default
                // label. Codes other than 3 and 4 get the same label as 5.
                int ispCode = -1;
                try {
                    // Integer.valueOf also throws NumberFormatException on a null isp_nu, which
                    // leaves ispCode at -1 and picks the default label.
                    ispCode = Integer.valueOf(ipData.isp_nu);
                } catch (NumberFormatException e) {
                }
                switch (ispCode) {
                    case 3:
                        networkType = getContext().getString(R.string.super_util_net1);
                        break;
                    case 4:
                        networkType = getContext().getString(R.string.super_util_net2);
                        break;
                    case 5:
                        networkType = getContext().getString(R.string.super_util_net3);
                        break;
                    default:
                        networkType = getContext().getString(R.string.super_util_net3);
                        break;
                }
                // Fields are joined with spaces, and a null field prints as the text "null", e.g.
                // "country province null label".
                String address = ipData.country + " " + ipData.province + " " + ipData.city + " " + networkType;
                addAddress(ip, address);
            }

            @Override
            public void onFailed(String error) {
                UtilLog.log("superutil", "ip地址===" + error);

                Message msg=new Message();
                msg.what=1;
                // A failed lookup counts as an answer too, so one unreachable IP does not hold
                // back the rest of the list.
                addAddress(ip, null);
            }
        });
    }

    /**
     * Called once per IP from the lookup callbacks; the size check, not the call order, decides
     * when the list is built, so answers may arrive in any order.
     */
    private void addAddress(String ip, String address) {
        addresses.add(address);
        if (address != null) {
            addressByIp.put(ip, address);
        }
        // Build the list once every IP has been answered
        if(addresses.size()==ipAddresses.length){
            populateList();
        }
    }
    private void requestIpList(){
        RequestParams params=new RequestParams();
        params.a("WS_URL",url);
        params.a("WS_RETIP_NUM","4");
        params.a("WS_URL_TYPE","1");
        HttpUtils httpUtils=new HttpUtils();
        // Sends a GET carrying the stream URL from the constructor; the body is read as one IP per
        // line.
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://sdkoptedge.chinanetcenter.com",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.log("superutil", responseInfo.result);
                        String content = responseInfo.result;
                        ipAddresses = content.split("\n");
                        for(int i=0;i<ipAddresses.length;i++){
                            lookupIsp(ipAddresses[i]);
                        }
                    }

                    // On failure no lookups start, so the list stays empty and the OK button can
                    // only show the nothing-selected toast.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    class ItemForIp {
        public String ip;
        public String address;

        public ItemForIp(String ip, String address) {
            this.ip = ip;
            this.address = address;
        }
    }
    /**
     * Runs once, when every address has arrived. It pairs ipAddresses[i] with the address looked
     * up for that IP.
     */
    private void populateList(){
        // Items follow the order of ipAddresses, not the order in which answers arrived; an IP
        // whose lookup failed gets a null address, which its row shows as empty text.
        for(int i=0;i<ipAddresses.length;i++){
            ipItems.add(new ItemForIp(ipAddresses[i], addressByIp.get(ipAddresses[i])));
        }
        final SuperUtilAdapter adapter=new SuperUtilAdapter(getContext());
        ipListView.setAdapter(adapter);
        ipListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The IP is read from ipItems by position, the same list the adapter draws from.
                selectedIp = ipItems.get(position).ip;
                adapter.setSelectedPosition(position);
                // Invalidating makes the list rebuild its rows, so getView recolors both the
                // previously selected row and the new one.
                adapter.notifyDataSetInvalidated();
            }

        });
    }

    class SuperUtilAdapter extends BaseAdapter{
        LayoutInflater inflater;
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        /**
         * -1 matches no position, so no row is highlighted until one is tapped.
         */
        private int selectedPosition = -1;
        public SuperUtilAdapter(Context context){
            inflater=LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return ipItems.size();
        }

        @Override
        public Object getItem(int position) {
            return ipItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder1 vh1;
            // Rows are recycled, with their text views kept in a holder stored as the view's tag.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.item_for_superutil3, null);
                vh1=new viewHolder1();
                vh1.ipText = (TextView) convertView
                        .findViewById(R.id.tv_ip);
                vh1.addressText = (TextView) convertView
                        .findViewById(R.id.tv_address);
                convertView.setTag(vh1);
            }else {
                vh1=(viewHolder1) convertView.getTag();
            }
            ItemForIp itemForIp =ipItems.get(position);
            vh1.ipText.setText(itemForIp.ip);
            vh1.addressText.setText(itemForIp.address);
            // Both branches set selection, pressed state and colors, so a recycled row never keeps
            // another row's highlight.
            if (selectedPosition == position) {
                vh1.ipText.setSelected(true);
                vh1.ipText.setPressed(true);
                vh1.ipText.setTextColor(getContext().getResources().getColor(R.color.title));
                vh1.addressText.setTextColor(getContext().getResources().getColor(R.color.title));
            } else {
                vh1.ipText.setSelected(false);
                vh1.ipText.setPressed(false);
                vh1.ipText.setTextColor(getContext().getResources().getColor(R.color.userlist_big));
                vh1.addressText.setTextColor(getContext().getResources().getColor(R.color.zbrz_t));
            }
            return convertView;
        }
        class viewHolder1{
            private TextView ipText;
            private TextView addressText;

        }
    }

    public void initViews() {
        // These lookups need the layout from setContentView, which onCreate sets before calling
        // this.
        cancelButton=(TextView) findViewById(R.id.tv_cancel_super);
        okButton=(TextView) findViewById(R.id.tv_ok_super);
        ipListView=(ListView) findViewById(R.id.lv_super);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * show comes first because it runs onCreate, so ipListView exists before populateList can use
     * it.
     */
    public void showAndFetch() {
        this.show();
        requestIpList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_super:
                this.dismiss();
                break;
            case R.id.tv_ok_super:
                // Without a selection the dialog stays open and only a toast appears.
                if (selectedIp == null) {
                    RedPacketUtil.showToast(getContext().getString(R.string.super_util_dia_null), activity);
                    return;
                }

                // Built from the local user's id, the room id, the constant 5 and the chosen IP;
                // the same object supplies both the message value and the JSON body.
                SuperUtilRQ superUtilRQ = new SuperUtilRQ( AppKernelManager.localUserInfo.getAiUserId(),roomId,5, selectedIp);
                LogicCenter.getInstance().getCrsClient().sendCommonCrsRequest(superUtilRQ.getMsg(),gson.toJson(superUtilRQ));
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the layout's own drawing visible.
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // The layout must be set before initViews, whose findViewById calls would otherwise find
        // nothing.
        this.setContentView(R.layout.zhibo_super_dia2);
        initViews();
    }
}
