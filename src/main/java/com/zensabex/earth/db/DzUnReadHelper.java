package com.zensabex.earth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已读地震快讯 table 操作: holds the ids of the quake items the user has opened.
 */
public class DzUnReadHelper {

	private static String DZ_READ_TABLE = "dz_read_table";
	private static String DB_NAME = "dz_read_db";
	private static int DB_VERSION = 1;
	static SQLiteDatabase sldb_w;
	static SQLiteDatabase sldb_r;
	private static Context mContext;

	private static void open() {
		openWrite();
		openRead();
	}

	private static void openWrite() {
		if (sldb_w == null || !sldb_w.isOpen()) {
			DzReadSqliteDB sq = new DzReadSqliteDB(mContext);
			sldb_w = sq.getWritableDatabase();
		}
	}

	private static void openRead() {
		if (sldb_r == null || !sldb_r.isOpen()) {
			DzReadSqliteDB sq = new DzReadSqliteDB(mContext);
			sldb_r = sq.getReadableDatabase();
		}
	}

	/**
	 * Marks a quake item as read. Returns false when it was already marked or the write throws.
	 */
	public synchronized static boolean insert(String id) {
		try {
			if (selectId(id)) {
				return false;
			}
			ContentValues cv = new ContentValues();
			cv.put("id", id);
			sldb_w.insertOrThrow(DZ_READ_TABLE, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 查询此快讯是否已读
	 * 
	 * @param id
	 *            快讯id
	 */
	public synchronized static boolean selectId(String id) {
		boolean found = false;
		try {
			open();
			Cursor cursor = sldb_r.rawQuery("select id from " + DZ_READ_TABLE + " where id=?", new String[] { String.valueOf(id) });
			found = cursor.getCount() > 0;
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	/**
	 * Only the first non-null context is kept (its application context); open() needs it set
	 * before any query runs.
	 */
	public static void setmContext(Context context) {
		if (mContext == null && context != null)
			mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private static class DzReadSqliteDB extends SQLiteOpenHelper {

		public DzReadSqliteDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + DZ_READ_TABLE + "(id text PRIMARY KEY)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + DZ_READ_TABLE);
			onCreate(db);
		}

	}

}
