/*
 * Static parsers that turn server JSON text into arrays, maps, lists and info objects for the rest
 * of the app, mostly with org.json. Most methods catch JSONException themselves, print or log it,
 * and return whatever was built before the failure. Depending on the method that is null, an empty
 * container or a partly filled object, so callers must check each method's own failure shape.
 * Several parsers also write into shared static state: Constant.anchorStoreMap,
 * Constant.roomInfoMap, Constant.mHomepageClassrsMap, Constant.userTaskMap and the current room
 * held by AppKernelManager.localUserInfo. parseTTLRoomInfo only updates rooms already placed in
 * Constant.roomInfoMap, so a static room parse such as parseSTLRoomInfo has to run before it for
 * those rooms to appear.
 */
package cn.valratia.util;

import android.text.TextUtils;

import cn.valratia.activity.view.ResultOpenCard;
import cn.valratia.activity.view.StateGameMiner;
import cn.valratia.dao.DaoAnchorClass;
import cn.valratia.dao.DaoManager;
import cn.valratia.info.DuoBaoInfo;
import cn.valratia.info.InfoActivity;
import cn.valratia.info.InfoAdvertisingImag;
import cn.valratia.info.InfoAnchor;
import cn.valratia.info.InfoAnchorClass;
import cn.valratia.info.InfoChartsGift;
import cn.valratia.info.InfoChartsHongBao;
import cn.valratia.info.InfoChartsPerson;
import cn.valratia.info.InfoChartsRich;
import cn.valratia.info.InfoEgg;
import cn.valratia.info.InfoEggPay;
import cn.valratia.info.InfoGameLoad;
import cn.valratia.info.InfoGift;
import cn.valratia.info.InfoGiftType;
import cn.valratia.info.InfoHotUser;
import cn.valratia.info.InfoHttpReturnTask;
import cn.valratia.info.InfoQQ;
import cn.valratia.info.InfoRoom;
import cn.valratia.info.InfoRoomTheme;
import cn.valratia.info.InfoStageMain;
import cn.valratia.info.InfoStageMainItem;
import cn.valratia.info.InfoStageSpaceLeaveMessage;
import cn.valratia.info.InfoStageSpaceLeaveMessageItem;
import cn.valratia.info.InfoStageSpaceLogDetail;
import cn.valratia.info.InfoStageSpaceLogDetailContent;
import cn.valratia.info.InfoStageSpaceLogDetailItem;
import cn.valratia.info.InfoStageSpaceMyAttention;
import cn.valratia.info.InfoStageSpaceMyAttentionItem;
import cn.valratia.info.InfoStageSpacePersonalData;
import cn.valratia.info.InfoStageSpacePersonalDynamic;
import cn.valratia.info.InfoStageSpacePersonalDynamicContentItem;
import cn.valratia.info.InfoStageSpacePersonalDynamicItem;
import cn.valratia.info.InfoStageSpacePhotoDetail;
import cn.valratia.info.InfoStageSpacePhotoDetailItem;
import cn.valratia.info.InfoStageSpacePhotoDetailList;
import cn.valratia.info.InfoStageSpacePhotoDetailListItem;
import cn.valratia.info.InfoStageSpaceSendRose;
import cn.valratia.info.InfoStageSpaceTaPhoto;
import cn.valratia.info.InfoStageSpaceTaPhotoItem;
import cn.valratia.info.InfoStageSpaceTakeOrAdd;
import cn.valratia.info.InfoStageSpaceTakePositionQueryList;
import cn.valratia.info.InfoStageSpaceVisitors;
import cn.valratia.info.InfoStageSpaceVisitorsItem;
import cn.valratia.info.InfoUserJson;
import cn.valratia.info.InfoUserTask;
import cn.valratia.info.InfoValue;
import cn.valratia.info.InfoWeiboLogin;
import cn.valratia.info.IsHaveUser;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.model.GameCustomObject;
import cn.valratia.zhiboentity.ZhiboGift;
import cn.valratia.zhiboutil.UtilLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Json解析通用类
 */
