/*
 * Queues incoming super-danmu broadcasts, prepares each one and scrolls it across a RelativeLayout
 * container, using up to ten display slots spread over four rows. addPendingDanmu stores an item
 * in pendingDanmus and posts message 1. The handler then takes the highest-priority pending item,
 * and prepareAndEnqueue moves it to readyDanmus and posts message 2. For user items this happens
 * once their head image load completes or fails. Message 2 takes the highest-priority ready item,
 * and tryShowDanmu inflates a layout into a free ShowInfo slot, picks a free row and starts a
 * translationX animator. When that animator ends, the slot is freed and message 2 is posted again,
 * so waiting items drain as space opens.
 */
package cn.valratia.zhiboui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.crs.CrsSuperDanmuBroadcast;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.GuizuUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.UtilUserLevel;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.jcodecraeer.xrecyclerview.UiUtils.Dp2PxUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import cn.valratia.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import norvitec.info.UserLiveInRoom;

/**
 * 弹幕内容处理类
 */
public class ViewDanmuContent {
	/**
	 * Fixed pool of ten display slots; allocateShowInfo scans them in order, so no more than ten
	 * danmu can scroll at once.
	 */
	private ShowInfo[] showInfos = new ShowInfo[10];
	/**
	 * Holds only the most recently started scroll animator; each showDanmu call overwrites it.
	 */
	private ObjectAnimator moveAnimator;
	/**
	 * Every inflate, resource lookup and dp conversion goes through activityRef.get(), so these
	 * calls see null once the activity has been collected.
	 */
	private WeakReference<Activity> activityRef;
	/**
	 * Items waiting to be prepared; filled by addPendingDanmu and drained one item per message 1.
	 */
	private List<CrsSuperDanmuBroadcast> pendingDanmus;
	/**
	 * Prepared items waiting for a free slot and row; an item leaves this list only when
	 * tryShowDanmu reports it shown.
	 */
	private List<CrsSuperDanmuBroadcast> readyDanmus;

	/**
	 * Built without an explicit Looper, so the handler binds to the constructing thread's looper;
	 * the class must be created on a thread that has one, such as the main thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int priIndx;
			CrsSuperDanmuBroadcast danmu;
			switch (msg.what) {
			// Only addPendingDanmu posts message 1, once per added item, and each message removes
			// exactly one item, so pendingDanmus holds at least one item here.
			case 1:
				priIndx = indexOfHighestPriority(pendingDanmus);
				danmu = pendingDanmus.get(priIndx);
				pendingDanmus.remove(priIndx);
				prepareAndEnqueue(danmu);
				break;
			case 2:
				
				// Message 2 can arrive with nothing ready, for example after a scroll ends, hence
				// the size check. Only one item is tried per message; an item that finds no slot
				// or row stays in the list until the next scroll end posts message 2 again.
				if(readyDanmus.size()>0)
				{
					priIndx = indexOfHighestPriority(readyDanmus);
					danmu = readyDanmus.get(priIndx);
					if(tryShowDanmu(danmu)) {
						readyDanmus.remove(priIndx);
					}
				}
                break;
			}
			return false;
		}
	});

	/**
	 * System notes go straight to the ready list. Other items first have the sender's head image
	 * loaded through ImageLoader, which lets bindUserView and bindBigDanmu later read it from the
	 * disk cache. Such an item becomes ready whether the load completes or fails; a cancelled load
	 * never enqueues it.
	 */
	private void prepareAndEnqueue(final CrsSuperDanmuBroadcast danmu){
		if (danmu.getCrsSystemNote() != null) {
			readyDanmus.add(danmu);
			handler.sendEmptyMessage(2);
		} else {
			String url = BitmapUtil.getHeadImageUrl(danmu.getFid(),
					danmu.getFpnum());
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					readyDanmus.add(danmu);
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onLoadingFailed(String s, View view,
						FailReason failReason) {
					readyDanmus.add(danmu);
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
			// Runs alongside the image load and only stores the anchor info on the item, so a
			// later tap on the portal icon can open the room at once.
			requestAnchorInfo(danmu, false);
		}
	}

	/**
	 * Returns the index of the first item with the highest priority. An empty list or all
	 * priorities at 0 or below give index 0. Ties are only re-ranked at priority 2: the later item
	 * wins when its system note type is at least that of the best item so far; otherwise the best
	 * item so far stays. Example: priorities [1,2,2] with note types 3 and 100 on
	 * the last two give index 2.
	 */
	private int indexOfHighestPriority(List<CrsSuperDanmuBroadcast> source) {
		int index = 0;
		int priority = 0;
		for (int i = 0; i < source.size(); i++) {
			if (source.get(i).getPriority() > priority) {
				index = i;
				priority = source.get(i).getPriority();
			}else if((source.get(i).getPriority() == priority) && (source.get(i).getPriority() == 2))
			{
				if (source.get(i).getCrsSystemNote().getType() >= source.get(index).getCrsSystemNote().getType()) {
					index = i;
					priority = source.get(i).getPriority();
				}
			}
		}
		return index;
	}

	/**
	 * Parent of every slot layout while it scrolls; each row is placed within it by its top
	 * margin.
	 */
	RelativeLayout container;

	/**
	 * All ten slots are filled with empty ShowInfo objects up front, so allocateShowInfo and
	 * findFreeRow can read them without null checks.
	 */
	public ViewDanmuContent(Activity activity, RelativeLayout container) {
		this.container = container;
		this.pendingDanmus = new ArrayList<>();
		this.readyDanmus = new ArrayList<>();
		this.activityRef = new WeakReference<>(activity);
		for (int i = 0; i < showInfos.length; i++) {
			showInfos[i] = new ShowInfo();
		}
	}

	/**
	 * Measures the text's plain string with the view's own paint as one line, ignoring padding and
	 * span styling.
	 */
	private float measureText2(TextView textView) {
		String text = textView.getText().toString();
		TextPaint paint = textView.getPaint();
		return paint.measureText(text);
	}

	/**
	 * Returns the first row from 1 to 3 that no other busy, started slot holds. It falls back to
	 * row 0, and returns -1 when all four rows are held. The slot being placed is skipped.
	 * Example: other slots on rows 1 and 2 give 3; rows 1, 2 and 3 held with row 0 free give 0.
	 */
	private int findFreeRow(int allocIndex) {
		int row = 1;
		while (row < 4) {
			boolean occupied = false;
			for (int i = 0; i < showInfos.length; i++) {
				if(i == allocIndex){
					continue;
				}
				ShowInfo info = showInfos[i];
				if (info.busy && info.getRow() == row
						&& info.getStatus() == 1) {
					occupied = true;
					break;
				}
			}
			if (!occupied) {
				break;
			}
			row++;
		}
		// 1~3行都被占用时，尝试使用第0行
		if (row == 4) {
			row = -1;
		}
		if (row == -1) {
			boolean occupied = false;
			for (int i = 0; i < showInfos.length; i++) {
				if(i == allocIndex){
					continue;
				}
				ShowInfo info = showInfos[i];
				if (info.busy && info.getRow() == 0
						&& info.getStatus() == 1) {
					occupied = true;
					break;
				}
			}
			// Row 0 is free; otherwise row keeps the -1 marker and the caller leaves the item
			// waiting.
			if (!occupied) {
				return 0;
			}
		}
		return row;
	}

	/**
	 * Sets the width to the text width plus the right margin converted from dp, counted twice, and
	 * returns it. Example: with the margin converted to 90 px, 300 px of text gives 300 + 180 =
	 * 480. If the layout has no LayoutParams, the result is 0.
	 */
	private int setLayoutWidth(RelativeLayout layout, int textWidth,
							   int rightMargin) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		int targetWidth = 0;
		if (lp != null) {
			targetWidth = textWidth + ZhiboUIUtils.dip2px(activityRef.get(), rightMargin)
					* 2;
			lp.width = targetWidth;
		}
		layout.setLayoutParams(lp);
		return targetWidth;
	}

