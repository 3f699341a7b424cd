/*
 * Lazily created singleton that owns one writable SQLite database named "gaokao", version 1,
 * opened through SqHelper. The URL cache methods each pass that single database handle to the
 * matching UrlDao call.
 */
package com.zenteza.gaokao.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenteza.gaokao.db.UrlDao;
import com.zenteza.gaokao.entity.UrlCache;

import java.util.List;

/**
 * 数据库操作类
 */
public class DataBaseUtils {
    private static DataBaseUtils instance;
    private SQLiteDatabase db;
    private SqHelper helper;
    private static final String DATABASE_NAME = "gaokao";

    private DataBaseUtils(Context context) {
        helper = new SqHelper(context, DATABASE_NAME, null, 1);
        // The database is opened once, here; any creation or upgrade through SqHelper happens on
        // this first open.
        db = helper.getWritableDatabase();
    }

    /**
     * Double-checked locking: the context from the first call is the one kept, and contexts passed
     * later are ignored.
     */
    public static DataBaseUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DataBaseUtils.class) {
                if (instance == null) {
                    instance = new DataBaseUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 存放缓存的URL
     * 
     * @param urlCache
     */
    public void saveUrlCache(UrlCache urlCache) {
        UrlDao.saveUrl(urlCache, db);
    }

    /**
     * 清除URL缓存
     */
    public void deleteUrlCache() {
        UrlDao.deleteUrl(db);
    }

    /**
     * 查询Url的缓存
     * 
     * @return
     */
    public List<UrlCache> queryUrlCache() {
        return UrlDao.queryurlCache(db);
    }
}
