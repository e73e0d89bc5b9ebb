/*
 * Bottom-anchored dialog that lists songs saved in a local database and searches a remote
 * catalogue for more. A search builds a signed GET URL and sends it. The reply is AES-decoded,
 * parsed from JSON into Music entries and shown through the network adapter. Tapping a song whose
 * files are already on disk hands it to the play listener and closes the dialog; otherwise its
 * audio and its "dat" file are downloaded, its database row is flagged and it is put at the top of
 * the local list. Callers construct the dialog, set a play listener, then call showDialog, which
 * binds the views before showing.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.util.Settings;
import cn.valratia.zhiboadapter.MusicLocalAdapter;
import cn.valratia.zhiboadapter.MusicNetAdapter;
import cn.valratia.zhiboentity.Music;
import cn.valratia.zhiboui.swipemenu.SwipeMenu;
import cn.valratia.zhiboui.swipemenu.SwipeMenuCreator;
import cn.valratia.zhiboui.swipemenu.SwipeMenuItem;
import cn.valratia.zhiboui.swipemenu.SwipeMenuListView;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.player.utils.AES256Cipher;
import com.player.utils.MD5;
import com.player.utils.MyDbXUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 底部弹出的音乐搜索对话框
 *
 */
public class MusicDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener,MusicNetAdapter.MyMusicOnClickListener,MusicLocalAdapter.LocalMusicOnClick{

	/**
	 * Same values as the literals that showInList compares the decoded "errorcode" field against.
	 */
	private static final String ERRORCODE_OK="00000:ok";
	private static final String ERRORCODE_ERROR="10002";

	/**
	 * Key passed to AES256Cipher.AES_Decode in goToDecrypt to turn the search response into JSON
	 * text.
	 */
	private String jiemikey="YOUR_AES_KEY";
	/**
	 * Prefix joined to the full request URL before MD5 hashing in goToSearch, producing the secret
	 * parameter.
	 */
	private String salt="YOUR_SALT";
	/**
	 * Both overwritten on each search; a failed encoding leaves the previous search's values in
	 * place.
	 */
	private String secret="";
	private String secReqUrl="";
	/**
	 * goToSearch replaces this with the URL-encoded search term before it is read.
	 */
	private String keyWord="周杰伦";//默认搜索关键字
	/**
	 * One instance serves the search request and both file downloads.
	 */
	private HttpUtils httpUtils=new HttpUtils();
	/**
	 * Holds either the last response body or the last failure message.
	 */
	private String response;

	private RelativeLayout rela_buttom_search;
	private RelativeLayout rela_top_search;
    private ProgressBar progressBar;

	/**
	 * Replaced wholesale by getLocalMusic with the database query result, which the code checks
	 * for null.
	 */
	private List<Music> mLocalMusicLis=new ArrayList<Music>();
	/**
	 * Filled in place by showInList; mNetAdapter is built on this same list, so clearing or adding
	 * and then notifying refreshes the view.
	 */
	private List<Music> mNetMusicLis=new ArrayList<Music>();
	private MusicLocalAdapter mLocalAdapter;//本地adapter
	private ListView lv_recyclerview_net;//网络歌曲
	private SwipeMenuListView lv_listview_local;//本地歌曲

	private EditText et_surch;//搜索框
	private ImageView iv_search_delete;//清除搜索框
	private ImageView iv_music_back;//返回按钮
    private LinearLayout linear_empty_content;//无本地歌曲空布局

	private MusicNetAdapter mNetAdapter;
	/**
	 * Opened per use: getMusicListFromLocalDB closes it at once, while musicOnclick leaves it open
	 * for the download callbacks until onDismiss closes it.
	 */
	private DbUtils mDbUtils=null;

	/**
	 * Handles for the audio and the dat downloads started together in musicOnclick.
	 */
	private HttpHandler<File> mhttpHandler;
	private HttpHandler<File> httpLrcHandler;
	/**
	 * Last song tapped in the network list; the download callbacks use the final copy clickedMusic
	 * instead.
	 */
	Music mmmMusic=null;