	/**
	 * One display slot. busy marks it as in use and status 1 marks it as started; findFreeRow
	 * needs both to count a row as taken. row and bounds record where the slot's layout was
	 * placed.
	 */
	public static class ShowInfo {

		int status = 0;// 0：未启动，1：开始
		boolean busy = false;
		FrameLayout layout = null;
		/**
		 * Rectangle in container coordinates covering the scroll width and the measured height at
		 * the row's top margin; set by showDanmu.
		 */
		Rect bounds;
		int row;
		int distype;

		public FrameLayout getLayout() {
			return layout;
		}

		public void setRow(int value) {
			row = value;
		}

		public void setBounds(Rect rect) {
			bounds = rect;
		}

		public void setLayout(FrameLayout layout) {
			this.layout = layout;
		}

		public void setBusy(boolean busy) {
			this.busy = busy;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public boolean isBusy() {
			return busy;
		}

		public int getRow() {
			return row;
		}

		public void setDistype(int distype) {
			this.distype = distype;
		}

		public int getStatus() {
			return status;
		}

	}

	/**
	 * Returns the index of the first slot that is not busy, storing a freshly inflated layout for
	 * the item's display type, or -1 when all ten are busy. For an unlisted display type, or a
	 * system note type other than 2, 3 or 100, the slot's layout is left unchanged but the index
	 * is still returned. Inflating with a null root drops the XML root's layout attributes;
	 * showDanmu sets its own RelativeLayout params afterwards.
	 */
	public int allocateShowInfo(CrsSuperDanmuBroadcast danmu) {
		int distype = danmu.getDistype();
		for (int i = 0; i < showInfos.length; i++) {
			if (showInfos[i].isBusy()) {
				continue;
			}
			showInfos[i].setDistype(distype);

			FrameLayout root = null;
			switch (distype) {
			case CrsSuperDanmuBroadcast.TYPE_XITONG_UBB:
				if (danmu.getCrsSystemNote() != null) {
					switch (danmu.getCrsSystemNote().getType()) {
					case 2:
						root = (FrameLayout) LayoutInflater.from(
								activityRef.get()).inflate(
								R.layout.layout_system_note_piao, null);
						showInfos[i].setLayout(root);
						break;
					case 3:
					case 100:
						root = (FrameLayout) LayoutInflater.from(
								activityRef.get()).inflate(
								R.layout.zhibo_xitong_ubb_danmu, null);
						showInfos[i].setLayout(root);
						break;
					}
				}
				break;
			case CrsSuperDanmuBroadcast.TYPE_AWRAD:
				root = (FrameLayout) LayoutInflater.from(activityRef.get())
						.inflate(R.layout.zhongjiang_500_layout, null);
				showInfos[i].setLayout(root);
				break;
			case CrsSuperDanmuBroadcast.TYPE_ALLMSG:
				root = (FrameLayout) LayoutInflater.from(activityRef.get())
						.inflate(R.layout.danmu_all, null);
				showInfos[i].setLayout(root);
				break;
			case CrsSuperDanmuBroadcast.TYPE_TRANSFERGATE:
				root = (FrameLayout) LayoutInflater.from(activityRef.get())
						.inflate(R.layout.zhibo_big_danmu, null);
				showInfos[i].setLayout(root);
				break;
			case CrsSuperDanmuBroadcast.TYPE_ROOMDAMU:
				root = (FrameLayout) LayoutInflater.from(activityRef.get())
						.inflate(R.layout.danmu_room, null);
				showInfos[i].setLayout(root);
				break;
			}
			return i;
		}
		return -1;
	}

