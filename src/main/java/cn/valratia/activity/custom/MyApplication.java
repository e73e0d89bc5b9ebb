/*
 * Sets up process-wide services at startup: onCreate stores the instance in a static field, then
 * init() reads the device MAC, installs a crash handler, configures the shared ImageLoader,
 * creates storage folders, saves a public key, wires push-message handlers and finally registers a
 * connectivity receiver. The push handlers and the receiver keep their results in instance fields
 * such as the last tapped message and the latest network info. ifUpdate must run before
 * showUpdateDialog, because the dialog appears only when ifUpdate last stored true, and it uses
 * the download address that ifUpdate set.
 */
package cn.valratia.activity.custom;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;

import cn.valratia.R;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.bin.InitBin;
import cn.valratia.util.Settings;
import cn.valratia.util.UtilSina;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.AppUtils;
import cn.valratia.zhiboutil.CustomDialogUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;
import cn.valratia.zhiboutil.update.DownManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.stat.StatConfig;
import com.umeng.fb.push.FBMessage;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide Application whose static "application" field lets other code reach it. It is set in
 * onCreate, before init() runs.
 */
public class MyApplication extends Application {
	public static MyApplication application;
	private static final String TAG = "MyApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		ActivityManagerEx.init();
		// Order matters: application is assigned before init(), which passes it to the MAC lookup,
		// and LogicCenter.init runs only after every step of init() has finished.
		application = this;
		init();
		LogicCenter.init(this);
	}

	/**
	 * Filled once by init(); until then it keeps its empty initial value.
	 */
	public static String ANDROID_MAC = "";
	private NetworkInfo netInfo;

	/**
	 * Runs once, at the end of onCreate. The receiver is registered last, and onTerminate
	 * unregisters it.
	 */
	public void init() {
		ANDROID_MAC = ZhiboContext.getMacAddress(application);

		InitBin.initApp(this);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// Three low-priority threads serve requests newest-first (LIFO), memory keeps weak
		// references with one size per image, and disk files go under Settings.IMGCACHEPATH with
		// MD5 names; the size and file-count settings are given alongside an explicitly supplied
		// UnlimitedDiscCache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPoolSize(3)
				.threadPriority(Thread.MIN_PRIORITY + 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(980000)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(new File(Settings.IMGCACHEPATH)))
				.defaultDisplayImageOptions(getDisplayOptions())
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout
																			// (5
																			// s),
																			// readTimeout
																			// (30
																			// s)超时时间
				.writeDebugLogs() // Remove for releaseapp
				.build();
		// The shared ImageLoader has to be initialised before any image is requested through it;
		// getDisplayOptions supplies the defaults for requests that bring no options of their own.
		ImageLoader.getInstance().init(config);
		initSdCardFile();
		UtilSina.savePubKey(getApplicationContext());
		initUmengMsg();
		// The receiver is registered only after every earlier setup step has completed;
		// CONNECTIVITY_CHANGE is the same action string that onReceive compares with
		// ConnectivityManager.CONNECTIVITY_ACTION.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// 注册BroadcastReceiver
		this.registerReceiver(this.myNetReceiver, mFilter);

	}

	/**
	 * An empty or failing URI shows zhibo_a, and images are cached in memory and on disk. They are
	 * decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888, then stretched
	 * to the target and faded in over 300 ms after a 150 ms delay. Each view is reset before
	 * loading, so a recycled view does not briefly show its old image.
	 */
	private DisplayImageOptions getDisplayOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.zhibo_a)
				.showImageOnFail(R.drawable.zhibo_a)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(150)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return options;
	}

	// 获取消息推送代理
	public PushAgent getPushAgent() {
		return PushAgent.getInstance(this);
	}

	private PushAgent mPushAgent;

	public static boolean isNotify = false;

	public UMessage mUMessage;

	/**
	 * Keys of push payload fields; of these, only UMENG_MTYPE is read in this class, from custom
	 * JSON and from notification extras.
	 */
	public static final String UMENG_TP = "tp"; // 种类id

	public static int uMengPushType;

	public static final String UMENG_HD = "hd"; // 主播id

	public static final String UMENG_ACURL = "acurl"; // 跳转的web地址
	public static final String UMENG_AD = "ad"; // 登录的主播id

	public static final String UMENG_AN = "an"; // 登录主播的昵称

	public static final String UMENG_HN = "hn"; // 主播的昵称

	public static final String UMENG_MIC = "mic";

	public static final String UMENG_ACN = "acn";

	public static final String UMENG_MTYPE = "mtype";

	/** 初始化友盟推送 */
	private void initUmengMsg() {
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);

		// FeedbackPush is initialised before the handler is set, so dealWithCustomMessage can
		// first offer each custom message to FeedbackPush and handle it here only when that call
		// returns false.
		FeedbackPush.getInstance(this).init(true);

		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			/**
			 * 自定义消息的回调方法
			 * */
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {

				if (!FeedbackPush.getInstance(context).dealFBMessage(
						new FBMessage(msg.custom))) {

					// Posting to the main looper moves the decoding, click tracking and JSON
					// parsing onto the UI thread instead of the push callback's thread.
					new Handler(getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							// msg.custom is treated as Base64-encoded JSON and decoded with the
							// platform default charset; a payload without an mtype key makes
							// getString throw JSONException, which is caught and printed.
							byte[] result = Base64.decode(msg.custom,
									Base64.DEFAULT);
							String dec = new String(result);
							// 自定义消息的点击统计
							UTrack.getInstance(getApplicationContext())
									.trackMsgClick(msg);

							try {
								JSONObject jObj = new JSONObject(dec);
								String mtype = jObj.getString(UMENG_MTYPE);
								if (mtype != null) {
									mtype.equals("101");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}

			}

			@Override
			public void dealWithNotificationMessage(Context arg0, UMessage msg) {

				// The library's default handling in super runs only when isBackground() is true,
				// so in the foreground it is skipped; msg.text is stored in string in both cases.
				boolean isBackground = isBackground();

				if (isBackground) {

					if (null != msg.extra) {
						Map<String, String> zhuliu = msg.extra;
						String mtype = zhuliu.get(UMENG_MTYPE);

					}
					super.dealWithNotificationMessage(arg0, msg);
				}
				string = msg.text;

			}

		};
		mPushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				ZhiboUIUtils.showShortCustomToast(context, msg.custom);
			}

			@Override
			public void openActivity(Context arg0, UMessage msg) {
				super.openActivity(arg0, msg);
			}

			@Override
			public void launchApp(Context arg0, UMessage msg) {
				// mUMessage is public and keeps the last tapped message; nothing in this class
				// clears it.
				mUMessage = msg;
				super.launchApp(arg0, msg);
				Map<String, String> zhuliu = msg.extra;
				if (null != zhuliu) {
					String mtype = zhuliu.get(UMENG_MTYPE);
				}
			}
		};
		// 使用自定义的NotificationHandler，来结合友盟统计处理消息通知
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	/**
	 * 判断是否在后台运行
	 */
	private boolean isBackground() {
		// Checks only the top task (limit 1). If its base activity class is outside
		// "cn.valratia", the app counts as background. An empty task list also counts as background.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager
				.getRunningTasks(1);
		if (appProcesses == null || appProcesses.isEmpty()
				|| appProcesses.get(0).baseActivity == null) {
			return true;
		}
		String tag = appProcesses.get(0).baseActivity.getClassName();
		// For example, a top task based on cn.valratia.activity.MainActivity gives false, while
		// one based on com.example.Home gives true.
		if (tag == null || !tag.startsWith("cn.valratia")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Folders are created only when external storage is mounted; otherwise nothing is created.
	 * mkdirs also creates missing parents, whereas the gift cache uses mkdir, which succeeds only
	 * if its parent already exists.
	 */
	private void initSdCardFile() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File shengyanpubkeyfile = new File(Settings.SHENGYANLIVE_PUBKEY);
			if (!shengyanpubkeyfile.exists())
				shengyanpubkeyfile.mkdirs();

			File shengyanlivefile = new File(Settings.SHENGYANLIVE);
			if (!shengyanlivefile.exists())
				shengyanlivefile.mkdirs();

			File music = new File(Settings.MUSICPATH);
			if (!music.exists()) {
				music.mkdirs();
			}
			File lrc = new File(Settings.LRCPATH);
			if (!lrc.exists()) {
				lrc.mkdirs();
			}

			File dbDir = new File(Settings.DBPATH);
			if (!dbDir.exists()) {
				dbDir.mkdirs();
			}

			File musicDbDir = new File(Settings.MUSIC_DB_PATH);
			if (!musicDbDir.exists()) {
				musicDbDir.mkdirs();
			}

			File giftFile = new File(Settings.GIFTCACHEPATH);
			if (!giftFile.exists()) {
				giftFile.mkdir();
			}

		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Undoes the registerReceiver call made at the end of init().
		if (myNetReceiver != null) {
			unregisterReceiver(myNetReceiver);
		}
	}

	/**
	 * Set to the text of each notification message in dealWithNotificationMessage, whether or not
	 * the app is in the background.
	 */
	private String string = "";

	private DownManager downManager;
	private ConnectivityManager mConnectivityManager;

	private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each change re-reads the active network into netInfo. Wi-Fi does nothing, Ethernet
			// returns early, mobile data shows a data-usage toast, and a missing or unavailable
			// network shows a disconnection toast; other network types fall through with no
			// action.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				netInfo = mConnectivityManager.getActiveNetworkInfo();

				if (netInfo != null && netInfo.isAvailable()) {

					netInfo.getTypeName();
					/** 判断WIFI网 */
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						// do nothing
					} else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
						return;
					} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						ZhiboUIUtils.showShortCustomToast(context, "土豪，你切换到了移动网络，注意流量使用吧！");
					}
				} else {
					ZhiboUIUtils.showShortCustomToast(context, "亲，你断网了，快找妈妈充网费吧！");
				}

			}
		}
	};


	/**
	 * Both are written by ifUpdate and read by showUpdateDialog; isNeadUpdate stays false until
	 * ifUpdate has run.
	 */
	private String mDownApkUrl="";
	private boolean isNeadUpdate=false;
	/*
	 * 是否需要更升级
	 */
	public boolean ifUpdate(Activity activity){
		// When no custom property is set, the default "0" is used; versionPart never returns a
		// negative value, so "0" never compares above the installed version and no update is
		// reported.
		String newVersion=StatConfig.getCustomProperty("CURRENT_VERSION_CODE_ANDROID", "0");
		mDownApkUrl="https://www.downloads.example/pokemongo.apk";
		
		UtilLog.log("rainbow_update", "version="+AppUtils.getVersionName(activity));
		
		// The comparison is numeric per dot-separated component. For example,
		// "2.0" vs "1.9" gives true, and "0" vs "1.0" gives false.
		isNeadUpdate=(compareVersion(newVersion, AppUtils.getVersionName(activity))>0);
		
		return isNeadUpdate;
	}

	/**
	 * Compares dot-separated parts from left to right, treats a missing part as 0 and returns at
	 * the first difference: "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" gives 1,
	 * because 10 > 9 as numbers.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? versionPart(x[i]) : 0;
			long q = i < y.length ? versionPart(y[i]) : 0;
			if (p != q) {
				return p > q ? 1 : -1;
			}
		}
		return 0;
	}

	private static long versionPart(String s) {
		// Keeps only the leading run of digits: "12beta" becomes 12, while "rc1" becomes empty and
		// gives 0. A run of digits too long for a long throws NumberFormatException, which also
		// maps to 0.
		String digits = s.trim().replaceAll("\\D.*", "");
		try {
			return digits.length() == 0 ? 0 : Long.parseLong(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Does nothing unless the last ifUpdate call stored true. The last argument is passed as true
	 * because isForceUpdate is false, and DownManager starts downloading mDownApkUrl when the
	 * callback reports bConfirm as false.
	 */
	public void showUpdateDialog(final Activity activity){
		if(isNeadUpdate){
			boolean isForceUpdate=false;
			CustomDialogUtil.ShowCustDialog(activity, "版本更新", "程序员叔叔已经更新了新内容哈~~",
					"确定", "取消", new CustomDialogUtil.CustomDlgOnClick() {
						@Override
						public void OnClick(boolean bConfirm) {
							if (!bConfirm) {
								downManager=new DownManager(activity);
								downManager.downloadApk("彩虹直播", "随手直播你的世界",mDownApkUrl);
							}
							
						}
					}, !isForceUpdate);
		}
	}
	
	PendingIntent restartIntent;

}
