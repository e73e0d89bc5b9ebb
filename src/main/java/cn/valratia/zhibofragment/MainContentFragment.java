/*
 * Shows a list of live anchors under a rolling banner header, and opens a room or a web page on
 * tap. onCreateView starts three requests: the banner list, the first anchor page through
 * AnchorListInfo, and the danmu price. The banner and anchor results return through the shared
 * handler. MSG_BANNER_LOADED builds the banner maps and a RollViewPager, MSG_REFRESH copies
 * AnchorListInfo's accumulated list into myList, and MSG_NO_MORE_DATA ends a load. isRefreshing
 * blocks overlapping anchor requests from pull, load-more, resume and visibility changes.
 * isVisable, set in onResume and cleared in onPause, decides whether a refresh result is applied.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import cn.valratia.zhiboactivity.ZhiboWebActivity;
import cn.valratia.zhiboadapter.MyListViewAdapter;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.DanmuMoney;
import cn.valratia.zhiboentity.ViewpagerInter;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboui.RollViewPager;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交主Fragment
 */

public class MainContentFragment extends Fragment implements ViewpagerInter {
	private View view;
	private MyPullListView lv_sp;
	LinearLayout lunbo;
	LinearLayout dots_ll;
	TextView title;
	private MyListViewAdapter adapter;
	/**
	 * Copy of AnchorListInfo's full list that backs the adapter; list position 2 maps to index 0.
	 */
	private List<ZhuboInfo.AnchorInfo> myList;
	/**
	 * One map per banner holding order_id, id, href and url, in the same order as imagelist and
	 * the pager pages.
	 */
	List<Map<String, Object>> mBannerList;
	private ZhuboInfo data;
	private String url;
	private Gson gson;
	private String url_banner;
	List<View> dotList;
	List<String> imagelist = new ArrayList<String>();
	List<String> titleList = new ArrayList<String>();
	private LiveProgressDialog liveProgressDialog;
	boolean isFirstShowProgress=true;
	private static final int MSG_NO_MORE_DATA=1;
	private static final int MSG_BANNER_LOADED=2;
	private static final int MSG_REFRESH=0;
	private Boolean isFirst=true;

	private ZhiboMainActivity activity;

	private View headView;
	/**
	 * Cleared when the handler applies MSG_REFRESH or receives MSG_NO_MORE_DATA, and in onResume.
	 */
	boolean isRefreshing; //控制是否是下拉加载，防止重复请求数据

	/**
	 * True only between onResume and onPause; read by the MSG_REFRESH branch.
	 */
	boolean isVisable=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		UtilLog.log("maincontentfragment", "onCreateView");

		view = inflater.inflate(R.layout.zhibo_fragment_mainguanzhu, null);
		lv_sp = (MyPullListView) view.findViewById(R.id.list_sp);

