/*
 * Shows search results as rows with nickname, fan count, avatar and one of two follow buttons,
 * using the follow state and fan count stored on each item. Tapping a button sends the follow or
 * unfollow request through UserFollow. When the callback reports code 0, the item is updated in
 * place and the list is redrawn. Each row is rebuilt from its item on every bind, so the items are
 * the only state.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.SearchActivity;
import cn.valratia.zhiboentity.SearchInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UserFollow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果列表：昵称、头像、粉丝数和关注状态（由 SearchActivity 查好后放在每一项里），
 * 点击按钮关注/取消关注
 */
public class ZhiboSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchActivity.UserInfoSearch> mList;
	private MyPullListView mListView;

	public ZhiboSearchAdapter(Context context, List<SearchActivity.UserInfoSearch> list, MyPullListView listView) {
		mContext = context;
		mList = list;
		mListView = listView;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_search_item, null);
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

		final SearchActivity.UserInfoSearch item = mList.get(position);
		SearchInfo.UserInfo user = item.getInfo();
		// user_id must parse as a long, otherwise Long.valueOf throws NumberFormatException while
		// the row is drawn.
		final long nUserId = Long.valueOf(user.user_id);
		holder.tv_search_name.setText(user.nick_nm);
		holder.tv_search_num.setText("" + item.getFansCount());

		// photo_num 为 "0" 表示没有头像
		if (user.photo_num != null && !"0".equals(user.photo_num)) {
			// The file name is built from the user id and the photo number, which must also be
			// numeric here.
			String strUrl = "http://img.livestream.example/pic/avatar/" + BitmapUtil.getSmallFileName(nUserId, Integer.valueOf(user.photo_num));
			ImageLoader.getInstance().displayImage(strUrl, holder.iv_search_tou);
		} else {
			holder.iv_search_tou.setImageResource(R.drawable.zhibo_a);
		}

		// 自己不显示关注按钮
		if (nUserId == AppKernelManager.localUserInfo.getAiUserId()) {
			holder.ll_search_fen_s.setVisibility(View.GONE);
			holder.ll_search_fen_n.setVisibility(View.GONE);
		} else if (item.isGuanzhu()) {
			holder.ll_search_fen_n.setVisibility(View.GONE);
			holder.ll_search_fen_s.setVisibility(View.VISIBLE);
		} else {
			holder.ll_search_fen_s.setVisibility(View.GONE);
			holder.ll_search_fen_n.setVisibility(View.VISIBLE);
		}

		// Listeners are set on every bind because recycled rows still hold those of their previous
		// item; fen_s unfollows and fen_n follows.
		holder.ll_search_fen_s.setOnClickListener(onFollow(item, nUserId, false));
		holder.ll_search_fen_n.setOnClickListener(onFollow(item, nUserId, true));
		return convertView;
	}

	/**
	 * Builds a click handler that requests bFollow for nUserId. If the first element of the
	 * callback array is 0, it stores the new state and moves the fan count by one, never below
	 * zero: 5 becomes 6 on follow, and 0 stays 0 on unfollow.
	 */
	private View.OnClickListener onFollow(final SearchActivity.UserInfoSearch item, final long nUserId, final boolean bFollow) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserFollow.FollowingUser(mContext, nUserId, bFollow, new ZhiboContext.ICallBack() {
					@Override
					public void OnCallback(Object obj) {
						Object[] objs = (Object[]) obj;
						if ((Integer) objs[0] == 0) {
							item.setGuanzhu(bFollow);
							item.setFansCount(Math.max(0, item.getFansCount() + (bFollow ? 1 : -1)));
							notifyDataSetChanged();
						}
					}
				});
			}
		};
	}

	class ViewHolder {
		TextView tv_search_name, tv_search_num;
		RoundImageView iv_search_tou;
		LinearLayout ll_search_fen_s, ll_search_fen_n;
	}
}
