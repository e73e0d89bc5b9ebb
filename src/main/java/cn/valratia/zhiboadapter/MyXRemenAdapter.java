/*
 * Binds a list of anchors to full-width cards with a square cover, a round head image, location,
 * audience count and an income-level badge, or to an empty-state item when showEmpty is set. Each
 * bind writes the anchor id into the item view's tag before any asynchronous work starts. Results
 * that arrive later are sent to the handler as message 2 (a replacement photo number from
 * UserSet.loadUserInfo) or message 3 (level info from UserSet.loadUserLevel). Each such message
 * carries that id, and isStillBound drops it when the holder has since been rebound to another
 * anchor. loadAvatar and bindUserLevel are the two places that actually paint those results.
 */
package cn.valratia.zhiboadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserLevelInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.GuizuUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.UtilUserLevel;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.valratia.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MyXRemenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<ZhuboInfo.AnchorInfo> anchors;
	private Context context;
	private XRecyclerView recyclerView;
	private boolean showEmpty = false;

	/**
	 * The handler runs on the looper of the thread that creates the adapter, so callbacks that
	 * post here get their view updates onto that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message must carry an Object[] whose first element is a GZViewHolder and whose
			// last element is the Long anchor id it was requested for. Message 2 adds a Long and an
			// Integer after the holder, and message 3 adds a UserLevelInfo.
			Object[] obj = (Object[])msg.obj;
			GZViewHolder holder =(GZViewHolder)obj[0];
			super.handleMessage(msg);
			// A stale result is dropped here. For example, a level reply for anchor 1001 is
			// ignored once the holder's tag has become 1002.
			if (!isStillBound(holder, (Long)obj[obj.length - 1])) {
				return;
			}
			switch (msg.what) {

			// 加载用户封面
			case 2:
				// The false flag stops this second load from asking for user info again, so one
				// bind triggers at most one lookup through this path.
				loadAvatar((Long)obj[1], (Integer)obj[2], holder, false);
				break;
			case 3:
				bindUserLevel(holder, (UserLevelInfo)obj[1]);
				break;
			}
		}
	};

	public MyXRemenAdapter(List<ZhuboInfo.AnchorInfo> anchors, Context context, XRecyclerView recyclerView) {
		this.anchors = anchors;
		this.context = context;
		this.recyclerView=recyclerView;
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
		// Every position gets the same type; while showEmpty is true all rows are empty-state
		// items and the count is still anchors.size().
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
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhibo_guanzhu_item, parent, false);
			holdder = new GZViewHolder(view);
		}
		return holdder;
	}

	public static class GZViewHolder extends RecyclerView.ViewHolder {
		public TextView nameText;
		public TextView cityText;
		public TextView titleText;
		public TextView peopleText;
		public TextView liveText;
		public ImageView roundAvatar;
		public ImageView mainPhoto;
		public ImageView extraIcon;
		public ImageView topIcon;
		public LinearLayout zhiboLayout;
		public TextView familyText;

		public ImageView rankIcon;

		public FrameLayout mainLayout, familyLayout, fishingLayout;
		public TextView receiveText;
		public ImageView receiveIcon;
		public GZViewHolder(View view) {
			super(view);
			zhiboLayout = (LinearLayout) view.findViewById(R.id.ll_zhibo);
			nameText = (TextView) view.findViewById(R.id.tv_niname);
			receiveIcon = (ImageView) view.findViewById(R.id.iv_receive);
			receiveText = (TextView) view.findViewById(R.id.tv_receive);
			topIcon = (ImageView) view.findViewById(R.id.iv_top);
			roundAvatar = (ImageView) view.findViewById(R.id.iv_round_tou);
			cityText = (TextView) view.findViewById(R.id.tv_city);
			titleText = (TextView) view.findViewById(R.id.tv);
			peopleText = (TextView) view.findViewById(R.id.tv_people);
			mainPhoto = (ImageView) view.findViewById(R.id.iv_main_photo);
			liveText = (TextView) view.findViewById(R.id.tv_iszhibo);
			extraIcon = (ImageView) view.findViewById(R.id.imageView8);
			familyLayout = (FrameLayout) view.findViewById(R.id.fl_family);
			familyText = (TextView) view.findViewById(R.id.tv_family);
			mainLayout = (FrameLayout) view.findViewById(R.id.fl_main);

			rankIcon = (ImageView) view.findViewById(R.id.iv_user_top_rank);

			fishingLayout = (FrameLayout) view.findViewById(R.id.fly_game_fishing);
		}
	}

	public void loadAvatar(long userId, int phid, final GZViewHolder holder,  boolean isLoadUserInfo)
	{
		// The cover is built from a fixed host prefix plus the avatar path, while the round head
		// image uses a separate URL from BitmapUtil.
		String url = BitmapUtil.getAvatarPath(userId, phid );
		url = "http://img.live.example/pic/avatar/" + url;
		ImageLoader.getInstance().displayImage(url, holder.mainPhoto);

		ImageLoader.getInstance().displayImage(BitmapUtil.getHeadUrl(userId, phid ), holder.roundAvatar);		
		
		// Only placeholder photo numbers 0 and 32000 lead to a lookup, and only when the caller
		// asks for it.
		if( isLoadUserInfo && (phid == 0 || phid == 32000)) {
			final long requestedId = userId;
            UserSet.instatnce().loadUserInfo(context, userId, new UserSet.IUserlisnter() {
				@Override
				public void onSuc(UserInfo obj) {
					// A reply that still has a placeholder number changes nothing. A non-numeric
					// photo number makes Integer.valueOf throw NumberFormatException inside this
					// callback.
					if(obj.data.photo_num.compareToIgnoreCase("0") != 0 && obj.data.photo_num.compareToIgnoreCase("32000") != 0)
					{

						String imgUrl = BitmapUtil.getHeadUrl(Long.valueOf(obj.data.user_id), Integer.valueOf(obj.data.photo_num));
                   File imgFile = ImageLoader.getInstance().getDiskCache().get(imgUrl);
					// When the head image for the new photo number is already in the disk cache,
					// no message is sent and the images loaded above stay.
					if (imgFile == null || !imgFile.exists())
                       {
						Message msg = new Message();
						msg.what = 2;
						// The response's uid is used to build the new image URLs. The requested id
						// goes last because the handler compares that one with the holder's tag.
						msg.obj = new Object[] {holder, Long.valueOf(obj.uid), Integer.valueOf(obj.data.photo_num), Long.valueOf(requestedId)};
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onStateError(String error) {

			}
		});


		}
	}

	@Override			  
	public void onViewRecycled(RecyclerView.ViewHolder holder) {	
		super.onViewRecycled(holder);
		GZViewHolder holder1 = null;
		if(holder instanceof GZViewHolder) {
			holder1 =(GZViewHolder) holder;
			// Both images are cleared so a reused card does not flash the previous anchor's
			// pictures.
			holder1.mainPhoto.setImageDrawable(null);//save null optimize
			holder1.roundAvatar.setImageDrawable(null);
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int viewType = getItemViewType(position);		
		if(1 == viewType) {
			EmptyHolder holder1 = (EmptyHolder) holder;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder1.emptyLayout.getLayoutParams();
			layoutParams.width = ZhiboUIUtils.getScreenWidth((Activity)context);
			holder1.emptyLayout.setLayoutParams(layoutParams);
		}else {
			final GZViewHolder holder1 = (GZViewHolder) holder;
			UtilLog.log("onBindViewHolder", "position="+position+"  name=" + anchors.get(position).name);
		
			holder1.zhiboLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {

						Intent intent ;
						ZhuboInfo.AnchorInfo anchorInfo = anchors.get(position);
						intent = new Intent(context, LookRoomActivity.class);
							// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LookRoomActivity
							// in the task to the front instead of stacking a new one. Any
							// exception while building or starting the intent is swallowed.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Bundle bundle = new Bundle();
						bundle.putSerializable("roominfo", anchorInfo);
						bundle.putInt("src", 0);
						intent.putExtras(bundle);
						context.startActivity(intent);
				} catch (Exception e) {
				}
				}
				});
			// Only the first card shows the top icon, and every other position hides it so reused
			// holders do not keep it.
			if (position == 0) {
				holder1.topIcon.setVisibility(View.VISIBLE);
			} else {
				holder1.topIcon.setVisibility(View.GONE);
			}

			ZhuboInfo.AnchorInfo anchorInfo = anchors.get(position);
			// The tag must be set before any request below starts, because isStillBound reads it.
			// A null anchor gives a null tag, which makes every pending result for this holder
			// fail the check.
			holder1.itemView.setTag(anchorInfo != null ? Long.valueOf(anchorInfo.id) : null);
			if (anchorInfo != null) {
				Drawable pueTop = GuizuUtil.getInstance(context).getBigTopIconByLevel(anchorInfo.nobility);
				// A null drawable for the nobility level means there is no badge, so the icon is
				// hidden rather than left from an earlier bind.
				if(pueTop == null){
					holder1.rankIcon.setVisibility(View.GONE);
				}else {
					holder1.rankIcon.setVisibility(View.VISIBLE);
					holder1.rankIcon.setBackground(pueTop);
				}
				String pos = anchorInfo.pos;
				if (pos != null) {
					try {
						pos = URLDecoder.decode(pos);
					} catch (IllegalArgumentException e) {
						// a malformed escape shows the raw location
					}
				} else {
					pos = context.getResources().getString(R.string.huoxing);
				}

				holder1.cityText.setText(pos);
				holder1.peopleText.setText(anchorInfo.aud + "");

				holder1.mainPhoto.setTag(anchorInfo.phid);
				// 获得屏幕的宽度
				int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
						.getWidth();
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder1.mainLayout.getLayoutParams();
				// The cover frame is made square at the screen width, so a 1080-pixel-wide screen
				// gives a frame 1080 pixels tall.
				param.height = width;
				holder1.mainLayout.setLayoutParams(param);
				int userLive = anchorInfo.stype;
				// Name, title, live label, cover and level are set only when stype is non-zero.
				// For stype 0 those views are cleared.
				if (userLive != 0) {

					// The family label appears only when there is both a non-empty family name and
					// a positive family id.
					if (TextUtils.isEmpty(anchorInfo.familyname) || anchorInfo.familyid <= 0) {
						holder1.familyLayout.setVisibility(View.GONE);
					} else {
						holder1.familyLayout.setVisibility(View.VISIBLE);
						holder1.familyText.setVisibility(View.VISIBLE);
						holder1.familyText.setText(anchorInfo.familyname);
					}
					String showName = "";
					try {
						// The name is decoded as GB2312. If the charset is unsupported or an
						// escape is malformed, showName stays empty and the name view is cleared.
						showName = URLDecoder.decode(anchorInfo.name, "gb2312");
						holder1.nameText.setText(showName);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						holder1.nameText.setText(showName);
					} catch (IllegalArgumentException e1) {
						holder1.nameText.setText(showName);
					}
					// 房间标题设置
					if(!TextUtils.isEmpty(anchorInfo.title)) {
						holder1.titleText.setText(anchorInfo.title);
					} else {
						// Without a room title, the decoded name plus the kaibo string is shown,
						// or the kaibo string alone if decoding failed.
						holder1.titleText.setText(showName+context.getResources().getString(R.string.kaibo));
					}

					holder1.liveText.setText(context.getResources().getString(R.string.zhibo));

					loadAvatar(anchorInfo.id, anchorInfo.phid, holder1, true);
					
					// Level info already on the anchor is painted at once. Otherwise it is
					// fetched, and the reply comes back as message 3 with the anchor id last for
					// the bound check.
					final UserLevelInfo levelInfo = anchorInfo.getLevelInfo();
					if(levelInfo != null)
					{
						bindUserLevel(holder1, levelInfo);
					}
						else {
						final long anchorId = anchorInfo.id;
						UserSet.instatnce().loadUserLevel(context, anchorInfo.id,
								new UserSet.IUserLevellisnter() {
									@Override
									public void onSuc(UserLevelInfo info) {
										Message msg = handler.obtainMessage(3);
										msg.what = 3;
										msg.obj = new Object[] {holder1, info, Long.valueOf(anchorId)};
										handler.sendMessage(msg);
									}
								}, false);
					}
				} else {
					// With stype 0, pending image loads for this holder are cancelled so a late
					// image cannot land on it. The text, images and income badge left from an
					// earlier bind are then cleared.
					holder1.familyLayout.setVisibility(View.GONE);
					holder1.nameText.setText("");
					holder1.titleText.setText("");
					holder1.liveText.setText("");
					ImageLoader.getInstance().cancelDisplayTask(holder1.mainPhoto);
					ImageLoader.getInstance().cancelDisplayTask(holder1.roundAvatar);
					holder1.mainPhoto.setImageDrawable(null);
					holder1.roundAvatar.setImageDrawable(null);
					holder1.receiveIcon.setVisibility(View.GONE);
					holder1.receiveText.setVisibility(View.GONE);
				}
			}
		}
	}
	private boolean isStillBound(GZViewHolder holder, Long anchorId) {
		Object tag = holder.itemView.getTag();
		// Long.equals compares values, so a tag and a message id that both hold 1001 match even
		// though they are separate objects.
		return tag != null && tag.equals(anchorId);
	}

	public void bindUserLevel(GZViewHolder holder, UserLevelInfo info)
	{
	
		// Only the income fields are shown. incomebase picks the badge background and the text
		// colour, and incomelevle is the number written on it.
		int incomeLevle = info.incomebase;
		int consumeLevle = info.consumebase;
		holder.receiveIcon.setVisibility(View.VISIBLE);
		holder.receiveIcon.setBackgroundResource(UtilUserLevel.getLevelBgRes(incomeLevle));
		holder.receiveText.setVisibility(View.VISIBLE);
		// Income base LEVEL_7_BASE gets its own text colour; every other base uses white.
		if(incomeLevle == UtilUserLevel.LEVEL_7_BASE)
		{
			holder.receiveText.setTextColor(context.getResources().getColor(R.color.user_level_7_text));
		}else
		{
			holder.receiveText.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.receiveText.setText(info.incomelevle + "");
	}


	/*
	* 空数据提示
	*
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
		// Only the flag is stored; rows switch type the next time the RecyclerView rebinds them.
		this.showEmpty = isShowEmpty;
	}


	 @Override
	     public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder){
	         super.onViewDetachedFromWindow(holder);
	     }
	     
	/*
	* 是否显示空数据提示
	*
	* */
	public boolean isShowEmpty() {
		return showEmpty;
	}
}
