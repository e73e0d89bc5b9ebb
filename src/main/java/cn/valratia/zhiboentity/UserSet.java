/*
 * Lazily created single hub that caches profile and level records by user id and owns the local
 * user's account balances. Lookups answer from the caches through the listener first, then request
 * only the missing ids. Profile requests are split into batches, and each parsed user is stored
 * and reported one by one. Every request reads id and token from AppKernelManager.localUserInfo,
 * so that must be set before any load; only loadAcount checks it. editUserInfo is static; once the
 * server accepts new profile fields, it updates the local user and calls both edit listeners.
 */
package cn.valratia.zhiboentity;

import android.content.Context;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 用户集合管理
 *
 */
public class UserSet {
	public static final String FEMAlE = "1";
	public static final String MALE = "0";

	public interface IUserlisnter {
		public void onSuc(UserInfo userInfo);
		public void onStateError(String errorInfo);
	}
	
	public interface IUserLevellisnter {
		public void onSuc(UserLevelInfo levelInfo);
	}

	public interface onNiChengEditOkListener {
		public void onEditOk(String nickName);
	}
	
	public interface IOnEditSuc{
		public void onSuc();
	}

	/**
	 * Static so the callbacks of editUserInfo can dismiss the same dialog it showed; a second call
	 * before the first completes replaces it.
	 */
	private static LiveProgressDialog mLiveProgressDialog;
	
	private static UserSet sUserSet = null;
	private Map<Long, UserInfo> mapUser = null;
	private Map<Long, UserLevelInfo> mapUserLevel = null;
	/**
	 * Static listener told the new nickname after each successful edit, in addition to the
	 * per-call IOnEditSuc.
	 */
	private static UserSet.onNiChengEditOkListener MyonNiChengEditOkListener;


	private UserAcountInfo curUserAcount   = null;

	public static UserSet instatnce() {
		if (sUserSet == null)
			sUserSet = new UserSet();
		return sUserSet;
	}

	private UserSet() {
		mapUser = new HashMap<Long, UserInfo>();
		mapUserLevel = new HashMap<Long, UserLevelInfo>();
		curUserAcount = new UserAcountInfo();
	}

	/**
	 * Returns true and reports the cached user when nUserId is known; a null listener just skips
	 * the report.
	 */
	private boolean onUserCheck(long nUserId, IUserlisnter l) {
			boolean bRet = false;
		   if (mapUser.containsKey(nUserId)) {
			   if(l!=null)
			    l.onSuc(mapUser.get(nUserId));
			bRet = true;
		    }
		 return bRet;
	}

	/**
	 * Reports each cached id at once and returns the ids still to fetch, in input order; l must be
	 * non-null if any id is cached, because it is called without a check.
	 */
	private List<Long> onUserCheck50(List<Long> UserList, IUserlisnter l) {
		List<Long> lstRet = new ArrayList<Long>();
		for (Long nUserId : UserList)
			if (mapUser.containsKey(nUserId)) {
				l.onSuc(mapUser.get(nUserId));
			} else {
				lstRet.add(nUserId);
			}
		return lstRet;
	}

	/**
	 * Same idea for levels, and here too the listener is called without a null check.
	 */
	private boolean onUserLevelCheck(long nUserId, IUserLevellisnter l) {
		boolean bRet = false;
	   if (mapUserLevel.containsKey(nUserId)) {
		   l.onSuc(mapUserLevel.get(nUserId));
		   bRet = true;
         }
	   return bRet;
   }



   public void loadAcount(Context context)
   {

   // clear() first resets both balance states; otherwise a LOADED virtual balance would make
   // loadUserAcount skip the reload.
   if(curUserAcount!=null&&AppKernelManager.localUserInfo!=null)
   {
      curUserAcount.clear();
	   curUserAcount.loadUserAcount(context);
	   curUserAcount.InitCrasReMain(context);
   	}
    }
   /**
    * 获取用户等级
    * @param context
    * @param nUserId
    * @param lisnter
    */
    public void loadUserLevel(final Context context, final long nUserId, final IUserLevellisnter lisnter,boolean bReload) {
		
		// With bReload false, a cached level ends the call through the listener; with true, a
		// request is always sent and the cache entry is overwritten.
		if(!bReload)
		{
		   if(onUserLevelCheck(nUserId,lisnter))
			return;
		}
	    
    	RequestParams params = new RequestParams();
	 	params.addBodyParameter("user_id", ""+AppKernelManager.localUserInfo.getAiUserId());
	    params.addBodyParameter("token",  AppKernelManager.localUserInfo.getToken());
	    params.addBodyParameter("reg_mac", ZhiboContext.getMac());
		params.addBodyParameter("uid",  ""+nUserId );
		UtilLog.log("URL_GET_USER_LEVEL",
				"?user_id="+AppKernelManager.localUserInfo.getAiUserId()
                 +"&token=***"
				 +"&reg_mac="+ZhiboContext.getMac()
				 +"&uid="+  nUserId);
        ZhiboContext.request(context, "http://api.streaming.example/userinfo/getuserinfo/getlevle.html", params, true, new ZhiboContext.IUrlLisnter() {
			
			@Override
			public void onSuc(boolean isSuc, String obj, String code) {
			   if(isSuc)
			   {
				   Gson gson = new Gson();
		           try {
					   String strJson = new JSONObject(obj).getString("data");
					   UserLevelInfo userLevelInfo = gson.fromJson(strJson, UserLevelInfo.class);
				         // Cached under the requested id; a failed request or parse leaves the
				         // cache and listener untouched.
				         mapUserLevel.put(nUserId, userLevelInfo);
						 if(lisnter!=null)
					   {
						   lisnter.onSuc(userLevelInfo);
					   }
				} catch (Exception e) {
					e.printStackTrace();
				}
			   }
			}
			
			@Override
			public void onFailed(String strError) {
			}
		},false);
		
	}



