package com.talviza.bugukait.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 对一个 SQLite 数据库文件的只读查询连接
 */
public class DbConnection {

	private final SQLiteDatabase mDb;

	private DbConnection(SQLiteDatabase db) {
		mDb = db;
	}

	public static DbConnection getConnection(String path) throws Exception {
		return new DbConnection(SQLiteDatabase.openOrCreateDatabase(path, null));
	}

	public Cursor query(String sql, String[] selectionArgs) {
		return mDb.rawQuery(sql, selectionArgs);
	}

	public void close() {
		mDb.close();
	}
}
