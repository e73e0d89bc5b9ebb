/*
 * Shows a dialog saying the entered watchword found no match, and can offer to open a suggested
 * anchor's room. requestAnchorList fetches an anchor list over the network. Its success or failure
 * callback posts message 0 or 1 to the handler, which sets or clears anchorInfo and then shows the
 * dialog. Dialog.onCreate runs initViews on the first show, so the text and the room button follow
 * whatever anchorInfo holds at that moment. If showDialog is called without a request, anchorInfo
 * is still null and only the plain message appears.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.FengBoTrackUtils;
import cn.valratia.util.UtilManager;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboutil.UtilLog;

import cn.valratia.R;

import java.util.List;

public class JiGuangNoMsgDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	private String watchword;
	private Button sureButton;
	private ImageButton closeButton;
	private TextView contentText;
	private Button goRoomButton;
	/**
	 * Filled by the network success callback and read only by the handler.
	 */
	List<ZhuboInfo.AnchorInfo> anchorList;
	/**
	 * The suggested anchor; null means no room suggestion. It is passed on when the go-to-room
	 * button is pressed.
	 */
	ZhuboInfo.AnchorInfo anchorInfo;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the dialog, so network
	 * results reach the dialog on that thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Lists of size 0 or 1 yield no suggestion, because index 0 is never a candidate.
				if (anchorList != null && anchorList.size()>1) {
					// 从第二个开始选出观众数最多的主播
					int peopleMax = 0;
					// Strict > keeps the first of equal counts. Example: aud values [90, 5, 12,
					// 12] skip index 0 and pick index 2. If no later entry exceeds 0, anchorInfo
					// keeps its prior value, which is null unless set before.
					for (int i = 1; i < anchorList.size(); i++) {
						if (anchorList.get(i).aud > peopleMax) {
							anchorInfo = anchorList.get(i);
							peopleMax = anchorList.get(i).aud;
						}
					}
				}else {
					anchorInfo = null;
				}
				
				showDialog();
				break;

			// Request failure shows the plain message with no suggestion.
			case 1:
				anchorInfo = null;
				showDialog();
				break;
			}
		}
	};
	/**
	 * theme is the dialog style resource. watchword is inserted into the message text.
	 */
	public JiGuangNoMsgDialog(Context context,int theme,String watchword) {
		super(context,theme);
		this.context=context;
		this.watchword=watchword;
	}
	private void initViews(){
		sureButton=(Button)findViewById(R.id.btn_watchword_sure);
		closeButton=(ImageButton)findViewById(R.id.ibtn_close_dialog);
		contentText=(TextView)findViewById(R.id.tv_content);
		goRoomButton=(Button)findViewById(R.id.btn_goinroom);
		// With an anchor, the message takes both the watchword and the anchor's name, or a single
		// space if the name is null. The room button is shown, and the confirm button gets a
		// different label.
		if (anchorInfo != null) {
			contentText.setText(String.format(context.getResources().getString(R.string.watchword_deny_content1),watchword,anchorInfo.name!=null?anchorInfo.name:" "));
			goRoomButton.setVisibility(View.VISIBLE);
			sureButton.setText(context.getResources().getString(R.string.can));
		}else {
			contentText.setText(String.format(context.getResources().getString(R.string.watchword_deny_content),watchword));
			goRoomButton.setVisibility(View.GONE);
			sureButton.setText(context.getResources().getString(R.string.know));
		}
		
		sureButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		goRoomButton.setOnClickListener(this);
		setCanceledOnTouchOutside(true);//设置点击外部可以取消
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// With CENTER gravity, y is an offset from the center, so a negative value raises the
		// window.
		lp.y = -100;
		
		window.setAttributes(lp);

	}
	public void showDialog() {
		this.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_close_dialog:
			this.dismiss();
			break;
		case R.id.btn_watchword_sure:
			this.dismiss();
			break;
		case R.id.btn_goinroom:
		{
			// Requires an Activity context. Inside LookRoomActivity the room switches in place;
			// from anywhere else the activity is started with the anchor.
			Activity activity = (Activity) context;
			if( activity instanceof LookRoomActivity ) {
				((LookRoomActivity)activity).enterAnchorRoom(anchorInfo);
			}
			else {
				Intent intent = new Intent(context, LookRoomActivity.class);
				// REORDER_TO_FRONT brings an existing LookRoomActivity in the task to the front
				// instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				// The anchor travels as a Serializable under "roominfo", with "src" set to 0.
				bundle.putSerializable("roominfo", anchorInfo);
				bundle.putInt("src", 0);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			this.dismiss();
		}
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent window background lets the layout's own shape show without the default
		// dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.zhibo_jiguangno_dia);
		initViews();
	}
	/**
	 * The query carries the shortened qid from user config, the MAC, the login token, the user id
	 * and the app version. Results go through the handler rather than touching views here.
	 */
	public void requestAnchorList(){
		final String url = "http://app.live.example/frontend/web/index.php?r=site/indexlist&&page=1&qid="+FengBoTrackUtils.shortenCode(UtilManager.getInstance().getUserConfig(context).getValue(
				"qid")) + "&reg_mac="
				+ ZhiboContext.getMac() + "&token="+AppKernelManager.localUserInfo.getToken()+"&user_id="+AppKernelManager.localUserInfo.getAiUserId()+"&version="
				+ ZhiboContext.getVersion(context);
		ZhiboContext.request(context, url, null, false, new ZhiboContext.IUrlLisnter() {
			
			@Override
			public void onSuc(boolean isJsonArray, String data, String errormsg) {
				UtilLog.log("jiguang_request", data);
				// The list is stored before the message is sent, so the handler sees it when it
				// runs.
				anchorList = AnchorListInfo.parseAnchorList(data);
				if (handler != null) {
					Message msg =new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailed(String errormsg) {
				if (handler!=null) {
					Message msg = new Message();
					msg.what=1;
					handler.sendMessage(msg);
				}
			}
		});
	}
}