	/**
	 * Binds the item into the layout and returns the scroll width in pixels. A result of 0 makes
	 * showDanmu derive the width from the measured layout instead. This happens for transfer-gate
	 * danmu, and for type 2 notes, whose layoutSmallText result is discarded here.
	 */
	public int layoutContent(CrsSuperDanmuBroadcast danmuItem,
			FrameLayout layout) {
		int width = 0;

		switch (danmuItem.getDistype()) {
		case CrsSuperDanmuBroadcast.TYPE_XITONG_UBB:
			if (danmuItem.getCrsSystemNote() != null) {
				switch (danmuItem.getCrsSystemNote().getType()) {
				case 2:
					layoutSmallText(layout, danmuItem);
					break;
				case 3:
				case 100:
					width = layoutLargeText(layout, danmuItem);
					break;
				}
			}
			break;
		case CrsSuperDanmuBroadcast.TYPE_AWRAD:
			width = layoutZjContent(layout, danmuItem);
			break;
		case CrsSuperDanmuBroadcast.TYPE_ALLMSG:
			// The float width from bindUserView is truncated to whole pixels.
			width = (int) bindUserView(layout, danmuItem, false);
			break;
		case CrsSuperDanmuBroadcast.TYPE_TRANSFERGATE:

			bindBigDanmu(layout, danmuItem);
			break;
		case CrsSuperDanmuBroadcast.TYPE_ROOMDAMU:
			width = (int) bindUserView(layout, danmuItem, true);
			break;
		}

		return width;
	}

	/**
	 * Starts the decorative animations inside the layout once the scroll begins. Room danmu have
	 * none, so bindNoop is called.
	 */
	public void startDanmuAnimation(FrameLayout layout,
			CrsSuperDanmuBroadcast danmuItem, int width) {
		switch (danmuItem.getDistype()) {
		case CrsSuperDanmuBroadcast.TYPE_XITONG_UBB:
			if (danmuItem.getCrsSystemNote() != null) {
				switch (danmuItem.getCrsSystemNote().getType()) {
				case 2:
					startNotyAnimation(layout, danmuItem, width);
					break;
				case 3:
				case 100:
					startZjIconAnimation(layout, danmuItem, width);
					break;
				}
			}
			break;
		case CrsSuperDanmuBroadcast.TYPE_ALLMSG:
			startLxjAnimation(layout, danmuItem);
			break;
		case CrsSuperDanmuBroadcast.TYPE_TRANSFERGATE:
			startRoomAnimations(layout, danmuItem);
			break;
		case CrsSuperDanmuBroadcast.TYPE_AWRAD:
			startZjBoxAnimation(layout, danmuItem, width);
			break;
		case CrsSuperDanmuBroadcast.TYPE_ROOMDAMU:
			bindNoop(layout, danmuItem);
			break;
		}

	}

	/**
	 * Called when the scroll ends; room danmu have no case here.
	 */
	public void stopDanmuAnimation(FrameLayout layout,
			CrsSuperDanmuBroadcast danmuItem) {
		switch (danmuItem.getDistype()) {
		case CrsSuperDanmuBroadcast.TYPE_XITONG_UBB:
			if (danmuItem.getCrsSystemNote() != null) {
				switch (danmuItem.getCrsSystemNote().getType()) {
				case 2:
					stopNotyAnimation(layout, danmuItem);
					break;
				case 3:
				case 100:
					stopZjIconAnimation(layout, danmuItem);
					break;
				}
			}
			break;
		case CrsSuperDanmuBroadcast.TYPE_ALLMSG:
			stopLxjAnimation(layout, danmuItem);
			break;
		case CrsSuperDanmuBroadcast.TYPE_TRANSFERGATE:
			stopRoomAnimations(layout, danmuItem);
			break;
		case CrsSuperDanmuBroadcast.TYPE_AWRAD:
			stopZjAnimations(layout, danmuItem);
			break;
		}
	}

