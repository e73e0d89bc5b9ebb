/*
 * Wraps one private Android SharedPreferences file with typed setters and getters keyed by the
 * string constants below. Every setter opens its own Editor and calls commit(), so each call
 * writes to disk before it returns. Getters fall back to a fixed default when a key is absent, and
 * most "first" flags read true until their setter stores false. get3G and set3G move six day and
 * month counters between the shared Constant fields and this file, using a stored year,month,day
 * stamp to decide whether saved counters still apply.
 */
package cn.valratia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.valratia.zhiboutil.UtilLog;

import java.util.Date;

public class UtilSharedP {
	/**
	 * Used only as the log tag in set3G.
	 */
	private static final String TAG = UtilSharedP.class.getSimpleName();
	
    /**
     * Names of the stored keys. Several methods below use string literals equal to these values
     * (for example "ROOM_IS_FRIST"), so changing a constant's value also means changing those
     * literals or the two will point at different entries.
     */
    public static final String NAME_SAVE_USER_ID = "UserID";
    public static final String NAME_SAVE_USER_NAME = "UserName";
    public static final String NAME_SAVE_USER_PASSWORD = "UserPassword";
    public static final String NAME_SAVE_USER_INFO = "USERAUDO";
    public static final String FIRSTINSTALL = "firstInstall";
    public static final String FIRSTLOGIN = "firstLogin";
    public static final String FIRSTLOAD = "firstLoad";
    public static final String FIRSTLIVINGMAIN = "firstLivingMain";
    public static final String FIRSTSTAGEMAIN = "firstStageMain";
    public static final String IFTAKEATTENTION = "ifTakeAttenton";
    public static final String IFFOURS = "ifFours";
    public static final String ROOM_IS_FRIST = "ROOM_IS_FRIST";
    public static final String ROOM_IS_FRIST_GIFT = "ROOM_IS_FRIST_GIFT";
    public static final String LOOK_ROOM_FIRST="LOOK_ROOM_FIRST";
    
    
    
    /**
     * Read and written through literal copies of these strings in the setLastGift and getLastGift
     * methods.
     */
    public static final String LASTEST_GIFT_SWITCH = "LASTEST_GIFT_SWITCH";
    public static final String LASTEST_GIFT_ID = "LASTEST_GIFT_ID";
    public static final String LASTEST_GIFT_NUM = "LASTEST_GIFT_NUM";
   
    public static final String LEFTMENU_FRIST_FLAG="LEFTMENU_FRIST_FLAG";
    public static final String PUSH_ANCHOR_FLAG="PUSH_ANCHOR_FLAG";
    public static final String GAME_NEW_FLAG="GAME_NEW_FLAG";
    public static final String GIGT_GIF_FLAG="GIGT_GIF_FLAG";
    public static final String SEARCH_WORDS="SEARCH_WORDS";
    public static final String SEARCH_ROOM_WORDS="SEARCH_ROOM_WORDS";
    public static final String SEARCH_ANCHOR_WORDS="SEARCH_ANCHOR_WORDS";
    public static final String NO_READ_MSG_WARN="no_read_msg_warn";
    /**
     * Flags read by the is3G_ methods, whose defaults differ: voice and msg default to true, video
     * to false.
     */
    public static final String _3G_VOICE="3g_voice";
    public static final String _3G_VIDEO="3g_video";
    public static final String _3G_MSG="3g_msg";
    /**
     * Day and month counters that get3G and set3G copy to and from the Constant fields.
     */
    public static final String PIC_DAY="pic_day";
    public static final String PIC_MONTH="pic_month";
    public static final String AUDIO_DAY="audio_day";
    public static final String AUDIO_MONTH="audio_month";
    public static final String VIDEO_DAY="video_day";
    public static final String VIDEO_MONTH="video_month";
    /**
     * Holds the stamp written by set3G in the form year,month,day followed by a trailing comma.
     */
    public static final String TODAY_3G="today_3g";
    public static final String update_alert_time="update_alert_time";
    public static final String _BACK_PLAY_AUDIO="back_play_audio";
    public static final String room_first_login="room_first_login";
    public static final String room_first_login_for_egg="room_first_login_for_egg";
    public static final String USER_GUEST_ID="guest_id";
    public static final String USER_INFO="USER_INFO";
    
