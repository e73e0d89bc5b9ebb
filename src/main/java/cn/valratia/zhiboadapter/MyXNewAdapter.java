/*
 * Binds a list of anchors to grid cells whose square size is a third of the screen width, and
 * offers a full-width empty-state item instead. onBindViewHolder fills each cell's name and
 * location and loads its cover through loadAvatar. When the anchor's photo number is 0 or 32000,
 * it also requests the user's info from UserSet. That callback posts message 2 to the handler,
 * which calls loadAvatar again with the fetched photo number for the same holder. The showEmpty
 * flag, set from outside, decides which of the two holder types every position uses.
 */
package cn.valratia.zhiboadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import cn.valratia.R;

import java.net.URLDecoder;
import java.util.List;

public class MyXNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The caller's list is kept by reference, so getItemCount and every bind read the caller's
	 * current contents.
	 */
	private List<ZhuboInfo.AnchorInfo> anchors;
	private Context context;
	private boolean showEmpty = false;

	/**
	 * The handler binds to the looper of the thread that builds the adapter, and it acts only on
	 * what == 2.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {			
			super.handleMessage(msg);
			switch(msg.what)
			{
			
			//加载用户封面
			case 2:
				// Reads the parameters carried in msg.obj, so each message loads its own holder's cover.
				Object[] args = (Object[]) msg.obj;
				// args[0] is the anchor id, args[1] the photo number taken from the user info, and
				// args[2] the holder whose cover is replaced.
				loadAvatar(((Number) args[0]).longValue(), ((Number) args[1]).intValue(), (MyXNewAdapter.NewViewHolder) args[2]);
				break;
			default:
				break;
			}
		}
	};

	public MyXNewAdapter(List<ZhuboInfo.AnchorInfo> anchors, Context context) {
		this.anchors = anchors;
		this.context = context;
	}

	/**
	 * 获取主播数量
	 */
	@Override
	public int getItemCount() {
		return anchors.size();
	}

	@Override
	public int getItemViewType(int position) { 
		// The type does not depend on position: while showEmpty is true every row is an
		// empty-state item, and the count is still anchors.size().
		return isShowEmpty() ? 1 : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holdder=null;
		final View view;

		if(1 == viewType) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_main_view, parent, false);
			holdder = new EmptyHolder(view);
		}else {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhibo_new_item, parent, false);
			holdder = new NewViewHolder(view);
		}
		return holdder;
	}

	public void loadAvatar(long userId, int phid, MyXNewAdapter.NewViewHolder holder)
	{
		// For a 1080-pixel-wide screen the target is 360 by 360, and the overridden ImageViewAware
		// reports that size so the loader decodes at it rather than at the view's measured size.
		int new_zhibo_width = context.getResources().getDisplayMetrics().widthPixels / 3;

		final ImageSize imageSize = new ImageSize(new_zhibo_width, new_zhibo_width);
		ImageLoader.getInstance().displayImage(BitmapUtil.getPhotoUrl(userId, phid ), new ImageViewAware(holder.photoImage) {
			public int getWidth() { return imageSize.getWidth(); }
			public int getHeight() { return imageSize.getHeight(); }
		});
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) { 
		super.onViewRecycled(holder);
		NewViewHolder holder1 = null;
		if(holder instanceof NewViewHolder) {
			holder1 =(NewViewHolder) holder;
			// Clearing the drawable keeps a reused holder from briefly showing the previous
			// anchor's cover.
			holder1.photoImage.setImageDrawable(null);//save null optimize
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position){
		int viewType = getItemViewType(position);
		if(1 == viewType) {

			EmptyHolder holder1 = (EmptyHolder) holder;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder1.emptyLayout.getLayoutParams();
			layoutParams.width = ZhiboUIUtils.getScreenWidth((Activity)context);
			holder1.emptyLayout.setLayoutParams(layoutParams);
		}else {

			final NewViewHolder myHolder = (NewViewHolder) holder;
			UtilLog.log("onBindViewHolder", "position="+position+"  name=" + anchors.get(position).name);
			ViewGroup.LayoutParams ps = myHolder.relaNew.getLayoutParams();
			// The 12 pixels are taken off before splitting into three, so a 1080-pixel screen
			// gives (1080 - 12) / 3 = 356 pixel square cells.
			ps.width = (ZhiboUIUtils.getScreenWidth((Activity) context) - 12) / 3;
			ps.height = (ZhiboUIUtils.getScreenWidth((Activity) context) - 12) / 3;
			myHolder.relaNew.setLayoutParams(ps);
			// The listener keeps the bind-time position and reads the anchor only on click. Any
			// exception from the lookup or from starting LookRoomActivity is swallowed, so the
			// click does nothing in that case.
			myHolder.linearNew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						ZhuboInfo.AnchorInfo anchorInfo = anchors.get(position);
						Intent intent = new Intent(context, LookRoomActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("roominfo", anchorInfo);
						bundle.putInt("src", 2);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
			// Positions 0, 3, 6 and so on start a row of three and hide this image, while the
			// other two cells in the row show it.
			if (position % 3 == 0) {
				myHolder.kongImage.setVisibility(View.GONE);
			} else {
				myHolder.kongImage.setVisibility(View.VISIBLE);
			}
			final ZhuboInfo.AnchorInfo anchorInfo = anchors.get(position);
			myHolder.nickText.setText(anchorInfo.name);
			if (anchorInfo != null) {
				String pos = anchorInfo.pos;
				if (pos != null) {
					// The location arrives URL-encoded. A null location falls back to the huoxing
					// string, and a malformed escape shows the raw location.
					try {
						pos = URLDecoder.decode(pos);
					} catch (IllegalArgumentException e) {
					}
				} else {
					pos = context.getResources().getString(R.string.huoxing);
				}
				myHolder.locationText.setText(pos);
				// Photo numbers 0 and 32000 trigger a user-info lookup. The cover for the current
				// number is still loaded below straight away, and the fetched one replaces it when
				// message 2 arrives.
				if (anchorInfo.phid == 0 || anchorInfo.phid == 32000) {

					UserSet.instatnce().loadUserInfo(context, anchorInfo.id, new UserSet.IUserlisnter() {
						@Override
						public void onSuc(UserInfo obj) {
							Message msg = new Message();
							msg.what = 2;
							// The holder travels in the message, so the later loadAvatar draws
							// into whatever anchor that holder is bound to by then.
							msg.obj = new Object[] { anchorInfo.id, Integer.valueOf(obj.data.photo_num), myHolder };

							handler.sendMessage(msg);
							
						}

						@Override
						public void onStateError(String error) {
							
						}
					});
				}
				loadAvatar(anchorInfo.id, anchorInfo.phid, myHolder);
			}
		}
	}

	public static class NewViewHolder extends RecyclerView.ViewHolder {
		public TextView nickText;

		public TextView locationText;
		public ImageView photoImage;
		public LinearLayout linearNew;
		public RelativeLayout relaNew;
		public ImageView kongImage;
		public NewViewHolder(View arg0) {
			super(arg0);
			linearNew = (LinearLayout) arg0.findViewById(R.id.linear_new);
			kongImage = (ImageView) arg0.findViewById(R.id.iv_new_kong1);
			relaNew = (RelativeLayout) arg0.findViewById(R.id.rela_new);
			photoImage = (ImageView) arg0.findViewById(R.id.iv_new);
			locationText = (TextView) arg0.findViewById(R.id.tv_new_location);
			nickText = (TextView) arg0.findViewById(R.id.tv_user_nick);
		}
	}
	/*
	* 空数据提示
	* */
	public static class EmptyHolder extends RecyclerView.ViewHolder {
		public RelativeLayout emptyLayout;

		public EmptyHolder(View arg0) {
			super(arg0);
			emptyLayout = (RelativeLayout) arg0.findViewById(R.id.rela_empty);
		}
	}

	/*
	* 是否显示空数据提示
	*
	* */
	public void setShowEmpty(boolean isShowEmpty) {
		// Only the flag is stored; rows change type when the RecyclerView next rebinds them.
		this.showEmpty = isShowEmpty;
	}

	/*
	* 是否显示空数据提示
	*
	* */
	public boolean isShowEmpty() {
		return showEmpty;
	}
}
