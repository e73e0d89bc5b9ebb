/*
 * Holds one user's profile, login details, room link and avatar images in memory, with string
 * constants naming the columns of the "infolocaluser" table these fields map to. Most fields are
 * plain getter and setter pairs. The avatar accessors instead go through BitmapUtil: they load a
 * small or big image on first request from aiUserId and ausPhotoNumber, and they write any image
 * that is set into BitmapUtil's cache directory. Because those two values pick the file name, set
 * them before using the bitmap methods.
 */
package cn.valratia.info;

import android.graphics.Bitmap;

import cn.valratia.zhiboentity.DanmuMoney;
import cn.valratia.zhiboentity.UserLevelInfo;
import cn.valratia.zhiboutil.BitmapUtil;

import norvitec.info.AvsInfo;
import norvitec.info.UserValueInfo;

import java.util.ArrayList;
import java.util.List;

public class InfoLocalUser {

	private long aiUserId;

	private String apszNickName;

	private int ausPhotoNumber; // 头像

	private boolean mbSex;

	private int mlTotalOnlineTime; // 总计在线时长

	private int mwBirthdayYear; // 年

	private byte mbyBirthdayMonth; // month

	private byte mbyBirthdayDay; // day

	private byte mbyCountry; // 国家

	private String macProvince; // 省份

	private String macCity; // 城市

	private String macUserIntro; // 签名

	private String macUserEmotion;

	private String macUserBloodType; // 血型 - 1代表A型, 2代表B型, 3代表AB型, 4代表O型.

	private String price;

	/**
	 * Created with the object and never replaced, since there is no setter, so the getter never
	 * returns null and every caller shares this one list.
	 */
	private List<DanmuMoney> danmuMoneyList = new ArrayList<DanmuMoney>();

	private String password;

	private UserLevelInfo mUserLevelInfo;

	private int valuesum;

	private boolean isGad;// 土豪

	private boolean isHide;// 隐身

	private boolean isBang;// 骑士

	private InfoRoomLocal infoRoom;

	private Bitmap bitmapSmall;

	private Bitmap bitmapBig;// 大图

	/**
	 * The string values, not the constant names, are the column names; for example VAR_PWD is
	 * "password", VAR_MBYCOUNTRYD is "mbyCountry" and VAR_LOGINTIME is "lasttime".
	 */
	public static final String TABLE_NAME = "infolocaluser";

	public static final String VAR_AIUSERID = "aiUserId";

	public static final String VAR_APSZNICKNAME = "apszNickName";

	public static final String VAR_AUSPHOTONUMBER = "ausPhotoNumber";

	public static final String VAR_MBSEX = "mbSex";

	public static final String VAR_MLTOTALONLINETIME = "mlTotalOnlineTime";

	public static final String VAR_MWBIRTHDAYYEAR = "mwBirthdayYear";

	public static final String VAR_MBYBIRTHDAYMONTH = "mbyBirthdayMonth";

	public static final String VAR_MBYBIRTHDAYDAY = "mbyBirthdayDay";

	public static final String VAR_MBYCOUNTRYD = "mbyCountry";

	public static final String VAR_MACPROVINCE = "macProvince";

	public static final String VAR_MACCITY = "macCity";

	public static final String VAR_MACUSERINTRO = "macUserIntro";

	public static final String VAR_MACUSEREMOTION = "macUserEmotion";

	public static final String VAR_MACUSERBLOODTYPE = "macUserBloodType";

	public static final String VAR_PWD = "password";

	public static final String VAR_LOGINTIME = "lasttime";

	public static final String VAR_TOKEN = "token";

	public static final String VAR_SIGN_TYPE = "signtype";

	public static final String VAR_PHONE_NUM = "phone";

	private short mbyPower;


	private UserValueInfo userValueInfo;
	private AvsInfo avsInfo;

	private boolean isVistor;

	/**
	 * Leaves every field at its default except danmuMoneyList, which starts empty, and
	 * strTotoalMoney, which starts at "0", as their initializers set them.
	 */
	public InfoLocalUser() {

	}