    /**
     * Three strings written together by setAdverting and read back as one array by getAdverting.
     */
    public static final String ADVERTISING_LOGO_URL="logourl";
    public static final String ADVERTISING_UPDATE_TIEM="updatetime";
    public static final String ADVERTISING_SITE_URL_MD5="siteUrlMd5";
    
    /**
     * The single preferences file that every accessor reads and writes.
     */
    private SharedPreferences sp;
    
    private Context context;
    
    /**
     * Static, so one monitor is shared by all instances. Only set3G synchronizes on it; get3G does
     * not.
     */
    private static final Object lock= new Object();
    
    /**
     * Opens the named file in MODE_PRIVATE. Instances built with the same name read and write the
     * same stored data.
     */
    public UtilSharedP(Context context,String spName){
    	this.context = context;
    	this.sp = context.getSharedPreferences(spName, context.MODE_PRIVATE);
    }
    /**
     * Same as the two-argument constructor, with NAME_SAVE_USER_INFO as the file name.
     */
    public UtilSharedP(Context context){
    	this.context = context;
    	this.sp = context.getSharedPreferences(NAME_SAVE_USER_INFO, context.MODE_PRIVATE);
    }
    /**
     * Exposes the underlying preferences so callers can read keys or edit entries that have no
     * helper here.
     */
    public SharedPreferences getSp(){
    	return sp;
    }
    /**
     * The Boolean argument is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setBooleanValue(String spKey,Boolean bool){
    	Editor editor = sp.edit();
    	editor.putBoolean(spKey, bool);
    	editor.commit();
    }
    public boolean getBooleanValue(String spKey){
    	// A key that was never written reads as true.
    	return sp.getBoolean(spKey,true);
    }
    public void setStringValue(String spKey,String str){
    	Editor editor = sp.edit();
    	editor.putString(spKey, str);
    	editor.commit();
    }
    public String getStringValue(String spKey){
    	// Missing keys read as the empty string, so callers cannot tell "unset" apart from a
    	// stored "".
    	return sp.getString(spKey,"");
    }
    public void setIntValue(String spKey,int i){
    	Editor editor = sp.edit();
    	editor.putInt(spKey, i);
    	editor.commit();
    }
    public int getIntValue(String spKey){
    	// Missing keys read as 0.
    	return sp.getInt(spKey,0);
    }
    /**
     * A null Float throws NullPointerException when unboxed.
     */
    public void setFloatValue(String spKey,Float i){
    	Editor editor = sp.edit();
    	editor.putFloat(spKey, i);
    	editor.commit();
    }
    public float getFloatValue(String spKey){
    	return sp.getFloat(spKey,0.0f);
    }
    /**
     * A null Long throws NullPointerException when unboxed.
     */
    public void setLongValue(String spKey,Long i){
    	Editor editor = sp.edit();
    	editor.putLong(spKey, i);
    	editor.commit();
    }
    public long getLongValue(String spKey){
    	return sp.getLong(spKey,0);
    }
    
    public void setRoomFirst(boolean isFirst){
    	Editor editor = sp.edit();
    	// Same key as the ROOM_IS_FRIST constant.
    	editor.putBoolean("ROOM_IS_FRIST", isFirst);
    	editor.commit();
    }
    public boolean getRoomFirst(){
    	// Defaults to true until setRoomFirst(false) is committed.
    	return sp.getBoolean("ROOM_IS_FRIST",true);
    }
    public void removeRoomFirst(){

        Editor editor = sp.edit();
  		// After removal, getRoomFirst falls back to true again.
  		editor.remove("ROOM_IS_FRIST");
  		editor.commit();
    }

