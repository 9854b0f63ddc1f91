package com.zensabex.earth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 搜索历史 table 操作。
 */
public class SearchDbHelper {

	private static String SEARCH_TABLE = "search_table";
	private static String DB_NAME = "search_db";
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
			SearchSqliteDB sq = new SearchSqliteDB(mContext);
			sldb_w = sq.getWritableDatabase();
		}
	}

	private static void openRead() {
		if (sldb_r == null || !sldb_r.isOpen()) {
			SearchSqliteDB sq = new SearchSqliteDB(mContext);
			sldb_r = sq.getReadableDatabase();
		}
	}

	/**
	 * The search history, latest search first. Errors are only printed, so a failed query
	 * returns an empty or partly filled list.
	 */
	public synchronized static ArrayList<String> getAllCityName() {
		ArrayList<String> list = new ArrayList<String>();
		try {
			open();
			Cursor cursor = sldb_r.query(SEARCH_TABLE, new String[] { "search_name" }, null, null, null, null, "_id desc");
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Adds a search key to the history; a key already there moves to the top. SearchActivity
	 * calls this before it checks the key, so an empty key is not kept. Returns false when
	 * nothing was stored.
	 */
	public synchronized static boolean insert(String search_name) {
		if (search_name == null || search_name.length() == 0) {
			return false;
		}
		try {
			open();
			sldb_w.delete(SEARCH_TABLE, "search_name=?", new String[] { search_name });
			ContentValues cv = new ContentValues();
			cv.put("search_name", search_name);
			sldb_w.insertOrThrow(SEARCH_TABLE, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 清空搜索历史
	 */
	public synchronized static boolean delAllSearch() {
		try {
			open();
			sldb_w.delete(SEARCH_TABLE, null, null);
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

	private static class SearchSqliteDB extends SQLiteOpenHelper {

		public SearchSqliteDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + SEARCH_TABLE + "(_id integer PRIMARY KEY AUTOINCREMENT, search_name text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + SEARCH_TABLE);
			onCreate(db);
		}

	}

}
