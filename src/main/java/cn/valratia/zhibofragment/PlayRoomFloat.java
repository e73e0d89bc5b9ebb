/*
 * Builds and drives the control overlay laid over a live broadcast. Create inflates the layout,
 * binds every view, and sets up dialogs, animations and a phone-state receiver; show and hide then
 * place that overlay in a popup window. Taps go through one onClick switch, which either changes
 * camera, flash, beauty filter or audio on the activity's video object or opens the chat, music,
 * share or contribution dialog. The regist methods attach listeners to numbered callbacks of
 * LogicCenter's JNI callback manager, feeding joins, leaves, chat, gifts, likes, money and mute
 * notices into the avatar strip, chat view, gift effects and counters. endSpeak stops the stream,
 * leaves the room and finishes the activity, either from the 391 reply or from a two-second
 * fallback.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.info.InfoAwardMe;
import cn.valratia.info.InfoAwardNotify;
import cn.valratia.info.InfoMsg;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilNet;
import cn.valratia.zhibo.JNICallBackManager.IJNIListner;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.PlayRoomActivity;
import cn.valratia.zhiboactivity.ZhiboQuitActivity;
import cn.valratia.zhiboadapter.UserRecyclerAdapter;
import cn.valratia.zhiboanim.LevelUp;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserLevelInfo;
import cn.valratia.zhiboentity.UserLikeInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.UserSet.IUserLevellisnter;
import cn.valratia.zhiboentity.ZhiboContext.ICallBack;
import cn.valratia.zhiboentity.ZhiboGift;
import cn.valratia.zhiboservice.BroadcastReceiverMgr;
import cn.valratia.zhiboui.BarrageView;
import cn.valratia.zhiboui.GongxianbangDialog;
import cn.valratia.zhiboui.LevelUpLinear;
import cn.valratia.zhiboui.MusicDialog;
import cn.valratia.zhiboui.PeriscopeLayout;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboui.RoundProgressBar;
import cn.valratia.zhiboui.RzDialog;
import cn.valratia.zhiboui.ScrollerFrameLayout;
import cn.valratia.zhiboui.ScrollerFrameLayout.IClickCheckListner;
import cn.valratia.zhiboui.ScrollerFrameLayout.ISoftInputStateChangeListener;
import cn.valratia.zhiboui.ShareDialog;
import cn.valratia.zhiboui.UserPopupWnd;
import cn.valratia.zhiboui.ZhiboChatView;
import cn.valratia.zhiboui.ZhiboGiftDialog;
import cn.valratia.zhiboui.ZhiboGiftDialog.GiftDataListener;
import cn.valratia.zhiboui.ZhiboGiftDialog.OutGiftDialogDismissListener;
import cn.valratia.zhiboui.ZhiboGiftEffect;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.GifUtil;
import cn.valratia.zhiboutil.UserFollow;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.UtilUserLevel;
import cn.valratia.zhiboutil.ZhiBoPopupWindows;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import norvitec.info.UserLiveInRoom;

/**播放界面UI控件和提供语音的一些设置
 */
public class PlayRoomFloat implements OnClickListener {

	/**
	 * Static, so the last Create call sets it for every instance and for the static toast helper
	 * show(String).
	 */
	private static Context _context;
	private GongxianbangDialog GongxianbangDialog;
	private LinearLayout fl_zhibo_set, ll_zhibo_tubiao_zhu, ll_zhibo_ca, ll_zhu_title;
	private ImageView zhibo_play_gongxian, iv_zhibo_came, iv_close, iv_bang, iv_zhuan, iv_shan, iv_yuyin, iv_zhibo_talk_zhu, iv_zhibo_music, iv_zhibo_share_zhu;
	private Animation ani_in, ani_out;
	private Animation ani_buttom_in, ani_buttom_out;
	private RoundImageView iv_mtou;
	private PlayRoomActivity mPlayRoomActivity;
	private UserRecyclerAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private PeriscopeLayout pl_zan;
	private RelativeLayout rela_lastgift,ll_play_receive;
	private GifImageView iv_send_gift;
	private TextView tv_send_money;
	private RoundProgressBar round_send_pro;
	private BarrageView zhibo_danmu;
	private LinearLayout ll_playroom_top;
	private UserPopupWnd mUserPopWnd;
	private PopupWindow mPopWnd;
	private TextView tv_zhibo_money, tv_zhibo_online, tv_zhibo_heart;
	private ScrollerFrameLayout mRootView;
	private MusicDialog mMusicDialog;
	public MusicDialog getmMusicDialog() {
		return mMusicDialog;
	}
	public void setmMusicDialog(MusicDialog mMusicDialog) {
		this.mMusicDialog = mMusicDialog;
	}