	private Activity activity;
	private RelativeLayout mRootLayout;

	/**
	 * Receives the song to play; when unset, taps on ready songs do nothing and the dialog stays
	 * open.
	 */
	public interface onPlayMusicListener { void onPlay(Music music);}
	 private onPlayMusicListener playMusicListener;

	/**
	 * The context is cast to Activity, so it must be one. The layout is inflated once here, but
	 * its views are not bound until showDialog runs initViews.
	 */
	public MusicDialog(Context context, int theme) {
		super(context, theme);
		this.activity = (Activity) context;
		if (mRootLayout == null) {
			mRootLayout = (RelativeLayout) LayoutInflater.from(activity).
					inflate(R.layout.zhibo_music_search,null);
		}
		setContentView(mRootLayout);
	}

	/**
	 * initViews must run first because setEdit, getLocalMusic and setAdapter all use the view
	 * fields it assigns.
	 */
	public void showDialog(){
		initViews(mRootLayout);
		setEdit();
		getLocalMusic();
		setAdapter();

		// Anchors the window to the bottom of the screen and stretches it to the full display
		// width.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);

		setCanceledOnTouchOutside(true);

		// 设置窗口的大小
		// 获取窗口管理器,获取当前的视图管理器

		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// 取得窗口属性
		WindowManager.LayoutParams lp = window.getAttributes();
		// 窗口的宽度为手机的宽度
		lp.width = display.getWidth();
		window.setAttributes(lp);

		this.show();// 显示对话框
	}

	/**
	 * 初始化视图
	 */
	private void initViews(View view) {

		//imagview
		iv_music_back=(ImageView)view.findViewById(R.id.iv_music_back);
		iv_search_delete=(ImageView)view.findViewById(R.id.iv_search_delete);

		//edittext
		et_surch = (EditText) view.findViewById(R.id.et_surch);

		linear_empty_content=(LinearLayout)view.findViewById(R.id.linear_empty_content);
		//listview
		lv_listview_local=(SwipeMenuListView)view.findViewById(R.id.lv_listview_local);
		lv_recyclerview_net=(ListView)view.findViewById(R.id.lv_recyclerview_net);

		//rel
		rela_buttom_search=(RelativeLayout)view.findViewById(R.id.rela_buttom_search);
		rela_top_search=(RelativeLayout)view.findViewById(R.id.rela_top_search);

	     progressBar = (ProgressBar)view.findViewById(R.id.progressBar);

	    rela_buttom_search.setVisibility(View.VISIBLE);
	   	rela_top_search.setVisibility(View.GONE);
		lv_listview_local.setVisibility(View.GONE);

		iv_music_back.setOnClickListener(this);
		iv_search_delete.setOnClickListener(this);

	}

