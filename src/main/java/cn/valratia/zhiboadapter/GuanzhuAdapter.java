/*
 * Shows a list of users with their nickname, avatar and fan count, plus follow and followed
 * buttons. isGuan chooses the mode. When true, every row shows the followed button, and tapping it
 * opens a bottom popup whose confirm button calls sendCancle. sendCancle unfollows the user, drops
 * them from mlist and, if the list becomes empty, shows an empty view. When false, each bind asks
 * UserFollow whether the user is followed, and the buttons follow or unfollow directly, then
 * refresh. The answers from UserFollow arrive later, so holder.info records which entry a row
 * shows now, and replies for a row rebound to someone else are dropped.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboactivity.ZhiboFansActivity;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.AsyncImageLoader;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UserFollow;
import cn.valratia.zhiboutil.UtilLog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuanzhuAdapter extends BaseAdapter {
    private List<UserInfo> mlist;
    private Context _context;
    private ListView listView;
    private boolean isGuan;

    private AsyncImageLoader asyncImageLoader;
    /**
     * Shared by all rows. It is null or not showing when a new popup may be built.
     */
    private PopupWindow pw_report;

    public GuanzhuAdapter(Context mcontext, List<UserInfo> mlist, ListView listView, boolean isGuan) {
        this._context = mcontext;
        this.mlist = mlist;
        this.listView = listView;
        this.isGuan = isGuan;
        asyncImageLoader = new AsyncImageLoader();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Logs the position of every bind.
        UtilLog.log("Adapter", "getview id is : " + position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.list_search_item, null);
            holder = new ViewHolder();
            holder.tv_search_name = (TextView) convertView.findViewById(R.id.tv_search_name);
            holder.tv_search_num = (TextView) convertView.findViewById(R.id.tv_search_num);
            holder.iv_search_tou = (RoundImageView) convertView.findViewById(R.id.iv_search_tou);

            holder.ll_search_fen_s = (LinearLayout) convertView.findViewById(R.id.ll_search_fen_s);
            holder.ll_search_fen_n = (LinearLayout) convertView.findViewById(R.id.ll_search_fen_n);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserInfo info = (UserInfo) getItem(position);
        // Marks which entry this row now shows. The callbacks below compare against it, because a
        // recycled row may have been bound to another user before a reply arrives.
        holder.info = info;
        holder.tv_search_name.setText(info.data.nick_nm);

        // A final copy so the anonymous callbacks can reach the holder.
        final ViewHolder finalHolder = holder;
        // photo_num is a string, and "0" means the user has no photo, so the default drawable is
        // used. Otherwise user_id and photo_num must parse as numbers, or valueOf throws
        // NumberFormatException. The two values build the small avatar's file name under a fixed
        // image prefix.
        if (!"0".equals(info.data.photo_num)) {
            String strUrl = "http://img.valratia.cn/pic/avatar/" + BitmapUtil.getSmallFileName(Long.valueOf(info.data.user_id), Integer.valueOf(info.data.photo_num));
            ImageLoader.getInstance().displayImage(strUrl, finalHolder.iv_search_tou);
        } else {
            holder.iv_search_tou.setImageResource(R.drawable.zhibo_a);
        }

        //是否关注
        if (isGuan) {
            finalHolder.ll_search_fen_n.setVisibility(View.GONE);
            finalHolder.ll_search_fen_s.setVisibility(View.VISIBLE);
        } else {
            // The result arrives later, while finalHolder may by then be reused for another
            // position, so a reply only sets the visibility if the row still shows this user.
            UserFollow.IsUserFollowed(_context, Long.valueOf(info.data.user_id), new ZhiboContext.ICallBack() {

                @Override
                public void OnCallback(Object obj) {
                    // The reply is an Object[]: [0] is a status where 0 means success, and [1] is
                    // the value, here the follow flag. A non-zero status changes nothing.
                    Object[] objs = (Object[]) obj;

                    if ((Integer) objs[0] == 0) {
                        // The flag is stored on the entry before the recycle check, so the entry
                        // keeps the newest state even when its row now shows someone else.
                        info.data.isGuan = (Integer) objs[1];
                        if (finalHolder.info != info) {
                            return;
                        }
                        // A flag of 0 shows the follow button. Any other value shows the followed
                        // button.
                        if (info.data.isGuan == 0) {//未关注
                            finalHolder.ll_search_fen_s.setVisibility(View.GONE);
                            finalHolder.ll_search_fen_n.setVisibility(View.VISIBLE);
                        } else {
                            finalHolder.ll_search_fen_n.setVisibility(View.GONE);
                            finalHolder.ll_search_fen_s.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        // The fan count is fetched on every bind; it too is only set if the row still shows this
        // user.
        UserFollow.GetFansCount(_context, Long.valueOf(info.data.user_id), new ZhiboContext.ICallBack() {

            @Override
            public void OnCallback(Object obj) {
                Object[] objs = (Object[]) obj;
                // Set only on status 0, and only if the row still shows this entry. objs[1] holds
                // the count.
                if ((Integer) objs[0] == 0 && finalHolder.info == info)
                    finalHolder.tv_search_num.setText("" + ((Integer) objs[1]).intValue());
            }
        });

        //关注人列表，点击已关注显示pop
        if (isGuan) {
            // In followed-list mode, tapping "followed" asks for confirmation in the popup before
            // unfollowing.
            holder.ll_search_fen_s.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPopupWindow(v, info, position);
                }
            });
        } else {
            //可以点击关注/取消 关注
            holder.ll_search_fen_s.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // false asks UserFollow to unfollow, matching the 取消关注 comment below. There is
                    // no confirmation in this mode.
                    UserFollow.FollowingUser(_context, Long.valueOf(info.data.user_id), false, new ZhiboContext.ICallBack() {
                        //取消关注
                        @Override
                        public void OnCallback(Object obj) {
                            Object[] objs = (Object[]) obj;
                            if ((Integer) objs[0] == 0) {
                                info.data.setIsGuan(0);
                                // The refresh rebinds the visible rows, and each rebind queries
                                // the follow state again.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }


        // This listener is set in both modes. In followed-list mode the follow button stays
        // hidden, so it cannot be tapped.
        holder.ll_search_fen_n.setOnClickListener(new View.OnClickListener() {
            //关注
            @Override
            public void onClick(View v) {
                // true asks UserFollow to follow the user.
                UserFollow.FollowingUser(_context, Long.valueOf(info.data.user_id), true, new ZhiboContext.ICallBack() {
                    @Override
                    public void OnCallback(Object obj) {
                        Object[] objs = (Object[]) obj;
                        if ((Integer) objs[0] == 0) {
                            info.data.setIsGuan(1);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * pop
     */
    public void showPopupWindow(View vParent, final UserInfo info, final int position) {
        // A new popup is built only when none is showing. An outside touch closes the popup but
        // leaves the field non-null, which still passes this check.
        if (pw_report == null || !pw_report.isShowing()) {
            View v_pop = LayoutInflater.from(_context).inflate(R.layout.popup_cancle_guan, null);
            WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
            int nWidth = wm.getDefaultDisplay().getWidth();
            pw_report = new PopupWindow(v_pop, nWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            TextView tv_report = (TextView) v_pop.findViewById(R.id.tv_cancle_commit);
            TextView tv_dimiss = (TextView) v_pop.findViewById(R.id.tv_cancle);
            tv_report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pw_report != null && pw_report.isShowing()) {
                        // The request is only sent here; the popup closes at once, and the list
                        // changes in sendCancle's callback.
                        sendCancle(info, position);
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
            // The background is set together with outside-touchable so that a touch outside the
            // popup closes it.
            pw_report.setBackgroundDrawable(new BitmapDrawable());
            pw_report.setAnimationStyle(R.style.ZhiBoPopWindowAnim);
            pw_report.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * On status 0 the entry is marked unfollowed, removed from mlist by identity, and the list is
     * refreshed. On any other status the list is left as it is.
     */
    public void sendCancle(final UserInfo info, final int position) {
        UserFollow.FollowingUser(_context, Long.valueOf(info.data.user_id), false, new ZhiboContext.ICallBack() {
            @Override
            public void OnCallback(Object obj) {
                Object[] objs = (Object[]) obj;
                if ((Integer) objs[0] == 0) {
                    info.data.setIsGuan(0);
                    // Removes the entry itself, since the index captured at bind time can point
                    // to the wrong entry if the list changed in the meantime.
                    mlist.remove(info);
                    notifyDataSetChanged();
                    // The empty view is installed only when the list just became empty and the
                    // ListView is a MyPullListView. The layout chosen depends on whether the
                    // context is a ZhiboFansActivity. stopRefresh is then called on the same view.
                    if (mlist.size() == 0 && listView instanceof MyPullListView) {
                        if (_context instanceof ZhiboFansActivity)
                            ((MyPullListView) listView).setEmptyAdapter(View.inflate(_context, R.layout.empty_fans_view, null));
                        else
                            ((MyPullListView) listView).setEmptyAdapter(View.inflate(_context, R.layout.empty_guanzhu_view, null));

                        ((MyPullListView) listView).stopRefresh();
                    }
                }
            }
        });
    }


    /**
     * Besides the child views, info records the entry this row was last bound to, so stale replies
     * can be told apart.
     */
    public class ViewHolder {
        TextView tv_search_name, tv_search_num;
        RoundImageView iv_search_tou;

        LinearLayout ll_search_fen_s, ll_search_fen_n;
        UserInfo info;
    }

}