	private ZhiboChatView mChatView;
	private LevelUpLinear levelup;
	private LevelUp mLevelUp;
	// 读取等级动画
	private RelativeLayout lv_levelup;
	private View in_levelup;
	private ShareDialog mShareDialog;
	/**
	 * Profile passed to setUserInfo, shown again in the info dialog when the avatar is tapped.
	 */
	UserInfo user_showpop;
	public static final String TAG = "MyBroadcastReceiver";
	/**
	 * Built and registered in registerIt for phone-state broadcasts.
	 */
	private BroadcastReceiverMgr mBroadcastReceiver;
	// 本广播指定处理来电请求
	public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";
	/**
	 * Must run before any other method, because it inflates mRootView, which findViewById and
	 * every bound view rely on. _context is set before initAni and initVars because both use it.
	 * mHandler is created before addSoftInputListner so the delayed layout update has a handler to
	 * post to.
	 */
	public void Create(PlayRoomActivity activity) {

		mPlayRoomActivity = activity;
		mRootView = (ScrollerFrameLayout) LayoutInflater.from(activity).inflate(
				R.layout.zhibo_playroom_fragment, null);
		_context = activity;
		initAni();
		initVars();
		mHandler = new Handler();
		mRootView.setOnSildingFinishListener(new ScrollerFrameLayout.ISildingListener() {
			
			@Override
			public void onSildingFinish(boolean bUP) {
				

			}
			
			@Override
			public void onSildingBegin(boolean bUp) {
			
				
			}
			
			@Override
			public void onClick() {

			
			}

			@Override
			public void onFling(boolean bRight) {

				// A fling toward the left shows the function layer and a fling to the right hides
				// it.
				showFunctionLayer(bRight == false);
			}
		});
		
		mRootView.setOnClickCheck(new IClickCheckListner() {
			
			@Override
			public int isClickedCheck(float x, float y) {
				
				// Returns 1 when the touch falls outside the chat view; onClickResult then closes
				// the soft keyboard, so tapping elsewhere ends typing.
				return mChatView.isClickCheck(x, y) == false ? 1 : 0;
			}
			
			@Override
			public void onClickResult(int bsiClicked) {
				
				if (bsiClicked == 1){
					
					mChatView.hideInputSoft();
				}
				
			}
		});

		// Reads the local user's nickname here, so localUserInfo must already be filled when
		// Create runs.
		mShareDialog = new ShareDialog(_context, R.style.TransDialog,AppKernelManager.localUserInfo.getApszNickName());
		mMusicDialog = new MusicDialog(_context, R.style.TransDialog);
		mLevelUp=new LevelUp(activity);
		addSoftInputListner();
		
	}
	/**
	 * INVISIBLE keeps the views' space in the layout, so nothing reflows. The like layer's
	 * animation is cleared in both directions. mRecyclerView stays null until initUserHead runs,
	 * hence the check.
	 */
	void showFunctionLayer(boolean bShow){
		

		int nvis = bShow?View.VISIBLE:View.INVISIBLE; 
		pl_zan.clearAnimation();
		fl_zhibo_set.setVisibility(nvis);
		ll_zhu_title.setVisibility(nvis);
		
		if (mRecyclerView != null){
			
			mRecyclerView.setVisibility(nvis);
		}
		
	}
	/**
	 * Searches only inside the inflated overlay, not the activity's own layout.
	 */
	View findViewById(int nResId){
		return mRootView.findViewById( nResId);
	}

	private void initAni() {
		ani_buttom_out = AnimationUtils.loadAnimation(_context,
				R.anim.zhibo_tu_left_out);
		ani_buttom_in = AnimationUtils.loadAnimation(_context,
				R.anim.zhibo_tu_left_in);
		ani_in = AnimationUtils.loadAnimation(_context, R.anim.zhibo_ca_up_in);
		ani_out = AnimationUtils
				.loadAnimation(_context, R.anim.zhibo_ca_up_out);

		// All four animations are forced to 200 ms, overriding the durations in the resource
		// files.
		ani_buttom_out.setDuration(200);
		ani_buttom_in.setDuration(200);
		ani_in.setDuration(200);
		ani_out.setDuration(200);
		
		// Attaches end listeners that hide views once the out animations finish.
		initAniLis();
		
	}


