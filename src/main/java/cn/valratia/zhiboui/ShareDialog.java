/*
 * Shows a bottom sheet with four share targets and sends a link to the current user's page through
 * the WeChat chat, WeChat moments, Weibo or QQ helpers. showDialog stores the user id, wires each
 * entry to onClick, sizes the window and shows it. onClick builds the URL from that id, dispatches
 * on the clicked view's id and then updates intimacy through UserFollow. Each share caption is
 * drawn at random from three templates built in the constructor around a nickname. The Weibo and
 * QQ clients live in static fields that are created on first use and shared by all instances.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.valratia.R;
import cn.valratia.info.InfoBaseResp;
import cn.valratia.util.UtilWeixin;
import cn.valratia.zhiboutil.UserFollow;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.util.Random;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener, IWeiboHandler.Response{
    private Context mContext;
    private FrameLayout mRootLayout;
    private long mUserId;
    public static final int WEIXIN_SHARE = 0;
    public static final int WEIBO_SHARE = 1;
    public static final int WEPYQ_SHARE = 2;
    public static final int QQ_SHARE = 3;
    
    /**
     * Static, so every dialog in the process reuses the same registered Weibo API. Both this field
     * and sTencent are created lazily, the first time they are needed.
     */
    private static IWeiboShareAPI mWeiboShareAPI;
    private static Tencent sTencent;
    /**
     * Although static, it is replaced with a new Random by each constructor.
     */
    public static Random random;
 
    public static String nickNm;
    /**
     * Holds the three captions. Every share picks one of them with random.nextInt(3), so index 0,
     * 1 or 2 is equally likely.
     */
    public String[] niName;
    
    
    /**
     * This constructor builds the share texts with an empty nickname.
     */
    public ShareDialog(Context paramContext, int paramInt) {
        this(paramContext, paramInt, "");
    }
    
    /**
     * paramInt is passed to Dialog as the theme. The context must be an Activity, since showDialog
     * and the share helpers cast it.
     */
    public ShareDialog(Context paramContext, int paramInt, String nNm) {
        super(paramContext, paramInt);
        mContext = paramContext;
        
        random=new Random();
        niName=new String[3];
        niName[0]=nNm+"直播间这么多人，发生了啥？快来凑凑热闹";
        niName[1]=nNm+"正在直播，是兄弟的快来顶下!";
        niName[2]="快来和"+nNm+"聊聊直播的那点事...";
    }
    
 
    /**
     * Ids of the four share entries. Each matches one case in onClick's switch.
     */
    private int[] nItem={R.id.ll_share_weixin,R.id.ll_share_weibo,R.id.ll_share_weipyq,R.id.ll_share_qq};
    /**
     * Must be called before any share click, because onClick builds the URL from the stored
     * mUserId. The root view is inflated only on the first call and reused after that. The
     * listeners are set again on each call, which simply replaces the earlier ones.
     */
    public void showDialog(long nUserId) {
    	
    	if(mRootLayout==null){
    		mRootLayout=(FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.share_framelayout, null);
    	}
    	
        setContentView(mRootLayout);
        mUserId = nUserId;

        for (int item:nItem){
            mRootLayout.findViewById(item).setOnClickListener(this);
        }

        //取消按钮
        mRootLayout.findViewById(R.id.id_share_cancel).setOnClickListener(new android.view.View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                dismiss();
            }
        });

        Window window=getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        //点击外部区域
        setCanceledOnTouchOutside(true);
        
        WindowManager paramContext = ((Activity) mContext).getWindowManager();
        Display paramInt = paramContext.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.width = paramInt.getWidth(); // 设置对话框宽度为屏幕宽度
        float nTransparentValue = 0.90f;
        localLayoutParams.alpha = nTransparentValue; //设置透明度
        window.setAttributes(localLayoutParams);

        show();
    }

    
    /**
     * Uses the same lazy check as sendMultiMessage. Calling it early only moves the API's creation
     * ahead of the first Weibo share.
     */
    public void InitWebBoShare() {
    	
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_WEIBO_APP_KEY");
            mWeiboShareAPI.registerApp();
        }
    }
    
    
    @Override
    public void onClick(View paramView) {
        // The URL is built before the switch, even for the Weibo case, which does not use it.
        String strUrl=getShareUrl(mUserId);
        switch(paramView.getId())
        {
            case R.id.ll_share_weixin:
            {
                weiXinShare(mContext,strUrl);
                break;
            }
            case R.id.ll_share_weibo:
            {
                shareWeibo(mContext);
                break;
            }
            case R.id.ll_share_weipyq:
            {
                weixinPyqShare(mContext,strUrl);
                break;
            }
            case R.id.ll_share_qq:
            {
                QQshare(mContext,strUrl);
                break;
            }
            default:
            {
                break;
            }
        }

        // Runs after every click that reaches this handler. It does not depend on whether the
        // chosen helper launched anything; the boolean results of the WeChat helpers are not read
        // here.
        UserFollow.updateIntimacy(mContext, UserFollow.TYPE_SHARE);
    }

    /**
     * Only the user id varies. For example, an id of 42 gives a URL ending in uid=42.
     */
    public static String getShareUrl(long nUserId){
        String strUrl="http://app.streamhub.example/frontend/web/index.php?r=share/index&uid="+nUserId;
        return strUrl;
    }

    /**
     * Returns true only when WeChat is installed and a send was therefore attempted. The raw
     * launcher image is decoded to a Bitmap, converted to bytes and sent together with the URL and
     * a random caption.
     */
    public boolean weiXinShare(Context context,String sharUrl){

        boolean bLaunch=false;
        if (UtilWeixin.isInstallWeixin(context)) {
            bLaunch=true;
            InputStream is = context.getResources().openRawResource(R.raw.ic_launcher);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(is);
            Bitmap bmp = bitmapDrawable.getBitmap();

            byte[] buffer = UtilWeixin.bmpToByteArray(bmp, false);
            UtilWeixin.sendImg(context, buffer,sharUrl,niName[random.nextInt(3)]);
        }

        return bLaunch;
    }

    /**
     * Like weiXinShare, but it also requires UtilWeixin.isApiSuppportFriends to pass. Note that
     * sendImgToFriend takes the image bytes as its last argument.
     */
    public boolean weixinPyqShare(Context context,String shareUrl){
        boolean bSuccess=false;

        if (UtilWeixin.isInstallWeixin(context)
                && UtilWeixin.isApiSuppportFriends(context)) {
            bSuccess=true;
            InputStream is = context.getResources().openRawResource(R.raw.ic_launcher);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(is);
            Bitmap bmp = bitmapDrawable.getBitmap();
            byte[] buffer = UtilWeixin.bmpToByteArray(bmp, false);
            UtilWeixin.sendImgToFriend(context,shareUrl,niName[random.nextInt(3)],buffer);
        }
        return bSuccess;
    }

    /**
     * The Tencent instance is created once, with the first Activity passed in, and reused on later
     * calls. The empty listener means QQ outcomes produce no toast, unlike Weibo's onResponse.
     */
    public void QQshare(Context context,String shareUrl){
        //QQ分享
        if(sTencent==null){
            sTencent=Tencent.createInstance("YOUR_QQ_APP_ID", (Activity)context);
        }

        final Bundle bundle = new Bundle();
        bundle.putString("targetUrl",shareUrl);
        bundle.putString("title", "彩虹");
        bundle.putString("imageUrl", "http://show.sina.com.cn/images/SinaShow.ico");
        bundle.putString("summary", niName[random.nextInt(3)]);
        bundle.putString("appName", "彩虹");
        bundle.putInt("req_type", 1);

        sTencent.shareToQQ((Activity)context,bundle,new IUiListener(){

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(UiError e) {

            }

            @Override
            public void onCancel() {

            }
        });

    }


    /**
     * Of the flags passed, sendMultiMessage reads only hasText and hasImage, so the message
     * carries just a random caption and the launcher image.
     */
    public void shareWeibo(Context context){
        sendMultiMessage(context,true, true, true, false, false, false);
    }
    
    private void sendMultiMessage(Context context,boolean hasText, boolean hasImage,
            boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {

    		if(mWeiboShareAPI==null){
    			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
    			mWeiboShareAPI.registerApp();
    		}
        
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        if (hasText) {
            weiboMessage.textObject = new TextObject();
       
            weiboMessage.textObject.text=niName[random.nextInt(3)];
        }
        
        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }
      
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as this request's transaction string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage; 
        // The context must be an Activity for this cast.
        mWeiboShareAPI.sendRequest((Activity)context, request);//发送请求消息到微博，唤起微博分享界面
    }

   /**
    * Registers a receiver at the highest priority for the ACTION_WECHAT_SEND_MESSAGE broadcast.
    * When an intent carries an onResp extra and a callback was given, it passes the InfoBaseResp
    * on and then unregisters itself, so it handles a single response. If the extra is missing or
    * the callback is null, it stays registered.
    */
   public static void reigstWeixinLoginRiciver(final Context context,final IonShareMsgToWX onShareMsgToWX){
       IntentFilter intentFilter=new IntentFilter();

       intentFilter.addAction("ACTION_WECHAT_SEND_MESSAGE");
       intentFilter.setPriority(Integer.MAX_VALUE);
       context.registerReceiver(new BroadcastReceiver() {
           @Override
           public void onReceive(Context context, Intent intent) {

               if(intent.getSerializableExtra("onResp")!=null){
                   if(onShareMsgToWX!=null) {
                       onShareMsgToWX.onResp((InfoBaseResp) intent.getSerializableExtra("onResp"));
                       context.unregisterReceiver(this);
                   }
               }
           }
       }
       ,
       intentFilter);
   }

    
    /**
     * Decodes the launcher drawable again on each call. The result becomes the image of the Weibo
     * message.
     */
    private ImageObject getImageObj(){
    	ImageObject imageObject = new ImageObject();
    	Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
    	imageObject.setImageObject(bitmap);
    	return imageObject;
    }
  
    public static interface IonShareMsgToWX{
        public void onResp(InfoBaseResp resp);
    }

	/**
	 * Any other error code, or a null response, shows no toast.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case 0: // 成功
                {
                	ZhiboUIUtils.showShortCustomToast(mContext, "分享成功");
              
                	break;
                }
                case 1: // 取消
                {
                	ZhiboUIUtils.showShortCustomToast(mContext, "取消分享");
                    break;
                }
                case 2: // 失败
                {
                	ZhiboUIUtils.showShortCustomToast(mContext, "分享失败");
                    break;
                }
            }
        }
	}
}
