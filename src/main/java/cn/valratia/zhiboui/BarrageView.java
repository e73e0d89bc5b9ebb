/*
 * Shows chat messages as barrage items that slide from the right edge across this layout and are
 * removed once they have passed. setMsg stores the message. generateItem turns it into a
 * BarrageItem, filling level, nickname and avatar from the sender's room entry and picking a
 * palette entry, a duration and a row. It then hands the item to showBarrageItem, which adds the
 * view at that row and starts a TranslateAnimation. BarrageHandler repeats generateItem on its own
 * schedule, and each call reads whatever msg currently holds.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import cn.valratia.R;
import cn.valratia.info.InfoMsg;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilLog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

import norvitec.info.UserLiveInRoom;

/**
 * @desc 随机生成弹幕并显示在一个自定义的View中
 */
public class BarrageView extends RelativeLayout {
    private Context mContext;
    /**
     * The no-argument Handler binds to the thread that builds the view, so its messages and each
     * generateItem call run on that thread's Looper.
     */
    private BarrageHandler mHandler = new BarrageHandler();
    private Random random = new Random(System.currentTimeMillis());
    /** 最小的弹幕间隔时间*/
    private static final long BARRAGE_GAP_MIN_DURATION = 1000;
    /** 最大的弹幕间隔时间*/
    private static final long BARRAGE_GAP_MAX_DURATION = 2000;
    private int textCount;



    /**
     * 弹幕最小速度
     */
    private int maxSpeed = 10000;
    /**
     * 弹幕最大速度
     */
    private int minSpeed = 5000;
    /**
     * 最大字号
     */
    private int maxSize = 30;
    /**
     *最小字号
     */
    private int minSize = 15;
    /**
     * XML布局总高度
     */
    private int totalHeight = 0;
    /**
     * 字体行高
     */
    private int lineHeight = 0;
    /**
     * 控件总行数
     */
    private int totalLine = 0;


    /**
     * Rounddrawables, colors and textColors are parallel arrays of four entries. One random index
     * picks the same position in each, so the nickname colour, border colour and item background
     * match.
     */
    private int[] Rounddrawables ={
            R.drawable.zhibo_dandan_text_bg1,
            R.drawable.zhibo_dandan_text_bg2,
            R.drawable.zhibo_dandan_text_bg3,
            R.drawable.zhibo_dandan_text_bg4,


    };

    private Drawable[] colors = {
            getResources().getDrawable(R.drawable.bg_user_level_4),
            getResources().getDrawable(R.drawable.bg_user_level_3),
            getResources().getDrawable(R.drawable.bg_user_level_1),
            getResources().getDrawable(R.drawable.bg_user_level_2)
            };
    private int[] textColors = {
            getResources().getColor(R.color.title),
            getResources().getColor(R.color.user_level_3),
            getResources().getColor(R.color.user_level_1),
            getResources().getColor(R.color.user_level_2)
            };

    private InfoMsg msg;

    public void setMsg(InfoMsg msg) {
        this.msg = msg;
    }