public class UtilJSON {
    /**
     * Log tag passed to every UtilLog.log call in these parsers, so filtering logs by the simple
     * class name catches all parse messages and exceptions.
     */
    private static final String TAG = UtilJSON.class.getSimpleName();
    /** 房间图片地址中需要替换的旧主机名 */
    private static String picUrlOld = "legacy-media.example";
    /** 房间图片地址替换后的新主机名 */
    private static String picUrlNew = "media.example";
    /**解析获取麻麻艺人的图片, key为uid，value为url地址*/
    public static HashMap<Long, String> parseOnMicPhoto(String json) {
    	// The map is keyed by user_id, so when the array holds the same user_id twice the later
    	// pic overwrites the earlier one. A failure on any element stops the loop, and the map
    	// keeps only the entries read before it.
    	HashMap<Long, String> uid_pic = new HashMap<Long, String>();
    	try {
			// The text must be a top-level JSON array; an object or malformed text throws straight
			// away, and the method returns the still empty map.
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				int length = jsonArray.length();
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						// getLong also accepts a numeric string such as "123", and getString turns
						// a numeric pic value into text, so small type differences in the response
						// do not break the loop.
						long uid = jo.getLong("user_id");
						String picurl = jo.getString("pic");
						UtilLog.log(TAG, "zc 2015.8.14parseOnMicPhoto解析出uid:"+uid+",picurl:"+picurl);
						uid_pic.put(uid, picurl);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The failure is logged with the message only; the partly filled map is still returned
			// below instead of null.
			UtilLog.log(TAG, "zc 2015.8.14parseOnMicPhoto捕获异常："+e.getMessage());
		}

    	return uid_pic;
    }
    /**解析夺宝信息列表*/
    public static List<DuoBaoInfo> parseDuoBaoPhoto(String json) {
    	// Each array element becomes one DuoBaoInfo, and all six keys are required. If element 3
    	// lacks "residue", elements 0 to 2 are returned and the rest are dropped without a signal
    	// to the caller.
    	List<DuoBaoInfo> duoBaoInfoList = new ArrayList<DuoBaoInfo>();
    	try {
    		JSONArray jsonArray = new JSONArray(json);
    		if (jsonArray != null) {
    			int length = jsonArray.length();
    			if (length > 0) {
    				for (int i = 0; i < length; i++) {
    					JSONObject jo = jsonArray.getJSONObject(i);
    					DuoBaoInfo duoBaoInfo = new DuoBaoInfo();
    					duoBaoInfo.thumb = jo.getString("thumb");
    					duoBaoInfo.name = jo.getString("name");
    					duoBaoInfo.href = jo.getString("href");
    					// canyurenshu, zongrenshu and residue go through getInt, which accepts
    					// both JSON numbers and numeric strings.
    					duoBaoInfo.canyurenshu = jo.getInt("canyurenshu") ;
    					duoBaoInfo.zongrenshu = jo.getInt("zongrenshu");
    					duoBaoInfo.residue = jo.getInt("residue");
    					duoBaoInfoList.add(duoBaoInfo);
    				}
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	return duoBaoInfoList;
    }
    
    /**解析使用幸运卡翻倍*/
    public static String[] parseUseCard(String json){
    	// The shape of the result depends on code. Code "1" gives [code, rate, coin, hour], any
    	// other code gives [code, result], and a parse error gives null. Example:
    	// {"code":"1","result":{"rate":"2","coin":"50","hour":"3"}} gives ["1","2","50","3"].
    	String[] resultStrs = null;
    	try {
    		JSONObject jsonObject = new JSONObject(json);
    		// code is read as a string, so a numeric 1 in the response is turned into "1" by
    		// getString and still matches the success branch below.
    		String code = jsonObject.getString("code");
    		
    		if (code != null) {
    			if (code.equals("1")) {
    				// On success "result" must be an object holding rate, coin and hour; if any of
    				// them is missing, the array is never assigned and null is returned.
    				JSONObject child = jsonObject.getJSONObject("result");
    				String rate = child.getString("rate");
    				String coin = child.getString("coin");
    				String hour = child.getString("hour");
    				
    				resultStrs = new String[4];
    				resultStrs[0] = code;
    				resultStrs[1] = rate;
    				resultStrs[2] = coin;
    				resultStrs[3] = hour;
					UtilLog.log(TAG, "zc 解析到幸运卡翻倍成功，rate:"+rate+",coin:"+coin+"hour:"+hour);
    			}else {
				    // On failure the same "result" key is read as plain text, which holds the
				    // server's explanation rather than an object.
				    String result = jsonObject.getString("result");
				    
				    resultStrs = new String[2];
				    resultStrs[0] = code;
				    resultStrs[1] = result;
					UtilLog.log(TAG, "解析到幸运卡翻倍是败:"+result);
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		UtilLog.log(TAG, "zc 解析幸运卡翻倍异常"+e.getMessage());
    	}
    	return resultStrs;
    }
    
    /**
     * 解析领取红包的返回值 
     * @param json
     */
    public static String[] parseGetRedBag(String json) {
    	// Code "1" gives a seven-element array and any other code gives [code, result]; a parse
    	// error gives null. Callers read fields by index, so the order of the assignments below is
    	// part of the contract.
    	String[] resultStrs = null;
    	try {
    		JSONObject jsonObject = new JSONObject(json);
    		String code = jsonObject.getString("code");
    		if (code != null) {
    			if (code.equals("1")) {
    				JSONObject child = jsonObject.getJSONObject("result");
    				String coin = child.getString("coin");
    				String userid = child.getString("userid");
    				// hall_id is read third from the JSON but stored last, at index 6, after
    				// nexttime.
    				String hall_id = child.getString("hall_id");
    				String boon_id = child.getString("boon_id");
    				String seg_id = child.getString("seg_id");
    				String nexttime = child.getString("nexttime");
    				
    				// Index layout on success: 0 code, 1 coin, 2 userid, 3 boon_id, 4 seg_id, 5
    				// nexttime, 6 hall_id. Inserting a field in the middle would shift every later
    				// index for existing callers.
    				resultStrs = new String[7];
    				resultStrs[0] = code;
    				resultStrs[1] = coin;
    				resultStrs[2] = userid;
    				resultStrs[3] = boon_id;
    				resultStrs[4] = seg_id;
    				resultStrs[5] = nexttime;
    				resultStrs[6] = hall_id;
					UtilLog.log(TAG, "zc 解析领取红包成功：coin："+coin+",nexttime："+nexttime);
    			}else {
				    String result = jsonObject.getString("result");
				    
				    resultStrs = new String[2];
				    resultStrs[0] = code;
				    resultStrs[1] = result;
					UtilLog.log(TAG, "解析领取红包没有:"+result);
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		UtilLog.log(TAG, "zc 解析领取红包异常"+e.getMessage());
    	}
    	return resultStrs;
    }
    /**解析check红包的返回值*/
    public static String[] parseCheckRedBag(String json) {
    	// Code "1" gives [code, boon_id, time], any other code gives [code, result], and a parse
    	// error gives null. The array length, 3 or 2, therefore separates the two cases as well as
    	// element 0 does.
    	String[] resultStrs = null;
    	try {
    		JSONObject jsonObject = new JSONObject(json);
    		String code = jsonObject.getString("code");
    		if (code != null) {
    			if (code.equals("1")) {
    				JSONObject child = jsonObject.getJSONObject("result");
    				String boonId = child.getString("boon_id");
    				String time = child.getString("time");
    				
    				resultStrs = new String[3];
    				resultStrs[0] = code;
    				resultStrs[1] = boonId;
    				resultStrs[2] = time;
					UtilLog.log(TAG, "zc 解析check有红包："+boonId+","+time);
    			}else {
				    String result = jsonObject.getString("result");
				    
				    resultStrs = new String[2];
				    resultStrs[0] = code;
				    resultStrs[1] = result;
					UtilLog.log(TAG, "解析check没有整点红包:"+result);
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		UtilLog.log(TAG, "zc 解析check红包异常"+e.getMessage());
    	}
    	return resultStrs;
    }
    
	/**
	 * 解析checkID返回的json信息，解析失败时返回null
	 */
	public static InfoUserJson parseCheckId(String json) {
		UtilLog.log(TAG, "zc parseCheckId调用");
		
		// A nonzero ecode fills only ecode and msg. Zero fills dest_id, a decoded nick, mbyGrade
		// and the user types. The catch clause below resets info to null, so a partly filled
		// object never escapes.
		InfoUserJson info = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// ecode is read as an int and stored as text with ecode+"", so 0 becomes "0" in
			// InfoUserJson.
			int ecode = jsonObject.getInt("ecode");
			info = new InfoUserJson();
			info.setEcode(ecode+"");
			if (ecode != 0) {
				String msg = jsonObject.getString("msg");
				info.setMsg(msg);
			}else {
				String dest_id = jsonObject.getString("dest_id");
				// This creates an instance only. The static decode below does the work.
				// new URLDecoder(); (the JDK constructor is private)
				String nick_nm = jsonObject.getString("nick_nm");
					// URLDecoder.decode turns '+' into a space and reads each %XX pair as a byte
					// of the GBK charset. A malformed escape or an unsupported charset throws, and
					// the broad catch below then makes the whole result null.
					nick_nm = URLDecoder.decode(nick_nm, "GBK");
					UtilLog.log(TAG, "解析nick_nm："+nick_nm);
				String mbyGrade = jsonObject.getString("mbyGrade");
				
				// getJSONArray throws when UserTypes is missing, which nulls the whole result
				// through the catch. An empty array only logs and leaves the user-type list unset.
				JSONArray array = jsonObject.getJSONArray("UserTypes");
				
				if (array != null && array.length() > 0) {
					UtilLog.log(TAG, "zc 用户信息解析，UserTypes数组不空，且长度为："+array.length());
					
					ArrayList<InfoUserJson.InfoUserType> UserTypes = new ArrayList<InfoUserJson.InfoUserType>();
					// Each element must hold service_type, user_level and grow_value. One missing
					// key fails the whole parse, not just that entry.
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						InfoUserJson.InfoUserType userType = new InfoUserJson.InfoUserType();
						String service_type = o.getString("service_type");
						String user_level = o.getString("user_level");
						String grow_value = o.getString("grow_value");
						userType.setService_type(service_type);
						userType.setUser_level(user_level);
						userType.setGrow_value(grow_value);
						UserTypes.add(userType);
					}
					info.setInfoUserTypes(UserTypes);
				}else {
					UtilLog.log(TAG, "zc 用户信息解析，UserTypes数组空或者长度小于等于0");
				}
				// These setters run only after the user-type loop has finished without error, so
				// on success dest_id, grade and nick are always set together.
				info.setDest_id(dest_id);
				info.setMbyGrade(mbyGrade);
				UtilLog.log(TAG, "zc 等级："+mbyGrade);
				info.setNick_nm(nick_nm);
			}
		} catch (Exception e) {
			e.printStackTrace();
			UtilLog.log(TAG, "解析json异常：" + e.getMessage());
			info = null;
		}

		return info;
	}
    
	/**
	 * 微信登陆相关的URLs
	 * @param str
	 * @return {type, client_id, openid, url}，type不是redirect时为null
	 */
	public static String[] parseAuthorLoginUrl(String str) {
		// Only type "redirect" produces the four-element array {type, client_id, openid, url}. Any
		// other type leaves null, and so does a missing key, since get throws and the empty catch
		// swallows it.
		String[] resultStrs = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String type = jsonObject.getString("type");
			if ("redirect".equals(type)) {
				// String.valueOf(get(...)) turns non-string values such as a numeric openid into
				// text, so every element is a String whatever JSON type the server used.
				resultStrs = new String[] {
						String.valueOf(type),
						String.valueOf(jsonObject.get("client_id")),
						String.valueOf(jsonObject.get("openid")),
						String.valueOf(jsonObject.get("url")) };
			}
		} catch (Exception e) {
		}
		return resultStrs;
	}
	/**
	 * 检查扫码二维码状态
	 * @param str
	 * @return
	 */
	public static String[] parseAuthorLogin(String str) {
		// Returns a one-element array holding status as text, or null when the text is not a JSON
		// object or has no status key.
		String[] resultStrs = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			resultStrs = new String[] { String.valueOf(jsonObject.get("status")) };
		} catch (Exception e) {
		}
		return resultStrs;
	}
    
    /**解析检查能否开始游戏
     * HashMap:key->errcode;value->errcode确定出的类型（errcode为0时是各level的映射，为1时是游戏状态）*/
	public static HashMap<String, Object> parseGameStatus(String str) {
		// For errcode "0" the map holds key "0" mapped to a HashMap of the level strings under
		// "1", "2" and "3". For errcode "1" it holds key "1" mapped to a StateGameMiner. Any other
		// errcode, null input or parse error returns null.
		if (str == null) {
			return null;
		}
		
		HashMap<String, Object> result = null;
		try {
			JSONObject obj = new JSONObject(str);
			String errcode = obj.getString("errcode");
			if (errcode == null) {
				return null;
			}
			// The result map is created before the branches, but it is returned only from inside
			// them; every other path reaches the final return null.
			result = new HashMap<String, Object>();
			if (errcode.equals("0")) {
				//errmessage : 输入的level值非法
				//	errmessage : 当前已是该level
				//	errmessage : 当前房间不在开放中(房间存在，但房主没有开启）
				//	errmessage : 没有权限
				HashMap<String, String> levelAndU = new HashMap<String, String>();
				// The levels object must contain keys "1", "2" and "3". If any is missing, the
				// exception skips the return and the method gives null, not a partial level map.
				JSONObject objLevels = obj.getJSONObject("levels");
					String level1 = objLevels.getString("1");
					levelAndU.put("1", level1);
					String level2 = objLevels.getString("2");
					levelAndU.put("2", level2);
					String level3 = objLevels.getString("3");
					levelAndU.put("3", level3);
				
					result.put(errcode, levelAndU);
					return result;
			}else if (errcode.equals("1")){
				// StateGameMiner collects the current level and one CardShowed per element of
				// "results", in array order.
				StateGameMiner state = new StateGameMiner();
				String current_level = obj.getString("current_level");
				state.setCurrentLevel(current_level);
				JSONArray array = obj.getJSONArray("results");
				// An empty results array still returns a state with only current_level set, while
				// a malformed element makes the whole call return null.
				for (int i = 0; i < array.length(); i++) {
					JSONObject jObj = array.getJSONObject(i);
					String card_location = jObj.getString("card_location");
					String card = jObj.getString("card");
					String prize = jObj.getString("prize");
					String multiple = jObj.getString("multiple");
					String card_status = jObj.getString("card_status");
					
					// CardShowed is an inner class, so each card is created through state.new and
					// is tied to this StateGameMiner instance.
					StateGameMiner.CardShowed cardShowed = state.new CardShowed(card_location, card, prize, multiple, card_status);
					state.addCardShowed(cardShowed);
				}
				
				result.put(errcode, state);
				return result;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**解析开牌返回结果*/
	public static ResultOpenCard parseOpenCard(String str) {
		// Null or empty input returns null at once. errcode "0" also ends with null, because card
		// is never assigned in that branch. Only errcode "1" builds a ResultOpenCard.
		if (str == null || str.equals("")) {
			return null;
		}
		
		ResultOpenCard card = null;
		try {
			JSONObject obj = new JSONObject(str);
			String errcode = obj.getString("errcode");
			if (errcode.equals("0")) {
				//errmessage : 当前手里卡片类型中没有你需要的卡片
				//	errmessage : 当前已开满此行
				//	errmessage : 请先选择第一排和第二排的卡片
				//	errmessage : 当前已是第二排没有第三排的卡片
			}else if(errcode.equals("1")){
				// The key is read with the spelling "current_localtion" exactly as the server must
				// send it; the variable name uses a different spelling.
				String current_location = obj.getString("current_localtion");
				
				// "-1" serves as the default income and total when the response has no account
				// object, so callers can tell whether the balance was sent.
				String income = "-1";
				String total_money = "-1";
				JSONObject objAccount = null;
				// The inner try swallows only a missing or non-object account. The card is still
				// built with the "-1" defaults.
				try {
					objAccount = obj.getJSONObject("account");
				} catch (JSONException e) {}
				if (objAccount != null) {
					// If account is present but lacks income or total_money, the exception reaches
					// the outer catch before card is built, and null is returned.
					income = objAccount.getString("income");
					total_money = objAccount.getString("total_money");
				}
				// card is built before the results loop. A failure inside the loop therefore
				// reaches the final return with a card holding only the cards read so far, not
				// null.
				card = new ResultOpenCard(income, total_money, current_location);
				
				JSONArray array = obj.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jObj = array.getJSONObject(i);
					String card_location = jObj.getString("card_location");
					String card1 = jObj.getString("card");
					String prize = jObj.getString("prize");
					String multiple = jObj.getString("multiple");
					String card_status = jObj.getString("card_status");
					
					// CardOpened is an inner class of ResultOpenCard, created through card.new,
					// and is appended in array order.
					ResultOpenCard.CardOpened cardOpend = card.new CardOpened(card_location, card1, prize, multiple, card_status);
					card.addCardShowed(cardOpend);
				}
				
				return card;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return card;
	}

	/**解析开始游戏返回的余额*/
	public static String[] parseStartGame(String str) {
		// Null input returns null. errcode "1" gives [errcode, total_money], any other errcode
		// gives [errcode, errmessage], and a parse error gives null.
		String[] ss = null;
		if (str == null) {
		}else{
			try {
				JSONObject jsonObject = new JSONObject(str);
				String errcode = jsonObject.getString("errcode");
				if (errcode == null) {
				}else if(errcode.equals("1")){
					String total_money = jsonObject.getString("total_money");
					ss = new String[]{errcode, total_money};
				}else {
					//errmessage : 余额不足
					String errmessage = jsonObject.getString("errmessage");
					// On a non-1 errcode the errmessage key is required; without it the array is
					// never assigned and null is returned.
					ss = new String[]{errcode, errmessage};
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return ss;
	}

	

    /**
     * 解析自定义json信息，如：提示信息，礼物通知等
     * @param str
     * @return
     */
    public static GameCustomObject parseCustom(String str){
	    // All six keys are required; if any is missing the method returns null and no
	    // GameCustomObject is built.
	    GameCustomObject obj = null;
	    try {
	    	JSONObject jsonObject = new JSONObject(str);
			String alert = jsonObject.getString("alert");
			String mtype = jsonObject.getString("mtype");
			String ad = jsonObject.getString("ad");
			String an = jsonObject.getString("an");
			String tp = jsonObject.getString("tp");
			String ucount = jsonObject.getString("ucount");
			// The constructor takes the values in the order alert, mtype, ad, tp, ucount, an,
			// which differs from the order they are read in above.
			obj  = new GameCustomObject(alert, mtype, ad, tp, ucount,an);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
    }

    /**
     * 绑定手机号
     * @param str
     * @return
     */
    public static String[] parseBandMobile(String str, int whichLogin) {
	// whichLogin 0 and 1 both produce [code, message] as text; any other whichLogin value, or any
	// failure, returns null.
	String[] resultStrs = null;
	try {
	    JSONObject jsonObject = new JSONObject(str);
	    if (whichLogin == 0) {
		resultStrs = new String[] { String.valueOf(jsonObject.get("code")),
			String.valueOf(jsonObject.get("message")) };
	    } else if (whichLogin == 1) {
		resultStrs = new String[] { String.valueOf(jsonObject.get("code")),
			String.valueOf(jsonObject.get("message")) };
	    }
	} catch (Exception e) {
	}
	return resultStrs;
    }

    /**
     * 解析任务的JSON串
     * @param str
     * @param type 1:查询 2:上报 3:领奖 4:连续天数
     * @return
     */
    public static InfoHttpReturnTask parseTask(String str, int type) {
	// Null input returns null. Otherwise the result object exists before parsing, so on any
	// exception it is returned with only the setters that ran before the failure, possibly none.
	InfoHttpReturnTask infoHttpReturnTask = null;
	if (str != null) {
	    try {
		infoHttpReturnTask = new InfoHttpReturnTask();
		JSONObject jsonObject = new JSONObject(str);
		// retcode, uid and retmsg are required in every response. If any is missing, no
		// type-specific parser runs and the object keeps its defaults.
		int retcode = jsonObject.getInt("retcode");
		long uid = jsonObject.getLong("uid");
		String retmsg = jsonObject.getString("retmsg");

		infoHttpReturnTask.setErrorCode(retcode);
		infoHttpReturnTask.setErrorMsg(retmsg);
		infoHttpReturnTask.setUid(uid);

		// Success dispatch by type: 1 builds the task list, 2 and 3 store the taskid, 4 builds the
		// consecutive-days list. Unknown types leave obj unset.
		if (retcode == 1) {
		    switch (type) {
		    case 1: {
			parseTaskQuery(jsonObject, infoHttpReturnTask);
			break;
		    }
		    case 2: {
			parseTaskReport(jsonObject, infoHttpReturnTask);
			break;
		    }
		    case 3: {
			parseTaskAward(jsonObject, infoHttpReturnTask);
			break;
		    }
		    case 4: {
			parseTaskDaysSuc(jsonObject, infoHttpReturnTask);
			break;
		    }
		    default:
			break;

		    }
		} else {
		    // On a non-success retcode a type 1 query stores no obj. Types 2 and 3 still store the
		    // taskid, and type 4 stores only the taskid through the fail parser.
		    switch (type) {
		    case 2: {
			parseTaskReport(jsonObject, infoHttpReturnTask);
			break;
		    }
		    case 3: {
			parseTaskAward(jsonObject, infoHttpReturnTask);
			break;
		    }
		    case 4: {
			parseTaskDaysFail(jsonObject, infoHttpReturnTask);
			break;
		    }
		    default:
			break;

		    }

		}
	    } catch (Exception e) {
		UtilLog.log(TAG, "任务解析异常：" + e.toString());
	    }
	}
	return infoHttpReturnTask;
    }

    /**
     * Builds one InfoUserTask per element of "data" and also stores each in the shared
     * Constant.userTaskMap, keyed by the taskid as text.
     */
    private static void parseTaskQuery(JSONObject jsonObject, InfoHttpReturnTask infoHttpReturnTask) throws JSONException {
	JSONArray jsonArray = jsonObject.getJSONArray("data");
	InfoUserTask infoUserTask = null;
	JSONObject object = null;
	List<InfoUserTask> infoUserTasks = new ArrayList<InfoUserTask>();
	for (int i = 0; i < jsonArray.length(); i++) {
	    object = jsonArray.getJSONObject(i);
	    infoUserTask = new InfoUserTask(object.getInt("taskid"), object.getString("name"), object
		    .getInt("finish"), object.getInt("isaward"), object.getInt("bonus"),
		    object.getInt("pageid"));
	    infoUserTasks.add(infoUserTask);
	    // A repeated taskid overwrites the earlier map entry while both stay in the list. Entries
	    // written before a failing element stay in the shared map even though setObj below is
	    // never reached.
	    Constant.userTaskMap.put(String.valueOf(object.getInt("taskid")), infoUserTask);
	}
	infoHttpReturnTask.setObj(infoUserTasks);
    }

    /**
     * Stores only the taskid as an Integer in obj. parseTaskAward and parseTaskDaysFail fill obj
     * the same way, so callers of types 2, 3 and failed 4 cast obj to Integer.
     */
    private static void parseTaskReport(JSONObject jsonObject, InfoHttpReturnTask infoHttpReturnTask) throws JSONException {
	infoHttpReturnTask.setObj(jsonObject.getInt("taskid"));
    }

    private static void parseTaskAward(JSONObject jsonObject, InfoHttpReturnTask infoHttpReturnTask) throws JSONException {
	infoHttpReturnTask.setObj(jsonObject.getInt("taskid"));
    }

    /**
     * Every entry in the list shares the top-level taskid and pageid. Unlike parseTaskQuery,
     * nothing is written to Constant.userTaskMap.
     */
    private static void parseTaskDaysSuc(JSONObject jsonObject, InfoHttpReturnTask infoHttpReturnTask) throws JSONException {
	int taskId = jsonObject.getInt("taskid");
	int pageId = jsonObject.getInt("pageid");
	InfoUserTask infoUserTask = null;
	JSONArray jsonArray = jsonObject.getJSONArray("data");
	List<InfoUserTask> infoUserTasks = new ArrayList<InfoUserTask>();
	JSONObject object = null;
	for (int i = 0; i < jsonArray.length(); i++) {
	    object = jsonArray.getJSONObject(i);
	    // ordernum is read with get and String.valueOf, so a numeric order number becomes text and
	    // takes the name slot of InfoUserTask.
	    infoUserTask = new InfoUserTask(taskId, String.valueOf(object.get("ordernum")), object
		    .getInt("finish"), object.getInt("isaward"), object.getInt("bonus"), pageId);
	    infoUserTasks.add(infoUserTask);
	}
	infoHttpReturnTask.setObj(infoUserTasks);
    }

    private static void parseTaskDaysFail(JSONObject jsonObject, InfoHttpReturnTask infoHttpReturnTask) throws JSONException {
	infoHttpReturnTask.setObj(jsonObject.getInt("taskid"));
    }

    /**
     * 举报结果解析
     */
    public static String[] parseJuBao(String str) {
	// Always returns a two-element array. Null input or a parse failure leaves null elements, and
	// a missing msg leaves arrs[0] set and arrs[1] null.
	String[] arrs = new String[2];
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		// String.valueOf(get(...)) gives the text form of code and msg whatever their JSON type,
		// for example 0 becomes "0".
		arrs[0] = String.valueOf(jsonObject.get("code"));
		arrs[1] = String.valueOf(jsonObject.get("msg"));
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return arrs;
    }

    public static String[] parseAddAnchor(String str) {
	// Always returns two elements. error_code 1 gives ["success", optype] and anything else gives
	// ["fail", error]; null input or a parse error leaves nulls.
	String[] arrs = new String[2];
	try {
	    if (str != null) {
		JSONObject jsonObject = new JSONObject(str);
		int error_code = jsonObject.getInt("error_code");
		// On success the optype also updates the shared Constant.anchorStoreMap: "add" stores the
		// new anchor and "del" removes it. Any other optype changes nothing.
		if (error_code == 1) {// 操作成功
		    arrs[0] = "success";
		    arrs[1] = jsonObject.getString("optype");
		    if (arrs[1].equals("add")) {
			InfoAnchor info = new InfoAnchor();
			// Long.valueOf and Integer.valueOf accept the value as a number or a numeric string.
			// Non-numeric text throws NumberFormatException, which the JSONException catch does
			// not handle, so it reaches the caller.
			info.setM_i64AnchorID(Long.valueOf(String.valueOf(jsonObject.get("aid"))));
			info.setmMicIndex(Integer.valueOf(String.valueOf(jsonObject.get("mic_num"))));
                    	info.setmNickName(jsonObject.getString("name"));
                    	info.setmRoomID(Integer.valueOf(String.valueOf(jsonObject.get("hall_id"))));
                    	// pic must be an object holding url; if not, the add fails before the
                    	// anchor is stored in the map.
                    	info.setmPhotoUrl(jsonObject.getJSONObject("pic").getString("url"));
                    	// The key is the anchor id as decimal text, the same form that "del"
                    	// removes by, so an add of aid 12 followed by a del of aid 12 both use
                    	// "12".
                    	Constant.anchorStoreMap.put("" + info.getM_i64AnchorID(), info);
		    } else if (arrs[1].equals("del")) {
			Constant.anchorStoreMap.remove(String.valueOf(jsonObject.get("aid")));
		    }
		} else {
		    arrs[0] = "fail";
		    String error = String.valueOf(jsonObject.get("error"));
		    arrs[1] = error;
		}
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return arrs;
    }

    public static List<InfoAnchor> parseGetAnchor(String str) {
	// Reads a top-level array. id, hall_id and mic_num are required, while name and pic.url are
	// optional. Every anchor parsed is also cached in Constant.anchorStoreMap, replacing any
	// earlier entry with the same id.
	List<InfoAnchor> list = new ArrayList<InfoAnchor>();
	if (str != null) {
	    try {
		JSONArray array = new JSONArray(str);
		for (int i = 0; i < array.length(); i++) {
		    InfoAnchor info = new InfoAnchor();
		    JSONObject object = array.getJSONObject(i);
		    info.setM_i64AnchorID(object.getLong("id"));
		    info.setmRoomID(object.getInt("hall_id"));
		    info.setmMicIndex(object.getInt("mic_num"));
		    if (object.has("name")) {
			info.setmNickName(object.getString("name"));
		    }
		    if (object.has("pic")) {
			// pic must be an object when present; a string value throws and ends the loop, keeping
			// the anchors already added.
			if (object.getJSONObject("pic").has("url")) {
			    info.setmPhotoUrl(object.getJSONObject("pic").getString("url"));
			}
		    }
		    list.add(info);
		    Constant.anchorStoreMap.put("" + info.getM_i64AnchorID(), info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    /**
     * json转文字
     * @param json
     * @return
     */
    public static String parseIatResult(String json) {
	// Joins the first candidate word "w" of each "ws" entry. Example:
	// {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} gives "abc". Empty or null input gives "",
	// and on an error the text gathered so far is returned.
	if (TextUtils.isEmpty(json))
	    return "";
	StringBuffer ret = new StringBuffer();
	try {
	    JSONTokener tokener = new JSONTokener(json);
	    JSONObject joResult = new JSONObject(tokener);

	    JSONArray words = joResult.getJSONArray("ws");
	    for (int i = 0; i < words.length(); i++) {
		// 转写结果词，默认使用第一个结果
		JSONArray items = words.getJSONObject(i).getJSONArray("cw");
		// Only index 0 of each "cw" array is used; an empty cw array throws and stops the join at
		// that word.
		JSONObject obj = items.getJSONObject(0);
		ret.append(obj.getString("w"));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return ret.toString();
    }

    public static List<InfoAnchor> parseStateAnchorInfo(String str) {
	// Same array shape as parseGetAnchor but with the keys hallid and mic instead of hall_id and
	// mic_num. Nothing here is written to the shared anchor map.
	List<InfoAnchor> list = new ArrayList<InfoAnchor>();
	if (str != null) {
	    try {
		JSONArray array = new JSONArray(str);
		for (int i = 0; i < array.length(); i++) {
		    InfoAnchor info = new InfoAnchor();
		    JSONObject object = array.getJSONObject(i);
		    info.setM_i64AnchorID(object.getLong("id"));
		    info.setmRoomID(object.getInt("hallid"));
		    info.setmMicIndex(object.getInt("mic"));
		    list.add(info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    /**
     * 上传主播json解析处理
     * @param str
     * @return
     */
    public static List<InfoAnchor> parseAnchorInfo(String str) {
	// Expects an object with an "anchors" array. Unlike the sibling parsers, any JSONException
	// returns null instead of a partial list, and null input also returns null.
	List<InfoAnchor> list = null;
	if (str != null) {
	    try {
		JSONArray array = new JSONObject(str).getJSONArray("anchors");
		list = new ArrayList<InfoAnchor>();
		for (int i = 0; i < array.length(); i++) {
		    InfoAnchor info = new InfoAnchor();
		    JSONObject object = array.getJSONObject(i);
		    info.setM_i64AnchorID(object.getLong("id"));
		    info.setmRoomID(object.getInt("hallid"));
		    info.setmMicIndex(object.getInt("mic"));
		    info.setmNickName(object.getString("nk"));
		    info.setmIsRecom(object.getInt("is_recom"));
		    UtilLog.log(TAG, "json主播昵称：" + object.getString("nk"));
		    info.setmAudienceNum(object.getInt("people"));
		    // photo must be an object with url; any element lacking it makes the whole result
		    // null.
		    info.setmPhotoUrl(object.getJSONObject("photo").getString("url"));
		    list.add(info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
		return null;
	    }
	}
	return list;
    }

    /**
     * 搜索主播json解析处理
     * @param str
     * @return
     */
    public static List<InfoAnchor> parseSearchAnchorInfo(String str) {
	// Same fields as parseAnchorInfo but from a top-level array, without is_recom. On an error the
	// anchors read so far are returned instead of null.
	List<InfoAnchor> list = new ArrayList<InfoAnchor>();
	if (str != null) {
	    try {
		JSONArray array = new JSONArray(str);
		for (int i = 0; i < array.length(); i++) {
		    InfoAnchor info = new InfoAnchor();
		    JSONObject object = array.getJSONObject(i);
		    info.setM_i64AnchorID(object.getLong("id"));
		    info.setmRoomID(object.getInt("hallid"));
		    info.setmMicIndex(object.getInt("mic"));
		    info.setmNickName(object.getString("nk"));
		    UtilLog.log(TAG, "json主播昵称：" + object.getString("nk"));
		    info.setmAudienceNum(object.getInt("people"));
		    info.setmPhotoUrl(object.getJSONObject("photo").getString("url"));
		    list.add(info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    /**
     * 主播分类json解析処理
     * @param str
     * @return
     */
    public static List<InfoAnchorClass> parseAnchorClassInfo(String str) {
	// Returns null when the anchor-class DAO is not set, and an empty list for null input.
	// Otherwise it returns one InfoAnchorClass per element, each also cached by class id in
	// Constant.mHomepageClassrsMap.
	List<InfoAnchorClass> list = new ArrayList<InfoAnchorClass>();
	try {
	    if (str != null) {
		DaoAnchorClass dac = DaoManager.getInstance()._anchorClass;
		UtilLog.log(TAG, "zc 检验_anchorClass是否为空：" + dac);
		if (dac == null) {
		    return null;
		}
		Map<Integer, InfoAnchorClass> allMap = dac.getAll();
		JSONArray array = new JSONArray(str);
		for (int i = 0; i < array.length(); i++) {
		    JSONObject obj = array.getJSONObject(i);
		    InfoAnchorClass info = new InfoAnchorClass();
		    int classID = obj.getInt("class_id");
		    // A locally stored sort wins over the server's: if the DAO holds class 5 with sort 2
		    // and the server sends sort 9, the class gets 2. Only classes unknown locally take the
		    // server value.
		    if (allMap.get(classID) != null) {
			info.setSort(allMap.get(classID).getSort());
		    } else {
			info.setSort(obj.getInt("sort"));
		    }
		    // The log reads sort with getInt again, so the sort key is required even when the
		    // stored value is used; without it the element throws.
		    UtilLog.log(TAG, "主播分类ID： " + classID + "-------------sort: " + obj.getInt("sort"));
		    info.setmClassID(classID);
		    info.setmClassName(obj.getString("class_name"));
		    // anchorslist is read as text and parsed again. This accepts either a real JSON array
		    // or a string holding array text, since getString returns the array's JSON text.
		    JSONArray anchorslist = new JSONArray(obj.getString("anchorslist"));
		    if (anchorslist != null) {
			List<InfoAnchor> listInfoAnchor = new ArrayList<InfoAnchor>();
			for (int j = 0; j < anchorslist.length(); j++) {
			    InfoAnchor mInfoAnchor = new InfoAnchor();
			    JSONObject anchorsObject = anchorslist.getJSONObject(j);
			    mInfoAnchor.setmNickName(anchorsObject.getString("nk"));
			    mInfoAnchor.setmRoomID(anchorsObject.getInt("hallid"));
			    mInfoAnchor.setmAudienceNum(anchorsObject.getInt("people"));
			    mInfoAnchor.setmPhotoUrl(anchorsObject.getJSONObject("photo").getString("url"));
			    mInfoAnchor.setmMicIndex(anchorsObject.getInt("mic"));
			    mInfoAnchor.setmIsRecom(anchorsObject.getInt("is_recom"));
			    mInfoAnchor.setM_i64AnchorID(anchorsObject.getLong("id"));
			    // Each anchor is tagged with its parent class id, so an anchor can be traced back
			    // to its class without walking the class list.
			    mInfoAnchor.setmClassID(classID);
			    listInfoAnchor.add(mInfoAnchor);
			}
			info.setInfoAnchor(listInfoAnchor);
		    }
		    list.add(info);
		    // The shared map is updated as each class finishes. After a failure, the classes
		    // already processed stay both in the returned list and in the map.
		    Constant.mHomepageClassrsMap.put(classID, info);
		}
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	    UtilLog.log(TAG, "主播分类解析异常：" + e.toString());
	}
	return list;
    }

    public static Map<String, String> parseGetPhoneNum(String str) {
	// Returns a map with code and message. Null input gives an empty map, and a missing message
	// leaves only code.
	Map<String, String> phoneNumMessageMap = new HashMap<String, String>();

	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		phoneNumMessageMap.put("code", jsonObject.getString("code"));
		phoneNumMessageMap.put("message", jsonObject.getString("message"));
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return phoneNumMessageMap;
    }

    /**
     * 空间请求=====送花
     * @param str
     * @return
     */
    public static InfoStageSpaceSendRose parseStageSpaceSendRose(String str) {
	// Always returns an object. When result is true, the sender and receiver fields are set along
	// with result and msg. When false, only result and msg are set, and a parse error leaves the
	// defaults.
	InfoStageSpaceSendRose sendRose = new InfoStageSpaceSendRose();

	if (str != null) {
	    try {
		JSONObject jsonObjectmsg = new JSONObject(str);
		if (jsonObjectmsg.getBoolean("result")) {

		    sendRose.setF_user(jsonObjectmsg.getString("f_user"));
		    sendRose.setT_user(jsonObjectmsg.getString("t_user"));
		    sendRose.setF_remain(jsonObjectmsg.getString("f_remain"));
		    sendRose.setT_remain(jsonObjectmsg.getString("t_remain"));
		    sendRose.setResult(jsonObjectmsg.getBoolean("result"));
		    sendRose.setMsg(jsonObjectmsg.getString("msg"));

		} else {
		    sendRose.setResult(jsonObjectmsg.getBoolean("result"));
		    sendRose.setMsg(jsonObjectmsg.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return sendRose;
    }

    /**
     * 空间请求=====领取座位的json解析处理
     * @param str
     * @return
     */
    public static InfoStageSpaceTakeOrAdd parseStageSpaceTakePositionOrAdd(String str) {
	// When result is true, all seat fields are filled; when false, only result and msg. Null input
	// or an error returns the default object.
	InfoStageSpaceTakeOrAdd takeOrAdd = new InfoStageSpaceTakeOrAdd();
	if (str != null) {
	    try {
		JSONObject jsonObjectmsg = new JSONObject(str);
		if (jsonObjectmsg.getBoolean("result")) {
		    takeOrAdd.setUser_id(jsonObjectmsg.getString("user_id"));
		    takeOrAdd.setCur(jsonObjectmsg.getString("cur"));
		    takeOrAdd.setPeriod(jsonObjectmsg.getString("period"));
		    takeOrAdd.setTop1(jsonObjectmsg.getString("top1"));
		    takeOrAdd.setAmount(jsonObjectmsg.getString("amount"));
		    takeOrAdd.setResult(jsonObjectmsg.getBoolean("result"));
		    takeOrAdd.setMsg(jsonObjectmsg.getString("msg"));
		    takeOrAdd.setDt(jsonObjectmsg.getString("dt"));
		} else {
		    takeOrAdd.setResult(jsonObjectmsg.getBoolean("result"));
		    takeOrAdd.setMsg(jsonObjectmsg.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return takeOrAdd;
    }

    /**
     * 空间请求=====当前座位信息
     * @param str
     * @return
     */
    public static InfoStageSpaceTakePositionQueryList parseStageSpaceTakePositionQueryListData(String str) {
	// Unlike the take-or-add parser, every field is read whatever "result" is, so a response
	// without the seat fields stops at the first missing key.
	InfoStageSpaceTakePositionQueryList takePositionQueryList = new InfoStageSpaceTakePositionQueryList();
	if (str != null) {
	    try {
		JSONObject jsonObjectmsg = new JSONObject(str);
		takePositionQueryList.setUser_id(jsonObjectmsg.getString("user_id"));
		takePositionQueryList.setCur(jsonObjectmsg.getString("cur"));
		takePositionQueryList.setPeriod(jsonObjectmsg.getString("period"));
		takePositionQueryList.setTop1(jsonObjectmsg.getString("top1"));
		takePositionQueryList.setAmount(jsonObjectmsg.getString("amount"));
		takePositionQueryList.setResult(jsonObjectmsg.getBoolean("result"));
		takePositionQueryList.setMsg(jsonObjectmsg.getString("msg"));
		takePositionQueryList.setDt(jsonObjectmsg.getString("dt"));

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return takePositionQueryList;
    }

    /**
     * 空间请求=====照片详情列表头部内容
     * @param str
     * @return
     */
    public static InfoStageSpacePhotoDetailList parseStageSpacePhotoDetailList(String str) {
	// code is stored first, so callers can always check it. Only code "A00006" leads to reading
	// msg with aid and the photos array; any other code leaves the list unset.
	InfoStageSpacePhotoDetailList photoDetailList = new InfoStageSpacePhotoDetailList();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		photoDetailList.setCode(jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		    photoDetailList.setAid(jsonObjectmsg.getString("aid"));
		    JSONArray jsonArray = jsonObjectmsg.getJSONArray("photos");
		    JSONObject jsonObjectItem = null;
		    InfoStageSpacePhotoDetailListItem photoDetailListItem = null;
		    List<InfoStageSpacePhotoDetailListItem> list = new ArrayList<InfoStageSpacePhotoDetailListItem>();
		    for (int i = 0; i < jsonArray.length(); i++) {
			// opt returns the raw element and is cast to JSONObject. A non-object element throws
			// ClassCastException, which the JSONException catch does not handle.
			jsonObjectItem = (JSONObject) jsonArray.opt(i);
			photoDetailListItem = new InfoStageSpacePhotoDetailListItem();
			photoDetailListItem.setSid(jsonObjectItem.getString("sid"));// 专辑id
			photoDetailListItem.setPid(jsonObjectItem.getString("pid"));// 照片id
			photoDetailListItem.setDescription(jsonObjectItem.getString("description"));// 照片描述
			photoDetailListItem.setPhoto_path(jsonObjectItem.getString("photo_path"));// 照片地址
			photoDetailListItem.setComments(jsonObjectItem.getString("comments"));// 照片评论数
			photoDetailListItem.setUpload_dt(jsonObjectItem.getString("upload_dt"));// 上传时间
			if (photoDetailListItem != null) {
			    list.add(photoDetailListItem);
			}
		    }
		    photoDetailList.setList(list);
		}

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return photoDetailList;
    }

    /**
     * 空间请求=====ta的日志详情头部信息
     * @param str
     * @return
     */
    public static InfoStageSpaceLogDetail parseStageSpaceTaLogDetail(String str) {
	// Only code "A00006" reads msg. An empty comments array sets the list to null rather than an
	// empty list, so callers must handle null both for no comments and for non-success codes.
	InfoStageSpaceLogDetail logDetail = new InfoStageSpaceLogDetail();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		logDetail.setCode(jsonObject.getString("code"));
		if (logDetail.getCode().equals("A00006")) {
		    JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		    logDetail.setBid(jsonObjectmsg.getString("bid"));
		    logDetail.setCnum(jsonObjectmsg.getString("cnum"));
		    logDetail.setPnum(jsonObjectmsg.getString("pnum"));
		    JSONArray jsonArray = jsonObjectmsg.getJSONArray("comments");
		    if (jsonArray.length() == 0) {
			logDetail.setList(null);
		    } else {
			JSONObject jsonObjectItem = null;
			InfoStageSpaceLogDetailItem logDetailItem = null;
			List<InfoStageSpaceLogDetailItem> list = new ArrayList<InfoStageSpaceLogDetailItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
			    jsonObjectItem = (JSONObject) jsonArray.opt(i);
			    logDetailItem = new InfoStageSpaceLogDetailItem();
			    logDetailItem.setCid(jsonObjectItem.getString("cid"));// 内容id
			    logDetailItem.setContent(jsonObjectItem.getString("content"));// 内容
			    logDetailItem.setSpace_user_id(jsonObjectItem.getString("space_user_id"));
			    logDetailItem.setSpace_user_nick(jsonObjectItem.getString("space_user_nick"));
			    logDetailItem.setSpace_user_avatar(jsonObjectItem.getString("space_user_avatar"));
			    logDetailItem.setUser_id(jsonObjectItem.getString("user_id"));
			    logDetailItem.setUser_nick(jsonObjectItem.getString("user_nick"));
			    logDetailItem.setUser_avatar(jsonObjectItem.getString("user_avatar"));
			    logDetailItem.setReply_uid(jsonObjectItem.getString("reply_uid"));
			    logDetailItem.setReply_uid_nick(jsonObjectItem.getString("reply_uid_nick"));
			    logDetailItem.setReply_uid_avatar(jsonObjectItem.getString("reply_uid_avatar"));
			    // Each comment needs all twelve keys, including the reply fields. One missing key
			    // ends the parse with the list never set, not just that comment skipped.
			    logDetailItem.setComment_dt(jsonObjectItem.getString("comment_dt"));
			    if (logDetailItem != null) {
				list.add(logDetailItem);
			    }
			}
			logDetail.setList(list);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return logDetail;
    }

    /**
     * 空间请求=====ta的照片详情头部信息
     * @param str
     * @return
     */
    public static InfoStageSpacePhotoDetail parseStageSpaceTaPhotoDetail(String str) {
	// Same shape as the log detail parser but keyed by aid: code "A00006" reads msg, and an empty
	// comments array leaves a null list.
	InfoStageSpacePhotoDetail photoDetail = new InfoStageSpacePhotoDetail();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		photoDetail.setCode(jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		    photoDetail.setAid(jsonObjectmsg.getString("aid"));
		    photoDetail.setCnum(jsonObjectmsg.getString("cnum"));
		    photoDetail.setPnum(jsonObjectmsg.getString("pnum"));
		    JSONArray jsonArray = jsonObjectmsg.getJSONArray("comments");
		    if (jsonArray.length() == 0) {
			photoDetail.setList(null);
		    } else {
			JSONObject jsonObjectItem = null;
			InfoStageSpacePhotoDetailItem photoDetailItem = null;
			List<InfoStageSpacePhotoDetailItem> list = new ArrayList<InfoStageSpacePhotoDetailItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
			    jsonObjectItem = (JSONObject) jsonArray.opt(i);
			    photoDetailItem = new InfoStageSpacePhotoDetailItem();
			    photoDetailItem.setCid(jsonObjectItem.getString("cid"));
			    photoDetailItem.setContent(jsonObjectItem.getString("content"));
			    photoDetailItem.setSpace_user_id(jsonObjectItem.getString("space_user_id"));
			    photoDetailItem.setSpace_user_nick(jsonObjectItem.getString("space_user_nick"));
			    photoDetailItem.setSpace_user_avatar(jsonObjectItem.getString("space_user_avatar"));
			    photoDetailItem.setUser_id(jsonObjectItem.getString("user_id"));
			    photoDetailItem.setUser_nick(jsonObjectItem.getString("user_nick"));
			    photoDetailItem.setUser_avatar(jsonObjectItem.getString("user_avatar"));
			    photoDetailItem.setReply_uid(jsonObjectItem.getString("reply_uid"));
			    photoDetailItem.setReply_uid_nick(jsonObjectItem.getString("reply_uid_nick"));
			    photoDetailItem.setReply_uid_avatar(jsonObjectItem.getString("reply_uid_avatar"));
			    photoDetailItem.setComment_dt(jsonObjectItem.getString("comment_dt"));
			    if (photoDetailItem != null) {
				list.add(photoDetailItem);
			    }
			}
			photoDetail.setList(list);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return photoDetail;
    }

    /**
     * 空间请求=====留言列表
     * @param str
     * @return
     */
    public static InfoStageSpaceLeaveMessage parseStageSpaceLeaveMessage(String str) {
	// Only code "A00006" reads the messages. An empty messages array stores a null list, and a
	// failing element leaves the list unset.
	InfoStageSpaceLeaveMessage leaveMessage = new InfoStageSpaceLeaveMessage();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		leaveMessage.setCode(jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		    leaveMessage.setSid(jsonObjectmsg.getString("sid"));
		    JSONArray jsonArray = jsonObjectmsg.getJSONArray("messages");
		    if (jsonArray.length() == 0) {
			leaveMessage.setLeaveMessageItemList(null);
		    } else {
			JSONObject jsonObjectItem = null;
			InfoStageSpaceLeaveMessageItem leaveMessageItem = null;
			List<InfoStageSpaceLeaveMessageItem> list = new ArrayList<InfoStageSpaceLeaveMessageItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
			    jsonObjectItem = (JSONObject) jsonArray.opt(i);
			    leaveMessageItem = new InfoStageSpaceLeaveMessageItem();
			    leaveMessageItem.setMessage_id(jsonObjectItem.getString("message_id"));
			    leaveMessageItem.setSpace_user_id(jsonObjectItem.getString("space_user_id"));
			    leaveMessageItem.setSpace_user_nick(jsonObjectItem.getString("space_user_nick"));
			    leaveMessageItem.setSpace_user_avatar(jsonObjectItem.getString("space_user_avatar"));
			    leaveMessageItem.setUser_id(jsonObjectItem.getString("user_id"));
			    leaveMessageItem.setUser_nick(jsonObjectItem.getString("user_nick"));
			    leaveMessageItem.setUser_avatar(jsonObjectItem.getString("user_avatar"));
			    leaveMessageItem.setReply_uid(jsonObjectItem.getString("reply_uid"));
			    leaveMessageItem.setReply_uid_nick(jsonObjectItem.getString("reply_uid_nick"));
			    leaveMessageItem.setReply_uid_avatar(jsonObjectItem.getString("reply_uid_avatar"));
			    leaveMessageItem.setMessage(jsonObjectItem.getString("message"));
			    leaveMessageItem.setPublish_dt(jsonObjectItem.getString("publish_dt"));
			    if (leaveMessageItem != null) {
				list.add(leaveMessageItem);
			    }
			}
			leaveMessage.setLeaveMessageItemList(list);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return leaveMessage;
    }

    /**
     * 空间请求=====日志内容
     * @param str
     * @return
     */
    public static InfoStageSpaceLogDetailContent parseStageSpaceLogDetailContentData(String str) {
	// The raw response is printed to standard output before parsing.
	System.out.println("日志详情=========================" + str);
	InfoStageSpaceLogDetailContent logDetailContent = new InfoStageSpaceLogDetailContent();
	if (str != null) {

	    try {
		JSONObject jsonObject = new JSONObject(str);
		logDetailContent.setCode(jsonObject.getString("code"));
		// The content fields are read only for code "A00006"; other codes return an object holding
		// just the code.
		if (logDetailContent.getCode().equals("A00006")) {
		    JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		    logDetailContent.setBid(jsonObjectmsg.getString("bid"));
		    logDetailContent.setNick(jsonObjectmsg.getString("nick"));
		    logDetailContent.setContent(jsonObjectmsg.getString("content"));
		    logDetailContent.setPnum(jsonObjectmsg.getString("pnum"));
		    logDetailContent.setCnum(jsonObjectmsg.getString("cnum"));
		    logDetailContent.setIspraised(jsonObjectmsg.getString("ispraised"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return logDetailContent;
    }

    /**
     * 空间请求======日志评论
     * @param str
     * @return
     */
    public static Map<String, String> parseStageSpaceSendLogMessage(String str) {
	// The code is always stored under "code". Code "A00006" adds the bid and cid from msg, while
	// any other code adds the msg text under "msg".
	Map<String, String> sendPhotoMessageMap = new HashMap<String, String>();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		sendPhotoMessageMap.put("code", jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
		    sendPhotoMessageMap.put("bid", jsonObjectMsg.getString("bid"));
		    sendPhotoMessageMap.put("cid", jsonObjectMsg.getString("cid"));
		} else {
		    sendPhotoMessageMap.put("msg", jsonObject.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return sendPhotoMessageMap;
    }

    /**
     * 空间请求======日志点赞
     * @param str
     * @return
     */
    public static Map<String, String> parseStageSpacePraiseLog(String str) {
	// Same layout as the log comment parser, with "bid" and "num" taken from msg for code
	// "A00006".
	Map<String, String> sendPhotoMessageMap = new HashMap<String, String>();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		sendPhotoMessageMap.put("code", jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
		    sendPhotoMessageMap.put("bid", jsonObjectMsg.getString("bid"));
		    sendPhotoMessageMap.put("num", jsonObjectMsg.getString("num"));
		} else {
		    sendPhotoMessageMap.put("msg", jsonObject.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return sendPhotoMessageMap;
    }

    /**
     * 空间请求======照片点赞
     * @param str
     * @return
     */
    public static Map<String, String> parseStageSpacePraisePhoto(String str) {
	// For code "A00006" the map holds aid and num from msg; otherwise it holds the msg text.
	Map<String, String> sendPhotoMessageMap = new HashMap<String, String>();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		sendPhotoMessageMap.put("code", jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
		    sendPhotoMessageMap.put("aid", jsonObjectMsg.getString("aid"));
		    sendPhotoMessageMap.put("num", jsonObjectMsg.getString("num"));
		} else {
		    sendPhotoMessageMap.put("msg", jsonObject.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return sendPhotoMessageMap;
    }

    /**
     * 空间请求======照片评论{"code":"A00006","msg":{"aid":"","cid":""}}
     * @param str
     * @return
     */
    public static Map<String, String> parseStageSpaceSendPhotoMessage(String str) {
	// For code "A00006" the map holds aid and cid from msg; otherwise it holds the msg text.
	Map<String, String> sendPhotoMessageMap = new HashMap<String, String>();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		sendPhotoMessageMap.put("code", jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
		    sendPhotoMessageMap.put("aid", jsonObjectMsg.getString("aid"));
		    sendPhotoMessageMap.put("cid", jsonObjectMsg.getString("cid"));
		} else {
		    sendPhotoMessageMap.put("msg", jsonObject.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return sendPhotoMessageMap;
    }

    /**
     * 空间请求======发布留言 返回留言id 
     * @param str
     * @return
     */
    public static Map<String, String> parseStageSpaceSendLeaveMessage(String str) {
	// For code "A00006" the map holds sid and the message id; otherwise it holds the msg text. The
	// code is always present unless parsing fails.
	Map<String, String> sendLeaveMessageMap = new HashMap<String, String>();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		sendLeaveMessageMap.put("code", jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
		    sendLeaveMessageMap.put("sid", jsonObjectMsg.getString("sid"));
		    // The value read from "mid" is stored under the key "nim", so callers must look it up
		    // with "nim".
		    sendLeaveMessageMap.put("nim", jsonObjectMsg.getString("mid"));
		} else {
		    sendLeaveMessageMap.put("msg", jsonObject.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return sendLeaveMessageMap;
    }

    /**
     * 空间请求======删除留言
     * @param str
     * @return
     */
    public static Map<String, String> parseStageSpaceDelLeaveMessage(String str) {
	Map<String, String> sendLeaveMessageMap = new HashMap<String, String>();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		sendLeaveMessageMap.put("code", jsonObject.getString("code"));
		// Both branches store msg as text, so after code the map always holds "msg" when that key
		// is present.
		if (jsonObject.getString("code").equals("A00006")) {
		    sendLeaveMessageMap.put("msg", jsonObject.getString("msg"));
		} else {
		    sendLeaveMessageMap.put("msg", jsonObject.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return sendLeaveMessageMap;
    }

    /**
     * 空间请求======我的关注
     * @param str
     * @return
     */
    public static InfoStageSpaceMyAttention parseStageSpaceMyAttention(String str) {
	// Only code "A00006" reads msg, sid and the follows array; every follow entry needs uid, rid,
	// nick, avatar and isspace.
	InfoStageSpaceMyAttention myAttention = new InfoStageSpaceMyAttention();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		myAttention.setCode(jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		    myAttention.setSid(jsonObjectmsg.getString("sid"));
		    JSONArray jsonArray = jsonObjectmsg.getJSONArray("follows");
		    JSONObject jsonObjectItem = null;
		    InfoStageSpaceMyAttentionItem myAttentionItem = null;
		    List<InfoStageSpaceMyAttentionItem> list = new ArrayList<InfoStageSpaceMyAttentionItem>();
		    for (int i = 0; i < jsonArray.length(); i++) {
			jsonObjectItem = (JSONObject) jsonArray.opt(i);
			myAttentionItem = new InfoStageSpaceMyAttentionItem();
			myAttentionItem.setUid(jsonObjectItem.getString("uid"));// 关注人用户id
			myAttentionItem.setRid(jsonObjectItem.getString("rid"));// 关注人的房间id
			myAttentionItem.setNick(jsonObjectItem.getString("nick"));// 关注人的昵称
			myAttentionItem.setAvatar(jsonObjectItem.getString("avatar"));// 关注人的头像
			myAttentionItem.setIsspace(jsonObjectItem.getString("isspace"));// 是否有空间
			if (myAttentionItem != null) {
			    list.add(myAttentionItem);
			}
		    }
		    myAttention.setMyAttentionItems(list);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return myAttention;
    }

    /**
     * 空间请求======点赞{"msg":{"sid":"11","num":"13"},"code":"A00006"}
     * @param str
     * @return
     */
    public static Map<String, String> parseStageSpaceLikeData(String str) {
	// Code "A00006" yields sid and num from msg, for example
	// {"msg":{"sid":"11","num":"13"},"code":"A00006"} gives code, sid "11" and num "13". Other
	// codes yield msg.
	Map<String, String> attentionMap = new HashMap<String, String>();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		attentionMap.put("code", jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
		    attentionMap.put("sid", jsonObjectMsg.getString("sid"));
		    attentionMap.put("num", jsonObjectMsg.getString("num"));
		} else {
		    attentionMap.put("msg", jsonObject.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}

	return attentionMap;
    }

    /**
     * 空间请求======关注{"msg":{"sid":"11","num":"13"},"code":"A00006"}
     * @param str
     * @return
     */
    public static Map<String, String> parseStageSpaceAttentionData(String str) {
	// Same layout as the like parser: code always, then sid and num on "A00006", otherwise msg.
	Map<String, String> attentionMap = new HashMap<String, String>();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		attentionMap.put("code", jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
		    attentionMap.put("sid", jsonObjectMsg.getString("sid"));
		    attentionMap.put("num", jsonObjectMsg.getString("num"));
		} else {
		    attentionMap.put("msg", jsonObject.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}

	return attentionMap;
    }

    /**
     * 空间请求======个人动态
     * @param str
     * @return
     */
    public static InfoStageSpacePersonalDynamic parseStageSpacePersonalPynamic(String str) {
	// Code "A00006" reads sid, nick and the dynamics array. Each dynamic is split by type: "2"
	// holds photo objects, and any other type holds text content.
	InfoStageSpacePersonalDynamic spacePersonalDynamic = new InfoStageSpacePersonalDynamic();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		spacePersonalDynamic.setCode(jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		    spacePersonalDynamic.setSid(jsonObjectmsg.getString("sid"));
		    spacePersonalDynamic.setNick(jsonObjectmsg.getString("nick"));
		    JSONArray jsonArray = jsonObjectmsg.getJSONArray("dynamics");
		    JSONObject jsonObjectItem = null;
		    InfoStageSpacePersonalDynamicItem spacePersonalDynamicItem = null;
		    List<InfoStageSpacePersonalDynamicItem> list = new ArrayList<InfoStageSpacePersonalDynamicItem>();
		    for (int i = 0; i < jsonArray.length(); i++) {
			jsonObjectItem = (JSONObject) jsonArray.opt(i);
			spacePersonalDynamicItem = new InfoStageSpacePersonalDynamicItem();
			spacePersonalDynamicItem.setType(jsonObjectItem.getString("type"));// 舞台类型（日志、相册）
			spacePersonalDynamicItem.setId(jsonObjectItem.getString("id"));// 日志或相册id
			JSONArray jsonArrayContent = jsonObjectItem.getJSONArray("content");
			// Type "2" expects content to be an array of objects with pid, aid and url; each
			// becomes a content item.
			if (jsonObjectItem.getString("type").equals("2")) {// 相册
			    List<InfoStageSpacePersonalDynamicContentItem> contentlist = new ArrayList<InfoStageSpacePersonalDynamicContentItem>();
			    JSONObject jsonObjectContentItem = null;
			    InfoStageSpacePersonalDynamicContentItem personalDynamicContentItem = null;
			    for (int j = 0; j < jsonArrayContent.length(); j++) {
				jsonObjectContentItem = (JSONObject) jsonArrayContent.opt(j);
				personalDynamicContentItem = new InfoStageSpacePersonalDynamicContentItem();
				personalDynamicContentItem.setPid(jsonObjectContentItem.getString("pid"));// 照片id
				personalDynamicContentItem.setAid(jsonObjectContentItem.getString("aid"));// 专辑id
				personalDynamicContentItem.setUrl(jsonObjectContentItem.getString("url"));// 照片内容
				if (personalDynamicContentItem != null) {
				    contentlist.add(personalDynamicContentItem);
				}
			    }
			    spacePersonalDynamicItem.setContent(contentlist);// 舞台内容
			} else {// 日志 日志内容是个字符串
			    // For non-photo types each string is passed to setLogContent in turn, so only the
			    // last one remains. Content ["a","b"] leaves "b", and an empty array leaves the
			    // log content unset.
			    for (int j = 0; j < jsonArrayContent.length(); j++) {
				spacePersonalDynamicItem.setLogContent((String) jsonArrayContent.opt(j));
			    }
			}
			// time, cnum, pnum and ispraised are read after content, so a failing content element
			// stops the item before these fields are set.
			spacePersonalDynamicItem.setTime(jsonObjectItem.getString("time"));// 动态时间
			spacePersonalDynamicItem.setCnum(jsonObjectItem.getString("cnum"));// 评论数量
			spacePersonalDynamicItem.setPnum(jsonObjectItem.getString("pnum"));// 点赞数量
			spacePersonalDynamicItem.setIspraised(jsonObjectItem.getString("ispraised"));// 是否已经点赞
			if (spacePersonalDynamicItem != null) {
			    list.add(spacePersonalDynamicItem);
			}
		    }
		    spacePersonalDynamic.setList(list);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}

	return spacePersonalDynamic;
    }

    /**
     * 空间请求======谁最近来访
     * @param str
     * @return
     */
    public static InfoStageSpaceVisitors parseStageSpaceVisitors(String str) {
	// Only code "A00006" reads sid and the visitors array. The list holds one entry per visitor in
	// array order and is set only if every element parses.
	InfoStageSpaceVisitors spaceVisitors = new InfoStageSpaceVisitors();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		spaceVisitors.setCode(jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		    spaceVisitors.setSid(jsonObjectmsg.getString("sid"));
		    JSONArray jsonArray = jsonObjectmsg.getJSONArray("visitors");
		    JSONObject jsonObjectItem = null;
		    InfoStageSpaceVisitorsItem visitorsItem = null;
		    List<InfoStageSpaceVisitorsItem> list = new ArrayList<InfoStageSpaceVisitorsItem>();
		    for (int i = 0; i < jsonArray.length(); i++) {
			jsonObjectItem = (JSONObject) jsonArray.opt(i);
			visitorsItem = new InfoStageSpaceVisitorsItem();
			visitorsItem.setUid(jsonObjectItem.getString("uid"));// 来访用户用户id
			visitorsItem.setRid(jsonObjectItem.getString("rid"));// 来访用户的房间id
			visitorsItem.setNick(jsonObjectItem.getString("nick"));// 来访用户的昵称
			visitorsItem.setAvatar(jsonObjectItem.getString("avatar"));// 来访用户的头像
			visitorsItem.setIsspace(jsonObjectItem.getString("isspace"));// 是否有自己的空间
			if (visitorsItem != null) {
			    list.add(visitorsItem);
			}
			
		    }
		    spaceVisitors.setList(list);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return spaceVisitors;
    }

    /**
     * 空间请求======ta的照片
     * @param str
     * @return
     */
    public static InfoStageSpaceTaPhoto parseStageSpaceTaPhoto(String str) {
	// Code "A00006" reads sid and the photos array; each photo needs aid, pid, description,
	// photo_path, comments and upload_dt.
	InfoStageSpaceTaPhoto spaceTaPhoto = new InfoStageSpaceTaPhoto();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		spaceTaPhoto.setCode(jsonObject.getString("code"));
		if (jsonObject.getString("code").equals("A00006")) {
		    JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		    spaceTaPhoto.setSid(jsonObjectmsg.getString("sid"));
		    JSONArray jsonArray = jsonObjectmsg.getJSONArray("photos");
		    JSONObject jsonObjectItem = null;
		    InfoStageSpaceTaPhotoItem spaceTaPhotoItem = null;
		    List<InfoStageSpaceTaPhotoItem> list = new ArrayList<InfoStageSpaceTaPhotoItem>();
		    for (int i = 0; i < jsonArray.length(); i++) {
			jsonObjectItem = (JSONObject) jsonArray.opt(i);
			spaceTaPhotoItem = new InfoStageSpaceTaPhotoItem();
			spaceTaPhotoItem.setAid(jsonObjectItem.getString("aid"));// 相册id
			spaceTaPhotoItem.setPid(jsonObjectItem.getString("pid"));// 照片id
			spaceTaPhotoItem.setDescription(jsonObjectItem.getString("description"));// 照片描述
			spaceTaPhotoItem.setPhoto_path(jsonObjectItem.getString("photo_path"));// 照片地址
			spaceTaPhotoItem.setComments(jsonObjectItem.getString("comments"));// 评论数量
			spaceTaPhotoItem.setUpload_dt(jsonObjectItem.getString("upload_dt"));// 上传时间

			if (spaceTaPhotoItem != null) {
			    list.add(spaceTaPhotoItem);
			}
		    }
		    spaceTaPhoto.setSpaceTaPhotoItemsList(list);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return spaceTaPhoto;
    }

    /**
     * 空间请求======个人资料
     * @param str
     * @return
     */
    public static InfoStageSpacePersonalData parseStageSpacePersonalData(String str) {
	// Unlike the other space parsers, msg is read whatever the code is. A response without msg
	// keeps only code, and fields stop at the first missing key.
	InfoStageSpacePersonalData personalData = new InfoStageSpacePersonalData();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		personalData.setCode(jsonObject.getString("code"));
		JSONObject jsonObjectmsg = jsonObject.getJSONObject("msg");
		personalData.setSid(jsonObjectmsg.getString("sid"));// 空间id
		personalData.setNick(jsonObjectmsg.getString("nick"));// 昵称
		personalData.setRid(jsonObjectmsg.getString("rid"));// 房间id
		personalData.setAvatar(jsonObjectmsg.getString("avatar"));// 头像抓取
		personalData.setSignature(jsonObjectmsg.getString("signature"));// 签名
		personalData.setUtype(jsonObjectmsg.getString("utype"));// 用户类型：游客（let）、主播（wet）、巡视（patrol）、房管（manager）、歌手（singer）、签约歌手（signsinger）、会员用户（VIP）、骑士（knight）
		personalData.setPnum(jsonObjectmsg.getString("pnum"));// 粉丝数量
		personalData.setFans(jsonObjectmsg.getString("fans"));// 点赞数量
		personalData.setIsfollow(jsonObjectmsg.getString("isfollow"));// 是否已经关注
		personalData.setIspraised(jsonObjectmsg.getString("ispraised"));// 是否已经点赞
		personalData.setIsspace(jsonObjectmsg.getString("isspace"));// 是否已经开通个人空间

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return personalData;
    }

    /**
     * 空间请求======排行
     * @param str
     * @return
     */
    public static InfoStageMain parseStageRanking(final String str) {
	// Reads period and an info array of ranked users. The list is set only after every element
	// parses, so an error leaves only period set.
	InfoStageMain infoStageMain = new InfoStageMain();
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		infoStageMain.setPeriod(jsonObject.getString("period"));
		JSONArray jsonArray = jsonObject.getJSONArray("info");
		InfoStageMainItem infoStageMainItem = null;
		JSONObject jsonObjectItem = null;
		ArrayList<InfoStageMainItem> list = new ArrayList<InfoStageMainItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
		    jsonObjectItem = (JSONObject) jsonArray.opt(i);
		    infoStageMainItem = new InfoStageMainItem();
		    infoStageMainItem.setUser_id(jsonObjectItem.getString("user_id"));
		    infoStageMainItem.setUser_nick(jsonObjectItem.getString("user_nick"));
		    infoStageMainItem.setPhoto_path(jsonObjectItem.getString("photo_path"));
		    infoStageMainItem.setPhoto_path(jsonObjectItem.getString("photo_path"));
		    infoStageMainItem.setRose_amount(jsonObjectItem.getString("rose_amount"));
		    infoStageMainItem.setState(jsonObjectItem.getString("state"));
		    if (infoStageMainItem != null) {
			list.add(infoStageMainItem);
		    }
		}
		infoStageMain.setStageMainItemList(list);

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return infoStageMain;
    }

    /**
     * 解析游戏列表的信息
     * @param str
     * @return
     */
    public static ArrayList<InfoGameLoad> parseGameList(String str) {
	// Null or empty input returns null, and any JSONException also returns null, discarding games
	// already parsed. Otherwise one InfoGameLoad per element, in array order.
	if (str == null || str.equals("")) {
	    return null;
	}
	
	ArrayList<InfoGameLoad> list = new ArrayList<InfoGameLoad>();
	try {
	    JSONArray jsonArray = new JSONArray(str);
	    if (jsonArray != null) {
	    	int size = jsonArray.length();
	    	for (int i = 0; i < size; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				if (jsonObj != null) {
				    String id = jsonObj.getString("game_id");
				    String name = jsonObj.getString("game_name");
				    String picUrl = jsonObj.getString("picurl");
				    String des = jsonObj.getString("descript");
				    String actionUrl = jsonObj.getString("url");
				    String insertTime = jsonObj.getString("insert_time");	    
				    // The constructor order is id, name, description, pic url, action url, insert
				    // time, which differs from the order the keys are read in.
				    InfoGameLoad info = new InfoGameLoad(id, name, des, picUrl, actionUrl, insertTime);
				    list.add(info);
				}
	    	}
	    }
	} catch (JSONException e1) {
	    e1.printStackTrace();
	    return null;
	}
	
	return list;
    }


    /**
     * 启动页ColorUserPush
     * @param str
     * @return
     */
    public static InfoAdvertisingImag parseChartsAdvertising(String str) {
	// Always returns an object, printing the raw response first. The fields are set in order until
	// the first missing key, and the rest keep their defaults.
	InfoAdvertisingImag info = new InfoAdvertisingImag();
	System.out.println("启动页结果===========" + str);
	try {
	    JSONObject jsonObject = new JSONObject(str);
	    info.setLogourl(jsonObject.getString("logourl"));
	    info.setSiteUrlMd5(jsonObject.getString("siteUrlMd5"));
	    info.setUpdatetime(jsonObject.getString("updatetime"));
	    info.setStatus(jsonObject.getString("status"));
	    info.setMethod(jsonObject.getString("method"));
	    info.setClicklink(jsonObject.getString("clicklink"));

	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return info;
    }

    /**人气榜*/
    public static ArrayList<InfoChartsPerson> parseChartsPerson(String str) {
	// Null input returns null. Otherwise the list is created right after the array parses, so a
	// bad element returns the entries before it rather than null.
	ArrayList<InfoChartsPerson> list = null;
	if (str != null) {
	    try {
		JSONArray jsonArray = new JSONArray(str);
		list = new ArrayList<InfoChartsPerson>();
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    InfoChartsPerson info = new InfoChartsPerson();
		    // hall_id, pic, name and LoginTimes are required; hall_id and LoginTimes also accept
		    // numeric strings through getLong.
		    info.setId(jsonObject.getLong("hall_id"));
		    info.setPic(jsonObject.getString("pic"));
		    info.setName(jsonObject.getString("name"));
		    info.setUserCount(jsonObject.getLong("LoginTimes"));
		    if (info != null) {
			list.add(info);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    /**礼物榜*/
    public static ArrayList<InfoChartsGift> parseChartsGift(String str) {
	// Same failure shape as the popularity chart: null for null input, and a partial list when an
	// element fails. Each entry needs user_id, pic, nick_nm and point.
	ArrayList<InfoChartsGift> list = null;
	if (str != null) {
	    try {
		JSONArray jsonArray = new JSONArray(str);
		list = new ArrayList<InfoChartsGift>();
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    InfoChartsGift info = new InfoChartsGift();
		    info.setId(jsonObject.getLong("user_id"));
		    info.setPic(jsonObject.getString("pic"));
		    info.setName(jsonObject.getString("nick_nm"));
		    info.setuPoint(jsonObject.getLong("point"));
		    if (info != null) {
			list.add(info);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    /**土豪榜*/
    public static ArrayList<InfoChartsRich> parseChartsRich(String str) {
	// Each entry needs user_id, pic, nick_nm and money. The list keeps the entries before the
	// first failing element.
	ArrayList<InfoChartsRich> list = null;
	if (str != null) {
	    try {
		JSONArray jsonArray = new JSONArray(str);
		list = new ArrayList<InfoChartsRich>();
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    InfoChartsRich info = new InfoChartsRich();
		    info.setId(jsonObject.getLong("user_id"));
		    info.setPic(jsonObject.getString("pic"));
		    info.setName(jsonObject.getString("nick_nm"));
		    info.setMoney(jsonObject.getLong("money"));
		    if (info != null) {
			list.add(info);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    /**
     * type "room" reads hall_id and name. Any other type, including null, reads user_id and
     * nick_nm. Both cases read pic and coin.
     */
    public static ArrayList<InfoChartsHongBao> parseChartsHongBao(String str, String type) {
	ArrayList<InfoChartsHongBao> list = null;
	if (str != null) {
	    try {
		JSONArray jsonArray = new JSONArray(str);
		list = new ArrayList<InfoChartsHongBao>();
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    InfoChartsHongBao info = new InfoChartsHongBao();
		    if ("room".equals(type)) {
			info.setId(jsonObject.getLong("hall_id"));
			info.setName(jsonObject.getString("name"));
		    } else {
			info.setId(jsonObject.getLong("user_id"));
			info.setName(jsonObject.getString("nick_nm"));
		    }
		    info.setPic(jsonObject.getString("pic"));
		    info.setuCoin(jsonObject.getLong("coin"));
		    if (info != null) {
			list.add(info);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    /**
     * 砸蛋
     * 解析付费信息
     * @param str
     * @return
     */
    public static InfoEggPay parseEggPay(String str) {
	// A missing or JSON null eggid becomes 0, since isNull is true for both. paynum, result and
	// stat are required, and fields after a failure keep their defaults.
	InfoEggPay info = new InfoEggPay();
	try {
	    JSONObject jsonObject = new JSONObject(str);
	    if (jsonObject.isNull("eggid")) {
		info.setEggid(0);
	    } else
		info.setEggid(jsonObject.getInt("eggid"));
	    info.setPaynum(jsonObject.getInt("paynum"));
	    info.setResult(jsonObject.getString("result"));
	    info.setStat(jsonObject.getInt("stat"));
	    
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return info;
    }

    /**
     * 缓存请求到的蛋，eggid、maxegg为null时记为0
     * @param str
     * @return
     */
    public static InfoEgg parseEgg(String str) {
	// nextpay, paycash, price, result and stat are required and read in that order. A missing or
	// null eggid or maxegg becomes 0, but only if the earlier required keys were present.
	InfoEgg info = new InfoEgg();
	try {
	    JSONObject jsonObject = new JSONObject(str);
	    info.setNextpay(jsonObject.getInt("nextpay"));
	    info.setPaycash(jsonObject.getInt("paycash"));
	    info.setPrice(jsonObject.getInt("price"));
	    info.setResult(jsonObject.getString("result"));
	    info.setStat(jsonObject.getInt("stat"));
	    if (jsonObject.isNull("eggid")) {
		info.setEggid(0);
	    } else
		info.setEggid(jsonObject.getInt("eggid"));
	    if (jsonObject.isNull("maxegg")) {
		info.setMaxegg(0);
	    } else
		info.setMaxegg(jsonObject.getInt("maxegg"));
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return info;
    }

    public static InfoQQ parseQQLogin(String str) {
	// ret, md5str and msg are optional through isNull checks; the other keys are required. Fields
	// are assigned in this order, so a missing pay_token leaves everything after ret unset.
	InfoQQ info = new InfoQQ();
	try {
	    JSONObject jsonObject = new JSONObject(str);
	    if (!jsonObject.isNull("ret"))
		info.ret = jsonObject.getInt("ret");
	    info.pay_token = jsonObject.getString("pay_token");
	    info.pf = jsonObject.getString("pf");
	    if (!jsonObject.isNull("md5str"))
		info.md5str = jsonObject.getString("md5str");
	    info.expires_in = jsonObject.getLong("expires_in");
	    info.openid = jsonObject.getString("openid");
	    info.pfkey = jsonObject.getString("pfkey");
	    if (!jsonObject.isNull("msg"))
		info.msg = jsonObject.getString("msg");
	    info.access_token = jsonObject.getString("access_token");
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return info;
    }

    /**
     * 新浪登陆解析
     * @param str
     * @return
     */
    public static InfoWeiboLogin parseWeiboLogin(String str) {
	// code and result are optional. Code 100 is the success branch, where user_id is required and
	// user_pwd optional; any other code reads the optional reason.
	InfoWeiboLogin info = new InfoWeiboLogin();
	try {
	    JSONObject jsonObject = new JSONObject(str);
	    if (jsonObject.has("code")) {// 判断是否有代码
		info.setCode(jsonObject.getInt("code"));
	    }
	    if (jsonObject.has("result")) {// 判断是否有返回结果
		info.setResult(jsonObject.getString("result"));
	    }
	    // When the response has no code, this compares the default code held by InfoWeiboLogin
	    // against 100, so a missing code goes to whichever branch that default selects.
	    if (info.getCode() == 100) {// 登陆成功
		info.setUserId(jsonObject.getLong("user_id"));
		if (jsonObject.has("user_pwd")) {
		    info.setUserPwd(jsonObject.getString("user_pwd"));
		}
	    } else {// 登陆错误
		if (jsonObject.has("reason")) {
		    info.setReason(jsonObject.getString("reason"));
		}
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return info;
    }
    
	/**
	 * 微信各个登录解析
	 * @param jsonObject
	 * @return
	 */
	public static InfoWeiboLogin parseWeiboLogin(JSONObject jsonObject) {
		// Same logic as the String overload but takes an already parsed object and logs failures.
		// A missing user_id on code 100 leaves the result set and the user id unset.
		InfoWeiboLogin info = new InfoWeiboLogin();
		try {
			if (jsonObject.has("code")) {// 判断是否有代码
				info.setCode(jsonObject.getInt("code"));
			}
			if (jsonObject.has("result")) {// 判断是否有返回结果
				info.setResult(jsonObject.getString("result"));
			}
			if (info.getCode() == 100) {// 登陆成功
				info.setUserId(jsonObject.getLong("user_id"));
				if (jsonObject.has("user_pwd")) {
					info.setUserPwd(jsonObject.getString("user_pwd"));
				}
			} else {// 登陆错误
				if (jsonObject.has("reason")) {
					info.setReason(jsonObject.getString("reason"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			UtilLog.log(TAG, "zc 解析微信登陆json异常");
		}
		return info;
	}

    /**解析扫码返回结果*/
    public static boolean parseScanCode(String str) {
	// true only when loginState reads as the integer 1; getInt also accepts the string "1". Null
	// input, a missing key or any other value gives false.
	boolean isOK = false;
	if (str != null) {
	    try {
		JSONObject jsonObject = new JSONObject(str);
		if (jsonObject.getInt("loginState") == 1) {
		    isOK = true;
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return isOK;
    }

    /**
     * Null input returns null. Each element becomes an InfoValue, and after a failing element the
     * entries already read are returned.
     */
    public static ArrayList<InfoValue> parseValue(String str) {
	ArrayList<InfoValue> list = null;
	if (str != null) {
	    try {
		JSONArray jsonArray = new JSONArray(str);
		list = new ArrayList<InfoValue>();
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    InfoValue info = new InfoValue();
		    info.setId(jsonObject.getString("p_order_id"));
		    info.setUser_id(jsonObject.getLong("user_id"));
		    info.setMoney(jsonObject.getInt("money"));
		    // Integer division drops the remainder: a point value of 250 is stored as 2, and 99 as
		    // 0.
		    info.setPoint(jsonObject.getInt("point") / 100);
		    // pay_type, state and cp_id are trimmed, so values padded with spaces compare cleanly
		    // with fixed strings.
		    info.setPay_type(jsonObject.getString("pay_type").trim());
		    info.setInsert_time(jsonObject.getString("insert_time"));
		    info.setPay_order_id(jsonObject.getString("pay_order_id"));
		    info.setAgentId(jsonObject.getLong("agentid"));
		    info.setAgent_type(jsonObject.getInt("agent_type"));
		    info.setState(jsonObject.getString("state").trim());
		    info.setPay_time(jsonObject.getString("pay_time"));
		    info.setRemark(jsonObject.getString("remark"));
		    info.setHall_Id(jsonObject.getInt("hall_id"));
		    info.setCp_id(jsonObject.getString("cp_id").trim());
		    // Only the last element also gets month and pay_time copied into lastMonth and
		    // lastPayTime, so callers read the list's final entry for them.
		    if (i == jsonArray.length() - 1) {
			info.setLastMonth(jsonObject.getString("month"));
			info.setLastPayTime(jsonObject.getString("pay_time"));
		    }
		    if (info != null) {
			list.add(info);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    public static ArrayList<InfoHotUser> parseHotUser(String str) {
	// Null input returns null. Each user also places a bare room into Constant.roomInfoMap when no
	// room is cached under that hid.
	ArrayList<InfoHotUser> list = null;
	if (str != null) {
	    try {
		JSONArray jsonArray = new JSONArray(str);
		list = new ArrayList<InfoHotUser>();
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    InfoHotUser info = new InfoHotUser();
		    // The nickname is passed through _utilPhone.translate before storing, as are the other
		    // display names in these parsers.
		    info.setNickName(UtilManager.getInstance()._utilPhone.translate(jsonObject.getString("nickname")));
		    info.setMic(jsonObject.getInt("mic"));
		    info.setRoomId(jsonObject.getLong("hid"));
		    info.setMic(jsonObject.getInt("mic"));
		    info.setuId(jsonObject.getLong("uid"));
		    info.setuId(jsonObject.getLong("uid"));
		    info.setApplaud(jsonObject.getInt("applaud"));
		    // upic is read as text and parsed as its own object, so it may arrive as a nested
		    // object or as a string holding object text; url, width and height are required.
		    String string = jsonObject.getString("upic");
		    JSONObject jsonObject1 = new JSONObject(string);
		    info.setuPic(jsonObject1.getString("url"));
		    info.setWidth(jsonObject1.getInt("width"));
		    info.setHeight(jsonObject1.getInt("height"));
		    if (info != null) {
			list.add(info);
			InfoRoom temp = new InfoRoom();
			temp.setId(info.getRoomId());
			// Only a bare InfoRoom carrying the room id is cached, and only when no entry is
			// already stored under the same id, so a fully parsed static room is kept.
			if (Constant.roomInfoMap.get("" + temp.getId()) == null) {
			    Constant.roomInfoMap.put("" + temp.getId(), temp);
			}
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    /**
     * The loop runs from the last element to the first. The list is then sorted by InfoActivity's
     * own ordering, even when a failure left it partial.
     */
    public static ArrayList<InfoActivity> parseActivityCenter(String str) {
	ArrayList<InfoActivity> list = null;
	if (str != null) {
	    try {
		JSONArray jsonArray = new JSONArray(str);
		list = new ArrayList<InfoActivity>();
		for (int i = jsonArray.length() - 1; i >= 0; i--) {
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    InfoActivity info = new InfoActivity();
		    info.setId(jsonObject.getInt("id"));
		    info.setName(UtilManager.getInstance()._utilPhone.translate(jsonObject.getString("name")));
		    info.setUrl(jsonObject.getString("url"));
		    // A missing or JSON null pic or icon is stored as null, so callers must check before
		    // loading images.
		    if (jsonObject.isNull("pic")) {
			info.setPicUrl(null);
		    } else {
			info.setPicUrl(jsonObject.getString("pic"));
		    }
		    if (jsonObject.isNull("icon")) {
			info.setIcon(null);
		    } else {
			info.setIcon(jsonObject.getString("icon"));
		    }
		    if (info != null) {
			list.add(info);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	if (list != null) {
	    Collections.sort(list);
	}
	return list;
    }

    /**
     * 解析热门房间
     */
    public static ArrayList<InfoRoom> parseHotRoom(String str) {
	// Each room gets a picture address built from its id and is put into Constant.roomInfoMap,
	// replacing any room already cached under that id, including a fully parsed static room.
	ArrayList<InfoRoom> list = null;
	if (str != null) {
	    try {
		JSONArray jsonArray = new JSONArray(str);
		list = new ArrayList<InfoRoom>();
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    InfoRoom info = new InfoRoom();
		    info.setId(jsonObject.getLong("id"));
		    info.setName(jsonObject.getString("name"));
		    // The name is set twice: the raw value is immediately replaced by the translated one.
		    info.setName(UtilManager.getInstance()._utilPhone.translate(jsonObject.getString("name")));
		    info.setPicUrl("http://media.example/upload/activities/" + info.getId() + ".jpg");
		    list.add(info);
		    Constant.roomInfoMap.put("" + info.getId(), info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }

    /*
     * 解析礼物分类及礼物列表，结果存入当前房间信息
     */
    public static void parseGift(String str) {
	// Builds three views of the gift data: gift id text to gift, category id to its gifts, and an
	// ordered category list. The first category is always the frequently used one.
	Hashtable<Integer, List<InfoGift>> map_new = new Hashtable<Integer, List<InfoGift>>();
	Hashtable<String, InfoGift> map = new Hashtable<String, InfoGift>();
	ArrayList<InfoGiftType> list = new ArrayList<InfoGiftType>();
	try {
		// The frequently used category is added before the JSON is parsed, so it heads the type
		// list even when parsing fails at once.
		list.add(new InfoGiftType(ZhiboGift.GIFT_OFTEN_ID, UtilManager.getInstance()._utilPhone.translate("常用"), 0)); // 常用礼物
		
	    JSONArray jsons = new JSONArray(str);

	    for (int i = 0; i < jsons.length(); i++) {

		ArrayList<InfoGift> list_gift_tem = new ArrayList<InfoGift>();

		JSONObject giftType = jsons.getJSONObject(i);

		int category_id = giftType.getInt("category_id");
		String category_name = giftType.getString("category_name");
		int category_type = giftType.getInt("category_type");

		InfoGiftType type = new InfoGiftType(category_id, category_name, category_type);

		JSONArray gifts = giftType.getJSONArray("gift_item");

		for (int j = 0; j < gifts.length(); j++) {

		    JSONObject gift = gifts.getJSONObject(j);

		    long gift_id = gift.getLong("gift_id");

		    String gift_name = gift.getString("gift_name");
		    gift_name = UtilManager.getInstance()._utilPhone.translate(gift_name);
		    String gift_image = gift.getString("gift_image");
		    String gift_desc = gift.getString("gift_desc");
		    int gift_price = gift.getInt("gift_price");
		    String gift_unit = gift.getString("gift_unit");
		    String ap_pic_md5 = gift.getString("ap_pic_md5");
		    String at_pic_md5 = gift.getString("at_pic_md5");
		    int gift_property = gift.getInt("gift_property");
		    double div = gift.getDouble("div");

		    // Each gift records its category id through setpId and its div value; div is read with
		    // getDouble, so fractional values are kept.
		    InfoGift bean = new InfoGift(gift_id, gift_name, gift_image, gift_desc, gift_price, gift_unit, ap_pic_md5, at_pic_md5, gift_property);

		    bean.setpId(category_id);
		    bean.setDiv(div);

		    // Gifts are keyed by id text, so a gift id appearing in two categories keeps only the
		    // later InfoGift in this map while appearing in both category lists.
		    map.put(gift_id + "", bean);

		    type.getGift_items().add(bean);

		    list_gift_tem.add(bean);

		}
		list.add(type);

		UtilLog.log(TAG, "礼物类型名称：" + type.getCategory_name() + "礼物ID：" + category_id);

		map_new.put(category_id, list_gift_tem);
	    }

	} catch (JSONException e) {
	    e.printStackTrace();
	}

	// This block sits outside the try, so whatever was parsed before a failure still replaces the
	// room's gift data; with no current room nothing is stored.
	if (AppKernelManager.localUserInfo.getInfoRoom() != null) {
	    AppKernelManager.localUserInfo.getInfoRoom().setGiftMap(map);
	    AppKernelManager.localUserInfo.getInfoRoom().setGiftTypeList(list);
	    AppKernelManager.localUserInfo.getInfoRoom().setGiftGifMap_new(map_new);
	    // Runs after setGiftGifMap_new because it writes into that new map, replacing the
	    // frequently used entry with the stored used-gift list from the DAO.
	    AppKernelManager.localUserInfo.getInfoRoom().getGiftGifMap_new().put(ZhiboGift.GIFT_OFTEN_ID, DaoManager.getInstance()._daoGiftUsed.getAll());
	}
    }

    /**
     * 分析json,获取大厅各个节点的主题信息
     */
    public static ArrayList<InfoRoomTheme> parseSTLRoomTheme(String roomThemejson) {
	// Returns null unless count is above 0 and result reports success. Otherwise it returns the
	// non-hidden themes sorted by InfoRoomTheme's ordering; a failure keeps the themes read so
	// far.
	ArrayList<InfoRoomTheme> stlRoomThemeList = null;// 用于保存解析后各个主题的数据

	if (null != roomThemejson) {
	    try {
		JSONObject jsonObject = new JSONObject(roomThemejson);
		if (jsonObject.getInt("count") > 0) {// 若count==0，则无主题信息
		    // indexOf is case-sensitive, so the equalsIgnoreCase check adds only an exact "SUCC"
		    // in another case. "succeeded" passes, "SUCC" passes, and "SUCCESS" fails.
		    if (jsonObject.getString("result").indexOf("succ") != -1 || "succ".equalsIgnoreCase(jsonObject.getString("result"))) {// 若succ==0，则数据接到无效
			UtilLog.log(TAG, "正在解析大厅房间主题!");
			// count only sizes the list's initial capacity; the final size comes from the node
			// array minus hidden themes.
			stlRoomThemeList = new ArrayList<InfoRoomTheme>(jsonObject.getInt("count"));
			// 创建一个JSONArray对象，指向node节点。
			JSONArray jsonArray = jsonObject.getJSONArray("node");
			// 创建一个JSONObject对象，方便取数据。
			JSONObject nodeObject = null; // 用于临时取一个主题信息

			// Themes with if_hide 1 are dropped after being built, so a node with a missing key
			// still fails the whole loop even if it would have been hidden.
			for (int i = 0; i <= jsonArray.length() - 1; i++) {
			    nodeObject = (JSONObject) jsonArray.opt(i);
			    // 用取到的各个主题信息生成一个主题信息类实例
			    InfoRoomTheme stlRoomTheme = new InfoRoomTheme(nodeObject.getInt("disp_order"),// 获取大厅房间主题的显示顺序
				    nodeObject.getInt("father_id"),// 获取大厅房间主题的父节点id
				    nodeObject.getInt("if_hide"),// 获取大厅房间主题的是否隐藏，
				    nodeObject.getInt("node_level"),// 获取大厅房间主题的层次
				    nodeObject.getInt("node_id"),// 获取大厅房间主题的id
				    UtilManager.getInstance()._utilPhone.translate(nodeObject.getString("node_name")), // 获取大厅房间主题的名称
				    nodeObject.getInt("root_id"),// 获取大厅房间主题的交叉标识
				    nodeObject.getString("pic_url"));

			    // 仅在处理 非隐藏主题 时将主题信息 添加到list中
			    if (stlRoomTheme.getIfHide() != 1) {

				stlRoomThemeList.add(stlRoomTheme);

			    }

			}
		    }
		}

	    } catch (JSONException e) {
		UtilLog.log(TAG, "解析大厅房间主题出错");
		e.printStackTrace();
	    }
	}
	// 返回房间主题信息List
	if (null != stlRoomThemeList) {
	    Collections.sort(stlRoomThemeList);
	}

	UtilLog.log(TAG, "解析大厅房间主题 end");

	return stlRoomThemeList;

    }

    // *****************************************************************
    // 分析json,获取房间静态信息
    public static ArrayList<InfoRoom> parseSTLRoomInfo(String sRoomInfojson) {

	// Returns null unless count is positive and result contains "succ". Each room is also cached
	// in Constant.roomInfoMap under its id text, the map that parseTTLRoomInfo later updates.
	ArrayList<InfoRoom> stlRoomInfos = null;
	if (null != sRoomInfojson) {
	    try {
		JSONObject sRoomInfo = new JSONObject(sRoomInfojson);
		if (sRoomInfo.getInt("count") > 0) {
		    if (sRoomInfo.getString("result").indexOf("succ") != -1) {
			stlRoomInfos = new ArrayList<InfoRoom>(sRoomInfo.getInt("count"));
			JSONArray jsonArray = sRoomInfo.getJSONArray("room");
			JSONObject roomObject = null;
			for (int i = 0; i < jsonArray.length(); i++) {
			    roomObject = (JSONObject) jsonArray.opt(i);

			    // String.replace swaps every occurrence of the old host for the new one in the pic
			    // address before the room is built.
			    InfoRoom stlRoomInfo = new InfoRoom(roomObject.getLong("id"),// 房间id
				    roomObject.getInt("max_user"),// 最大人数
				    UtilManager.getInstance()._utilPhone.translate(roomObject.getString("name")),// 房间名
				    roomObject.getInt("node"),// 房间所在节点，便于分析
				    roomObject.getString("pic").replace(picUrlOld, picUrlNew)
			    	 );

			    // property is optional; a missing or JSON null value leaves the room's property
			    // unset.
			    if (!roomObject.isNull("property")) {
				stlRoomInfo.setProperty(roomObject.getString("property"));
			    }
			    stlRoomInfos.add(stlRoomInfo);
			    Constant.roomInfoMap.put("" + roomObject.getLong("id"), stlRoomInfo);
			}

		    }

		}

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	UtilLog.log(TAG, "解析房间静态json信息 end");
	return stlRoomInfos;
    }

    /**
     * 分析json,获取房间动态信息
     */
    public static ArrayList<InfoRoom> parseTTLRoomInfo(String tRoomInfojson) {
	// Fills only rooms already cached in Constant.roomInfoMap, typically by the static room
	// parser. Ids not in the map are skipped silently, so calling this first yields an empty list.
	ArrayList<InfoRoom> stlRoomInfoList = null;
	try {

	    // Catching Exception means null input or any other failure ends with null, or with the
	    // rooms updated so far when the failure occurs inside the loop.
	    JSONObject jsonObject = new JSONObject(tRoomInfojson);
	    if (jsonObject.getInt("count") > 0)// 若count==0，则无房间信息
	    {
		if (jsonObject.getString("result").indexOf("succ") != -1) {
		    stlRoomInfoList = new ArrayList<InfoRoom>();
		    // 创建一个JSONArray对象，指向room节点。
		    JSONArray jsonArray = jsonObject.getJSONArray("room");
		    // 创建一个JSONObject对象，方便取值。
		    JSONObject roomObject = null; // 临时房间的动态信息
		    for (int i = 0; i < jsonArray.length(); i++) {
			roomObject = (JSONObject) jsonArray.opt(i);
			// 从roomInfoMap获取已创建的房间
			InfoRoom tRoomInfo = Constant.roomInfoMap.get("" + roomObject.getLong("id"));
						
			if (tRoomInfo != null) {		
			    // The cached InfoRoom is updated in place with the user count, ip, lock flag and
			    // port, so every holder of that object sees the new values.
			    tRoomInfo.setTrendsRoomInfo(roomObject.getInt("cur_user"),// 当前人数
				    roomObject.getString("ip"),// 放置此房间的ip地址
				    roomObject.getInt("lock"),// !(-1)表加密房，（-1）表非加密房
				    roomObject.getInt("port")// 放置此房间的端口号
			    );
			    stlRoomInfoList.add(tRoomInfo);
			}
		    }
		}
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}
	UtilLog.log(TAG, "解析房间动态json信息 end");
	return stlRoomInfoList;
    }

    // **************************************************************************
    /**
     * 判断是否是json
     * @param value
     * @return
     */
    public static boolean isJson(String value) {
	// true only for text that parses as a JSON object; array text such as "[1]" and plain strings
	// return false.
	boolean valid = false;

	try {
	    new JSONObject(value);
	    valid = true;
	} catch (JSONException e) {
	}

	return valid;
    }

    /**
     * 判断用户是否存在
     * @param str
     * @return
     */
    public static IsHaveUser parseIsHaveUser(String str) {
	// When the raw text contains "reason" anywhere, even inside a nickname, the user fields are
	// skipped. result and reason are read in every case.
	IsHaveUser info = new IsHaveUser();
	System.out.println("判断用户是否存在===========" + str);
	try {
	    JSONObject jsonObject = new JSONObject(str);
	    if (!str.contains("reason")) {
		info.setUser_id(jsonObject.getLong("user_id"));
		info.setNick_nm(jsonObject.getString("nick_nm"));
		info.setPhoto_num(jsonObject.getInt("photo_num"));
		info.setUse_selfdefine_photo(jsonObject.getInt("use_selfdefine_photo"));
	    }
	    info.setResult(jsonObject.getString("result"));

	    // reason is read with getInt even when absent. A response without it throws here after the
	    // user fields and result are set, so the object comes back filled except for reason.
	    info.setReason(jsonObject.getInt("reason"));

	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return info;
    }
}
