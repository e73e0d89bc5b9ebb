/*
 * Downloads a sidebar list of grouped entries from a JSON endpoint and shows it in a ListView
 * supplied by the caller, one row per group. The constructor starts the download. The HTTP
 * callback parses the body with Gson and passes it to messageHandler, which filters the groups,
 * builds a FatherAdapter and starts that adapter's 60-second timer. The timer switches every row
 * between a summary (group image plus child count) and a single child, and the shown child rotates
 * from cycle to cycle. Tapping a row's summary expands it into a ChildAdapter list; tapping a
 * child opens its link_url in a RoomHuoDongDialog or through AppUtils.openUrl, depending on
 * open_type.
 */
package cn.valratia.cusactlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valratia.widget.MarqueeTexttureView;
import cn.valratia.zhiboentity.RightListInfo;
import cn.valratia.zhiboentity.RightListInfo.DataResult;
import cn.valratia.zhiboentity.RightListInfo.DataResult.ChildDataResult;
import cn.valratia.zhiboui.NonScrollListView;
import cn.valratia.zhiboui.RoomHuoDongDialog;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboui.RoundProgressBar;
import cn.valratia.zhiboutil.AppUtils;
import cn.valratia.zhiboutil.UtilLog;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import cn.valratia.R;

import java.util.List;

/**
 * Holds the Context and ListView given at construction and, once the download succeeds, the
 * filtered group list and the adapter built over it.
 */
public class RightListForWeb {

