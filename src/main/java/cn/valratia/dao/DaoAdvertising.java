/*
 * Stores and reads advertising image records in the advertising table of user.db; each record
 * holds a logo URL, an update time and a site URL MD5. Each method opens the database through
 * DBOpenHelper, runs one statement and closes the database before returning, so callers hold no
 * connection between calls.
 */
package cn.valratia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valratia.info.InfoAdvertisingImag;
import cn.valratia.zhiboutil.UtilLog;

import java.util.ArrayList;

/**
 * @说明: 广告图片信息
 */
public class DaoAdvertising {
	private static final String TAG = DaoAdvertising.class.getSimpleName();
	private DBOpenHelper dbOpenHelper;
	public DaoAdvertising(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	public void save(InfoAdvertisingImag bean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "insert into advertising(logourl,updatetime,siteUrlMd5) values(?,?,?)";
		UtilLog.log(TAG, sql);
		// Values are bound as arguments rather than concatenated, so quotes in a URL are stored
		// literally.
		db.execSQL(sql, new Object[] { bean.getLogourl(), bean.getUpdatetime(),bean.getSiteUrlMd5()});
		db.close();
	}

	public void delete() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "delete from advertising";
		UtilLog.log(TAG, sql);
		// Removes every row, after which isHaveData returns false.
		db.execSQL(sql);
		db.close();
	}

	public ArrayList<InfoAdvertisingImag> getAll() {
		ArrayList<InfoAdvertisingImag> list = new ArrayList<InfoAdvertisingImag>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "select * from advertising";
		UtilLog.log(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			InfoAdvertisingImag info = new InfoAdvertisingImag();
			// Columns are looked up by name, so the column order of select * does not matter.
			info.setLogourl(cursor.getString(cursor.getColumnIndex("logourl")));
			info.setUpdatetime(cursor.getString(cursor
					.getColumnIndex("updatetime")));		
			info.setSiteUrlMd5(cursor
					.getString(cursor.getColumnIndex("siteUrlMd5")));
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**********************************************************************
	 * 统计记录数
	 */
	public boolean isHaveData() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "select count(*) from advertising";
		UtilLog.log(TAG, sql);
		boolean result = false;
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table,
		// where the count read is 0.
		cursor.moveToFirst();
		if (cursor.getLong(0) > 0) {
			result = true;
		}
		cursor.close();
		db.close();
		return result;
	}

}
