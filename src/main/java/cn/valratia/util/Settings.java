/*
 * Holds app-wide constants: cache folders built under the external storage root, a key file in
 * that root, a music database name and table, an HTTP timeout, image size figures, and the device
 * model and OS release read from Build.
 */
package cn.valratia.util;

import android.os.Build;
import android.os.Environment;

public class Settings {

	public static final int BIGIMG_KB = 50;
	public static final int SMALLIMG_KB = 10;

	/**
	 * Read once at class initialization, so every path built from it is fixed for the life of the
	 * process even if storage changes later.
	 */
	public static final String SDCARDPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String KEYFILE = "shengyankey";
	/**
	 * The key file sits directly in the storage root, not under the valraTia folder.
	 */
	public static final String SHENGYANLIVE_PUBKEY = SDCARDPATH + '/'
			+ KEYFILE;
	public static final String SHENGYANLIVE = SDCARDPATH + "/valraTia";
	/**
	 * Bare folder name, the same segment SHENGYANLIVE appends to the root.
	 */
	public static final String SHENGYANLIVE_CON = "valraTia";
	public static final String MUSICPATH = SHENGYANLIVE + "/musicCache";
	public static final String LRCPATH = SHENGYANLIVE + "/lrcCache";
	public static final String DBPATH = SHENGYANLIVE + "/dbCache";
	public static final String MUSIC_DB_NAME = "music.db";
	public static final String MUSIC_TABLE_NAME = "musicinfo";
	/**
	 * Nested one level under DBPATH, giving <root>/valraTia/dbCache/musicDbCache.
	 */
	public static final String MUSIC_DB_PATH = DBPATH + "/musicDbCache";
	/**
	 * 15 * 1000 = 15000, a millisecond count for fifteen seconds.
	 */
	public static final int HTTPTIMEOUT = 15 * 1000;
	public static final String IMGCACHEPATH = SHENGYANLIVE + "/imgcache";
	public static final String GIFTCACHEPATH = SHENGYANLIVE + "/giftCache";
	public static final String USERHEADPATH = SHENGYANLIVE + "/userHeadCache";
	public static final String USERDATAPATH = SHENGYANLIVE + "/data";
	public static final String XUTILSDBPATH = SHENGYANLIVE + "/xutilsdb";
	/** 应用内网页的 User-Agent 后缀，网页据此知道自己在应用里打开 */
	public static final String USER_AGENT_SUFFIX = " zhibo_android";
	/** 列表页重新可见时，距上次离开超过这么多秒就重新加载 */
	public static int refreshInterval = 60;
	/** 统计上报的机型和系统版本 */
	public static final String equipment = Build.MODEL;
	public static final String pversion = Build.VERSION.RELEASE;

}
