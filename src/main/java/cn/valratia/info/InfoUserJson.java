/*
 * Result of a number check: an error code, a message, dest_id, mbyGrade, a nickname, and a list of
 * per-service entries. Each InfoUserType holds one service type, user level and grow value.
 */
package cn.valratia.info;

import java.util.ArrayList;

/**
 * 靓号检查结果
 */
public class InfoUserJson {
	private String ecode;
	private String msg;
	private String dest_id;
	private String mbyGrade;
	private String nick_nm;
	/**
	 * Null until setInfoUserTypes is called. The ArrayList passed in is kept as is.
	 */
	private ArrayList<InfoUserType> infoUserTypes;

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setDest_id(String dest_id) {
		this.dest_id = dest_id;
	}

	public void setMbyGrade(String mbyGrade) {
		this.mbyGrade = mbyGrade;
	}

	public void setNick_nm(String nick_nm) {
		this.nick_nm = nick_nm;
	}

	public void setInfoUserTypes(ArrayList<InfoUserType> infoUserTypes) {
		this.infoUserTypes = infoUserTypes;
	}

	/**
	 * Static nested class, so it can be created without an InfoUserJson instance.
	 */
	public static class InfoUserType {
		private String service_type;
		private String user_level;
		private String grow_value;

		public void setService_type(String service_type) {
			this.service_type = service_type;
		}

		public void setUser_level(String user_level) {
			this.user_level = user_level;
		}

		public void setGrow_value(String grow_value) {
			this.grow_value = grow_value;
		}
	}
}