	/**
	 * Fills only the profile fields; price, password, level info, flags, room, bitmaps, token,
	 * phone and the other later fields keep their defaults until their setters are called.
	 */
	public InfoLocalUser(long aiUserId, String apszNickName, int ausPhotoNumber, boolean mbSex,
			int mlTotalOnlineTime, int mwBirthdayYear, byte mbyBirthdayMonth, byte mbyBirthdayDay, byte mbyCountry,
			String macProvince, String macCity, String macUserIntro,
			String macUserEmotion, String macUserBloodType) {
		super();
		this.aiUserId = aiUserId;
		this.apszNickName = apszNickName;
		this.ausPhotoNumber = ausPhotoNumber;
		this.mbSex = mbSex;
		this.mlTotalOnlineTime = mlTotalOnlineTime;
		this.mwBirthdayYear = mwBirthdayYear;
		this.mbyBirthdayMonth = mbyBirthdayMonth;
		this.mbyBirthdayDay = mbyBirthdayDay;
		this.mbyCountry = mbyCountry;
		this.macProvince = macProvince;
		this.macCity = macCity;
		this.macUserIntro = macUserIntro;
		this.macUserEmotion = macUserEmotion;
		this.macUserBloodType = macUserBloodType;

	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Danmu/gift prices read from the gift list; callers add to this list.
	 */
	public List<DanmuMoney> getDanmuMoneyList() {
		return danmuMoneyList;
	}

	/**
	 * Alias for the intro: getQianMing/setQianMing and getMacUserIntro/setMacUserIntro read and
	 * write the same macUserIntro field.
	 */
	public String getQianMing() {
		return macUserIntro;
	}

	public void setQianMing(String qianMing) {
		this.macUserIntro = qianMing;
	}

	public UserLevelInfo getUserLevelInfo() {
		return mUserLevelInfo;
	}

	public void setUserLevelInfo(UserLevelInfo userLevelInfo) {
		mUserLevelInfo = userLevelInfo;
	}

	public boolean isBang() {
		return isBang;
	}

	public void setBang(boolean isBang) {
		this.isBang = isBang;
	}

	/**
	 * Loads on demand: while the field is null it asks BitmapUtil for the small image of this id
	 * and photo number. A null result is not stored, so each later call retries until one
	 * succeeds. Once stored, the same image is returned even if aiUserId or ausPhotoNumber change
	 * afterwards.
	 */
	public Bitmap getSmallBitmap() {

		if (bitmapSmall == null) {
			Bitmap tmp = BitmapUtil.getSmallByID(aiUserId,
					ausPhotoNumber);
			if (tmp != null) {
				bitmapSmall = tmp;
			}
		}
		return bitmapSmall;
	}

	/**
	 * Same on-demand load as getSmallBitmap, but through BitmapUtil.getBigByID and kept in its own
	 * field.
	 */
	public Bitmap getBigBitmap() {
		if(bitmapBig == null){
			Bitmap tmp = BitmapUtil.getBigByID(aiUserId, ausPhotoNumber);
			if (tmp != null) {
				bitmapBig = tmp;
			}
		}
		return bitmapBig;
	}

	/**
	 * Keeps the image in memory and, when it is non-null, saves it to the cache directory under
	 * the small-image file name for the current id and photo number. Passing null clears the
	 * in-memory copy without writing a file, so the next getSmallBitmap loads through BitmapUtil
	 * again.
	 */
	public void setSmallBitmap(Bitmap bitmap) {
		this.bitmapSmall = bitmap;

		if (bitmapSmall != null) {
			// Path is the cache directory, a slash, then the file name BitmapUtil builds from
			// aiUserId and ausPhotoNumber, so both must hold their final values first.
			String path = BitmapUtil.getMstrCache() + "/" +
					BitmapUtil.getSmallFileName(aiUserId, ausPhotoNumber);
			BitmapUtil.saveBitmap(path, bitmap);
		}
	}

	/**
	 * Mirrors setSmallBitmap for the big image, using BitmapUtil.getBigFileName for the file name.
	 */
	public void setBigBitmap(Bitmap bitmap) {
		this.bitmapBig = bitmap;
		if (bitmapBig != null) {
			String path = BitmapUtil.getMstrCache() + "/" + BitmapUtil.getBigFileName(aiUserId, ausPhotoNumber);
			BitmapUtil.saveBitmap(path, bitmap);
		}
	}

	public long getAiUserId() {
		return aiUserId;
	}

	public void setAiUserId(long aiUserId) {
		this.aiUserId = aiUserId;
	}

	public String getApszNickName() {
		return apszNickName;
	}

	public void setApszNickName(String apszNickName) {
		this.apszNickName = apszNickName;
	}

	public int getAusPhotoNumber() {
		return ausPhotoNumber;
	}

	public void setAusPhotoNumber(int ausPhotoNumber) {
		this.ausPhotoNumber = ausPhotoNumber;
	}

	public boolean isMbSex() {
		return mbSex;
	}

	public void setMbSex(boolean mbSex) {
		this.mbSex = mbSex;
	}

	public int getMlTotalOnlineTime() {
		return mlTotalOnlineTime;
	}

	public void setMlTotalOnlineTime(int mlTotalOnlineTime) {
		this.mlTotalOnlineTime = mlTotalOnlineTime;
	}

	public int getMwBirthdayYear() {
		return mwBirthdayYear;
	}

	public void setMwBirthdayYear(int mwBirthdayYear) {
		this.mwBirthdayYear = mwBirthdayYear;
	}

	public byte getMbyBirthdayMonth() {
		return mbyBirthdayMonth;
	}

	public void setMbyBirthdayMonth(byte mbyBirthdayMonth) {
		this.mbyBirthdayMonth = mbyBirthdayMonth;
	}

	public byte getMbyBirthdayDay() {
		return mbyBirthdayDay;
	}

	public void setMbyBirthdayDay(byte mbyBirthdayDay) {
		this.mbyBirthdayDay = mbyBirthdayDay;

	}

	/**
	 * Stores a birthday string in apszBirthdayDay, separate from the byte fields mwBirthdayYear,
	 * mbyBirthdayMonth and mbyBirthdayDay; setting one form does not update the other.
	 */
	public void setBirthdayDay(String str) {
		this.apszBirthdayDay = str;
	}

	public String getBirthdayDay() {
		return this.apszBirthdayDay;
	}

	public byte getMbyCountry() {
		return mbyCountry;
	}

	public void setMbyCountry(byte mbyCountry) {
		this.mbyCountry = mbyCountry;
	}

	public String getMacProvince() {
		return macProvince;
	}

	public void setMacProvince(String macProvince) {
		this.macProvince = macProvince;
	}

	public String getMacCity() {
		return macCity;
	}

	public void setMacCity(String macCity) {
		this.macCity = macCity;
	}

	public String getMacUserIntro() {
		return macUserIntro;
	}

	public void setMacUserIntro(String macUserIntro) {
		this.macUserIntro = macUserIntro;
	}

	public String getMacUserEmotion() {
		return macUserEmotion;
	}

	public void setMacUserEmotion(String macUserEmotion) {
		this.macUserEmotion = macUserEmotion;
	}

	public String getMacUserBloodType() {
		return macUserBloodType;
	}

	public void setMacUserBloodType(String macUserBloodType) {
		this.macUserBloodType = macUserBloodType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getValuesum() {
		return valuesum;
	}

	public void setValuesum(int valuesum) {
		this.valuesum = valuesum;
	}

	public boolean isGad() {
		return isGad;
	}

	public void setGad(boolean isGad) {
		this.isGad = isGad;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

	public InfoRoomLocal getInfoRoom() {
		return infoRoom;
	}

	public void setInfoRoom(InfoRoomLocal infoRoom) {
		this.infoRoom = infoRoom;
	}


	public short getMbyPower() {
		return mbyPower;
	}

	public void setMbyPower(short mbyPower) {
		this.mbyPower = mbyPower;
	}

	public UserValueInfo getUserValueInfo() {
		return userValueInfo;
	}

	public void setUserValueInfo(UserValueInfo userValueInfo) {
		this.userValueInfo = userValueInfo;
	}

	public AvsInfo getAvsInfo() {
		return avsInfo;
	}

	public void setAvsInfo(AvsInfo avsInfo) {
		this.avsInfo = avsInfo;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		this.mToken = token;
	}

	public int getSignType() {
		return nSignType;
	}

	public void setSignType(int type) {
		this.nSignType = type;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public long getLoginTime() {
		return mLoginTime;
	}

	public void setLoginTime(long loginTime) {
		this.mLoginTime = loginTime;
	}

	/**
	 * Returns "0" until a value is set, because the field starts at "0" rather than null.
	 */
	public String getStrTotoalMoney() {
		return strTotoalMoney;
	}

	public void setStrTotoalMoney(String strTotoalMoney) {
		this.strTotoalMoney = strTotoalMoney;
	}

	/**
	 * 总余额充值
	 */
	private String strTotoalMoney = "0";

	private String apszBirthdayDay;

	private String mToken;

	private int nSignType;

	private long mLoginTime;

	private String mPhone;

	public boolean isVistor() {
		return isVistor;
	}

	public void setVistor(boolean vistor) {
		isVistor = vistor;
	}
}
