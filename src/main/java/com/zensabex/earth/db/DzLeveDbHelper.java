package com.zensabex.earth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensabex.earth.bean.DzLevelBean;

import java.util.ArrayList;

/**
 * 地震等级 table 操作。The levels come with the device activation (WelComeActivity).
 */
public class DzLeveDbHelper {

	private static String DZ_LEVEL_TABLE = "dz_level_table";
	private static String DB_NAME = "dz_level_db";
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
			DzLevelSqliteDB sq = new DzLevelSqliteDB(mContext);
			sldb_w = sq.getWritableDatabase();
		}
	}

	private static void openRead() {
		if (sldb_r == null || !sldb_r.isOpen()) {
			DzLevelSqliteDB sq = new DzLevelSqliteDB(mContext);
			sldb_r = sq.getReadableDatabase();
		}
	}

	/**
	 * All levels in the order they were first stored. Errors are only printed, so a failed query
	 * returns an empty or partly filled list.
	 */
	public synchronized static ArrayList<DzLevelBean> getAllDzLevelName() {
		ArrayList<DzLevelBean> list = new ArrayList<DzLevelBean>();
		try {
			open();
			Cursor cursor = sldb_r.query(DZ_LEVEL_TABLE, new String[] { "id", "dic_name" }, null, null, null, null, "rowid");
			while (cursor.moveToNext()) {
				DzLevelBean dzLevelBean = new DzLevelBean();
				dzLevelBean.id = cursor.getString(0);
				dzLevelBean.dic_name = cursor.getString(1);
				list.add(dzLevelBean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Stores a level, or renames it when the id is already there. Returns false only when the
	 * write throws.
	 */
	public synchronized static boolean insert(String id, String dic_name) {
		try {
			open();
			ContentValues cv = new ContentValues();
			cv.put("dic_name", dic_name);
			if (sldb_w.update(DZ_LEVEL_TABLE, cv, "id=?", new String[] { id }) == 0) {
				cv.put("id", id);
				sldb_w.insertOrThrow(DZ_LEVEL_TABLE, null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Only the first non-null context is kept (its application context); open() needs it set
	 * before any query runs.
	 */
	public static void setmContext(Context context) {
		if (mContext == null && context != null)
			mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private static class DzLevelSqliteDB extends SQLiteOpenHelper {

		public DzLevelSqliteDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + DZ_LEVEL_TABLE + "(id text PRIMARY KEY, dic_name text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + DZ_LEVEL_TABLE);
			onCreate(db);
		}

	}

}
