/*
 * Sends usage statistics as GET requests to a stats endpoint for app open, install and first
 * login. Each track method builds an encoded m parameter from the configured qid, appends device,
 * product and version fields, logs the URL and sends it through a fresh HttpUtils. The track
 * methods read the context stored by getInstance, so callers go through getInstance first.
 */
package cn.valratia.util;

import android.content.Context;

import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.AppUtils;
import cn.valratia.zhiboutil.UtilLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FengBoTrackUtils {
	private static Context appContext;
	public  static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static FengBoTrackUtils instance;
	private HttpUtils httpUtils;

	private FengBoTrackUtils() {
	}
	
	/**
	 * Replaces the stored context with the application context on every call, then creates the
	 * single instance on first use.
	 */
	public static FengBoTrackUtils getInstance(Context context) {
		appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new FengBoTrackUtils();
		}

		return instance;
	}

	/**
	 * Both branches keep the last five characters. A whole-string match of four letters or
	 * underscores then five digits drops the prefix ("abcd12345" gives "12345"); any other string
	 * takes its tail ("ab1234567" gives "34567"). Strings shorter than five characters throw from
	 * substring.
	 */
	public static String shortenCode(String code) {
		Pattern pattern = Pattern.compile("^[a-zA-Z_]{4}[0-9]{5}");
		Matcher regex = pattern.matcher(code);
		if (regex.matches()) {
			return code.substring(4);
		} else {
			return code.substring(code.length() - 5, code.length());
		}
	}
	
	public void trackOpen() {
		try {
			DateFormat dateFormat = this.dateFormat;
			Date now = new Date();
			String time = dateFormat.format(now);
			
			// The query is passed through UtilSina.encodeParams and then URL-encoded twice, so it
			// is still percent-encoded once after the server decodes the query string.
			String m = UtilSina.encodeParams("qid=" + UtilManager.getInstance().getUserConfig(appContext).getQid() + "&sqid=0" + "&ctype=2");
			m = URLEncoder.encode(URLEncoder.encode(m));

			// fengbo
			httpUtils = new HttpUtils();
			String loginTrackUrl =
					"http://api.stats.example/userinfo/stat/client.html"
					+ "?equipment=" + Settings.equipment
					+ "&m=" + m
					+ "&mac_code=" + ZhiboContext.getMac()
					+ "&pid=" + Constant.PID
					+ "&pversion=" + Settings.pversion
					+ "&time=" + URLEncoder.encode(time)
					+ "&type=open"
					+ "&version=" + AppUtils.getVersion(appContext);
			UtilLog.log("fengBoLoginTrack", "loginTrackUrl=" + loginTrackUrl);
			// The callback only logs success or failure; the response body is not read.
			httpUtils.send(HttpRequest.HttpMethod.GET, loginTrackUrl,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							UtilLog.log("tag", "suc");

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							UtilLog.log("tag", "failed");

						}

					});
			
		} catch (Exception e) {
			// Exceptions are logged by message and not rethrown.
			UtilLog.error("FengBoTrackUtils", e.toString());
		}
	}

	/**
	 * Same request as trackOpen but with type=install, sent without a callback so the result is
	 * ignored.
	 */
	public void trackInstall() {
		try {
			DateFormat dateFormat = this.dateFormat;
			Date now = new Date();
			String time = dateFormat.format(now);
			
			String m = UtilSina.encodeParams("qid=" + UtilManager.getInstance().getUserConfig(appContext).getQid() + "&sqid=0" + "&ctype=2");
			m = URLEncoder.encode(URLEncoder.encode(m));

			// fengbo
			httpUtils = new HttpUtils();
			String loginTrackUrl =
					"http://api.stats.example/userinfo/stat/client.html"
					+ "?equipment=" + Settings.equipment
					+ "&m=" + m
					+ "&mac_code=" + ZhiboContext.getMac()
					+ "&pid=" + Constant.PID
					+ "&pversion=" + Settings.pversion
					+ "&time=" + URLEncoder.encode(time)
					+ "&type=install"
					+ "&version=" + AppUtils.getVersion(appContext);
			UtilLog.log("fengBoLoginTrack", "loginTrackUrl=" + loginTrackUrl);
			httpUtils.send(HttpRequest.HttpMethod.GET, loginTrackUrl,
					(RequestCallBack<String>) null);
			
		} catch (Exception e) {
			UtilLog.error("FengBoTrackUtils", e.toString());
		}
	}

	/**
	 * Uses the firstlogin endpoint; the encoded parameters carry channeltype instead of ctype,
	 * time is the literal "0", and uid is appended as passed.
	 */
	public void trackFirstLogin(String uid) {
		try {
			DateFormat dateFormat = this.dateFormat;
			Date now = new Date();
			String time = dateFormat.format(now);
			
			String m = UtilSina.encodeParams("qid=" + UtilManager.getInstance().getUserConfig(appContext).getQid() + "&sqid=0" + "&channeltype=2");
			m = URLEncoder.encode(URLEncoder.encode(m));

			// fengbo
			httpUtils = new HttpUtils();
			String loginTrackUrl =
					"http://api.stats.example/userinfo/stat/firstlogin.html"
					+ "?equipment=" + Settings.equipment
					+ "&m=" + m
					+ "&mac_code=" + ZhiboContext.getMac()
					+ "&pid=" + Constant.PID
					+ "&pversion=" + Settings.pversion
					+ "&time=" + "0"
					+ "&uid=" + uid
					+ "&version=" + AppUtils.getVersion(appContext);
			UtilLog.log("fengBoLoginTrack", "loginTrackUrl=" + loginTrackUrl);
			httpUtils.send(HttpRequest.HttpMethod.GET, loginTrackUrl,
					(RequestCallBack<String>) null);
			
		} catch (Exception e) {
			UtilLog.error("FengBoTrackUtils", e.toString());
		}
	}
}
