/*
 * Keeps the five values of one token reply in read-only form: the var_ constants are their key
 * names, the constructor sets every field once, and only getters follow. expires_in stays a
 * String, so a caller that needs a duration must parse it.
 */
package cn.valratia.info;

public class InfoWechatToken {
    public static final String var_access_token = "access_token";
    public static final String var_refresh_token = "refresh_token";
    public static final String var_expires_in = "expires_in";
    public static final String var_scope = "scope";
    public static final String var_openid = "openid";
    
    private String access_token;
    private String refresh_token;
    private String expires_in;
    private String scope;
    private String openid;

    /**
     * The arguments are in the same order as the constants and are stored without null checks.
     */
    public InfoWechatToken(String access_token, String refresh_token, String expires_in, String scope, String openid) {
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.expires_in = expires_in;
        this.scope = scope;
        this.openid = openid;
    }

	public String getAccess_token() {
		return access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public String getScope() {
		return scope;
	}

	public String getOpenid() {
		return openid;
	}


}
