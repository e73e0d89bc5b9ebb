/*
 * Builds and drives the overlay shown over a live room being watched: it inflates one layout,
 * binds its widgets, wires their clicks and pushes native events from the callback manager of
 * LogicCenter into the chat list, gift effects, audience row and mic controls. The constructor
 * binds views, builds animations and applies the room mode; show(View) then puts the root into a
 * popup window, and initLogic() registers every event handler, adding the mic handlers only when
 * the activity reports room type. mMicInfo is created by the mic-count handler and then read by
 * the mic, gift and click code. mMicindex, isMic and mBroadcastReceiver track the local user's own
 * turn on a mic between the begin-speak, out-of-time and stop handlers.
 */
package cn.valratia.zhibofragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.controller.MicTimeControl;
import cn.valratia.info.InfoAwardMe;
import cn.valratia.info.InfoAwardNotify;
import cn.valratia.info.InfoBaseResp;
import cn.valratia.info.InfoMsg;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilNet;
import cn.valratia.util.UtilSharedP;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboactivity.ZhiboOverActivity;
import cn.valratia.zhiboadapter.UserRecyclerAdapter;
import cn.valratia.zhiboanim.LevelUp;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.MicUserInfo;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserLikeInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhiboGift;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboservice.BroadcastReceiverMgr;
import cn.valratia.zhiboui.ApplyMicButton;
import cn.valratia.zhiboui.BarrageView;
import cn.valratia.zhiboui.GongxianbangDialog;
import cn.valratia.zhiboui.LevelUpLinear;
import cn.valratia.zhiboui.MusicDialog;
import cn.valratia.zhiboui.PeriscopeLayout;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboui.RoundProgressBar;
import cn.valratia.zhiboui.ScrollerFrameLayout;
import cn.valratia.zhiboui.ShareDialog;
import cn.valratia.zhiboui.UserPopupWnd;
import cn.valratia.zhiboui.ZhiboChatView;
import cn.valratia.zhiboui.ZhiboGiftDialog;
import cn.valratia.zhiboui.ZhiboGiftEffect;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.FavRoom;
import cn.valratia.zhiboutil.GifUtil;
import cn.valratia.zhiboutil.StretchLayoutUtil;
import cn.valratia.zhiboutil.TimeTextView;
import cn.valratia.zhiboutil.UserFollow;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiBoPopupWindows;
import cn.valratia.zhiboutil.ZhiboUIUtils;
import cn.valratia.zhiboutil.statusBar.ImmerseStatusBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import norvitec.info.UserLiveInRoom;

/**
 * One instance serves as the click listener for most bound widgets, and onClick tells them apart
 * by view id.
 */
public class LookRoomFloatWnd implements View.OnClickListener {
	private static String TAG = "LookRoomFloatWnd";
	/**
	 * Static, so the avatar address stored by the latest setUserInfo call is visible to any code
	 * reading the class field, not just this instance.
	 */
	public static String anchorPhotoUrl;
	private View MainView;

	private ListView mlist_room_maic;
	
	 private LookRoomActivity mActivity;
	private ZhiboChatView mChatView;
	private ZhiboGiftEffect mGiftEffect;
	private ImageView iv_mtou, iv_zhibo_share, iv_zhibo_talk, iv_close,
			iv_zhibo_zhuan, iv_zhibo_shan, iv_zhibo_bang, iv_zhibo_liwu,
			iv_zhibo_yuyin, iv_zhibo_music,iv_zhibo_set;
	private ImageView iv_zhibo_mic;
	private RelativeLayout iv_guide;
	private LinearLayout ll_zhibo_talk, linear_top1;
	private GifImageView iv_send_gift;
	private RelativeLayout rl_guan_title;
	private LinearLayout ll_room_ani;
	private LinearLayout ll_zhibo_follow;
	private RoundProgressBar round_send_pro;
	private ZhiboGiftDialog GiftDialog;
	private PopupWindow pw_report, pw_userinfo;
	private LinearLayout ll_zhibo_setbar;
	private ApplyMicButton iv_zhibo_apllymic;
	private LinearLayout linearLayout2;

	private PeriscopeLayout pl_zan;
	private TextView tv_send_money, tv_zhibo_ren,tv_look_gongxian;

	private Animation ani_buttom_out, ani_buttom_in;
	private Animation ani_set_out, ani_set_in;
	private LinearLayout ll_zhibo_tubiao_guan;
	private RelativeLayout rela_lastgift, fl_zhibo_set,ll_look_gongxian;
	boolean isshou = true, isshouca = false;
	private StretchLayoutUtil mslUtil;
	private ShareDialog mShareDialog;
	private BarrageView zhibo_danmu;
	private LinearLayout ll_zhibo_ca;

    private RoundImageView iv_miclist;

	private RelativeLayout rl_zhibo_guan_title,lv_levelup;
	private RelativeLayout rl_mictime_and_id, rl_user_linetop;

	private UserPopupWnd mUserPopWnd;
	private MicTimeControl micTimeControl;
	private ZhiboRoomMaic roomMaic;

	private BroadcastReceiverMgr mBroadcastReceiver;
	private MicUserInfo mMicInfo;
	private UserRecyclerAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private TextView tv_room_id;
	private TimeTextView tv_room_time,tv_room_time2;
	private List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();

	private ScrollerFrameLayout mRootView;
	private PopupWindow mPopWnd ;
	/**
	 * Mic slot held by the local user, set from the begin-speak event and put back to -1 by the
	 * out-of-time and stop handlers; as a field it starts at 0.
	 */
	private byte mMicindex;
	private int quanXian;

	private ScrollerFrameLayout.ISildingListener mListner;
	private Context mContext;
	/**
	 * Read by registBroadcast to decide whether to register or unregister the phone-state
	 * receiver.
	 */
	private boolean isMic = false;
	/**
	 * Last value passed to toggleView, starting true in the constructor and exposed through
	 * isFunctionlayerShow().
	 */
	private boolean isFunctionlayerShow;
    /**
     * Kept from setUserInfo so a click on the title or avatar can show the same user in the popup.
     */
    UserInfo user_showpop;
	// 分赢榜
	private GongxianbangDialog GongxianbangDialog;
	String niName;// 主播名称

	/**
	 * Assigned at the end of the constructor; the soft-input listener registered just before reads
	 * it only when it fires.
	 */
	private Handler mHandler;
	private LevelUp mLevelUp;
	private View in_levelup;
	private LevelUpLinear levelup;
    /**
     * 音乐
     */
    private MusicDialog mMusicDialog;

