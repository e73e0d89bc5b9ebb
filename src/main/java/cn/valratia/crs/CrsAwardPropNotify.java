/*
 * Holds the prop-drop message of the hammer game, code 5662, which CRSBase.parse fills from JSON
 * through Gson by field name. The fields cover the players on both sides (src and dest uid and
 * nickname), the weapon and monster ids, blood before and after the hit, and the dropped prop with
 * its name and multiplier. toString builds a localized sentence for display instead of a debug
 * dump.
 */
package cn.valratia.crs;

import cn.valratia.activity.custom.MyApplication;

import cn.valratia.R;

/**
 * 锤子游戏中道具爆出
 *
 */
public class CrsAwardPropNotify extends CRSBase {

	/**
	 * The key under which CRSBase maps this class. getMsg returns the same value.
	 */
	public static final int CRS_MSG = 5662;

	private int arms_id;
	private int before_blood;
	private int combvalue;
	private int datekey;
	private String destnickname;
	/**
	 * User ids are longs, unlike the int ids of props and monsters. Gson keeps 0 for any numeric
	 * key missing from the JSON.
	 */
	private long destuid;
	private int drop_prop_id;
	private int freak_id;
	private int gameover;
	private int hit;
	private int new_freak_id;
	private String nickname;
	private int plamid;
	/**
	 * prizeval and totalBalance are strings, so Gson keeps them exactly as sent, and they stay
	 * null when absent.
	 */
	private String prizeval;
	private int propid;
	private String propname;
	private int remain_blood;
	private int remain_prop;
	private long srcuid;
	private int times;
	private String totalBalance;
	private int total_blood;

	public int getArms_id() {
		return arms_id;
	}

	public int getBefore_blood() {
		return before_blood;
	}

	public int getCombvalue() {
		return combvalue;
	}

	public int getDatekey() {
		return datekey;
	}

	public String getDestnickname() {
		return destnickname;
	}

	public long getDestuid() {
		return destuid;
	}

	public int getDrop_prop_id() {
		return drop_prop_id;
	}

	public int getFreak_id() {
		return freak_id;
	}

	public int getGameover() {
		return gameover;
	}

	public int getHit() {
		return hit;
	}

	@Override
	public int getMsg() {
		return CRS_MSG;
	}

	public int getNew_freak_id() {
		return new_freak_id;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPlamid() {
		return plamid;
	}

	public String getPrizeval() {
		return prizeval;
	}

	public int getPropid() {
		return propid;
	}

	public String getPropname() {
		return propname;
	}

	public int getRemain_blood() {
		return remain_blood;
	}

	public int getRemain_prop() {
		return remain_prop;
	}

	public long getSrcuid() {
		return srcuid;
	}

	public int getTimes() {
		return times;
	}

	public String getTotalBalance() {
		return totalBalance;
	}

	public int getTotal_blood() {
		return total_blood;
	}

	public void setArms_id(int arms_id) {
		this.arms_id = arms_id;
	}

	public void setBefore_blood(int before_blood) {
		this.before_blood = before_blood;
	}

	public void setCombvalue(int combvalue) {
		this.combvalue = combvalue;
	}

	public void setDatekey(int datekey) {
		this.datekey = datekey;
	}

	public void setDestnickname(String destnickname) {
		this.destnickname = destnickname;
	}

	public void setDestuid(long destuid) {
		this.destuid = destuid;
	}

	public void setDrop_prop_id(int drop_prop_id) {
		this.drop_prop_id = drop_prop_id;
	}

	public void setFreak_id(int freak_id) {
		this.freak_id = freak_id;
	}

	public void setGameover(int gameover) {
		this.gameover = gameover;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public void setNew_freak_id(int new_freak_id) {
		this.new_freak_id = new_freak_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPlamid(int plamid) {
		this.plamid = plamid;
	}

	public void setPrizeval(String prizeval) {
		this.prizeval = prizeval;
	}

	public void setPropid(int propid) {
		this.propid = propid;
	}

	public void setPropname(String propname) {
		this.propname = propname;
	}

	public void setRemain_blood(int remain_blood) {
		this.remain_blood = remain_blood;
	}

	public void setRemain_prop(int remain_prop) {
		this.remain_prop = remain_prop;
	}

	public void setSrcuid(long srcuid) {
		this.srcuid = srcuid;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setTotalBalance(String totalBalance) {
		this.totalBalance = totalBalance;
	}

	public void setTotal_blood(int total_blood) {
		this.total_blood = total_blood;
	}

	/**
	 * Needs MyApplication.application to be set, since it reads four string resources.
	 */
	@Override
	public String toString() {
		// Joins the gongxi resource, nickname, songchu, propname, zhongle, times and bei. For
		// example, nickname "A", propname "B" and times 3 give
		// gongxi+"A"+songchu+"B"+zhongle+"3"+bei. A null name prints as "null".
		return new StringBuffer()
				.append(MyApplication.application.getResources().getString(R.string.gongxi))
				.append(nickname)
				.append(MyApplication.application.getResources().getString(R.string.songchu))
				.append(propname)
				.append(MyApplication.application.getResources().getString(R.string.zhongle))
				.append(times)
				.append(MyApplication.application.getResources().getString(R.string.bei)).toString();
	}


}
