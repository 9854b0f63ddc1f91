package com.zensabex.earth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensabex.earth.bean.ReportTypeBean;

import java.util.ArrayList;

/**
 * 信息报送类型 table 操作。The types come with the user data at login or registration.
 */
public class ReportTypeDbHelper {

	private static String REPORT_TYPE_TABLE = "report_type_table";
	private static String DB_NAME = "report_type_db";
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
			ReportTypeSqliteDB sq = new ReportTypeSqliteDB(mContext);
			sldb_w = sq.getWritableDatabase();
		}
	}

	private static void openRead() {
		if (sldb_r == null || !sldb_r.isOpen()) {
			ReportTypeSqliteDB sq = new ReportTypeSqliteDB(mContext);
			sldb_r = sq.getReadableDatabase();
		}
	}

	/**
	 * All types in the order they were first stored. Errors are only printed, so a failed query
	 * returns an empty or partly filled list.
	 */
	public synchronized static ArrayList<ReportTypeBean> getAllReportName() {
		ArrayList<ReportTypeBean> list = new ArrayList<ReportTypeBean>();
		try {
			open();
			Cursor cursor = sldb_r.query(REPORT_TYPE_TABLE, new String[] { "id", "dic_name" }, null, null, null, null, "rowid");
			while (cursor.moveToNext()) {
				ReportTypeBean reportTypeBean = new ReportTypeBean();
				reportTypeBean.id = cursor.getString(0);
				reportTypeBean.dic_name = cursor.getString(1);
				list.add(reportTypeBean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Stores a type, or renames it when the id is already there. Returns false only when the
	 * write throws.
	 */
	public synchronized static boolean insert(String id, String dic_name) {
		try {
			open();
			ContentValues cv = new ContentValues();
			cv.put("dic_name", dic_name);
			if (sldb_w.update(REPORT_TYPE_TABLE, cv, "id=?", new String[] { id }) == 0) {
				cv.put("id", id);
				sldb_w.insertOrThrow(REPORT_TYPE_TABLE, null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 根据类型id查询类型名称
	 * 
	 * @param reportTypeId
	 *            类型id
	 * @return the type's name, or "" when the id is not stored
	 */
	public synchronized static String selectCity(String reportTypeId) {
		String name = "";
		try {
			open();
			Cursor cursor = sldb_r.rawQuery("select dic_name from " + REPORT_TYPE_TABLE + " where id=?", new String[] { String.valueOf(reportTypeId) });
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				name = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * Only the first non-null context is kept (its application context); open() needs it set
	 * before any query runs.
	 */
	public static void setmContext(Context context) {
		if (mContext == null && context != null)
			mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private static class ReportTypeSqliteDB extends SQLiteOpenHelper {

		public ReportTypeSqliteDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + REPORT_TYPE_TABLE + "(id text PRIMARY KEY, dic_name text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + REPORT_TYPE_TABLE);
			onCreate(db);
		}

	}

}