	/**
	 * Clears the text, removes the hint on focus, starts a search from the keyboard action and
	 * toggles the clear icon.
	 */
	private void setEdit() {
		et_surch.setText("");
		et_surch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					et_surch.setHint(null);

				}
			}
		});

		et_surch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only when the text is non-empty and the action is
				// IME_ACTION_SEARCH; otherwise the editor keeps its default handling.
				boolean flag = false;

				// The results panel appears on any editor action, even when the text is empty.
				rela_top_search.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(et_surch.getText().toString().trim())) {
					hideKeyboard();
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager)et_surch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken( ),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                       String Word = et_surch.getText().toString().trim();

						ZhiboUIUtils.showShortCustomToast(activity,Word);
						goToSearch(Word);
                        flag=true;
					}
				} else{
					ZhiboUIUtils.showShortCustomToast(activity,"请输入搜索内容");
				}
				return flag;
			}
		});

		et_surch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible whenever the field holds text, including spaces only.
				if (et_surch.getText().toString().length() > 0) {
					iv_search_delete.setVisibility(View.VISIBLE);
				} else {
					iv_search_delete.setVisibility(View.INVISIBLE);
				}
			}
		});



		et_surch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}




	/**
	 * 获取本地歌曲
	 */
	private void getLocalMusic() {
		mLocalMusicLis=getMusicListFromLocalDB( activity);

		if (mLocalMusicLis!=null&&mLocalMusicLis.size() >0) {
		  lv_listview_local.setVisibility(View.VISIBLE);
		}else {
		  lv_listview_local.setVisibility(View.GONE);
		  linear_empty_content.setVisibility(View.VISIBLE);
		}



		mLocalAdapter=new MusicLocalAdapter(activity,mLocalMusicLis);
		mLocalAdapter.setmListener(this);
		lv_listview_local.setAdapter(mLocalAdapter);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem item1 = new SwipeMenuItem(
						activity.getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0xFF,
						0x00, 0x00)));
				// set item title
				item1.setTitle("删除");
				// set item title fontsize
				item1.setTitleSize(14);
				// set item title font color
				item1.setTitleColor(Color.WHITE);
				// set item width
				item1.setWidth(ZhiboUIUtils.dip2px(activity, 80));
				// add to menu
				menu.addMenuItem(item1);
			}
		};



//step 2. set MenuCreator
		lv_listview_local.setMenuCreator(creator);

