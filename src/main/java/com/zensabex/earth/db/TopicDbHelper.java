/*
 * Stores topics as rows of one SQLite table and reads them back as KePuListBean objects, through
 * static, class-synchronized methods. setmContext must be called first, because open() builds the
 * private NewsSqliteDB helper from mContext, and that helper creates the table the first time the
 * database is opened. Every public method calls open() first, which lazily reopens two cached
 * handles, one for writing and one for reading. Rows are always read by column position, so the
 * column order in the CREATE TABLE statement is what the readers depend on.
 */
package com.zensabex.earth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.frame.utils.yLog;
import com.zensabex.earth.bean.KePuListBean;

import java.util.ArrayList;

/**
 * 科普百科 table 操作
 */
public class TopicDbHelper {

	private static String TOPIC_TABLE = "topic_table";
	private static String DB_NAME = "topic_db";
	private static int DB_VERSION = 1;
	/**
	 * Shared by every caller and replaced only when null or closed, so handles stay open between
	 * calls.
	 */
	static SQLiteDatabase sldb_w;
	static SQLiteDatabase sldb_r;
	/**
	 * Set once by setmContext and never cleared; if it is still null when open() runs, no helper
	 * can be built.
	 */
	private static Context mContext;

	/**
	 * Each handle comes from its own NewsSqliteDB instance, and the write handle is opened first.
	 */
	private static void open() {
		openWrite();
		openRead();
	}

	private static void openWrite() {
		if (sldb_w == null || !sldb_w.isOpen()) {
			NewsSqliteDB sq = new NewsSqliteDB(mContext);
			sldb_w = sq.getWritableDatabase();
		}
	}

	private static void openRead() {
		if (sldb_r == null || !sldb_r.isOpen()) {
			NewsSqliteDB sq = new NewsSqliteDB(mContext);
			sldb_r = sq.getReadableDatabase();
		}
	}

