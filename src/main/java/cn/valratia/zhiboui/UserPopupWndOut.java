/*
 * Shows a centered profile card for one searched user and fills it from several asynchronous
 * requests. showUserInfoDialog creates a progress dialog, inflates the layout and calls
 * setUserInfo, which binds the views and starts the avatar, level, follow-state, follow-count,
 * fan-count and intimacy lookups plus a profile request. Each of the four follow and count
 * callbacks adds an entry to mlist, and dismissDia closes the progress dialog once four entries
 * exist. The follow button calls SetFollow, which updates the label and fan count and notifies the
 * caller's UserFollowCallBack. A bottom report popup can be opened from the card, and closing the
 * card cancels a running profile request, restores the window alpha and closes that popup.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboentity.SearchInfo;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserLevelInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhibofragment.LookRoomFloatWnd;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UserFollow;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.UtilUserLevel;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserPopupWndOut {
	private Activity mActivity;
	
	private TextView tv_follow;
	private TextView tv_fensi;
	private TextView tv_intimacy;
	private ImageView vSex;
	private LinearLayout linear_user;
	private LinearLayout ll_room_quanxian;
	private LinearLayout ll_liwu;

	private ImageView userHead;
	private TextView userNickName;
	private TextView userId;
	private RelativeLayout iv_receive;
	private RelativeLayout iv_send;
	private TextView image_level_send;
	private TextView image_level_recive;
	private TextView tv_qianming_dia;
	private TextView tv_liwu;
	private LinearLayout ll_report;
	/**
	 * user_id and photo_num are strings that setUserInfo parses with Long.valueOf and
	 * Integer.valueOf, so they must hold plain integers.
	 */
	private SearchInfo.UserInfo mUser;
	private LinearLayout ll_follow;
    private TextView tv_attention;
    private PopupWindow pw_userinfo;
    private PopupWindow pw_report;
    private Gson mGson;
    /**
     * Signature text shown as soon as the card is built; it only has an effect if set before
     * showUserInfoDialog, and a non-empty user_intro from the profile request later replaces it.
     */
    private String str_qianming;
    public void setStr_qianming(String str_qianming) {
		this.str_qianming = str_qianming;
	}
    /**
     * Receives the position passed to showUserInfoDialog and the new follow state, and is called
     * only after a follow change succeeds.
     */
    public interface UserFollowCallBack
    {
    	public void CallBack(int pos,boolean isFollow);
    }
    private UserFollowCallBack mCallback;
    /**
     * Created in showUserInfoDialog; dismissDia and SetFollow call it without a null check, so
     * they rely on the card having been shown first.
     */
    private LiveProgressDialog dia;
	public UserPopupWndOut(Activity parent,SearchInfo.UserInfo info)
	{
		mActivity = parent;
		mUser = info;
		mGson = new Gson();
	}
	private UserInfo info;
    private LookRoomFloatWnd mParentWnd;
	/**
	 * Handle of the running profile request; the card's dismiss listener cancels it if it has not
	 * already been cancelled.
	 */
	private HttpHandler<String> hand;
	public static void showUserPopWnd(Activity activity, long nUserId)
	{

	}

	/**
	 * Posts the local user's id, token and MAC together with the target uid; on success it parses
	 * the whole response into the info field, and on failure it only logs, leaving the sex icon
	 * hidden.
	 */
	private void getUserInfo(String luid)
	{
		RequestParams param = new RequestParams();
		param.addBodyParameter("user_id",""+ AppKernelManager.localUserInfo.getAiUserId());
		param.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
		param.addBodyParameter("reg_mac", ZhiboContext.getMac());
		param.addBodyParameter("uid",""+luid);
		// The logged URL masks the token with asterisks.
		UtilLog.log("rainbowshow", "http://api.livestream.example/userinfo/getuserinfo.html?user_id="+ AppKernelManager.localUserInfo.getAiUserId()+"&token=***"+"&reg_mac="+ ZhiboContext.getMac()+"uid="+luid);
		hand = ZhiboContext.request(mActivity,"http://api.livestream.example/userinfo/getuserinfo.html", param, true, new ZhiboContext.ISUrlLisnter() {
			@Override
			public void onFailed(String strError) {
				UtilLog.log("getUserInfo fail", strError);
			}

			@Override
			public void onSuc(boolean isSuc, String obj, String code) {
				UtilLog.log("getUserInfo suc", obj);
				if (isSuc) {
					info = mGson.fromJson(obj,UserInfo.class);
					vSex.setVisibility(View.VISIBLE);
					// compareTo returning 0 means the strings are equal, so only "1" selects the
					// women icon; any other value such as "0" or "2" selects the men icon.
					vSex.setImageResource(info.data.user_sex.compareTo("1") == 0 ? R.drawable.zhibo_women : R.drawable.zhibo_men);
					if(!TextUtils.isEmpty(info.data.user_intro))
					{
						tv_qianming_dia.setText(info.data.user_intro);
					}
				}
			}
		});
	}
	/**
	 * True when the card shows the logged-in user; the follow click handler then returns early.
	 */
	boolean bAnchor ;
	/**
	 * Binds every view from the inflated layout v, so it must run before any async callback here
	 * writes to those fields.
	 */
	public void setUserInfo(View v)
	{
		userHead = (ImageView) v.findViewById(R.id.ImageView_top_head);
		userNickName = (TextView) v.findViewById(R.id.tv_nickname);
		userId = (TextView) v.findViewById(R.id.geren_location);
		tv_qianming_dia = (TextView) v.findViewById(R.id.tv_qianming_dia);
		if(!TextUtils.isEmpty(str_qianming))
		{
			tv_qianming_dia.setText(str_qianming);
		}
		iv_receive = (RelativeLayout) v.findViewById(R.id.iv_receive);
		iv_send = (RelativeLayout) v.findViewById(R.id.iv_send);
		image_level_send = (TextView) v.findViewById(R.id.image_level_send);
		image_level_recive = (TextView) v.findViewById(R.id.image_level_recive);
		tv_attention = (TextView) v.findViewById(R.id.tv_attention);
		tv_liwu = (TextView) v.findViewById(R.id.tv_liwu);
		ll_follow= (LinearLayout) v.findViewById(R.id.ll_follow);
		vSex =(ImageView)v.findViewById(R.id.zhibo_sex);
		// Kept hidden until getUserInfo succeeds and picks an icon.
		vSex.setVisibility(View.GONE);
		tv_follow = (TextView) v.findViewById(R.id.tv_follow);
		tv_fensi = (TextView) v.findViewById(R.id.tv_fensi);
		ll_report= (LinearLayout) v.findViewById(R.id.ll_report);
		tv_intimacy = (TextView) v.findViewById(R.id.tv_intimacy);
		ll_room_quanxian = (LinearLayout)v.findViewById(R.id.ll_room_quanxian);
		linear_user = (LinearLayout)v.findViewById(R.id.linear_user);
		ll_liwu=(LinearLayout)v.findViewById(R.id.ll_liwu);
		userId.setText("ID:"+mUser.user_id);
		ll_room_quanxian.setVisibility(View.GONE);
		linear_user.setVisibility(View.VISIBLE);
		ll_liwu.setVisibility(View.VISIBLE);
		// The gift row is made non-clickable and greyed for every user, not only for the logged-in
		// one.
		ll_liwu.setClickable(false);
		tv_liwu.setTextColor(mActivity.getResources().getColor(R.color.shen));
		userNickName.setText(mUser.nick_nm);
		long nUserId = Long.valueOf(mUser.user_id); int photoNum= Integer.valueOf(mUser.photo_num);
		// The same comparison is stored again below as bself, which picks the intimacy request.
		bAnchor =( nUserId== AppKernelManager.localUserInfo.getAiUserId());
		if(bAnchor)
		{
			ll_follow.setClickable(false);
			ll_liwu.setClickable(false);
			tv_attention.setTextColor(mActivity.getResources().getColor(R.color.shen));
			tv_liwu.setTextColor(mActivity.getResources().getColor(R.color.shen));
		}
		// The small avatar file name is built from the numeric user id and the photo count.
		String strUrl = "http://img.livestream.example/pic/avatar/"+BitmapUtil.getSmallFileName(nUserId, photoNum); //小图
		ImageLoader.getInstance().displayImage(strUrl,userHead);

		//set用户等级信息
		boolean bself = nUserId== AppKernelManager.localUserInfo.getAiUserId();
		// Level data arrives asynchronously, and initUserLevel fills the two badges from it.
		UserSet.instatnce().loadUserLevel(mActivity, Integer.valueOf( mUser.user_id), new UserSet.IUserLevellisnter() {
			@Override
			public void onSuc(UserLevelInfo userLevelInfo) {
				initUserLevel(userLevelInfo);
			}
		},true);


		//登录用户信息
		UserFollow.IsUserFollowed(mActivity, Long.valueOf( mUser.user_id), new ZhiboContext.ICallBack() {
			@Override
			public void OnCallback(Object o) {
				// The result is an Object array: index 0 is a status where 0 means success, index
				// 1 the value; here a value of 1 means the user is followed.
				Object[] objs = (Object[])o;
				if((Integer)objs[0] == 0)
				{
					setFollowText(((Integer)objs[1] == 1));
				}
				// The entry is added even on a failed status, so the progress dialog still closes
				// when a request fails.
				mlist.add(1);
				dismissDia();
			}
		});
		UserFollow.GetFollowCount(mActivity, Long.valueOf( mUser.user_id), new ZhiboContext.ICallBack() {
			@Override
			public void OnCallback(Object o) {
				Object[] objs = (Object[])o;
				if((Integer)objs[0] == 0)
				{
					tv_follow.setText(""+(Integer)objs[1]);
				}
				mlist.add(1);
				dismissDia();
			}
		});
		UserFollow.GetFansCount(mActivity, Long.valueOf( mUser.user_id), new ZhiboContext.ICallBack() {
			@Override
			public void OnCallback(Object o) {
				Object[] objs = (Object[])o;
				if((Integer)objs[0] == 0)
				{
					tv_fensi.setText(""+(Integer)objs[1]);
				}
				mlist.add(1);
				dismissDia();
			}
		});
		// For the logged-in user GetQinmidu is asked with the local id and returns a String; for
		// others GetIntimacy returns an Integer, so the two branches cast differently.
		if(bself)
		{
			UserFollow.GetQinmidu(mActivity, AppKernelManager.localUserInfo.getAiUserId(), new ZhiboContext.ICallBack() {
				@Override
				public void OnCallback(Object o) {
					Object[] objs = (Object[])o;
					if((Integer)objs[0] == 0)
					{
						tv_intimacy.setText((String)objs[1]);
					}
					mlist.add(1);
					dismissDia();
				}
			});
		}
		else
		{
			UserFollow.GetIntimacy(mActivity, Long.valueOf( mUser.user_id), new ZhiboContext.ICallBack() {
				@Override
				public void OnCallback(Object o) {
					Object[] objs = (Object[])o;
					if((Integer)objs[0] == 0)
					{
						tv_intimacy.setText(""+(Integer)objs[1]);
					}
					mlist.add(1);
					dismissDia();
				}
			});
		}
		// The profile request is not counted in mlist, so the progress dialog can close before the
		// sex icon and intro arrive.
		getUserInfo(mUser.user_id);
	}
	//存放4次结果
	private List<Object> mlist = new ArrayList<Object>();
	/**
	 * Closes the progress dialog only when exactly four results are stored; after three callbacks
	 * the size is 3 and nothing happens, and the fourth makes it 4.
	 */
	private void dismissDia()
	{
		if(mlist.size() == 4)
		{
			dia.dismiss();
		}
	}
	private int mpos;
	/**
	 * Does nothing while pw_userinfo is non-null; the progress dialog is shown before setUserInfo
	 * so that every callback finds dia set.
	 */
	public void showUserInfoDialog(View parent,int pos,UserFollowCallBack callBack)
	{
		if(pw_userinfo == null)
		{
			dia = new LiveProgressDialog(mActivity);
			dia.show();
			mCallback = callBack;
			mpos = pos;
			View v = LayoutInflater.from(mActivity).inflate(R.layout.zhibo_anchor_dialog_new, null);
			setUserInfo(v);
			// The width is 275 dp converted to pixels, and the height wraps the content.
			pw_userinfo = new PopupWindow(v, ZhiboUIUtils.dip2px(mActivity,275), LayoutParams.WRAP_CONTENT, true);
			pw_userinfo.setFocusable(true);
			pw_userinfo.setOutsideTouchable(true);
			// A background drawable goes with setOutsideTouchable so a touch outside the card
			// dismisses it.
			pw_userinfo.setBackgroundDrawable(new BitmapDrawable());
			pw_userinfo.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			// Dims the activity window to half alpha; the dismiss listener sets it back to 1.0.
			backgroundAlpha(0.5f);

			pw_userinfo.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					// Cancelling the profile request stops its callback from updating views of a
					// card that is closing.
					if(hand != null && !hand.isCancelled())
					{
						hand.cancel();
					}
					backgroundAlpha(1.0f);
					if(pw_report!=null&&pw_report.isShowing()){
						pw_report.dismiss();
						pw_report=null;
					}
					pw_userinfo.dismiss();
					// Clearing the field lets a later showUserInfoDialog call build a new card.
					pw_userinfo = null;

				}
			});
			v.findViewById(R.id.image_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// dismiss runs the dismiss listener above, which also restores the alpha and
					// closes the report popup.
					if (pw_userinfo != null && pw_userinfo.isShowing()) {
						pw_userinfo.dismiss();
						pw_userinfo = null;

					}
                    if(pw_report!=null&&pw_report.isShowing()){
                        pw_report.dismiss();
                        pw_report=null;
                    }
				}
			});
			v.findViewById(R.id.ll_follow).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The logged-in user cannot follow themself.
					if(bAnchor)
					{
						return;
					}
					dia.show();
					// ll_follow's selected state mirrors the follow state set by setFollowText, so
					// negating it asks for the opposite state.
					SetFollow(!v.isSelected());
				}
			});
			v.findViewById(R.id.ll_report).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The report popup is anchored to the activity's content view, not to the
					// card.
					showPopupWindow(mActivity.getWindow().getDecorView().findViewById(android.R.id.content));
				}

			});
		}
	}

	/**
	 * The selected state drives the next toggle, and the label and color show following or follow.
	 */
	private void setFollowText(boolean bfollow)
	{

		ll_follow.setSelected(bfollow);
		tv_attention.setText(bfollow ? R.string.ZhiBo_User_Following : R.string.ZhiBo_User_Follow);
		tv_attention.setTextColor(bfollow ? mActivity.getResources().getColor(R.color.shen) : mActivity.getResources().getColor(R.color.title));

	}
	/**
	 * Sends the follow or unfollow request; on success it changes the displayed fan count by one
	 * instead of fetching it again, e.g. "12" becomes 13 after a follow and 11 after an unfollow.
	 */
	public void SetFollow(final boolean bFollow)
	{

		UserFollow.FollowingUser(mActivity, Long.valueOf( mUser.user_id), bFollow, new ZhiboContext.ICallBack() {
			@Override
			public void OnCallback(Object o) {
				Object[] objs = (Object[])o;
				// On a non-zero status nothing is updated; the progress dialog shown by the
				// follow click is closed either way.
				if((Integer)objs[0] == 0)
				{
					setFollowText(bFollow);
					int nCount = Integer.parseInt(tv_fensi.getText().toString()) + (bFollow?1:-1);
					tv_fensi.setText(""+nCount);
					if(mCallback != null)
					{
						mCallback.CallBack(mpos, bFollow);
					}
				}
				dia.dismiss();
			}
		});

	}

	/**
	 * Builds a new report popup only when none is showing; it spans the full display width and
	 * slides in at the bottom.
	 */
	public void showPopupWindow(View parent) {

		if (pw_report == null || !pw_report.isShowing()) {
			View v_pop = LayoutInflater.from(mActivity).inflate(
					R.layout.zhibo_pop_report, null);
			WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
			pw_report = new PopupWindow(v_pop, wm.getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT, true);
			TextView tv_report = (TextView)v_pop.findViewById(R.id.tv_report);
			TextView tv_dimiss =(TextView) v_pop.findViewById(R.id.tv_dimiss);
			tv_report.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pw_report != null && pw_report.isShowing()) {
						// Sends the report for this user, then closes the popup.
						UserFollow.reportUser(mActivity,mUser.user_id);
						pw_report.dismiss();
						pw_report=null;
					}
				}
			});
			tv_dimiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pw_report != null && pw_report.isShowing()) {
						pw_report.dismiss();
						pw_report=null;
					}
				}
			});
			// 这里设置显示PopuWindow之后在外面点击是否有效。
			// 如果为false的话，那么点击PopuWindow外面并不会关闭PopuWindow。
			pw_report.setFocusable(true);
			pw_report.setOutsideTouchable(true);
			pw_report.setBackgroundDrawable(new BitmapDrawable());
			pw_report.setAnimationStyle(R.style.ZhiBoPopWindowAnim);
			pw_report.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}

	}
	/**
	 * True only while the profile card exists and is on screen.
	 */
	public boolean IsVisible()
	{
		return pw_userinfo != null && pw_userinfo.isShowing();
	}
	/**
	 * Badge backgrounds and text colors come from the base values, and the shown numbers come from
	 * the levels.
	 */
	private void initUserLevel(UserLevelInfo userLevelInfo) {
		iv_send.setVisibility(View.VISIBLE);
		iv_receive.setVisibility(View.VISIBLE);

		int nUserLevel = userLevelInfo.consumebase;
		int mReceiveLevel = userLevelInfo.incomebase;

		iv_send.setBackgroundResource(UtilUserLevel
				.getSendLevel24(nUserLevel));
		// 财富等级

		if(userLevelInfo.consumelevle >=0 && userLevelInfo.consumelevle < 10 )
		{
			image_level_send.setText(" "+userLevelInfo.consumelevle);
		}else if(userLevelInfo.consumelevle >9)
		{
			image_level_send.setText(""+userLevelInfo.consumelevle);
		}
		else
		{
			image_level_send.setText(" 0");
		}
		image_level_send.setTextColor(mActivity.getResources().getColor(UtilUserLevel.getTextColor(userLevelInfo.consumebase)));

		image_level_send.setVisibility(View.VISIBLE);

		iv_receive.setBackgroundResource(UtilUserLevel
				.getReciveLevel24(mReceiveLevel));
		// 主播等级
		if(userLevelInfo.incomelevle >=0 && userLevelInfo.incomelevle < 10 )
		{
			image_level_recive.setText(" " +
					 userLevelInfo.incomelevle);
		}else if(userLevelInfo.incomelevle > 9 )
		{
			image_level_recive.setText( "" +
					 userLevelInfo.incomelevle);
		}
		else
		{
			image_level_recive.setText(" 0");
		}
		image_level_recive.setTextColor(mActivity.getResources().getColor(UtilUserLevel.getTextColor(userLevelInfo.incomebase)));
		image_level_recive.setVisibility(View.VISIBLE);


	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha){
		// Changing the window's alpha attribute dims or restores the whole activity behind the
		// popups.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;

		mActivity.getWindow().setAttributes(lp);
	}
}
