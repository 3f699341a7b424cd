/*
 * Caches response text by URL in one SQLite table, through static methods that each take an open
 * SQLiteDatabase from the caller. Rows are only inserted, listed in full, or all deleted together;
 * nothing looks up or replaces a single URL.
 */
package com.zenteza.gaokao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenteza.gaokao.entity.UrlCache;

import java.util.ArrayList;
import java.util.List;

public class UrlDao {
	
    public static final String TABLE_NAME = "url_cache";
	private static final String COLUMN_NAME_URL = "url"; //url链接
	private static final String COLUMN_NAME_CONTENT = "content"; //json数据
	
	
	public static final String URL_CACHE_TABLE = 
			"create table " + TABLE_NAME + "(" 
			+ COLUMN_NAME_URL + " text"+ "," 
			+ COLUMN_NAME_CONTENT + " text," 
			+ "_msgId" + " integer primary key autoincrement)";
	
	/**
	 * 保存url缓存数据
	 * @param urlCache
	 * @param db
	 */
	public static void saveUrl(UrlCache urlCache, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_URL, urlCache.getUrl());
		values.put(COLUMN_NAME_CONTENT, urlCache.getContent());
		// Always inserts a new row; with no unique constraint on url, saving the same url twice
		// leaves two rows, and queryurlCache returns both.
		db.insert(TABLE_NAME, null, values);
	}

	/**
	 * 清空url缓存表数据
	 * @param db
	 */
	public static void deleteUrl(SQLiteDatabase db) {
		// Removes every row, but DELETE does not reset the autoincrement counter, so new _msgId
		// values keep rising.
		String delete_url = "DELETE FROM " + TABLE_NAME;
		db.execSQL(delete_url);
	}

	/**
	 * 查询url缓存表的所有url和缓存数据
	 * @param db
	 * @return
	 */
	public static List<UrlCache> queryurlCache(SQLiteDatabase db) {
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		String sql = "SELECT * FROM " + TABLE_NAME;
		Cursor c = db.rawQuery(sql, null);
		List<UrlCache> result = null;
		// The result is null only if rawQuery returns null; an empty table gives an empty list.
		if (c != null) {
			result = new ArrayList<UrlCache>();
			while (c.moveToNext()) {
				String url = c.getString(c.getColumnIndex(COLUMN_NAME_URL));
				String content = c.getString(c.getColumnIndex(COLUMN_NAME_CONTENT));
				UrlCache cache = new UrlCache(url, content);
				result.add(cache);
			}
			c.close();
		}
		return result;
	}
	
}