    private UserLevelInfo getUserLevel(long  nUesrId)
    {
      return mapUserLevel.get(nUesrId);
    }

	public UserInfo  getUserInfoById(long nUesrId){
		return mapUser.get(nUesrId);
	}

	/**
	 * 根据用户id列表（不大于50）加载用户信息
	 * 
	 * @param context
	 * @param userlist
	 * @param lisnter
	 */
	private void loadUser50Max(Context context, final List<Long> userlist,
			final IUserlisnter lisnter) {
		// Builds the uid list with a trailing comma, so ids 5 and 7 give "5,7,".
		StringBuffer sUserBuffer = new StringBuffer();
		for (Long tUserId : userlist) {
			sUserBuffer.append(tUserId.toString() + ",");
		}

		RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", ""+AppKernelManager.localUserInfo.getAiUserId());
				params.addBodyParameter("token",   AppKernelManager.localUserInfo.getToken());
				params.addBodyParameter("reg_mac",  ZhiboContext.getMac());
				params.addBodyParameter("uid", sUserBuffer.toString());
		UtilLog.log("URL_GET_USERINFO_50","http://api.streaming.example/userinfo/getuserinfo/info.html" +"?"  +
				"user_id="+AppKernelManager.localUserInfo.getAiUserId()
				+"&token=***"
		        +"&reg_mac="+ZhiboContext.getMac()
		        +"&uid="+ sUserBuffer.toString());
		ZhiboContext.request(context, "http://api.streaming.example/userinfo/getuserinfo/info.html", params, true, new ZhiboContext.IUrlLisnter() {
			@Override
			public void onSuc(boolean isSuc, String obj, String code) {
				if (isSuc) {
					Gson gson = new Gson();
					try {
						JSONObject jsondata = new JSONObject(obj).getJSONObject("data");
						// 循环取出用户信息
						for (Long nUserId : userlist) {
							// The "data" object is keyed by id text; ids the server leaves out are
							// skipped without a callback.
							if (jsondata.has(""+nUserId)) {
								UtilLog.log("Userset", "userId = " + nUserId);
								String strJson = jsondata.getString(""+nUserId);
								UserInfo user = new UserInfo();
								user.data = gson.fromJson(strJson, UserInfo.Result.class);
								// Keyed by the user_id in the response. Long.valueOf throws on a
								// non-numeric value, and the catch then stops the remaining ids of
								// this batch.
								mapUser .put(Long.valueOf(user.data.user_id), user);
								if (lisnter != null)
									lisnter.onSuc(user);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (lisnter != null)
				  lisnter.onStateError(obj);

			}

			@Override
			public void onFailed(String strError) {
				UtilLog.log("URL_GET_USERINFO_50", strError);
			}
		});
	}

	/**
	 * 加载用户信息
	 * 
	 * @param co
	 * @param userlist
	 * @param lisnter
	 */
	public void loadUserInfo(Context co, List<Long> userlist,
			final IUserlisnter lisnter) {
		List<Long> userListLeft = onUserCheck50(userlist, lisnter);
		if (userListLeft.size() > 0) {
			// Example: 120 uncached ids run steps of 49, 49 and 22, giving three requests; 50 or
			// fewer go out as one request.
			if (userListLeft.size() > 50) {
				int nCount = userListLeft.size();
				int nBegin = 0;
				while (nBegin < nCount) {
					int nLeft = nCount - nBegin;
					int nStep = 49;
					if (nLeft > 49) {

					} else {
						nStep = nLeft;
					}
					List<Long> lst = userListLeft.subList(nBegin, nBegin
							+ nStep);
					loadUser50Max(co, lst, lisnter);
					nBegin += nStep;
				}
			} else {
					loadUser50Max(co, userListLeft, lisnter);
			}
		}
	}

	/**
	 * Drops the cached profile when its photo_num differs from nPhotoId, so the next load fetches
	 * it again; photo_num must parse as an int.
	 */
	public void neadtoRelaod(long nUserId, int nPhotoId) {
		if (mapUser.containsKey(nUserId)
				&& Integer.valueOf(mapUser.get(nUserId).data.photo_num) != nPhotoId) {
			mapUser.remove(nUserId);
		}
	}

	/**
	 * 加载指定用户信息
	 * 
	 * @param co
	 * @param nUserId
	 * @param lisnter
	 */
	public void loadUserInfo(Context co, long nUserId,
			final IUserlisnter lisnter) {
		// The single-id path goes through the list version, which checks the cache again before
		// batching.
		if(!onUserCheck(nUserId,lisnter)){
		  List<Long> ulist = new ArrayList<Long>(1);
		  ulist.add(nUserId);
		  loadUserInfo(co,ulist,lisnter);
		}
	}
	
	public static onNiChengEditOkListener getOnNiChengEditOkListener() {
		return MyonNiChengEditOkListener;
	}

	public static void setOnNiChengEditOkListener(onNiChengEditOkListener onNiChengEditOkListener) {
		MyonNiChengEditOkListener = onNiChengEditOkListener;
	}

	public UserAcountInfo getCurUserAcount() {
		return curUserAcount;
	}

	public static void editUserInfo(String gender, String niCheng,
			String birth, String intro,final Context context,final IOnEditSuc iOnEditSuc,String strToken) {
		
		// Shown before the request; both callbacks dismiss it.
		mLiveProgressDialog = new LiveProgressDialog(context);
		ZhiboUIUtils.showDialog(mLiveProgressDialog);
		RequestParams params = new RequestParams();
		params.addBodyParameter("reg_mac", ZhiboContext.getMac());
		params.addBodyParameter("user_id",String.valueOf(AppKernelManager.localUserInfo.getAiUserId()));
		params.addBodyParameter("user_sex", gender);
		// Only the nickname is URL-encoded, using the platform default charset of the one-argument
		// encode.
		params.addBodyParameter("nick_nm", URLEncoder.encode(niCheng));
		params.addBodyParameter("token", strToken);
		params.addBodyParameter("user_birth", birth);
		params.addBodyParameter("user_intro", intro);
		
		UtilLog.log("editUserInfo", 
				"http://api.streaming.example/userinfo/editinfo.html" 
				+"?reg_mac=" + ZhiboContext.getMac()
				+"&user_id=" + String.valueOf(AppKernelManager.localUserInfo.getAiUserId())
				+"&user_sex=" + gender
				+"&nick_nm=" + URLEncoder.encode(niCheng )
				+"&token=***"
				+"&user_birth=" + birth
				+"&user_intro=" + AppKernelManager.localUserInfo.getQianMing());
		
		ZhiboContext.request(context, "http://api.streaming.example/userinfo/editinfo.html", params, true,
				new ZhiboContext.IUrlLisnter() {

					@Override
					public void onSuc(boolean isSuc, String obj, String code) {
						ZhiboUIUtils.dismissDialog(mLiveProgressDialog);
						if(isSuc){
							UtilLog.log("editUserInfo", obj);
							Gson gson = new Gson();
							
							// The success response is read as a ShowLoginInfo, and values from its
							// data.info are copied into the local user.
							ShowLoginInfo info = gson.fromJson(obj, ShowLoginInfo.class);
							
							AppKernelManager.localUserInfo.setApszNickName(info.data.info.nick_nm);
				            AppKernelManager.localUserInfo.setBirthdayDay(info.data.info.user_birth);
				            // The sex flag is true only when user_sex equals FEMAlE.
				            AppKernelManager.localUserInfo.setMbSex(info.data.info.user_sex.equals(FEMAlE));
				            
				            // isBang is true only when state is exactly "1"; it is passed on with
				            // 0 to LogicCenter.UpdateUserInfo.
				            boolean isBang = "1".equals(info.data.info.state);
				            LogicCenter.UpdateUserInfo(info, isBang,0);
				            
				           if(MyonNiChengEditOkListener!=null)		            
				             MyonNiChengEditOkListener.onEditOk(info.data.info.nick_nm);
				           if(iOnEditSuc!=null)
				           {
				        	   iOnEditSuc.onSuc();
				           }
				            
						} else
							ZhiboUIUtils.showShortCustomToast(context, obj);
					}

					@Override
					public void onFailed(String strError) {
						ZhiboUIUtils.dismissDialog(mLiveProgressDialog);
						ZhiboUIUtils.showShortCustomToast(context, "网络连接错误");
						UtilLog.log("userinfo", strError);
					}
				});

	
	}
	
	public static void editUserInfo(String gender, String niCheng,
			String birth, String intro,final Context context,String strToken) {
		
		editUserInfo(gender, niCheng, birth, intro, context, null,strToken);
	}
	
	/**
	 * Inverse of the mapping used on the edit response: true gives FEMAlE, false gives MALE.
	 */
	public static String getGender(boolean bSex){
		return bSex? FEMAlE:MALE;
	}
	
}
