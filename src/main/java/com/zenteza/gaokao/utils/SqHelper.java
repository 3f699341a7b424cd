/*
 * Opens the app database. When the database is first created, it makes the URL cache table and the
 * push message table from their DAO constants; on any version change, both tables are dropped and
 * made again, and their rows are lost.
 */
package com.zenteza.gaokao.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenteza.gaokao.db.UmengPushDao;
import com.zenteza.gaokao.db.UrlDao;

public class SqHelper extends SQLiteOpenHelper {

	public SqHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, and again from onUpgrade.
		db.execSQL(UrlDao.URL_CACHE_TABLE);
		db.execSQL(UmengPushDao.UMENG_MSG_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有缓存数据，升级时重建
		db.execSQL("DROP TABLE IF EXISTS " + UrlDao.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + UmengPushDao.TABLE_NAME);
		// Runs after both drops, so the new schema starts empty.
		onCreate(db);
	}
}