	public synchronized static ArrayList<KePuListBean> getAllTopicName() {
		ArrayList<KePuListBean> list = new ArrayList<KePuListBean>();
		try {
			open();
			// The null columns argument selects all seven columns in table order, which is what
			// the getString indexes below rely on.
			Cursor cursor = sldb_r.query(TOPIC_TABLE, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				KePuListBean kePuListBean = new KePuListBean();
				kePuListBean.topic_id = cursor.getString(0);
				kePuListBean.topic_name = cursor.getString(1);
				kePuListBean.topic_type = cursor.getString(2);
				kePuListBean.selected = cursor.getString(3);
				kePuListBean.topic_url = cursor.getString(4);
				kePuListBean.topic_summary = cursor.getString(5);
				kePuListBean.topic_time = cursor.getString(6);
				list.add(kePuListBean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns exactly the same rows as selectData.
	 */
	public synchronized static ArrayList<KePuListBean> SelectTopicName(String selected) {
		ArrayList<KePuListBean> list = new ArrayList<KePuListBean>();
		try {
			open();
			String countSql = "select * from " + TOPIC_TABLE + " where selected=?";
			Cursor cursor = sldb_r.rawQuery(countSql, new String[] { String.valueOf(selected) });
			while (cursor.moveToNext()) {
				KePuListBean kePuListBean = new KePuListBean();
				kePuListBean.topic_id = cursor.getString(0);
				kePuListBean.topic_name = cursor.getString(1);
				kePuListBean.topic_type = cursor.getString(2);
				kePuListBean.selected = cursor.getString(3);
				kePuListBean.topic_url = cursor.getString(4);
				kePuListBean.topic_summary = cursor.getString(5);
				kePuListBean.topic_time = cursor.getString(6);
				list.add(kePuListBean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The argument is matched against topic_id. The method returns false only when an exception is
	 * thrown, so it still returns true when no row matched.
	 */
	public synchronized static boolean delTopicName(String city_id) {
		String sql = "delete from " + TOPIC_TABLE + " where topic_id=?";
		try {
			open();
			sldb_w.execSQL(sql, new Object[] { city_id });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Has no try block, so SQLite errors reach the caller. It returns the number of rows changed,
	 * 0 if topic_id is absent. topic_url, topic_summary and topic_time keep their old values.
	 */
	public synchronized static int UpdateTopicName(String topic_id, String topic_name, String topic_type, String selected) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("topic_id", topic_id);
		cv.put("topic_name", topic_name);
		cv.put("topic_type", topic_type);
		cv.put("selected", selected);

		return sldb_w.update(TOPIC_TABLE, cv, "topic_id=?", new String[] { topic_id });
	}

	/**
	 * Returns false if the duplicate check finds a row, or if the insert throws.
	 */
	public synchronized static boolean insert(String topic_id, String topic_name, String topic_type, String selected, String topic_url, String topic_summary, String topic_time) {
		open();
		// The check needs both topic_id and topic_type to match, yet topic_id alone is the primary
		// key. Example: with row ("7","a") stored, inserting ("7","b") passes the check, then the
		// insert fails on the key and the method returns false.
		String countSql = "select * from " + TOPIC_TABLE + " where topic_id=?" + " and topic_type=?";
		yLog.i("test", "countSql:" + countSql);
		// String.valueOf turns a null argument into the text "null", so a null id is compared as
		// that literal text.
		Cursor countCursor = sldb_r.rawQuery(countSql, new String[] { String.valueOf(topic_id), String.valueOf(topic_type) });
		if (countCursor.getCount() > 0) {
			yLog.i("test", "countCursor.getCount() :" + countCursor.getCount());
			countCursor.close();
			return false;
		}
		countCursor.close();
		String sql = "insert into " + TOPIC_TABLE + " (topic_id,topic_name,topic_type,selected, topic_url, topic_summary, topic_time)"
				+ "values(?,?,?,?,?,?,?)";
		try {
			sldb_w.execSQL(sql, new Object[] { topic_id, topic_name, topic_type, selected, topic_url, topic_summary, topic_time });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}

	/**
	 * 查询是否已经存在此话题
	 * 
	 * @param topic_id
	 *            话题id
	 */
	public synchronized static boolean selectCity(String topic_id) {
		// Returns true when any row has this topic_id, whatever its type.
		open();
		String countSql = "select * from " + TOPIC_TABLE + " where topic_id=?";
		Cursor countCursor = sldb_r.rawQuery(countSql, new String[] { String.valueOf(topic_id) });
		if (countCursor.getCount() > 0) {
			countCursor.close();
			return true;
		}
		countCursor.close();
		return false;
	}

	/**
	 * Only the first non-null context is kept, and later calls are ignored.
	 */
	public static void setmContext(Context context) {
		if (mContext == null && context != null)
			mContext = context;
	}

	private static class NewsSqliteDB extends SQLiteOpenHelper {

		public NewsSqliteDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 科普标题表
			String topicSql = "CREATE TABLE IF NOT EXISTS " + TOPIC_TABLE + "(topic_id text PRIMARY KEY," + "topic_name text,topic_type text,"
					+ "selected text, topic_url text, topic_summary text, topic_time text)";
			db.execSQL(topicSql);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DB_VERSION drops the table here, so every stored row is lost before the
			// empty table is recreated.
			db.execSQL("drop table if exists " + TOPIC_TABLE);
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TOPIC_TABLE + "(topic_id text PRIMARY KEY," + "topic_name text,topic_type text,"
					+ "selected text, topic_url text, topic_summary text, topic_time text)");
		}

	}

	/**
	 * 查询数据库
	 * 
	 * @param selected
	 *            selected 字段的值
	 */
	public synchronized static ArrayList<KePuListBean> selectData(String selected) {
		// The query filters on the selected column, and columns are read by position as in
		// getAllTopicName.
		ArrayList<KePuListBean> kePu_data_list = new ArrayList<KePuListBean>();
		try {
			open();
			String countSql = "select * from " + TOPIC_TABLE + " where selected=?";
			Cursor countCursor = sldb_r.rawQuery(countSql, new String[] { String.valueOf(selected) });
			while (countCursor.moveToNext()) {
				KePuListBean kePuListBean = new KePuListBean();
				kePuListBean.topic_id = countCursor.getString(0);
				kePuListBean.topic_name = countCursor.getString(1);
				kePuListBean.topic_type = countCursor.getString(2);
				kePuListBean.selected = countCursor.getString(3);
				kePuListBean.topic_url = countCursor.getString(4);
				kePuListBean.topic_summary = countCursor.getString(5);
				kePuListBean.topic_time = countCursor.getString(6);
				kePu_data_list.add(kePuListBean);
			}
			countCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kePu_data_list;
	}

}
