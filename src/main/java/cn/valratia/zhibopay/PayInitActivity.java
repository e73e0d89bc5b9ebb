/*
 * Starts a Heepay payment for a point amount: onCreate reads the point and room extras and
 * requests a pay token over HTTP GET. The JSON reply gives bill number and agent id, and its msg
 * field carries XML whose first token_id completes a PaymentInfo posted to the handler as message
 * 1001. The handler calls startHeepay; the outcome returns through onActivityResult, which toasts,
 * sets this activity's result and finishes. Request, parse or missing-token failures set result -1
 * and finish instead.
 */
package cn.valratia.zhibopay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilManager;
import cn.valratia.util.UtilPhone;
import cn.valratia.zhiboutil.UtilLog;

import com.heepay.plugin.api.HeepayPlugin;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import cn.valratia.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("HandlerLeak")
public class PayInitActivity extends Activity {

	private PaymentInfo paymentInfo;
	private boolean isPaying = false;
	
	/**
	 * Bound to the thread that constructs the activity, the main thread, so messages posted from
	 * the token callback are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001://支付初始化处理
				PaymentInfo pm = (PaymentInfo) msg.obj;
				if(pm.isError()){
					Toast.makeText(PayInitActivity.this, pm.getErrorMessage(), Toast.LENGTH_SHORT).show();
				}else{
					//进入支付
					startHeepay();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void startHeepay(){
		
		// Joins token id, agent id, bill number and the fixed value 30 with commas, e.g. tokenId
		// "t1", agentId "88", billNo "B7" gives "t1,88,B7,30".
		String p = paymentInfo.getTokenId() + "," + paymentInfo.getAgentId()
				+ "," + paymentInfo.getBillNo()+ ",30";

		HeepayPlugin.a(this, p);
	}
	
	private String buildPayParams(String point,int room_id){
		Context context = this;
		StringBuffer buffer = new StringBuffer();
		buffer.append("?user_id=").append("" + AppKernelManager.localUserInfo.getAiUserId());
		buffer.append("&cp_id=").append("161");
		buffer.append("&point=").append(point);
		
		// u is the point amount divided by 5 as a float, so point "100" gives u=20.0; a null or
		// non-numeric point throws from Float.valueOf.
		float u = Float.valueOf(point) / 5 ;
		buffer.append("&u=").append("" + u);
		buffer.append("&paytype=").append("heepay");
		// Room ids of zero or below are sent as 0.
		buffer.append("&hall_id=").append("" + (room_id <= 0 ? 0 : room_id));
		buffer.append("&client=").append("mobile");
		buffer.append("&re_uid=").append("0");
		
		buffer.append("&return_url=").append(URLEncoder.encode("http://live"));
		buffer.append("&app_name=" + UtilManager.getInstance().getAppInfo(context).getAppName());
		UtilManager.getInstance().getAppInfo(context);
		buffer.append("&unique_id=" + UtilPhone.getUniqueId(context));
		buffer.append("&channel_id=" + UtilManager.getInstance().getAppInfo(context).getChannelId());
		
		buffer.append("&wxpay_type=").append("1");
		// Ends with the bare current time in milliseconds, so each request URL differs.
		buffer.append("&" + System.currentTimeMillis());
		return buffer.toString();
	}
	
	
	public void requestPayToken(String point, final int room_id) {
		String host = "http://pay.example";
		String path = "/ucenter/upointpay.html";
		// buildPayParams supplies the leading "?", so host, path and query are joined directly.
		String url = host + path + buildPayParams(point, room_id);

		
		UtilLog.log("appPay", url);

		HttpUtils util = new HttpUtils();
		util.send(HttpRequest.HttpMethod.GET, url, null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						setResult(-1);
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						boolean hasTokenID = false;
						try {
							// msg defaults to empty, and billno and agentid are read with
							// optString before the XML in msg is searched.
							JSONObject jsonObject = new JSONObject(response.result);
							String msg = jsonObject.optString("msg", "");
							paymentInfo = new PaymentInfo();
							paymentInfo.setBillNo(jsonObject.optString(
									"billno"));
							paymentInfo.setAgentId(jsonObject.optString(
									"agentid"));
							XmlPullParser parser = Xml.newPullParser();
							parser.setInput(new ByteArrayInputStream(msg
									.getBytes()), "UTF-8");
							int event = parser.getEventType();
							while (event != XmlPullParser.END_DOCUMENT) {

								switch (event) {
								case XmlPullParser.START_TAG:
									// Only the first token_id element counts: its text completes
									// paymentInfo, message 1001 hands it to the handler, and
									// hasTokenID ends the loop after parser.next().
									if (parser.getName().equals("token_id")) {
										String token = parser.nextText();
										paymentInfo.setTokenId(token);
										Message pMessage = Message.obtain();
										pMessage.obj = paymentInfo;
										pMessage.what = 1001;
										handler.sendMessage(pMessage);
										hasTokenID = true;
									}
									break;
								default:
									break;
								}
								event = parser.next();
								if (hasTokenID) {
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Reached on JSON or XML errors as well as when no token_id appears, since
						// the exceptions are only printed.
						if (!hasTokenID) {
							setResult(-1);
							finish();
						}
					}
				});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		// 4128 marks a reply carrying respCode and respMessage; respCode "01" is success, "00"
		// cancel and "-1" error, each with its own toast.
		if (resultCode == 4128) {//成功结果返回
			
			String resultMessage = data.getExtras().getString("respMessage"); // 获取返回信息
			String resultCode_message = data.getExtras().getString("respCode"); // 获取返回码
			if (!TextUtils.isEmpty(resultCode_message)) {
	
				if ("01".equals(resultCode_message)) { //支付成功
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.pay_ok), Toast.LENGTH_SHORT).show();
				}
				if ("00".equals(resultCode_message)) { //用户取消
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.pay_cancle), Toast.LENGTH_SHORT).show();
				}
				if ("-1".equals(resultCode_message)) { //支付异常
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.pay_lose), Toast.LENGTH_SHORT).show();
				}
				// The code string becomes the result as an int, e.g. "01" gives 1 and "00" gives
				// 0; an empty code sets no result here.
				setResult(Integer.parseInt(resultCode_message));
			}
		}else{//其他平台返回
			// Any other result code is reported to the caller as -1.
			setResult(-1);
		}
		finish();
	}
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String point = intent.getStringExtra("point");
        // room defaults to 0 when the extra is missing.
        int room = intent.getIntExtra("room", 0);
        //发送加载token消息
        requestPayToken(point, room);
    }
}