// step 3. listener item click event

		lv_listview_local.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item added by the creator above.
				switch (index) {
					case 0:
						// delete
						Music DeleteMusic=mLocalAdapter.getLocalMusicList().get(position);
						boolean isDelete =deleteMusicLrcDbInfo(DeleteMusic);
						// The row leaves the list only when the database row and both files were
						// removed; otherwise the list stays unchanged.
						if (isDelete) {
							ZhiboUIUtils.showShortCustomToast(activity,"删除成功"+DeleteMusic.getSongid());
							mLocalMusicLis.remove(position);
							mLocalAdapter.notifyDataSetChanged();

							// After the last row is deleted, the empty layout replaces the list.
							if (mLocalMusicLis.size() <= 0) {
								lv_listview_local.setVisibility(View.GONE);
								linear_empty_content.setVisibility(View.VISIBLE);
							}
						}else {
							ZhiboUIUtils.showShortCustomToast(activity,"删除异常");
						}
						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});



		lv_listview_local.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Music localMusic=mLocalAdapter.getLocalMusicList().get(position);
				// A row plays only if getIfHasLocalMusic confirms its files are on disk.
				boolean isLocalHaveMusic= MusicNetAdapter.getIfHasLocalMusic(localMusic);
				if (isLocalHaveMusic) {
					if (playMusicListener != null) {
						playMusicListener.onPlay(localMusic);
						dismiss();
					}

				}
			}
		});

    }

	/**
	 * 从本地数据库获取音乐列表
	 * @param context
	 * @return
	 */
	private List<Music> getMusicListFromLocalDB(Activity context) {
		List<Music> musicList=null;
		try {
			synchronized (this) {
				mDbUtils = MyDbXUtils.getMusicDbUtils(context,"music.db");
				mDbUtils.createTableIfNotExist(Music.class);
				musicList=mDbUtils.findAll( Selector.from(Music.class).orderBy("_id",true));

			}
		}  catch (DbException e) {
			e.printStackTrace();
		}
		finally {
			if (mDbUtils != null) {
				mDbUtils.close();
				mDbUtils = null;
			}
		}
		return musicList;
	}

	/**
	 * Hides the soft keyboard using the dialog's decor view token; it does nothing if the decor
	 * view has not been created yet.
	 */
	private void hideKeyboard() {
		View view = this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 查询网络歌曲
	 */
	private void setAdapter() {
		mNetAdapter=new MusicNetAdapter(activity,mNetMusicLis);
		mNetAdapter.setMyMusicOnClickListener(this);
		lv_recyclerview_net.setAdapter(mNetAdapter);
	}

	/**
	 * 异步查询网络歌曲
	 * @param url
	 */
	private void getData(String url) {

		httpUtils.send(HttpRequest.HttpMethod.GET, url,
			new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(ResponseInfo<String> urlResponse) {
					progressBar.setVisibility(View.GONE);
					response = urlResponse.result;
					if (response!=null) {
						goToDecrypt(response);
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					progressBar.setVisibility(View.GONE);
					response=message;
					Log.d("jiamijiemi", "onFailure："+response);
				}

				@Override
				public void onCancelled() {
					super.onCancelled();
					progressBar.setVisibility(View.GONE);
				}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search_delete:
				et_surch.setText("");
                et_surch.setHint(R.string.music_search_hint);
				break;

			case R.id.iv_music_back:
                this.dismiss();
                break;
		}
	}


	/**
	 * Decrypts the raw body with jiemikey and hands the plain JSON text to showInList.
	 */
	private void goToDecrypt(String data) {
		String decodeStr= AES256Cipher.AES_Decode(data,jiemikey);
		showInList(decodeStr);
	}

	/**
	 * Clears the network list, then builds one Music per "result" entry. Text fields arrive
	 * Base64-encoded and URLs go through getAvailableUrl. The dat suffix sets typeCode: ".mdm"
	 * gives 0, ".rar" gives 1, anything else 2. For example, "x/12.rar" gives 1. Both download
	 * flags start at 0. A JSONException stops parsing and keeps any entries already added. An
	 * error code other than the two handled is ignored.
	 */
	private void showInList(String decodeStr) {
			try {
				JSONObject jobj=new JSONObject(decodeStr);
				String errorCode =jobj.getString("errorcode");
				if (errorCode.equals("00000:ok")) {
					mNetMusicLis.clear();
					mNetAdapter.notifyDataSetChanged();
					JSONArray array = (JSONArray) jobj.get("result");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						Music music = new Music();
						music.setSongid(obj.getInt("songid"));
						music.setName(new String(Base64.decode(obj.getString("name"),Base64.CRLF)));
						music.setArtist(new String(Base64.decode(obj.getString("artist"),Base64.CRLF)));

						music.setSongurl(getAvailableUrl(new String(Base64.decode(obj.getString("songurl"),Base64.CRLF))));
						music.setMusicurl(getAvailableUrl(new String(Base64.decode(obj.getString("musicurl"),Base64.CRLF))));
						music.setDat(getAvailableUrl(new String(Base64.decode(obj.getString("dat"),Base64.CRLF))));

						if (music.getDat().endsWith(".mdm")) {
							music.setTypeCode(0);
						}else if (music.getDat().endsWith(".rar")) {
							music.setTypeCode(1);
						}else {
							music.setTypeCode(2);
						}
						music.setIsLrcDown(0);
						music.setIsMusicDown(0);
						mNetMusicLis.add(music);
						mNetAdapter.notifyDataSetChanged();
					}
				} else if (errorCode.equals("10002")){
					ZhiboUIUtils.showShortCustomToast(activity,"secret参数异常");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Builds the request URL with the encoded term; URLEncoder turns "a b" into "a+b". The secret
	 * is the MD5 of salt plus that whole URL, and it is appended last, so the hashed string
	 * matches the sent URL minus its secret parameter.
	 */
	private void goToSearch(String keyword) {
		try {
			keyWord= URLEncoder.encode(keyword,"UTF-8");
			secReqUrl="http://sdkapi.happysing.cn/V10/Song/Search?begin=1&num=30&keyword="+keyWord+"&ip=::1";
			UtilLog.log("jiamijiemi", "reqUrl（utf-8）："+secReqUrl);

			String sec=salt+secReqUrl;
			secret= MD5.getMD5(sec.getBytes("UTF-8"));
			UtilLog.log("jiamijiemi", "secret（utf-8）："+secret);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("jiamijiemi", secReqUrl + "&secret=" + secret);
		getData(secReqUrl + "&secret=" + secret);
	}



	/**
	 * 网络歌曲播放和下载回掉
	 * @param v
	 * @param position
	 */
	@Override
	public void musicOnclick(View v, final int position, final RoundProgressBar ProgressBar, final ImageView iv_btn) {
		ZhiboUIUtils.showShortCustomToast(activity,"position="+position);
		mmmMusic=mNetAdapter.getMusicList().get(position);
		final Music clickedMusic=mmmMusic;
		boolean isLocalHaveMusic= MusicNetAdapter.getIfHasLocalMusic(mmmMusic);
		if (isLocalHaveMusic) {
			if (playMusicListener != null) {
				playMusicListener.onPlay(mmmMusic);
				dismiss();
			}
		}else {
			if (httpUtils != null) {
				mDbUtils = MyDbXUtils.getMusicDbUtils(activity,"music.db");

				// Audio is saved as MUSICPATH/<songid>.mp4.
				mhttpHandler = httpUtils.download(mmmMusic.getMusicurl(), Settings.MUSICPATH + "/" + mmmMusic.getSongid() + ".mp4", false, false, new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> result) {
						iv_btn.setBackgroundResource(R.drawable.zhibo_zbrz_music_play);
						ProgressBar.setVisibility(View.GONE);

						if (mDbUtils != null) {
							try {
								// Upsert: an existing row with this songid gets its audio flag
								// set; otherwise the tapped song is saved with the flag already
								// set.
								Music music= mDbUtils.findFirst(Selector.from(Music.class).where("songid", "=", clickedMusic.getSongid()));
								if (music != null) {
									music.setIsMusicDown(1);
									mDbUtils.update(music, WhereBuilder.b("songid","=", music.getSongid()));
								}else{
									clickedMusic.setIsMusicDown(1);
									mDbUtils.save(clickedMusic);
								}
								// The downloaded song is put first in the local list, matching the
								// newest-first order read from the database.
								mLocalMusicLis.add(0,clickedMusic);
								mLocalAdapter.notifyDataSetChanged();
								if (lv_listview_local.getVisibility()!=View.VISIBLE){
									lv_listview_local.setVisibility(View.VISIBLE);
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
						}else{
							ZhiboUIUtils.showShortCustomToast(activity,"mDbUtils为空，保存失败");
						}
						mNetAdapter.notifyDataSetChanged();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
						Log.d("musicAdapter", "total=" + total + "&current=" + current);
						ProgressBar.setVisibility(View.VISIBLE);
						// Percent from bytes, e.g. current 512 of total 2048 gives 25; the check
						// keeps the value at or below 100.
						if (current <= total) {
							int progress = (int) (current * 100 / (total));
							ProgressBar.setProgress(progress);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ZhiboUIUtils.showShortCustomToast(activity,"下载失败"+msg);
					}
				});

				// typeCode picks the dat file extension: 0 and 2 give "mdm", 1 gives "rar"; any
				// other value leaves the name ending in a bare dot.
				String type="";
				int typeCode=mmmMusic.getTypeCode();
				switch (typeCode) {
					case 0:
						type="mdm";
						break;
					case 1:
						type="rar";
						break;
					case 2:
						type="mdm";
						break;
				}
				// Runs alongside the audio download and does the same upsert for the lyric flag; a
				// failure here is silently ignored.
				httpLrcHandler = httpUtils.download(mmmMusic.getDat(), Settings.LRCPATH + "/" + mmmMusic.getSongid() + "."+type, false, false, new RequestCallBack<File>() {
							@Override
							public void onSuccess(ResponseInfo<File> result) {
								if (mDbUtils != null) {
									try {
										Music music= mDbUtils.findFirst(Selector.from(Music.class).where("songid", "=", clickedMusic.getSongid()));
										if (music != null) {
											music.setIsLrcDown(1);
											mDbUtils.update(music, WhereBuilder.b("songid","=", music.getSongid()));
										}else{
											clickedMusic.setIsLrcDown(1);
											mDbUtils.save(clickedMusic);
										}
									} catch (DbException e) {
										e.printStackTrace();
									}
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {

							}
				});
			}

		}

	}

	@Override
	public void musicOnclick(View v, int position, ImageView iv_btn) {

		Music localMusic=mLocalAdapter.getLocalMusicList().get(position);
		boolean isLocalHaveMusic= MusicNetAdapter.getIfHasLocalMusic(localMusic);
		if (isLocalHaveMusic) {
			if (playMusicListener != null) {
				playMusicListener.onPlay(localMusic);
				dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (rela_top_search.getVisibility()==View.VISIBLE){
			rela_top_search.setVisibility(View.GONE);
		} else{
			super.onBackPressed();

		}
	}




	/**
	 * 转义地址中的空格、双引号和大括号
	 * @param baseUrl
	 * @return
	 */
	private String getAvailableUrl(String baseUrl){
		if (baseUrl.contains(" ")) {
			if (baseUrl.endsWith(" ")) {
				baseUrl=baseUrl.substring(0,baseUrl.length()-1);
			}
			baseUrl = baseUrl.replace(" ","%20");
		}

		if (baseUrl.contains("\"")) {
			baseUrl=baseUrl.replace("\"", "%22");
		}
		if (baseUrl.contains("{")) {
			baseUrl=baseUrl.replace("{", "%7B");
		}
		if (baseUrl.contains("}")) {
			baseUrl=baseUrl.replace("}", "%7D");
		}
		return baseUrl;
	}

	/**
	 * Uses the database handle held statically by MusicNetAdapter; if that is null, the result is
	 * false and nothing is touched. A missing row or missing file counts as removed. A DbException
	 * returns false before any file is deleted. Otherwise the result is true only when the row
	 * step and both file deletions succeed.
	 */
	private boolean deleteMusicLrcDbInfo(Music deleteMusic ) {
		boolean isDelete=false;
		
		if (MusicNetAdapter.mDbUtils != null) {	
			try {
				Music m= MusicNetAdapter.mDbUtils.findFirst(Selector.from(Music.class).where("songid", "=", deleteMusic.getSongid()));
				if (m != null) {
					//删除数据库信息
					MusicNetAdapter.mDbUtils.delete(Music.class, WhereBuilder.b("songid","=", deleteMusic.getSongid()));
					isDelete=true;
				} else{
					isDelete=true;

				}
			} catch (DbException e) {
				e.printStackTrace();
				isDelete=false;
				return isDelete;
			}
			//删除本地音乐问价
			boolean delMusic=false;
			String musicPaht= MusicNetAdapter.getMusicLocalPath(deleteMusic );
			if (musicPaht != null) {
				File musicF= new File(musicPaht);
				if (musicF.exists()) {
				delMusic= musicF.delete();
				}else{
					delMusic=true;
				}

			}else{
				delMusic=true;
			}
			
			//删除本地歌词文件
			boolean delLrc=false;
			String lrcPaht= MusicNetAdapter.getLrcLocalPath(deleteMusic );
			if (lrcPaht != null) {
				File musicL= new File(lrcPaht);
				if (musicL.exists()) {
					delLrc= musicL.delete();
				}else{
					delLrc=true;
				}

			}else{
				delLrc=true;
			}
			isDelete= delMusic && delLrc && isDelete;
		}
		return isDelete;
	}
	
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mDbUtils != null) {
			mDbUtils.close();
			mDbUtils=null;
		}
        rela_top_search.setVisibility(View.GONE);
	}

	/**
	 * Must be set before a tap for playback and auto-dismiss to happen.
	 */
	public void setPlayMusicListener(onPlayMusicListener listener) {
		this.playMusicListener = listener;
	}

}
