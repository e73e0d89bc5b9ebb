/*
 * Persists the logged-in user's profile in the local SQLite table infolocaluser, one InfoLocalUser
 * per row. save writes a row, delete clears the table, getAll maps every row back into
 * InfoLocalUser objects, and isHaveData reports whether any row exists. The methods share no open
 * connection: each one takes a database handle from the helper and closes it before returning.
 */
package cn.valratia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valratia.info.InfoLocalUser;
import cn.valratia.zhiboutil.UtilLog;

import java.util.ArrayList;

/**
 * 用户表
 */
public class DaoUser {

	private static final String TAG=DaoUser.class.getSimpleName();

	/**
	 * Created once per DaoUser. Each method asks it for a fresh handle and closes that handle
	 * itself, so no connection is held between calls.
	 */
	private DBOpenHelper dbOpenHelper;

	public DaoUser(Context context){
		this.dbOpenHelper = new DBOpenHelper(context);
	}
	/**
	 * 保存用户登录信息到数据库中
	 * @param bean
	 */
	public void save(InfoLocalUser bean){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The 20 column names and the 20 placeholders must stay in the same order as the values
		// array below. Booleans go in as 1 or 0, and the bang flag is stored in the realname
		// column.
		String sql="insert into infolocaluser(aiUserId,apszNickName,ausPhotoNumber,mbSex,mlTotalOnlineTime," +
				"mwBirthdayYear,mbyBirthdayMonth,mbyBirthdayDay,mbyCountry,macProvince,macCity,macUserIntro," +
				"macUserEmotion,macUserBloodType,token,signtype,phone,password,lasttime,realname) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		UtilLog.log(TAG,sql);
		db.execSQL(sql,new Object[]{bean.getAiUserId(),bean.getApszNickName(),bean.getAusPhotoNumber(),bean.isMbSex()?1:0,bean.getMlTotalOnlineTime(),bean.getMwBirthdayYear(),
				bean.getMbyBirthdayMonth(),bean.getMbyBirthdayDay(),bean.getMbyCountry(),bean.getMacProvince(),bean.getMacCity(),bean.getMacUserIntro(),bean.getMacUserEmotion(),
				bean.getMacUserBloodType(),bean.getToken(),bean.getSignType(),bean.getPhone(),bean.getPassword(),bean.getLoginTime(),bean.isBang()?1:0
		});
		db.close();
	}

	/**
	 * 删除所有用户信息
	 */
	public void delete(){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Removes every row, so afterwards isHaveData returns false and getAll returns an empty
		// list.
		String sql="delete from infolocaluser";
		UtilLog.log(TAG,sql);
		db.execSQL(sql);
		db.close();
	}


	/**
	 * 获取所有用户信息
	 * @return
	 */
	public ArrayList<InfoLocalUser> getAll(){

		// Stays empty, not null, when the table has no rows.
		ArrayList<InfoLocalUser> users = new ArrayList<InfoLocalUser>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql="select * from infolocaluser";
		UtilLog.log(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {//判断游标是否有下一个值吗，若有继续

			InfoLocalUser u=new InfoLocalUser();

			u.setAiUserId(cursor.getLong(cursor.getColumnIndex("aiUserId")));
			u.setApszNickName(cursor.getString(cursor.getColumnIndex("apszNickName")));
			u.setAusPhotoNumber(cursor.getInt(cursor.getColumnIndex("ausPhotoNumber")));
			u.setMlTotalOnlineTime(cursor.getInt(cursor.getColumnIndex("mlTotalOnlineTime")));
			u.setMwBirthdayYear(cursor.getInt(cursor.getColumnIndex("mwBirthdayYear")));
			// Month, day and country are read as int and then narrowed to byte, which keeps only
			// the low 8 bits.
			u.setMbyBirthdayMonth((byte) cursor.getInt(cursor.getColumnIndex("mbyBirthdayMonth")));
			u.setMbyBirthdayDay((byte) cursor.getInt(cursor.getColumnIndex("mbyBirthdayDay")));
			u.setMbyCountry((byte) cursor.getInt(cursor.getColumnIndex("mbyCountry")));
			u.setMacProvince(cursor.getString(cursor.getColumnIndex("macProvince")));
			u.setMacCity(cursor.getString(cursor.getColumnIndex("macCity")));
			u.setMacUserIntro(cursor.getString(cursor.getColumnIndex("macUserIntro")));
			u.setMacUserEmotion(cursor.getString(cursor.getColumnIndex("macUserEmotion")));
			u.setMacUserBloodType(cursor.getString(cursor.getColumnIndex("macUserBloodType")));
			u.setToken(cursor.getString(cursor.getColumnIndex("token")));
			// realname holds the bang flag written by save. Only the value 1 reads back as true,
			// and mbSex below follows the same rule.
			u.setBang(cursor.getInt(cursor.getColumnIndex("realname"))==1);
			u.setSignType(cursor.getInt(cursor.getColumnIndex("signtype")));
			u.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			u.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			u.setLoginTime(cursor.getLong(cursor.getColumnIndex("lasttime")));
			u.setMbSex(cursor.getInt(cursor.getColumnIndex("mbSex"))==1);
			users.add(u);
		}
		cursor.close();
		db.close();
		return users;
	}
	/**
	 * 判断是否有账号信息
	 * @return
	 */
	public boolean isHaveData(){
		boolean bool=false;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql="select count(*) from infolocaluser";
		UtilLog.log(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) always yields exactly one row, so the first row can be read without checking
		// the move result.
		cursor.moveToFirst();
		long total = cursor.getLong(0);
		if(total>0)
			bool=true;
		cursor.close();
		db.close();
		return bool;
	}
}
