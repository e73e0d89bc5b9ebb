/*
 * Lists anchors from a FamilyAnchorList in the item_person layout, and reads the list through
 * getLstFamily() on each call instead of copying it. Each row shows the name, an avatar URL built
 * from a fixed host plus BitmapUtil.getAvatarPath(id, phid), and the state image's frame
 * animation, plus a nobility icon when GuizuUtil has one for the level. Tapping the avatar of an
 * anchor other than the current one asks the list to load it. On success anchorListener makes the
 * activity enter that room and then redraws the list; a failure is ignored.
 */
package cn.valratia.cusactlayout.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.valratia.widget.MarqueeTexttureView;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.FamilyAnchorList;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.GuizuUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import cn.valratia.R;

/**
 * 推荐列表
 */
public class TuijianAdapter extends BaseAdapter {
    // 将数据封装
    private FamilyAnchorList anchorList;

    /**
     * Serves as the inflation context and as the target of enterAnchorRoom, which is why the
     * adapter needs a LookRoomActivity and not a plain Context.
     */
    private LookRoomActivity activity;

    public TuijianAdapter(LookRoomActivity activity,FamilyAnchorList anchorList) {
        this.activity = activity;
        this.anchorList=anchorList;
        initDisplayOptions();
    }

    private DisplayImageOptions displayOptions;

    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhibo_a)
                .displayer(new FadeInBitmapDisplayer(200))
                .showImageForEmptyUri(R.drawable.zhibo_a).showImageOnFail(R.drawable.zhibo_a)
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0).resetViewBeforeLoading(false)
                .build();
    }

    /**
     * One listener is shared by every row. onSuc ignores its position argument and redraws the
     * whole list.
     */
    private FamilyAnchorList.IOnAnchorListner anchorListener = new FamilyAnchorList.IOnAnchorListner() {
        // A failed load does nothing: no message and no refresh.
        @Override
        public void onFailed() {

        }

        @Override
        public void onSuc(ZhuboInfo.AnchorInfo info,int position) {
            // The room is entered before the list is redrawn.
            activity.enterAnchorRoom(info);
            notifyDataSetChanged();
        }
    };


    /**
     * The view's drawable must be an AnimationDrawable, or the cast throws ClassCastException; a
     * null drawable gives NullPointerException.
     */
    private void startAnimation(ImageView imageview) {
        AnimationDrawable anim = (AnimationDrawable) imageview.getDrawable();
        anim.start();
    }

    public ZhuboInfo.AnchorInfo getAnchor(int position) {
        // Elements are cast to ZhuboInfo.AnchorInfo, so an element of another type throws
        // ClassCastException.
        return (ZhuboInfo.AnchorInfo) anchorList.getLstFamily().get(position);
    }

    @Override
    public int getCount() {
        // Re-read on every call, so changes to the underlying list show after
        // notifyDataSetChanged.
        return anchorList.getLstFamily().size();
    }

    @Override
    public Object getItem(int i) {
        return getAnchor(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class TjViewHolder {
        MarqueeTexttureView nameText;
        ImageView guanImage;
        RelativeLayout sendLayout; //送礼物动画容器
        ImageView anchorStateImage;
        ImageView picQiImage;
        RoundImageView avatarImage;
        ImageView rankIcon; //用户贵族

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TjViewHolder viewHolder;
        // Same lookup and cast as getAnchor, captured as final so the click listener sees this
        // row's anchor.
        final ZhuboInfo.AnchorInfo anchor = (ZhuboInfo.AnchorInfo) anchorList.getLstFamily().get(position);
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_person, null);
            viewHolder = new TjViewHolder();
            viewHolder.nameText = (MarqueeTexttureView) findView(view,
                    R.id.tv_name_peo);
            viewHolder.guanImage = findView(view, R.id.iv_guan);
            viewHolder.sendLayout = findView(view, R.id.iv_send_recycler_peo);
            viewHolder.anchorStateImage=findView(view,R.id.iv_anchor_state_peo);
            viewHolder.picQiImage = findView(view,
                    R.id.iv_per_pic_qi);
            // 头像
            viewHolder.avatarImage = findView(view,
                    R.id.iv_per_pic);
            viewHolder.rankIcon = findView(view,
                    R.id.iv_user_top_rank);


            view.setTag(viewHolder);
        } else {
            viewHolder = (TjViewHolder) view.getTag();
        }

        // These rows never show a period badge, so it is hidden on every bind.
        viewHolder.picQiImage.setVisibility(View.GONE);
        viewHolder.nameText.setText(anchor.name);
        // The avatar URL is the fixed host prefix plus whatever path getAvatarPath derives from
        // the anchor's id and phid.
        String url = "http://img.avatarhost.example/pic/avatar/" + BitmapUtil.getAvatarPath(anchor.id, anchor.phid);
        ImageLoader.getInstance().displayImage(url, viewHolder.avatarImage, displayOptions);
        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the anchor already being watched does nothing. The row position is
                // passed through to onSuc.
                if(anchor.id!= LogicCenter.getInstance().getAnchorid())
                    anchorList.loadAnchor(activity,anchor.id,anchorListener,position);
            }
        });
        // Starts the frame animation on every bind, including for recycled rows.
        startAnimation(viewHolder.anchorStateImage);
        // A null drawable means no icon for that nobility level. Both branches set the visibility,
        // so a recycled row never keeps the previous row's icon.
        Drawable drawable= GuizuUtil.getInstance(activity).getBigTopIconByLevel(anchor.nobility);
        if(drawable!=null)
        {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon.setBackground(drawable);
        }
        else {
            viewHolder.rankIcon.setVisibility(View.GONE);
        }
        return view;
    }

}
