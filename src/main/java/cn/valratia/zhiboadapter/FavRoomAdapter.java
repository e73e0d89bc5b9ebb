/*
 * Shows the user's favourite rooms as rows with the room id, the topic text and a picture, and
 * lets the user remove a room from favourites. getView fills each recycled row. Both of the row's
 * buttons open the same bottom popup through onFavRoom and showPopupWindow. Confirming in the
 * popup calls cacelFavRoom, which sends the request through FavRoom. On success it removes the
 * entry from mlist, a list held by reference rather than copied, and refreshes the view. Only one
 * popup exists at a time, tracked in pw_report, which the popup's two buttons reset to null when
 * they close it.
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
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.AsyncImageLoader;
import cn.valratia.zhiboutil.FavRoom;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class FavRoomAdapter extends BaseAdapter {
    private List<ZhuboInfo.AnchorInfo> mlist;
    private Context _context;
    private ListView listView;
    private boolean isGuan;

    private AsyncImageLoader asyncImageLoader;
    /**
     * Shared by all rows. It is null or not showing when a new popup may be built.
     */
    private PopupWindow pw_report;

    public FavRoomAdapter(Context mcontext, List<ZhuboInfo.AnchorInfo> mlist, ListView listView, boolean isGuan) {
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
        // Inflated rows keep their ViewHolder in the view tag, so a recycled convertView reuses
        // its looked-up children instead of calling findViewById again.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.list_favroom_item, null);
            holder = new ViewHolder();
            holder.tv_favroom_name = (TextView) convertView.findViewById(R.id.tv_favroom_name);
            holder.tv_favroom_id = (TextView) convertView.findViewById(R.id.tv_favroom_id);
            holder.iv_favroom_pic = (RoundImageView) convertView.findViewById(R.id.iv_favroom_pic);
            holder.ll_favroom_add = (LinearLayout) convertView.findViewById(R.id.ll_favroom_add);
            holder.ll_favroom_added = (LinearLayout) convertView.findViewById(R.id.ll_favroom_added);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ZhuboInfo.AnchorInfo info = (ZhuboInfo.AnchorInfo) getItem(position);
        // The id is turned into a string so that setText shows its digits.
        holder.tv_favroom_id.setText(info.roomid + "");

        try {
            // The topic is URL-encoded text read as GBK bytes. For example, "%C4%E3" decodes to
            // two bytes that GBK turns into one character. A malformed escape throws
            // IllegalArgumentException, which is caught below.
            String de = URLDecoder.decode(info.topic, "gbk");
            holder.tv_favroom_name.setText(de);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // malformed topic: leave the name as it is
        }

        // Every row is a favourite, so the "added" layout is always shown and the "add" layout
        // hidden. Both still get the same listener below.
        holder.ll_favroom_added.setVisibility(View.VISIBLE);
        holder.ll_favroom_add.setVisibility(View.GONE);
        // The picture path is a fixed image prefix followed by the entry's dpic value.
        String imageUrl = "http://img.valratia.cn/pic/hall/" + info.dpic;

        ImageLoader.getInstance().displayImage(imageUrl, holder.iv_favroom_pic);

        // The room id and position are captured now, at bind time. Rebinding a recycled row
        // replaces both listeners with ones for the new entry.
        holder.ll_favroom_added.setOnClickListener(onFavRoom(info.roomid, position));
        holder.ll_favroom_add.setOnClickListener(onFavRoom(info.roomid, position));


        return convertView;
    }

    /**
     * Builds a click listener that hands the clicked view, room id and position to
     * showPopupWindow.
     */
    private View.OnClickListener onFavRoom(final long lRoomId, final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindow(v, lRoomId, position);
            }
        };
    }

    /**
     * pop
     */
    public void showPopupWindow(View vParent, final long lRoomId, final int position) {
        // A new popup is built only when none is showing, so a second tap while one is open does
        // nothing. A popup closed by an outside touch leaves pw_report non-null but not showing,
        // so the next tap still builds a new one.
        if (pw_report == null || !pw_report.isShowing()) {
            View v_pop = LayoutInflater.from(_context).inflate(R.layout.pop_cancel_favroom, null);
            WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
            int nWidth = wm.getDefaultDisplay().getWidth();
            // The popup is as wide as the default display and as tall as its content.
            pw_report = new PopupWindow(v_pop, nWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            TextView tv_report = (TextView) v_pop.findViewById(R.id.tv_cancle_commit);
            TextView tv_dimiss = (TextView) v_pop.findViewById(R.id.tv_cancle);
            tv_report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pw_report != null && pw_report.isShowing()) {
                        // The room id captured when the row was bound selects the entry that
                        // gets removed once the request succeeds.
                        cacelFavRoom(_context, lRoomId, position);
                        // The popup closes right away, before the request answers. Clearing the
                        // field lets the next tap build a fresh popup.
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
            // The popup is placed at the bottom of the window that holds the tapped view.
            pw_report.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Only bsuc true together with icode 1 counts as success; idata is not read. On any other
     * reply the list is left unchanged.
     */
    private void cacelFavRoom(Context context, final long lRoomId, final int position) {
        FavRoom.FavRoom(context, lRoomId, new FavRoom.ICallBack() {

            @Override
            public void OnRes(boolean bsuc, final int icode, int idata) {
                if (bsuc && icode == 1) {
                    // Removes the entry with this room id, so earlier removals cannot shift
                    // which entry is hit.
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).roomid == lRoomId) {
                            mlist.remove(i);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }


    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    public class ViewHolder {
        TextView tv_favroom_name, tv_favroom_id;
        RoundImageView iv_favroom_pic;
        LinearLayout ll_favroom_add, ll_favroom_added;
    }

}
