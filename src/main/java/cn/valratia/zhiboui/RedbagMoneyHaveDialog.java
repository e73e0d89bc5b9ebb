/*
 * Shows the result of grabbing a red packet: the sender's avatar, the sender's name between two
 * string resources, and the points won. setResult takes the sender details straight from the
 * result, or fetches them with a user-info request when the result has no header image. That
 * request's reply reaches the handler as message 0. The views exist only after onCreate, so
 * refreshView runs from initViews, from show, and from the handler when the views are present.
 * Clicks on the thanks button and the cancel text go to the listener.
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
import android.widget.TextView;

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

/**
 * 领取结果页面
 */
public class RedbagMoneyHaveDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private RedbagMoneyHaveListener listener;
    private RoundImageView avatarView;
    private Button thanksButton;
    private CustomMarqueeTextView fromText;
    private TextView udianText;
    private TextView cancelText;
    private CrsRedPacketResultRS result;
    private long senderId;
    private String senderName;
    String avatarUrl;
    private UserInfo userInfo;
    private Gson gson;

    /**
     * Created without a Looper, so it runs on the thread that builds the dialog. The network
     * callback posts message 0 here so that the fields and views are updated on that thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);

            switch (message.what)
            {
            case 0:
                avatarUrl = "http://img.live.example/pic/avatar/" + BitmapUtil.getAvatarPath(senderId, Integer.valueOf(userInfo.data.photo_num).intValue());
                senderName = userInfo.data.nick_nm;
                // Before onCreate the views are still null; the new avatarUrl and senderName are
                // then shown when initViews or show calls refreshView.
                if (avatarView != null)
                {
                    refreshView();
                }
                break;

            default:
                break;
            }
        }
    };

    private void fetchUserInfo(String uid)
    {
        RequestParams params = new RequestParams();
        params.b("user_id", "" + AppKernelManager.localUserInfo.getAiUserId());
        params.b("token", AppKernelManager.localUserInfo.getToken());
        params.b("reg_mac", ZhiboContext.getMac());
        params.b("uid", "" + uid);

        // The logged URL replaces the token with asterisks, while the request itself sends the
        // real token.
        UtilLog.log("rainbowshow", "https://api.live.example/userinfo/getinfo.html?" + "user_id=" + AppKernelManager.localUserInfo.getAiUserId() + "&token="
                + "***" + "&reg_mac=" + ZhiboContext.getMac() + "&uid=" + uid);

        ZhiboContext.request(this.context, "https://api.live.example/userinfo/getinfo.html", params, true, new ZhiboContext.ISUrlLisnter()
        {
            @Override
            public void onFailed(String errormsg)
            {
                UtilLog.log("getUserInfo fail", errormsg);
            }

            @Override
            public void onSuc(boolean isJsonArray, String data, String errormsg)
            {
                UtilLog.log("getUserInfo suc", data);

                // Only a reply flagged as a JSON array is parsed. A parse failure is logged and
                // leaves userInfo as it was, and message 0 is sent only when userInfo is non-null.
                if (isJsonArray)
                {
                    try
                    {
                        userInfo = gson.fromJson(data, UserInfo.class);
                    }
                    catch (JsonSyntaxException e)
                    {
                        UtilLog.logError("URL_data_error", e.getMessage().toString());
                    }

                    if (userInfo != null)
                    {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    private void refreshView()
    {

        ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
        fromText.setText(context.getString(R.string.red1) + senderName + context.getString(R.string.red2));
        // Reads robpoint from result, so result must be set before the views are first refreshed.
        udianText.setText(context.getString(R.string.red3) + result.robpoint + " " + context.getResources().getString(R.string.roomgiftsend_txt_u));

    }

    public RedbagMoneyHaveDialog(Context context, int theme, CrsRedPacketResultRS result, RedbagMoneyHaveListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.result = result;
        gson = new Gson();
    }

    private void initViews() {
        avatarView = (RoundImageView) findViewById(R.id.iv_red_touhave);
        thanksButton = (Button) findViewById(R.id.btn_red_thanks);
        fromText = (CustomMarqueeTextView) findViewById(R.id.tv_red_fromhave);
        cancelText = (TextView) findViewById(R.id.tv_red_cancelhave);
        udianText = (TextView) findViewById(R.id.tv_red_udian);
        refreshView();
        thanksButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        setCanceledOnTouchOutside(true);//设置点击外部可以取消
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyleforred);
        // The cast needs the dialog's context to be an Activity; the window is then stretched to
        // the full display width.
        final Display MyScreen = ((Activity) context)
                .getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams properties = window
                .getAttributes();
        properties.width = MyScreen.getWidth();
        window.setAttributes(properties);

    }

    public String getSenderName() {
        return this.senderName;
    }

    public void setResult(CrsRedPacketResultRS result) {
        this.result = result;

        // A null or empty header image means the result lacks the sender's photo number, so the
        // sender id is kept for the handler and the profile is fetched. Otherwise the header image
        // is parsed as that number to build the avatar path.
        if (result.senderHeaderImage == null || "".equals(result.senderHeaderImage))
        {
            senderId = result.redPacketSenderId;
            fetchUserInfo(String.valueOf(result.redPacketSenderId));
        }
        else
        {
            avatarUrl = "http://img.live.example/pic/avatar/" + BitmapUtil.getAvatarPath(result.redPacketSenderId, Integer.valueOf(result.senderHeaderImage).intValue());
            senderName = result.redPacketSenderName;
        }
    }

    @Override
    public void onClick(View v) {
        // Both clickable views arrive here, so the listener tells them apart by the view it
        // receives.
        listener.onViewClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhibo_redbag_moneyhave);
        initViews();
    }

    @Override
    public void show() {
        // Refreshing after super.show displays data set through setResult after the dialog was
        // created. On the first show, onCreate has already refreshed once.
        super.show();
        refreshView();
    }

    public interface RedbagMoneyHaveListener {
        public void onViewClick(View view);
    }
}
