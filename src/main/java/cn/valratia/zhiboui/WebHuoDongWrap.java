/*
 * Fetches a JSON list of activity banners, keeps the entries whose range matches the current
 * anchor, and places each one over a container as a positioned, clickable image. attach stores the
 * activity and container in static weak references and then starts the request. The response
 * callback parses the body with Gson and passes it to addActivityViews, which filters each entry
 * through isActiveFor. Because the references are static, each attach call replaces the previous
 * ones, and click handlers read the activity when clicked, not when created.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.valratia.util.UtilNet;
import cn.valratia.zhiboentity.WebHuoDongInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import cn.valratia.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class WebHuoDongWrap {
	/**
	 * Weak references keep these static fields from holding a finished screen in memory; once the
	 * container is cleared, addActivityViews does nothing.
	 */
	private static WeakReference<ViewGroup> groupRef;
	private static WeakReference<Activity> activityRef;
	private static HttpHandler<String> requestHandler;
	
	public static void attach(Activity activity, ViewGroup group, ZhuboInfo.AnchorInfo anchorInfo)
	{
		groupRef = new WeakReference<ViewGroup>(group);
		activityRef = new WeakReference<Activity>(activity);
		requestActivities(anchorInfo);
	}

	public static void addActivityViews(final WebHuoDongInfo activities, ZhuboInfo.AnchorInfo anchorInfo)
	{
		// Returns early when no data arrived, or when the container was never attached or has been
		// collected; activityRef is expected to be set by the same attach call.
		if(activities == null || groupRef == null || groupRef.get() == null )
			return;
		ViewGroup group = groupRef.get();
		final List<WebHuoDongInfo.HuoDongInfo> infolist = activities.info;
		for(int count=0; count<infolist.size();count++) {
			if(isActiveFor(infolist.get(count), anchorInfo))
			{
				// Final copy of the loop index so the anonymous click listener can capture it.
				final int i = count;
				ImageView imageview = new ImageView(activityRef.get());

				//获取屏幕的宽和高
				WindowManager wm = (WindowManager) activityRef.get()
						.getSystemService(Context.WINDOW_SERVICE);
				int screenW = wm.getDefaultDisplay().getWidth();
				int screenH = wm.getDefaultDisplay().getHeight();

				//设置大小
				int width = (int) (Float.valueOf(infolist.get(i).width) * screenW);
				int height = (int) (Float.valueOf(infolist.get(i).height) * screenH);
				int x;
				int y;
				x = (int) (Float.valueOf(infolist.get(i).x_axis) * screenW);
				y = (int) (Float.valueOf(infolist.get(i).y_axis) * screenH);
				imageview.setMaxWidth(width);
				imageview.setMaxHeight(height);
				//设置位置
				imageview.setX(x);
				imageview.setY(y);
				//设置图片
				DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading((Drawable) null)
						.showImageForEmptyUri((Drawable) null).showImageOnFail((Drawable) null).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0).resetViewBeforeLoading(false).build();
				ImageLoader.getInstance().displayImage(infolist.get(i).logourl, imageview, options);
				//添加到视图
				group.addView(imageview, new ViewGroup.LayoutParams(width, height));

				imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Network is checked at click time: when available, the entry's pageurl
						// opens in a dialog, otherwise a network-error toast is shown.
						if (UtilNet.isNetworkAvailable(activityRef.get())) {// 判断当前网络是否可用
							new RoomHuoDongDialog(activityRef.get(), R.style.MyphotoDialog, infolist.get(i).pageurl).showDialog();
						} else {
							String strNet = activityRef.get().getResources().getString(R.string.netword_error);
							ZhiboUIUtils.showToast(strNet);
						}

					}
				});
			}
		}

	}

	private static void requestActivities(final ZhuboInfo.AnchorInfo anchorInfo)
	{
		String url = "http://live.app.example/list/activity/video_active.json";
		requestHandler = ZhiboContext.request(activityRef.get(), url, null, false, new ZhiboContext.IUrlLisnter() {

			@Override
			public void onSuc(boolean active, String content, String code) {
				// Code "2" discards the response; any other code is parsed, and malformed JSON is
				// only logged, so no banners appear.
				if (!code.equals("2")) {
					// 更新信息
					Gson gson = new Gson();
					try {
						WebHuoDongInfo activities = gson.fromJson(content, WebHuoDongInfo.class);
						addActivityViews(activities, anchorInfo);
					} catch (JsonSyntaxException e) {
						UtilLog.logError("URL_data_error", e.getMessage().toString());
					}

				}

			}

			@Override
			public void onFailed(String strError) {
				UtilLog.log("getUserInfo fail", strError);

			}
		});
	}

	public static boolean isActiveFor(WebHuoDongInfo.HuoDongInfo info, ZhuboInfo.AnchorInfo anchorInfo)
	{
		boolean active = false;
		// Range 1 matches every anchor, 2 matches on family id and 3 on room id; unknown ranges
		// are inactive, and anchorInfo is read only for ranges 2 and 3.
		switch (info.active_range)
		{
			case 1: //所有用户

				active = true;
				break;
			case 2: //某个家族房间
				active = (info.object_id == anchorInfo.familyid);
				break;
			case 3: //某个房间
			active = (anchorInfo.id == info.object_id);
			break;
			default:
				active = false;
		}
		return active;
	}
}
