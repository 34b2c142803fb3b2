package com.talviza.bugukait.data.db;

import android.content.Context;
import android.database.Cursor;

import com.talviza.bugukait.Config;

import java.io.File;
import java.util.ArrayList;

/**
 * 读取用户保存过的地点（与 DbManager 使用同一个数据库文件）
 */
public class DBHelper {

	private final String mPath;

	public DBHelper(Context context) {
		File monitor = new File(context.getFilesDir(), Config.DBMONITOR);
		mPath = monitor.exists() ? monitor.getPath() : new File(context.getFilesDir(), Config.DBName).getPath();
	}

	public ArrayList<String> getLocationList() {
		ArrayList<String> locations = new ArrayList<String>();
		DbConnection connection = null;
		try {
			connection = DbConnection.getConnection(mPath);
			Cursor cursor = connection.query("SELECT DISTINCT event_location FROM all_reminder "
					+ "WHERE event_location IS NOT NULL AND event_location <> '' ORDER BY _id DESC", null);
			while (cursor.moveToNext()) {
				locations.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
		return locations;
	}
}
