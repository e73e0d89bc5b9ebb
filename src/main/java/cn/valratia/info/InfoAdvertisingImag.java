package cn.valratia.info;

/**
 * Describes one advertising image row. It holds the table and column name constants for the
 * advertising table and a bean with one String per column, all readable through getters and
 * setters.
 */
public class InfoAdvertisingImag {
	//表名
	public static final String TABLE_NAME="advertising";
	//字段名
	public static final String VAR_logourl="logourl";
	/**
	 * Each VAR_ constant is a column name and matches the same-named field below, so SQL built
	 * from these constants lines up with the bean.
	 */
	public static final String VAR_updatetime="updatetime";
	public static final String VAR_siteUrlMd5="siteUrlMd5";
	public static final String VAR_clicklink="clicklink";
	public static final String VAR_method="method";
	public static final String VAR_status="status";

	// logourl=图片url，clicklink=跳转路径，status=状态,method=方式
	private String logourl, updatetime,siteUrlMd5,clicklink,method,status;


	public String getClicklink() {
		return clicklink;
	}

	public void setClicklink(String clicklink) {
		this.clicklink = clicklink;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getUpdatetime() {
		return updatetime;
	}


	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getSiteUrlMd5() {
		return siteUrlMd5;
	}

	public void setSiteUrlMd5(String siteUrlMd5) {
		this.siteUrlMd5 = siteUrlMd5;
	}

	@Override
	public String toString() {
		// Prints all six fields, and a null field appears as the text null.
		return "InfoAdvertisingImag [logourl=" + logourl + ", updatetime="
				+ updatetime + ", siteUrlMd5=" + siteUrlMd5 + ", clicklink="
				+ clicklink + ", method=" + method + ", status=" + status + "]";
	}
}
