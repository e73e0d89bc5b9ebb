/*
 * Reads the whole anchor-class table into memory in one pass through DBOpenHelper and maps each
 * row to an InfoAnchorClass.
 */
package cn.valratia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valratia.info.InfoAnchorClass;
import cn.valratia.zhiboutil.UtilLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 主播分类
 */
public class DaoAnchorClass {

	private static final String TAG = DaoAnchorClass.class.getSimpleName();

	private DBOpenHelper dbOpenHelper;

	public DaoAnchorClass(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * All stored classes keyed by class id; an empty table gives an empty map.
	 */
	public Map<Integer, InfoAnchorClass> getAll() {
		Map<Integer, InfoAnchorClass> map = new HashMap<Integer, InfoAnchorClass>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "select * from " + InfoAnchorClass.TABLE_NAME;
		UtilLog.log(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		// Each row becomes one InfoAnchorClass. Columns are looked up by name, so the order of
		// columns in the table does not matter.
		while (cursor.moveToNext()) {
			InfoAnchorClass info = new InfoAnchorClass();
			info.setmClassID(cursor.getInt(cursor.getColumnIndex(InfoAnchorClass.VAR_CLASS_ID)));
			info.setSort(cursor.getInt(cursor.getColumnIndex(InfoAnchorClass.VAR_CLASS_SORT)));
			info.setmClassNum(cursor.getInt(cursor.getColumnIndex(InfoAnchorClass.VAR_CLASS_NUM)));
			info.setmClassName(cursor.getString(cursor.getColumnIndex(InfoAnchorClass.VAR_CLASS_NAME)));
			// The map is keyed by class id, so if two rows share an id, the row read later
			// replaces the earlier one.
			map.put(info.getmClassID(), info);
		}
		cursor.close();
		// The database is closed after every call, so each call opens it again.
		db.close();
		return map;
	}
}