    public void setLastGiftSwitch(boolean isOpen){
    	Editor editor = sp.edit();
    	editor.putBoolean("LASTEST_GIFT_SWITCH", isOpen);
    	editor.commit();
    }
    public boolean getLastGiftSwitch(){
    	// The switch reads as on until it is explicitly stored as false.
    	return sp.getBoolean("LASTEST_GIFT_SWITCH",true);
    }
    public void removeLastGiftSwitch(){

        Editor editor = sp.edit();
  		editor.remove("LASTEST_GIFT_SWITCH");
  		editor.commit();
    }
    public void setLastGiftID(long giftID){
    	Editor editor = sp.edit();
    	editor.putLong("LASTEST_GIFT_ID", giftID);
    	editor.commit();
    }
    public long getLastGiftID(){
    	// -1 is the value returned when no gift id has been saved.
    	return sp.getLong("LASTEST_GIFT_ID",-1);
    }
    public void removeLastGiftID(){

        Editor editor = sp.edit();
  		editor.remove("LASTEST_GIFT_ID");
  		editor.commit();
    }
    public void setLastGiftNum(int num){
    	Editor editor = sp.edit();
    	editor.putInt("LASTEST_GIFT_NUM", num);
    	editor.commit();
    }
    public int getLastGiftNum(){
    	// An unsaved count reads as 1 rather than 0.
    	return sp.getInt("LASTEST_GIFT_NUM",1);
    }
    public void removeLastGiftNum(){

        Editor editor = sp.edit();
  		editor.remove("LASTEST_GIFT_NUM");
  		editor.commit();
    }
    public void setFristLeftMenu(boolean isFrist){
    	Editor editor = sp.edit();
    	editor.putBoolean("LEFTMENU_FRIST_FLAG", isFrist);
    	editor.commit();
    }
    public boolean getFristLeftMenu(){
    	// Like the other flags in this group, true until stored otherwise; each remove method
    	// restores that default.
    	return sp.getBoolean("LEFTMENU_FRIST_FLAG",true);
    }
    public void removeFristLeftMenu(){

        Editor editor = sp.edit();
  		editor.remove("LEFTMENU_FRIST_FLAG");
  		editor.commit();
    }
    public void setPushAnchor(boolean isOnline){
    	Editor editor = sp.edit();
    	editor.putBoolean("PUSH_ANCHOR_FLAG", isOnline);
    	editor.commit();
    }
    public boolean getPushAnchor(){
    	return sp.getBoolean("PUSH_ANCHOR_FLAG",true);
    }
    public void removePushAnchor(){

        Editor editor = sp.edit();
  		editor.remove("PUSH_ANCHOR_FLAG");
  		editor.commit();
    }
    
    public void setGameNew(boolean isShow){
    	Editor editor = sp.edit();
    	editor.putBoolean("GAME_NEW_FLAG", isShow);
    	editor.commit();
    }
    
    
    public boolean getGameNew(){
    	return sp.getBoolean("GAME_NEW_FLAG",true);
    }
    public void removeGameNew(){

        Editor editor = sp.edit();
  		editor.remove("GAME_NEW_FLAG");
  		editor.commit();
    }
    
    public void setIsGifAnim(boolean isAnim){
    	Editor editor = sp.edit();
    	editor.putBoolean("GIGT_GIF_FLAG", isAnim);
    	editor.commit();
    }
    
    
    public boolean getIsGifAnim(){
    	return sp.getBoolean("GIGT_GIF_FLAG",true);
    }
    public void removeIsGifAnim(){

        Editor editor = sp.edit();
  		editor.remove("GIGT_GIF_FLAG");
  		editor.commit();
    }
    
    /**
     * The words are kept as one opaque string, so any splitting or joining is left to the caller.
     */
    public void setSearchWords(String words){
    	Editor editor = sp.edit();
    	editor.putString(SEARCH_WORDS, words);
    	editor.commit();
    }

    public String getSearchWords(){
    	return sp.getString(SEARCH_WORDS,"");
    }
    public void removeSearchWords(){

        Editor editor = sp.edit();
  		editor.remove(SEARCH_WORDS);
  		editor.commit();
    }
    
    public void setSearchRoomWords(String words){
    	Editor editor = sp.edit();
    	editor.putString(SEARCH_ROOM_WORDS, words);
    	editor.commit();
    }

    public String getSearchRoomWords(){
    	return sp.getString(SEARCH_ROOM_WORDS,"");
    }
    public void removeSearchRoomWords(){

        Editor editor = sp.edit();
  		editor.remove(SEARCH_ROOM_WORDS);
  		editor.commit();
    }
    
