/*
 * Runs a live room's chat list and its input bar. Each appended message goes either into a
 * ListView, whose ArrayAdapter wraps an in-memory list, or to a BarrageView when its chat type is
 * 16. The nested ChatViewSend wraps the input panel and is created on the first showInput call;
 * until then hideInput, hideInputSoft, isVisalbe and isClickCheck do nothing or return false.
 * Sending checks length and content, sends through LogicCenter's adapter, and shows the user's own
 * message through AppendChatMsg. Tapping a nickname in a row either puts an "@name," mention into
 * the open input or loads that user and shows a popup.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.info.InfoMsg;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilSoftInput;
import cn.valratia.util.UtilWindow;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserLikeInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboutil.CustomDialogUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.UtilUserLevel;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norvitec.info.UserLiveInRoom;

public class ZhiboChatView {

	/**
	 * The first call builds ChatViewSend and the Handler. Later calls reuse them, so the vParent,
	 * baseView and iLis passed on later calls have no effect.
	 */
	public void showInput(View vParent, View baseView, String strText,ISendMsgLinster iLis)
	{
		if(mchatViewSend == null)
		{
			mchatViewSend = new ChatViewSend(this,mContext,vParent,baseView,iLis);
			mHandler = new Handler();
		}
		mchatViewSend.showInput();
	}

	public void hideInput()
	{
		if(mchatViewSend != null)
		{
			mchatViewSend.hideInput();
		}
	}

	/**
	 * Hides the keyboard only when the panel exists and is visible; hideSoft also requires
	 * bNeadClose to be set.
	 */
	public void hideInputSoft()
	{
		if(mchatViewSend != null && mchatViewSend.isVisible())
		{
			mchatViewSend.hideSoft();
		}
	}
	
	/** A red-packet grab result is about to open its dialog or toast over the room: the keyboard goes away. */
	public void onRedPacketResult()
	{
		hideInputSoft();
	}

	public boolean isVisalbe()
	{
		return mchatViewSend != null && mchatViewSend.isVisible();
	}

	/**
	 * Creates the nickname-tap handler that the adapter attaches to every row.
	 */
	private IUserNameClick getClickCallback()
	{
		return new IUserNameClick() {

			@Override
			public void OnClick(long luid,String strNickName) {
				if(mchatViewSend != null && mchatViewSend.isVisible() )
				{
					// Tapping another user's name while the input is open inserts a mention.
					// Tapping your own name opens your profile popup instead.
					if(luid != AppKernelManager.localUserInfo.getAiUserId() )
					{
						mchatViewSend.setChatMsg("@"+strNickName+",");
					}
					else
					{
						UserSet.instatnce().loadUserInfo(mContext, luid, new UserSet.IUserlisnter() {

							@Override
							public void onStateError(String code) {
							}

							@Override
							public void onSuc(UserInfo user) {
								// The cast needs the context given to the constructor to be an
								// Activity, otherwise it throws ClassCastException.
								UserPopupWnd popWnd = new UserPopupWnd((Activity) mContext, user, true, null, isRoommode);
								popWnd.showUserInfoDialog(mLstView,true,user) ;
							}
						});
					}
					// Returns here so the profile lookup below doesn't also run while the input is
					// open.
					return;
				}
				UserSet.instatnce().loadUserInfo(mContext, luid, new UserSet.IUserlisnter() {
					
					@Override
					public void onStateError(String code) {
					}
					
					@Override
					public void onSuc(UserInfo user) {
						UserPopupWnd popWnd = new UserPopupWnd((Activity) mContext, user, true, null, isRoommode);
						popWnd.showUserInfoDialog(mLstView,true,user) ;
					}
				});
			}
		};
	}
	public interface ISendMsgLinster {
		public void onTextChange(String strText);
	}

	public interface IUserNameClick{
		public void OnClick(long luid,String strNickName);
	}

	/**
	 * Owns the input panel inside baseView: the text box, the send button and the danmu switch. It
	 * holds the danmu mode flag that decides how a message is limited and sent.
	 */
	public static class ChatViewSend {
		private Context mContext;
		private View mParent;
		private SwitchButton mSwicthBtn;
		/**
		 * Controls whether hideSoft actually hides the keyboard; showInput sets it to true.
		 */
		private boolean bNeadClose = true;
		/**
		 * Danmu mode, set by the switch. It selects the length limit, the send path, the hint text
		 * and what the editor action returns.
		 */
		private boolean mbUserDanmu = false;
		private FrameLayout mViewByInput;
		private RelativeLayout mBtnSend;
		private ZhiboChatView mChatView;
		private Handler mHandler;
		private View mBaseView;
		private EditText edit_main_content;
		private ISendMsgLinster mTextChange;

		/**
		 * If any character in the inserted text falls in the listed ranges, returning "" drops the
		 * whole insertion. For example, pasting a word together with one matching symbol inserts
		 * nothing. Returning null keeps the text as typed.
		 */
		private static InputFilter emojiFilter = new InputFilter() {
			Pattern emoji = Pattern.compile(
					"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find()) {
					return "";
				}

				return null;
			}

		};
		public static InputFilter[] emojiFilters = {emojiFilter};
		
		/**
		 * baseView must contain the switch and the input frame. initComponent looks up views
		 * inside mViewByInput, so it has to run after that field is set.
		 */
		public ChatViewSend(ZhiboChatView chatview,Context context,View vParent,View baseView,ISendMsgLinster iLis)
		{
			mTextChange = iLis;
			mChatView = chatview;
			mHandler = new Handler();
			mContext = context;
			mParent = vParent;
			mBaseView = baseView;
			mSwicthBtn = (SwitchButton) mBaseView.findViewById(R.id.chat_send_switch_btn);
			mSwicthBtn.setSwitchText("弹幕");
			mViewByInput = (FrameLayout)mBaseView.findViewById(R.id.ll_zhibo_talk_up);
			initComponent();
		}

		public boolean isVisible()
		{
			mBaseView.getVisibility();
			return mBaseView != null && mBaseView.getVisibility() == View.VISIBLE;
		}

		/**
		 * Normal chat allows up to 140 characters, inclusive. Danmu allows at most 19, because the
		 * check is strictly less than 20. So a 20-character message passes as chat but fails as
		 * danmu.
		 */
		private boolean checkMsgLenth(String strMsg)
		{
			boolean bRet;
			if(!mbUserDanmu)
			{
				if(strMsg.length() <= 140)
				{
					bRet = true;
				}
				else
				{
					bRet = false;
				}
			}
			else
			{
				if(strMsg.length() < 20)
				{
					bRet = true;
				}
				else
				{
					bRet = false;
				}
			}
			return bRet;
		}
		private void hideSoft()
		{
			if(bNeadClose)
			{
				UtilSoftInput.hideInput(mContext, mParent);
				UtilSoftInput.hideInput(mContext);
			}
		}
		
		/**
		 * Steps in order: trim, length check, then an empty message just clears the box. Next
		 * comes the content filter, where a result of 0 from either check rejects the text.
		 * Finally the message is sent by mode and shown locally.
		 */
		void sendMsg()
		{
			String strMsg = edit_main_content.getText().toString().trim();
			if(!checkMsgLenth(strMsg))
			{
				//信息长度超过限制！
				ZhiboUIUtils.showShortCustomToast(mContext, mContext.getString(R.string.msg_length_limit));
			}
			else
			{
				if (strMsg.length() > 0) 
				{

					if ((AppKernelManager.jkBaseKernel.isLegalWithinMem(strMsg)==0) || (AppKernelManager.jkBaseKernel.isLegalWithinFile(strMsg)==0)) 
					{
						// Type -1 is drawn as a system message in the list. Returning before
						// setText("") keeps the user's text so it can be edited.
						InfoMsg msg = new InfoMsg((byte)-1, 0, 0, " ", "", "系统过滤，你的信息含有非法字符，请重新输入！");
						mChatView.AppendChatMsg(msg);
						return ;
					} 

					byte Type = 0;
					boolean bAppendChatMsg = true;
					if (mbUserDanmu) 
					{
						// Type 16 makes AppendChatMsg send the echo to the barrage view instead of
						// the list.
						Type = (byte) 16; 
					}
					InfoMsg msg = new InfoMsg(Type,AppKernelManager.localUserInfo.getAiUserId(),0,"%1对%2说: ","",strMsg);
					if (!mbUserDanmu) 
					{
						LogicCenter.getInstance().getAdapter().SendChatMsg(0, new String(""), strMsg);
					} 
					else //弹幕消费
					{
						// The balance must be strictly greater than the price. With a balance of
						// 10 and a price of 10, the low-balance dialog opens and nothing is
						// appended.
						if (Integer.parseInt(UserSet.instatnce().getCurUserAcount().getTotalVitualRemain(mContext,null,false)) > Integer.valueOf(AppKernelManager.localUserInfo.getPrice())) 
						{
							LogicCenter.getInstance().getAdapter().SendChatDanmu(0, new String(""), strMsg) ;
						} 
						else 
						{//余额不足
							CustomDialogUtil.showLessBlanceDialog(mContext);
							bAppendChatMsg = false;
						}
					}
					if(bAppendChatMsg)
					{
						mChatView.AppendChatMsg(msg) ;
					}
				}
				// Clears the box after a send, after empty input and after a low balance. It is
				// not reached when the length or content check rejects the text.
				edit_main_content.setText("");
			}
		}

		void initComponent() 
		{
			edit_main_content = (EditText) mViewByInput.findViewById(R.id.chatview_ed_content);
			// setFilters replaces every filter the EditText already had, so only the emoji filter
			// applies.
			edit_main_content.setFilters(emojiFilters);
			edit_main_content.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});
			mBtnSend = (RelativeLayout) mViewByInput.findViewById(R.id.chatview_btn_send);
			mBtnSend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// In danmu mode the keyboard is hidden before the message goes out.
					if(mbUserDanmu)
					{
						hideSoft();
					}
					sendMsg();
				}
			});
			
			edit_main_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					switch (actionId) {
						case EditorInfo.IME_ACTION_DONE:
							sendMsg();
						break;
						default:
					}
					// Returning true consumes the action in normal chat, which keeps the keyboard
					// up. In danmu mode, returning false leaves the action to default handling.
					return !mbUserDanmu;
				}
			});
			
			// Switching modes changes the hint to the per-message price or the plain prompt. Focus
			// then goes back to the text box 10 ms later through the handler, after the switch has
			// given it up.
			mSwicthBtn.setOnClickLinster(new SwitchButton.IOnClickListner() {
				
				@Override
				public void onClick(boolean bOpen) {
					mbUserDanmu = bOpen;
					if (mbUserDanmu) {
						String danHint = AppKernelManager.localUserInfo.getPrice() + "彩虹/条";
						edit_main_content.setHint(danHint);
					} else {
						edit_main_content.setHint("说点什么吧...");
					}
					mSwicthBtn.clearFocus();
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							edit_main_content.requestFocus();
						}
					}, 10);
				}
			});
			
		}

		/**
		 * Shows both the base view and the inner input frame, focuses the text box, then toggles
		 * the soft keyboard.
		 */
		public void showInput()
		{
			if(mBaseView != null)
			{
				mBaseView.setVisibility(View.VISIBLE);
				bNeadClose = true;
				mViewByInput.setVisibility(View.VISIBLE);
				edit_main_content.requestFocus();
				UtilSoftInput.toggleInput(mContext);
			}
		}

		/**
		 * INVISIBLE keeps the panel's layout space; after this, isVisible returns false.
		 */
		public void hideInput()
		{
			mBaseView.setVisibility(View.INVISIBLE);
		}
		
		/**
		 * Replaces the text and puts the cursor at the end, so the user can type right after the
		 * mention.
		 */
		public void setChatMsg(String strMsg)
		{
			edit_main_content.setText(strMsg);
			edit_main_content.setSelection(strMsg.length());
		}

		public boolean isClickCheck(int x, int y)
		{
			return UtilWindow.isPostionInView(mBaseView, x, y);
		}

	}

	/**
	 * Created in showInput, not in the constructor.
	 */
	private Handler mHandler;
	/**
	 * The list backing the adapter; changes to it appear after notifyDataSetChanged is called.
	 */
	private ArrayList<InfoMsg> mData;
	private Context mContext;
	private ListView mLstView;
	private ChatViewSend mchatViewSend;
	private BarrageView danmu;
	/**
	 * Passed to every user popup opened from the list.
	 */
	private boolean isRoommode;
	
	/**
	 * v must be a ListView. The adapter is built over mData, so AppendChatMsg and cleanMsg can
	 * change the list directly.
	 */
	public ZhiboChatView(Context context,View v,BarrageView danmu,LinearLayout toplayout)
	{
		mContext = context;
		mLstView = (ListView) v;
		this.danmu = danmu;
	
		mLstView.setDivider(null);
		mData = new ArrayList<InfoMsg>();
		ChatAdapter mAdapter = new ChatAdapter(mContext, mData,getClickCallback());
		mLstView.setAdapter(mAdapter);
	
	}

	/**
	 * Returns true only while the input panel is visible and the screen point lies inside the
	 * panel or inside a visible row's nickname view. A nickname drawing rect of (0,0,120,40) at
	 * screen location (30,500) is checked as (30,500,150,540).
	 */
	public boolean isClickCheck(float x,float y)
	{
		boolean isClick = false;
		if(mchatViewSend != null && mchatViewSend.isVisible())
		{
			isClick = mchatViewSend.isClickCheck((int)x, (int)y);
			if(!isClick && mLstView != null)
			{
				int nFirst = mLstView.getFirstVisiblePosition();
				int nLast = mLstView.getLastVisiblePosition();
				Rect rtView = new Rect();
				for(int i = nFirst; i <= nLast;i++)
				{
					// child views are indexed from the first visible position
					View v = mLstView.getChildAt(i - nFirst);
					if(v != null)
					{
						View vText = v.findViewById(R.id.item_from_user);
						if(vText != null)
						{
							vText.getDrawingRect(rtView);
							int location[] = new int[2];
							vText.getLocationOnScreen(location);
							rtView.offset(location[0], location[1]);
							if(rtView.contains((int)x,(int)y))
							{
								isClick = true;
								break;
							}
						}
					}
				}
			}
		}
		return isClick;
	}

	// 弹幕消息(类型16)交给弹幕视图显示，其它消息加入聊天列表
	public void AppendChatMsg(InfoMsg msg)
	{

		// Only list messages get the nickname and level lookup. The list keeps growing until
		// cleanMsg is called.
		if (msg.getByChatType() != 16) {
			updateMsgUserInfo(msg.getAi64From(),msg);
			mData.add(msg);
			ChatAdapter mAdapter = (ChatAdapter) mLstView.getAdapter();
			mAdapter.notifyDataSetChanged();
		} else {
			danmu.setMsg(msg);
			danmu.generateItem();
		}
	}
	
	public void AppendLevelUp(String strMsg)
	{
		
	}

	/**
	 * Looks the sender up in the room's user map by the id as a string. If the sender isn't there,
	 * the nickname falls back to the local user's own nickname or to the id as text, and the level
	 * stays 0. For example, id 12345 with no entry, from another user, gets "12345". An id of 0
	 * always gets the system label. Any exception is logged and leaves the message unchanged.
	 */
	private void updateMsgUserInfo(long nUserId,InfoMsg info)
	{
		try
		{
			long luid = info.getAi64From();
			UserLiveInRoom userInfo = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(""+info.getAi64From());
			String strNickName = "" + luid;
			int nLevelRes = 0;
			int level = 0;
			if(userInfo != null)
			{
				nLevelRes = UtilUserLevel.getReciveLevel24(userInfo.getUserBaseLevel());
				level = userInfo.getUserLevel();
				strNickName = userInfo.getUserNickName();
			}
			else if(info.getAi64From() == AppKernelManager.localUserInfo.getAiUserId())
			{
				strNickName = AppKernelManager.localUserInfo.getApszNickName();
			}
			if(luid == 0)
			{
				strNickName = mContext.getString(R.string.msg_info_zhibo);
			}
			info.setStrNickName(strNickName);
			info.setnLevelRes(nLevelRes);
			info.setLevel(level);
		}
		catch (Exception e)
		{
			UtilLog.log("ZhiboChatView",e.toString());
		}
		
	}
	
	public void setRoomMode(boolean iMode)
	{
		isRoommode = iMode;
	}
	
	public void cleanMsg()
	{
		if (mData != null) {
			//移除全部消息
			mData.clear();
			//刷新界面
			ChatAdapter mAdapter = (ChatAdapter) mLstView.getAdapter();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * getView inflates its own row layout, so the resource id 0 passed to super is not used here.
	 */
	private class ChatAdapter extends ArrayAdapter<InfoMsg> 
	{
		private IUserNameClick mICallback;
		public ChatAdapter(Context context,ArrayList<InfoMsg> datas,IUserNameClick iCallback)
		{
			super(context, 0, datas);
			mICallback = iCallback;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every branch below resets text and visibility rather than
			// relying on the row's previous state.
			if(convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(mContext);  
				convertView = inflater.inflate(R.layout.zhibo_list_item_chatview, parent, false);  
				
			}
			InfoMsg info = getItem(position);
			TextView tv = (TextView) convertView.findViewById(R.id.item_from_user);
			TextView tc = (TextView) convertView.findViewById(R.id.item_content);
			TextView tv_level_send = (TextView)convertView.findViewById(R.id.tv_level_send);
			RelativeLayout item_user_level = (RelativeLayout) convertView.findViewById(R.id.item_user_level);
			ImageView iv_icon = (ImageView)convertView.findViewById(R.id.item_icon);
			
			final String  strNickName = info.getStrNickName();
			final long luid = info.getAi64From();
			int nLevelRes = info.getnLevelRes();
			int level = info.getLevel();
			tv_level_send.setVisibility(View.GONE);
			byte byChatType = info.getByChatType();
			// 系统警告消息
			if(byChatType == -1)
			{
				item_user_level.setBackgroundResource(R.drawable.zhibo_chat_warn);
				tv.setText("系统消息");
				tv.setTextColor(Color.parseColor("#FFB658"));

			}
			else if(byChatType == -2)
			{
				item_user_level.setBackgroundResource(R.drawable.zhibo_chat_warn);
				tv.setText("");
			}
			else
			{
				tv.setText(strNickName);
				item_user_level.setBackgroundResource(nLevelRes);
				tv_level_send.setVisibility(View.VISIBLE);
					// One-digit levels get a leading space so badges stay the same width: 7
					// becomes " 7", 12 stays "12", and a negative level shows " 0".
					if(level >=0 && level <= 9)
					{
						tv_level_send.setText(" " + level);
					}
					else if(level > 9)
					{
						tv_level_send.setText("" + level);
					}
					else
					{
						tv_level_send.setText(" " + 0);
					}
			}
			tc.setText("" + info.getApszContent());
			// Type -3 shows the like icon with the badge. Type -1 hides the icon and the badge
			// even though the background was set above. All other types hide the icon and show the
			// badge.
			if(byChatType == -3 || byChatType == -1)
			{
				// 点赞消息显示图标
				if(byChatType == -3)
				{
					iv_icon.setVisibility(View.VISIBLE);
					iv_icon.setBackgroundResource(UserLikeInfo.getLikeRes());
					tv_level_send.setVisibility(View.VISIBLE);
					item_user_level.setVisibility(View.VISIBLE);
				}
				else
				{
					iv_icon.setVisibility(View.GONE);
					tv_level_send.setVisibility(View.GONE);
					item_user_level.setVisibility(View.GONE);
				}
			}
			else
			{
				iv_icon.setVisibility(View.GONE);
				tv_level_send.setVisibility(View.VISIBLE);
				item_user_level.setVisibility(View.VISIBLE);
			}
			// A new listener is set on each bind so it holds this row's id and nickname, not those
			// of a recycled row.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mICallback.OnClick(luid,strNickName);
				}
			});
			
			return convertView; 
			
		}
		
	}
}
