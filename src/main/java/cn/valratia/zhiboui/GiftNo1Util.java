/*
 * Shows a banner for a large gift in a view inflated lazily from a ViewStub: the sender's avatar,
 * names, text from the gift's attributes, an animated gift image and optional identity and rank
 * icons. showGift inflates and caches the views on the first call, stores the message and gift,
 * and calls fillData. fadeIn runs only if fillData finishes without an exception. hideGift fades
 * the banner out and sets it to GONE. Every method except the constructor needs showGift to have
 * inflated rootLayout first.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.info.InfoMsg;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboentity.ZhiboGift;
import cn.valratia.zhibofragment.LookRoomFloatWnd;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.GifUtil;
import cn.valratia.zhiboutil.GuizuUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import cn.valratia.R;

import pl.droidsonroids.gif.GifImageView;

public class GiftNo1Util {

    private TextView namePrevText;
    private CustomMarqueeTextView nameFromText;
    private TextView nameToPrevText;
    private TextView nameToText;
    private TextView contentLastText;

    private ImageView fromIdentityIcon;
    private ImageView toIdentityIcon;

    private RoundImageView fromAvatar;

    private GifImageView bigGifView;
    private RelativeLayout rootLayout;

    private InfoMsg infoMsg;

    private ZhiboGift gift;

    private String nickName;

    private String photoUrl;

    private long fromUserId;

    private int photoId;

    /**
     * A ViewStub can be inflated only once, so showGift keeps the result in rootLayout and checks
     * it before inflating.
     */
    private ViewStub viewStub;

    private ImageView topRankIcon;

    private String namePrev;
    private String contentPrev;
    private String contentLast;

    private String nickNameTo;
    private int baseLevel;

    public GiftNo1Util(ViewStub stub){
        this.viewStub = stub;
    }

    /**
     * Returns true only when every step completes. Any exception is logged and the remaining steps
     * are skipped, so the banner keeps whatever it showed before and does not fade in.
     */
    private boolean fillData(Activity activity){
        boolean result = false;
        try {
            int dimenH = ZhiboUIUtils.getScreenHeight(activity);
            // The vertical offset comes from the gift's attributes and is computed from the screen
            // height in pixels.
            rootLayout.setTranslationY(gift.getBigGift().getAttr().getOffsetY(dimenH));
            namePrev = gift.getBigGift().getAttr().getNamePrev();
            contentPrev = gift.getBigGift().getAttr().getContentPrev();
            contentLast = gift.getBigGift().getAttr().getContentLast();
            nickName= infoMsg.getStrNickName();
            nickNameTo = infoMsg.getStrNickNameTo();
            baseLevel = infoMsg.getBaseLevel();
            fromUserId = infoMsg.getAi64From();
            if(fromUserId == AppKernelManager.localUserInfo.getAiUserId()) {

            }
            photoId = infoMsg.getPhotoId();
            //直接获取头像不要任何处理
            if(fromUserId == LogicCenter.getInstance().getAnchorid()) {
                photoUrl = LookRoomFloatWnd.anchorPhotoUrl;
            }else{
                photoUrl = BitmapUtil.getPhotoUrl(fromUserId,photoId);
            }

            // Loads the animated gift image into the large view, using the gift's id and image.
            GifUtil.loadGif(bigGifView, gift.getGift_id(), gift.getGift_image());

            // An avatar already in the image loader's disk cache is decoded and shown at once;
            // otherwise the image is loaded asynchronously and set when loading completes.
            Bitmap bitmap = BitmapFactory.decodeFile(ImageLoader.getInstance().getDiskCache().get(photoUrl).getAbsolutePath());
            if(bitmap!=null){
                fromAvatar.setImageBitmap(bitmap);
            }else{
                ImageLoader.getInstance().displayImage(photoUrl, fromAvatar, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        fromAvatar.setImageBitmap(loadedImage);
                    }
                });
            }
            // The sentence is built from five views: prefix, sender name, middle text, receiver
            // name and trailing text.
            namePrevText.setText(namePrev);
            nameFromText.setText(nickName);
            nameToPrevText.setText(contentPrev);
            nameToText.setText(nickNameTo);
            contentLastText.setText(contentLast);

            //发送信息的用户

            Drawable guizuFrom = GuizuUtil.getInstance(activity).getGuiIcon( infoMsg.getFidentity() );
            // The identity badge and the small rank icon are each hidden when the lookup for the
            // sender's identity returns no drawable, so a reused banner does not keep a previous
            // sender's icons.
            if(guizuFrom != null){
                fromIdentityIcon.setVisibility(View.VISIBLE);
                fromIdentityIcon.setBackground(guizuFrom);
            }
            else{
                fromIdentityIcon.setVisibility(View.GONE);
            }

            Drawable topIconFrom = GuizuUtil.getInstance(activity).getSmallTopIconByList(infoMsg.getFidentity());
            if(topIconFrom != null){
                topRankIcon.setVisibility(View.VISIBLE);
                topRankIcon.setImageDrawable(topIconFrom);
            }
            else{
                topRankIcon.setVisibility(View.GONE);
            }

            // 接收人属性不管

            result = true;
        }
        catch (Exception e){
            UtilLog.error("GiftNo1Util", e.toString());
        }
        return result;
    }

    /**
     * Cancels any running animation, then fades from transparent to opaque over 1500 ms; the view
     * is made visible only when the animation starts.
     */
    public void fadeIn(){

        rootLayout.clearAnimation();

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootLayout.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * The first call inflates the stub and starts the banner as GONE; later calls reuse the same
     * views and only replace the message and gift.
     */
    public void showGift(InfoMsg msg,ZhiboGift zgift,Activity activity){

        if(rootLayout == null){
            rootLayout = (RelativeLayout) viewStub.inflate();
            namePrevText = (TextView)rootLayout.findViewById(R.id.tv_name_from_pre);
            nameFromText = (CustomMarqueeTextView)rootLayout.findViewById(R.id.tv_name_from);
            nameToPrevText = (TextView) rootLayout.findViewById(R.id.tv_name_to_pre);
            nameToText = (TextView) rootLayout.findViewById(R.id.tv_name_to);
            fromIdentityIcon = (ImageView) rootLayout.findViewById(R.id.iv_guizu_from);
            toIdentityIcon = (ImageView) rootLayout.findViewById(R.id.iv_guizu_to);
            contentLastText = (TextView) rootLayout.findViewById(R.id.tv_name_to_last);

            fromAvatar = (RoundImageView)rootLayout.findViewById(R.id.iv_user_from);
            bigGifView = (GifImageView)rootLayout.findViewById(R.id.iv_gift_big);

            topRankIcon = (ImageView)rootLayout.findViewById(R.id.iv_user_top_rank);

            rootLayout.setVisibility(View.GONE);
        }


        infoMsg = msg;
        gift = zgift;

        if(fillData(activity)) {
            fadeIn();
        }

    }

    /**
     * Fades out over 200 ms and sets GONE at the end, so the hidden banner takes no layout space.
     * An exception, such as a call made before showGift has inflated rootLayout, is logged instead
     * of thrown.
     */
    public void hideGift(){
        try {

            rootLayout.clearAnimation();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
            rootLayout.setAnimation(alphaAnimation);
            alphaAnimation.start();
        }
        catch (Exception e){
            UtilLog.error("GiftNo1Util",e.toString());
        }
    }
}
