/*
 * Shows the local user's fans. initVars builds the fans URL from the local user id, and sendHttp
 * GETs it and forwards the body to handler as message 1. The handler reads the "con" array of user
 * ids and asks UserSet to load each user, appending every loaded user to mUserList and refreshing
 * GuanzhuAdapter. An empty array shows the empty-fans layout instead. Pull-to-refresh repeats the
 * same request, and tapping a row opens the user popup, which writes the follow choice back into
 * the list.
 */
package cn.valratia.zhiboactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.valratia.R;
import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboadapter.GuanzhuAdapter;
import cn.valratia.zhiboentity.SearchInfo;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboui.UserPopupWndOut;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.statusBar.ImmerseStatusBar;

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

public class ZhiboFansActivity extends ActivityEx implements View.OnClickListener{

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bundle b =  msg.getData();
				String data = b.getString("data");
				JSONObject jo = null;
				try {
					jo = new JSONObject(data);
					JSONArray ja = jo.getJSONArray("con");
					
					// An empty array leaves mUserList untouched and shows the empty layout; a
					// non-empty one clears the old users before any new ones arrive.
					mlist = new ArrayList<Long>();
					if (ja.length() > 0) {
						for (int i=0;i<ja.length();i++) {
							mlist.add(Long.valueOf(ja.get(i).toString()));
						}
						mUserList.clear();
						UtilLog.log("follow", "" + mlist.size());
						UtilLog.log("follow", mlist.toString());
						UserSet.instatnce().loadUserInfo(ZhiboFansActivity.this,mlist, new UserSet.IUserlisnter() {
							
							@Override
							public void onSuc(UserInfo user) {
								// Users are appended in the order their onSuc calls arrive. If the
								// empty layout was showing from an earlier result, the real
								// adapter is put back first.
								mUserList.add(user);
								if (mlistView.isEmptyAdapter()) {
									mlistView.setAdapter(adapter);
								}
								UtilLog.log("follow", user.data.nick_nm);
								adapter.notifyDataSetChanged();
								mlistView.stopRefresh();
								mlistView.stopLoadMore();
							}
							
							@Override
							public void onStateError(String code) {
								switch (code) {
								case "-1":
									break;

								default:
									break;
								}
							
							}
						});
					}
					else {
						mlistView.setEmptyAdapter(View.inflate(mActivity, R.layout.empty_fans_view, null));
						mlistView.stopRefresh();
						mlistView.stopLoadMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            
				break;

			default:
				break;
			}
		}
	};

	String url="";
	
	private ImageView iv_back;
	private TextView tv_zhibo_title;
	HttpUtils http = new HttpUtils();
	private GuanzhuAdapter adapter;
	private MyPullListView mlistView;
	private List<Long> mlist;
	private List<UserInfo> mUserList;
	private Activity mActivity;
	private UserPopupWndOut mUserPopWnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		ImmerseStatusBar.setImmerseStatusBar(this, R.color.title);
		setContentView(R.layout.activity_fans);
		mUserList = new ArrayList<UserInfo>();
		initVars();	
		
	}
	private void initVars() {
		iv_back = (ImageView) findViewById(R.id.iv_zhibo_back);
		mlistView = (MyPullListView) findViewById(R.id.lv_guanzhu);
		
		// The fans list is a single page: refresh is on, load-more is off and the footer is
		// removed.
		mlistView.setPullRefreshEnable(true);
		mlistView.setPullLoadEnable(false);
		mlistView.removeFooterView(mlistView.mFooterView);
		mlistView.setItemsCanFocus(true);
		mlistView.setXListViewListener(new MyPullListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				 sendHttp(url,1);
			}

			@Override
			public void onLoadMore() {
			}
		});
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
					// Taps do nothing while the empty layout is showing. The popup takes a
					// SearchInfo.UserInfo, so the id, nickname and photo fields are copied into
					// one.
					if(!mlistView.isEmptyAdapter()){
						int i = position-1;
						SearchInfo si = new SearchInfo();
						SearchInfo.UserInfo userinfo = si.new UserInfo();
						
						userinfo.user_id = mUserList.get(i).data.user_id;
						userinfo.nick_nm = mUserList.get(i).data.nick_nm;
						userinfo.photo_num = mUserList.get(i).data.photo_num;
						
						mUserPopWnd = new UserPopupWndOut(ZhiboFansActivity.this,userinfo);
						if(mUserPopWnd != null) {
							mUserPopWnd.setStr_qianming(mUserList.get(i).data.user_intro);
							mUserPopWnd.showUserInfoDialog(getWindow().getDecorView()
									.findViewById(android.R.id.content),i, new UserPopupWndOut.UserFollowCallBack() {
								@Override
								public void CallBack(int position, boolean bFollow) {
									// The popup was given i, which is already shifted by one, so
									// the callback's position indexes mUserList directly.
									mUserList.get(position).data.setIsGuan(bFollow ? 1 : 0);
									adapter.notifyDataSetChanged();
								}
							});
						}
					}
							}
		});
		tv_zhibo_title = (TextView) findViewById(R.id.tv_zhibo_title);
		tv_zhibo_title.setText("粉丝"); 
		url = "http://api.example/mshow/fans?a="+ String.valueOf(AppKernelManager.localUserInfo.getAiUserId());
		UtilLog.log("URL_FANS_LIST", url);
		// The request starts before adapter is assigned. Its reply is handled on the main-thread
		// handler, which cannot run until initVars returns, so adapter is set by then.
		sendHttp (url,1);
	    adapter = new GuanzhuAdapter(this, mUserList, mlistView,false);
		mlistView.setAdapter(adapter);
		
		iv_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zhibo_back:
			finish();
			break;

		default:
			break;
		}
	}


	/**
	 * The caller's what becomes msg.what; the handler only acts on 1.
	 */
	public void sendHttp(String url, final int what) {
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						UtilLog.log("follow", getRequestUrl());

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						UtilLog.log("follow", responseInfo.result);

						Bundle b = new Bundle();
						b.putString("data", responseInfo.result);
						Message msg = new Message();
						msg.setData(b);
						msg.what = what;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException e, String s) {

						// A failed request stops both list indicators and shows a short toast; the
						// list keeps its current users.
						mlistView.stopRefresh();
						mlistView.stopLoadMore();
						Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
						UtilLog.log("follow", String.valueOf(s));

					}
				});
	}

}