    public void setSearchAnchorWords(String words){
    	Editor editor = sp.edit();
    	editor.putString(SEARCH_ANCHOR_WORDS, words);
    	editor.commit();
    }

    public String getSearchAnchorWords(){
    	return sp.getString(SEARCH_ANCHOR_WORDS,"");
    }
    public void removeSearchAnchorWords(){

        Editor editor = sp.edit();
  		editor.remove(SEARCH_ANCHOR_WORDS);
  		editor.commit();
    }
    
    
    public void setNoReadMsgWarn(boolean warn)
    {
    	Editor editor = sp.edit();
    	editor.putBoolean(NO_READ_MSG_WARN, warn);
    	editor.commit();
    }
    
    public boolean isNoReadMsgWarn(){
    	// Unlike most flags here, this one defaults to false.
    	return sp.getBoolean(NO_READ_MSG_WARN, false);
    }
    
    
  //3g开关
    public void set3G_VOICE(boolean warn)
    {
    	// Each 3G setter writes only its own key.
    	Editor editor = sp.edit();
    	editor.putBoolean(_3G_VOICE, warn);
    	editor.commit();
    }
    
    
    public void set3G_MSG(boolean warn)
    {
    	Editor editor = sp.edit();
    	editor.putBoolean(_3G_MSG, warn);
    	editor.commit();
    }
    
    public void set3G_VIDEO(boolean warn)
    {
    	Editor editor = sp.edit();
    	editor.putBoolean(_3G_VIDEO, warn);
    	editor.commit();
    }
    
    public boolean is3G_VOICE(){
    	return sp.getBoolean(_3G_VOICE, true);
    }
    
    public boolean is3G_MSG(){
    	return sp.getBoolean(_3G_MSG, true);
    }
    public boolean is3G_VIDEO(){
    	// Video defaults to false, while voice and msg default to true.
    	return sp.getBoolean(_3G_VIDEO, false);
    }
    
    
    //后台播放
    public boolean isBackGroundPlayAudio(){
    	// Defaults to false when never set.
    	return sp.getBoolean(_BACK_PLAY_AUDIO, false);
    }
    
    public void setBackGroundPlayAudio(boolean warn)
    {
    	Editor editor = sp.edit();
    	editor.putBoolean(_BACK_PLAY_AUDIO, warn);
    	editor.commit();
    }
    
    
    /**
     * Both values go into one Editor, so they are committed together in a single write.
     */
    public void setAudioLogin(String name,String password){
    	Editor edt=sp.edit();
    	edt.putString(NAME_SAVE_USER_NAME,name);
		edt.putString(NAME_SAVE_USER_PASSWORD,password);
		edt.commit();
    }
    
    public String[] loadLoginInfo(){
    	// Returns a two-element array ordered name then password, with "" for either value if it
    	// is missing.
    	String[] users={sp.getString(NAME_SAVE_USER_NAME,""),sp.getString(NAME_SAVE_USER_PASSWORD,"")};
    	return users;
    }
    
    public boolean isFirstInstall(){
    	// Reads true until setFirstInstall stores false. Nothing in this class sets it back to
    	// true, and the other first-time pairs below follow the same pattern.
    	return sp.getBoolean(FIRSTINSTALL,true);
    }
    
    public void setFirstInstall(){
    	Editor edt=sp.edit();
    	edt.putBoolean(FIRSTINSTALL, false);
    	edt.commit();
    }
    
    public boolean isFirstLogin(){
    	return sp.getBoolean(FIRSTLOGIN, true);
	}
    
    public void setFirstLogin(){
    	Editor edt=sp.edit();
    	edt.putBoolean(FIRSTLOGIN, false);
    	edt.commit();
	}
    
    public boolean isFirstLoad(){
    	return sp.getBoolean(FIRSTLOAD, true);
	}
    
    public void setFirstLoad(){
    	Editor edt=sp.edit();
    	edt.putBoolean(FIRSTLOAD, false);
    	edt.commit();
	}

    public boolean isFirstGift(){
    	return sp.getBoolean(ROOM_IS_FRIST_GIFT, true);
	}
    
