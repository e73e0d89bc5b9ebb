/*
 * Feeds a RecyclerView with the users in a room, kept in a SortedList that orders them by
 * descending base level. The SortedList callback passes every insert, removal, move and change on
 * to the matching RecyclerView notify call, so rows animate without a full refresh. Binding loads
 * an avatar through the shared ImageLoader, fills a level badge, and routes avatar taps to the
 * listener set through setOnItemClickListner. The constructor's context is used both to inflate
 * rows and to resolve badge text colours.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilUserLevel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import norvitec.info.UserLiveInRoom;

public class UserRecyclerAdapter extends RecyclerView.Adapter<UserRecyclerAdapter.MyViewHolder> {

    private Context context;
    /**
     * The SortedList owns the order, so callers cannot place an item at a chosen index. A user
     * whose base level changes should go through updateItemAt so the entry is moved to its new
     * place.
     */
    private SortedList<UserLiveInRoom> userList = new SortedList<UserLiveInRoom>(UserLiveInRoom.class,
                    new SortedList.Callback<UserLiveInRoom>() {

                        @Override
                        public int compare(UserLiveInRoom o1, UserLiveInRoom o2) {
                            // Subtracting o1 from o2 puts the highest base level first. For
                            // example, o1 at level 12 and o2 at level 5 give 5 - 12 = -7, so o1
                            // sorts ahead.
                            return o2.getUserBaseLevel() - o1.getUserBaseLevel();
                        }

                        // These four callbacks turn SortedList's internal changes into adapter
                        // notifications. Inside begin/endBatchedUpdates the SortedList merges them
                        // into fewer calls.
                        @Override
                        public void onInserted(int position, int count) {
                            notifyItemRangeInserted(position, count);
                        }

                        @Override
                        public void onRemoved(int position, int count) {
                            notifyItemRangeRemoved(position, count);
                        }

                        @Override
                        public void onMoved(int fromPosition, int toPosition) {
                            notifyItemMoved(fromPosition, toPosition);
                        }

                        @Override
                        public void onChanged(int position, int count) {
                            notifyItemRangeChanged(position, count);
                        }

                        @Override
                        public boolean areContentsTheSame(UserLiveInRoom oldItem, UserLiveInRoom newItem) {
                            // Contents count as the same only when every field shown in the row
                            // matches, so an updated photo or level triggers a rebind.
                            return oldItem.getUserId() == newItem.getUserId()
                                    && oldItem.isRobot() == newItem.isRobot()
                                    && oldItem.getUserBaseLevel() == newItem.getUserBaseLevel()
                                    && oldItem.getUserLevel() == newItem.getUserLevel()
                                    && oldItem.getPhotoNum() == newItem.getPhotoNum();
                        }

                        @Override
                        public boolean areItemsTheSame(UserLiveInRoom item1, UserLiveInRoom item2) {
                            // Row identity is the user id alone, so two objects for the same user
                            // count as one row. areContentsTheSame then decides whether that row
                            // is rebound.
                            return item1.getUserId() == item2.getUserId();
                        }
                    });

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The position indexes the sorted order, not the order in which items were added.
        UserLiveInRoom mImageData = userList.get(position);
        setImage(mImageData, holder);

    }

    /**
     * A null bean returns without touching the holder, so its views keep whatever the previous
     * binding set.
     */
    private void setImage(final UserLiveInRoom bean, MyViewHolder holder) {
        //设置图片
        if (bean != null) {
            // Regular users get an avatar URL built by BitmapUtil from user id and photo number.
            // Robots get an image from a service endpoint keyed only by user id, with the sex
            // parameter always sent as 0.
            if (!bean.isRobot()) {
                String strUrl = "http://img.streamhost.example/pic/avatar/" + BitmapUtil.getSmallFileName(bean.getUserId(), bean.getPhotoNum());
                ImageLoader.getInstance().displayImage(strUrl, holder.image);
            } else {
                String url_Robot = "http://api.streamhost.example/userinfo/getuserinfo/rebotvartar.html" + "?user_id=" + bean.getUserId() + "&sex=" + 0;
                ImageLoader.getInstance().displayImage(url_Robot, holder.image);
            }
            holder.iv_send_recycler.setVisibility(View.VISIBLE);
            int nUserLevel = bean.getUserBaseLevel();
            // The badge background is chosen from the base level, while the number drawn on it
            // comes from getUserLevel, a separate field.
            holder.iv_send_recycler.setBackgroundResource(UtilUserLevel.getSendLevel24(nUserLevel));

            // 个位数+空格，就不叠加了
            if (bean.getUserLevel() >= 0 && bean.getUserLevel() <= 9) {
                holder.image_level_send_recycler.setText(" " + bean.getUserLevel());
            } else if (bean.getUserLevel() > 9) {
                holder.image_level_send_recycler.setText(bean.getUserLevel() + "");
            } else {
                holder.image_level_send_recycler.setText(" " + 0);
            }

            // The text colour is resolved from the same base level as the badge background, so the
            // two stay matched.
            holder.image_level_send_recycler.setTextColor(context.getResources().getColor(UtilUserLevel.getTextColor(nUserLevel)));

            holder.image_level_send_recycler.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind and captures this bean, so a recycled holder
            // always reports the user it currently shows.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener set after binding still takes
                    // effect, and a tap before any listener is set does nothing.
                    if (mItemClickCall != null) {
                        mItemClickCall.onItemClick(bean);
                    }
                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(
                R.layout.zhibo_item_user, parent, false));
        return holder;
    }

    /**
     * Caches each row's child views so they are looked up once per inflated row, not on every
     * bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout llBackGround;
        RoundImageView image;

        RelativeLayout iv_send_recycler;    // 等级
        TextView image_level_send_recycler; // 等级数字

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (RoundImageView) itemView.findViewById(R.id.circle_tou);
            iv_send_recycler = (RelativeLayout) itemView.findViewById(R.id.iv_send_recycler);
            image_level_send_recycler = (TextView) itemView.findViewById(R.id.image_level_send_recycler);
            llBackGround = (RelativeLayout) itemView.findViewById(R.id.circle_level);
        }

    }

    private IItemListener mItemClickCall;

    public void setOnItemClickListner(IItemListener ilisnter) {
        mItemClickCall = ilisnter;
    }

    public interface IItemListener {
        void onItemClick(UserLiveInRoom item);
    }

    public UserRecyclerAdapter(Context con) {
        context = con;
    }

    public UserLiveInRoom get(int position) {
        return userList.get(position);
    }

    /**
     * Returns the index where the item landed in sorted order.
     */
    public int add(UserLiveInRoom item) {
        return userList.add(item);
    }

    public int indexOf(UserLiveInRoom item) {
        return userList.indexOf(item);
    }

    /**
     * The SortedList may move the item if its base level changed, which fires onMoved as well as
     * onChanged.
     */
    public void updateItemAt(int index, UserLiveInRoom item) {
        userList.updateItemAt(index, item);
    }

    /**
     * Batching merges the per-item insert notifications into as few range notifications as
     * possible.
     */
    public void addAll(List<UserLiveInRoom> items) {
        userList.beginBatchedUpdates();
        userList.addAll(items);
        userList.endBatchedUpdates();
    }

    public void addAll(UserLiveInRoom[] items) {
        addAll(Arrays.asList(items));
    }

    public boolean remove(UserLiveInRoom item) {
        // The item is found by compare and then areItemsTheSame, i.e. the same base level and user
        // id. The method returns false when nothing matches.
        return userList.remove(item);
    }

    public UserLiveInRoom removeItemAt(int index) {
        return userList.removeItemAt(index);
    }

    /**
     * Removing from the end avoids shifting the remaining entries, and the batch lets the adapter
     * receive merged removal notifications.
     */
    public void clear() {
        userList.beginBatchedUpdates();
        while (userList.size() > 0) {
            userList.removeItemAt(userList.size() - 1);
        }
        userList.endBatchedUpdates();
    }

    /**
     *  用户级别判断和刷新
     */
    public void addbyTime(UserLiveInRoom user) {
        // Delegates to add, so the new user's position is set by the base-level comparator like
        // any other insert.
        add(user);
    }

}
