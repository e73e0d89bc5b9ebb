/*
 * Shows incoming gifts in three fixed slots on screen. Each slot slides in, pops up a running
 * count as repeat gifts from the same sender arrive, then fades out after a quiet spell. PushGift
 * picks a slot and queues the count in that slot's GiftEffectInfo, and an idle slot is started by
 * SetGiftInfo. Each later step runs in AnimCtrl, driven by delayed Handler messages whose what is
 * the slot index, so the slots move independently through the TRANS, SCALE and ALPAH phases.
 * ginfo, rl_gift and RID are parallel arrays indexed by slot.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboentity.GiftEffectInfo;
import cn.valratia.zhiboentity.GiftEffectInfo.TYPE;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.GifUtil;
import cn.valratia.zhiboutil.StrokeTextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

public class ZhiboGiftEffect {
    private final String TAG = "ZhiboGiftEffectFragment";
    private PopupWindow mWindow;
    /**
     * The three slot views, looked up through RID in initVar and kept at alpha 0 until a gift is
     * shown in them.
     */
    private FrameLayout rl_gift[];
    /**
     * Durations in milliseconds: ALPHA_TIME is the fade-out and SCALE_TIME each count pop.
     * TRANS_TIME is the slide-in and also the delay before a slot's first tick.
     */
    private final int ALPHA_TIME = 5;
    private final int SCALE_TIME = 160;   // 缩放时间
    private final int TRANS_TIME = 500;
    /**
     * Per-slot state: type is the phase, al the queue of counts not yet shown, luid and igid the
     * owning sender and gift, icount the running total and ictrl the idle tick counter.
     */
    private GiftEffectInfo ginfo[];
    private int RID[] = {R.id.gitme1, R.id.gitme2, R.id.gitme3};
    /**
     * While true, a tick only records its slot and phase in nCurIndex and mTYPE and posts no
     * follow-up, so that slot's tick chain stops there.
     */
    private boolean isPause;
    private int nCurIndex;
    private GiftEffectInfo.TYPE mTYPE;
    private View mView;
    /**
     * Maps a sender id to the avatar view whose image is still loading; the entry is removed once
     * a bitmap is applied.
     */
    private Map<Long,RoundImageView> map;
    /**
     * Handler(Callback) binds to the constructing thread's Looper, so the object must be built on
     * a thread that has one.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            AnimCtrl(msg.what);
            return false;
        }
    });

    public ZhiboGiftEffect(Context context, View v) {
        mView = v;
        initVar();
    }

    /**
     * Needs mView to hold all three slot layouts; findViewById returns null for a missing id, and
     * setAlpha would then throw.
     */
    public void initVar() {
        ginfo = new GiftEffectInfo[]{new GiftEffectInfo(), new GiftEffectInfo(), new GiftEffectInfo()};
        map=new HashMap<Long,RoundImageView>();
        rl_gift = new FrameLayout[3];
        for (int i = 0; i < 3; i++) {
            rl_gift[i] = (FrameLayout) mView.findViewById(RID[i]);
            rl_gift[i].setAlpha(0);
        }
    }

    public boolean PushGift(Context context, long uid, String uname, String destName, int gid, String giftName, int gcout) {
        int i = 2;
        GiftEffectInfo gf = null;
        // Scans from slot 2 down to 0 and stops at the first slot that is idle or already shows
        // this sender and gift, queuing the count there. An idle slot at a higher index wins over
        // a matching one lower down.
        for (; i > -1; i--) {
            gf = ginfo[i];
            if (gf.type == GiftEffectInfo.TYPE.NO) {
                gf.al.add(gcout);
                break;
            }
            if (gf.luid == uid && gf.igid == gid) {
                gf.al.add(gcout);
                break;
            }
        }

        // No slot is idle or matching, so the count is dropped without being queued and true
        // reports that every slot is busy.
        if (i < 0) {
            return true;
        }
        gf.luid = uid;
        gf.igid = gid;

        boolean bl = false;
        // Evaluated before SetGiftInfo changes the claimed slot's type. It is therefore false
        // whenever an idle slot was just claimed, and true only when the count joined a busy slot
        // while the other two are busy too.
        bl = ginfo[0].type != GiftEffectInfo.TYPE.NO && ginfo[1].type != GiftEffectInfo.TYPE.NO && ginfo[2].type != GiftEffectInfo.TYPE.NO;
        // Only an idle slot needs starting; a count queued on a matching slot is picked up by that
        // slot's running SCALE or ALPAH ticks.
        if (gf.type == GiftEffectInfo.TYPE.NO) {
            SetGiftInfo(context,i, uid, gid, uname, destName, giftName, gcout);
        }
        return bl;
    }

    /**
     * Resets and hides only slots whose queue is empty, so a slot with counts still to show keeps
     * animating.
     */
    public void clear() {
        for (int n = 0; n <= 2; n++) {
            GiftEffectInfo gf = ginfo[n];
            if (gf.al.size() <= 0) {
                rl_gift[n].clearAnimation();
                gf.type = GiftEffectInfo.TYPE.NO;
                gf.Init();
                rl_gift[n].setAlpha(0);
            }
        }
    }

    private void AlphaAnim(FrameLayout rl) {
        // setFillAfter keeps the slot invisible after this 5 ms fade, even though the view's own
        // alpha stays 1.
        Animation anmi = new AlphaAnimation(1.0f, 0.0f);
        anmi.setDuration(ALPHA_TIME);//设置动画持续时间
        anmi.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rl.startAnimation(anmi);

    }

    // 平移
    private void TranslateAnima(FrameLayout rl_item) {
        // Slides the slot from one parent width to the left into its place over TRANS_TIME, with
        // no vertical movement.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(TRANS_TIME);
        rl_item.startAnimation(animation);
    }

    private void TranslateAnima2(ImageView v) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(150);
        v.startAnimation(animation);
    }

    // 数量缩放
    private void ScaleAnim(FrameLayout rl_item, int nCount, int nItemCount) {
        // The per-gift label changes only when nItemCount is positive, so AnimCtrl passes -1 for a
        // zero count. The pop shrinks from 1.6 times to normal size around a pivot at 1.6 of the
        // view's width and half its height, and setFillAfter keeps the final size.
        LinearLayout llCount = (LinearLayout) rl_item.findViewById(R.id.lv_gift_count);

        StrokeTextView stvcount = (StrokeTextView) rl_item.findViewById(R.id.stv_gift_count);
        stvcount.setText(nCount + "");
        if (nItemCount > 0) {
            TextView tv_gift_itemCount = (TextView) rl_item.findViewById(R.id.tv_gift_itemCount);
            tv_gift_itemCount.setText(String.format("%d个", nItemCount));
        }
        ScaleAnimation ac = new ScaleAnimation(1.6f, 1.0f, 1.6f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.6f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        ac.setDuration(SCALE_TIME);
        ac.setInterpolator(new DecelerateInterpolator());
        ac.setFillAfter(true);
        llCount.startAnimation(ac);
    }

    /**
     * Fills an idle slot with sender, receiver and gift text, shows it, starts the avatar load and
     * begins the slide-in. gcount only sets the first item label; the total itself comes from the
     * queue in AnimCtrl.
     */
    public void SetGiftInfo(final Context context, int index, final long uid, int gid, String uname, String dname, String gname, long gcount) {
        FrameLayout rl_Item = rl_gift[index];
        CustomMarqueeTextView tvname = (CustomMarqueeTextView) rl_Item.findViewById(R.id.tv_user_name);
        TextView tvgift = (TextView) rl_Item.findViewById(R.id.tv_gift_name);
        ImageView giftimg = (ImageView) rl_Item.findViewById(R.id.iv_gift_img);
        final RoundImageView rivhead = (RoundImageView) rl_Item.findViewById(R.id.riv_user_head);
        tvname.setText(String.format("%s送给%s", uname, dname));
        TextView tv_gift_itemCount = (TextView) rl_Item.findViewById(R.id.tv_gift_itemCount);
        tv_gift_itemCount.setText(String.format("%d个", gcount));
        tvgift.setText(String.format(gname));
        // Registers the head view under the sender id so the image-load callback can find the view
        // to update.
        map.put(uid,rivhead);
        rl_Item.setAlpha(1);
        UserSet.instatnce().loadUserInfo(context, uid, new UserSet.IUserlisnter() {
            @Override
            public void onSuc(UserInfo user) {
                // The bitmap is later matched by the user id from the loaded profile, not by the
                // uid argument, so the avatar is set only when the two are equal.
                final long nUserId=Long.valueOf(user.data.user_id);
                final int photoNum = Integer.valueOf(user.data.photo_num);
                ImageLoader.getInstance().displayImage(BitmapUtil.getSmallUrl(nUserId, photoNum), rivhead, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        rivhead.setImageResource(R.drawable.zhibo_a);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        rivhead.setImageResource(R.drawable.zhibo_a);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Uses the map instead of the captured view and removes the entry
                        // afterwards, so a bitmap for a given id is applied once until that id is
                        // put again.
                        RoundImageView rivhead=map.get(nUserId);
                        if(rivhead!=null){
                            rivhead.setImageBitmap(bitmap);
                            map.remove(nUserId);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        rivhead.setImageResource(R.drawable.zhibo_a);
                    }
                });
            }

            @Override
            public void onStateError(String code) {

            }
        });
        // The gift picture is the cached GIF's first frame; getGiftBmp gives null when the file is
        // missing or unreadable.
        giftimg.setImageBitmap(GifUtil.getGiftBmp(gid));
        // The tick arrives TRANS_TIME later, as the slide ends, by which time the type below is
        // TRANS.
        mHandler.sendEmptyMessageDelayed(index, TRANS_TIME);
        ginfo[index].type = TYPE.TRANS;
        TranslateAnima(rl_Item);
    }

    /**
     * One tick of a slot's state machine. TRANS takes the first queued count as the total, and
     * SCALE adds each later count to it: queued counts 1 then 5 show 1, then 6 with a label of 5.
     * ALPAH waits for new counts and fades the slot after enough idle ticks.
     */
    private void AnimCtrl(int index) {
        FrameLayout rlitem = rl_gift[index];
        GiftEffectInfo ginf = ginfo[index];

        if (isPause) {
            nCurIndex = index;
            mTYPE = ginf.type;
        } else {
            if (ginf.type == TYPE.TRANS) {
                ImageView v = (ImageView) rlitem.findViewById(R.id.iv_gift_img);
                mHandler.sendEmptyMessageDelayed(index, SCALE_TIME);
                ginf.type = TYPE.SCALE;
                // The queue cannot be empty here, since PushGift queues the count before
                // SetGiftInfo starts the slot.
                ginf.icount = ginf.al.get(0);
                ScaleAnim(rlitem, ginf.icount, ginf.icount);
                ginf.al.remove(0);
            } else if (ginf.type == TYPE.SCALE) {
                // 没有下一个
                if (ginf.al.size() == 0) {
                    // No more counts, so the slot moves to the idle phase, polled every 10 ms.
                    ginf.type = TYPE.ALPAH;
                    mHandler.sendEmptyMessageDelayed(index, 10);
                    return;
                }

                ginf.type = TYPE.SCALE;
                // The delay exceeds the 160 ms pop by 50 ms, so each pop ends before the next
                // count replaces it.
                mHandler.sendEmptyMessageDelayed(index, SCALE_TIME + 50);
                int nCountCur = ginf.al.get(0);
                ginf.icount += nCountCur;
                ScaleAnim(rlitem, ginf.icount, (nCountCur == 0) ? -1 : nCountCur);
                ginf.al.remove(0);
            } else if (ginf.type == TYPE.ALPAH) {
                if (ginf.al.size() == 0) {
                    ginf.ictrl++;
                    // After 151 idle ticks of at least 10 ms each, about 1.5 s or more with no new
                    // count, the slot fades and its info is reset; no further tick is posted.
                    if (ginf.ictrl > 150) {
                        AlphaAnim(rlitem);
                        ginf.Init();
                        return;
                    }
                    mHandler.sendEmptyMessageDelayed(index, 10);
                    return;
                }
                // Counts arrived during the wait, so the slot returns to SCALE at once and adds
                // them to the running total.
                ginf.type = TYPE.SCALE;
                mHandler.sendEmptyMessageDelayed(index, 0);
            }
        }
    }
}
