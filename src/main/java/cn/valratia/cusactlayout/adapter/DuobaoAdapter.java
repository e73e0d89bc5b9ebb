/*
 * Binds a list of DuoBaoEntity rows to the item_person layout for a list view, and reuses inflated
 * rows through a holder kept in each view's tag. Each bind sets a period badge and a progress ring
 * from the row's status, and loads the icon through Universal Image Loader with options shared by
 * all rows. The avatar click opens a RoomHuoDongDialog on the row's link with the current anchor
 * and room ids appended. The rows share state: the static currentDuobaoName is set while a "now"
 * row is bound, one lastClickTime debounces clicks across all rows, and huoDongDialog keeps the
 * last dialog opened, which getDialog returns.
 */
package cn.valratia.cusactlayout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.valratia.cusactlayout.CusActLayout;
import cn.valratia.cusactlayout.entity.DuoBaoEntity;
import cn.valratia.util.UtilNet;
import cn.valratia.widget.MarqueeTexttureView;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboui.RoomHuoDongDialog;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboui.RoundProgressBar;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import cn.valratia.R;

import java.util.List;

/**
 * 夺宝列表
 */
public class DuobaoAdapter extends BaseAdapter {
    /**
     * Written by getView each time a row with status "now" is bound, so it holds the name from the
     * last such row drawn. It stays empty until one is bound, and because it is static every
     * adapter instance shares it.
     */
    public static String currentDuobaoName = "";
    private Context context;
    /**
     * Stored by reference and read directly by getCount and getEntity, so a null list fails on
     * first use.
     */
    private List<DuoBaoEntity> entities;
    // 上次点击头像的时间
    private long lastClickTime = 0;

    public DuobaoAdapter(Context context, List<DuoBaoEntity> pers) {
        this.context = context;
        entities = pers;
        initDisplayOptions();
    }

    private DisplayImageOptions displayOptions;

    /**
     * Replaced by each accepted avatar click; getDialog returns null until the first one.
     */
    private RoomHuoDongDialog huoDongDialog;