    private Context context;
    private ListView listView;
    private FatherAdapter fatherAdapter;
    private List<RightListInfo.DataResult> dataResults;
    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that creates this object, and that thread must have a looper. The adapter is created and
     * attached to the ListView only here.
     */
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // 获取侧边栏数据
                    RightListInfo rightlist = (RightListInfo) msg.getData().get("info");
                    // Only a parsed response whose code is "2" is used; a null result or any other
                    // code leaves the ListView as it was.
                    if (rightlist != null && "2".equals(rightlist.code)){
                        dataResults = rightlist.info;
                        if (dataResults != null && dataResults.size() > 0){
                            // Walks from the end so that removing index i does not shift entries
                            // that have not been visited yet. Groups with client_type "1" and
                            // groups with no children are dropped; for example, [A(type 1), B(0
                            // children), C(2 children)] becomes [C].
                            for (int i = dataResults.size() - 1; i >= 0; i--){
                                if ("1".equals(dataResults.get(i).client_type)){
                                    dataResults.remove(i);
                                }
                                else if (dataResults.get(i).data == null || dataResults.get(i).data.size() == 0){
                                    dataResults.remove(i);
                                }
                            }

                            fatherAdapter = new FatherAdapter(dataResults);
                            listView.setAdapter(fatherAdapter);

                            // The first mode switch comes 60 seconds after the adapter is
                            // attached; after that the adapter's handler schedules itself.
                            fatherAdapter.getHandler().sendEmptyMessageDelayed(0,60000);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Starts no download; context and listView stay null.
     */
    public RightListForWeb(){}
    public RightListForWeb(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        loadSidebar();
    }

    private void loadSidebar() {
        // The current time in milliseconds is appended, so each request has a distinct URL and an
        // HTTP cache cannot answer it with an older list.
        String url = "https://live.example/list/sidebar/side_bar_list.json?time=" + System.currentTimeMillis();

        UtilLog.log("rightList", url);
        HttpUtils httpUtil = new HttpUtils();
        httpUtil.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                UtilLog.log("rightList", message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Parsing and sending share one try block; if Gson throws, the exception is
                // dropped, no message is sent and no adapter is built.
                try {
                    UtilLog.log("rightList", responseInfo.result);
                    Gson gson = new Gson();
                    RightListInfo result = gson.fromJson(responseInfo.result, RightListInfo.class);
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle data = new Bundle();
                    // RightListInfo travels in the Bundle as a Serializable and is cast back in
                    // messageHandler under the same "info" key.
                    data.putSerializable("info", result);
                    msg.setData(data);
                    messageHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Returns null until a download has succeeded and messageHandler has built the adapter.
     */
    public FatherAdapter getFatherAdapter() {
        return fatherAdapter;
    }

    /**
     * Adapter for the group rows. All rows share rotation state: childIndexes[i] is the child of
     * group i that is shown next, and childCounts[i] is how many children that group keeps after
     * filtering. selectedPosition names the one expanded row, or is -1 when no row is expanded.
     */
    public class FatherAdapter extends BaseAdapter {
        /**
         * False: rows show the group image and child count. True: rows show one child's avatar and
         * name.
         */
        private boolean showingChildren = false;
        /**
         * Each tick flips the mode and reschedules itself. ListView rebuilds its rows on a later
         * layout pass, after this message returns, so the redraw sees the new flag. Starting from
         * false, 60 s shows child 0, 120 s returns to the summary and every index becomes 1, 180 s
         * shows child 1, and so on.
         */
        Handler refreshHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        if (showingChildren){
                            notifyDataSetChanged();
                            for (int i = 0; i < childIndexes.length; i++){
                                childIndexes[i]++;
                            }
                            showingChildren = false;

                        }else {
                            notifyDataSetChanged();
                            showingChildren = true;
                        }
                        refreshHandler.sendEmptyMessageDelayed(0,60000);
                        break;
                }
            }
        };
        private List<RightListInfo.DataResult> groups;
        private int selectedPosition = -1;
        private int[] childCounts;
        private int[] childIndexes;
        private boolean expanded = false;

        /**
         * Removes children with client_type "1" from each group, back to front, and records how
         * many remain in childCounts. childIndexes starts at zero for every group. The group lists
         * are changed in place, so the list held by RightListForWeb sees the same removals.
         */
        public FatherAdapter(List<RightListInfo.DataResult> groups) {
            this.groups = groups;
            if (this.groups != null && this.groups.size() > 0){

                childCounts = new int[this.groups.size()];
                for (int i = 0; i < this.groups.size(); i++){
                    for (int j = this.groups.get(i).data.size() - 1; j >= 0; j--){
                        if ("1".equals(this.groups.get(i).data.get(j).client_type)){
                            this.groups.get(i).data.remove(j);
                        }
                    }
                    childCounts[i] = this.groups.get(i).data.size();
                }

            }
            childIndexes = new int[childCounts.length];
        }

        /**
         * messageHandler uses this handler to send the first tick.
         */
        public Handler getHandler(){
            return  refreshHandler;
        }
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
        /**
         * Reflects selectedPosition as it stood during the last getView call, not after the last
         * click.
         */
        public boolean isExpanded(){
            return expanded;
        }
        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.right_father_item, null);
                holder = new ViewHolder();
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_per_child);
                holder.nameView = (MarqueeTexttureView) convertView.findViewById(R.id.tv_name_child);
                holder.tuijianLayout = (LinearLayout) convertView.findViewById(R.id.rela_tuijian_mormal);
                holder.tuijianImage = (ImageView) convertView.findViewById(R.id.iv_tuijian);
                holder.childList = (NonScrollListView) convertView.findViewById(R.id.lv_right_child);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title1);
                holder.tuijianNumView = (TextView) convertView.findViewById(R.id.tv_tuijian_num);
                holder.childScroll = (ScrollView) convertView.findViewById(R.id.sl_child);
                holder.closeImage = (ImageView) convertView.findViewById(R.id.iv_close_tj);
                holder.animImage = (ImageView) convertView.findViewById(R.id.iv_cusact_anim);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rebuilt for each row: 200 ms fade-in, zhibo_a shown for an empty or failed URL, disk
            // cache only, RGB_565 bitmaps.
            DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(
                    new FadeInBitmapDisplayer(200)).showImageForEmptyUri(
                    R.drawable.zhibo_a).showImageOnFail(R.drawable.zhibo_a)
                    .cacheInMemory(false)
                    .cacheOnDisk(true).imageScaleType(
                            ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(
                            Bitmap.Config.RGB_565).delayBeforeLoading(0).resetViewBeforeLoading(false)
                    .build();
            final DataResult result = groups.get(position);
            final List<ChildDataResult> data = groups.get(position).data;
            if (data != null && data.size() > 0){
                for (int i = 0; i < data.size(); i++){
                    if ("1".equals(data.get(i).client_type)){
                        data.remove(i);
                    }
                }
            }
            if (data != null && data.size() > 0){
                holder.animImage.setVisibility(View.VISIBLE);
                // The cast requires the animImage background in the layout to be an
                // AnimationDrawable; start() runs on every bind of a row that has children.
                AnimationDrawable anim = (AnimationDrawable) holder.animImage
                        .getBackground();
                anim.start();
                if (showingChildren){
                    // Wraps the rotation. For 3 children the index runs 0, 1, 2, and a value of 3
                    // is reset to 0 before use. The reset is stored, so the avatar click and the
                    // row click below read the same child.
                    if (childIndexes[position] >= childCounts[position]){
                        childIndexes[position] = 0;
                    }
                    holder.tuijianLayout.setVisibility(View.VISIBLE);
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.tuijianNumView.setVisibility(View.GONE);
                    holder.tuijianImage.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(data.get(childIndexes[position]).show_url, holder.avatar, options);
                    holder.nameView.setText(data.get(childIndexes[position]).bar_name);
                }else {
                    holder.tuijianLayout.setVisibility(View.VISIBLE);
                    holder.avatar.setVisibility(View.GONE);
                    holder.nameView.setVisibility(View.GONE);
                    holder.tuijianImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(result.show_url, holder.tuijianImage, options);
                    holder.tuijianNumView.setVisibility(View.VISIBLE);
                    // The count comes from the list's current size, not from childCounts.
                    holder.tuijianNumView.setText(data.size() + "");
                }

            }else {
                holder.animImage.setVisibility(View.GONE);
                holder.animImage.clearAnimation();
                holder.tuijianLayout.setVisibility(View.GONE);
            }

            // For the selected row the animation and child list are hidden first, then shown again
            // only if the row expands.
            if (selectedPosition == position) {
                holder.animImage.setVisibility(View.GONE);
                holder.childScroll.setVisibility(View.GONE);
                // A selected tuijianImage collapses the row and clears selectedPosition, so
                // expanded below becomes false.
                if (holder.tuijianImage.isSelected()) {
                    holder.tuijianImage.setSelected(false);
                    holder.childScroll.setVisibility(View.GONE);
                    holder.childList.setVisibility(View.GONE);
                    holder.closeImage.setVisibility(View.GONE);
                    selectedPosition = -1;
                } else {
                    if (data != null && data.size() != 0) {
                        holder.childScroll.setVisibility(View.VISIBLE);
                        holder.childList.setVisibility(View.VISIBLE);
                        holder.closeImage.setVisibility(View.VISIBLE);
                        holder.tuijianNumView.setVisibility(View.GONE);
                        // 设置子listView的适配器
                        ChildAdapter adapter = new ChildAdapter(data);
                        holder.childList.setAdapter(adapter);
                    } else {
                        holder.childScroll.setVisibility(View.GONE);
                    }

                }
            } else {
                holder.childScroll.setVisibility(View.GONE);
                // 其他位置
                holder.childList.setVisibility(View.GONE);
                holder.closeImage.setVisibility(View.GONE);
                holder.tuijianImage.setSelected(false);
            }

            // Recomputed on every row bind, so the last row drawn sets it.
            if (selectedPosition == -1) {
                // 折叠
                expanded = false;
            } else {
                expanded = true;
            }
            holder.tuijianImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the summary image of the expanded row collapses it; tapping another
                    // row's image moves the expansion there.
                    if (selectedPosition == position) {

                        selectedPosition = -1;
                        notifyDataSetChanged();
                    } else {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

            // The item click listener belongs to the whole ListView and is replaced on every
            // getView call, so the listener set by the last row drawn is the one in effect. It
            // reads the child list of the clicked row, position1.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // In child mode a row click opens the child currently shown in that row; in
                    // summary mode it expands the row.
                    if (showingChildren){
                        final List<ChildDataResult> rowData = groups.get(position1).data;
                        String openType = rowData.get(childIndexes[position1]).open_type;
                        // open_type "2" goes to AppUtils.openUrl; "1", an empty value or any other
                        // value shows link_url in a RoomHuoDongDialog.
                        if (!TextUtils.isEmpty(openType) && openType.equals("1")){
                            RoomHuoDongDialog huoDongDialog=new RoomHuoDongDialog(context,R.style.MyphotoDialog, rowData.get(childIndexes[position1]).link_url);
                            huoDongDialog.showDialog();
                        }else if (!TextUtils.isEmpty(openType) && openType.equals("2")){
                            AppUtils.openUrl(context, rowData.get(childIndexes[position1]).link_url);
                        }else {
                            RoomHuoDongDialog huoDongDialog=new RoomHuoDongDialog(context,R.style.MyphotoDialog, rowData.get(childIndexes[position1]).link_url);
                            huoDongDialog.showDialog();
                        }
                    }else {
                        selectedPosition = position1;
                        notifyDataSetChanged();
                    }
                }
            });

            holder.avatar.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The avatar is visible only in child mode, after getView has wrapped
                    // childIndexes[position], so the index here is in range and names the child on
                    // screen.
                    String openType = data.get(childIndexes[position]).open_type;
                    if (!TextUtils.isEmpty(openType) && openType.equals("1")){
                        RoomHuoDongDialog huoDongDialog=new RoomHuoDongDialog(context,R.style.MyphotoDialog, data.get(childIndexes[position]).link_url);
                        huoDongDialog.showDialog();
                    }else if (!TextUtils.isEmpty(openType) && openType.equals("2")){
                        AppUtils.openUrl(context, data.get(childIndexes[position]).link_url);
                    }else {
                        RoomHuoDongDialog huoDongDialog=new RoomHuoDongDialog(context,R.style.MyphotoDialog, data.get(childIndexes[position]).link_url);
                        huoDongDialog.showDialog();
                    }
                }
            });

            // Tapping the count always expands this row; unlike the image, it does not toggle.
            holder.tuijianNumView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });

            holder.closeImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the selection and redrawing collapses whichever row was expanded.
                    selectedPosition = -1;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Views of one group row, looked up once when the row is inflated and kept in the row's
         * tag.
         */
        class ViewHolder {
            private RoundImageView avatar;
            private ImageView tuijianImage;
            private LinearLayout tuijianLayout;
            private MarqueeTexttureView nameView;
            private NonScrollListView childList;
            private ScrollView childScroll;
            private TextView titleView;
            private TextView tuijianNumView;
            private ImageView closeImage;
            private ImageView animImage;
        }
    }

    /**
     * 用来表示子数据的适配器
     */
    private class ChildAdapter extends BaseAdapter {
        /**
         * The group's own child list, shared with FatherAdapter; when it is null the adapter is
         * empty.
         */
        List<ChildDataResult> childData;

        private ChildAdapter(List<ChildDataResult> childData) {
            this.childData = childData;
        }

        @Override
        public int getCount() {
            return childData == null ? 0 : childData.size();
        }

        @Override
        public Object getItem(int position) {
            return childData == null ? null : childData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_person, null);
                holder = new ViewHolder1();
                holder.progressBar = (RoundProgressBar) convertView
                        .findViewById(R.id.round_send_pro_duobao_list);
                holder.avatar = (RoundImageView) convertView
                        .findViewById(R.id.iv_per_pic);
                holder.picQiImage = (ImageView) convertView
                        .findViewById(R.id.iv_per_pic_qi);
                holder.anchorStateImage = (ImageView) convertView
                        .findViewById(R.id.iv_anchor_state_peo);
                holder.guanImage = (ImageView) convertView
                        .findViewById(R.id.iv_guan);
                holder.sendRecyclerLayout = (RelativeLayout) convertView
                        .findViewById(R.id.iv_send_recycler_peo);
                holder.nameView = (MarqueeTexttureView) convertView
                        .findViewById(R.id.tv_name_peo);
                holder.topLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rela_top_peo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            // Taken fresh on each bind, so the click listener below captures the child this
            // recycled row now shows.
            final ChildDataResult child = childData.get(position);
            // These two views are hidden for every child row.
            holder.anchorStateImage.setVisibility(View.GONE);
            holder.sendRecyclerLayout.setVisibility(View.GONE);
            // Uses ImageLoader's default options, unlike the group rows, which pass their own.
            ImageLoader.getInstance().displayImage(child.show_url, holder.avatar);
            holder.nameView.setText(child.bar_name);

            // A click on the row's top area opens this child's link, using the same open_type
            // choice as the group rows.
            holder.topLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String openType = child.open_type;
                    if (!TextUtils.isEmpty(openType)&&openType.equals("1")){
                        RoomHuoDongDialog huoDongDialog = new RoomHuoDongDialog(context,R.style.MyphotoDialog, child.link_url);
                        huoDongDialog.showDialog();
                    }else if (!TextUtils.isEmpty(openType)&&openType.equals("2")){
                        AppUtils.openUrl(context,child.link_url);
                    }else {
                        RoomHuoDongDialog huoDongDialog = new RoomHuoDongDialog(context,R.style.MyphotoDialog, child.link_url);
                        huoDongDialog.showDialog();
                    }
                }
            });

            return convertView;
        }

        /**
         * Views of one child row, looked up once when the row is inflated and kept in the row's
         * tag.
         */
        class ViewHolder1 {
            private RoundImageView avatar;
            private ImageView picQiImage;
            private ImageView guanImage;
            private ImageView anchorStateImage;
            private MarqueeTexttureView nameView;
            private RoundProgressBar progressBar;
            private RelativeLayout topLayout;
            private RelativeLayout sendRecyclerLayout;
        }
    }
}
