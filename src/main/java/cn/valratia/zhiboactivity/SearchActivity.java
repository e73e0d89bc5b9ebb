/*
 * Searches users by keyword and shows paged results, each enriched with a fans count and a follow
 * flag. Typing in et_search or tapping the search icon calls sendHttp, which sends a GET for one
 * page (page and max give the skip offset) and posts the Gson-parsed reply to handler as message
 * 0. The handler wraps each result in UserInfoSearch, appends it to mData, queues its id in
 * mlstNeadGet and calls getFanceConunt, which starts two lookups per queued id. When the queue
 * empties, message 1 refreshes the adapter and closes the progress dialog. isEnd lets only one
 * search request run at a time, and the text watcher cancels the request in flight.
 */
package cn.valratia.zhiboactivity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboadapter.ZhiboSearchAdapter;
import cn.valratia.zhiboentity.SearchInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboui.UserPopupWndOut;
import cn.valratia.zhiboui.XListViewFooter;
import cn.valratia.zhiboui.XListViewHeader;
import cn.valratia.zhiboutil.UserFollow;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;
import cn.valratia.zhiboutil.statusBar.ImmerseStatusBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ActivityEx implements View.OnClickListener{
	private ImageView iv_search,iv_back;
	private EditText et_search;
	private TextView tv_null,tv_cancel;
	private ZhiboSearchAdapter adapter;

	private MyPullListView lv_search;
	private LiveProgressDialog dia;
	private Gson gson;
	private SearchInfo info;
	private HttpHandler<String> httpHandler;
	private ImageView iv_delete;
	private String uid,pid;
	private String search;
	private String skip;
	public List<Long> mlstNeadGet = new ArrayList<Long>();
	private List<UserInfoSearch> mData = new ArrayList<>();
	private UserPopupWndOut mUserPopWnd;

	/**
	 * Wraps one search result with a fans count and follow flag that start at 0 and false and are
	 * filled in later by the two lookups; nLeftGet reaches 0 once both lookups have answered.
	 */
	public class UserInfoSearch
	{
		SearchInfo.UserInfo info;
		int fansCount;
		boolean isGuanzhu;
		public UserInfoSearch(SearchInfo.UserInfo _info,int _nfansCount,boolean bGuanzhu)
		{
			info = _info;
			fansCount = _nfansCount;
			isGuanzhu = bGuanzhu;
		}

		public SearchInfo.UserInfo getInfo() {
			return info;
		}

		public void setInfo(SearchInfo.UserInfo info) {
			this.info = info;
		}

		public int getFansCount() {
			return fansCount;
		}

		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}

		public boolean isGuanzhu() {
			return isGuanzhu;
		}

		public void setGuanzhu(boolean guanzhu) {
			isGuanzhu = guanzhu;
		}

		// number of pending requests (fans count and follow state) for this user
		int nLeftGet = 2;
		public int getnLeftGet() {
			return nLeftGet;
		}

		public void realeasGet() {
			nLeftGet--;
		}
	}

	/**
	 * Scans mData in order and returns the first entry whose user_id equals nUserId, so with
	 * duplicate ids only the first entry is matched, and null comes back when nothing matches.
	 */
	private  UserInfoSearch findUserById(Long nUserId)
	{
		UserInfoSearch tmpUser = null;
		for (UserInfoSearch user : mData)
		{
			if (Long.valueOf(user.getInfo().user_id).equals(nUserId))
			{
				tmpUser = user;
				break;
			}
		}
		return tmpUser;
	}

	/**
	 * Starts a fans-count lookup and a follow-state lookup for every id still in mlstNeadGet; the
	 * list argument itself is not read.
	 */
	private void getFanceConunt(List<SearchInfo.UserInfo> list) {
			for (Long nUserId : mlstNeadGet)
			{
				final Long nUSerId = nUserId;
				final UserInfoSearch tmpUser = findUserById(nUserId);

				UserFollow.GetFansCount(this, nUserId, new ZhiboContext.ICallBack() {
					@Override
					public void OnCallback(Object obj) {
						Object[] objs = (Object[]) obj;
						// A zero first element counts as success, and the second element is then
						// taken as the count; on any other code the count stays 0 but the reply
						// still counts as answered.
						if ((Integer) objs[0] == 0) {
							UtilLog.log("search", "user id is :" + String.valueOf(nUSerId));

							tmpUser.setFansCount((Integer) objs[1]);
						}
						tmpUser.realeasGet();
						if (tmpUser.getnLeftGet() == 0)
						{
							// The id leaves the queue only after its second reply, so sendMes
							// fires once per batch, after the last user has both answers.
							mlstNeadGet.remove(nUSerId);
							sendMes();
						}
					}
				});
				UserFollow.IsUserFollowed(this, nUserId, new ZhiboContext.ICallBack() {
					@Override
					public void OnCallback(Object obj) {
						Object[] objs = (Object[]) obj;
						if ((Integer) objs[0] == 0) {
							// Any non-zero second element marks the user as followed.
							tmpUser.setGuanzhu((Integer) objs[1] != 0);
						}
						tmpUser.realeasGet();
						// This check runs even on failure, so a failed follow lookup still
						// counts as answered.
						if (tmpUser.getnLeftGet() == 0)
						{
							mlstNeadGet.remove(nUSerId);
							sendMes();
						}
					}
				});
			}
    }

	/**
	 * Posts message 1 only when no ids are left in mlstNeadGet, which keeps the list from
	 * redrawing on every single reply.
	 */
	private void sendMes() {
		if (mlstNeadGet.size() <= 0)
		{
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
		
	/**
	 * Message 0 carries the parsed page in its Bundle under "info"; message 1 means every lookup
	 * for the current batch has finished.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				dia.dismiss();
				break;
			case 0:
				info =(SearchInfo) msg.getData().get("info");
				// A null info skips this block and is treated as an empty result below.
				if (info != null && info.list.size() != 0) {
					lv_search.setVisibility(View.VISIBLE);
					tv_null.setVisibility(View.GONE);
					// Page 1 starts a new result set, so old rows and pending ids are dropped
					// before the new rows are appended; later pages append to what is already
					// shown.
					if (page == 1)
					{
						mData.clear();
						mlstNeadGet.clear();
					}
					for (SearchInfo.UserInfo user : info.list)
					{
						UserInfoSearch tmp = new UserInfoSearch(user,0,false);
						mData.add(tmp);

						mlstNeadGet.add(Long.valueOf(user.user_id));
					}
					getFanceConunt(info.list);
				}
				// Only an empty first page swaps the list for the empty-result text; an empty
				// later page leaves the rows already loaded on screen.
				if (page == 1 && (info == null || info.list.size() == 0)) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							lv_search.setVisibility(View.GONE);
							tv_null.setVisibility(View.VISIBLE);
							dia.dismiss();	
						}
					});
				}
				// An empty or unparsed result starts no lookups, so message 1 never comes and the
				// dialog has to be dismissed here instead.
				if (info == null || info.list.size() == 0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dia.dismiss();	
						}
					});
				}

				// The click listener is attached again with every result. The list position is
				// reduced by one before indexing mData, so the first data row is expected at
				// position 1.
				lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mUserPopWnd = new UserPopupWndOut(SearchActivity.this,mData.get(position-1).getInfo());
						if (mUserPopWnd != null) {
							mUserPopWnd.showUserInfoDialog(getWindow().getDecorView()
									.findViewById(android.R.id.content), position, new UserPopupWndOut.UserFollowCallBack() {
								@Override
								public void CallBack(int position, boolean bFollow) {
									// The popup gets the raw list position, so the callback
									// subtracts one again to reach the same mData entry.
									mData.get(position-1).setGuanzhu(bFollow);
									adapter.notifyDataSetChanged();
								}
							});
						}
					}
				});
				break;
			}
		}
	};
	HttpUtils http = new HttpUtils();
	private boolean isEnd = true;
	private int page = 1;
	private int max = 10;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_activity_search);
		  ImmerseStatusBar.setImmerseStatusBar(this, R.color.title);
		// pid is fixed at "0" and uid is the local user's id; both are sent with every search
		// request.
		pid = "0";
		uid = String.valueOf(AppKernelManager.localUserInfo.getAiUserId());
		initVars();
	}




	private void initVars() {
		dia = new LiveProgressDialog(this);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		et_search = (EditText) findViewById(R.id.et_search);
		iv_back  =(ImageView) findViewById(R.id.iv_main_back);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		lv_search = (MyPullListView) findViewById(R.id.lv_main_search);
		iv_delete = (ImageView) findViewById(R.id.iv_search_delete);
		tv_null = (TextView) findViewById(R.id.tv_main_search_null);
		gson = new Gson();
		// Only load-more is enabled, so paging forward is the sole pull action; onRefresh stays
		// wired but pull-to-refresh cannot start it.
		lv_search.setPullLoadEnable(true);
		lv_search.setPullRefreshEnable(false);
		adapter = new ZhiboSearchAdapter(this, mData,lv_search);
		lv_search.setAdapter(adapter);

		XListViewFooter footer  = lv_search.getmFooterView();
		footer.setVisibility(View.GONE);

		XListViewHeader header = lv_search.getmHeaderView();
		header.setVisibility(View.GONE);                         // 屏蔽“刷新”文字view
		
		lv_search.setXListViewListener(new MyPullListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				mData.clear();
				page = 1;
				sendHttp();
			}
			
			@Override
			public void onLoadMore() {
				// The page is raised before sending so that sendHttp computes the next skip
				// offset.
				page++;
				sendHttp();
			}
		});

		iv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		et_search.addTextChangedListener(watcher);
		iv_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_main_back:
			finish();
			break;
		case R.id.iv_search:
			search = et_search.getText().toString();
			// Empty input only shows a toast and sends nothing.
			if (search.length() == 0) {
				ZhiboUIUtils.showShortCustomToast(this,"请输入要搜索的内容");
			}
			else
			{
				sendHttp();
			}
			break;
		case R.id.iv_search_delete:
			et_search.setText("");
			break;
		case R.id.tv_cancel:
			finish();
			break;
		}
	}
	public void sendHttp(){
		dia.show();

		// While a request is running (isEnd false), this call shows the dialog but sends nothing.
		if (isEnd) {
			if (search.length() == 0) {

				dia.dismiss();
			}
			// For example, page 3 with max 10 gives skip 20, so the server returns items 21 to 30.
			skip = String.valueOf((page-1)*max);
			String url = "http://api.example:2080/cgi-bin/search_user.fcgi"+"?pid="+pid+"&uid="+uid+"&key="+Uri.encode(search)+"&max="+max+"&skip="+skip;

			UtilLog.log("valratia", "url");
			// Sets a one-second socket read timeout on the shared HttpUtils before each send.
			http.configSoTimeout(1000);
			// The handle is kept so that the text watcher can cancel this request when the input
			// changes.
			httpHandler = http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					isEnd=false;
					UtilLog.log("search", getRequestUrl());

				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					isEnd = true;
					UtilLog.log("search",responseInfo.result);

					// A malformed body sets info to null, which the handler treats the same as an
					// empty result.
					try {
						info = gson.fromJson(responseInfo.result, SearchInfo.class);
					} catch (JsonSyntaxException e) {
						info = null;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("info",info);
					Message msg = new Message();
					msg.what = 0;
					msg.setData(bundle);
					handler.sendMessage(msg);
					// Ends the list's load-more and refresh indicators whether or not any rows
					// came back.
					lv_search.stopLoadMore();
					lv_search.stopRefresh();
				}

				@Override
				public void onFailure(HttpException e, String s) {
					isEnd = true;
					UtilLog.log("search",String.valueOf(s));
					dia.dismiss();
					lv_search.stopLoadMore();
					lv_search.stopRefresh();

				}
			});
			}
	}

private TextWatcher watcher = new TextWatcher() {
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		UtilLog.log("watcher", "onTextChanged&CharSequence="+s+"&start="+start+"&before="+before+"&count="+count);

		// Cancels the request for the old text so its reply cannot replace the results for the new
		// text, and resets isEnd so that afterTextChanged may send again.
		if (!isEnd) {
			httpHandler.cancel(true);
			isEnd = true;
		}
	}
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		UtilLog.log("watcher", "beforeTextChanged&CharSequence="+s+"&start="+start+"&count="+count+"&after="+after);

	}
	// Every edit goes back to page 1 and ends with sendHttp; clearing the text also hides the list
	// and the delete icon.
	public void afterTextChanged(Editable s) {
		UtilLog.log("watcher", "afterTextChanged");

		search = et_search.getText().toString();
		page=1;
		if (search.length()>0) {
			iv_delete.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_delete.setVisibility(View.GONE);
			lv_search.setVisibility(View.GONE);
			tv_null.setVisibility(View.VISIBLE);
			dia.dismiss();
		}
		sendHttp();
	}
};


}
