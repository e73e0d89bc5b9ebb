/*
 * Lists the users on mic slots in a room, one avatar per entry of the list given to the
 * constructor. The constructor keeps that list by reference, so the owner's changes appear after
 * notifyDataSetChanged. getView inflates the room_maic layout only for new views, caches child
 * views in a tagged ViewHolder, and loads each avatar through ImageLoader from the user id and
 * photo number.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.valratia.R;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.BitmapUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import norvitec.info.UserLiveInRoom;

public class ZhiboRoomMaicAdapter extends BaseAdapter {
	
	public class ViewHolder {
		RoundImageView iv_room_myup;
		ImageView iv_down_maic;
		ImageView zhibo_tv_num;
	}

	private Context _context;
	/**
	 * A single field rewritten on every getView call, so it holds only the holder of the most
	 * recently bound row.
	 */
	ViewHolder holder = null;
	private ArrayList<UserLiveInRoom> mlist;
	private int nMicCount;
	

	public ZhiboRoomMaicAdapter(Context mcontext,
			ArrayList<UserLiveInRoom> mlist) {
		this._context = mcontext;
		this.mlist = mlist;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the root layout params from the XML are not applied.
			convertView = LayoutInflater.from(_context).inflate(R.layout.room_maic,
					null);
			convertView.setVisibility(View.VISIBLE);
			holder = new ViewHolder();
			holder.iv_room_myup = (RoundImageView) convertView.findViewById(R.id.iv_room_myup);
			holder.zhibo_tv_num = (ImageView)convertView.findViewById(R.id.zhibo_tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
			UserLiveInRoom info = (UserLiveInRoom) getItem(position);
			// Entries with user id 0 have no avatar, so a recycled view is cleared for them.
			if (info != null && info.getUserId()!=0) {
				long nUserId = info.getUserId();
				int nPhotoId = info.getPhotoNum();
				// Tags the avatar view with the user id it is showing.
				holder.iv_room_myup.setTag(nUserId);
				String strUrl = "http://img.streamhost.example/pic/avatar/"
						+ BitmapUtil.getSmallFileName(nUserId, nPhotoId);
				ImageLoader.getInstance().displayImage(strUrl, holder.iv_room_myup);
			} else {
				// Cancels any pending load so an earlier request cannot paint another user's
				// avatar into the recycled view.
				ImageLoader.getInstance().cancelDisplayTask(holder.iv_room_myup);
				holder.iv_room_myup.setTag(null);
				holder.iv_room_myup.setImageDrawable(null);
			}
		
		return convertView;
	}
	
	public void setnMicCount(int nMicCount) {
		this.nMicCount = nMicCount;
	}

}
