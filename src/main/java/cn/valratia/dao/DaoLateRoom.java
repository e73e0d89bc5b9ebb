package cn.valratia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valratia.info.InfoRoom;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.zhiboutil.UtilLog;

/**
 * 最近访问的房间，按用户保存
 */
public class DaoLateRoom {

	private static final String TAG = DaoLateRoom.class.getSimpleName();

	/**
	 * How many rooms one user keeps; deleteOld makes room for one more.
	 */
	private static final int MAX_COUNT = 10;

	private DBOpenHelper dbOpenHelper;

	public DaoLateRoom(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * The rows belong to the logged-in user; a guest's rows are kept under id 3.
	 */
	private String currentUserId() {
		if (Constant.isGuest()) {
			return "3";
		}
		return String.valueOf(AppKernelManager.localUserInfo.getAiUserId());
	}

	public void save(InfoRoom bean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "insert into lateroom(userid,roomid,roomname,picurl,maxuser,cur_user,loginTime,lock) values(?,?,?,?,?,?,?,?)";
		UtilLog.log(TAG, sql);
		db.execSQL(sql, new Object[] { currentUserId(), String.valueOf(bean.getId()), bean.getName(), bean.getPicUrl(),
				bean.getMaxUser(), bean.getCur_user(), System.currentTimeMillis(), bean.getLock() });
		db.close();
	}

	/**
	 * Refreshes a stored room and makes it the latest one.
	 */
	public void update(InfoRoom bean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "update lateroom set roomname=?,picurl=?,maxuser=?,cur_user=?,loginTime=?,lock=? where userid=? and roomid=?";
		UtilLog.log(TAG, sql);
		db.execSQL(sql, new Object[] { bean.getName(), bean.getPicUrl(), bean.getMaxUser(), bean.getCur_user(),
				System.currentTimeMillis(), bean.getLock(), currentUserId(), String.valueOf(bean.getId()) });
		db.close();
	}

	/**
	 * Keeps only the user's newest MAX_COUNT - 1 rooms, so that one save stays within MAX_COUNT.
	 */
	public void deleteOld() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "delete from lateroom where userid=? and _id not in (select _id from lateroom where userid=? order by loginTime desc limit ?)";
		UtilLog.log(TAG, sql);
		String userId = currentUserId();
		db.execSQL(sql, new Object[] { userId, userId, MAX_COUNT - 1 });
		db.close();
	}

	/**
	 * Returns null when the current user has not visited this room.
	 */
	public InfoRoom getById(long roomId) {
		InfoRoom info = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "select * from lateroom where userid=? and roomid=?";
		UtilLog.log(TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { currentUserId(), String.valueOf(roomId) });
		if (cursor.moveToFirst()) {
			info = new InfoRoom();
			info.setId(cursor.getLong(cursor.getColumnIndex("roomid")));
			info.setName(cursor.getString(cursor.getColumnIndex("roomname")));
			info.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));
			info.setMaxUser(cursor.getInt(cursor.getColumnIndex("maxuser")));
			info.setCur_user(cursor.getInt(cursor.getColumnIndex("cur_user")));
			info.setLock(cursor.getInt(cursor.getColumnIndex("lock")));
		}
		cursor.close();
		db.close();
		return info;
	}

	public boolean isHaveData() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "select count(*) from lateroom where userid=?";
		UtilLog.log(TAG, sql);
		boolean result = false;
		Cursor cursor = db.rawQuery(sql, new String[] { currentUserId() });
		cursor.moveToFirst();
		if (cursor.getLong(0) > 0) {
			result = true;
		}
		cursor.close();
		db.close();
		return result;
	}
}