    /**
     * The cast is unchecked, so the caller's target type decides T, and a mismatched id and type
     * fails with ClassCastException at the assignment.
     */
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    // 显示小图片
    private void initDisplayOptions() {
        // Memory caching is off and disk caching is on. One placeholder drawable is shown while
        // loading, for a null or empty URL, and on failure. RGB_565 uses two bytes per pixel
        // instead of four for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhibo_a)
                .displayer(new FadeInBitmapDisplayer(200))
                .showImageForEmptyUri(R.drawable.zhibo_a).showImageOnFail(R.drawable.zhibo_a)
                .cacheInMemory(false).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0).resetViewBeforeLoading(false)
                .build();
    }

    public DuoBaoEntity getEntity(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..size-1.
        return entities.get(position);
    }

    public RoomHuoDongDialog getDialog() {
        return huoDongDialog;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id changes when items are inserted or removed.
        return i;
    }

    static class DbViewHolder {
        MarqueeTexttureView nameText;
        ImageView guanImage;
        RelativeLayout sendLayout; //送礼物动画容器
        ImageView anchorStateImage;
        ImageView picQiImage;
        RoundImageView avatarImage;
        RoundProgressBar sendProgress;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DbViewHolder viewHolder;
        final DuoBaoEntity entity = getEntity(i);
        // Child views are looked up only when a row is inflated and are cached in the tag; a
        // recycled view reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_person, null);
            viewHolder = new DbViewHolder();
            viewHolder.nameText = (MarqueeTexttureView) findView(view,
                    R.id.tv_name_peo);
            viewHolder.guanImage = findView(view, R.id.iv_guan);
            viewHolder.sendLayout = findView(view, R.id.iv_send_recycler_peo);
            viewHolder.anchorStateImage = findView(view,
                    R.id.iv_anchor_state_peo);
            viewHolder.picQiImage = findView(view,
                    R.id.iv_per_pic_qi);//第几期
            viewHolder.avatarImage = (RoundImageView) findView(view,
                    R.id.iv_per_pic);// 头像
            viewHolder.sendProgress = findView(view,
                    R.id.round_send_pro_duobao_list);// 进度条
            view.setTag(viewHolder);
        } else {
            viewHolder = (DbViewHolder) view.getTag();
        }

        // Recycled rows may still show another row's state, so these two views are hidden on every
        // bind.
        viewHolder.sendLayout.setVisibility(View.GONE);
        viewHolder.guanImage.setVisibility(View.GONE);

        // The match ignores case, so "NOW" also counts. A null status throws NullPointerException,
        // and any status outside the three hides both the badge and the progress ring.
        if (entity.getStatus().equalsIgnoreCase("pass")) {
            viewHolder.picQiImage.setVisibility(View.VISIBLE);
            viewHolder.picQiImage.setBackgroundResource(R.mipmap.suspend_image_shangqi);
            viewHolder.sendProgress.setVisibility(View.GONE);
        } else if (entity.getStatus().equalsIgnoreCase("now")) {
            viewHolder.picQiImage.setVisibility(View.VISIBLE);
            viewHolder.picQiImage.setBackgroundResource(R.mipmap.suspend_image_bengqi);
            currentDuobaoName = entity.getDuobaoName();
            viewHolder.sendProgress.setVisibility(View.VISIBLE);
            viewHolder.sendProgress.setMax(100);
            // Progress must be a decimal integer string: "45" shows 45 of 100, while non-numeric
            // text throws NumberFormatException from Integer.valueOf.
            viewHolder.sendProgress.setProgress(Integer.valueOf(entity.getProgress()));
        } else if (entity.getStatus().equalsIgnoreCase("next")) {
            viewHolder.picQiImage.setVisibility(View.VISIBLE);
            viewHolder.picQiImage.setBackgroundResource(R.mipmap.suspend_image_xiaqi);
            viewHolder.sendProgress.setVisibility(View.GONE);
        } else {
            viewHolder.picQiImage.setVisibility(View.GONE);
            viewHolder.sendProgress.setVisibility(View.GONE);
        }

        String url = entity.getIconUrl();
        UtilLog.log("icon","icon="+url);
        ImageLoader.getInstance().displayImage(url, viewHolder.avatarImage, displayOptions);

        // A new listener is attached on each bind and captures this row's entity, so a recycled
        // view opens the row it currently shows.
        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Set before the debounce check, so even an ignored click resets the tab.
                CusActLayout.currentOpenTab = 0;
                long tempTime = System.currentTimeMillis();
                // Clicks on any row within 1000 ms of the previous click are ignored.
                // lastClickTime is updated anyway, so clicks at 0, 800 and 1600 ms open only the
                // first, since each later gap is 800.
                if (tempTime - lastClickTime > 1000) {
                    if (UtilNet.isNetworkAvailable(context)) {
                        // The parameters are joined with "&", so the link must already hold a
                        // query string. For example, "...?id=3" with anchor 7 and room 9 becomes
                        // "...?id=3&aut=7&roo=9".
                        String url=entity.getLinkUrl()+"&aut="+LogicCenter.getInstance().getAnchorid()+"&roo="+LogicCenter.getInstance().getRoomId();
                        UtilLog.log("duobao","url="+url);
                        huoDongDialog = new RoomHuoDongDialog(context,
                                R.style.MyphotoDialog, url);
                        huoDongDialog.showDialog();
                    } else {
                        // When offline it only shows a toast. lastClickTime is still updated, so a
                        // retry within one second is ignored.
                        ZhiboUIUtils.showToast(context.getResources().getString(R.string.netword_error));
                    }
                }
                lastClickTime = tempTime;
            }
        });

        viewHolder.nameText.setText(entity.getName());
        return view;
    }

}