    public void setFirstGift(){
    	Editor edt=sp.edit();
    	edt.putBoolean(ROOM_IS_FRIST_GIFT, false);
    	edt.commit();
	}
    
    public boolean isFirstStageMain(){
    	return sp.getBoolean(FIRSTSTAGEMAIN, true);
	}
    
    public void setFirstStageMain(){
    	Editor edt=sp.edit();
    	edt.putBoolean(FIRSTSTAGEMAIN, false);
    	edt.commit();
	}
    
    public boolean isFirstLivingMain(){
    	return sp.getBoolean(FIRSTLIVINGMAIN, true);
	}
    
    public void setFirstLivingMain(){
    	Editor edt=sp.edit();
    	edt.putBoolean(FIRSTLIVINGMAIN, false);
    	edt.commit();
	}
    
    public boolean isifAddto(){
    	return sp.getBoolean(IFTAKEATTENTION, true);
    }
    
    public void setifAddto(boolean ifAddto){
    	Editor edt=sp.edit();
    	edt.putBoolean(IFTAKEATTENTION, ifAddto);
    	edt.commit();
	}
    
    public boolean isIfFourLater(String times){
    	// Compares the caller's value against the stored one, which defaults to "1". So on a fresh
    	// install isIfFourLater("1") is true, and a null argument throws NullPointerException.
    	return times.equals(sp.getString(IFFOURS, "1"));
    }
    
    public void setIfFourLater(String times){
    	Editor edt=sp.edit();
    	edt.putString(IFFOURS, times);
    	edt.commit();
	}
    
	/**
	 * Restores counters from storage. If the stored stamp matches today, the day counters are
	 * loaded into Constant; otherwise the stored day counters are zeroed. The month counters are
	 * handled separately. For example, a stamp from an earlier day in the current month zeroes the
	 * three day counters but still loads the three month counters.
	 */
	public void get3G(){
		Editor edt = sp.edit();
		// A null default means that if set3G has never run, nothing is loaded or reset, and the
		// Constant fields keep their current values.
		String date = sp.getString(TODAY_3G, null);
		if(date!=null){
			// String.split drops trailing empty strings, so the "y,m,d," stamp yields exactly
			// three parts. A malformed part makes parseInt throw NumberFormatException.
			String[] temp = date.split(",");
			int y = Integer.parseInt(temp[0]);
			int m = Integer.parseInt(temp[1]);
			int d = Integer.parseInt(temp[2]);
			// All three fields must match for the day counters to be reused.
			if(UtilManager.getInstance()._utilPhone.getCurrentYear()==y
					&&UtilManager.getInstance()._utilPhone.getCurrentMonth()==m
					&&UtilManager.getInstance()._utilPhone.getCurrentDay()==d){
				Constant.pic_today = sp.getLong(PIC_DAY, 0);
				Constant.audio_today = sp.getLong(AUDIO_DAY, 0);
				Constant.video_today = sp.getLong(VIDEO_DAY, 0);
			}else{
				// Resets only the stored values and leaves the Constant fields untouched.
				edt.putLong(PIC_DAY, 0);
				edt.putLong(AUDIO_DAY, 0);
				edt.putLong(VIDEO_DAY, 0);
				edt.commit();
			}
			// The year and month are checked again on their own, so the month totals survive a
			// change of day.
			if(UtilManager.getInstance()._utilPhone.getCurrentYear()==y
					&&UtilManager.getInstance()._utilPhone.getCurrentMonth()==m){
				Constant.pic_month = sp.getLong(PIC_MONTH, 0);
				Constant.audio_month = sp.getLong(AUDIO_MONTH, 0);
				Constant.video_month = sp.getLong(VIDEO_MONTH, 0);
			}else{
				edt.putLong(PIC_MONTH, 0);
				edt.putLong(AUDIO_MONTH, 0);
				edt.putLong(VIDEO_MONTH, 0);
				edt.commit();
			}
		}
	}
	