	public void show(View parent){
		
		// The first call refreshes the beauty icon and builds the popup through ZhiBoPopupWindows,
		// whose close callback ends the broadcast with the summary screen. Later calls reuse the
		// same window, anchored to the bottom of parent.
		if (mPopWnd == null){
			
			showFilter();
			mPopWnd = ZhiBoPopupWindows.showFunctonLayer(mRootView, parent, new ZhiBoPopupWindows.IListener() {
				
				@Override
				public void onClose() {
					// 用户按了退出按钮.
					endSpeak(true);
				}
			});
			
		}else{
			mPopWnd.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
	public void hide(){
		
		if (mPopWnd != null){
			
			// Dismissing keeps mPopWnd, so a later show reopens the same window.
			mPopWnd.dismiss();
		}
	
	}

	public void initGift() {
		// Does nothing until initVars has built GiftDialog.
		if(GiftDialog!=null){
			GiftDialog.init();
		}
		
		
	}

	private void initVars() {
		rela_lastgift = (RelativeLayout) findViewById(R.id.rela_lastgift);
		iv_send_gift = (GifImageView) findViewById(R.id.iv_send_gift);
		tv_send_money = (TextView) findViewById(R.id.tv_send_money);
		round_send_pro = (RoundProgressBar) findViewById(R.id.round_send_pro);
		
		// These static setters hand the last-gift pane and its progress ring to ZhiboGiftDialog
		// before the instance is constructed.
		ZhiboGiftDialog.setRela_lastgift(rela_lastgift);
		ZhiboGiftDialog.setIv_send_rotating(round_send_pro);
		
		GiftDialog = new ZhiboGiftDialog(_context);
		
		// When the gift dialog closes, the bottom icon row returns. If a gift was sent, the
		// last-gift pane shows its animation and price (a price of 10 shows the text "10"), and
		// ZhiboGiftDialog.openService runs with the activity.
		GiftDialog.setmOutGiftDialogDismissListener(new OutGiftDialogDismissListener() {
			
			@Override
			public void onDialogDismiss(DialogInterface dialog, ZhiboGift sendgift) {
				
				ll_zhibo_tubiao_zhu.setVisibility(View.VISIBLE);
				if(sendgift!=null){
					rela_lastgift.setVisibility(View.VISIBLE);
					GifUtil.setGiftGif(iv_send_gift, sendgift.getGift_id(),sendgift.getGift_image());
					tv_send_money.setText(""+sendgift.getGift_price());
					ZhiboGiftDialog.openService(mPlayRoomActivity);
				}
			}
		});
		
		GiftDialog.setmGiftDataListener(new GiftDataListener() {
			@Override
			public void onFinish(int giftCount) {
				// Hides the bottom icon row when the dialog reports its gift data ready.
				ll_zhibo_tubiao_zhu.setVisibility(View.GONE);
			
			}

			@Override
			public void onDataError() {
				ZhiboUIUtils.showShortCustomToast(_context, "礼物列表加载中，请稍等");

			}
		});
		
		fl_zhibo_set = (LinearLayout) findViewById(R.id.fl_zhibo_set);
		
		zhibo_play_gongxian = (ImageView) findViewById(R.id.zhibo_play_gongxian);
		ll_zhibo_tubiao_zhu = (LinearLayout) findViewById(R.id.ll_zhibo_tubiao_zhu);
		iv_zhibo_came = (ImageView) findViewById(R.id.iv_zhibo_came);
		ll_zhibo_ca = (LinearLayout) findViewById(R.id.ll_zhibo_ca);
		ll_zhu_title = (LinearLayout) findViewById(R.id.ll_zhibo_zhu_title);
		iv_close = (ImageView) findViewById(R.id.iv_zhibo_close);
		iv_bang = (ImageView) findViewById(R.id.iv_zhibo_bang);
		iv_yuyin = (ImageView) findViewById(R.id.iv_zhibo_yuyin);
		iv_zhuan = (ImageView) findViewById(R.id.iv_zhibo_zhuan);
		iv_shan = (ImageView) findViewById(R.id.iv_zhibo_shan);
		iv_zhibo_talk_zhu = (ImageView) findViewById(R.id.iv_zhibo_talk_zhu);
		iv_zhibo_music = (ImageView) findViewById(R.id.iv_zhibo_music);
		iv_zhibo_share_zhu = (ImageView) findViewById(R.id.iv_zhibo_share_zhu);

		fl_zhibo_set = (LinearLayout) findViewById(R.id.fl_zhibo_set);
		pl_zan = (PeriscopeLayout) findViewById(R.id.zhibo_pl_zan);
		
		tv_zhibo_money = (TextView) findViewById(R.id.tv_zhibo_money);
		tv_zhibo_online = (TextView) findViewById(R.id.tv_zhibo_online);
		tv_zhibo_heart = (TextView) findViewById(R.id.tv_zhibo_heart);
		iv_mtou = (RoundImageView) findViewById(R.id.iv_mtou);
		zhibo_danmu = (BarrageView) findViewById(R.id.zhibo_danmu);
		ll_playroom_top= (LinearLayout) findViewById(R.id.ll_playroom_top);
		ll_play_receive= (RelativeLayout) findViewById(R.id.ll_play_receive);
		
		// Both rows start visible, whatever the layout file sets.
		ll_zhibo_tubiao_zhu.setVisibility(View.VISIBLE);
		ll_zhu_title.setVisibility(View.VISIBLE);
		
		iv_zhibo_came.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		iv_bang.setOnClickListener(this);
		iv_yuyin.setOnClickListener(this);
		iv_zhuan.setOnClickListener(this);
		iv_shan.setOnClickListener(this);
		pl_zan.setOnClickListener(this);
		iv_zhibo_talk_zhu.setOnClickListener(this);
		zhibo_play_gongxian.setOnClickListener(this);
		iv_zhibo_music.setOnClickListener(this);
		iv_zhibo_share_zhu.setOnClickListener(this);
		iv_mtou.setOnClickListener(this);
		ll_play_receive.setOnClickListener(this);
		lv_levelup = (RelativeLayout) findViewById(R.id.lv_levelup);
		in_levelup = findViewById(R.id.in_levelup);
		levelup = new LevelUpLinear(lv_levelup, null, in_levelup, _context);
		
		
		// The chat view gets the message list, barrage view and top bar to drive; room mode is set
		// to false.
		mChatView = new ZhiboChatView(_context, findViewById(R.id.zhibo_listview_chatmsg), zhibo_danmu, ll_playroom_top);
		mChatView.setRoomMode(false);
		
		mGiftEffect = new ZhiboGiftEffect(mPlayRoomActivity, findViewById(R.id.gift_effect));
		GongxianbangDialog=new GongxianbangDialog(mPlayRoomActivity, R.style.TransDialog);
		// Registered last, after every view is bound.
		registerIt();
		
	}
	/**
	 * 初始化发送礼物后余额的变动
	 */
	
	public void registOnMoneyChange(){
		
		// Callback 380 arrives after a gift send changes the balance. It only refreshes the
		// dialog's account figure, and is skipped while GiftDialog is null.
		LogicCenter.getInstance().getJniCallBackManager().registListner(380,
				new IJNIListner() {

					@Override
					public void onCallBack(boolean bRet, Object obj) {
				
						if (GiftDialog != null) {
							
							GiftDialog.updateUserAcount();
						}
					}
				});
		
	}
	
	private void registerIt() {
		
		UtilLog.log(TAG, "registerIt");
		mBroadcastReceiver = new BroadcastReceiverMgr();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(B_PHONE_STATE);
	            
		// Integer.MAX_VALUE priority places this receiver first among ordered receivers of the
		// phone-state broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		_context.registerReceiver(mBroadcastReceiver, intentFilter);
	}
	public void initUserHead(){
		
		// Builds the horizontal avatar strip of viewers and keeps it in step with callbacks 253
		// (join) and 254 (leave); tapping an avatar opens that user's popup.
		mAdapter = new UserRecyclerAdapter(_context);
		mRecyclerView=(RecyclerView)findViewById(R.id.recyclerview_tou);
		LinearLayoutManager manager=new LinearLayoutManager(_context);
		// 头像列表水平排列
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListner(new UserRecyclerAdapter.IItemListener() {
			
			@Override
			public void onItemClick(UserLiveInRoom userLive) {
				UserPopupWnd.showUserPopWnd(mPlayRoomActivity, userLive, false, null, false, 0);
			}
		});
		
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(253,
						new IJNIListner() {

							@Override
							public void onCallBack(boolean bRet, Object obj) {
								
								UserLiveInRoom user = (UserLiveInRoom) obj;
								long nUserId = user.getUserId();
								// The anchor is never added to the strip. Other joiners are
								// inserted by join time, and the online count is refreshed.
								if(nUserId != LogicCenter.getInstance().getAnchorid())
								{
									mAdapter.addbyTime(user);
									UpdateUserCount();
								}
								
							}
						});

		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(254,
						new IJNIListner() {

							@Override
							public void onCallBack(boolean bRet, Object obj) {
								// obj is the leaving user's id boxed as a Long. This cast sits
								// outside the try, so a different type throws here.
								long nUserId = (Long) obj;
								try {
									
									UserLiveInRoom user = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(""+nUserId);
									// The adapter entry is removed before the map entry, so the
									// user object can still be looked up. The displayed count is
									// refreshed after the map entry goes.
									mAdapter.remove(user);
									AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().remove(""+nUserId);
									UpdateUserCount();
									
								} catch (Exception e) {
									// Any failure in lookup or removal is only printed, so one bad
									// leave event does not stop later ones.
									e.printStackTrace();
								}
							}
						});

	}

	private void UpdateUserCount() {
		
		// Displays the map size minus one, so one entry goes uncounted; for example, 6 entries
		// show 5. With an empty map the text stays unchanged.
		int nCount = AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().size();
		if (nCount >= 1) {

			tv_zhibo_online.setText("" + (nCount - 1));
		}
		
	}
	/**
	 * Static toast helper that uses the shared _context.
	 */
	private static void show(String value) {

		ZhiboUIUtils.showShortCustomToast(_context, value);
	}

	private void showFilter() {
		
		// zhibo_bang marks the beauty filter on and zhibo_bang_s marks it off; getVideoGet() must
		// be non-null here.
		int id = mPlayRoomActivity.getVideoGet().isBeautyFilter() ? R.drawable.zhibo_bang : R.drawable.zhibo_bang_s;
		iv_bang.setImageResource(id);
		
	}

	private void switchCameraView() {

		// Hiding starts ani_out and leaves the menu visible until the end listener sets it GONE.
		// Showing must set VISIBLE before ani_in, or the animation would not be seen. The flag
		// flips at once, so a tap during the out animation treats the menu as already closed.
		if (isshouca) {
			ll_zhibo_ca.startAnimation(ani_out);
			isshouca = false;
		} else {
			ll_zhibo_ca.setVisibility(View.VISIBLE);
			ll_zhibo_ca.startAnimation(ani_in);
			isshouca = true;
		}

	}

	boolean isshou = true;
	// 判断播放手势界面是是否出现
	boolean isshouca = false;
	/**
	 * Draft chat text, handed back to showInput so a half-typed message survives closing the
	 * input.
	 */
	private String mSendText = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 打开主播资料
			case R.id.iv_mtou:{
				if (mUserPopWnd != null) {

					mUserPopWnd.showUserInfoDialog(mPlayRoomActivity.getWindow().getDecorView().findViewById(android.R.id.content), false, user_showpop);
				}
			}break;

			// 关闭
			case R.id.iv_zhibo_close:
				
				// Disabled first so a second tap cannot start endSpeak again.
				iv_close.setClickable(false);
				endSpeak(true);
				break;

			// 手电筒
			case R.id.iv_zhibo_shan: 
				
				// The flash button also toggles the camera menu. The light switches only on the
				// rear camera, and room_flash_off is shown while the light is on.
				switchCameraView();
				boolean isOpenLight;
				if (mPlayRoomActivity.getVideoGet() != null){
					if (mPlayRoomActivity.getVideoGet().isFrontCamera() == false){
						
						isOpenLight = mPlayRoomActivity.getVideoGet().switchLight();
						iv_shan.setImageResource(isOpenLight?R.drawable.room_flash_off : R.drawable.room_flash_on);
						
					}else{
						
						ZhiboUIUtils.showShortCustomToast(_context, "前置摄像头不支持闪光灯");
					}
				}
				break;
				// 翻转
			case R.id.iv_zhibo_zhuan: 
				
				if (mPlayRoomActivity.getVideoGet() != null){
					
					// Flips the camera and then toggles the camera menu.
					mPlayRoomActivity.getVideoGet().switchCamera();
				}
				switchCameraView();
				break;
				// 美白
			case R.id.iv_zhibo_bang: 
				
				if (mPlayRoomActivity.getVideoGet() != null){
					
					mPlayRoomActivity.getVideoGet().tonggleFilter();
					showFilter();
				}
				break;
				//语音
			case R.id.iv_zhibo_yuyin: 
				
				if (mPlayRoomActivity.getVideoGet() != null){
					
					// switchAudioState returns whether audio now runs; room_voice_off is shown
					// while it runs.
					boolean isRunning = mPlayRoomActivity.getVideoGet().switchAudioState();
					int i = isRunning?R.drawable.room_voice_off:R.drawable.room_voice_on;
					iv_yuyin.setImageResource(i);
				}
				break;
				
				// 点击播放音乐
			case R.id.iv_zhibo_music:
				mMusicDialog.showDialog();
				break;
	
				// 直播返回
			case R.id.iv_close:
				mPlayRoomActivity.finish();
				break;
				
				// 点击贡献榜
			case R.id.ll_play_receive:
				// The contribution board opens only when a network is available; otherwise a toast
				// is shown.
				if (UtilNet.isNetAvailable(mPlayRoomActivity)) {

					GongxianbangDialog.showDialog();
				} else {
					ZhiboUIUtils.showShortCustomToast(mPlayRoomActivity,"网络异常，请稍后再试");
				}
				
				break;
				// 展开或收起摄像头菜单
			case R.id.iv_zhibo_came:
				switchCameraView();
				break;
				
				// 点击聊天
			case R.id.iv_zhibo_talk_zhu:
				// showInput gets the decor view, the send bar and the saved draft, and every text
				// change is written back to mSendText.
				mChatView.showInput( mPlayRoomActivity.getWindow().getDecorView(), mRootView.findViewById(R.id.chatview_send_view), mSendText, new ZhiboChatView.ISendMsgLinster() {
					
					@Override
					public void onTextChange(String strText) {
						
						mSendText = strText;
					}
				});
				break;
				
				// 点击分享
			case R.id.iv_zhibo_share_zhu:
				// Shares using the local user's id.
				mShareDialog.showDialog(AppKernelManager.localUserInfo.getAiUserId());

				break;

			default:
				break;
		}

	}

