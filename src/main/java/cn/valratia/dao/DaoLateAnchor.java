package cn.valratia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valratia.info.InfoAnchor;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.zhiboutil.UtilLog;

import java.util.ArrayList;

/**
 * 最近访问的主播，按用户保存，最新的在前
 */
public class DaoLateAnchor {

	private static final String TAG = DaoLateAnchor.class.getSimpleName();

	/**
	 * How many anchors one user keeps; deleteOld makes room for one more.
	 */
	private static final int MAX_COUNT = 10;

	private DBOpenHelper dbOpenHelper;

	public DaoLateAnchor(Context context) {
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

	public void save(InfoAnchor bean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "insert into lateanchor(userid,anchor_id,anchor_name,room_id,anchor_picurl,anchor_micindex,anchor_user_num,loginTime) values(?,?,?,?,?,?,?,?)";
		UtilLog.log(TAG, sql);
		db.execSQL(sql, new Object[] { currentUserId(), String.valueOf(bean.getM_i64AnchorID()), bean.getmNickName(),
				String.valueOf(bean.getmRoomID()), bean.getmPhotoUrl(), bean.getmMicIndex(), bean.getmAudienceNum(),
				System.currentTimeMillis() });
		db.close();
	}

	/**
	 * Refreshes a stored anchor and makes it the latest one.
	 */
	public void update(InfoAnchor bean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "update lateanchor set anchor_name=?,room_id=?,anchor_picurl=?,anchor_micindex=?,anchor_user_num=?,loginTime=? where userid=? and anchor_id=?";
		UtilLog.log(TAG, sql);
		db.execSQL(sql, new Object[] { bean.getmNickName(), String.valueOf(bean.getmRoomID()), bean.getmPhotoUrl(),
				bean.getmMicIndex(), bean.getmAudienceNum(), System.currentTimeMillis(), currentUserId(),
				String.valueOf(bean.getM_i64AnchorID()) });
		db.close();
	}

	public void delete(InfoAnchor bean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "delete from lateanchor where userid=? and anchor_id=?";
		UtilLog.log(TAG, sql);
		db.execSQL(sql, new Object[] { currentUserId(), String.valueOf(bean.getM_i64AnchorID()) });
		db.close();
	}

	/**
	 * Keeps only the user's newest MAX_COUNT - 1 anchors, so that one save stays within MAX_COUNT.
	 */
	public void deleteOld() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "delete from lateanchor where userid=? and anchor_id not in (select anchor_id from lateanchor where userid=? order by loginTime desc limit ?)";
		UtilLog.log(TAG, sql);
		String userId = currentUserId();
		db.execSQL(sql, new Object[] { userId, userId, MAX_COUNT - 1 });
		db.close();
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
		if (cursor.moveToFirst()) {
			info = read(cursor);
		}
		cursor.close();
		db.close();
		return info;
	}

	public boolean isHaveData() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "select count(*) from lateanchor where userid=?";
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
