package com.zensabex.earth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensabex.earth.bean.CityBean;

import java.util.ArrayList;

/**
 * 城市 table 操作。The cities come with the device activation (WelComeActivity).
 */
public class CityDbHelper {

	private static String CITY_TABLE = "city_table";
	private static String DB_NAME = "city_db";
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
			CitySqliteDB sq = new CitySqliteDB(mContext);
			sldb_w = sq.getWritableDatabase();
		}
	}

	private static void openRead() {
		if (sldb_r == null || !sldb_r.isOpen()) {
			CitySqliteDB sq = new CitySqliteDB(mContext);
			sldb_r = sq.getReadableDatabase();
		}
	}

	/**
	 * All cities in the order they were first stored. Errors are only printed, so a failed query
	 * returns an empty or partly filled list.
	 */
	public synchronized static ArrayList<CityBean> getAllCityName() {
		ArrayList<CityBean> list = new ArrayList<CityBean>();
		try {
			open();
			Cursor cursor = sldb_r.query(CITY_TABLE, new String[] { "city_id", "city_name" }, null, null, null, null, "rowid");
			while (cursor.moveToNext()) {
				CityBean cityBean = new CityBean();
				cityBean.city_id = cursor.getString(0);
				cityBean.city_name = cursor.getString(1);
				list.add(cityBean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Stores a city, or renames it when the id is already there. Returns false only when the
	 * write throws.
	 */
	public synchronized static boolean insert(String city_id, String city_name) {
		try {
			open();
			ContentValues cv = new ContentValues();
			cv.put("city_name", city_name);
			if (sldb_w.update(CITY_TABLE, cv, "city_id=?", new String[] { city_id }) == 0) {
				cv.put("city_id", city_id);
				sldb_w.insertOrThrow(CITY_TABLE, null, cv);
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

	private static class CitySqliteDB extends SQLiteOpenHelper {

		public CitySqliteDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + CITY_TABLE + "(city_id text PRIMARY KEY, city_name text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + CITY_TABLE);
			onCreate(db);
		}

	}

}
