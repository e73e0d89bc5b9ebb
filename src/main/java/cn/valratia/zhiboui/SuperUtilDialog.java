/*
 * Shows a full-screen, bottom-anchored dialog that lists diagnostic details for a room's stream,
 * followed by two action rows. requestInfo sends two CRS requests and registers a listener. A type
 * 2 reply supplies the push URL, which starts a chain of HTTP calls: first stream statistics, then
 * an ISP lookup on the reported inbound address. Handler messages 0 and 1 step through that chain
 * until buildItems fills the rows and bindList attaches the adapter. A type 4 reply only stores
 * resultForUtil, which is read when the rows are built and which both action rows require. The
 * dialog must already have been created, so that onCreate has found the list view, before the
 * chain reaches bindList.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.valratia.crs.SuperUtilRS;
import cn.valratia.crs.req.SuperUtilRQ;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboentity.SuperUtilData;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhiboIPData;
import cn.valratia.zhiboutil.RedPacketUtil;
import cn.valratia.zhiboutil.UtilLog;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import cn.valratia.R;
import com.switfpass.pay.utils.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuperUtilDialog extends Dialog implements View.OnClickListener {

    private ImageView backButton;
    private LinearLayout refreshLayout;
    private ListView listView;


    /**
     * Parsed stream statistics; set to null when the statistics request fails, so the rows that
     * depend on it fall back to a single space.
     */
    private SuperUtilData superUtilData;
    /**
     * Room id from the last requestInfo call, reused by the refresh button and passed to the two
     * follow-up dialogs.
     */
    private long roomId;
    /**
     * Country, province, city and carrier text built by queryIsp; null until a lookup succeeds.
     */
    private String location;
    SuperUtilAdapter adapter;

    /**
     * Runs the steps of the load chain on the thread that created the dialog. Message 0 starts the
     * ISP lookup once statistics have arrived or failed, and message 1 rebuilds the rows once that
     * lookup is done. Network callbacks post here rather than calling the steps directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    queryIsp();
                    break;
                case 1:
                    buildItems();
                    break;
                default:
                    break;
            }
        }
    };
    private Context context;
    private List<Item> items;
    private Gson gson;
    String domain;
    String channel;

    private final Activity activity;
    /**
     * Row labels in resource order; buildItems uses only some of these positions.
     */
    String[] itemTexts;

    /**
     * Payload of the latest type 4 reply; null until it arrives, and the two action rows will not
     * open while it is null.
     */
    SuperUtilRS.ResultForUtil resultForUtil = null;

    /**
     * Labels for the two rows after the data rows: index 0 opens the stream dialog and index 1
     * opens the room dialog.
     */
    String[] buttonTexts;

    SuperUtilRS crsResult;
    /**
     * True makes bindList create a new adapter, while false reuses the existing one, so a load
     * with false needs an earlier load with true.
     */
    private boolean firstLoad = true;
    private ProgressDialog progressDialog;

    public SuperUtilDialog(Context context, int templet) {
        super(context, templet);

        // The cast requires an Activity context, which is used for the display size and for
        // toasts.
        activity = (Activity) context;
        itemTexts = new String[]{
                getContext().getString(R.string.super_util_text1),
                getContext().getString(R.string.super_util_text2),
                getContext().getString(R.string.super_util_text3),
                getContext().getString(R.string.super_util_text4),
                getContext().getString(R.string.super_util_text5),
                getContext().getString(R.string.super_util_text6),
                getContext().getString(R.string.super_util_text7),
                getContext().getString(R.string.super_util_text8),
                getContext().getString(R.string.super_util_text9),
                getContext().getString(R.string.super_util_text10),
                getContext().getString(R.string.super_util_text11),
                getContext().getString(R.string.super_util_text12),
                getContext().getString(R.string.super_util_text13),
                getContext().getString(R.string.super_util_text14),
                getContext().getString(R.string.super_util_text15),
                getContext().getString(R.string.super_util_text16),
                getContext().getString(R.string.super_util_text17),
                getContext().getString(R.string.super_util_text18)

        };

        buttonTexts = new String[]{
                getContext().getString(R.string.super_util_buton1),
                getContext().getString(R.string.super_util_buton2)
        };

        this.context = context;
        this.items = new ArrayList<>();
        this.gson = new Gson();
        // Spinner shown at the start of each requestInfo and dismissed in bindList.
        progressDialog = new ProgressDialog(context,R.style.MyDialog2);

    }

    /**
     * A type 2 reply starts the statistics request, and a type 4 reply only stores its data. The
     * rows therefore show type 4 data only if it arrived before buildItems runs.
     */
    private void registerCallback() {
        LogicCenter.getInstance().getJniCallBackManager().registListner(SuperUtilRS.CRS_MSG, new JNICallBackManager.IJNIListner() {
            @Override
            public void onCallBack(boolean success, Object data) {
                crsResult = (SuperUtilRS) data;
                UtilLog.a("superutil", crsResult.type + "type" + "  crs  back");
                if (crsResult.type == 2) {

                    String address = crsResult.url;
                    streamUrl = crsResult.url;
                    UtilLog.a("superutil", "url====" + crsResult.url);
                    String ab = address.substring(7);
                    UtilLog.a("superutil", "rtmp====" + ab);
                    domain = ab.substring(0, ab.indexOf("/"));
                    channel = ab.substring(0, ab.indexOf("?"));
                    requestStreamStats();

                } else if (crsResult.type == 4) {
                    resultForUtil = crsResult.data;
                }
            }
        });
    }

    /**
     * Full push URL from the last type 2 reply, passed to SuperUtilDia2.
     */
    String streamUrl;

    /**
     * Posts the statistics query for the current channel. Both outcomes post message 0, so the ISP
     * lookup and the list build always follow. On failure superUtilData is cleared and the
     * statistics rows become blank.
     */
    private void requestStreamStats() {
        RequestParams requestParams2 = new RequestParams();
        requestParams2.b("n", context.getString(R.string.wangsu_name));
        // The timestamp is sent as r and also feeds the signature sent as k.
        String times = System.currentTimeMillis() + "";
        requestParams2.b("r", times);
        UtilLog.a("superutil", times);
        // k is the MD5 of the timestamp followed by the key resource string, so it differs on
        // every call.
        String key = MD5.a(times + context.getString(R.string.wangsu_key));
        requestParams2.b("k", key);
        requestParams2.b("u", "pushws.broadcaster.example");
        UtilLog.a("superutil", "yuming======" + domain);
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.format(date);
        requestParams2.b("g", "10");
        requestParams2.b("d", "push");
        requestParams2.b("channel", channel);
        UtilLog.a("superutil", "channel=====" + channel);

        ZhiboContext.request(context, "http://qualiter.wscdns.com/api/streamStatusStatistic.jsp", requestParams2, true, new ZhiboContext.ISUrlLisnter() {
            @Override
            public void onFailed(String str) {
                UtilLog.a("superutil", str);
                superUtilData = null;
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuc(boolean first, String str, String type) {
                UtilLog.a("superutil", str);
                // Only the first entry of dataValue is read later, both for the ISP lookup and for
                // the rows.
                superUtilData = gson.fromJson(str, SuperUtilData.class);
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }

        });
    }

    /**
     * Looks up the location and carrier for the inbound address of the first statistics entry,
     * then posts message 1 whether or not the lookup worked.
     */
    private void queryIsp() {

        String dizhi = "https://external.live.broadcaster.example/cgi-bin/query_isp.fcgi?ip=";
        // Without statistics the ip parameter stays empty and rtype is not added. The request is
        // still sent, so the list is still built.
        if (superUtilData != null && superUtilData.dataValue.size() > 0) {
            dizhi += superUtilData.dataValue.get(0).inaddress + "&rtype=1";
        }

        ZhiboContext.request(context, dizhi, null, false, new ZhiboContext.ISUrlLisnter() {
            @Override
            public void onFailed(String str) {
                UtilLog.a("superutil", "ip地址===" + str);
                // A failed request clears the location row to a blank.
                location = null;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuc(boolean first, String str, String type) {
                UtilLog.a("superutil", "ip地址===" + str);
                // Any parse failure, including a non-numeric isp_nu, is swallowed and leaves
                // location at its previous value.
                try {
                    ZhiboIPData zhiboIPData = gson.fromJson(str, ZhiboIPData.class);
                    String isp = "";
                    // Carrier codes 3 and 4 each have their own label; 5 and every other code
                    // share the third label.
                    switch (Integer.valueOf(zhiboIPData.isp_nu)) {
                        case 3:
                            isp = getContext().getString(R.string.super_util_net1);
                            break;
                        case 4:
                            isp = getContext().getString(R.string.super_util_net2);
                            break;
                        case 5:
                            isp = getContext().getString(R.string.super_util_net3);
                            break;
                        default:
                            isp = getContext().getString(R.string.super_util_net3);
                            break;
                    }
                    // Joined with single spaces in the order country, province, city, carrier
                    // label.
                    location = zhiboIPData.country + " " + zhiboIPData.province + " " + zhiboIPData.city + " " + isp;
                } catch (Exception e) {

                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Rebuilds the rows from whatever statistics, location and type 4 data exist at this moment.
     * It adds thirteen rows using label indices 0, 1, 3 to 6, 8 to 11, 14, 15 and 17, and shows a
     * single space for missing data.
     */
    private void buildItems() {
        // Clearing first keeps repeated refreshes from appending duplicate rows.
        items.clear();
        SuperUtilData.DataResult dataResult = null;
        if (superUtilData != null) {
            if (superUtilData.dataValue.size() > 0) {
                dataResult = superUtilData.dataValue.get(0);
            }
        }

        items.add(new Item(itemTexts[0],dataResult != null ? dataResult.deployaddress : " "));
        items.add(new Item(itemTexts[1],dataResult != null ? dataResult.streamname : " "));
        items.add(new Item(itemTexts[3],dataResult != null ? dataResult.inbandwidth : " "));
        items.add(new Item(itemTexts[4],dataResult != null ? dataResult.inaddress : " "));
        items.add(new Item(itemTexts[5], location != null ? location : " "));
        // The delay gets an ms suffix, so a delay of 35 shows as 35ms.
        items.add(new Item(itemTexts[6],dataResult != null ? dataResult.delay +"ms": " "));
        items.add(new Item(itemTexts[8],dataResult != null ? dataResult.lfr : " "));
        items.add(new Item(itemTexts[9],dataResult != null ? dataResult.resolution : " "));
        items.add(new Item(itemTexts[10],dataResult != null ? dataResult.ofr : " "));
        items.add(new Item(itemTexts[11],resultForUtil != null ? resultForUtil.appinfo : " "));
        items.add(new Item(itemTexts[14],resultForUtil != null ? resultForUtil.nettype : " "));
        items.add(new Item(itemTexts[15],resultForUtil != null ? resultForUtil.roomip : " "));
        items.add(new Item(itemTexts[17],resultForUtil != null ? resultForUtil.ngburl : " "));

        bindList();
    }

    /**
     * Dismisses the spinner and shows the rows. Click positions 0 to items.size()-1 are data rows,
     * items.size() is the first action row and items.size()+1 is the second; with 13 rows these
     * are 13 and 14.
     */
    private void bindList() {
        progressDialog.dismiss();
        // Only the first load needs a new adapter; later loads just notify, because the adapter
        // reads the shared items list directly.
        if (firstLoad) {
            adapter = new SuperUtilAdapter(context);
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

        // The listener is replaced on every bind, so only one is active at a time.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // First action row: it opens the stream dialog only once type 4 data has arrived,
                // and otherwise shows a toast.
                if (position == items.size()) {
                    if (resultForUtil != null){
                        SuperUtilDia2 superUtilDia2 = new SuperUtilDia2(context, R.style.MyDialog2,streamUrl,roomId);
                        superUtilDia2.showAndFetch();
                    }else{
                        RedPacketUtil.showToast(getContext().getString(R.string.super_util_dia_update),activity);
                    }
                }else if (position == items.size()+1){

                    if (resultForUtil != null) {
                        SuperUtilDia1 superUtilDia1 = new SuperUtilDia1(context, R.style.MyDialog2, roomId);
                        superUtilDia1.show();
                    }else{
                        RedPacketUtil.showToast(getContext().getString(R.string.super_util_dia_update),activity);
                    }

                } else  {
                    // A data row opens a dialog showing that row's value.
                    SuperUtilDiaforClick superUtilDiaforClick = new SuperUtilDiaforClick(context,R.style.MyDialog2,items.get(position).value);
                    superUtilDiaforClick.show();
                }
            }
        });
    }

    /**
     * Binds the views and sizes the window. It is called from onCreate, so listView exists only
     * after the dialog has been created.
     */
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (LinearLayout) findViewById(R.id.ll_refresh);
        listView = (ListView) findViewById(R.id.super_lv);

        backButton.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置窗口弹出动画
        dialogWindow.setWindowAnimations(R.style.mystyle);
        //设置触摸dialog以外区域可取消
        this.setCanceledOnTouchOutside(true);

        //获得窗体的尺寸
        Display d = activity.getWindowManager().getDefaultDisplay();
        //获得dialog的window窗口属性
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //设置dialog的宽高为当前手机屏幕的宽高
        Point outPoint = new Point();
        // From API 17, getRealSize returns the full display including system decoration; older
        // versions fall back to getSize.
        if (Build.VERSION.SDK_INT >= 17) {
            d.getRealSize(outPoint);
        }else {
            d.getSize(outPoint);
        }
        p.width = outPoint.x;
        p.height = outPoint.y;
        //将属性设置给窗体
        dialogWindow.setAttributes(p);
    }

    /**
     * Starts a load for a room. It shows the spinner, records whether this is the first load, and
     * sends two CRS requests for the local user and room with type values 1 and 3. Replies arrive
     * in the listener registered right after.
     */
    public void requestInfo(long roomId, boolean first) {
        progressDialog.show();
        firstLoad = first;
        this.roomId = roomId;
        UtilLog.a("superutil", "主播id========" + roomId);
        SuperUtilRQ rq = new SuperUtilRQ(AppKernelManager.localUserInfo.getAiUserId(), roomId, 1);
        LogicCenter.getInstance().getCrsClient().sendCommonCrsRequest(rq.getMsg(), gson.toJson(rq));
        SuperUtilRQ rq1 = new SuperUtilRQ(AppKernelManager.localUserInfo.getAiUserId(), roomId, 3);
        LogicCenter.getInstance().getCrsClient().sendCommonCrsRequest(rq1.getMsg(), gson.toJson(rq1));
        registerCallback();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.dismiss();
                break;
            case R.id.ll_refresh:
                // Refresh reloads the same room and reuses the existing adapter.
                requestInfo(roomId,false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background means only the layout's own drawables show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.zhibo_super_util);
        initViews();
    }

    /**
     * One data row: a label and the text shown for it.
     */
    class Item {
        public String title;
        public String value;

        public Item(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Adapter over the shared items list, with the two action rows appended after it.
     */
    class SuperUtilAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public SuperUtilAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        final int itemViewType = 0;
        final int buttonViewType = 1;

        @Override
        public int getCount() {
            // Two extra positions hold the action rows, so 13 data rows give 15 positions.
            return items.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            // Positions past the data rows index into buttonTexts; with 13 rows, position 14
            // returns buttonTexts[1].
            return (position < items.size()) ? items.get(position) : buttonTexts[position - items.size()];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep data rows and action rows in separate recycling pools, so a
            // reused view always carries the matching holder.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < items.size() ? itemViewType : buttonViewType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder1 holder = null;
            viewHolder2 holder2 = null;
            int viewType = getItemViewType(position);
            // A new view gets a holder stored as its tag; a recycled view comes back with the
            // holder of its own type.
            if (convertView == null) {
                switch (viewType) {
                    case itemViewType:
                        convertView = inflater.inflate(R.layout.item_for_superutil1, null);
                        holder = new viewHolder1();
                        holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
                        holder.contentView = (TextView) convertView.findViewById(R.id.tv_content_util);
                        convertView.setTag(holder);
                        break;
                    case buttonViewType:
                        convertView = inflater.inflate(R.layout.item_for_superutil2, null);
                        holder2 = new viewHolder2();
                        holder2.functionView = (TextView) convertView.findViewById(R.id.tv_gongneng);
                        convertView.setTag(holder2);
                        break;
                    default:
                        break;
                }
            } else {
                switch (viewType) {
                    case itemViewType:
                        holder = (viewHolder1) convertView.getTag();
                        break;
                    case buttonViewType:
                        holder2 = (viewHolder2) convertView.getTag();
                        break;
                    default:
                        break;
                }
            }

            switch (viewType) {
                case itemViewType:
                    Item item = items.get(position);
                    holder.typeView.setText(item.title);
                    holder.contentView.setText(item.value);
                    break;
                case buttonViewType:
                    String itemText = (String) getItem(position);
                    holder2.functionView.setText(itemText);
                    // Only the last row, the second action, gets the alternate background and
                    // title colour.
                    if (position == getCount() -1 ){
                        holder2.functionView.setBackgroundResource(R.drawable.bg_fro_super2);
                        holder2.functionView.setTextColor(getContext().getResources().getColor(R.color.title));
                    }
                    break;
                default:
                    break;
            }


            return convertView;
        }

        class viewHolder1 {
            private TextView typeView, contentView;
        }

        class viewHolder2 {
            private TextView functionView;
        }
    }

}