	/**
	 * The steps run in a fixed order: initVars binds the views and creates mChatView, which
	 * initAni's click check and initRoomInfo's visibility changes read, so moving either call
	 * ahead of initVars leaves those fields null.
	 */
	public LookRoomFloatWnd(LookRoomActivity context,
			ScrollerFrameLayout.ISildingListener ilistner) {
		mListner=ilistner;
		mContext = context;
        this.mActivity = context;
        isFunctionlayerShow = true;
		MainView = LayoutInflater.from(context).inflate(
				R.layout.zhibo_lookroom_fragment, null, false);
		mRootView = (ScrollerFrameLayout) MainView
				.findViewById(R.id.fl_zhibo_main);
		initVars();
		initSwitch();
		initAni();
        initRoomInfo();
        mMusicDialog = new MusicDialog(context, R.style.TransDialog);
		mLevelUp = new LevelUp(context);
        addSoftInputListner();
		mHandler = new Handler();
	}
	/**
	 * Asks FavRoom whether the current room is already stored; only a successful answer with code
	 * 1 and data 1 collapses the follow button, and any other answer leaves it as it is.
	 */
	public void getRoomFav(Context context)
	{
		FavRoom.IsFavRoom(context,LogicCenter.getInstance().getRoomId(),
				new FavRoom.ICallBack(){
					@Override
					public void OnRes(boolean bsuc, int icode,int idata) {
						if (bsuc&&(icode == 1)) {
							if(idata==1)//已经收藏过
							{
								UpdateAnchorFollow(true);
							}
						} 
					} 
				});
	}
	/**
	 * Drops both neighbour preview views from the sliding root; the begin-speak handler calls this
	 * when the local user gets a mic.
	 */
	public void clearAnchorImage()
	{
		mRootView.setNextScrollView(null);
		mRootView.setPreScrollView(null);
	}
	/**
	 * bNext picks the next or the previous preview view; a null bitmap puts a plain grey drawable
	 * in its place, and the view is left invisible before being handed to the sliding root.
	 */
	public void setAnchorImage(Bitmap bmp,boolean bNext) {
		int resId = bNext ? R.id.id_blurNext : R.id.id_blurPre;
		ImageView vUser = (ImageView) findViewById(resId);
		vUser.setVisibility(View.INVISIBLE);
		if (bmp == null) {
			vUser.setImageDrawable(new ColorDrawable(Color.GRAY));
		} else {
			vUser.setImageBitmap(bmp);
		}

		vUser.setVisibility(View.INVISIBLE);
		if (bNext) {
			mRootView.setNextScrollView(vUser);
		} else {
			mRootView.setPreScrollView(vUser);
		}
	}

	public void HideAnchorImage() {
		findViewById(R.id.id_blurNext).setVisibility(View.INVISIBLE);
		findViewById(R.id.id_blurPre).setVisibility(View.INVISIBLE);
	}

	/**
	 * Dismisses only a window that exists and is showing, so calling it before show() or twice in
	 * a row does nothing.
	 */
	public void dismiss() {
		if (mPopWnd != null && mPopWnd.isShowing()) {
			mPopWnd.dismiss();
		}
	}
	private UtilSharedP utilSharedP ;
	/**
	 * The guide shows only while the stored LOOK_ROOM_FIRST flag is true; the flag is then written
	 * false, so later calls hide it. The popup and the dialog opened from ll_look_gongxian are
	 * created on the first call only, and later calls re-show the same window at the bottom of
	 * parent.
	 */
	public void show(View parent) {
		utilSharedP = new UtilSharedP(mActivity, "LOOK_ROOM_FIRST");
		boolean isFirst= utilSharedP.getBooleanValue("LOOK_ROOM_FIRST");
			if (isFirst) {
				iv_guide.setVisibility(View.VISIBLE);
				ImmerseStatusBar.setImmerseStatusBar(mActivity, R.color.user_guid);
                utilSharedP.setBooleanValue("LOOK_ROOM_FIRST", false);
			} else {
				iv_guide.setVisibility(View.GONE);
			}
			if (null == mPopWnd) {
				mPopWnd = ZhiBoPopupWindows.showFunctonLayer(mRootView, parent,
						new ZhiBoPopupWindows.IListener() {
							@Override
							public void onClose() {
								if (mPopWnd.isShowing()) {
									mPopWnd.dismiss();
								}
								LogicCenter.getInstance().disConnect();
								mActivity.finish();
							}
						});
				// onClick's ll_look_gongxian branch uses this dialog, so it expects show() to have
				// run once.
				GongxianbangDialog = new GongxianbangDialog(mActivity,
						R.style.TransDialog);
			} else {
				mPopWnd.showAtLocation(parent,  Gravity.BOTTOM, 0, 0);
			}
	}
	


	public View getView() {
		return MainView;
	}

	public void Init() {

	}

	/**
	 * Every lookup is scoped to the inflated MainView, not the activity window.
	 */
	View findViewById(int nRes) {
		return MainView.findViewById(nRes);
	}

