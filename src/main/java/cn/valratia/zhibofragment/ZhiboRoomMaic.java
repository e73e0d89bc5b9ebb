/*
 * Manages the live-room mic panel: a popup list of users queued to speak, up to three on-mic
 * avatar slots, and the apply-mic button whose drawable level shows the local user's state. The
 * constructor builds the popup first and then wires the dialogs, the JNI queue callback and the
 * click listeners, so the list view and adapter exist before any callback can refresh them. Queue
 * updates arrive through the JNI callback, which refills mlist in place and then recomputes the
 * button through checkMicBtnState. The host activity fills and hides on-mic slots through
 * setMicUser and onMicUserDown, and sets the speaking state through onBeginSpeak and onEndSpeak.
 * The isWaiting flag, set after a successful application, makes the next queue callback leave the
 * button in its in-list state.
 */
package cn.valratia.zhibofragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboadapter.ZhiboRoomMaicAdapter;
import cn.valratia.zhiboentity.MicUserInfo;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboui.ApplyMicButton;
import cn.valratia.zhiboui.CircleView;
import cn.valratia.zhiboui.DownMaicDialog;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboui.UpMaicDialog;
import cn.valratia.zhiboui.UserPopupWnd;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import norvitec.info.UserLiveInRoom;

/**
 * 直播间 连麦 列表
 *
 */

public class ZhiboRoomMaic implements View.OnClickListener {

	private static String TAG="ZhiboRoomMaic";
	/**
	 * 上下麦对话框
	 */
	private UpMaicDialog upDialog;
	private DownMaicDialog downDialog;
	private boolean isShow=false;
	//连麦界面
	private LookRoomActivity ac;
	/**
	 * Focusable popup holding the queue list and mic slots; its width is fixed at 50 dp.
	 */
	private PopupWindow mListPopupWnd;
	private View mPopupMainView;
	private ZhiboRoomMaicAdapter mAdapter;
	private ListView mlist_room_maic;
	/**
	 * The same list instance is handed to mAdapter, so it is only cleared and refilled, never
	 * reassigned.
	 */
	private ArrayList<UserLiveInRoom> mlist;
	private Animation ani_in;
	private Animation ani_out;
	private UserPopupWnd mUserPopWnd;
	private LinearLayout ll_room_ani;
	private ApplyMicButton iv_room_maic;
	private RoundImageView iv_room_miclist;
	private CircleView zhibo_tv_num;
	private ImageView iv_tou;

	/**
	 * On-mic slot containers and their avatar images, indexed from 0 for the first slot; built
	 * lazily by checkMicViewState.
	 */
	private View[] llMic;
	private RoundImageView[] ivMic;

	/**
	 * initPopupWindow must run before initOnclick, because initOnclick sets the adapter on the
	 * list view found inside the popup layout.
	 */
	public ZhiboRoomMaic(LookRoomActivity activity,ApplyMicButton iv_maic,RoundImageView iv_miclist){

		this.ac=activity;
		this.iv_room_maic=iv_maic;
		this.iv_room_miclist=iv_miclist;

		mlist=new ArrayList<UserLiveInRoom>();

		initPopupWindow();
		initOnclick();
	}


	public void onBeginSpeak() {
		iv_room_maic.onMic();
	}