	public void bindNoop(FrameLayout layout, CrsSuperDanmuBroadcast danmuItem) {

	}

	/**
	 * emjon is true for room danmu and false for all-message danmu. Only room danmu get a
	 * clickable head and identity backgrounds, and their text indent is 70 dp rather than 70 + 50
	 * = 120 dp. The result is the larger of the content width and the nickname width. Example: if
	 * 96 dp is 192 px and the nickname measures 100 px, nickWidth is 292; with 400 px of content
	 * plus a 140 px indent, 540 is returned.
	 */
	public float bindUserView(FrameLayout layout,
			final CrsSuperDanmuBroadcast item, boolean emjon) {
		int offset = emjon ? 0 : 50;
		ImageView iv = (ImageView) layout.findViewById(R.id.user_head_image);

		String url = BitmapUtil.getHeadImageUrl(item.getFid(),
				item.getFpnum());
		DiskCache cache = ImageLoader.getInstance().getDiskCache();

		// Reads the head image that prepareAndEnqueue loaded earlier; if no bitmap is decoded, the
		// layout keeps its default image.
		File file = cache.get(url);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		}

		ImageView iv_danmu_guizu = (ImageView) layout
				.findViewById(R.id.danmu_all_guizu);
		setIdentityBackground(iv_danmu_guizu, item);
		ImageView iv_user_top_rank = (ImageView) layout
				.findViewById(R.id.iv_user_top_rank);
		setIdentityIcon(iv_user_top_rank, item);

		ImageView user_level_image = (ImageView) layout
				.findViewById(R.id.user_level_image);
		user_level_image.setImageResource(UtilUserLevel.getSendLevel24(item
				.getFpl1()));

		TextView user_level_text = (TextView) layout
				.findViewById(R.id.user_level_text);

		user_level_text.setText("" + item.getFpl2());

		TextView tv_user_nick = (TextView) layout.findViewById(R.id.tv_user_nick);
		tv_user_nick.setText(item.getFname());