	/**
	 * Binds every view this class keeps, sets up the gift dialog and its listeners, registers the
	 * click targets and creates the chat view, gift effect and follow stretch helpers.
	 */
	private void initVars() {
		ll_zhibo_talk = (LinearLayout) findViewById(R.id.ll_zhibo_talk);

		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		fl_zhibo_set = (RelativeLayout) findViewById(R.id.fl_zhibo_set);

		rela_lastgift = (RelativeLayout) findViewById(R.id.rela_lastgift);
		iv_send_gift = (GifImageView) findViewById(R.id.iv_send_gift);
		tv_send_money = (TextView) findViewById(R.id.tv_send_money);
		round_send_pro = (RoundProgressBar) findViewById(R.id.round_send_pro);
		ll_zhibo_tubiao_guan = (LinearLayout) findViewById(R.id.ll_zhibo_tubiao_guan);

        rl_guan_title = (RelativeLayout) findViewById(R.id.rl_zhibo_guan_title);
		ll_room_ani = (LinearLayout) findViewById(R.id.ll_room_ani);
		//房间哈内的 麦 列表
		mlist_room_maic = (ListView) findViewById(R.id.mlist_room_maic);

		iv_zhibo_liwu = (ImageView) findViewById(R.id.iv_zhibo_liwu);
		iv_mtou = (ImageView) findViewById(R.id.iv_mtou);
		pl_zan = (PeriscopeLayout) findViewById(R.id.zhibo_pl_zan);
		iv_close = (ImageView) findViewById(R.id.iv_zhibo_close);
		iv_zhibo_share = (ImageView) findViewById(R.id.iv_zhibo_share);
		iv_zhibo_talk = (ImageView) findViewById(R.id.iv_zhibo_talk);
		iv_guide = (RelativeLayout) findViewById(R.id.iv_guide);
		ll_zhibo_follow = (LinearLayout) findViewById(R.id.ll_zhibo_follow);
		rl_zhibo_guan_title = (RelativeLayout)findViewById(R.id.rl_zhibo_guan_title);
		tv_look_gongxian=(TextView) findViewById(R.id.tv_look_gongxian);
		rl_guan_title.setVisibility(View.VISIBLE);
		ll_zhibo_tubiao_guan.setVisibility(View.VISIBLE);
		tv_zhibo_ren = (TextView) findViewById(R.id.tv_zhibo_ren);

		rl_mictime_and_id = (RelativeLayout) findViewById(R.id.rl_mictime_and_id);
		rl_user_linetop = (RelativeLayout) findViewById(R.id.rl_user_linetop);

		// These static setters run before the dialog instance is built, giving the dialog class
		// the last-gift area and progress ring of this layout.
		ZhiboGiftDialog.setRela_lastgift(rela_lastgift);
		ZhiboGiftDialog.setIv_send_rotating(round_send_pro);
		GiftDialog = new ZhiboGiftDialog(mContext);
		GiftDialog
				.setmOutGiftDialogDismissListener(new ZhiboGiftDialog.OutGiftDialogDismissListener() {
					@Override
					public void onDialogDismiss(DialogInterface dialog,
							ZhiboGift sendgift) {

						ll_zhibo_talk.setVisibility(View.VISIBLE);
						linearLayout2.setVisibility(View.VISIBLE);
						iv_close.setVisibility(View.VISIBLE);
						if (sendgift != null) {
							rela_lastgift.setVisibility(View.VISIBLE);
							// 设是礼物图片
							GifUtil.setGiftGif(iv_send_gift,sendgift.getGift_id(),sendgift.getGift_image());
							tv_send_money.setText("" + sendgift.getGift_price());
							ZhiboGiftDialog.openService(mContext);
						}
					}

				});
		GiftDialog.setmGiftDataListener(new ZhiboGiftDialog.GiftDataListener() {

			// Called once the gift list is ready; it hides the talk bar, bottom bar and close
			// button while the dialog covers the screen.
			@Override
			public void onFinish(int giftCount) {
				ll_zhibo_talk.setVisibility(View.INVISIBLE);
				linearLayout2.setVisibility(View.INVISIBLE);
				iv_close.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onDataError() {
				ZhiboUIUtils.showShortCustomToast(mContext, "礼物列表加载中，请稍等");
			}

		});
		ll_look_gongxian = (RelativeLayout)findViewById(R.id.ll_look_gongxian);
		zhibo_danmu = (BarrageView) findViewById(R.id.zhibo_danmu);
		linear_top1 = (LinearLayout) findViewById(R.id.linear_top1);
		iv_zhibo_set = (ImageView) findViewById(R.id.iv_zhibo_set);
		iv_zhibo_mic = (ImageView) findViewById(R.id.iv_zhibo_mic);
		ll_zhibo_setbar = (LinearLayout) findViewById(R.id.ll_zhibo_setbar);
		// The settings bar starts hidden; swicthSetLayout shows it when the set button is
		// selected.
		ll_zhibo_setbar.setVisibility(View.GONE);
		lv_levelup = (RelativeLayout)findViewById(R.id.lv_levelup);
		in_levelup = findViewById(R.id.in_levelup);
		levelup = new LevelUpLinear(lv_levelup, tv_look_gongxian, in_levelup, mContext);

		ll_look_gongxian.setOnClickListener(this);
		rl_guan_title.setOnClickListener(this);
		iv_mtou.setOnClickListener(this);
		pl_zan.setOnClickListener(this);
		iv_zhibo_liwu.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		iv_zhibo_talk.setOnClickListener(this);
		iv_zhibo_share.setOnClickListener(this);
		ll_zhibo_follow.setOnClickListener(this);
		iv_guide.setOnClickListener(this);
		iv_zhibo_set.setOnClickListener(this);
		iv_zhibo_mic.setOnClickListener(this);


		// The guide stays hidden until show() checks the first-visit flag.
		iv_guide.setVisibility(View.GONE);

		mChatView = new ZhiboChatView(mContext,
				findViewById(R.id.zhibo_listview_chatmsg), zhibo_danmu,linear_top1);
		// The chat view is told the room mode at construction; later mode changes reach only
		// updateRoomInfo.
		mChatView.setRoomMode(mActivity.isRoomType());
		mGiftEffect = new ZhiboGiftEffect(mContext,
				findViewById(R.id.gift_effect));
		// The stretch helper wraps the follow container; UpdateAnchorFollow drives it.
		mslUtil = new StretchLayoutUtil(ll_zhibo_follow);
	}

    /**
     * Binds the room header views, stops both time labels so no earlier count keeps running, then
     * applies the room mode.
     */
    public void initRoomInfo()
    {
        tv_room_time = (TimeTextView) findViewById(R.id.tv_room_time);
        iv_zhibo_apllymic = (ApplyMicButton) findViewById(R.id.iv_zhibo_apllymic);
        iv_miclist = (RoundImageView) findViewById(R.id.iv_miclist);

        tv_room_time.stop();
        tv_room_time2 = (TimeTextView) findViewById(R.id.tv_room_time2);
		tv_room_time2.stop();
        tv_room_id = (TextView) findViewById(R.id.tv_room_id);

        updateRoomInfo();
    }

    /**
     * In room mode the mic timer and mic list helpers are made once and cleared on later calls, so
     * calling this again after a room switch reuses them.
     */
    public void updateRoomInfo() {
        // 判断是否为连麦模式



        if (mActivity.isRoomType()) {
			ll_look_gongxian.setVisibility(View.GONE);
            if (micTimeControl == null)
                micTimeControl = new MicTimeControl(tv_room_time,tv_room_time2,  mActivity);
            else
                micTimeControl.clear();

            if (roomMaic == null) {
                roomMaic = new ZhiboRoomMaic(mActivity, iv_zhibo_apllymic,
                        iv_miclist);
            } else
                roomMaic.clear();

        }
        // Both tool buttons start hidden; changeToolBtn(true) shows them once the local user is
        // speaking.
        iv_zhibo_set.setVisibility(View.GONE);
        iv_zhibo_mic.setVisibility(View.GONE);


        // Room mode shows the mic apply button, mic list, room title and mic time row and hides
        // the user top line; a single-anchor room does the reverse.
        int visibleyInRoom = mActivity.isRoomType() ? View.VISIBLE : View.GONE;

        int lineTopVisibility = mActivity.isRoomType() ? View.GONE
                : View.VISIBLE;


        rl_user_linetop.setVisibility(lineTopVisibility);
        iv_zhibo_apllymic.setVisibility(visibleyInRoom);
        iv_miclist.setVisibility(visibleyInRoom);
        findViewById(R.id.ll_room_title).setVisibility(visibleyInRoom);
        rl_mictime_and_id.setVisibility(visibleyInRoom);
    }

    /**
     * Binds the five buttons of the settings bar to one listener; every click, whichever button,
     * ends by toggling the bar, so using any control closes the open bar.
     */
    private void initSwitch()
    {
        iv_zhibo_shan = (ImageView) findViewById(R.id.iv_zhibo_shan);
        iv_zhibo_zhuan = (ImageView) findViewById(R.id.iv_zhibo_zhuan);
        iv_zhibo_bang = (ImageView) findViewById(R.id.iv_zhibo_bang);
        iv_zhibo_yuyin = (ImageView) findViewById(R.id.iv_zhibo_yuyin);
        iv_zhibo_music = (ImageView) findViewById(R.id.iv_zhibo_music);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_zhibo_shan:
                        // The light toggles only on the rear camera; the icon follows the state
                        // returned by switchLight.
                        if (!mActivity.getVideoGet().isFrontCamera()) {
                            boolean isOpenLight = mActivity.getVideoGet().switchLight();
                            iv_zhibo_shan
                                    .setImageResource(isOpenLight ? R.drawable.room_flash_off
                                            : R.drawable.room_flash_on);
                        }
                        break;
                    case R.id.iv_zhibo_zhuan:
                        mActivity.getVideoGet().switchCamera();
                        break;
                    case R.id.iv_zhibo_bang:
                        // The icon follows the filter state returned by tonggleFilter, one
                        // drawable per state.
                        boolean isBeautyFileter = mActivity.getVideoGet().tonggleFilter();
                        iv_zhibo_bang
                                .setImageResource(isBeautyFileter ? R.drawable.zhibo_bang
                                        : R.drawable.zhibo_bang_s);
                        break;
                    case R.id.iv_zhibo_yuyin:
                        // The icon tracks the audio state returned by switchAudioState.
                        boolean isRunning = mActivity.getVideoGet().switchAudioState();
                        iv_zhibo_yuyin
                                .setImageResource(isRunning ? R.drawable.room_voice_off
                                        : R.drawable.room_voice_on);
                        break;
                    case R.id.iv_zhibo_music:
                        mMusicDialog.showDialog();
                        break;
                    default:
                        break;
                }
                swicthSetLayout();
            }
        };
        iv_zhibo_shan.setOnClickListener(clickListener);
        iv_zhibo_zhuan.setOnClickListener(clickListener);
        iv_zhibo_bang.setOnClickListener(clickListener);
        iv_zhibo_yuyin.setOnClickListener(clickListener);
        iv_zhibo_music.setOnClickListener(clickListener);
    }
    /*
     主播信息
      */

	public void setRoomInfo(ZhuboInfo.AnchorInfo data) {
		tv_room_id.setText("" + data.roomid);
		TextView v = (TextView) findViewById(R.id.tv_zhibo_zhu_name);
		v.setText(data.topic);
		niName = data.topic;
		String imageUrl = "http://img.media.example/pic/hall/" + data.dpic;
		ImageLoader.getInstance().displayImage(imageUrl, iv_mtou);

		// The ll_look_gongxian entry stays hidden for a room loaded this way.
		ll_look_gongxian.setVisibility(View.GONE);
	}

	/**
	 * user_id and photo_num are parsed with Long.valueOf and Integer.valueOf, so a non-numeric
	 * value throws NumberFormatException before any view changes.
	 */
	public void setUserInfo(UserInfo user) {

        this.user_showpop = user;

        long nUserId = Long.valueOf(user.data.user_id);
		int photoNum = Integer.valueOf(user.data.photo_num);

		// The popup is built with a follow callback that does nothing, so following from the popup
		// does not update the follow button here.
		mUserPopWnd = new UserPopupWnd(mActivity, user, true,
				new UserPopupWnd.UserFollowCallBack() {
					@Override
					public void CallBack(boolean bFollow) {
					}
				}, mActivity.isRoomType());
		// The avatar file name comes from BitmapUtil.getSmallFileName on the user id and photo
		// number; the full address is kept in the static anchorPhotoUrl.
		String strUrl = "http://img.media.example/pic/avatar/"
				+ BitmapUtil.getSmallFileName(nUserId, photoNum);
		anchorPhotoUrl = strUrl;
		ImageLoader.getInstance().displayImage(strUrl, iv_mtou);
		TextView v = (TextView) findViewById(R.id. tv_zhibo_zhu_name);
		v.setText(user.data.nick_nm);
		niName = user.data.nick_nm;
		// Get Follow

		UserFollow.IsUserFollowed(mActivity, nUserId, new ZhiboContext.ICallBack() {

			@Override
			public void OnCallback(Object obj) {
				Object[] objs = (Object[]) obj;
				if ((Integer) objs[0] == 0)
				{
					boolean bFollow = (Integer) objs[1] == 1;
					UpdateAnchorFollow(bFollow);
				}
			}
		});

        TextView tvUserId = (TextView) findViewById(R.id.tv_user_id);
        tvUserId.setText(user.data.user_id);
	}
	
	/**
	 * Event 272 carries a Bundle whose string under "m" replaces the text of tv_look_gongxian.
	 */
	public void registOnLiveShowMoneyChangeNotify()
	{
		LogicCenter.getInstance().getJniCallBackManager().registListner(
			272, new JNICallBackManager.IJNIListner(){
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				 
				Bundle share = (Bundle)obj;
				String strMoney = share.getString("m");
				tv_look_gongxian.setText(strMoney);
			}
		});		
	}


	/**
	 * Dispatches clicks from the widgets bound in initVars by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.rl_zhibo_guan_title:
		case R.id.iv_mtou:
            // The user popup opens only in a single-anchor room and only after setUserInfo has
            // created it.
            if(!mActivity.isRoomType()&&null != mUserPopWnd)
                mUserPopWnd.showUserInfoDialog(mActivity.getWindow()
                        .getDecorView().findViewById(android.R.id.content),
                        true,user_showpop);
			break;
		case R.id.ll_zhibo_follow: {
			// A stretched button means following, since UpdateAnchorFollow(true) starts the
			// stretch; a click on it therefore asks to unfollow. Room mode ignores this value and
			// always stores the room instead.
			boolean bFollow = !(mslUtil.isStretched());
			if (mActivity.isRoomType()) {
				FavRoom(mActivity);
			} else {
				UserFollow.FollowingUser(mActivity, LogicCenter.getInstance()
						.getAnchorid(), bFollow, new ZhiboContext.ICallBack() {

					@Override
					public void OnCallback(Object obj) {
						Object[] objs = (Object[]) obj;
						if ((Integer) objs[0] == 0)
						{
							UpdateAnchorFollow(bFollow);
						}
					}
				});
			}
		}
			break;
		case R.id.ll_look_gongxian:

			// 判断网络是否可用，有网络才能打开分赢榜
			if (UtilNet.isNetAvailable(mActivity)) {
				GongxianbangDialog.showDialog();
			} else {
				ZhiboUIUtils.showShortCustomToast(mActivity, "网络异常，请稍后再试");
			}

			break;
		case R.id.iv_zhibo_talk:
			// A muted local user, flagged through addUser, gets a toast instead of the input box.
			if (AppKernelManager.localUserInfo.isGad()) {
				ZhiboUIUtils.showShortCustomToast(mContext, "您已被禁言");
			} else {
				// The input opens only when the chat input is not already showing, so a repeat tap
				// does not stack another one.
				if (!mChatView.isVisalbe()) {
					mChatView.showInput(mActivity.getWindow()
							.getDecorView(), MainView
							.findViewById(R.id.chatview_send_view),
							"", new ZhiboChatView.ISendMsgLinster() {
								@Override
								public void onTextChange(String strText) {
									MainView.requestFocus();
								}
							});
				}
			}
			break;
		case R.id.iv_zhibo_share:
            share();
			break;

		case R.id.iv_zhibo_close:
			// The connection is dropped first; in room mode the video is then paused, told whether
			// the local user holds a mic slot (mMicindex other than -1).
			LogicCenter.getInstance().disConnect();
			if (mActivity.isRoomType()) {
					if (mActivity.getVideoGet() != null) {
						mActivity.getVideoGet().onPause(mMicindex != -1);
					}
			}
			mActivity.finish();
			break;
		case R.id.iv_zhibo_mic:
			// Only flips the button's selected state; no other action hangs on it here.
			boolean bSelected = iv_zhibo_mic.isSelected();
			iv_zhibo_mic.setSelected(!bSelected);
			break;
		case R.id.iv_zhibo_set:
			swicthSetLayout();

			break;
		case R.id.iv_zhibo_liwu: {
			// In room mode the gift goes to the default receiver picked by mMicInfo, otherwise to
			// the anchor of LogicCenter.
			long nUserId ;
			if(mActivity.isRoomType())
			{
				nUserId = mMicInfo.getMicDefautlGiftUser();
			}else
			{
				nUserId = LogicCenter.getInstance().getAnchorid();
			}
			GiftDialog.showDialog(nUserId);
		}
			break;
		case R.id.iv_guide:
			iv_guide.setVisibility(View.GONE);
			break;
		}
	}
    /**
     * Registers the share response listener, then builds a new dialog on each call with niName; a
     * room-mode share passes 0 as the user id and a single-anchor share passes the anchor id.
     */
    private void share() {
        ShareDialog.reigstWeixinLoginRiciver(mActivity, new ShareDialog.IonShareMsgToWX() {
            @Override
            public void onResp(InfoBaseResp resp) {
                if (resp.getErrCode() == 0) {
                }
            }
        });
        mShareDialog = new ShareDialog(mContext, R.style.TransDialog, niName);
            if (!mActivity.isRoomType()) {
                mShareDialog.showDialog(
                        LogicCenter.getInstance().getAnchorid());
            } else {
                mShareDialog.showDialog(0L);
            }
    }

    /**
     * The selected state of the set button records whether the bar is open. Opening makes the bar
     * visible and plays the out animation; closing only plays the in animation, whose end listener
     * from initAniLis sets the bar gone.
     */
    private void swicthSetLayout() {

        boolean bSelected = iv_zhibo_set.isSelected();
        iv_zhibo_set.setSelected(!bSelected);


        if (!bSelected) {
            ll_zhibo_setbar.setVisibility(View.VISIBLE);
            ll_zhibo_setbar.startAnimation(ani_set_out);
        } else {
            ll_zhibo_setbar.startAnimation(ani_set_in);
        }

    }
