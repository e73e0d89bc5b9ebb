/*
 * Shows a centered popup card for one live-room user, fills it from a UserInfo, and lets the
 * viewer follow the user, send a gift, report or silence them, and run room actions if the
 * viewer's room power allows. showUserPopWnd builds a placeholder user from a room entry and opens
 * the card through showUserInfoDialog. When the full profile loads, it calls setUserInfo again.
 * setUserInfo starts several asynchronous lookups, each callback adds to mlist, and dismissDia
 * closes the loading dialog once enough have arrived. The current user and the inflated card are
 * static fields, so every instance reads and replaces the same ones.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.JNIAdapter;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboactivity.PlayRoomActivity;
import cn.valratia.zhiboentity.UserForbidInfo;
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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import norvitec.info.UserLiveInRoom;

public class UserPopupWnd {
    private ImageView vSex;
    /**
     * Static field, shared by all instances and replaced by the constructor, showUserPopWnd and
     * setmUser, so the report sheet and IsAnchor read whichever user was set last.
     */
    private static UserInfo mUser;
    private TextView tv_fensi;
    private TextView userNickName;
    private LinearLayout ll_follow;
    private TextView tv_follow;
    private Activity mActivity;
    /**
     * Null whenever the card is not built; showUserInfoDialog builds the card only while this is
     * null, and every close path sets it back to null.
     */
    private PopupWindow pw_userinfo;
    /**
     * The report/forbid bottom sheet; it is rebuilt on each opening and nulled when it closes.
     */
    private PopupWindow pw_report;
    /**
     * When true the report sheet reports the user; when false it toggles forbid-talk, and the
     * card's label shows forbid or unforbid.
     */
    private boolean mbLookClient;
    /**
     * Static root of the last inflated card; the profile-load callback in showUserPopWnd refills
     * this view rather than an instance field.
     */
    static View view;
    private ImageView userHead;
    private TextView userId;
    private View view_renming;
    private View view_tiren;
    private View view_baomai;

    private RelativeLayout iv_receive;
    private RelativeLayout iv_send;
    private TextView image_level_send;
    private TextView image_level_recive;
    private TextView tv_report;
    private LookRoomFloatWnd mParentWnd;
    private TextView tv_liwu, tv_attention, tv_guanzhu2, tv_liwu2;
    private LinearLayout ll_report;
    private int quanXian;
    private LinearLayout ll_room_quanxian;
    private LinearLayout linear_user;
    private TextView tiren;
    private TextView renming;
    /**
     * Taken from the hosting room activity when possible, otherwise created here; it is never
     * assigned for the mic-keeper ids, so gift clicks then only close the card.
     */
    private ZhiboGiftDialog GiftDialog;
    private TextView baomai;
    private TextView chamai;
    /**
     * Enables the room-permission layout and the mic-keeper lockout in setUserInfo.
     */
    private boolean isRoomtype=false;
    private UserFollowCallBack mCallBack;
    private boolean isUserSelf;
    private LinearLayout ll_guan_li;
    private LinearLayout ll_liwu;
    private TextView qianming;
    /**
     * Counts finished lookups started by setUserInfo; it is cleared at the start of each bind and
     * only touched inside synchronized blocks.
     */
    private List<Object> mlist = new ArrayList<Object>();
    private TextView tv_intimacy;
    /**
     * Loading dialog that stays up while the card's lookups and follow requests run.
     */
    private LiveProgressDialog dia;

    /**
     * Only stores its arguments; nothing is inflated until showUserInfoDialog. Because mUser is
     * static, this also replaces the user that any other instance sees.
     */
    public UserPopupWnd(Activity activity, UserInfo user, boolean blookClient, UserFollowCallBack callback,boolean istype) {
        mActivity = activity;
        mUser = user;
        mCallBack = callback;
        mbLookClient = blookClient;
        isRoomtype=istype;
    }

    /**
     * Opens the card at once from the room entry's data, then asks UserSet for the full profile.
     * When the profile arrives and the card is still showing, setmUser swaps it in, keeping the
     * forbid flag, and setUserInfo refills the static view. If the card was closed or the load
     * failed, nothing more happens.
     */
    public static void showUserPopWnd(final Activity activity, final UserLiveInRoom userLive, boolean blookClient, UserFollowCallBack callback, boolean stype,int quanXian) {

        mUser = new UserInfo();
        mUser.data = mUser.new Result();
        mUser.data.user_id = "" + userLive.getUserId();
        mUser.data.nick_nm = "" + userLive.getUserNickName();
        // photo_num is stored as text here and parsed back with Integer.valueOf in setUserInfo, so
        // it has to stay numeric.
        mUser.data.photo_num = "" + (int) userLive.getPhotoNum();
        // Sex stays "0" until the real profile loads, so the men icon shows first.
        mUser.data.user_sex = "0";
        mUser.data.isRobot = userLive.isRobot();
        mUser.data.isForbidTalk = userLive.isForbit();

        final UserPopupWnd	popWnd = new UserPopupWnd(activity, mUser, blookClient, callback,stype);

        // pv is passed as null; showUserInfoDialog ignores it and centers the card on the
        // activity's decor view.
        popWnd.showUserInfoDialog(null, blookClient, mUser);
        UserSet.instatnce().loadUserInfo(activity, userLive.getUserId(), new UserSet.IUserlisnter() {
            @Override
            public void onSuc(UserInfo user) {

                if(user != null && popWnd.IsVisible()) {
                    popWnd.setmUser(user);
                    popWnd.setUserInfo(view, user);
                }
            }

            @Override
            public void onStateError(String errorStr) {

            }
        });
    }

    /**
     * Binds every control of the card to ui and fires the asynchronous lookups. user_id and
     * photo_num must hold integer text, because they are parsed first and a NumberFormatException
     * would stop the whole bind. This can run twice on the same root, once with the placeholder
     * and once with the loaded profile. Clearing mlist lets each run count its own callbacks from
     * zero.
     */
    public void setUserInfo(View root, final UserInfo ui) {
        long nUserId = Long.valueOf(ui.data.user_id);
        int photoNum = Integer.valueOf(ui.data.photo_num);
        mlist.clear();
        userHead = (ImageView) root.findViewById(R.id.ImageView_top_head);
        userNickName = (TextView) root.findViewById(R.id.tv_nickname);
        userId = (TextView) root.findViewById(R.id.geren_location);
        tv_attention = (TextView) root.findViewById(R.id.tv_attention);
        tv_liwu = (TextView) root.findViewById(R.id.tv_liwu);
        ll_follow = (LinearLayout) root.findViewById(R.id.ll_follow);

        vSex = (ImageView) root.findViewById(R.id.zhibo_sex);
        iv_receive = (RelativeLayout) root.findViewById(R.id.iv_receive);
        iv_send = (RelativeLayout) root.findViewById(R.id.iv_send);
        image_level_send = (TextView) root.findViewById(R.id.image_level_send);
        image_level_recive = (TextView) root.findViewById(R.id.image_level_recive);
        tv_follow = (TextView) root.findViewById(R.id.tv_follow);
        tv_fensi = (TextView) root.findViewById(R.id.tv_fensi);

        ll_report = (LinearLayout) root.findViewById(R.id.ll_report);
        tv_intimacy = (TextView) root.findViewById(R.id.tv_intimacy);
        tv_report = (TextView) root.findViewById(R.id.tv_report);
        qianming = (TextView) root.findViewById(R.id.tv_qianming_dia);
        renming = (TextView) root.findViewById(R.id.renming);
        tiren = (TextView) root.findViewById(R.id.tiren);
        baomai = (TextView) root.findViewById(R.id.baomai);
        chamai = (TextView) root.findViewById(R.id.chamai);
        ll_room_quanxian = (LinearLayout) root.findViewById(R.id.ll_room_quanxian);
        linear_user = (LinearLayout) root.findViewById(R.id.linear_user);
        ll_liwu = (LinearLayout) root.findViewById(R.id.ll_liwu);
        ll_guan_li = (LinearLayout) root.findViewById(R.id.ll_guan_li);
        view_renming = root.findViewById(R.id.view_renming);
        view_tiren = root.findViewById(R.id.view_tiren);
        view_baomai = root.findViewById(R.id.view_baomai);
        tv_guanzhu2 = (TextView) root.findViewById(R.id.tv_guanzhu2);
        tv_liwu2 = (TextView) root.findViewById(R.id.tv_liwu2);
        // setFollowText turns tv_guanzhu2 off again once the user is followed.
        tv_liwu2.setClickable(true);
        tv_guanzhu2.setClickable(true);
        // The three mic-keeper ids get no gift dialog and a selected, disabled gift row. For
        // LookRoomActivity the room's dialog is reused as is. For PlayRoomActivity and any other
        // activity, init() is called before use.
        boolean bMicKeeper = isMicKeeper(ui.data.user_id);
        if (!bMicKeeper) {
            if (mActivity instanceof LookRoomActivity) {
                LookRoomActivity activity = (LookRoomActivity) mActivity;
                GiftDialog = activity.getLookFloat().getGiftDialog();
            } else if (mActivity instanceof PlayRoomActivity) {
                PlayRoomActivity activity = (PlayRoomActivity) mActivity;
                GiftDialog = activity.getmPlayRoom().getGiftDialog();
                GiftDialog.init();
            } else {
                GiftDialog = new ZhiboGiftDialog(mActivity);
                GiftDialog.init();
            }
        } else {
            ll_liwu.setSelected(true);
            ll_liwu.setEnabled(false);
        }
        // Only a sex value of exactly "1" shows the women icon; "0", empty or any other text shows
        // the men icon.
        vSex.setImageResource(ui.data.user_sex.compareTo("1")==0?R.drawable.zhibo_women:R.drawable.zhibo_men);
        userId.setText("ID:" + ui.data.user_id);
        // The level loads asynchronously and does not add to mlist, so the loading dialog may
        // close before the level badges are filled.
        UserSet.instatnce().loadUserLevel(mActivity, Integer.valueOf(ui.data.user_id), new UserSet.IUserLevellisnter() {
            @Override
            public void onSuc(UserLevelInfo userLevelInfo) {
                initUserLevel(userLevelInfo);
            }

        }, true);
        if (!isRoomtype) {
            ll_room_quanxian.setVisibility(View.GONE);
            linear_user.setVisibility(View.VISIBLE);
            ll_liwu.setClickable(true);
        } else {
            // mPower is the local viewer's own power, read from the room's live-user map keyed by
            // the viewer's id as text. If the viewer has no entry, mPower stays 0 and the plain
            // user row shows.
            int mPower=0;
            //60表房主,即麦客,30:管理员
            UserLiveInRoom uiRoom =(UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(""+AppKernelManager.localUserInfo.getAiUserId());
            if (uiRoom!=null){
                mPower=uiRoom.getPower();
            }
            UtilLog.log("mPower",""+mPower);
            // Example: mPower 60 shows the full management row; 30 shows it without the renming
            // button and its divider; 0 or any other value falls back to the plain row.
            if (isRoomtype&&60==mPower){
                ll_room_quanxian.setVisibility(View.VISIBLE);
                linear_user.setVisibility(View.GONE);
            }else if (isRoomtype&&30==mPower){
                ll_room_quanxian.setVisibility(View.VISIBLE);
                linear_user.setVisibility(View.GONE);
                renming.setVisibility(View.GONE);
                view_renming.setVisibility(View.GONE);
            }else{
                ll_room_quanxian.setVisibility(View.GONE);
                linear_user.setVisibility(View.VISIBLE);
            }
        }
        userNickName.setText(ui.data.nick_nm);
        // An empty intro leaves whatever text the signature view already holds.
        if (!TextUtils.isEmpty(ui.data.user_intro)){
            qianming.setText(ui.data.user_intro);
        }
        // Compares the shown user with the room anchor id from LogicCenter. Only the
        // non-look-client card uses it, to hide report and follow for the anchor.
        boolean bAnchor = (nUserId == LogicCenter.getInstance().getAnchorid());
        if (!mbLookClient) {
            // A user who is currently forbidden gets the unforbid label, and any other user gets
            // the forbid label.
            tv_report.setText(ui.data.isForbidTalk ? R.string.userpop_unforbid : R.string.userpop_forbid);
            if (bAnchor) {
                tv_report.setVisibility(View.INVISIBLE);
                ll_follow.setVisibility(View.INVISIBLE);
            }
        }
        // The self-view check runs after the role and anchor branches so it overrides them. The
        // plain row returns, report is hidden, and follow and gift stop taking clicks.
        isUserSelf = (nUserId == AppKernelManager.localUserInfo.getAiUserId());
        if (isUserSelf) {
            if (isRoomtype){
                ll_room_quanxian.setVisibility(View.GONE);
                linear_user.setVisibility(View.VISIBLE);
            }
            tv_report.setVisibility(View.INVISIBLE);
            ll_follow.setVisibility(View.VISIBLE);
            ll_follow.setClickable(false);
            ll_liwu.setClickable(false);
            tv_attention.setTextColor(mActivity.getResources().getColor(R.color.shen));
            tv_liwu.setTextColor(mActivity.getResources().getColor(R.color.shen));
        }
        // Robots get their avatar from a per-user URL with a fixed sex parameter of 0. Other users
        // get an avatar path built by BitmapUtil from the id and photo number.
        if (ui.data.isRobot()) {
            String url_Robot = "http://api.streamhost.example/userinfo/getuserinfo/rebotvartar.html?user_id=" + ui.data.user_id + "&sex=0";
            ImageLoader.getInstance().displayImage(url_Robot, userHead);
        } else {
            String strUrl = "http://img.streamhost.example/pic/avatar/" + BitmapUtil.getSmallFileName(nUserId, photoNum);
            ImageLoader.getInstance().displayImage(strUrl, userHead);
        }
        // When true, the follow-state lookup is skipped, so only three callbacks reach mlist;
        // dismissDia expects three for the mic-keeper ids.
        boolean bGetFollow = false;
        // Only in room mode are the mic-keeper ids locked out here; outside room mode they still
        // go through the follow-state lookup.
        if (isRoomtype){
            if ((nUserId==8001||nUserId==8002||nUserId==8003)){
                dia.dismiss();
                // 守麦位用户：关闭加载框，禁用关注、送礼和举报
                linear_user.setVisibility(View.VISIBLE);
                ll_room_quanxian.setVisibility(View.GONE);
                ll_follow.setSelected(true);
                ll_liwu.setSelected(true);
                ll_follow.setEnabled(false);
                ll_liwu.setEnabled(false);
                tv_report.setVisibility(View.INVISIBLE);
                tv_report.setEnabled(false);
                ll_report.setEnabled(false);
                ll_follow.setClickable(false);
                ll_liwu.setClickable(false);
                tv_attention.setTextColor(mActivity.getResources().getColor(R.color.shen));
                tv_liwu.setTextColor(mActivity.getResources().getColor(R.color.shen));
                bGetFollow=true;
            }
        }
        final  UserInfo finalUi = ui;
        if (!bGetFollow){
            // Each callback receives an Object[]. A first element of 0 is taken as success and the
            // second element as the value. mlist grows even when the status is not 0, so the
            // loading dialog still closes.
            UserFollow.IsUserFollowed(mActivity, Long.valueOf(ui.data.user_id), new ZhiboContext.ICallBack() {
                @Override
                public void OnCallback(Object obj) {
                    Object[] objs = (Object[]) obj;
                    if ((int) objs[0] == 0) {
                        setFollowText(((int) objs[1]) == 1);
                    }
                    synchronized (mlist) {
                        mlist.add(1);
                        dismissDia(finalUi);
                    }
                }
            });
        }

        // The following count goes to tv_follow and the fan count below goes to tv_fensi as plain
        // numbers; the follow toggles later parse tv_fensi, so it must keep holding digits.
        UserFollow.GetFollowCount(mActivity, Long.valueOf(ui.data.user_id), new ZhiboContext.ICallBack() {
            @Override
            public void OnCallback(Object obj) {
                Object[] objs = (Object[]) obj;
                if ((int) objs[0] == 0) {
                    tv_follow.setText("" + (int) objs[1]);
                }
                synchronized (mlist) {
                    mlist.add(1);
                    dismissDia(finalUi);
                }
            }
        });

        UserFollow.GetFansCount(mActivity, Long.valueOf(ui.data.user_id), new ZhiboContext.ICallBack() {
            @Override
            public void OnCallback(Object obj) {
                Object[] objs = (Object[]) obj;
                if ((int) objs[0] == 0) {
                    tv_fensi.setText("" + (int) objs[1]);
                }
                synchronized (mlist) {
                    mlist.add(1);
                    dismissDia(finalUi);
                }
            }
        });
        // Self-view asks for the local user's intimacy through GetQinmidu, whose value arrives as
        // a String. Other users go through GetIntimacy, whose value is an int. Either way, one
        // more entry is added to mlist.
        if (isUserSelf) {
            UserFollow.GetQinmidu(mActivity,AppKernelManager.localUserInfo.getAiUserId(), new ZhiboContext.ICallBack() {
                @Override
                public void OnCallback(Object obj) {
                    Object[] objs = (Object[]) obj;
                    if ((int) objs[0] == 0) {
                        UserPopupWnd.this.tv_intimacy.setText((String)objs[1]);
                    }
                    synchronized (mlist) {
                        mlist.add(1);
                        dismissDia(finalUi);
                    }
                }
            });
        } else {
            UserFollow.GetIntimacy(mActivity, Long.valueOf(ui.data.user_id), new ZhiboContext.ICallBack() {
                @Override
                public void OnCallback(Object obj) {
                    Object[] objs = (Object[]) obj;
                    if ((int) objs[0] == 0) {
                        tv_intimacy.setText("" + (int) objs[1]);
                    }
                    synchronized (mlist) {
                        mlist.add(1);
                        dismissDia(finalUi);
                    }
                }
            });
        }
    }

    /**
     * Closes the loading dialog when the callback count equals the expected total: 3 for the
     * mic-keeper ids, 4 otherwise. Example: a normal user gets follow state, following count, fan
     * count and intimacy, so the fourth callback closes it. For a mic-keeper id outside room mode,
     * the third callback closes it even though a fourth follows.
     */
    private void dismissDia(UserInfo finalUi) {
UtilLog.log("dismissDia","mlist集合="+mlist.size()+"   &uid="+Long.valueOf(finalUi.data.user_id));
          boolean ismic=  isMicKeeper(finalUi.data.user_id);
             if (ismic){
            if (mlist.size()==3){
                dia.dismiss();
            }
        } else  if (mlist.size()==4){
            dia.dismiss();
        }

    }

    /**
     * Receives the new follow state after a successful server follow or unfollow, but only when
     * the shown user is the room anchor; robot toggles never call it.
     */
    public interface UserFollowCallBack {
        void CallBack(boolean isFollow);
    }

    /**
     * Builds and shows the card only when none exists; while pw_userinfo is set, further calls do
     * nothing. The loading dialog is shown before setUserInfo so the lookup callbacks always have
     * a dialog to dismiss.
     */
    public void showUserInfoDialog(View pv, boolean bLookClient, final UserInfo ui) {
        if (pw_userinfo == null) {
            dia = new LiveProgressDialog(mActivity);
            dia.show();
            mbLookClient = bLookClient;
            view = LayoutInflater.from(mActivity).inflate(R.layout.zhibo_anchor_dialog_new, null);

            setUserInfo(view, ui);
            // The card is 275dp wide and as tall as its content, and it is focusable.
            pw_userinfo = new PopupWindow(view, ZhiboUIUtils.dip2px(mActivity, 275), LayoutParams.WRAP_CONTENT, true);
            pw_userinfo.setFocusable(true);
            pw_userinfo.setOutsideTouchable(true);
            // A background drawable is set so that touches outside can dismiss the popup on
            // platforms where PopupWindow needs one for that.
            pw_userinfo.setBackgroundDrawable(new BitmapDrawable());

            pw_userinfo.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // Any dismissal also closes the report sheet and nulls both fields, so the next
            // showUserInfoDialog call builds a fresh card.
            pw_userinfo.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (pw_report != null && pw_report.isShowing()) {
                        pw_report.dismiss();
                        pw_report = null;
                    }
                    pw_userinfo.dismiss();
                    pw_userinfo = null;
                }
            });
            view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pw_userinfo != null && pw_userinfo.isShowing()) {
                        pw_userinfo.dismiss();
                        pw_userinfo = null;
                    }
                    if (pw_report != null && pw_report.isShowing()) {
                        pw_report.dismiss();
                        pw_report = null;
                    }
                }
            });
            // The follow row's selected flag, set by setFollowText, holds the current follow
            // state, and a click requests the opposite. Example: not selected gives follow true,
            // and on success a fan count of 15 becomes 16.
            view.findViewById(R.id.ll_follow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isUserSelf) {
                        dia.show();
                        final boolean follow;
                        if (!ll_follow.isSelected()) {
                            follow = true;
                        } else {
                            follow = false;
                        }
                        // Robots are toggled locally, with no server request and no call to
                        // mCallBack.
                        if (ui.data.isRobot()) {
                            if (follow) {
                                setFollowText(follow);
                            } else {
                                setFollowText(follow);
                            }
                            int nCount = Integer.parseInt(tv_fensi.getText().toString()) + (follow ? 1 : -1);
                            tv_fensi.setText("" + nCount);
                            dia.dismiss();
                        } else {
                            // On a success status the label, fan count and anchor callback are
                            // updated; the loading dialog closes either way.
                            UserFollow.FollowingUser(mActivity, Long.valueOf(ui.data.user_id), follow, new ZhiboContext.ICallBack() {

                                @Override
                                public void OnCallback(Object obj) {
                                    if ((int) ((Object[]) obj)[0] == 0) {
                                        setFollowText(follow);
                                        int nCount = Integer.parseInt(tv_fensi.getText().toString()) + (follow ? 1 : -1);
                                        tv_fensi.setText("" + nCount);
                                        if (mCallBack != null && IsAnchor()) {
                                            mCallBack.CallBack(follow);
                                        }
                                    }
                                    dia.dismiss();
                                }
                            });
                        }

                    }
                }
            });
            // Same toggle as the follow row, bound to the second follow button; both read and
            // write ll_follow's selected flag.
            view.findViewById(R.id.tv_guanzhu2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isUserSelf) {
                        dia.show();
                        final boolean follow;
                        if (!ll_follow.isSelected()) {
                            follow = true;
                        } else {
                            follow = false;
                        }
                        if (ui.data.isRobot()) {
                            if (follow) {
                                setFollowText(follow);
                            } else {
                                setFollowText(follow);
                            }
                            int nCount = Integer.parseInt(tv_fensi.getText().toString()) + (follow ? 1 : -1);
                            tv_fensi.setText("" + nCount);
                            dia.dismiss();
                        } else {
                            UserFollow.FollowingUser(mActivity, Long.valueOf(ui.data.user_id), follow, new ZhiboContext.ICallBack() {
                                @Override
                                public void OnCallback(Object obj) {
                                    if ((int) ((Object[]) obj)[0] == 0) {
                                        setFollowText(follow);
                                        int nCount = Integer.parseInt(tv_fensi.getText().toString()) + (follow ? 1 : -1);
                                        tv_fensi.setText("" + nCount);
                                        if (mCallBack != null && IsAnchor()) {
                                            mCallBack.CallBack(follow);
                                        }
                                    }
                                    dia.dismiss();
                                }
                            });
                        }
                    }
                }
            });

            // Opens the report/forbid sheet at the bottom of the activity's content view.
            view.findViewById(R.id.ll_report).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPopupWindow(mActivity.getWindow().getDecorView().findViewById(android.R.id.content));
                }
            });
            // Each room action below sends one call through LogicCenter's adapter with this user's
            // id and fixed code arguments. None of them waits for a result, closes the card or
            // refreshes it.
            final UserInfo info=ui;
            view.findViewById(R.id.renming).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogicCenter.getInstance().getAdapter().renming(Long.valueOf(info.data.user_id), (byte)10, 0, null);
                }
            });
            view.findViewById(R.id.tiren).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Along with the id and codes, the kick call passes a fixed message text.
                    LogicCenter.getInstance().getAdapter().tiren(Long.valueOf(info.data.user_id), (byte)14, 0, "傻了吧，被踢了吧！");
                }
            });
            view.findViewById(R.id.baomai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogicCenter.getInstance().getAdapter().manageMic(Long.valueOf(info.data.user_id), (byte)3, (byte) 1);
                }
            });
            view.findViewById(R.id.chamai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogicCenter.getInstance().getAdapter().InsertMic(Long.valueOf(info.data.user_id), (byte)1);
                }
            });

            // Gifts open only for other users. The card closes first, then the gift dialog targets
            // this user's id. If no gift dialog was set, as for mic-keeper ids, the click only
            // closes the card.
            view.findViewById(R.id.ll_liwu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isUserSelf) {
                        if (pw_userinfo != null && pw_userinfo.isShowing()) {
                            pw_userinfo.dismiss();
                            pw_userinfo = null;
                        }
                        if (GiftDialog != null) {
                            GiftDialog.showDialog(Long.valueOf(ui.data.user_id));
                        }
                    }
                }
            });
            view.findViewById(R.id.tv_liwu2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isUserSelf) {
                        if (pw_userinfo != null && pw_userinfo.isShowing()) {
                            pw_userinfo.dismiss();
                            pw_userinfo = null;
                        }
                        if (GiftDialog != null) {
                            GiftDialog.showDialog(Long.valueOf(ui.data.user_id));
                        }
                    }
                }
            });
        }
    }
    /**
     * Stores the follow state in ll_follow's selected flag for the toggles to read. For other
     * users it sets the Following/Follow label on both buttons and the matching color on
     * tv_attention; self-view only greys the text. Once a user is followed, the follow controls
     * stop taking clicks, and nothing in this class turns them back on.
     */
    private void setFollowText(boolean bfollow) {
        int followingRes = R.string.ZhiBo_User_Following;
        ll_follow.setSelected(bfollow);

        if (isUserSelf) {
            tv_attention.setTextColor(mActivity.getResources().getColor(R.color.shen));
            tv_liwu.setTextColor(mActivity.getResources().getColor(R.color.shen));
        } else {
            tv_attention.setText(bfollow ? R.string.ZhiBo_User_Following : R.string.ZhiBo_User_Follow);
            tv_attention.setTextColor(bfollow ? mActivity.getResources().getColor(R.color.shen) : mActivity.getResources().getColor(R.color.title));
            tv_guanzhu2.setText(bfollow ? followingRes : R.string.ZhiBo_User_Follow);
            tv_guanzhu2.setSelected(bfollow);
        }
        if (bfollow) {
            ll_follow.setClickable(false);
            tv_attention.setClickable(false);
            tv_guanzhu2.setClickable(false);
        }
    }

    /**
     * Builds the bottom sheet only when none is showing, sized to the full display width. For
     * non-look clients it first refreshes the forbid flag from UserForbidInfo so the label matches
     * the latest known state.
     */
    public void showPopupWindow(View vParent) {
        if (pw_report == null || !pw_report.isShowing()) {
            View v_pop = LayoutInflater.from(mActivity).inflate(R.layout.zhibo_pop_report, null);

            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            pw_report = new PopupWindow(v_pop, wm.getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT, true);

            TextView tv_report = (TextView) v_pop.findViewById(R.id.tv_report);
            if (!mbLookClient) {
                Object bForbid = UserForbidInfo.getInstance().get(Long.valueOf(mUser.data.user_id));
                if(bForbid != null) {
                    mUser.data.setForbid((Boolean)bForbid);
                }
                tv_report.setText(mUser.data.isForbidTalk ? R.string.userpop_unforbid : R.string.userpop_forbid);
            }
            TextView tv_dimiss = (TextView) v_pop.findViewById(R.id.tv_dimiss);
            tv_report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pw_report != null && pw_report.isShowing()) {
                        // Look clients report the user. Otherwise jinYan is sent code 13 when the
                        // user is currently forbidden and 12 when not, matching the label chosen
                        // above.
                        if (mbLookClient) {
                            UserFollow.reportUser(mActivity, mUser.data.user_id);
                        }else {
                            JNIAdapter.getInstance().jinYan(Long.valueOf(mUser.data.user_id), (byte)(mUser.data.isForbidTalk?13:12),0,"");
                        }
                        // The sheet closes right after the request is sent, without waiting for
                        // any result.
                        pw_report.dismiss();
                        pw_report = null;
                    }
                }
            });
            tv_dimiss.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pw_report != null && pw_report.isShowing()) {
                        pw_report.dismiss();
                        pw_report = null;
                    }
                }
            });

            pw_report.setFocusable(true);
            pw_report.setOutsideTouchable(true);
            // Same outside-touch setup as the card, plus a slide animation, and the sheet is
            // anchored to the bottom of vParent.
            pw_report.setBackgroundDrawable(new BitmapDrawable());

            pw_report.setAnimationStyle(R.style.ZhiBoPopWindowAnim);
            pw_report.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The profile-load callback checks this so that a card which has already closed is not
     * refilled.
     */
    public boolean IsVisible() {
        return pw_userinfo != null && pw_userinfo.isShowing();
    }

    /**
     * Reads the static mUser, so the result reflects the user most recently set by any instance.
     */
    public boolean IsAnchor() {
        return LogicCenter.getInstance().getAnchorid() == Long.valueOf(mUser.data.user_id);
    }

    public UserInfo getmUser() {
        return mUser;
    }

    /**
     * Keeps the forbid flag across the swap. The UserForbidInfo entry for the new id takes
     * priority; without one, the flag of the user being replaced carries over. Example: the old
     * user is forbidden and no cache entry exists, so the new user is stored as forbidden.
     */
    public void setmUser(UserInfo mUser) {
        Object bForbid = UserForbidInfo.getInstance().get(Long.valueOf(mUser.data.user_id));
        if(bForbid  == null) {
            bForbid =UserPopupWnd.mUser.data.getForbid();
        }
        UserPopupWnd.mUser = mUser;
        UserPopupWnd.mUser.data.setForbid((Boolean)bForbid);
    }

    /**
     * Returns true only for the ids "8001", "8002" and "8003"; the anchor-id branch does not
     * change the result. luid must not be null.
     */
    public boolean isMicKeeper(String luid) {
        boolean isMic=false;
        if (luid.equals("8001")||luid.equals("8002")||luid.equals("8003")){
            isMic=true;
        } else if (LogicCenter.getInstance().getAnchorid()==0) {
        }
        return isMic;
    }

    /**
     * Badge backgrounds and text colors come from the base values, while the numbers shown come
     * from the level fields. A single-digit level gets a leading space: 7 shows as " 7", 12 shows
     * as "12", and a negative level shows as " 0".
     */
    private void initUserLevel(UserLevelInfo userLevelInfo) {
        iv_send.setVisibility(View.VISIBLE);
        iv_receive.setVisibility(View.VISIBLE);
        //送礼等级
        int nUserLevel = userLevelInfo.consumebase;
        //收礼
        int mReceiveLevel = userLevelInfo.incomebase;
        iv_send.setBackgroundResource(UtilUserLevel.getSendLevel24(nUserLevel));
        if (userLevelInfo.consumelevle >= 0 && userLevelInfo.consumelevle <= 9){
            image_level_send.setText(" "+userLevelInfo.consumelevle);
        }else if (userLevelInfo.consumelevle > 9){
            image_level_send.setText(""+userLevelInfo.consumelevle);
        }else{
            image_level_send.setText(" "+0);
        }
        image_level_send.setTextColor(mActivity.getResources().getColor(UtilUserLevel.getTextColor(userLevelInfo.consumebase)));
        image_level_send.setVisibility(View.VISIBLE);
        iv_receive.setBackgroundResource(UtilUserLevel.getReciveLevel24(mReceiveLevel));
        if (userLevelInfo.incomelevle >= 0 && userLevelInfo.incomelevle <= 9){
            image_level_recive.setText(" "+userLevelInfo.incomelevle);
        }else if (userLevelInfo.incomelevle > 9){
            image_level_recive.setText(""+userLevelInfo.incomelevle);
        }else{
            image_level_recive.setText(" "+0);
        }
        image_level_recive.setTextColor(mActivity.getResources().getColor(UtilUserLevel.getTextColor(userLevelInfo.incomebase)));
        image_level_recive.setVisibility(View.VISIBLE);
    }
}
