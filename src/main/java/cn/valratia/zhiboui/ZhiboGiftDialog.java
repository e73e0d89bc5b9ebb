/*
 * Shows a bottom-anchored gift picker for a live room: it pages a gift list into grids with a dot
 * indicator and sends the checked gift to a recipient through LogicCenter. The expected order is
 * init(), which fetches and parses the gift catalogue over HTTP and forces a balance refresh, then
 * showDialog(), which builds the view, pages and pager adapter unless the last parsed category is
 * missing or empty. Static fields hold the recipient ID, the last sent gift, the countdown ring
 * and the last-gift panel. These are shared with ZhiboGetCodeService through mCodeHandler, so the
 * panel can resend the last gift while the countdown runs. Listeners report when data is ready and
 * when the dialog is dismissed, passing out the last sent gift.
 */
package cn.valratia.zhiboui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilManager;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.ZhiboMoneyActivity;
import cn.valratia.zhiboadapter.ZhiboGiftGridAdapter;
import cn.valratia.zhiboadapter.ZhiboMyViewPagerAdapter;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhiboGift;
import cn.valratia.zhiboservice.ZhiboGetCodeService;
import cn.valratia.zhiboutil.CustomDialogUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ZhiboGiftDialog extends Dialog implements View.OnClickListener
{
	/**
	 * One GridView per page, index-aligned with ggAdapters; both lists are rebuilt from scratch in
	 * initData.
	 */
	private ArrayList<GridView> array;
	private ViewPager viewPager;
	private LinearLayout linear_dot;
	/**
	 * Page indicator dots, one per page; entry i tracks pager page i.
	 */
	private ImageView[] img_dot;
	
	private LinearLayout linear_recharge, linear_dialog_giftView;
	private TextView tv_user_nick, tv_gift_count,tv_gift_send_name;
	private TextView tv_send_btn;
	private Dialog GiftDialog;
	/**
	 * Static, so every static helper (toasts, service checks) uses the context of the most
	 * recently constructed dialog. It must be an Activity, because initGiftDialog casts it to read
	 * the screen width and the window manager.
	 */
	private static Context _context;
	
	private ArrayList<ZhiboGiftGridAdapter> ggAdapters;
	/**
	 * Created lazily in openService and reused so the same service can be stopped later.
	 */
	public static Intent mServiceIntent; 
    private ZhiboMyViewPagerAdapter adapter;
    /**
     * Fully qualified service class name, as isServiceRunning expects.
     */
    private static final String GETCODESERVICENAME = "cn.valratia.zhiboservice."+ZhiboGetCodeService.class.getSimpleName();
	/**
	 * Supplied by the host through setters. The handler and clearAnimation dereference both
	 * fields, so they must be set before the countdown or a shape change runs.
	 */
	public static RoundProgressBar iv_send_rotating;
	public static RelativeLayout rela_lastgift;
 
	/**
	 * Static so the repeat-send listener installed in openService reads the same recipient; 0 or
	 * less means no recipient is chosen.
	 */
	private static long lDestUserID = 0;
	private String sDestUserNick;
	
	// 当前礼物的形态 1 为长方形按钮 2 为圆形按钮
	private final static int RECTANGLE_SHAPE_DEFAULT = 1;
	private final static int CIRCLE_SHAPE=2;
	/**
	 * Lets setBtnToShape switch to the circle only on a transition, without resetting the ring on
	 * repeat calls.
	 */
	private int mCurrentShapeType = RECTANGLE_SHAPE_DEFAULT;
	
	/**
	 * Rebuilt for each category during parsing, so afterwards it holds the last category;
	 * showDialog tests it for emptiness.
	 */
	private ArrayList<ZhiboGift> list_gift_tem;
	/**
	 * Gifts shown in the pager, taken from the first parsed category by setMyGifts; selection is
	 * read through getIsChecked.
	 */
	private ArrayList<ZhiboGift> list_gift;
	
	/**
	 * Computed in initData and also used as the pager's offscreen limit.
	 */
	private int PageCount;
	private GiftDataListener mGiftDataListener;
	
	/**
	 * A float, so the division in initData is not truncated before Math.ceil.
	 */
	private final static float GIFT_PAGE_SIZE = 8;

	private OutGiftDialogDismissListener mOutGiftDialogDismissListener;
	
	private ArrayList<List<ZhiboGift>> myGifts;
	
	/**
	 * Set when a send goes through, cleared when the countdown ends, and handed to the dismiss
	 * listener.
	 */
	public static ZhiboGift mLastSendGift ;
	private final static int TOTALNUM = 22; 
	/**
	 * Parsed categories in response order; myGifts points at this same list after a successful
	 * fetch.
	 */
	private ArrayList<List<ZhiboGift>> map_new = new ArrayList<List<ZhiboGift>>();
 
	
	/**
	 * Static so the service can post to it without a dialog instance; openService passes it to
	 * ZhiboGetCodeService.
	 */
	@SuppressLint("HandlerLeak")
	public static Handler mCodeHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if (msg.what == ZhiboGetCodeService.IN_RUNNING)
			{
				// The service reports elapsed seconds in msg.obj and the bar counts down from 30
				// (its max, set in setIv_send_rotating). For example, obj 12 gives progress 18.
				// END_RUNNING ends the countdown and forgets the last gift.
				int leftTime = 30 - Integer.valueOf(msg.obj + "");
				iv_send_rotating.setProgress(leftTime);
			}
			else if(msg.what == ZhiboGetCodeService.END_RUNNING)
			{
				mLastSendGift = null;
				clearAnimation();
			}	
		}
	};
	 
	/**
	 * Only stores the context and applies the TransDialog style; no view is inflated until
	 * showDialog.
	 */
	public ZhiboGiftDialog(Context context)
	{
		super(context, R.style.TransDialog);
		_context = context;
		XLinitGift();
	}
 
	public static RoundProgressBar getIv_send_rotating() {
		return iv_send_rotating;
	}

	/**
	 * The max of 30 matches the 30 the handler subtracts from, so progress falls to 0 as the
	 * countdown finishes.
	 */
	public static void setIv_send_rotating(RoundProgressBar iv_send_rotating) {
		ZhiboGiftDialog.iv_send_rotating = iv_send_rotating;
		 ZhiboGiftDialog.iv_send_rotating.setMax(30);
		 ZhiboGiftDialog.iv_send_rotating.setProgress(0);
	}

	public static RelativeLayout getRela_lastgift() {
		return rela_lastgift;
	}

 

	public static void setRela_lastgift(RelativeLayout rela_lastgift) {
		ZhiboGiftDialog.rela_lastgift = rela_lastgift;
	}

 

	public long getlDestUserID() {
		return lDestUserID;
	}


	/**
	 * Writes the static field, so every instance sees the new recipient. The nick label is
	 * refreshed at once, which needs tv_user_nick, bound when the dialog is first shown.
	 */
	public void setlDestUserID(long lDestUserID) {
		ZhiboGiftDialog.lDestUserID = lDestUserID; 
		updateGiftUserNick();		
	}

	public void XLinitGift()
	{
		createAnimation();
	}

	@SuppressLint("NewApi")
	private void createAnimation()
	{
 
	}

	/**
	 * Order matters: initGiftDialog binds the views initData fills, and setadapter needs the grids
	 * and PageCount that initData produces.
	 */
	public void XLshowGiftDialog()
	{
		initGiftDialog();
		initData();
		setadapter();
		reigstSendGiftResult();
	}

	/**
	 * Drops anything still queued on the service's handler, then stops the service so no further
	 * countdown messages arrive.
	 */
	public static void XLremoveHandler(Context context)
	{
		if(ZhiboGetCodeService.getHandler()!=null)
		{
			ZhiboGetCodeService.getHandler().removeCallbacksAndMessages(null);
		}
		ZhiboGiftDialog.ForceStopService(context);
	}
	
	public void init()
	{  
		initGiftInfo();    
		getUserBalance(); 
	}

	/**
	 * Stops the service only when a running service with this class name is found.
	 */
	public static void ForceStopService(Context context)
	{
		if (ZhiboGetCodeService.isServiceRunning(_context,GETCODESERVICENAME))
		{
			context.stopService(mServiceIntent);
		}
	}

	/**
	 * Inflates the layout once and reuses it on later shows. The send button is a quarter of the
	 * screen width by 50dp, so a 1080px-wide screen gives 270px. The window is bottom-aligned and
	 * as wide as the display.
	 */
	private void initGiftDialog()
	{
		if (linear_dialog_giftView == null)
		{ 
			linear_dialog_giftView = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.zhibo_layout_gift, null);
		}
		setContentView(linear_dialog_giftView);
		viewPager = (ViewPager) linear_dialog_giftView.findViewById(R.id.gift_viewpager);
		linear_dot = (LinearLayout) linear_dialog_giftView.findViewById(R.id.linear_dot);
		tv_send_btn = (TextView) linear_dialog_giftView.findViewById(R.id.tv_send_btn);
		RelativeLayout.LayoutParams rec_params = (RelativeLayout.LayoutParams)tv_send_btn.getLayoutParams();
		// Fallback in case the button carries no layout params.
		if (rec_params ==null)
		{
			rec_params = new RelativeLayout.LayoutParams(ZhiboUIUtils.getScreenWidth((Activity)_context)/4,  ZhiboUIUtils.dip2px(_context, 50));
		}
		rec_params.width = ZhiboUIUtils.getScreenWidth((Activity)_context)/4;  
		rec_params.height = ZhiboUIUtils.dip2px(_context, 50);
		tv_send_btn.setLayoutParams(rec_params);
		tv_send_btn.setText(R.string.gift_send_btn);
		tv_send_btn.setEnabled(true);
		
		
		linear_recharge = (LinearLayout) linear_dialog_giftView.findViewById(R.id.linear_recharge); 
		tv_user_nick = (TextView) linear_dialog_giftView.findViewById(R.id.tv_user_nick);
		tv_gift_count = (TextView) linear_dialog_giftView.findViewById(R.id.tv_gift_count);
		tv_gift_send_name = (TextView) linear_dialog_giftView.findViewById(R.id.tv_gift_send_name);
		tv_send_btn.setOnClickListener(this);
		linear_recharge.setOnClickListener(this);
 
		this.show();
		
		this.setCanceledOnTouchOutside(true); 
		this.setOnDismissListener(new MyDisMissListener());
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM); 
		window.setWindowAnimations(R.style.mystyle);  // 添加动画
		WindowManager m = ((Activity)_context).getWindowManager();
		Display d = m.getDefaultDisplay(); 
		WindowManager.LayoutParams p = window.getAttributes(); 
		p.width = d.getWidth(); 
		p.alpha = 1.0f;
		window.setAttributes(p);
		// Resetting to the rectangle on every open also hides the last-gift panel and zeroes the
		// ring through clearAnimation.
		setBtnToShape(RECTANGLE_SHAPE_DEFAULT);
	}

	/**
	 * Allocates new lists on each call, so a reopened dialog gets new pages rather than additions
	 * to the old ones.
	 */
	private void initData()
	{
		array = new ArrayList<GridView>();
		ggAdapters = new ArrayList<ZhiboGiftGridAdapter>();
		array.clear();
		ggAdapters.clear();  
		int i ;
		//小圆点循环添加
		linear_dot.removeAllViews(); 
	
		
		// For example, 8 gifts give 1 page, 9 give 2, and 17 give 3; an empty list gives 0 pages,
		// so no grids or dots.
		PageCount = (int) Math.ceil(list_gift.size() / GIFT_PAGE_SIZE);
		for (i = 0; i < PageCount; i++)
		{
			GridView appPage = new GridView(_context);
			// Each adapter gets the whole list plus its page index and the last page index, and
			// holds the send button and the count and name labels.
			ZhiboGiftGridAdapter gAdapter = new ZhiboGiftGridAdapter(_context, list_gift, i,PageCount - 1);
			gAdapter.setTv_send(tv_send_btn);
			gAdapter.setTv_gift_count(tv_gift_count);
			gAdapter.setTv_gift_send_name(tv_gift_send_name);
			ggAdapters.add(gAdapter);
			appPage.setBackgroundResource(R.color.transparent);
			
			appPage.setClipChildren(false);
			appPage.setAdapter(gAdapter);
			// Four columns per page grid.
			appPage.setNumColumns(4);
			appPage.setVerticalScrollBarEnabled(false);  
			
		
			array.add(appPage);
		} 
	    
		img_dot = new ImageView[PageCount];
		for (i = 0; i < PageCount; i++)
		{
			ImageView imageView = new ImageView(_context); 
			if(i!=PageCount-1)
			{
				LinearLayout.LayoutParams rec_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
				rec_params.setMargins(0, 0, ZhiboUIUtils.dip2px(_context, 5), 0);
				imageView.setLayoutParams(rec_params); 
			}
			img_dot[i] = imageView;
			// The first dot starts selected, matching the pager's initial page 0.
			if (i == 0)
			{
				img_dot[i].setBackgroundResource(R.drawable.zhibo_shape_dot_selected); 
			}
			else
			{
				img_dot[i].setBackgroundResource(R.drawable.zhibo_shape_dot_default);
			}
			
			// Each dot ends up 5dp square with a 7dp gap on its right.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ZhiboUIUtils.dip2px(_context, 5), ZhiboUIUtils.dip2px(_context, 5)); 
			layoutParams.setMargins(0, 0, ZhiboUIUtils.dip2px(_context, 7), 0);
			img_dot[i].setLayoutParams(layoutParams); 

			linear_dot.addView(img_dot[i]);
		}
		// Balance and recipient labels are filled once the pages exist.
		updateUserAcount();
 
		updateGiftUserNick();
	}

	// 更新用户余额显示
	public void updateUserAcount()
	{
		// Does nothing before the first show, because the view is not yet inflated. It reads the
		// balance without forcing a refresh (false).
		if (linear_dialog_giftView != null)
		{
			TextView viewMoney = (TextView) linear_dialog_giftView.findViewById(R.id.tv_user_money);
			viewMoney.setText(UserSet.instatnce().getCurUserAcount()
					.getTotalVitualRemain(_context,null,false));
		}
	}

 
	public void updateGiftUserNick()
	{
 
		sDestUserNick = "";
		// 接收礼物用户为主播
		if (lDestUserID == LogicCenter.getInstance().getAnchorid())
		{
			UserInfo userInfo = UserSet.instatnce().getUserInfoById(lDestUserID);
			if (userInfo != null)
			{
				sDestUserNick = userInfo.data.nick_nm;
			}
		}
		else if (lDestUserID > 0)
		{
			try
			{
				UserSet.instatnce().loadUserInfo(_context, lDestUserID,
						new UserSet.IUserlisnter()
						{
							@Override
							public void onSuc(UserInfo user)
							{
								sDestUserNick = user.data.nick_nm;
								if (user.data.nick_nm.length() <= 0)
								{
									sDestUserNick = user.data.user_id;
								}
								tv_user_nick.setText(sDestUserNick);
							}

							@Override
							public void onStateError(String code)
							{
							}
						});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		tv_user_nick.setText(sDestUserNick);
	}

	private void setadapter()
	{
		adapter = new ZhiboMyViewPagerAdapter(_context, array, ggAdapters);  
		viewPager.setAdapter(adapter);

		// Using PageCount as the offscreen limit keeps every page's grid attached instead of
		// recreating it when swiped away.
		viewPager.setOffscreenPageLimit(PageCount);
		viewPager.addOnPageChangeListener(new ViewPagerPageChangeListener());

	}

	public OutGiftDialogDismissListener getmOutGiftDialogDismissListener()
	{
		return mOutGiftDialogDismissListener;
	}

	public void setmOutGiftDialogDismissListener(OutGiftDialogDismissListener mOutGiftDialogDismissListener)
	{
		this.mOutGiftDialogDismissListener = mOutGiftDialogDismissListener;
	}	
	
	/**
	 * Rectangle: a quarter width by 50dp, right-aligned and vertically centred; it also hides the
	 * last-gift panel and zeroes the ring. Circle: 35dp square with a 14dp right margin and a
	 * visible ring restarted at 0. It is applied only when the current shape is not already the
	 * circle. The requested shape is recorded either way.
	 */
	private void setBtnToShape(int shapeType)
	{
		RelativeLayout.LayoutParams rec_params = (RelativeLayout.LayoutParams) tv_send_btn.getLayoutParams();
		if(shapeType == RECTANGLE_SHAPE_DEFAULT)
		{
			tv_send_btn.setBackgroundResource(R.drawable.zhibo_selector_giftsend_btn_rec);
			clearAnimation();
			if (rec_params == null)
			{
				rec_params = new RelativeLayout.LayoutParams(ZhiboUIUtils.getScreenWidth((Activity)_context)/4,
						ZhiboUIUtils.dip2px(_context, 50));
			} 
			rec_params = new RelativeLayout.LayoutParams(ZhiboUIUtils.getScreenWidth((Activity)_context)/4,
					ZhiboUIUtils.dip2px(_context, 50));
			rec_params.setMargins(0, 0, 0, 0); 
			rec_params.addRule(RelativeLayout.CENTER_VERTICAL);
			rec_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv_send_btn.setLayoutParams(rec_params);
		}
		if (shapeType == CIRCLE_SHAPE&&mCurrentShapeType!= CIRCLE_SHAPE)
		{
			tv_send_btn.setBackgroundResource(R.drawable.zhibo_selector_giftsend_btn_cir);
			iv_send_rotating.setProgress(0);
			iv_send_rotating.setVisibility(View.VISIBLE);
			if (rec_params == null)
			{
				rec_params = new RelativeLayout.LayoutParams(ZhiboUIUtils.dip2px(_context, 35),
						ZhiboUIUtils.dip2px(_context, 35));
			} 
			rec_params = new RelativeLayout.LayoutParams(ZhiboUIUtils.dip2px(_context, 35),
					ZhiboUIUtils.dip2px(_context, 35));
			rec_params.setMargins(0, 0, ZhiboUIUtils.dip2px(_context, 14), 0); 
			rec_params.addRule(RelativeLayout.CENTER_VERTICAL);
			rec_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv_send_btn.setLayoutParams(rec_params);
		} 
		mCurrentShapeType = shapeType;
	}
 
	private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels)
		{  
		}

		@Override
		public void onPageSelected(int page)
		{
			// Assumes img_dot has one entry per pager page, as initData builds it.
			for (int i = 0; i < img_dot.length; i++)
			{
				if (page == i)
				{
					img_dot[i].setBackgroundResource(R.drawable.zhibo_shape_dot_selected);
				}
				else
				{
					img_dot[i].setBackgroundResource(R.drawable.zhibo_shape_dot_default);
				}
			}
		}

	}
 
 	/**
 	 * Static so mCodeHandler can call it when the countdown ends.
 	 */
 	private static void clearAnimation()
	{
		rela_lastgift.setVisibility(View.GONE); 
		iv_send_rotating.setProgress(0);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_send_btn:
				// With no recipient a toast is shown and nothing is sent.
				if (lDestUserID <=0)
				{ 
					ZhiboUIUtils.showShortCustomToast(_context, "请选择送礼人");				
				}
				else
				{
					ZhiboGift tmp;
					// Only the first checked gift is handled; the loop breaks after sending or
					// after showing the low-balance dialog. If nothing is checked, the click does
					// nothing.
					for (int i = 0; i < list_gift.size(); i++)
					{	
						if (list_gift.get(i).getIsChecked() == true)
						{
							Log.d("myadapter", list_gift.get(i).getGift_name());
							tmp = list_gift.get(i);
						 
							String strUserBlance = UserSet.instatnce().getCurUserAcount().getTotalVitualRemain(_context,null,false);
							UtilLog.log("gift", "送礼" + tmp.getGiftNum()+"个"+tmp.getGift_name() + "每个"+tmp.getGift_price()+"彩币");
							// The balance must be strictly greater than the total: balance 100
							// with 10 gifts at 10 each gives 100 > 100, which is false, so the
							// low-balance dialog appears. parseInt throws if the balance text is
							// not a plain integer.
							if (Integer.parseInt(strUserBlance) > tmp.getGift_price() * tmp.getGiftNum())
							{
								clickSendGift(lDestUserID, tmp.getGift_id(), tmp.getGift_name(), tmp.getGiftNum(),(byte)0,"");
								setBtnToShape(RECTANGLE_SHAPE_DEFAULT); 
								// Recording the gift here is what the dismiss listener later
								// reports.
								mLastSendGift = tmp;
								break;
							}
							else
							{
								CustomDialogUtil.showLessBlanceDialog(_context);
								break;
							}
						}
						
					}
				}
				break;
			case R.id.linear_recharge://建议充值视图点击
				// Opens the recharge screen with the DOOR_CHONG entry flag and the current room
				// ID.
				Intent intent = new Intent(_context,
						ZhiboMoneyActivity.class);
				intent.putExtra("door", ZhiboMoneyActivity.DOOR_CHONG);
				intent.putExtra("roomid", LogicCenter.getInstance().getRoomId());
				_context.startActivity(intent);
				break;
		}
	}
	
	public void reigstSendGiftResult()
	{
		// Registers a listener for event 266 with the JNI callback manager; this runs on every
		// XLshowGiftDialog call.
		LogicCenter.getInstance().getJniCallBackManager().registListner(266, new JNICallBackManager.IJNIListner(){

			@Override
			public void onCallBack(boolean bRet, Object obj)
			{
			}		
		});
	}
	
	public static void clickSendGift(long user_id,int gift_id,String gift_name,int user_count,byte au8Secret,String aszGreeting)
	{
		// Only an ID of exactly 0 is rejected here; the other arguments go to the adapter
		// unchanged, and the callers here pass 0 and "" for the last two.
		if(user_id == 0)
		{
			ZhiboUIUtils.showShortCustomToast(_context, "没有选择送礼用户，无法送礼！");
		}
		else
		{
			// 与服务器通讯
			LogicCenter.getInstance().getAdapter().sendGift(user_id, gift_id, gift_name, user_count, au8Secret, aszGreeting);
		}	 
	}
	
 
	/**
	 * Builds a GET query from the three parameter names in ZhiboContext: the first fixed at 11,
	 * the second the local user's room ID, the third 1. On success the response is parsed and the
	 * first category published. A failure is only logged, so the earlier lists stay in place.
	 */
	public void initGiftInfo()
	{
		// 获取礼物
		StringBuffer giftUrl = new StringBuffer("http://api.livestream.example/gift/interface/getgiftlist.html?");
		giftUrl.append(ZhiboContext.URL_GET_GIFT_INFO_PARAM_IN[0]+"=11&");
		// 房间ID
		giftUrl.append(ZhiboContext.URL_GET_GIFT_INFO_PARAM_IN[1]+"="+AppKernelManager.localUserInfo.getInfoRoom().getId()+"&");
		giftUrl.append(ZhiboContext.URL_GET_GIFT_INFO_PARAM_IN[2]+"=1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				giftUrl.toString(),
				new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{	
						UtilLog.log("livegifts", "礼物直播="+responseInfo.result);
						ParseGift(responseInfo.result);
						setMyGifts(map_new);
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{	
						UtilLog.log("livegifts", "error="+error+"-->msg="+msg);
					}
				});
 
	}
	
	private void ParseGift(String result)
	{
		// Clearing first means each parse replaces the catalogue rather than appending to it.
		map_new.clear();
		try
		{
			JSONArray jsons = new JSONArray(result);// 转换成json 数组
			for(int i=0; i<jsons.length();i++)
			{
				 list_gift_tem = new ArrayList<ZhiboGift>();
				
				 // Each category object yields one list of gifts, and each list keeps its gifts in
				 // response order.
				 JSONObject giftType = jsons.getJSONObject(i);

				 int category_id = giftType.getInt("category_id");
				 String category_name = giftType.getString("category_name");
				 int category_type = giftType.getInt("category_type");
				 JSONArray gifts = giftType.getJSONArray("gift_item");
				 for(int j=0;j<gifts.length();j++)
				 {
					 JSONObject gift = gifts.getJSONObject(j);
					 int gift_id = gift.getInt("gift_id");
					  
					 String gift_name = gift.getString("gift_name");
					 // Gift names pass through the phone util's translate before being stored.
					 gift_name = UtilManager.getInstance()._utilPhone.translate(gift_name);
					 String gift_image = gift.getString("gift_image");
					 String gift_desc = gift.getString("gift_desc");
					 int gift_price = gift.getInt("gift_price");
					 String gift_unit = gift.getString("gift_unit");
					 String ap_pic_md5 = gift.getString("ap_pic_md5");  
					 String at_pic_md5 = gift.getString("at_pic_md5");  
					 int gift_property = gift.getInt("gift_property");
					 
					 double div = gift.getDouble("div");
					 
					 ZhiboGift bean = new ZhiboGift(gift_id, gift_name,
								gift_image, gift_desc, gift_price, gift_unit, ap_pic_md5,at_pic_md5,gift_property);	
					  // The category ID and the div value are kept on each bean through setters,
					  // not the constructor.
					  bean.setpId(category_id);
					  bean.setDiv(div);
					 list_gift_tem.add(bean);
					
				 }
				
				 map_new.add(list_gift_tem);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void showDialog()
	{  
		// The check looks at the last parsed category, and the data listener's count is that
		// list's size, even though the pages show list_gift.
		if(list_gift_tem==null||list_gift_tem.size()==0)
		{
			if(mGiftDataListener!=null)
			{
				mGiftDataListener.onDataError();
			}
			return;
		}
		XLshowGiftDialog();
		if(mGiftDataListener!=null)
		{
			mGiftDataListener.onFinish(list_gift_tem.size());
		}
	}

	public void showDialog(long luid)
	{
		// Sets the static recipient before showing, so the nick label resolves for this user.
		lDestUserID = luid;
		showDialog();
	}

	public void getUserBalance()
	{
		// 强制刷新费余额
		UserSet.instatnce().getCurUserAcount().getTotalVitualRemain(_context,null,true);
	}

	public ArrayList<List<ZhiboGift>> getMyGifts()
	{
		return myGifts;
	}

	public void setMyGifts(ArrayList<List<ZhiboGift>> myGifts)
	{
		this.myGifts = myGifts;
		// Only the first category is shown in the pager. If the response held no categories, the
		// previous list is kept.
		if (myGifts != null && !myGifts.isEmpty())
		{
			list_gift = (ArrayList<ZhiboGift>) myGifts.get(0);
		}
	}

	private class MyDisMissListener implements DialogInterface.OnDismissListener
	{

		@Override
		public void onDismiss(DialogInterface dialog)
		{
			try
			{
				// Any exception is swallowed, such as when the pager adapter was never created
				// because the dialog did not show.
				adapter.clearOther(-1);
			}
			catch(Exception ex)
			{}
			
			if(mOutGiftDialogDismissListener!=null)
			{
				// The gift passed on may be null when nothing was sent or the countdown has
				// already ended.
				mOutGiftDialogDismissListener.onDialogDismiss(dialog,mLastSendGift);
			}
		}
	}
	
	public interface OutGiftDialogDismissListener
	{
		public void onDialogDismiss(DialogInterface dialog,ZhiboGift sLastGift);
	}
	
	/**
	 * Linear search over all categories in order; the first gift with the ID wins, and null means
	 * no match.
	 */
	public ZhiboGift getGiftbyId(int nGiftId)
	{
		if (map_new != null)
		{
			for (List<ZhiboGift> gifts : map_new)
			{
				for (ZhiboGift gift : gifts)
				{
					if (gift.getGift_id() == nGiftId)
					{
						return gift;
					}
				}
			}
		}
		return null;
	}
	public int getGiftPrice(int nGiftId)
	{
		ZhiboGift gift = getGiftbyId(nGiftId);
		// Unknown IDs give a price of 0 and, below, an empty name.
		return gift != null ? gift.getGift_price() : 0;
	}

	public 	String getGiftName(int nGiftId)
	{
		ZhiboGift gift = getGiftbyId(nGiftId);
		return gift != null ? gift.getGift_name() : "";
	}
 
 
	public GiftDataListener getmGiftDataListener()
	{
		return mGiftDataListener;
	}

	public void setmGiftDataListener(GiftDataListener mGiftDataListener)
	{
		this.mGiftDataListener = mGiftDataListener;
	}

	public interface GiftDataListener
	{
		public void onFinish(int count);
		public void onDataError();
	}

	public static ZhiboGift getmLastSendGift()
	{
		return mLastSendGift;
	}

	public static void setmLastSendGift(ZhiboGift mLastSendGift)
	{
		ZhiboGiftDialog.mLastSendGift = mLastSendGift;
	}

 
	/**
	 * Hands mCodeHandler to the service and restarts it if already timing, so the countdown starts
	 * over. The last-gift panel gets a click that sends one unit of mLastSendGift when the balance
	 * is strictly greater than its price, then starts the countdown again; a balance of 50 against
	 * a price of 50 shows the low-balance dialog instead.
	 */
	public static void openService(final Context context)
	{
		if(mServiceIntent == null)
		{
			mServiceIntent = new Intent(context,ZhiboGetCodeService.class);
		}

		ZhiboGetCodeService.setHandler(mCodeHandler);
		if (ZhiboGetCodeService.isTiming)
		{
			context.stopService(mServiceIntent);
		}
		context.startService(mServiceIntent);
		if (rela_lastgift != null)
		{
			rela_lastgift.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v)
				{
					if (lDestUserID <=0)
					{
						ZhiboUIUtils.showShortCustomToast(context, "请选择送礼人");					
					}
					else
					{
						// Stopping first makes the startService below begin a fresh countdown
						// instead of joining the running one.
						if (ZhiboGetCodeService.isTiming)
						{
							context.stopService(mServiceIntent);
						}
						String strUserBlance = UserSet.instatnce().getCurUserAcount().getTotalVitualRemain(context,null,false);
						if (Integer.parseInt(strUserBlance) > mLastSendGift.getGift_price() *1)
						{
							clickSendGift(lDestUserID, mLastSendGift.getGift_id(), mLastSendGift.getGift_name(), 1,(byte)0,"");	
							context.startService(mServiceIntent);
						}
						else
						{
							CustomDialogUtil.showLessBlanceDialog(context);
						}
					}
				}
			});
		}
	} 
 
}