//	收藏房间
	private void FavRoom(Context context)
	{
		FavRoom.FavRoom(context, LogicCenter.getInstance().getRoomId(),
			new FavRoom.ICallBack(){

				@Override
				public void OnRes(boolean bsuc, int icode, int idata) {
					if (bsuc&&(icode == 1))
					{
						UpdateAnchorFollow(true);
						InfoMsg info = new InfoMsg((byte) -2,
								0,0,"","","收藏此房间成功！"); 
						mChatView.AppendChatMsg(info);
					} 
				} 
		});
	}



	/**
	 * Both animation pairs are forced to 200 ms whatever their resources say; the method also
	 * attaches the sliding listener and the tap check to the root.
	 */
	private void initAni() {
		ani_buttom_out = AnimationUtils.loadAnimation(mContext,
				R.anim.zhibo_tu_left_out);
		ani_buttom_in = AnimationUtils
				.loadAnimation(mContext, R.anim.zhibo_tu_left_in);
		ani_buttom_out.setDuration(200);
		ani_buttom_in.setDuration(200);

		ani_set_out=AnimationUtils.loadAnimation(mContext, R.anim.zhibo_set_bottom_out);
		ani_set_in=AnimationUtils.loadAnimation(mContext,R.anim.zhibo_set_top_in);
		ani_set_out.setDuration(200);
		ani_set_in.setDuration(200); 
		
		initAniLis();
		mRootView.setOnSildingFinishListener(mListner);
		mRootView.setOnClickCheck(new ScrollerFrameLayout.IClickCheckListner(){
			@Override
			public int isClickedCheck(float x, float y) {
				int nRet = 1;
				if(mActivity.isRoomType())
				{
					if(mActivity.checkMic2VideoClick((int)x, (int)y))
					{
						nRet = 2;
						return nRet;
					}
				}
				if(mChatView.isClickCheck(x, y))
				{
					nRet = 0;
				}
				return nRet;
			}
			@Override
			public void onClickResult(int nClicked) {
				// 1 hides the soft keyboard, 2 swaps the mic videos, and 0 does nothing, leaving
				// the tap to the chat view.
				switch(nClicked)
				{
				case 1 :
					mChatView.hideInputSoft();
					break;
				case 2:
					switchView();
					break;
				}
			}
		});
	}

	/**
	 * Tells the video layer which of mics 1 and 2 are taken, then swaps the mic timers so they
	 * follow the videos.
	 */
	private void switchView() {
		 MicUserInfo.MicUser mic1User = mMicInfo.getMicUserByMicIndex((byte) 1);
		 MicUserInfo.MicUser mic2User = mMicInfo.getMicUserByMicIndex((byte) 2);

		mActivity.getVideoGet().
            switchView(mic1User != null, mic2User != null);
		micTimeControl.swichtMic();
		mActivity.getVideoGet().getMainMic();
	}

	/**
	 * The end listeners make the hide animations final: the icon bar and the settings bar are set
	 * gone only after their slide finishes.
	 */
	private void  initAniLis()
	{
		ani_buttom_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_zhibo_tubiao_guan.setVisibility(View.GONE);
			}
		});
		ani_set_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_zhibo_setbar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Loads the gift data when the dialog exists; it exists from initVars on.
	 */
	public void initGift() {
		if (GiftDialog != null)
			GiftDialog.init();

	}

	/**
	 * Registers every native event handler; the mic list, mic user, kick, begin-speak and mic-stop
	 * handlers are only added in room mode. The default begin-speak handler here has no runnables;
	 * startSpeak registers another with its own.
	 */
	public void initLogic() {
		registLikeCallBack();
		registOnGiftCallBack();
		registOnMoneyChange();
		registOnLiveRoom(); 
		initUserHead();
		registOnChatMsg();
		registAwardNotify();
		registonUserBeOperatedNotify() ;
        registOnLiveShowMoneyChangeNotify();
		if(mActivity.isRoomType()){
			reigistMicList();
			registMicUser(); 
			kickUserCallBack();
			registOnBeginSpeak(null,null);
			registMicStop();}
	}

	/**
	 * Three handlers: a kick notice is only toasted; a kick of the local user toasts, drops the
	 * connection and finishes the activity; a kick of someone else is appended to chat as text.
	 */
	private void kickUserCallBack() {
			LogicCenter.getInstance().getJniCallBackManager()
			.setOnUserKickListner(new JNICallBackManager.IJNIListner(){
				@Override
				public void onCallBack(boolean bRet, Object obj) {
					String strMsg =(String)obj;
					ZhiboUIUtils.showShortCustomToast(mActivity,
							strMsg);
				}
			});
		LogicCenter.getInstance().getJniCallBackManager()
				.setOnUserKickedResultListner(new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						String strMsg =(String)obj;
						ZhiboUIUtils.showShortCustomToast(mActivity,
								strMsg);
						LogicCenter.getInstance().disConnect();
						mActivity.finish();
					}
				});
		LogicCenter.getInstance().getJniCallBackManager()
				.setOnUserKickedOtherResultListner(new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						InfoMsg info = new InfoMsg((byte) 0,
								0,0,"","",obj.toString());
						mChatView.AppendChatMsg(info);
					}
				});

    }

    /**
     * Event 270 carries a Long user id. A heart floats up on every event, but the chat line is
     * added only when UserLikeInfo reports no earlier like from that id.
     */
    public void registLikeCallBack()
	{
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(270, new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						if (pl_zan != null) {
							pl_zan.addHeart();
							long luid = (Long)obj;
							if(!UserLikeInfo.getInst().isHasLike(luid))
							{
								InfoMsg info = new InfoMsg((byte) -3,
										luid,0,"","","点亮了爱心 ");
								mChatView.AppendChatMsg(info);
							}
						}
					}
				});
	}

	/**
	 * Event 262 carries an Object array read by fixed positions: 0 and 1 are the two user ids, 9
	 * and 10 strings for the effect, 2 an int, 3 the gift name and 4 the count.
	 */
	public void registOnGiftCallBack() {
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(262, new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						Object[] newObj = (Object[])obj;
						// A chat line follows only when PushGift accepts the gift. Example:
						// element 10 "A", element 4 equal to 3 and element 3 "rose" give the text
						// 送给A3个rose.
						if(mGiftEffect.PushGift(mContext, 
								(Long)newObj[0],
								(String)newObj[9], 
								(String)newObj[10], 
								(Integer)newObj[2],
								(String)newObj[3],
								(Integer)newObj[4]))
						{
							String strMsg = String.format("送给%s%d个%s",(String)newObj[10],
									(Integer)newObj[4],(String)newObj[3]);
							InfoMsg info = new InfoMsg((byte) 0,
									(Long)newObj[0],(Long)newObj[1],"%1对%2说: ","",strMsg);
							mChatView.AppendChatMsg(info);						}
					}
				});


	}

	/**
	 * Event 380 only asks the gift dialog to refresh the user's balance.
	 */
	public void registOnMoneyChange() {
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(380, new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						 if(GiftDialog!=null)
							 GiftDialog.updateUserAcount();
					}
				});

	}



	public void registonUserBeOperatedNotify() {

		// Event 375 posts its notice only when element 0 is true; element 1 is the user id used as
		// the map key.
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(375, new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {

						Object[] objs = (Object[])obj;
						if((Boolean)objs[0])
						{
							// The banned user is looked up in the live map by string id; a user
							// not in the map gives null and no message is posted.
							UserLiveInRoom user = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(""+objs[1]);
							if (user == null) return;
							InfoMsg info = new InfoMsg((byte) -1,
									0,0,"","",String.format("[%s]已被禁言!",user.getUserNickName()));
							mChatView.AppendChatMsg(info);
						}
					}
				});
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(377, new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						Object[] objs = (Object[])obj;
						UserLiveInRoom user = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(""+objs[1]);
						if (user == null) return;
						InfoMsg info = new InfoMsg((byte) -1,
								0,0,"","",String.format("用户[%s]的发言权已经恢复!",user.getUserNickName()));
						mChatView.AppendChatMsg(info);
					}
				});
	}

	/**
	 * Only a single-anchor room shows user info in the top left; in room mode the call is ignored.
	 */
	public void setTopLeftMainInfo(UserInfo user)
	{
		if(!mActivity.isRoomType())
			setUserInfo(user);
	}

	/**
	 * Resets the picture of every empty mic, then swaps the videos when the main view points at an
	 * empty slot while the other is taken. Example: mic 1 empty, mic 2 taken, main mic 1 leads to
	 * switchView; with both taken nothing moves.
	 */
	private void checkMainView() {
		int nMainMic = mActivity.getVideoGet().getMainMic(); 
		mMicInfo.foreach(new MicUserInfo.ILoopListner(){
			@Override
			public void onLoop(boolean isOnMic, MicUserInfo.MicUser micUser) {
				if(!isOnMic)
					mActivity.getVideoGet()
							.setMicDefaultImage(micUser.getMicIndex(), null);
			}
		});
		MicUserInfo.MicUser mic1User = mMicInfo.getMicUserByMicIndex((byte)1);
		MicUserInfo.MicUser mic2User = mMicInfo.getMicUserByMicIndex((byte)2);
		if (mic1User == null && mic2User!= null&&nMainMic == 1)
			switchView();
		if (mic1User != null && mic2User== null&&nMainMic == 2)
			switchView();

	}

	/**
	 * Each event carries one MicUser. A non-zero user fills the list slot at index minus one (mics
	 * 1 and 2 only) and loads its picture; user id 0 means the slot was left. Any exception is
	 * logged and skips the main-view check and gift update.
	 */
	public void registMicUser() {
		LogicCenter.getInstance().getJniCallBackManager()
				.setOnMicUserListner(new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						MicUserInfo.MicUser micuser = (MicUserInfo.MicUser)obj;
						try {
							mMicInfo.setMicUser(micuser);
							if (micuser.getnUserId() != 0) {
								if(micuser.getMicIndex() < 3)
									roomMaic.setMicUser(micuser.getMicIndex() - 1,
										micuser.getnUserId());
								setRoomUserInfo(micuser);


							} else {
								roomMaic.onMicUserDown((micuser.getMicIndex() - 1));

							}
							checkMainView();
							updateGiftDialogUser();
						} catch (Exception e) {
							UtilLog.log(TAG, e.toString());
						}

					}


				});
	} 

	/**
	 * Only mics 1 and 2 get a blurred picture. The user is looked up in the live map by string id,
	 * and the downloaded file is decoded and set as that mic's default image.
	 */
	public void setRoomUserInfo(MicUserInfo.MicUser micuser) {
		if (micuser.getMicIndex() <= 2) {
			final int nMicIndex = micuser.getMicIndex();
			UserLiveInRoom user = (UserLiveInRoom) AppKernelManager.localUserInfo
					.getInfoRoom().getUserLiveMap()
					.get(micuser.getnUserId()+"");
			long nUserId = user.getUserId();
			int nPhotoId = user.getPhotoNum(); 
			BitmapUtil.downloadBlurImage(mContext, nUserId, nPhotoId, new BitmapUtil.IImageChangeListner(){
 

				@Override
				public void onImageChange(long nUserId, String sPath,int imageType) {
					Bitmap bitmap = BitmapFactory.decodeFile(sPath);
					mActivity.getVideoGet().
						setMicDefaultImage(nMicIndex, bitmap);
				}
			});
		}
	}

	/**
	 * The gift target is updated only while the dialog is showing; a closed dialog gets it again
	 * when opened from onClick.
	 */
	private void updateGiftDialogUser() {
		long nUserId = mMicInfo.getMicDefautlGiftUser();
		if (GiftDialog != null && GiftDialog.isShowing()) {
			GiftDialog.setlDestUserID(nUserId);
		}
	}

	/**
	 * The count comes from the live map; a single-anchor room subtracts 1. Example: 5 entries show
	 * 4 there and 5 in room mode, and an empty map leaves the label as it was.
	 */
	private void UpdateUserCount() {
		int nCount = AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().size() ;
		int offset = mActivity.isRoomType() ? 0 : 1;
		if (nCount>=1) {
			tv_zhibo_ren.setText("" + (nCount - offset));
		}
	}

	/**
	 * Sets up the horizontal audience row and registers the enter and leave events that keep it in
	 * step with the live map.
	 */
	public void initUserHead() {
		mAdapter = new UserRecyclerAdapter(mContext);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_tou_look);
		final LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListner(
				new UserRecyclerAdapter.IItemListener() {
					@Override
					public void onItemClick(UserLiveInRoom userLive) {
						UserPopupWnd.showUserPopWnd(mActivity, userLive, true, null, mActivity.isRoomType(), 1);
					}
				});
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(253, new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						UserLiveInRoom tmp = (UserLiveInRoom) obj;
						if(tmp.getUserId()==(LogicCenter.getInstance().getAnchorid())){
							ZhuboInfo.AnchorInfo anchorInfo= AnchorListInfo.getInstance(mActivity).getAnchorByAnchorId(tmp.getUserId());
							if(anchorInfo!=null){
								tmp.setPhotoNum((short)anchorInfo.phid);
							}
						}
						addUser(tmp);
					}
				});
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(254, new JNICallBackManager.IJNIListner() {
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						long nUserId = (Long) obj;
						try {
							// The count is read from the live map, so it is updated after the
							// leaving user is taken out of it.
							UserLiveInRoom user = (UserLiveInRoom)
									AppKernelManager.localUserInfo.getInfoRoom().
											getUserLiveMap().get(""+nUserId);
							mAdapter.remove(user);
							AppKernelManager.localUserInfo.getInfoRoom().
									getUserLiveMap().remove("" + nUserId);
							UpdateUserCount();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * The anchor is never added to the row. When the entry is the local user, its mute flag is
	 * copied to localUserInfo, which the talk button checks.
	 */
	private void addUser(UserLiveInRoom user) {
		long nUserId = user.getUserId();
		if (nUserId != LogicCenter.getInstance().getAnchorid()) {
			if(AppKernelManager.localUserInfo.getAiUserId()==user.getUserId()){
				AppKernelManager.localUserInfo.setGad(user.isForbit());

			}
			mAdapter.addbyTime(user);
			UtilLog.log("LookRoomFloatWnd",""+user.isForbit());
			UpdateUserCount();
		}
	}

	/**
	 * Event 391 carries a Bundle that is forwarded to the end screen, with the anchor's blurred
	 * image path added when UserSet knows the anchor; the connection is dropped before the
	 * activity moves on.
	 */
	public void registOnLiveRoom() {
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(391, new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						Bundle data = (Bundle) obj;

						final UserInfo userInfo = UserSet.instatnce()
								.getUserInfoById(LogicCenter.getInstance()
										.getAnchorid());

						if (userInfo != null) {
							data.putString("bitmapuri",BitmapUtil.getBlurImagePath(
									Long.valueOf(userInfo.data.user_id),
									Integer.valueOf(userInfo.data.photo_num)));
						}

						Intent intent = new Intent(mActivity,
								ZhiboOverActivity.class);
						intent.putExtras(data);
						LogicCenter.getInstance().disConnect();
						mActivity.startActivity(intent);
						mActivity.finish();
					}
				});

	}

	public void registOnChatMsg() {

		// Event 257 delivers a ready InfoMsg that is appended to chat as it is.
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(257, new JNICallBackManager.IJNIListner() {
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						InfoMsg info = (InfoMsg) obj;
						mChatView.AppendChatMsg(info);
					}
				});

		LogicCenter.getInstance().getJniCallBackManager()
				.setOnBroadCastListner(new JNICallBackManager.IJNIListner() {
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				// Each broadcast string becomes its own chat line, in list order; an empty list
				// adds nothing.
				List<String> gonggao = (List<String>)obj;

				if (gonggao.size()>0) {
					for (int index = 0; index < gonggao.size(); index++) {
						InfoMsg info = new InfoMsg((byte) 0,0,0,"%1对%2说: ","",gonggao.get(index));
						mChatView.AppendChatMsg(info);
					}
				}
			}
		});
	}

	public void clickSendLick() {
		LogicCenter.getInstance().getAdapter().sendLike();
	}

	/**
	 * INVISIBLE keeps the hidden views' space, so the layout does not jump when shown again; the
	 * mode decides whether the user top line or the mic row is toggled.
	 */
	public void toggleView(boolean bShow) {
		isFunctionlayerShow = bShow;
		int Visable = bShow ? View.VISIBLE : View.INVISIBLE;
		
		View v = findViewById(R.id.rl_zhibo_guan_title);
		v.setVisibility(Visable);
		findViewById(R.id.ll_zhibo_talk).setVisibility(Visable);
		findViewById(R.id.linear_top).setVisibility(Visable);
		findViewById(R.id.linearLayout2).setVisibility(Visable);
		findViewById(R.id.zhibo_listview_chatmsg).setVisibility(Visable);
		if(!mActivity.isRoomType())
		{
			rl_user_linetop.setVisibility(Visable);
		}else
		{
			rl_mictime_and_id.setVisibility(Visable);
			iv_miclist.setVisibility(Visable);
		}
		// The running animation is cleared before the visibility change so the view does not go on
		// drawing.
		pl_zan.clearAnimation();
		pl_zan.setVisibility(Visable);
	}

	/**
	 * Following collapses the follow button (startStretch); not following shows it again.
	 */
	public void UpdateAnchorFollow(boolean bFollow) {
		if (bFollow)
		{
			mslUtil.startStretch();
		}else
		{
			mslUtil.closeStretch();
		}
	}

	/**
	 * Registers only when the root view was found; on each change the chat input closes if the
	 * keyboard hid, and after 100 ms the bars are set from the keyboard state read when the event
	 * arrived.
	 */
	public void addSoftInputListner(){  
        if(null != mRootView){  
        	mRootView.registSoftInputStateChange(new ScrollerFrameLayout.ISoftInputStateChangeListener(){
				@Override
				public void onClick(boolean bHide, int nHeight) {
					final boolean state = inputMethodSate(mContext);
					UtilLog.log("inputstatettt", "bHide:"+bHide+"     state="+state);

					if (bHide) {
						if (mChatView.isVisalbe()) {
							mChatView.hideInput();
						}
					}
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Only single-anchor rooms toggle the top lines; in both modes the
							// close button, icon bar and talk bar hide while the keyboard is open,
							// and running gift effects are cleared.
							if(!mActivity.isRoomType())
							{
								linear_top1.setVisibility(!state ? View.VISIBLE : View.GONE);
								rl_user_linetop.setVisibility(!state ? View.VISIBLE : View.GONE);
							}
							iv_close.setVisibility(!state ? View.VISIBLE : View.INVISIBLE);
							ll_zhibo_tubiao_guan.setVisibility(!state ? View.VISIBLE : View.INVISIBLE);
							findViewById(R.id.ll_zhibo_talk).setVisibility(state ? View.INVISIBLE : View.VISIBLE);
							mGiftEffect.clear();
						}
					}, 100);
				}
			});
        }  
        
    }
	/**
	 * Sends mMicindex as it stands, which is -1 after a turn on the mic has ended.
	 */
	public void stopSpeak(){
		LogicCenter.getInstance().getAdapter().stopSpeak(mMicindex,null);
	}
	/**
	 * Sends the mic request, then registers the begin-speak and apply-result handlers with the
	 * given runnables. On a granted request onSuc runs here, and the begin-speak handler runs it
	 * again when speaking starts; a refused request runs onEnd.
	 */
	public void startSpeak(final Runnable onSuc,final Runnable onEnd) {
		
		LogicCenter.getInstance().getAdapter().applyMic();
		JNICallBackManager callBack = LogicCenter.getInstance().
				getJniCallBackManager();
		registOnBeginSpeak(onSuc, onEnd);
		callBack.setOnApplyMicResultListner(new JNICallBackManager.IJNIListner(){
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				boolean getMicResult = (Boolean)obj;
				boolean isMicIdeal = mMicInfo.isMicIdeal();
				// isMicIdeal picks between the two success texts, and a refused request gets the
				// refusal text instead.
				String strSuc = isMicIdeal ? "上麦成功" : "排麦成功";
				String strMsg = getMicResult ?  strSuc : "服务器拒绝了您的上麦请求！";
 				ZhiboUIUtils.showShortCustomToast(mContext,strMsg);
				roomMaic.onApplyMicSuc(getMicResult);
				 if(getMicResult)
				 {
					 if(onSuc!=null)
							onSuc.run();
				 }
				 else 
					 if(onEnd!=null)
							onEnd.run();
			}
		});
	}

	/**
	 * The event carries the Byte slot granted to the local user. The handler records it, turns on
	 * the phone-state receiver, drops the preview views, puts the user into mMicInfo and the mic
	 * list, sets the video to that slot, runs onSuc and arms the out-of-time watch for the slot.
	 */
	public void registOnBeginSpeak(final Runnable onSuc, final Runnable onEnd) {
		JNICallBackManager callBack = LogicCenter.getInstance().
				getJniCallBackManager();
		callBack.setOnBeginSpeakListner(new JNICallBackManager.IJNIListner(){
				@Override
					public void onCallBack(boolean bRet,Object Nobj) {
					isMic = true;
					registBroadcast();

						mMicindex = (Byte)Nobj;
						clearAnchorImage(); 
						MicUserInfo.MicUser micuser = new MicUserInfo.MicUser(mMicindex,
								AppKernelManager.localUserInfo.getAiUserId());
							mMicInfo.setMicUser(micuser);
							roomMaic.setMicUser(micuser.getMicIndex() - 1, micuser.getnUserId());
							roomMaic.onBeginSpeak();
							setRoomUserInfo(micuser);
							checkMainView();

							mActivity.getVideoGet().
								onResume(false);
							mActivity.getVideoGet().
								BeginSpeak(mMicindex);
							if(onSuc!=null)
								onSuc.run();
							registMicOutofTime(mMicindex, onEnd);
							changeToolBtn(true);

					}
			});

	}

	private void registBroadcast() {
		// The receiver is registered while on mic and unregistered when off. Calling it with isMic
		// false when no receiver is registered does nothing.
		if(isMic)
		{
            UtilLog.log("MyBroadcastReceiver", "registerIt");
			mBroadcastReceiver = new BroadcastReceiverMgr();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.intent.action.PHONE_STATE");
				intentFilter.setPriority(Integer.MAX_VALUE);
				mContext.registerReceiver(mBroadcastReceiver, intentFilter);
		}else if (mBroadcastReceiver != null)
		{
			mContext.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}

	} 

	/**
	 * Acts only when the event names the watched slot with a user other than the local one,
	 * meaning the slot passed on. Example: watching slot 1 as user 7, an event for slot 1 and user
	 * 42 ends the turn, while one for slot 2 is ignored.
	 */
	public void registMicOutofTime(final byte nMindex,final Runnable onEnd) {
		final long nUserId = AppKernelManager.localUserInfo.getAiUserId();
		LogicCenter.getInstance().getJniCallBackManager()
				.setOnMicOutofTimeListner(new JNICallBackManager.IJNIListner() {
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						MicUserInfo.MicUser micUserInfo = (MicUserInfo.MicUser) obj;
						if(nMindex ==micUserInfo.getMicIndex()) {
							if (nUserId != micUserInfo
									.getnUserId()) {
								ZhiboUIUtils.showShortCustomToast(mContext,
										"您已经下麦了  ");
								if(onEnd!=null)
									onEnd.run();

								mActivity.getVideoGet().
									StopSpeak();
								mActivity.getVideoGet().onPause(true);
								mActivity.getVideoGet()
										.setMicDefaultImage(nMindex, null);

								// The listener removes itself, so a later turn needs a fresh call
								// from the begin-speak handler.
								LogicCenter.getInstance().getJniCallBackManager()
										.removeOnMicOutofTimeListner();
								roomMaic.onEndSpeak();
								mActivity.setScrollUserInfo();
								mMicindex=-1;
								isMic= false;
								registBroadcast();
								changeToolBtn(false);
							}}
					}
				});
	}

	/**
	 * The event carries the Byte slot that stopped. Video stops and pauses in every case; if the
	 * slot still has a user in mMicInfo its picture is reloaded, and mMicindex is reset only when
	 * the stopped slot is the local one.
	 */
	public void registMicStop() {
		LogicCenter.getInstance().getJniCallBackManager().setOnStopSpeak(new JNICallBackManager.IJNIListner(){
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				byte nMicIndex = (Byte)obj;
				mActivity.getVideoGet().
					StopSpeak();
				mActivity.getVideoGet().onPause(true);
				if(mMicInfo.getMicUserByMicIndex(nMicIndex) ==null)
				mActivity.getVideoGet()
						.setMicDefaultImage(mMicindex, null);
				else
				{
					setRoomUserInfo(mMicInfo.getMicUserByMicIndex(nMicIndex));
				}
				roomMaic.onEndSpeak();
				mActivity.setScrollUserInfo();
				if(nMicIndex == mMicindex)
					mMicindex=-1;
				isMic=false;
				 registBroadcast();
				changeToolBtn(false);
			}
		});
	}

	/**
	 * Both award events become toasts; the single award text is built with the gift price and the
	 * multiple award text with the gift name, both looked up in the gift dialog by gift id.
	 */
	public void registAwardNotify() {
		LogicCenter.getInstance().getJniCallBackManager()
				.setOnAwardNotify(new JNICallBackManager.IJNIListner(){
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						InfoAwardMe data = (InfoAwardMe) obj;
						String strMsg = data.toString(GiftDialog.getGiftPrice(data.getAiGiftID()));
						ZhiboUIUtils.showShortCustomToast(mActivity,
								strMsg);
					}
				});

		LogicCenter.getInstance().getJniCallBackManager().setOnAwardMultipleNotify(new JNICallBackManager.IJNIListner(){

			@Override
			public void onCallBack(boolean bRet, Object obj) {
				InfoAwardNotify data = (InfoAwardNotify) obj;
				String strMsg = data.toString(GiftDialog.getGiftName(data.getAiGiftID()));
				ZhiboUIUtils.showShortCustomToast(mActivity,
						strMsg);
			}
		});
	}

	public ZhiboGiftDialog getGiftDialog() {
		return GiftDialog;
	}

	/*** 返回输入法状态,true打开,false未打开 ***/
	public static boolean inputMethodSate(Context context)
	{
		// The default input method is stored as a component string, and the part before "/" is its
		// package. Example: "com.x.ime/.ImeService" gives "com.x.ime".
		String defaultInputName = Settings.Secure.getString(context .getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		defaultInputName = defaultInputName.substring(0,
				defaultInputName.indexOf("/"));
		boolean isInputing = true;
		// Up to API 20 the process list is scanned: true when the first visible process is the
		// input method, false when it is another, and false when no process is visible.
		if (Build.VERSION.SDK_INT <= 20) {
			ActivityManager activityManager = (ActivityManager) context
					.getApplicationContext().getSystemService(
							Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			// the first visible process decides whether it is the input method
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					if (!appProcess.processName.equals(defaultInputName)) {
						isInputing = false;
					}
					return isInputing;
				}
			}
			return false;
		} else {
			// Newer versions call the hidden getInputMethodWindowVisibleHeight by reflection; a
			// height above 100 px counts as open. Example: 0 gives false, 600 gives true, and any
			// reflection failure gives false.
			try {
				InputMethodManager imm = (InputMethodManager) context
						.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				Class<?> c=imm.getClass();
				Method method = c.getDeclaredMethod("getInputMethodWindowVisibleHeight");
				method.setAccessible(true);
				int height = (Integer) method.invoke(imm);
				UtilLog.log("LOG", "height == "+height);
				if(height > 100)
					return true;
				else
					return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	public MicUserInfo getMicInfo() {
		return mMicInfo;
	}

	/**
	 * Both tool buttons show together while on a mic and hide together otherwise.
	 */
	private void changeToolBtn(boolean bOnMic) {
		iv_zhibo_mic.setVisibility(bOnMic ? View.VISIBLE :  View.GONE);
		iv_zhibo_set
			.setVisibility(!bOnMic ? View.GONE : View.VISIBLE);
	}
	/**
	 * Empties the audience row and the chat list, leaving the live map and mic state as they are.
	 */
	public void clearRoomInfo()
	{
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
		mChatView.cleanMsg();
	}

	public boolean isFunctionlayerShow() {
		return isFunctionlayerShow;
	}

	/**
	 * The event gives the number of mic slots; mMicInfo is rebuilt from it on each event, and the
	 * mic list is resized when it exists. Handlers that read mMicInfo rely on this event coming
	 * first.
	 */
	public void reigistMicList() {
		LogicCenter.getInstance().getJniCallBackManager().setOnMicLisnter(new JNICallBackManager.IJNIListner(){
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				mMicInfo = new MicUserInfo((Integer)obj);
				if(roomMaic!=null) {
					roomMaic.setMicCount((Integer) obj);
				}

			}
		});

	}

}