	// 点亮爱心
	public void registLikeCallBack() {
		
		// Callback 270 carries the liker's id as a Long. A heart floats for every like, but the
		// chat line is added only when UserLikeInfo reports no earlier like from that user.
		LogicCenter.getInstance().getJniCallBackManager().registListner(270, new IJNIListner() {

			@Override
			public void onCallBack(boolean bRet, Object obj) {
				if (pl_zan != null) {
					pl_zan.addHeart();
					long luid = (Long) obj;
					if(UserLikeInfo.getInst().isHasLike(luid) == false){
						InfoMsg info = new InfoMsg((byte) -3, luid, 0, "", "", "点亮了爱心 ");
						mChatView.AppendChatMsg(info);
					}
				}
			}

		});
	}


	/**
	 * Handler for the fan-count poll, bound to the Looper of the thread that constructs this
	 * object.
	 */
	Handler mTimerhandler = new Handler();
	Runnable mTimeRunnable;
	/**
	 * Interval between fan-count polls, in milliseconds.
	 */
	final int SECONDS_30S = 30 * 1000;

	// 用户贡献值的变化
	public void registOnLiveShowMoneyChangeNotify() {
		// Callback 272 passes a Bundle whose "m" string is shown as-is as the contribution total.
		LogicCenter.getInstance().getJniCallBackManager().registListner(272, new IJNIListner() {

					@Override
					public void onCallBack(boolean bRet, Object obj) {
						Bundle bd = (Bundle) obj;
						String strMoney = bd.getString("m");
						tv_zhibo_money.setText(strMoney);
					}

				});
	}