		if (emjon) {
			// Looks up the sender among the current room's users by fid as a string; no popup is
			// shown if the sender is not in that map. The activity is cast to LookRoomActivity.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserLiveInRoom userInOne = (UserLiveInRoom) AppKernelManager.localUserInfo
							.getInfoRoom().getUserLiveMap().get("" + item.getFid());
					if (userInOne != null) {
						UserPopupWnd.showUserPopWnd(activityRef.get(), userInOne,
								true, null,
								((LookRoomActivity) activityRef.get()).isRoomType(), 1);
					}

				}
			});
		}

		/**
		 * 计算文本和头像推荐的长度
		 */
		float iconWidth = Dp2PxUtils.a(layout.getContext(), 96);
		TextView tv_nick = (TextView) layout.findViewById(R.id.tv_user_nick);
		float nickWidth = measureText2(tv_nick) + iconWidth;

		float textWidth;
		TextView danmu_textView = (TextView) layout
				.findViewById(R.id.tv_contect);
		// The padding spaces are included when measuring below, so they lengthen the returned
		// width.
		danmu_textView.setText(item.getGcontent() + "          "); // 后面增加空格的长度

		textWidth = measureText2(danmu_textView);
		textWidth += Dp2PxUtils.a(layout.getContext(), 70 + offset); // 左边缩进的长度

		if (emjon) {
			Drawable background = GuizuUtil.getInstance(activityRef.get())
					.getDanmuRoomBackground(item.getIdentity());
			if (background != null) {
				danmu_textView.setBackground(background);
			} else {
				danmu_textView.setBackground(activityRef.get().getResources()
						.getDrawable(R.drawable.danmu_room_bg));
			}
		}
		RelativeLayout bgall = (RelativeLayout) layout
				.findViewById(R.id.danmu_tou_bg);
		if (emjon) {
			Drawable owbgb = GuizuUtil.getInstance(activityRef.get())
					.getOvalWhiteIcon(item.getIdentity());
			if (owbgb != null) {
				bgall.setBackground(owbgb);
			} else {
				bgall.setBackground(activityRef.get().getResources()
						.getDrawable(R.drawable.bg_oval_white));
			}
		}

		return textWidth > nickWidth ? textWidth : nickWidth;
	}

	/**
	 * Entry point for new broadcasts; each call posts exactly one message 1, which later prepares
	 * one pending item.
	 */
	public void addPendingDanmu(CrsSuperDanmuBroadcast item) {
		pendingDanmus.add(item);
		handler.sendEmptyMessage(1);
	}

	/**
	 * 开启动画
	 * 
	 * @param layout
	 * @param item
	 */
	public void startRoomAnimations(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		setRoomAnimations(layout, true);
	}

	/**
	 * 停止动画
	 * 
	 * @param layout
	 * @param item
	 */
	public void stopRoomAnimations(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		setRoomAnimations(layout, false);
	}

	/**
	 * Starts or stops the frame animations behind seven image views, plus the cloud view's looping
	 * animation set. Each named view needs an AnimationDrawable background.
	 */
	public void setRoomAnimations(FrameLayout layout, boolean flag) {
		setAnimationRunning(layout, R.id.iv_tou_ani, flag);
		setAnimationRunning(layout, R.id.iv_one, flag);
		setAnimationRunning(layout, R.id.iv_two, flag);
		setAnimationRunning(layout, R.id.iv_wuqiu, flag);
		setAnimationRunning(layout, R.id.iv_qiqiu, flag);
		setAnimationRunning(layout, R.id.iv_followme, flag);
		setAnimationRunning(layout, R.id.iv_wukong, flag);
		ImageView iv_yun = (ImageView) layout.findViewById(R.id.iv_yun);
		AnimationSet asRotate = (AnimationSet) AnimationUtils.loadAnimation(
				activityRef.get(), R.anim.yun_ani);
		asRotate.setRepeatMode(Animation.RESTART);
		asRotate.setRepeatCount(Animation.INFINITE);
		asRotate.setInterpolator(new LinearInterpolator());
		// On stop, the freshly loaded set is not used; whatever animation is attached to the cloud
		// view is cancelled instead.
		if (flag) {
			iv_yun.startAnimation(asRotate);
		} else {
			iv_yun.getAnimation().cancel();
		}
	}

	/**
	 * The view's background must be an AnimationDrawable, otherwise the cast throws
	 * ClassCastException.
	 */
	private void setAnimationRunning(FrameLayout layout, int id, boolean flag) {
		ImageView anchorInfoIv = (ImageView) layout.findViewById(id);
		AnimationDrawable anim1 = (AnimationDrawable) anchorInfoIv
				.getBackground();
		if (flag) {
			anim1.start();
		} else {
			anim1.stop();
		}
	}

	/**
	 * 开始进进场动画 1
	 * 
	 * @param layout
	 * @param item
	 */
	public void startLxjAnimation(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		// Unlike the other frame animations, this one comes from the image's source drawable, not
		// its background.
		ImageView iv_danmu_lxj = (ImageView) layout
				.findViewById(R.id.iv_danmu_lxj);
		AnimationDrawable anim = (AnimationDrawable) iv_danmu_lxj
				.getDrawable();
		anim.start();
	}

	/**
	 * 结束动画1
	 * 
	 * @param layout
	 * @param item
	 */
	public void stopLxjAnimation(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		ImageView iv_danmu_lxj = (ImageView) layout
				.findViewById(R.id.iv_danmu_lxj);
		AnimationDrawable anim = (AnimationDrawable) iv_danmu_lxj
				.getDrawable();
		anim.stop();
	}

	// ///////////中奖
	public int layoutZjContent(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		TextView zj_500_text = (TextView) layout
				.findViewById(R.id.tv_content_zj);
		ImageView iv_zhongjiang_coin2 = (ImageView) layout
				.findViewById(R.id.iv_zhongjiang_coin2);
		ImageView iv_zhongjiang_coin1 = (ImageView) layout
				.findViewById(R.id.iv_zhongjiang_coin1);
		RelativeLayout rela_500_content = (RelativeLayout) layout
				.findViewById(R.id.rela_500_content);
		RelativeLayout zj_500_parent = (RelativeLayout) layout
				.findViewById(R.id.zj_500_parent);

		CharSequence content = item.getTextSpan(0, "");
		zj_500_text.setText(content);
		float mesWidth = measureText2(zj_500_text);
		int newWidth = setLayoutWidth(rela_500_content, (int) mesWidth, 45);

		setLayoutWidth(zj_500_parent, (int) mesWidth, 45);
		layoutGuizuIcon(iv_zhongjiang_coin2, newWidth);
		layoutTopRankIcon(iv_zhongjiang_coin1, newWidth);
		return newWidth;
	}

	/**
	 * A left margin of width minus 40 dp puts the 25 dp icon near the right edge, 33 dp from the
	 * top.
	 */
	private void layoutGuizuIcon(ImageView iv, int width) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		lp.setMargins(
				width - ZhiboUIUtils.dip2px(activityRef.get(), 40),
				ZhiboUIUtils.dip2px(activityRef.get(), 33f), 
				ZhiboUIUtils.dip2px(activityRef.get(), 25f), ZhiboUIUtils.dip2px(activityRef.get(), 0f));
		lp.width = ZhiboUIUtils.dip2px(activityRef.get(), 25f);
		lp.height = ZhiboUIUtils.dip2px(activityRef.get(), 25f);
		iv.setLayoutParams(lp);

	}

	/**
	 * A left margin of width minus three times 40 dp places this 30 dp icon 120 dp left of the
	 * right-hand reference point, 8 dp from the top.
	 */
	private void layoutTopRankIcon(ImageView iv, int width) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		lp.setMargins(
				width - ZhiboUIUtils.dip2px(activityRef.get(), 40) * 3,
				ZhiboUIUtils.dip2px(activityRef.get(), 8f), 0, 0);
		lp.width = ZhiboUIUtils.dip2px(activityRef.get(), 30f);
		lp.height = ZhiboUIUtils.dip2px(activityRef.get(), 30f);
		iv.setLayoutParams(lp);
	}

	/**
	 * 开启动画
	 * 
	 * @param layout
	 * @param item
	 */
	private void startZjIconAnimation(FrameLayout layout,
			CrsSuperDanmuBroadcast item, int s) {
		// Starts the frame animation held in the UBB icon's background; the width argument is not
		// used.
		ImageView zj_500_icon_ubb = (ImageView) layout
				.findViewById(R.id.zj_500_icon_ubb);
		AnimationDrawable anim1 = (AnimationDrawable) zj_500_icon_ubb
				.getBackground();
		anim1.start();
	}

	/**
	 * 开启宝箱动画
	 * 
	 * @param layout
	 * @param item
	 */
	public void startZjBoxAnimation(FrameLayout layout,
			CrsSuperDanmuBroadcast item, int width) {
		// Starts three frame animations, a 2 px vertical shake and a horizontal sweep of the text
		// image. Example: with a width of 480 px and 40 dp converted to 80 px, the sweep covers
		// 400 px.
		ImageView zj_500_text = (ImageView) layout.findViewById(R.id.zj_500_text);
		ImageView iv_zhongjiang_box = (ImageView) layout.findViewById(R.id.iv_zhongjiang_box);
		ImageView iv_coin_shake = (ImageView) layout.findViewById(R.id.iv_coin_shake);
		ImageView iv_zhongjiang_coin2 = (ImageView) layout
				.findViewById(R.id.iv_zhongjiang_coin2);
		ImageView iv_zhongjiang_coin1 = (ImageView) layout
				.findViewById(R.id.iv_zhongjiang_coin1);

		AnimationDrawable anim1 = (AnimationDrawable) iv_zhongjiang_coin2
				.getBackground();
		anim1.start();

		AnimationDrawable anim2 = (AnimationDrawable) iv_zhongjiang_coin1
				.getBackground();
		anim2.start();
		AnimationDrawable anim3 = (AnimationDrawable) iv_zhongjiang_box
				.getBackground();
		anim3.start();

		Animation shake = new TranslateAnimation(0, 0, 0, 2);
		shake.setDuration(30000);
		// Forty cycles over 30000 ms means one shake back and forth every 750 ms.
		shake.setInterpolator(new CycleInterpolator(40));
		iv_coin_shake.startAnimation(shake);
		TranslateAnimation mAnimation = new TranslateAnimation(0, width
				- ZhiboUIUtils.dip2px(activityRef.get(), 40), 0, 0);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(1250);
		// Thirty repeats after the first run give 31 sweeps of 1250 ms, about 38.75 seconds in
		// all.
		mAnimation.setRepeatCount(30);
		mAnimation.setRepeatMode(Animation.RESTART);
		zj_500_text.startAnimation(mAnimation);

	}

	public void stopZjAnimations(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		// Cancels only the shake and sweep view animations started by startZjBoxAnimation; the
		// three frame animations are not stopped here.
		ImageView iv_coin_shake = (ImageView) layout.findViewById(R.id.iv_coin_shake);
		iv_coin_shake.getAnimation().cancel();
		ImageView zj_500_text = (ImageView) layout.findViewById(R.id.zj_500_text);
		zj_500_text.getAnimation().cancel();

	}

	/**
	 * 停止动画
	 * 
	 * @param layout
	 * @param item
	 */
	private void stopZjIconAnimation(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		ImageView zj_500_icon_ubb = (ImageView) layout
				.findViewById(R.id.zj_500_icon_ubb);
		zj_500_icon_ubb.getAnimation().cancel();
	}

	/**
	 * 系统消息（类型2）的文字布局，返回宽度
	 * 
	 * @param layout
	 * @param item
	 */
	private int layoutSmallText(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		// The note content is URL-decoded and then rendered as HTML, and both containers are
		// widened by 35 dp on each side.
		TextView zj_500_text = (TextView) layout
				.findViewById(R.id.tv_content_zj_ubb);
		RelativeLayout rela_500_content = (RelativeLayout) layout
				.findViewById(R.id.rela_500_content_ubb);
		RelativeLayout zj_500_parent = (RelativeLayout) layout
				.findViewById(R.id.zj_500_parent_ubb);
		zj_500_text
				.setText(Html.fromHtml(URLDecoder.decode(item
						.getCrsSystemNote().getContent())));
		float mesWidth = measureText2(zj_500_text);
		int newWidth = setLayoutWidth(rela_500_content, (int) mesWidth, 35);

		setLayoutWidth(zj_500_parent, (int) mesWidth, 35);
		return newWidth;
	}

	/**
	 * 开启牛起动画
	 * 
	 * @param layout
	 * @param item
	 */
	private void startNotyAnimation(FrameLayout layout,
			CrsSuperDanmuBroadcast item, int s) {
		// Starts the frame animation held in the container's background.
		LinearLayout rela_noty_dong = (LinearLayout) layout
				.findViewById(R.id.rela_noty_dong);
		AnimationDrawable anim = (AnimationDrawable) rela_noty_dong
				.getBackground();
		anim.start();

	}

	/**
	 * 停止动画
	 * 
	 * @param layout
	 * @param item
	 */
	private void stopNotyAnimation(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		LinearLayout rela_noty_dong = (LinearLayout) layout
				.findViewById(R.id.rela_noty_dong);
		rela_noty_dong.getAnimation().cancel();
	}

	/**
	 * 公告系统消息的处理 是否时官方或者系统消息
	 * 
	 * @param layout
	 * @param item
	 */
	private int layoutLargeText(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {

		// Works like layoutSmallText but uses 45 dp side margins, and layoutContent uses its
		// result as the scroll width.
		TextView zj_500_text = (TextView) layout
				.findViewById(R.id.tv_content_zj_ubb);
		RelativeLayout rela_500_content = (RelativeLayout) layout
				.findViewById(R.id.rela_500_content_ubb);
		RelativeLayout zj_500_parent = (RelativeLayout) layout
				.findViewById(R.id.zj_500_parent_ubb);
		zj_500_text
				.setText(Html.fromHtml(URLDecoder.decode(item
						.getCrsSystemNote().getContent())));
		float mesWidth = measureText2(zj_500_text);
		int newWidth = setLayoutWidth(rela_500_content, (int) mesWidth, 45);

		setLayoutWidth(zj_500_parent, (int) mesWidth, 45);
		return newWidth;
	}

	/**
	 * Shows the small rank icon for the sender's identity, or hides the view when there is no
	 * icon. A null identity leaves the view as inflated.
	 */
	private void setIdentityIcon(ImageView imageView, CrsSuperDanmuBroadcast item) {
		if (item.getIdentity() != null) {
			Drawable topIcon = GuizuUtil.getInstance(activityRef.get())
					.getSmallTopIconByList(item.getIdentity());
			if (topIcon != null) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(topIcon);
			} else {
				imageView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Sets the identity badge as the view's background rather than its image, hiding the view when
	 * there is none. A null identity leaves the view unchanged.
	 */
	public void setIdentityBackground(ImageView imageView, CrsSuperDanmuBroadcast item) {
		if (item.getIdentity() != null) {
			Drawable guizuIcon = GuizuUtil.getInstance(activityRef.get())
					.getGuiIcon(item.getIdentity());
			if (guizuIcon != null) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackground(guizuIcon);
			} else {
				imageView.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * A tap opens the anchor's room at once if requestAnchorInfo has already stored the anchor
	 * info. Otherwise it requests the info first and opens the room once it arrives.
	 */
	private void bindUserClick(ImageView imageView,
			final CrsSuperDanmuBroadcast item) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getObjUserData() != null) {
					openAnchorRoom(item);
				} else {
					requestAnchorInfo(item, true);
				}
			}
		});

	}

	/**
	 * Binds head image, portal click, identity badges, level, nickname and content for
	 * transfer-gate danmu. It returns no width, so showDanmu uses 1.5 times the measured width.
	 */
	public void bindBigDanmu(FrameLayout layout,
			CrsSuperDanmuBroadcast item) {
		if (item.getDistype() == CrsSuperDanmuBroadcast.TYPE_TRANSFERGATE) {
			RoundImageView iv = (RoundImageView) layout.findViewById(R.id.user_head_image);

			String url = BitmapUtil.getHeadImageUrl(item.getFid(),
					item.getFpnum());
			DiskCache cache = ImageLoader.getInstance().getDiskCache();

			File file = cache.get(url);
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
			}

			ImageView iv_chuan = (ImageView) layout.findViewById(R.id.iv_chuan);
			bindUserClick(iv_chuan, item);

			ImageView iv_danmu_all_guizu = (ImageView) layout
					.findViewById(R.id.danmu_big_guizu);
			setIdentityBackground(iv_danmu_all_guizu, item);

			ImageView iv_user_top_rank = (ImageView) layout
					.findViewById(R.id.iv_user_top_rank);
			setIdentityIcon(iv_user_top_rank, item);

			ImageView user_level_image = (ImageView) layout
					.findViewById(R.id.user_level_image);
			user_level_image.setImageResource(UtilUserLevel
					.getSendLevel24(item.getFpl1()));

			TextView user_level_text = (TextView) layout
					.findViewById(R.id.user_level_text);

			user_level_text.setText("" + item.getFpl2());

			TextView tv_user_nick = (TextView) layout.findViewById(R.id.tv_user_nick);
			tv_user_nick.setText(item.getFname());

			TextView danmu_textView = (TextView) layout
					.findViewById(R.id.tv_contect);
			danmu_textView.setText(item.getGcontent());

		}

	}

	/**
	 * Appends the item's anchor id to the request. On success it parses the JSON into anchor info,
	 * stores it on the item and opens the room when asked. A parse error is only logged, and a
	 * failed request leaves the item without anchor info.
	 */
	public void requestAnchorInfo(final CrsSuperDanmuBroadcast item, final boolean openAnchorRoom) {
		String url = "http://api.example:2080/cgi-bin/anchor_detail.fcgi?anchorid=" + item.getAid();
		ZhiboContext.request(activityRef.get(), url, null, false,
		new ZhiboContext.ISUrlLisnter() {
			@Override
			public void onSuc(boolean attention, String json, String name) {
				try {
					JSONObject record = new JSONObject(json);
					ZhuboInfo.AnchorInfo anchor = AnchorListInfo
							.paresAnchor(record);
					item.setObjUserData(anchor);
					if (openAnchorRoom) {
						openAnchorRoom(item);
					}
				} catch (JSONException e) {
					UtilLog.log("ViewDanmuContent", e.toString());
				}
			}

			@Override
			public void onFailed(String error) {
			}
		});
	}

	/**
	 * Returns true only when the item has anchor info and the activity is still alive. The
	 * activity must be a LookRoomActivity.
	 */
	private boolean openAnchorRoom(final CrsSuperDanmuBroadcast item) {
		boolean result = false;
		ZhuboInfo.AnchorInfo info = (ZhuboInfo.AnchorInfo) item
				.getObjUserData();
		if (info != null && activityRef.get() != null) {
			((LookRoomActivity) activityRef.get()).enterAnchorRoom(info);
			result = true;
		}
		return result;
	}

	/**
	 * Returns true when a slot and a row were found. The caller then removes the item from
	 * readyDanmus; on false the item stays there.
	 */
	private boolean tryShowDanmu(CrsSuperDanmuBroadcast item) {
		boolean showed = false;
		int indexToInsert = allocateShowInfo(item);
		if(indexToInsert != -1){
			final ShowInfo info = showInfos[indexToInsert];
			int rowIndex = findFreeRow(indexToInsert);
			if (rowIndex != -1) {
				// The slot is marked busy only when a layout was inflated. An item whose type
				// gives no layout leaves the slot free, yet is still reported as shown and dropped
				// from the queue.
				info.setBusy(info.getLayout() != null);
				info.setStatus(1);
				showDanmu(item, info, rowIndex);
				showed = true;
			}
		}
		return showed;
	}

	private void showDanmu(final CrsSuperDanmuBroadcast item,
			final ShowInfo info, final int rowIndex) {
		// Attaches the layout if needed and binds the content. It measures the layout
		// unconstrained, then animates translationX from the screen width to minus the scroll
		// width. Room danmu take 10 seconds and others 18 seconds.
		final FrameLayout layout = info.getLayout();
		if (layout != null) {
			if (layout.getParent() == null) {
				container.addView(layout);
			}
			final int width = layoutContent(item, layout);

			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			layout.measure(w, h);
			// Example: with a width of 0 and a measured width of 400 px, the scroll runs to -600
			// px, so the layout fully leaves the left edge.
			final int textWidth1 = width == 0 ? layout.getMeasuredWidth() * 3 / 2 : width;
			int textWidth2 = layout.getMeasuredHeight();
			int duration = item.isRoomDanmu()
					? 10 : 18;
			moveAnimator = ObjectAnimator
					.ofFloat(
							layout,
							"translationX",
							new float[] {
									ZhiboUIUtils.getScreenWidth((Activity) null),
									0 - textWidth1 })
					.setDuration(
							duration * 1000);
			// The row decides the vertical position through the top margin; the horizontal
			// position comes only from translationX.
			int topMargin = computeTopMargin(rowIndex);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, topMargin, 0, 0);
			layout.setLayoutParams(lp);
			info.setBounds(new Rect(0,
					topMargin, textWidth1,
					textWidth2 + topMargin));
			info.setRow(rowIndex);
			moveAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(
								ValueAnimator animation) {
							if (info.getStatus() == 1) {// 动画刚刚开始
							}
						}
					});
			moveAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// Decorative animations start only when the scroll starts, after the layout
					// has been added, bound and positioned.
					startDanmuAnimation(layout, item, textWidth1);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Errors are swallowed here so that the slot is always freed and the queue is
					// always poked afterwards. The view is removed from the container, and the
					// slot drops its reference so the next allocation inflates a new layout.
					try {
						container.removeView(layout);
						stopDanmuAnimation(layout, item);
						info.setLayout(null);
					} catch (Exception e) {
					}
					info.setBusy(false);
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

			});
			// A linear interpolator keeps the scroll speed constant, so every danmu of the same
			// type crosses at an even pace.
			moveAnimator.setInterpolator(new LinearInterpolator());
			moveAnimator.start();
		}
	}

	/**
	 * Rows are 65 dp apart starting at the top. Example: row 3 gets a top margin of 3 times 65 =
	 * 195 dp, converted to pixels.
	 */
	private int computeTopMargin(int rowIndex) {
		int margin = ZhiboUIUtils.dip2px(activityRef.get(), 65f) * rowIndex;
		return margin;
	}
}
