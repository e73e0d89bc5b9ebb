/*
 * Plays a live room and lets the viewer swipe between anchors in place. onCreate reads an
 * AnchorInfo from the "roominfo" extra and finishes at once without it. parseIntent fills the
 * header, starts a 15 second UtilTimeout with a progress dialog, and startWatch enters the room
 * through LogicCenter. mLoginResult then reports success or failure to that timeout. A swipe in
 * the float window or enterAnchorRoom repeats the set-up for another anchor, and mSessionId ties
 * each timeout callback to the latest attempt. isRoomType selects between the multi-view room
 * layout and the single anchor layout.
 */
package cn.valratia.zhiboactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.valratia.R;
import cn.valratia.util.UtilTimeout;
import cn.valratia.util.UtilTimeout.ITimeoutListner;
import cn.valratia.util.UtilWindow;
import cn.valratia.zhibo.AllocRoomBin;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.JNICallBackManager.IJNIListner;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhibo.LogicCenter.ILoginResult;
import cn.valratia.zhibo.media.VideoGet;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserLikeInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboentity.ZhuboInfo.AnchorInfo;
import cn.valratia.zhibofragment.LookRoomFloatWnd;
import cn.valratia.zhiboui.DisConnectDialog;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboui.ScrollerFrameLayout.ISildingListener;
import cn.valratia.zhiboui.ViewDanmuContent;
import cn.valratia.zhiboui.ZhiboGiftDialog;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.BitmapUtil.IImageChangeListner;
import cn.valratia.zhiboutil.GestureUtils;
import cn.valratia.zhiboutil.ZhiBoPopupWindows;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class LookRoomActivity extends ZhiboBaseActivity implements IWeiboHandler.Response {
	private static String TAG = "LookRoomActivity";

	/**
	 * Set to this activity in onCreate; the static show() and the singletons called from callbacks
	 * reach the activity through it.
	 */
	private static Context _context;


	private VideoGet mVideoGet;

	private LookRoomFloatWnd mLookFloat;
	private IWeiboShareAPI mWeiboShareAPI;
	private PowerManager.WakeLock mWakeLock;

	/**
	 * True when the anchor's stype is 0; it selects the GL surface plus second mic layout and the
	 * dpic background, otherwise the single view and the user's phid photo.
	 */
	private boolean isRoomType;

	private ImageView imageview_bg_room;

	private GestureDetector gestureDetector;
	private GestureUtils.Screen screen;
	/**
	 * Session number from the latest mTimeout.start(). The timeout callbacks act only when their
	 * session matches, so an attempt replaced by a swipe cannot finish the activity.
	 */
	private int mSessionId;
	private ViewDanmuContent mDanmuContent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilWindow.TransPrentTitle(this);

		PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, so the screen stays bright only while the
		// room is in the foreground.
		mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "show");

		setContentView(R.layout.zhibo_lookroom_activity);
		_context = this;

		imageview_bg_room = (ImageView)findViewById(R.id.imageview_bg_room);

		ZhuboInfo.AnchorInfo data = (AnchorInfo) getIntent().getSerializableExtra("roominfo");
		// Nothing can be entered without room info, so the activity finishes before the float
		// window, share API and timeout exist.
		if(data == null) {
			finish();
			return;
		}
		isRoomType = (data.stype == 0);


		// The sliding listener switches rooms from the two neighbours stored in mAnchroScroll by
		// setScrollUserInfo.
		mLookFloat = new LookRoomFloatWnd((LookRoomActivity) _context, new ISildingListener() {


			@Override
			public void onSildingFinish(boolean bUP) {
				// An upward slide takes slot SCROLL_NEXT (0) and a downward slide takes slot
				// SCROLL_PRE (1).
				if (bUP) {
					mCurRoom = new AllocRoomBin.alloc_room_rs(mAnchroScroll[SCROLL_NEXT]);
				} else {
					mCurRoom = new AllocRoomBin.alloc_room_rs(mAnchroScroll[SCROLL_PRE]);
				}
				if (mCurRoom != null) {
					// The anchor is looked up again by room id so that its stype can decide the
					// layout for the new room.
					AnchorInfo anChor = AnchorListInfo.getInstance(_context).getAnchorByRoomId(mCurRoom.getRoomId());
					isRoomType = (anChor.stype == 0);
					RegistDraw();
					// Starting a new session makes a pending timeout from the previous room
					// ignored.
					mSessionId = mTimeout.start();
					mLookFloat.clearRoomInfo();
					mLookFloat.updateRoomInfo();
					mLookFloat.toggleView(mLookFloat.isFunctionlayerShow());
					setTopLeftMainInfo(anChor);
					LogicCenter.getInstance().ReEnterRoom(mCurRoom, true, isRoomType(), mLoginResult);
					LogicCenter.getInstance().getAdapter().CloseConnect();
				}


			}

			@Override
			public void onSildingBegin(boolean bUp) {
				// Cleared at the start of every slide and set again in onSildingFinish.
				mCurRoom = null;

			}

			@Override
			public void onClick() {
				if (mLookFloat != null) {
					mLookFloat.clickSendLick();
				}

			}

			@Override
			public void onFling(boolean bRight) {
				// Passes false for a rightward fling and true for a leftward one.
				mLookFloat.toggleView(!bRight);

				WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

			}
		});

		InitWebBoShare();

		parseIntent(data);
	}
	/**
	 * Must run before onNewIntent, which hands intents to mWeiboShareAPI.
	 */
	public void InitWebBoShare(){
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();;
	}


	public LookRoomFloatWnd getLookFloat() {
		return mLookFloat;
	}




	private AllocRoomBin.alloc_room_rs mCurRoom = null;

	/**
	 * Two slots indexed by SCROLL_NEXT and SCROLL_PRE. A slot may hold null, and loadAnchorBmp
	 * skips it.
	 */
	private AnchorInfo mAnchroScroll[];

	private int SCROLL_NEXT = 0;
	private int SCROLL_PRE = 1;
	private UtilTimeout mTimeout;

	/**
	 * Single anchor set-up: preloads the neighbours' images, shows the blurred photo as background
	 * once a type 2 image arrives, and loads the profile into the float window.
	 */
	public void setUserInfo(AnchorInfo data) {


		final long nUserId = data.id;
		AnchorListInfo.getInstance(_context).loadNextAndPreImage(nUserId);
		BitmapUtil.downloadBlurImage(this,data.id, data.phid, new IImageChangeListner() {
			@Override
			public void onImageChange(long nUserId, final String sPath, int imageType) {
				if (imageType == 2) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imageview_bg_room.setImageBitmap(BitmapFactory.decodeFile(sPath));
						}
					});
				}
			}
		});
		// Marks the user for reload before loadUserInfo, so the profile is fetched for the current
		// photo id.
		UserSet.instatnce().neadtoRelaod(data.id, data.phid);
		UserSet.instatnce().loadUserInfo(_context, nUserId, new UserSet.IUserlisnter() {

			@Override
			public void onSuc(UserInfo user) {
				if (mLookFloat != null)
					mLookFloat.setUserInfo(user);
			}

			@Override
			public void onStateError(String code) {

			}
		});
	}

	/**
	 * Creates the array on first use, then refreshes both neighbours. The flag given to
	 * loadAnchorBmp is false for the next anchor and true for the previous one.
	 */
	public void setScrollUserInfo() {
		if (mAnchroScroll == null) {
			mAnchroScroll = new AnchorInfo[2];
		}
		AnchorInfo pTmp = AnchorListInfo.getInstance(_context).getNext(this);
		mAnchroScroll[SCROLL_NEXT] = pTmp;
		loadAnchorBmp(pTmp, false);

		pTmp = AnchorListInfo.getInstance(_context).getPre();

		mAnchroScroll[SCROLL_PRE] = pTmp;
		loadAnchorBmp(pTmp, true);
	}

	/**
	 * Room type anchors use the blurred dpic and fall back to the zhibo_wel_up drawable when
	 * downloadRoomBlurImageEx returns false. Others use that drawable when phid is 0 and their
	 * blurred photo otherwise. Only type 2 images reach the float window, decoded on the UI
	 * thread.
	 */
	public void loadAnchorBmp(final AnchorInfo bmp, final boolean bNext) {
		if (bmp != null) {
			IImageChangeListner iLinstner = new IImageChangeListner() {
				@Override
				public void onImageChange(long nUserId, String sPath, int imageType) {
					if (imageType == 2) {

						final String temp = sPath;

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
							mLookFloat.setAnchorImage(BitmapFactory.decodeFile(temp),bNext);
							}
						});


					}
				}
			};

			if (bmp.isRoomType()) {
				if (!BitmapUtil.downloadRoomBlurImageEx(this, bmp.dpic, iLinstner)){
					BitmapUtil.getDefalutAnchorBlurImage(LookRoomActivity.this, R.drawable.zhibo_wel_up, iLinstner);
				}
			} else {
				if(bmp.phid == 0){
					BitmapUtil.getDefalutAnchorBlurImage(LookRoomActivity.this, R.drawable.zhibo_wel_up, iLinstner);

				}else {
					BitmapUtil.downloadBlurImage(this, bmp.id, bmp.phid,iLinstner);
				}
			}


		}


	}

	public void showSetView() {
		// Does nothing once finish() has been called, e.g. after a timeout.
		if(!isFinishing()) {
			mLookFloat.show(getWindow().getDecorView());
		}

	}


	public void parseIntent(AnchorInfo data) {
		AllocRoomBin.alloc_room_rs rs = new AllocRoomBin.alloc_room_rs(data);

		setTopLeftMainInfo(data);
		// Waits 15000 ms. On timeout it toasts, disconnects and finishes; cancelling the dialog
		// finishes; both act only for the current session.
		mTimeout = new UtilTimeout(15000, new ITimeoutListner() {


			@Override
			public void onTimeOut(int nSession) {
				if (nSession == mSessionId) {
					show("连接服务器超时！");
					LogicCenter.getInstance().disConnect();
					finish();
				}

			}

			@Override
			public void onCancle(int nSession) {
				if (nSession == mSessionId)
					finish();

			}
		}, new LiveProgressDialog(this));
		// The timer starts before startWatch, so the whole entry attempt is covered.
		mSessionId = mTimeout.start();
		startWatch(rs);

	}
	

	/**
	 * The first call takes the VideoGet singleton, initialises it for the current layout, starts
	 * preview and registers the native draw listener once. Later calls clear it and re-initialise
	 * only if the mode changed. Example: a room (stype 0, mode 1) followed by an anchor with
	 * another stype (mode 2) hides the GL surface and mic view and re-inits with the main view
	 * only.
	 */
	public void RegistDraw() {
		if (mVideoGet == null) {
			mVideoGet = VideoGet.i();
			if (isRoomType()) {
				mVideoGet.init(this,
						(GLSurfaceView) findViewById(R.id.glsurfaceview_camera_room),
						findViewById(R.id.lv_zhibo_main),
						findViewById(R.id.ll_zhibo_mic2));
			} else {
				findViewById(R.id.glsurfaceview_camera_room).setVisibility(View.GONE);
				findViewById(R.id.ll_zhibo_mic2).setVisibility(View.GONE);

				mVideoGet.init(this, null, findViewById(R.id.lv_zhibo_main));
			}
			mVideoGet.startPre();

			JNICallBackManager callBack = LogicCenter.getInstance()
					.getJniCallBackManager();
			// 355: native draw callback id
			callBack.registListner(355,
					new IJNIListner() {

						@Override
						public void onCallBack(boolean bRet, Object obj) {
							mVideoGet.drawImage((Bundle) obj);
						}
					});
		} else {
			mVideoGet.clear();
			int nOldState;
			if(mVideoGet.isRoomType()) {
				nOldState = 1;
			}
			else {
				nOldState = 2;
			}

			int nNewStae;
			if(isRoomType()) {
				nNewStae = 1;
			}
			else {
				nNewStae = 2;
			}

			if(nOldState != nNewStae) {
				if (isRoomType()) {
					findViewById(R.id.glsurfaceview_camera_room).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_zhibo_mic2).setVisibility(View.VISIBLE);
					mVideoGet.init(this,
							(GLSurfaceView) findViewById(R.id.glsurfaceview_camera_room),
							findViewById(R.id.lv_zhibo_main),
							findViewById(R.id.ll_zhibo_mic2));
				} else {
					findViewById(R.id.glsurfaceview_camera_room).setVisibility(View.GONE);
					findViewById(R.id.ll_zhibo_mic2).setVisibility(View.GONE);
					mVideoGet.init(this, null, findViewById(R.id.lv_zhibo_main));
				}
			}

		}
	}

	public void startWatch(AllocRoomBin.alloc_room_rs rs) {
		mLookFloat.initLogic();
		registNetWorkError();
		// Drawing is registered before EnterRoom is called.
		RegistDraw();
		LogicCenter.getInstance().registAvsTokenSuc();
		LogicCenter.getInstance().EnterRoom(rs, true, isRoomType(), mLoginResult);
	}

	/**
	 * Shared by EnterRoom and ReEnterRoom, so every room switch reports through the same timeout.
	 */
	ILoginResult mLoginResult = new ILoginResult() {
		@Override
		public void onSuc(int nLoginTimes) {
			// Reports success to the timeout; a false result finishes the activity.
			if (!mTimeout.suc()) {
				finish();
			}
			mLookFloat.HideAnchorImage();
			showSetView();
			mLookFloat.initGift();
			mLookFloat.getRoomFav(_context);
			UserLikeInfo.getInst().clear();
		}

		@Override
		public void onFaild(int nLoginTimes, String errorMsg) {
			// Only attempts numbered 0 and 3 show the error, e.g. failures with nLoginTimes 1 and
			// 2 stay silent.
			if (nLoginTimes == 0 || nLoginTimes == 3) {
				ZhiboUIUtils.showShortCustomToast(LookRoomActivity.this, errorMsg);
			}
			LogicCenter.getInstance().disConnect();
			// When the timeout accepts the failure, the show-over popup appears and closing it
			// finishes the activity.
			if (mTimeout.fail()) {
				ZhiBoPopupWindows.ShowOver(LookRoomActivity.this, getWindow().getDecorView(), R.layout.zhibo_show_over2, new ZhiBoPopupWindows.IListener() {
					
					@Override
					public void onClose() {
						finish();
						
					}
				});
			}
		}
	};



	private boolean bFloatVisable = true;


	/**
	 * Room type anchors get room info and a dpic background, others go through setUserInfo; in
	 * both cases the swipe neighbours are refreshed afterwards.
	 */
	public void setTopLeftMainInfo(AnchorInfo data) {
		if (isRoomType()) {
			getLookFloat().setRoomInfo(data);

			BitmapUtil.downloadRoomBlurImageEx(this,data.dpic, new IImageChangeListner() {
				@Override
				public void onImageChange(long nUserId, final String sPath, int imageType) {
					LookRoomActivity.this.imageview_bg_room.setImageBitmap(BitmapFactory.decodeFile(sPath));
				}
			});

		} else {
			setUserInfo(data);

		}
		setScrollUserInfo();

	}

	/**
	 * Static, so the toast uses whichever activity last set _context.
	 */
	private static void show(String value) {
		ZhiboUIUtils.showShortCustomToast(_context, value);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the gift dialog handler registered for _context.
		ZhiboGiftDialog.XLremoveHandler(_context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
	}

	@Override
	public void onBackPressed() {
		// Leaves the room before the default back handling finishes the activity.
		LogicCenter.getInstance().disConnect();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets the share API parse a share result intent and call onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 toast share success, cancel and failure; any other code shows nothing.
		switch (baseResp.errCode) {
			case 0:
				ZhiboUIUtils.showShortCustomToast(_context, "分享成功");
				break;
			case 1:
				ZhiboUIUtils.showShortCustomToast(_context, "分享取消");
				break;
			case 2:
				ZhiboUIUtils.showShortCustomToast(_context, "分享失败");
				break;
		}
	}



	public boolean isRoomType() {
		return isRoomType;
	}

	/**
	 * Leaves the current room and enters the given anchor's room in this same activity, as a
	 * swipe to the next anchor does.
	 */
	public void enterAnchorRoom(AnchorInfo anchor) {
		// Runs the same switch steps as a finished slide, but for the given anchor.
		mCurRoom = new AllocRoomBin.alloc_room_rs(anchor);
		isRoomType = (anchor.stype == 0);
		RegistDraw();
		mSessionId = mTimeout.start();
		mLookFloat.clearRoomInfo();
		mLookFloat.updateRoomInfo();
		mLookFloat.toggleView(mLookFloat.isFunctionlayerShow());
		setTopLeftMainInfo(anchor);
		LogicCenter.getInstance().ReEnterRoom(mCurRoom, true, isRoomType(), mLoginResult);
		LogicCenter.getInstance().getAdapter().CloseConnect();
	}

	/** The anchor's info bar at the top of the room. */
	public View getInfoBar() {
		// Searches the float window's view, so it returns null if that view has no such id.
		return mLookFloat.getView().findViewById(R.id.rl_zhibo_guan_title);
	}

	/** The big danmu layer over the room, made on first use. */
	public ViewDanmuContent getDanmuContent() {
		// Built once as a full-screen RelativeLayout added over the content view; later calls
		// return the same instance.
		if (mDanmuContent == null) {
			RelativeLayout container = new RelativeLayout(this);
			addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mDanmuContent = new ViewDanmuContent(this, container);
		}
		return mDanmuContent;
	}

	public VideoGet getVideoGet() {
		return mVideoGet;
	}
	
	/**
	 * True only when the second mic view is visible and the screen point lies inside its on-screen
	 * rect; single anchor rooms hide that view, so they always give false.
	 */
	public boolean checkMic2VideoClick(int nX,int nY) {
		boolean bRet = false;

		View v = findViewById(R.id.ll_zhibo_mic2);
		if(v != null && v.getVisibility() == View.VISIBLE) {
			Rect r = UtilWindow.getViewRectScreen(v);
			bRet = r.contains(nX, nY);
		}
		return bRet;
	}
	public void registNetWorkError() {
		// If mTimeout.suc() returns true, the video pauses and a disconnect dialog appears, and
		// dismissing it finishes the activity. Otherwise the failure goes to the timeout and a
		// network error toast appears.
		LogicCenter.getInstance().getJniCallBackManager().setReConnectNotify(new IJNIListner() {

			@Override
			public void onCallBack(boolean bRet, Object obj) {
				if (mTimeout.suc()) {
					if (mVideoGet != null)
						mVideoGet.onPause(true);
					DisConnectDialog mDialog = new DisConnectDialog(LookRoomActivity.this);
					mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {


						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();

						}
					});
					mDialog.show();
				} else {
					mTimeout.fail();
					ZhiboUIUtils.showShortCustomToast(LookRoomActivity.this, "网络异常");
				}


			}
		});
	}
}
