/*
 * Thin wrappers over the DbUtils.create overloads. All of them except the DaoConfig one first
 * throw a RuntimeException when the context is null. Four of the five are synchronized on the
 * class, so calls through those run one at a time.
 */
package com.player.utils;

import android.content.Context;

import cn.valratia.util.Settings;

import com.lidroid.xutils.DbUtils;

public class MyDbXUtils {

	//同一的数据库管理类
	public synchronized static DbUtils getDbUtils(Context context, String dbDir, String dbName){
		if(context == null){
			throw new RuntimeException("context is null");
		}
		return DbUtils.create(context, dbDir, dbName);
	}
	
	
	public static DbUtils getMusicDbUtils(Context context, String dbName){
		if(context == null){
			throw new RuntimeException("context is null");
		}
		// Fixes the directory to Settings.MUSIC_DB_PATH; unlike the other wrappers, this one is
		// not synchronized.
		return DbUtils.create(context, Settings.MUSIC_DB_PATH, dbName);
	}
	
	public static synchronized DbUtils getDbUtils(Context context, String dbName, int version, DbUtils.DbUpgradeListener listener){
		if(context == null){
			throw new RuntimeException("context is null");
		}
		return DbUtils.create(context, dbName, version, listener);
	}
	
	
	
	public static synchronized DbUtils getDbUtils(Context context, String dbDir, String dbName, int version, DbUtils.DbUpgradeListener listener){
		if(context == null){
			throw new RuntimeException("context is null");
		}
		return DbUtils.create(context, dbDir, dbName, version, listener);
	}
	
	public static synchronized DbUtils getDbUtils(DbUtils.DaoConfig daoConfig){
		return DbUtils.create(daoConfig);
	}
}
