/*
 * Creates and upgrades the SQLite database user.db at schema version 10. Its tables are user,
 * lateroom, roomtheme, infovalue, infolocaluser, infoactivity, advertising, lateanchor, gift_used
 * and the anchor class table. Android's SQLiteOpenHelper calls onCreate for a fresh database and
 * onUpgrade when the stored version is below DB_VERSION. Every create statement uses IF NOT
 * EXISTS, so onUpgrade can finish by calling onCreate. That adds any table an older schema lacks
 * and leaves existing tables and their columns unchanged.
 */
package cn.valratia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.valratia.info.InfoAnchorClass;

public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes Android call onUpgrade on existing installs, passing the stored
	 * version as oldVersion.
	 */
	private static final int DB_VERSION = 10;

	public DBOpenHelper(Context context) {
		// Passing a null factory makes SQLiteOpenHelper use the default cursor factory.
		super(context, "user.db", null, DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS user (_id integer primary key autoincrement, apszNickName varchar(50), aiUserId varchar(50), ausPhotoNumber integer , password varchar(30), loginTime integer, email varchar(40), flat number(1))");
		db.execSQL("CREATE TABLE IF NOT EXISTS lateroom (_id integer primary key autoincrement, userid varchar(50), roomid varchar(50), roomname varchar(50),picurl varchar(50),maxuser integer,cur_user integer,loginTime integer,lock number(1),column1 varchar(50),column2 varchar(50))");
		db.execSQL("CREATE TABLE IF NOT EXISTS roomtheme ( disp_order integer, father_id integer, has_son integer, if_hide integer, node_id integer, node_level integer, node_name varchar(50), pic_url varchar(150), root_id integer, allUser integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS infovalue ( p_order_id varchar(50), user_id integer, money integer, point integer, pay_type varchar(50), insert_time varchar(50), pay_order_id varchar(50), agentid integer, agent_type integer, state varchar(50), pay_time varchar(50), remark varchar(50), hall_id integer, cp_id varchar(50))");
		// Here signtype is declared integer, while the upgrade block for version 3 or lower
		// declares it varchar(20). An install's column type therefore depends on the path it took.
		db.execSQL("CREATE TABLE IF NOT EXISTS infolocaluser ( aiUserId integer, apszNickName varchar(50), ausPhotoNumber integer, mbSex integer, mlTotalOnlineTime integer, mwBirthdayYear integer, mbyBirthdayMonth integer, mbyBirthdayDay integer, mbyCountry integer, macProvince varchar(50), macCity varchar(50), macUserIntro varchar(50), macUserEmotion varchar(50), macUserBloodType varchar(50), token varchar(50), signtype integer,phone varchar(20),password varchar(50), lasttime integer,realname integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS infoactivity ( id integer, name varchar(50), isShowed number(1), url varchar(200), pic varchar(200))");
		db.execSQL("CREATE TABLE IF NOT EXISTS advertising ( logourl varchar(50), updatetime varchar(50), siteUrlMd5 varchar(50))");
		db.execSQL("CREATE TABLE IF NOT EXISTS lateanchor ( userid varchar(50), anchor_id varchar(50), anchor_name varchar(50), room_id varchar(50), anchor_picurl varchar(50), anchor_micindex integer, anchor_user_num integer, loginTime integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS gift_used ( gift_id integer, gift_time integer)");
		// The table and column names come from InfoAnchorClass constants. Changing a constant only
		// affects tables created afterwards; an existing table keeps its old columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + InfoAnchorClass.TABLE_NAME + " ( "+
					InfoAnchorClass.VAR_CLASS_ID+" integer, "+
					InfoAnchorClass.VAR_CLASS_SORT+" integer, "+
					InfoAnchorClass.VAR_CLASS_NUM+" integer, "+
					InfoAnchorClass.VAR_CLASS_NAME+" varchar(50))");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases at version 3 or lower get every table from this block. infoactivity is created
		// here without pic, and infolocaluser already includes token, signtype, phone, password
		// and lasttime.
		if(oldVersion<=3){
		db.execSQL("CREATE TABLE IF NOT EXISTS lateroom (_id integer primary key autoincrement, userid varchar(50), roomid varchar(50), roomname varchar(50),picurl varchar(50),maxuser integer,cur_user integer,loginTime integer,lock number(1),column1 varchar(50),column2 varchar(50))");
		db.execSQL("CREATE TABLE IF NOT EXISTS roomtheme ( disp_order integer, father_id integer, has_son integer, if_hide integer, node_id integer, node_level integer, node_name varchar(50), pic_url varchar(150), root_id integer, allUser integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS infovalue ( p_order_id varchar(50), user_id integer, money integer, point integer, pay_type varchar(50), insert_time varchar(50), pay_order_id varchar(50), agentid integer, agent_type integer, state varchar(50), pay_time varchar(50), remark varchar(50), hall_id integer, cp_id varchar(50))");
		db.execSQL("CREATE TABLE IF NOT EXISTS infolocaluser ( aiUserId integer, apszNickName varchar(50), ausPhotoNumber integer, mbSex integer, mlTotalOnlineTime integer, mwBirthdayYear integer, mbyBirthdayMonth integer, mbyBirthdayDay integer, mbyCountry integer, macProvince varchar(50), macCity varchar(50), macUserIntro varchar(50), macUserEmotion varchar(50), macUserBloodType varchar(50), token varchar(50), signtype varchar(20), phone varchar(20),password varchar(50), lasttime integer,realname integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS infoactivity ( id integer, name varchar(50), isShowed number(1), url varchar(50))");
		db.execSQL("CREATE TABLE IF NOT EXISTS advertising ( logourl varchar(50), updatetime varchar(50), siteUrlMd5 varchar(50))");
		db.execSQL("CREATE TABLE IF NOT EXISTS lateanchor ( userid varchar(50), anchor_id varchar(50), anchor_name varchar(50), room_id varchar(50),anchor_picurl varchar(50),anchor_micindex integer, anchor_user_num integer, loginTime integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS gift_used ( gift_id integer, gift_time integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + InfoAnchorClass.TABLE_NAME + " ( "+
				InfoAnchorClass.VAR_CLASS_ID+" integer, "+
				InfoAnchorClass.VAR_CLASS_SORT+" integer, "+
				InfoAnchorClass.VAR_CLASS_NUM+" integer, "+
				InfoAnchorClass.VAR_CLASS_NAME+" varchar(50))");
		}
		// This step must follow the block above: for version 3 or lower it adds pic to the
		// infoactivity just created without it. SQLite's ALTER TABLE ADD COLUMN fails if the
		// column already exists.
		if(oldVersion<=4){
			String sql = "ALTER TABLE  infoactivity ADD COLUMN pic varchar(200)";
			db.execSQL(sql); 
		}
		// Versions 3 and earlier got infolocaluser with these columns from the step above.
		if(oldVersion>3 && oldVersion<=8){
			// Each ALTER throws if its column already exists. Tracing: oldVersion 4 runs the pic
			// step and this block, oldVersion 6 runs only this block, and oldVersion 9 runs
			// neither and reaches onCreate directly.
			db.execSQL("ALTER TABLE  infolocaluser ADD COLUMN token varchar(50)");
			db.execSQL("ALTER TABLE  infolocaluser ADD COLUMN signtype integer");
			db.execSQL("ALTER TABLE  infolocaluser ADD COLUMN phone varchar(20)");
			db.execSQL("ALTER TABLE  infolocaluser ADD COLUMN password varchar(50)");
			db.execSQL("ALTER TABLE  infolocaluser ADD COLUMN lasttime integer");
		}
		// Runs last on every upgrade so that tables introduced after the old version are created.
		// IF NOT EXISTS makes this a no-op for tables already present.
		onCreate(db);
	}
}