	public void regisOnLiveShowIntimacyNotify() {
		// Fetches the fan count once right away and then every 30 s. objs[0] is a result code, and
		// only 0 updates the text with objs[1]. endSpeak removes the runnable, which ends the
		// loop.
		UserFollow.GetFansCount(_context, AppKernelManager.localUserInfo.getAiUserId(),
				new ICallBack() {
					@Override
					public void OnCallback(Object obj) {
						Object[] objs = (Object[]) obj;
						if ((int) objs[0] == 0) {
							tv_zhibo_heart.setText("" + (int) objs[1]);
						}

					}
				});
		mTimeRunnable = new Runnable() {
			@Override
			public void run() {
				UserFollow.GetFansCount(_context,
						AppKernelManager.localUserInfo.getAiUserId(), new ICallBack() {
							@Override
							public void OnCallback(Object obj) {
								Object[] objs = (Object[]) obj;
								if ((int) objs[0] == 0) {
									tv_zhibo_heart.setText("" + (int) objs[1]);
								}

							}
						});
				// Reposts itself whatever the result, so polling continues until the runnable is
				// removed.
				mTimerhandler.postDelayed(this, SECONDS_30S);
			}
		};
		mTimerhandler.postDelayed(mTimeRunnable, SECONDS_30S);
	}

