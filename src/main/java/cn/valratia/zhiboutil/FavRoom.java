/*
 * Wraps three server calls about the local user's collected rooms: checking whether a room is
 * collected, collecting it, and paging the collected list. Each posts the user id and token from
 * AppKernelManager.localUserInfo and the device MAC from ZhiboContext, so localUserInfo must be
 * set before any call. Results arrive asynchronously through the given callback.
 */
package cn.valratia.zhiboutil;

import android.content.Context;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboentity.ZhiboContext;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FavRoom
{
	private final static String TAG = "FavRoom";
	public interface  ICallBack
	{
		/**
		 * bSuc is true only when a reply was parsed; code and data then come from the reply's JSON
		 * fields.
		 */
		void OnRes(boolean bSuc, int code, int data);
	}
	/**
	 * 是否已经收藏该房间
	 * @param context
	 * @param lRoomID
	 */
	public static void IsFavRoom(Context context, long lRoomID, final ICallBack callBack)
	{
	    // A parsed reply reports true with its code and data fields, while isSuc false reports
	    // false, 0, 0 and a transport failure false, -1, -1. A reply that is not JSON or lacks
	    // either field throws JSONException, which is only printed, so callBack is not called
	    // then.
	    RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", "" + AppKernelManager.localUserInfo.getAiUserId());
        params.addBodyParameter("hall_id", "" + lRoomID);
        params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        
        ZhiboContext.request(context, "http://api.streamhall.example/userinfo/collecthall/iscollect.html", params, true, new ZhiboContext.ISUrlLisnter()
        {
			@Override
			public void onSuc(boolean isSuc, String obj, String code)
			{
				UtilLog.log("IsFavRoom: ", obj);
				if(isSuc)
				{
					try
					{
						JSONObject jObj = new JSONObject(obj);
						if(jObj != null)
							callBack.OnRes(true, jObj.getInt("code"), jObj.getInt("data"));
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					callBack.OnRes(false, 0, 0);
				}
			}

			@Override
			public void onFailed(String strError)
			{
				callBack.OnRes(false, -1, -1);
				
			}
        });
	}
	
	/**
	 * 收藏该房间
	 * @param context
	 * @param lRoomID
	 */
	public static void FavRoom(Context context, long lRoomID,final ICallBack callBack)
	{
		// On success only code is reported, with data fixed at 0. Unlike IsFavRoom, onFailed here
		// only logs, so callBack is not called on a transport failure.
		RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", "" + AppKernelManager.localUserInfo.getAiUserId());
        params.addBodyParameter("hall_id", "" + lRoomID);
        params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        UtilLog.log(TAG, "hall_id: " + lRoomID);
        ZhiboContext.request(context, "http://api.streamhall.example/userinfo/collecthall/collect.html", params, true, new ZhiboContext.ISUrlLisnter()
        {

			@Override
			public void onFailed(String strError) {
				UtilLog.log(TAG + " fail: " + "http://api.streamhall.example/userinfo/collecthall/collect.html", strError);
				
			}

			@Override
			public void onSuc(boolean isSuc, String obj, String code)
			{
				UtilLog.log(TAG + " suc: ", "http://api.streamhall.example/userinfo/collecthall/collect.html" + obj);
				if(isSuc)
				{
					try
					{
						JSONObject jObj = new JSONObject(obj);
						if(jObj != null)
							callBack.OnRes(true,jObj.getInt("code"),0);
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					callBack.OnRes(false, 0, 0);
				}
			}
        });
	}
	
	public static void getFollowList(Context context, int iPage, final ZhiboContext.ICallBack Callback)
	{
		RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", "" + AppKernelManager.localUserInfo.getAiUserId());
        params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        params.addBodyParameter("page", "" + iPage);
        // Each page holds 20 entries, and iPage is sent as given.
        params.addBodyParameter("perpage", "20");
        
        ZhiboContext.request(context, "http://api.streamhall.example/userinfo/collecthall/list.html", params, true, new ZhiboContext.ISUrlLisnter()
        {

			@Override
			public void onFailed(String strError) {
				
			}

			@Override
			public void onSuc(boolean isSuc, String obj, String code) {
				// The raw reply text is passed on unparsed, only when the request succeeded and a
				// callback was given; failures are silent.
				if(isSuc && Callback != null)
					Callback.OnCallback(obj);
			}
        });
	}
}
