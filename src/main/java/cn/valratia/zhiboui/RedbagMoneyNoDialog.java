/*
 * Shows a centered, full-width dialog that names the sender of a red packet, with the sender's
 * avatar and nickname and a button that closes it. setRedPacketResult supplies the packet. It
 * either takes the avatar and name straight from the packet or, when both are blank, fetches them
 * over HTTP, parses the JSON into UserInfo and posts message 0 to the handler. The handler then
 * fills avatarUrl and nickName and redraws. updateView reads those two shared fields and runs from
 * initViews, from show and from the handler.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.valratia.crs.CrsRedPacketResultRS;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilLog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.valratia.R;

public class RedbagMoneyNoDialog extends Dialog {
	
	private Context context;
	private CrsRedPacketResultRS redPacket;
	
	private RoundImageView avatarView;
	private CustomMarqueeTextView nameText;
	private Button confirmButton;
	
	private Gson gson;
    private UserInfo userInfo;
	
	/**
	 * context must be an Activity, because initViews casts it to read the display width.
	 */
	public RedbagMoneyNoDialog(Context context, int style, CrsRedPacketResultRS redPacket){
		super(context, style);
		this.context = context;
		this.redPacket = redPacket;
		gson = new Gson();
	}
	
	/**
	 * Loads avatarUrl into the round image and places nickName between two string resources; a
	 * null avatarUrl is passed to the image loader as is.
	 */
	private void updateView(){
		ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
		nameText.setText(context.getString(R.string.red1) + nickName + context.getString(R.string.red2));
	}

	/**
	 * Filled either by setRedPacketResult or by the handler after a lookup, and read only by
	 * updateView.
	 */
	String avatarUrl, nickName;
	/**
	 * Sends the local user's id, token and reg_mac together with the target uid. The dialog is
	 * updated only when the call succeeds and the body parses to a non-null UserInfo; a failed
	 * call or a parse error is only logged.
	 */
	private void requestUserInfo(final String uid){
		RequestParams params = new RequestParams();
        params.b("user_id", AppKernelManager.localUserInfo.getAiUserId() + "");
        params.b("token", AppKernelManager.localUserInfo.getToken());
        params.b("reg_mac", ZhiboContext.getMac());
        params.b("uid", uid+ "");
        UtilLog.log("rainbowshow", "http://api.streamapp.example/userinfo/getinfo.html?user_id=" + AppKernelManager.localUserInfo.getAiUserId() + "&token=" + AppKernelManager.localUserInfo.getToken() + "&reg_mac=" + ZhiboContext.getMac() + "&uid=" + uid);
        ZhiboContext.request(context, "http://api.streamapp.example/userinfo/getinfo.html", params, true, new ZhiboContext.ISUrlLisnter() {

            @Override
            public void onSuc(boolean isSuc, String result, String url) {
                UtilLog.log("getUserInfo suc", result);
                if (isSuc) {
                    try {
                        userInfo = gson.fromJson(result, UserInfo.class); // json
                        // 转换对象
                    } catch (JsonSyntaxException e) {
                        UtilLog.logError("URL_data_error", e.getMessage().toString());
                    }
                    if (userInfo != null) {
                    	// Handing off to the handler moves the field updates and view changes onto
                    	// the handler's thread.
                    	handler.sendEmptyMessage(0);
                    }
                }
            }

			@Override
			public void onFailed(String url) {
				UtilLog.log("getUserInfo fail", url);

            }
        });
	}
	
  private void initViews(){
		avatarView = (RoundImageView)findViewById(R.id.iv_red_tou);;
		confirmButton = (Button)findViewById(R.id.btn_red_moneyno);
		nameText = (CustomMarqueeTextView)findViewById(R.id.tv_red_from);
		updateView();
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RedbagMoneyNoDialog.this.dismiss();
			}
			
		});
		
		// The window width is set to the display width in pixels, so the dialog spans the screen
		// horizontally.
		this.setCanceledOnTouchOutside(true);
       Window dialogWindow = this.getWindow();
       dialogWindow.setGravity(Gravity.CENTER);
       dialogWindow.setWindowAnimations(R.style.mystyleforred); // 添加动画
       Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
       WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
       p.width = d.getWidth(); 
       dialogWindow.setAttributes(p);
	}
	
	public void setRedPacketResult(CrsRedPacketResultRS result){
		redPacket = result;
		// The server lookup runs only when the avatar is null or empty and the name is also empty.
		// For example, a packet with a name but no avatar skips the lookup and leaves avatarUrl
		// null.
		if ((redPacket.senderHeaderImage == null || redPacket.senderHeaderImage.equals("")) && redPacket.redPacketSenderName.equals("")){
			//没有主播头像和昵称时，从服务器获取
			requestUserInfo(String.valueOf(redPacket.redPacketSenderId));
		}
		else{
			// senderHeaderImage is parsed as an integer photo number, and BitmapUtil combines it
			// with the sender id into a path under the avatar host.
			avatarUrl = (redPacket.senderHeaderImage == null || redPacket.senderHeaderImage.equals("")) ? null : "http://img.streamapp.example/pic/avatar/"+ BitmapUtil.getAvatarPath(redPacket.redPacketSenderId, Integer.valueOf(redPacket.senderHeaderImage)) ; 
			nickName = redPacket.redPacketSenderName;
		}
	}

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that created the dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Rebuilds the avatar URL from the fetched photo number the same way
                    // setRedPacketResult does, then redraws.
                    avatarUrl = "http://img.streamapp.example/pic/avatar/"+BitmapUtil.getAvatarPath(redPacket.redPacketSenderId,Integer.valueOf(userInfo.data.photo_num));
                    nickName = userInfo.data.nick_nm;
                    updateView();
                    break;
            }
        }

    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_redbag_moneyno);
		// initViews looks views up by id, so the layout has to be set first.
		initViews();
	}
	
	@Override
	public void show(){
		super.show();
		// Redraws on every show so that a packet set after creation is displayed; on the first
		// show, onCreate has already run inside super.show().
		updateView();
	}

}
