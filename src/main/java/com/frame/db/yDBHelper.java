package com.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 功能：框架数据库
 */
public class yDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "yframe.db";

	private static final int DB_VERSION = 1;

	private static yDBHelper mDBHelper = null;

	private yDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 获取单例对象
	 */
	public static synchronized yDBHelper getInstanceOfDBHelper(Context context) {
		if (mDBHelper == null) {
			mDBHelper = new yDBHelper(context);
		}
		return mDBHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
