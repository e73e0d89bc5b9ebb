/*
 * Holds a user-info response: status fields, a Result with profile data and a list of
 * SearchUserInfo entries. UserSet builds one per user and fills only data, by Gson-parsing a
 * per-user JSON object into Result. Result's field names must therefore match the response keys.
 */
package cn.valratia.zhiboentity;

import java.util.List;

public class UserInfo {
	public String	dt;
	public String	debug_dt;
	public Result	data;
	public String	result;
	public String	msg;
	public String	ecode;
	public String	code;
	public String	uid;
	public List<SearchUserInfo> list;
	public int total_count;


	/**
	 * Non-static inner class, so each instance belongs to an enclosing UserInfo object.
	 */
	public class Result {
		public String	user_id;
		public String	user_nm;
		public String	photo_num;
		public String	stature;
		public String	weight;
		public String	home_page;
		public String	user_sex;
		public String	user_province;
		public String	user_city;
		public String	user_country;
		public String	user_limit;
		public String	use_selfdefine_photo;
		public String	nick_nm;
		public String	user_marriage;
		public String	user_degree;
		public String	user_occupation;
		public String	user_birth;
		public String	blood_type;
		public String	mobile;
		public String	phone_num;
		public String	user_email;
		public String	post_code;
		public String	user_addr;
		public String	user_intro;
		public String	user_interest;
		public String	city_can_be_seen;
		public String	reg_date;
		/**
		 * These three flags have accessor pairs; isRobot is set to false in the constructor, and
		 * the other two keep Java defaults (0 and false) until set.
		 */
		public boolean isRobot;
		public int isGuan;
		public boolean isForbidTalk;
		
		public Result(){
			isRobot = false;
		} 
		
		public boolean isRobot() {
			return isRobot;
		}

		public void setRobot(boolean isRobot) {
			this.isRobot = isRobot;
		}

		public int getIsGuan() {
			return isGuan;
		}

		public void setIsGuan(int isGuan) {
			this.isGuan = isGuan;
		}
		
		public boolean  getForbid(){
			return  isForbidTalk;
		}
		
		public void  setForbid(boolean bForbidTalk){
			this.isForbidTalk = bForbidTalk;
		}
		
	}
	
	public class SearchUserInfo {
		public String user_id;
		public String nick_nm;
		public String  photo_num;
		public int isGuan;
		public int getIsGuan() {
			return isGuan;
		}
		public void setIsGuan(int isGuan) {
			this.isGuan = isGuan;
		}
	}

}
