package cn.valratia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.zhiboutil.UtilLog;

/**
 * 最近访问的列表（主播、房间）共用的部分：一张表，按用户保存
 */
public abstract class DaoLate {

	/**
	 * How many rows one user keeps; deleteOld makes room for one more.
	 */
	protected static final int MAX_COUNT = 10;

	/**
	 * Named after the subclass, so the logs show DaoLateAnchor or DaoLateRoom.
	 */
	protected final String TAG = getClass().getSimpleName();

	protected DBOpenHelper dbOpenHelper;
	private final String table;

	protected DaoLate(Context context, String table) {
		dbOpenHelper = new DBOpenHelper(context);
		this.table = table;
	}

	/**
	 * The rows belong to the logged-in user; a guest's rows are kept under id 3.
	 */
	protected String currentUserId() {
		// All guests share one fixed id, so every guest session sees the same rows.
		if (Constant.isGuest()) {
			return "3";
		}
		// Needs localUserInfo to be set whenever a non-guest user is logged in.
		return String.valueOf(AppKernelManager.localUserInfo.getAiUserId());
	}

	/**
	 * Runs one statement that changes rows.
	 */
	protected void exec(String sql, Object... args) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		UtilLog.log(TAG, sql);
		// Arguments are bound to the ? marks, not pasted into the SQL text.
		db.execSQL(sql, args);
		db.close();
	}

	public boolean isHaveData() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "select count(*) from " + table + " where userid=?";
		UtilLog.log(TAG, sql);
		boolean result = false;
		Cursor cursor = db.rawQuery(sql, new String[] { currentUserId() });
		// count(*) always returns exactly one row, so moveToFirst succeeds even when the user has
		// no rows.
		cursor.moveToFirst();
		if (cursor.getLong(0) > 0) {
			result = true;
		}
		cursor.close();
		db.close();
		return result;
	}
}
