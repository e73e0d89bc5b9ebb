/*
 * Keeps each user's recently visited rooms in the lateroom table. Writes go through DaoLate.exec
 * and are stamped with the current time. deleteOld trims the list by that time.
 */
package cn.valratia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valratia.info.InfoRoom;
import cn.valratia.zhiboutil.UtilLog;

/**
 * 最近访问的房间，按用户保存
 */
public class DaoLateRoom extends DaoLate {

	public DaoLateRoom(Context context) {
		super(context, "lateroom");
	}

	public void save(InfoRoom bean) {
		// Inserts without looking for an existing row; to refresh a stored room, call getById and
		// then update.
		exec("insert into lateroom(userid,roomid,roomname,picurl,maxuser,cur_user,loginTime,lock) values(?,?,?,?,?,?,?,?)",
				currentUserId(), String.valueOf(bean.getId()), bean.getName(), bean.getPicUrl(),
				bean.getMaxUser(), bean.getCur_user(), System.currentTimeMillis(), bean.getLock());
	}

	/**
	 * Refreshes a stored room and makes it the latest one.
	 */
	public void update(InfoRoom bean) {
		exec("update lateroom set roomname=?,picurl=?,maxuser=?,cur_user=?,loginTime=?,lock=? where userid=? and roomid=?",
				bean.getName(), bean.getPicUrl(), bean.getMaxUser(), bean.getCur_user(),
				System.currentTimeMillis(), bean.getLock(), currentUserId(), String.valueOf(bean.getId()));
	}

	/**
	 * Keeps only the user's newest MAX_COUNT - 1 rooms, so that one save stays within MAX_COUNT.
	 */
	public void deleteOld() {
		String userId = currentUserId();
		// Here rows are kept by their _id, not by room id, so two rows for the same room count
		// separately toward the MAX_COUNT - 1 = 9 rows that remain.
		exec("delete from lateroom where userid=? and _id not in (select _id from lateroom where userid=? order by loginTime desc limit ?)",
				userId, userId, MAX_COUNT - 1);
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
		// Only the first matching row is read; userid and loginTime are not copied into the room.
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
}