    public BarrageView(Context context) {
        this(context, null);
    }


    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 生成一条弹幕
     */
    int itemCount = 0;
    String currentText;
    public void generateItem() {
        int index = random.nextInt(colors.length);
        final BarrageItem item = new BarrageItem(mContext);
        long nUserId = msg.getAi64From();
        // The user map is keyed by the sender id as a string; a sender missing from it gets no
        // level or name, and the avatar of photo number 0.
        UserLiveInRoom userInfo = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(msg.getAi64From()+"");
        // When the sender is missing, userInfo is null and the first getUserLevel call throws
        // NullPointerException, which the catch logs. Level, nickname and item background then
        // keep their layout defaults, while the border and avatar below are still set.
        try {
            // Both the 0–8 branch and the 9-and-up branch print the level as is; only a negative
            // level shows "0". For example, -1 becomes "0" and 12 stays "12".
            if(userInfo.getUserLevel() >= 0 && userInfo.getUserLevel() < 9){
                item.tv_level.setText(""+userInfo.getUserLevel());
            }else if(userInfo.getUserLevel() >= 9){
                item.tv_level.setText(""+userInfo.getUserLevel());
            }else{
                item.tv_level.setText("0");
            }

            item.tv_niname.setText(userInfo.getUserNickName());
            item.tv_niname.setTextColor(textColors[index]);
            item.iv_deng.setBackgroundResource(Rounddrawables[index]);
        }catch (Exception e){
            UtilLog.log("dandan",e.toString());
        }
        item.imageView.setmBorderOutsideColor(textColors[index]);
        item.imageView.setmBorderInsideColor(textColors[index]);
        ImageLoader.getInstance().displayImage(BitmapUtil.getSmallUrl(nUserId, userInfo == null ? 0 : userInfo.getPhotoNum()), item.imageView);



        currentText = msg.getApszContent();
        // Size 16 is in sp, since TextView.setTextSize(float) uses that unit, and the text colour
        // is white whatever the palette index.
        int sz = 16;
        item.textView.setText(currentText);
        item.textView.setTextSize(sz);
        item.textView.setTextColor(Color.WHITE);
        // getTextWidth returns 700 for any text, so every item ends 700 px past the left edge.
        item.textMeasuredWidth = (int) getTextWidth(item, currentText, sz);
        // Duration in ms is 5000 plus up to 5000 more; Math.random() of 0.3 gives 6500 ms. A
        // longer duration means a slower item.
        item.moveSpeed = (int) (minSpeed + (maxSpeed - minSpeed) * Math.random());

        // Row geometry is computed on the first call that finds totalLine at 0, using the measured
        // height; 500 px with rows of 50 gives 10 rows. The layout must already be measured at
        // least 50 px tall, or totalLine stays 0 and random.nextInt(0) throws
        // IllegalArgumentException.
        if (totalLine == 0) {
            totalHeight = getMeasuredHeight();
            lineHeight = getLineHeight();
            totalLine = totalHeight / lineHeight;
        }

        // Row index times row height gives the top margin; with 10 rows it is one of 0, 50, … 450.
        item.verticalPos = random.nextInt(totalLine) * lineHeight;


        showBarrageItem(item);
        itemCount++;

    }

    /**
     * 让弹幕滚动起来
     *
     * @param item 保存有弹幕的实体类
     */
    private void showBarrageItem(final BarrageItem item) {
        // The child is laid out at the left padding, so shifting it by this width puts it at the
        // right edge. For example, left 0, right 1080 and padding 20 give 1060, and 20 + 1060 =
        // 1080.
        int containerWidth = this.getRight() - this.getLeft() - this.getPaddingLeft();
        //弹幕开始位置为布局类RelativeLayout的最右侧
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the top, so topMargin alone chooses the row.
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        //设置弹幕随机的高度
        lp.topMargin = item.verticalPos;
        //将弹幕view添加到BarrageView中去
        this.addView(item.view, lp);
        //生成位移动画
        final TranslateAnimation anim = generateTranslateAnim(item, containerWidth);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //当弹幕从开始位置滚动到屏幕左侧后，将其从BarrageView中移除
                item.view.clearAnimation();
                // Removing the view when the animation ends keeps finished items from piling up in
                // this layout. This callback comes while the layout draws its children, so the
                // removal is posted until that draw is done.
                BarrageView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        BarrageView.this.removeView(item.view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //滚动弹幕
        item.view.startAnimation(anim);
    }

    /**
     * Moves the view on x from containerWidth to -textMeasuredWidth over moveSpeed ms, with no
     * vertical motion.
     */
    private TranslateAnimation generateTranslateAnim(BarrageItem item, int containerWidth) {
        //位移动画 前两个参数是X轴位置，后两个是Y轴位置
        TranslateAnimation anim = new TranslateAnimation(
                containerWidth, -item.textMeasuredWidth, 0, 0);
        anim.setDuration(item.moveSpeed);
        //减速加速插补器
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after holds the final off-screen position once the animation ends, so the view does
        // not reappear at its layout position before the posted removal.
        anim.setFillAfter(true);

        return anim;
    }

    public float getTextWidth(BarrageItem item, String text, float textSize) {
        // A fixed 700 px, whatever the arguments.
        return 700;

    }

    private int getLineHeight() {

        // A fixed row height of 50 px, used to split the layout height into rows.
        return 50;
    }

    /**
     * Each message produces one item and queues the next empty message, so once a first message
     * arrives the loop keeps itself going.
     */
    class BarrageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            generateItem();
            //间隔0~1000毫秒一条弹幕
            sendEmptyMessageDelayed(0, (int) (1000.0 * Math.random()));
        }
    }
}