		headView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_lunbo, null);
		lunbo = (LinearLayout) headView.findViewById(R.id.lunbo);
		dots_ll = (LinearLayout) headView.findViewById(R.id.dots_ll);
		title = (TextView) headView.findViewById(R.id.top_title);
		myList = new ArrayList<>();
		mBannerList = new ArrayList<>();

		gson = new Gson();

		initLunboPhoto();
		//load zhubo data
		AnchorListInfo.i(getActivity()).clear();
		liveProgressDialog = new LiveProgressDialog(getActivity());
		isFirstShowProgress=true;
		// The dialog stays up until the handler's first message of any kind dismisses it.
		if (isFirstShowProgress) {
			ZhiboUIUtils.showDialog(liveProgressDialog);
		}

		activity = (ZhiboMainActivity) getActivity();
		// A refreshing, forced request for the first anchor page.
		initData(activity,true,true);
		initAdapter();
		requestDanmuMoney(getActivity());
		return view;
	}


	private void requestDanmuMoney(Context context){
		ZhiboContext.request(context, "http://api.showhost.example/gift/interface/danmu.html", null, false,new ZhiboContext.ISUrlLisnter() {

			@Override
			public void onSuc(boolean isSuc, String obj, String code) {
				if (isSuc) {
					UtilLog.log("danmu", obj);
					DanmuMoney danMon = gson.fromJson(obj, DanmuMoney.class);
					// Only the price of the first entry in data is stored on the local user.
					AppKernelManager.localUserInfo.setPrice(danMon.data.get(0).price);
				}else{
					UtilLog.log("MainContentFragment", "requestDanmuMoney failed!");
				}
			}

			@Override
			public void onFailed(String strError) {
				ZhiboUIUtils.showShortCustomToast(getActivity(), "网络连接出错了");
			}
		});

	}
	/**
	 * Fields are assigned directly, so a fragment made any other way has a null url for initData.
	 */
	public static MainContentFragment getInstance(String url, String url_banner) {
		MainContentFragment mainFragment = new MainContentFragment();
		mainFragment.url = url;
		mainFragment.url_banner = url_banner;
		return mainFragment;
	}

	/**
	 * 获取后台下发的轮播广告
	 */
	private void initLunboPhoto() {
		//发送网络请求
		HttpUtils http = new HttpUtils();
		// The response body is forwarded to the handler under the key "lunbo".
		http.send(HttpRequest.HttpMethod.GET, "http://app.showhost.example/frontend/web/index.php?r=site/bannerlist", null, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.log("zhubo", responseInfo.result);
				Message msg =new Message();
				msg.what=MSG_BANNER_LOADED;
				Bundle b = new Bundle();
				b.putString("lunbo", responseInfo.result);
				msg.setData(b);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.log("zhubo", s);
			}
		});
		
	}

	protected void initData(Context context,boolean isIfRefresh, boolean bForce) {
		// The handler is passed along, so AnchorListInfo's results come back as MSG_REFRESH or
		// MSG_NO_MORE_DATA; both flags are forwarded unchanged.
		AnchorListInfo.i( getContext() ).requesetNextRoomList(context, handler, isIfRefresh, url, false, bForce);
	}

	private void initAdapter() {
		adapter = new MyListViewAdapter(myList, getActivity(),lv_sp);
		adapter.setHeadView(headView);
		lv_sp.setAdapter(adapter);

		lv_sp.setPullLoadEnable(true);
		lv_sp.stopRefresh();
		lv_sp.stopLoadMore();
		lv_sp.setItemsCanFocus(true);
		lv_sp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if( !lv_sp.isEmptyAdapter() ){
					// Positions 0 and 1 do not map to anchors; position 2 opens myList index 0.
					if (position >= 2) {
						ZhuboInfo.AnchorInfo data = myList.get(position-2);
						Intent i = new Intent(getContext(), LookRoomActivity.class);
						Bundle mBundle =new Bundle();
						mBundle.putSerializable("roominfo",data);
						i.putExtras(mBundle);
						startActivity(i);
					}
				}
			}
		});

		lv_sp.setXListViewListener(new MyPullListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				refresh(true);
			}

			@Override
			public void onLoadMore() {

				// Load-more passes isIfRefresh as false and does not clear AnchorListInfo, so the
				// next page is added to its existing list.
				if (!isRefreshing) {
					isRefreshing = true;
					initData(activity, false, true); //请求数据
					lv_sp.computeScroll();
				}
			}
		});
	}

	/**
	 * 下拉刷新
	 */

	private void refresh(boolean bFources) {

		if (!isRefreshing) {
			isRefreshing = true;
			// The shared list is cleared first, so the response rebuilds it from the first page.
			AnchorListInfo.i(getActivity()).clear();
			initData(activity,true, bFources);
			lv_sp.setRefreshTime(new Date().toLocaleString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ImageLoader.getInstance().clearMemoryCache();
		if(lv_sp!=null){
			isRefreshing=false;
			lv_sp.stopRefresh();
			lv_sp.stopLoadMore();

		}

		// On resume, a refresh runs only if data is already shown; it is unforced, and the first
		// load comes from onCreateView.
		if(myList.size()>0){
			refresh(false);
		}
		isVisable=true;
	}
	@Override
	public void onPause() {
		super.onPause();
		isVisable=false;
	}

	Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message, even a failed or empty one, ends the progress dialog.
			ZhiboUIUtils.dismissDialog(liveProgressDialog);
			isFirstShowProgress=false;
			switch (msg.what) {
			//刷新更新房间信息list
				case MSG_REFRESH:
					// Results are applied while the fragment is resumed, or while no banner has
					// been parsed yet; otherwise only the indicators stop and myList keeps its old
					// rows.
					if(isVisable || mBannerList.size()<=0) {
						isRefreshing = false;
						{
							lv_sp.setVisibility(View.VISIBLE);
							myList.clear();

							// The whole accumulated list is copied each time, so pages gathered by
							// load-more all appear.
							myList.addAll( AnchorListInfo.i(getActivity()).getLstAllAnchorInfo() );

							if (lv_sp.isEmptyAdapter()) {
								lv_sp.setAdapter(adapter);
							}
							lv_sp.stopRefresh();
							lv_sp.stopLoadMore();
							adapter.notifyDataSetChanged();
						}
					}else{
						lv_sp.stopRefresh();
						lv_sp.stopLoadMore();
					}
					break;
					case MSG_NO_MORE_DATA:
						isRefreshing = false;
						lv_sp.stopRefresh();
						lv_sp.stopLoadMore();
						getActivity();

						break;
					//init bannerlist
					case MSG_BANNER_LOADED:
						// imagelist and mBannerList are rebuilt together, so banner i's url is
						// imagelist[i] and page i's click reads mBannerList[i].
						imagelist.clear();
						Bundle b =msg.getData();
						String info =b.getString("lunbo");

						try {
							JSONArray jarry = new JSONArray(info);

							mBannerList.clear();
							for (int i = 0; i < jarry.length(); i++) {

								Map<String, Object> map = new HashMap<String, Object>();
								// A missing key makes getString throw a JSONException, caught
								// below; the entries parsed so far are kept and initLunbo is
								// skipped.
								JSONObject ob = (JSONObject) jarry.get(i);
								map.put("order_id", ob.getString("order_id"));
								map.put("id", ob.getString("id"));
								map.put("href", ob.getString("href"));
								UtilLog.log("zhubo", ob.getString("url"));
								map.put("url", ob.getString("url"));
								mBannerList.add(map);
							}

							for (int i = 0; i < mBannerList.size(); i++) {
								imagelist.add(mBannerList.get(i).get("url").toString());
							}

							initLunbo();

						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
					break;
			}
		}
	};


	private void setEmptyAdapter(){
		lv_sp.setEmptyAdapter(View.inflate(getActivity(),R.layout.empty_guanzhu_view,null));
		lv_sp.stopRefresh();
		lv_sp.stopLoadMore();
	}


	/**
	 * 轮播
	 */
	private void initLunbo() {
		try {
			RollViewPager mpager =new RollViewPager( getActivity(), dotList, R.drawable.dot_focus, R.drawable.dot_normal,new RollViewPager.OnPagerClickCallBack() {
						@Override
						public void pagerClickCallBack(int aposition) {

							// aposition indexes mBannerList, whose order matches the image order.
							String href =mBannerList.get(aposition).get("href").toString();
							Intent intent = new Intent(getActivity(), ZhiboWebActivity.class);
							intent.putExtra("href", href);
							startActivity(intent);

						}
					});
			// With n images the limit is n-1, so every banner page stays loaded.
			mpager.setOffscreenPageLimit(imagelist.size()-1);

			int w= ZhiboContext.getWindowWidth(getActivity());
			// The integer division truncates first: with w=1080, 1080/75 is 14, and 14*28 gives
			// 392 rather than 403.
			int h= w/75*28;
			ViewGroup.LayoutParams para = lunbo.getLayoutParams();
			para.width = w;
			para.height = h;
			mpager.setLayoutParams(para);
			mpager.setImageUrlList(imagelist);
			mpager.setTitleList(titleList, title);
			mpager.startRoll();
			// Each banner load replaces the previous pager with the new one.
			lunbo.removeAllViews();
			lunbo.addView(mpager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds size dots, each 5dp square with 5px side margins; the first uses the focused drawable
	 * and the rest the normal one.
	 */
	private void initdots(int size){
		dotList = new ArrayList<View>();
		dots_ll.removeAllViews();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ZhiboContext.dip2px(getActivity(), 5.0F), ZhiboContext.dip2px(getActivity(), 5.0F) );
			View view = new View(getActivity());
			params.setMargins(5, 0, 5, 0);
			view.setLayoutParams(params);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focus);
			}else{
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			dotList.add(view);
			dots_ll.addView(view);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		UtilLog.log("maincontentfragment", "setUserVisibleHint");
		if (isVisibleToUser) {
			isRefreshing = true;
			// Becoming visible sets the guard and requests a refreshing but unforced load, without
			// clearing AnchorListInfo first.
			initData(activity,true, false);
		}

	}


	@Override
	public void fragmentVisible() {

	}
}
