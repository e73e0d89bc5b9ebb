/*
 * Keeps each user's recently visited anchors in the lateanchor table, writing through
 * DaoLate.exec. Every write stamps loginTime with the current time, and the reads sort by it,
 * newest first. getById tells whether an anchor is already stored, in which case update refreshes
 * it; otherwise save adds it. Running deleteOld before a save keeps the user's rows within
 * MAX_COUNT.
 */
package cn.valratia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valratia.info.InfoAnchor;
import cn.valratia.zhiboutil.UtilLog;

import java.util.ArrayList;

/**
 * 最近访问的主播，按用户保存，最新的在前
 */
public class DaoLateAnchor extends DaoLate {

	public DaoLateAnchor(Context context) {
		super(context, "lateanchor");
	}

	/**
	 * save does not look for an existing row, so call getById first and use update when a row is
	 * found.
	 */
	public void save(InfoAnchor bean) {
		exec("insert into lateanchor(userid,anchor_id,anchor_name,room_id,anchor_picurl,anchor_micindex,anchor_user_num,loginTime) values(?,?,?,?,?,?,?,?)",
				currentUserId(), String.valueOf(bean.getM_i64AnchorID()), bean.getmNickName(),
				String.valueOf(bean.getmRoomID()), bean.getmPhotoUrl(), bean.getmMicIndex(), bean.getmAudienceNum(),
				System.currentTimeMillis());
	}

	/**
	 * Refreshes a stored anchor and makes it the latest one.
	 */
	public void update(InfoAnchor bean) {
		exec("update lateanchor set anchor_name=?,room_id=?,anchor_picurl=?,anchor_micindex=?,anchor_user_num=?,loginTime=? where userid=? and anchor_id=?",
				bean.getmNickName(), String.valueOf(bean.getmRoomID()), bean.getmPhotoUrl(),
				bean.getmMicIndex(), bean.getmAudienceNum(), System.currentTimeMillis(), currentUserId(),
				String.valueOf(bean.getM_i64AnchorID()));
	}

	public void delete(InfoAnchor bean) {
		// Removes only the current user's row for this anchor; other users' rows stay.
		exec("delete from lateanchor where userid=? and anchor_id=?", currentUserId(),
				String.valueOf(bean.getM_i64AnchorID()));
	}

	/**
	 * Keeps only the user's newest MAX_COUNT - 1 anchors, so that one save stays within MAX_COUNT.
	 */
	public void deleteOld() {
		String userId = currentUserId();
		// The subquery picks the anchor ids of the user's newest MAX_COUNT - 1 (9) rows. With 10
		// rows stored, only the oldest is deleted, which leaves room for the next save.
		exec("delete from lateanchor where userid=? and anchor_id not in (select anchor_id from lateanchor where userid=? order by loginTime desc limit ?)",
				userId, userId, MAX_COUNT - 1);
	}

	/**
	 * 获取用户最近访问的主播，最新的在前
	 */
	public ArrayList<InfoAnchor> getAll(long userId) {
		ArrayList<InfoAnchor> list = new ArrayList<InfoAnchor>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "select * from lateanchor where userid=? order by loginTime desc";
		UtilLog.log(TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userId) });
		while (cursor.moveToNext()) {
			list.add(read(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Returns null when the current user has not visited this anchor.
	 */
	public InfoAnchor getById(long anchorId) {
		InfoAnchor info = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "select * from lateanchor where userid=? and anchor_id=?";
		UtilLog.log(TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { currentUserId(), String.valueOf(anchorId) });
		// Only the first matching row is read.
		if (cursor.moveToFirst()) {
			info = read(cursor);
		}
		cursor.close();
		db.close();
		return info;
	}

	/**
	 * Copies the row into the anchor by column name; userid and loginTime are not copied.
	 */
	private InfoAnchor read(Cursor cursor) {
		InfoAnchor info = new InfoAnchor();
		info.setM_i64AnchorID(cursor.getLong(cursor.getColumnIndex("anchor_id")));
		info.setmNickName(cursor.getString(cursor.getColumnIndex("anchor_name")));
		info.setmRoomID(cursor.getInt(cursor.getColumnIndex("room_id")));
		info.setmPhotoUrl(cursor.getString(cursor.getColumnIndex("anchor_picurl")));
		info.setmMicIndex(cursor.getInt(cursor.getColumnIndex("anchor_micindex")));
		info.setmAudienceNum(cursor.getInt(cursor.getColumnIndex("anchor_user_num")));
		return info;
	}
}