	/**
	 * Saves all six Constant counters together with today's stamp in one commit. The lock stops
	 * concurrent set3G calls from different instances from interleaving.
	 */
	public void set3G(){
		synchronized (lock) {
			UtilLog.log(TAG, "Constant.pic_today:　"+Constant.pic_today);
			UtilLog.log(TAG, "Constant.pic_month:　"+Constant.pic_month);
			UtilLog.log(TAG, "Constant.audio_today:　"+Constant.audio_today);
			UtilLog.log(TAG, "Constant.audio_month:　"+Constant.audio_month);
			UtilLog.log(TAG, "Constant.video_today:　"+Constant.video_today);
			UtilLog.log(TAG, "Constant.video_month:　"+Constant.video_month);
			UtilLog.log(TAG, "TODAY_3G:　"+UtilManager.getInstance()._utilPhone.getCurrentYear()+","
					+UtilManager.getInstance()._utilPhone.getCurrentMonth()+","
					+UtilManager.getInstance()._utilPhone.getCurrentDay()+",");
			Editor editor = sp.edit();
			editor.putLong(PIC_DAY, Constant.pic_today);
			editor.putLong(AUDIO_DAY, Constant.audio_today);
			editor.putLong(VIDEO_DAY, Constant.video_today);
			editor.putLong(PIC_MONTH, Constant.pic_month);
			editor.putLong(AUDIO_MONTH, Constant.audio_month);
			editor.putLong(VIDEO_MONTH, Constant.video_month);
			// The stamp format here must match what get3G splits and parses: year, month and day
			// joined by commas, with a trailing comma.
			editor.putString(TODAY_3G, UtilManager.getInstance()._utilPhone.getCurrentYear()+","
					+UtilManager.getInstance()._utilPhone.getCurrentMonth()+","
					+UtilManager.getInstance()._utilPhone.getCurrentDay()+",");
			editor.commit();
		}
	}
	
	public void setUpdateTime(){
		Editor editor = sp.edit();
		// Stores the current time in milliseconds since the epoch.
		editor.putLong(update_alert_time, new Date().getTime());
		editor.commit();
	}
	
	public long getUpdateTime(){
		// Returns 0 if setUpdateTime has never been called.
		return sp.getLong(update_alert_time, 0);
	}
	
	/**
	 * 进入房间修改引导层方法
	 */

	public void setRoomFirstLogin(){
		// Only writes false, so getRoomFirstLogin returns true until this runs and false
		// afterwards.
		Editor editor = sp.edit();
		editor.putBoolean(room_first_login, false);
		editor.commit();
	}
	
	public boolean getRoomFirstLogin(){
		return sp.getBoolean(room_first_login,true);
	}
	
	/**
	 * 赠送权限修改引导层方法
	 */

	public void setRoomFirstLoginForEgg(){
		// The same one-way flag pattern as setRoomFirstLogin, under a separate key.
		Editor editor = sp.edit();
		editor.putBoolean(room_first_login_for_egg, false);
		editor.commit();
	}
	
	public boolean getRoomFirstLoginForEgg(){
		return sp.getBoolean(room_first_login_for_egg,true);
	}

	public void setGuestId(long id){
		Editor editor = sp.edit();
		editor.putLong(USER_GUEST_ID, id);
		editor.commit();
	}
	
	public long getGuestId(){
		// -1 is returned when no guest id has been stored.
		return sp.getLong(USER_GUEST_ID,-1);
	}
	
	/**
	 * 开屏广告的部分相关的存储
	 * @param logurl
	 * @param updatetime
	 * @param siteUrlMd5
	 */

	public void setAdverting(String logurl,String updatetime,String siteUrlMd5){
		// All three values are committed in one write, so they are stored as a set.
		Editor editor = sp.edit();
		editor.putString(ADVERTISING_LOGO_URL, logurl);
		editor.putString(ADVERTISING_UPDATE_TIEM, updatetime);
		editor.putString(ADVERTISING_SITE_URL_MD5, siteUrlMd5);
		editor.commit();
	}
	
	public String[] getAdverting(){
		// The array order is logo url, update time, then site url md5, with "" for any value that
		// is missing.
		String users[]={sp.getString(ADVERTISING_LOGO_URL,""),sp.getString(ADVERTISING_UPDATE_TIEM,""),sp.getString(ADVERTISING_SITE_URL_MD5,"")};
		return users;
	}
}
