package cn.valratia.zhiboadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboutil.BitmapUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 热门小卡片：两列方形封面，左下角主播昵称，右上角观众数，点击进入直播间。
 * 空态时只有一项，显示空数据提示
 */
public class HotSmallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_CARD = 0;
	private static final int TYPE_EMPTY = 1;

	private List<ZhuboInfo.AnchorInfo> anchors;
	private Context context;
	private boolean emptyMode;

	public HotSmallAdapter(List<ZhuboInfo.AnchorInfo> anchors, Context context) {
		this.anchors = anchors;
		this.context = context;
	}

	public boolean isEmptyMode() {
		return emptyMode;
	}

	public void setEmptyMode(boolean emptyMode) {
		this.emptyMode = emptyMode;
	}

	@Override
	public int getItemCount() {
		return emptyMode ? 1 : anchors.size();
	}

	@Override
	public int getItemViewType(int position) {
		return emptyMode ? TYPE_EMPTY : TYPE_CARD;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_EMPTY) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_main_view, parent, false);
			return new RecyclerView.ViewHolder(view) {
			};
		}
		return new CardHolder(parent.getContext());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!(holder instanceof CardHolder)) {
			return;
		}
		CardHolder card = (CardHolder) holder;
		final ZhuboInfo.AnchorInfo info = anchors.get(position);
		String name = info.name;
		try {
			name = URLDecoder.decode(info.name, "gb2312");
		} catch (UnsupportedEncodingException e) {
		} catch (IllegalArgumentException e) {
		}
		card.nameText.setText(name);
		card.audText.setText(String.valueOf(info.aud));
		card.cover.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(BitmapUtil.getPhotoUrl(info.id, info.phid), card.cover);
		card.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LookRoomActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("roominfo", info);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	static class CardHolder extends RecyclerView.ViewHolder {
		ImageView cover;
		TextView nameText;
		TextView audText;

		CardHolder(Context context) {
			super(new FrameLayout(context));
			FrameLayout root = (FrameLayout) itemView;
			// 两列，封面为正方形
			int side = context.getResources().getDisplayMetrics().widthPixels / 2;
			root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, side));
			cover = new ImageView(context);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			root.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			nameText = new TextView(context);
			nameText.setTextColor(Color.WHITE);
			nameText.setSingleLine(true);
			root.addView(nameText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
			audText = new TextView(context);
			audText.setTextColor(Color.WHITE);
			root.addView(audText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
	}
}
