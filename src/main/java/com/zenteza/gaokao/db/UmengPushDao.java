/*
 * Holds only the table name and the CREATE TABLE statement for stored push messages: two text
 * columns plus an autoincrement integer key, _msgId.
 */
package com.zenteza.gaokao.db;

public class UmengPushDao {

	public static final String TABLE_NAME = "Umeng_Push";
	private static final String COLUMN_UMENG_PUSH = "UMENG_MSG";
	private static final String COLUMN_MSG_ID = "msg_id";
	public static final String UMENG_MSG_TABLE = "create table " + TABLE_NAME + "(" + COLUMN_MSG_ID
			+ " text" + "," + COLUMN_UMENG_PUSH + " text,"
			+ "_msgId"
			+ " integer primary key autoincrement)";

}
