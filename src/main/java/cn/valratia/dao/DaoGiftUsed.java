package cn.valratia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valratia.info.InfoGift;
import cn.valratia.zhiboutil.UtilLog;

import java.util.ArrayList;

/**
 * 常用礼物
 */
public class DaoGiftUsed {

	private static final String TAG = DaoGiftUsed.class.getSimpleName();

	private DBOpenHelper dbOpenHelper;

	public DaoGiftUsed(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * The used gifts, most recently used first, each gift once. The table keeps only gift ids, so
	 * each gift carries its id and nothing else.
	 */
	public ArrayList<InfoGift> getAll() {
		ArrayList<InfoGift> list = new ArrayList<InfoGift>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Group by folds repeated uses of one gift into one row; ordering by its latest gift_time
		// puts the most recent first.
		String sql = "select gift_id from gift_used group by gift_id order by max(gift_time) desc";
		UtilLog.log(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Only the id is filled: the text fields are null and price and property are 0.
			list.add(new InfoGift(cursor.getLong(0), null, null, null, 0, null, null, null, 0));
		}
		cursor.close();
		db.close();
		return list;
	}
}