	private void initAniLis() {

		// 手势的
		ani_out.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set only after the out animation ends, so the animation plays on a
				// visible view.
				ll_zhibo_ca.setVisibility(View.GONE);
			}
		});

		// 礼物界面的
		ani_buttom_out.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Same pattern for the bottom icon row and its out animation.
				ll_zhibo_tubiao_zhu.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * 结束直播
	 */
	public void endSpeak(boolean bShowLiveOver) {
		
		UtilLog.log("EndSpeak", "开始");
		// Runs only while the activity reports being in the room, and clears that flag at once, so
		// repeated calls from the close button and the popup do nothing.
		if(mPlayRoomActivity.isEnterRoom())
		{
			// Fallback handler: any message on it finishes the activity. It binds to the calling
			// thread's Looper, so endSpeak has to run on a thread that has one.
			Handler mEndHander = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					
					mPlayRoomActivity.finish();
				}
			};
			
			mPlayRoomActivity.setIsEnterRoom(false);
			mPlayRoomActivity.getVideoGet().StopSpeak();
			UtilLog.log("EndSpeak", "StopSpeak End");
			if (bShowLiveOver == true) {
				
				// With the summary requested, callback 391 cancels the fallback, disconnects,
				// opens ZhiboQuitActivity with the reply Bundle as extras, and finishes. It is
				// registered before LeaveRoom is sent.
				LogicCenter.getInstance().getJniCallBackManager().registListner(391, new IJNIListner() {
							@Override
							public void onCallBack(boolean bRet, Object obj) {
								mEndHander.removeMessages(MSG_OUTOFTIME);
								Bundle data = (Bundle) obj;
								LogicCenter.getInstance().disConnect();
								Intent i = new Intent(_context, ZhiboQuitActivity.class);
								i.putExtras(data);
								mPlayRoomActivity.startActivity(i);
								mPlayRoomActivity.finish();
							}
						});
			}
			LogicCenter.getInstance().LeaveRoom();
			mTimerhandler.removeCallbacks(mTimeRunnable);
			// If no 391 reply comes within 2000 ms, or none was awaited, the fallback finishes the
			// activity; with bShowLiveOver false the screen closes after 2 s.
			mEndHander.sendEmptyMessageDelayed(MSG_OUTOFTIME, 2000);
		}
		
	}

	/**
	 * Message code for the fallback; it serves only as an id and does not set the delay.
	 */
	private static final int MSG_OUTOFTIME = 2000;
	public void registOnGiftCallBack() {
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(262,
						new IJNIListner() {

							@Override
							public void onCallBack(boolean bRet, Object obj) {

								// Callback 262's array: [0] sender id, [1] receiver id, [2] gift
								// type id, [3] gift name, [4] count, and [9] and [10] strings,
								// where [10] is used as the receiver's name.
								Object[] newObj = (Object[]) obj;

								// A chat line is added only when PushGift accepts the gift.
								if (mGiftEffect.PushGift(_context,
										(Long) newObj[0], (String) newObj[9],
										(String) newObj[10],

										(Integer) newObj[2], // 类型ID
										(String) newObj[3], // 名称
										(Integer) newObj[4]) // 数量
								)

								{

									// For example, [10] "A", [4] 3 and [3] "Rose" give
									// "送给A3个Rose".
									String strMsg = String.format("送给%s%d个%s",
											(String) newObj[10],
											(Integer) newObj[4],
											(String) newObj[3]);
									// [0] and [1] must be Long objects, because these casts unbox
									// them.
									InfoMsg info = new InfoMsg(
											(byte) 0,
											(long) newObj[0],
											(long) newObj[1], "%1对%2说: ", "",
											strMsg);
									mChatView.AppendChatMsg(info);
								}
							}
						});
	}

	public void registOnChatMsg() {
		LogicCenter.getInstance().getJniCallBackManager()
				.registListner(257,
						new IJNIListner() {

							@Override
							public void onCallBack(boolean bRet, Object obj) {
								// Callback 257 delivers a ready InfoMsg that is appended
								// unchanged.
								InfoMsg info = (InfoMsg) obj;
								mChatView.AppendChatMsg(info);
							}
						});
		LogicCenter.getInstance().getJniCallBackManager()
				.setOnBroadCastListner(new IJNIListner() {
					@Override
					public void onCallBack(boolean bRet, Object obj) {
						// Each announcement string becomes its own chat line with no sender or
						// receiver id; an empty list adds nothing.
						List<String> gonggao = (List<String>) obj;
						if (gonggao.size() > 0) {
							for (int i = 0; i < gonggao.size(); i++) {
								InfoMsg info = new InfoMsg((byte) 0, 0,
										0, "%1对%2说: ", "", gonggao.get(i));
								mChatView.AppendChatMsg(info);
							}
						}
					}
				});

	}

	public void registonManageUserResult() {
		LogicCenter
				.getInstance()
				.getJniCallBackManager()
				.registListner(376,
						new IJNIListner() {
							@Override
							public void onCallBack(boolean bRet, Object obj) {
								// Callback 376 always shows the failure toast, whatever bRet
								// holds.
								ZhiboUIUtils.showShortCustomToast(_context,
										"禁言操作失败");
							}
						});
	}

	public void registonUserBeOperatedNotify() {

		// Callback 377 reports a user's speaking right restored.
		LogicCenter.getInstance().getJniCallBackManager().registListner(377,
				new IJNIListner() {
					@Override
					public void onCallBack(boolean bRet, Object obj) {

						Object[] objs = (Object[]) obj;

						// Both the 377 and 375 callbacks expect objs[1] to be the user id. A user
						// absent from the map makes user null, and the notice is then skipped.
						UserLiveInRoom user = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(""+objs[1]);
						if (user == null) return;
						InfoMsg info = new InfoMsg((byte) -1, 0,
								0, "", "",
								String.format("用户[%s]的发言权已经恢复!", user.getUserNickName()));
						mChatView.AppendChatMsg(info);

					}
				});
		// Callback 375 reports a user muted, using the same lookup as 377.
		LogicCenter.getInstance().getJniCallBackManager().registListner(375,
				new IJNIListner() {
					@Override
					public void onCallBack(boolean bRet, Object obj) {

						Object[] objs = (Object[]) obj;

						UserLiveInRoom user = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(""+objs[1]);
						if (user == null) return;
						InfoMsg info = new InfoMsg((byte) -1, 0,
								0, "", "",
								String.format("[%s]已被禁言!", user.getUserNickName()));
						mChatView.AppendChatMsg(info);

					}
				});
	}

	/**
	 * With the default reference-counted wake lock, onResume and onPause must alternate, since
	 * release throws when the lock is not held.
	 */
	private PowerManager.WakeLock mWakeLock;

	public void onResume() {

		mWakeLock.acquire();
	}

	public void onPause() {
		mWakeLock.release();
	}
	
	
	private void setZbrzDialog() {

		final RzDialog dialog = new RzDialog(_context, R.style.MyDialog);
		dialog.show();
	}
	public void setUserInfo(final UserInfo user) {

		user_showpop = user;
		// user_id and photo_num arrive as strings and are parsed here; non-numeric values throw
		// NumberFormatException.
		final long nUserId = Long.valueOf(user.data.user_id);
		final int photoNum = Integer.valueOf(user.data.photo_num);
		final String userName = user.data.nick_nm;

		mUserPopWnd = new UserPopupWnd(mPlayRoomActivity, user, false, null, false);
		String strUrl = "http://img.livestream.example/pic/avatar/"
				+ BitmapUtil.getSmallFileName(nUserId, photoNum);
		
		UtilLog.log("strUrl==", strUrl);
		// Uses the cached local small bitmap when present; otherwise loads a URL built from the id
		// and photo count.
		if (AppKernelManager.localUserInfo.getSmallBitmap() != null) {
			
			iv_mtou.setImageBitmap(AppKernelManager.localUserInfo.getSmallBitmap());
		} else {
			ImageLoader.getInstance().displayImage(strUrl, iv_mtou);
		}

	
		// Once the level loads, the user goes into the shared room map under the id string, which
		// UpdateUserCount counts. The income-level icon is then set from incomebase.
		UserSet.instatnce().loadUserLevel(_context, nUserId, new IUserLevellisnter() {

			@Override
			public void onSuc(UserLevelInfo userLevel) {
				
				UserLiveInRoom userInfo = new UserLiveInRoom(
						userLevel.user_id, userName, (short) photoNum,
						userLevel.consumebase, userLevel.consumelevle,
						userLevel.incomebase, userLevel.incomelevle, false, 0,
						0, 0, (short) 0);
				AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().put(""+nUserId, userInfo);
				int nReciveLevel = userLevel.incomebase;
				
				ImageView user_recive_level = (ImageView) findViewById(R.id.user_recive_level);
				user_recive_level.setImageResource(UtilUserLevel
						.getReciveLevel16(nReciveLevel));
				

				
			}
		}, false);

	}

	
	public void addSoftInputListner(){
		
		// When the keyboard hides, an open chat input closes right away. The view changes are
		// posted 100 ms later: the top bar and contribution button are GONE while the keyboard is
		// up and back when it hides, the bottom icons go INVISIBLE to keep their space, and gift
		// effects are cleared either way.
		if (mRootView != null){
			
			mRootView.registSoftInputStateChange(new ISoftInputStateChangeListener() {
				
				@Override
				public void onClick(final boolean bHide, int nHeight) {
					
					if (bHide){
						
						if (mChatView.isVisalbe())
							mChatView.hideInput();
					}
					
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							mRootView.invalidate();
							
							ll_playroom_top.setVisibility(bHide ? View.VISIBLE : View.GONE);
							ll_play_receive.setVisibility(bHide ? View.VISIBLE : View.GONE);
							ll_zhibo_tubiao_zhu.setVisibility(bHide ? View.VISIBLE : View.INVISIBLE);
							mGiftEffect.clear();
						}
					}, 100);

				}
			});
		}
		
	}
	/**
	 * Created in Create; used only for the delayed keyboard layout update.
	 */
	private Handler mHandler;
	
	/**
	 * Built in initVars; also read by the award notices and the balance callback.
	 */
	private ZhiboGiftDialog GiftDialog;
	
	/**
	 * Built in initVars and fed by callback 262.
	 */
	private ZhiboGiftEffect mGiftEffect;
	
	public ZhiboGiftDialog getGiftDialog() {
		return GiftDialog;
	}

	
	public void registAwardNotify(){
		
		// Single-award notices are formatted with the gift's price and multiple-award notices with
		// its name, both looked up in GiftDialog by gift id and shown as a toast. GiftDialog must
		// already exist, so initVars has to have run.
		LogicCenter.getInstance().getJniCallBackManager().setOnAwardNotify(new IJNIListner() {
			
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				
				InfoAwardMe data = (InfoAwardMe)obj;
				
				String strMsg =  data.toString(GiftDialog.getGiftPrice(data.getAiGiftID()));
				ZhiboUIUtils.showShortCustomToast(_context, strMsg);
			}
		});
		
		LogicCenter.getInstance().getJniCallBackManager().setOnAwardMultipleNotify(new IJNIListner() {
			
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				

				InfoAwardNotify data = (InfoAwardNotify)obj;
				
				String strMsg =  data.toString(GiftDialog.getGiftName(data.getAiGiftID()));
				
				ZhiboUIUtils.showShortCustomToast(_context, strMsg);
			
			}
		});
	}

}