	public void initPopupWindow() {
		View vMain = LayoutInflater.from(ac).inflate(R.layout.zhibo_popup_miclist, null);
		mListPopupWnd= new PopupWindow(vMain, ZhiboUIUtils.dip2px(ac, 50), WindowManager.LayoutParams.WRAP_CONTENT,true);
		mListPopupWnd.setFocusable(true);
		// A background drawable is set so that outside touches can dismiss the popup on older
		// platform versions.
		mListPopupWnd.setBackgroundDrawable(new BitmapDrawable());
		mListPopupWnd.setAnimationStyle(R.style.ZhiMacListBoPopWindowAnim);
		mListPopupWnd.setOutsideTouchable(true);

		ll_room_ani=(LinearLayout) vMain.findViewById(R.id.ll_room_ani);
		mlist_room_maic=(ListView) vMain.findViewById(R.id.mlist_room_maic);
		mPopupMainView = vMain;
		// Restores the mic-list toggle, which onClick hides while the popup is shown.
		mListPopupWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_room_miclist.setVisibility(View.VISIBLE);
			}
		});
	}
	public void show(){

			if(mListPopupWnd==null){
				initPopupWindow();
			}
			// The slot views are wired before the first display, so they start hidden and already
			// have click listeners.
			checkMicViewState();
			mListPopupWnd.showAtLocation(ac.getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Builds the slot arrays once; later calls return at once because llMic is non-null. The array
	 * size is the activity's mic info size, but only three slots have layout ids. Example: size 2
	 * wires and hides the main and second slots and leaves the third view untouched.
	 */
	public void checkMicViewState(){
		if(llMic==null) {
			int nSize=ac.getLookFloat().getMicInfo().size();

			llMic=new View[nSize];
			ivMic=new RoundImageView[nSize];
			llMic[0]=mPopupMainView.findViewById(R.id.ll_main_mic);
			llMic[0].setVisibility(View.GONE);
			ivMic[0] = (RoundImageView)mPopupMainView.findViewById(R.id.iv_first_mic);
			llMic[0].setOnClickListener(mMicUserListener);


			if(nSize>1) {
				llMic[1] =  mPopupMainView.findViewById(R.id.ll_second_mic);
				llMic[1].setVisibility(View.GONE);
				ivMic[1] = (RoundImageView) mPopupMainView.findViewById(R.id.iv_second_mic);
				llMic[1].setOnClickListener(mMicUserListener);
			}
			if(nSize>2) {
				llMic[2] = mPopupMainView.findViewById(R.id.ll_third_mic);
				llMic[2].setVisibility(View.GONE);
				ivMic[2] = (RoundImageView) mPopupMainView.findViewById(R.id.iv_third_mic);
				llMic[2].setOnClickListener(mMicUserListener);
			}
		}
	}

	/**
	 * Sets the button to in-list and raises isWaiting so the next queue callback does not
	 * recompute it; bRet is not read.
	 */
	public void onApplyMicSuc(boolean bRet){
		iv_room_maic.inMiclist();
		isWaiting=true;
	}

	public void onEndSpeak() {
		iv_room_maic.Default();
	}

	private void initOnclick() {

		this.upDialog = new UpMaicDialog(ac, R.style.MyDialog,
				new cn.valratia.zhiboui.UpMaicDialog.ChongDialogListener() {
				@Override
				public void onclick(View view) {
					switch (view.getId()) {
					case R.id.ll_dia_upmai:
						// Both runnables passed to startSpeak dismiss the progress dialog, so it
						// closes whichever one runs.
						final LiveProgressDialog mProgress=new LiveProgressDialog(ac);
						mProgress.show();
						upDialog.dismiss();
						ac.getLookFloat().startSpeak(new Runnable() {
							@Override
							public void run() {
								mProgress.dismiss();
							}
						}, new Runnable() {
							@Override
							public void run() {
								mProgress.dismiss();
							}
						});
						break;
					case R.id.ll_dia_upcancel:
						upDialog.cancel();
						break;
					default:
						break;
					}
				}
			});

		this.downDialog = new DownMaicDialog(ac, R.style.MyDialog,
				new cn.valratia.zhiboui.DownMaicDialog.ChongDialogListener() {
					@Override
					public void onclick(View view) {
						switch (view.getId()) {
							case R.id.ll_dia_downmai:
								ac.getLookFloat().stopSpeak();
								// The button is reset right away instead of waiting for the next
								// queue callback.
								onEndSpeak();

								downDialog.cancel();
								break;
							case R.id.ll_dia_downcancel:
								downDialog.cancel();
								break;
							default:
								break;
						}
					}
				});
		LogicCenter.getInstance().getJniCallBackManager().setOnMicOrderListListner(new JNICallBackManager.IJNIListner() {
			@Override
			public void onCallBack(boolean bRet,Object obj) {
				if(bRet){
					// The old and new queues are compared before mlist is cleared; after the
					// clear, srclist would be empty and the toast would fire on every update while
					// the local user is first.
					ArrayList<UserLiveInRoom> lst=(ArrayList<UserLiveInRoom>)obj;
					checkNeadShowNotify(mlist,lst);
					mlist.clear();
					mlist.addAll(lst);
					mAdapter.notifyDataSetChanged();
				}else{
					if(mlist!=null){
						mlist.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				// Runs for both success and failure, so the button always matches the latest queue
				// and mic state.
				checkMicBtnState();
			}
		});
		mAdapter=new ZhiboRoomMaicAdapter(ac, mlist);
		mlist_room_maic.setAdapter(mAdapter);
		iv_room_maic.setOnClickListener(this);
		iv_room_miclist.setOnClickListener(this);
		mlist_room_maic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap loads that user's profile and shows it in a user popup over the content
				// view; load errors are ignored.
				final UserLiveInRoom userbean=mlist.get(position);
				if (userbean != null) {
					UserSet.instatnce().loadUserInfo(ac, userbean.getUserId(), new UserSet.IUserlisnter() {

						@Override
						public void onSuc(final UserInfo user) {
							mUserPopWnd=new UserPopupWnd(ac,user,true,null,true);
							if(mUserPopWnd!=null){

								mUserPopWnd.showUserInfoDialog(ac.getWindow().getDecorView().findViewById(android.R.id.content), true,user);
							}
						}

						@Override
						public void onStateError(String state) {

						}
					});
				}
			}
		});
	}

	/**
	 * 判断是否需要显示通知信息
	 * @param srclist  原先 连麦列表
	 * @param newlist 新的 连麦列表
	 */
	private void checkNeadShowNotify(ArrayList<UserLiveInRoom> srclist,ArrayList<UserLiveInRoom> newlist){
		// Toasts only when the local user has just become first: new head is them and the old head
		// was not. Example: old [A, me], new [me] gives a toast; old [me, B], new [me] gives none.
		if(newlist != null && newlist.size()>0){
			long nUserId= AppKernelManager.localUserInfo.getAiUserId();
			boolean isUserIdBefore =srclist!=null&&srclist.size()>0&&nUserId==srclist.get(0).getUserId();
			if(!isUserIdBefore&&newlist.size()>0&&newlist.get(0).getUserId()==nUserId){
				ZhiboUIUtils.showShortCustomToast(ac,ac.getString(R.string.inmic_onbeginspeak_notify));
			}
		}
	}

	/**
	 * 检测麦上直播状态
	 */
	private void checkMicBtnState(){
		// Order of checks: a pending application flag is consumed first, then on-mic, then queue
		// membership, else default. Example: after onApplyMicSuc the first callback only clears
		// the flag; the second one recomputes.
		if(isWaiting){
			isWaiting=false;
		}else if(checkSelfOnMic()){
			iv_room_maic.onMic();
		}else if(checkSelfInMicList(mlist)){
			iv_room_maic.inMiclist();
		}else{
			iv_room_maic.Default();
		}
	}
	/**
	 * 判断当前用户是否是麦上人员
	 */
	private boolean checkSelfOnMic(){
		long nUserId=AppKernelManager.localUserInfo.getAiUserId();
		MicUserInfo micUserInfo=ac.getLookFloat().getMicInfo();
		return micUserInfo.isUserOnMic(nUserId);
	}

	/**
	 * 判断当前用户是否在申请列表中
	 */
	private boolean checkSelfInMicList(ArrayList<UserLiveInRoom> lst){
		// A null or empty list gives false; otherwise a linear scan by user id that skips null
		// entries.
		if(lst==null||lst.size()<1){
			return false;
		}else{
			boolean bRet=false;
			long nUserId=AppKernelManager.localUserInfo.getAiUserId();
			for(UserLiveInRoom user:lst){
				if(user!=null&&user.getUserId()==nUserId){
					bRet=true;
					break;
				}
			}
			return bRet;
		}
	}

	/**
	 * True when any user holds any mic, not just the local user; onClick uses it to open the list
	 * even when the queue is empty.
	 */
	public boolean isUserOnMic(){
		MicUserInfo mic=ac.getLookFloat().getMicInfo();
		return mic.hasUserOnMic();
	}



	@Override
	public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_zhibo_apllymic:{

						// Dispatches on the drawable level kept by ApplyMicButton: waiting opens
						// the up dialog, in-list or on-mic open the down dialog; other levels do
						// nothing.
						switch (iv_room_maic.getDrawable().getLevel()) {
							case ApplyMicButton.MIC_WAIT:
								upDialog.showDialog();
								break;
							case ApplyMicButton.MIC_INMICLIST:
								downDialog.show();
								break;
							case ApplyMicButton.MIC_ONMIC:
								downDialog.show();
								break;
						}
					}


				break;
				case R.id.iv_miclist:
					// The list opens only if the queue has entries or someone is on mic; the
					// toggle hides until the dismiss listener shows it again.
					if((mlist!=null&&mlist.size()>0)||isUserOnMic()){
						show();
						iv_room_miclist.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}

	}

	/**
	 * nMic is the 0-based slot position in ivMic and llMic. The user is looked up in the room's
	 * live-user map by the decimal id string, and the avatar address is built from the id and
	 * photo number. Any failure, such as an unknown user or an out-of-range slot, is logged and
	 * leaves the slot as it was.
	 */
	public void setMicUser(int nMic,long nUserId){
		try{
			checkMicViewState();
			UserLiveInRoom tmpUser = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(""+nUserId);
			String strUrl= "http://img.media-host.example/pic/avatar/"+BitmapUtil.getSmallFileName(nUserId,tmpUser.getPhotoNum());
			RoundImageView roudImage=ivMic[nMic];
			ImageLoader.getInstance().displayImage(strUrl,roudImage);

			llMic[nMic].setVisibility(View.VISIBLE);
		}catch(Exception e){
			UtilLog.log(TAG,e.toString());
		}
	}

	/**
	 * Hides the slot at the 0-based position nMic; errors are only logged.
	 */
	public void onMicUserDown(int nMic){
		try{
			checkMicViewState();
			llMic[nMic].setVisibility(View.GONE);
		}catch(Exception e){
			UtilLog.log(TAG,e.toString());
		}
	}

	private boolean isWaiting=false;


	/**
	 * Maps slot views to 1-based mic indexes (main 1, second 2, third 3) for getMicUserByMicIndex;
	 * an unknown view id leaves the index at 0.
	 */
	View.OnClickListener mMicUserListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int nMic=0;
			switch (v.getId()){
				case R.id.ll_main_mic:
					nMic=1;
					break;
				case R.id.ll_second_mic:
					nMic=2;
					break;
				case R.id.ll_third_mic:
					nMic=3;
					break;
			}
			MicUserInfo.MicUser micUser=ac.getLookFloat().getMicInfo().getMicUserByMicIndex(nMic);
			if(micUser!=null){
				UserSet.instatnce().loadUserInfo(ac, micUser.getnUserId(), new UserSet.IUserlisnter() {
					@Override
					public void onStateError(String state) {
					}
					@Override
					public void onSuc(final UserInfo user) {
						mUserPopWnd=new UserPopupWnd(ac,user,true,null,true);
						if(mUserPopWnd!=null){
							mUserPopWnd.showUserInfoDialog(ac.getWindow().getDecorView().findViewById(android.R.id.content), true,user);
						}
					}
				});
			}
		}
	};

	/**
	 * Empties the queue in place and resets the button; on-mic slots keep their current
	 * visibility.
	 */
	public void clear() {
		if(mlist!=null){
			mlist.clear();
			mAdapter.notifyDataSetChanged();
		}
		iv_room_maic.Default();
	}

	public void setMicCount(int nCount){
		mAdapter.setnMicCount(nCount);
	}
}
