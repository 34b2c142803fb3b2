package com.talviza.bugukait.data;

import android.database.Cursor;

import org.json.JSONObject;

/**
 * 从 JSON 和 Cursor 中安全取值：键或列不存在、值为 null 或类型不符时返回默认值，从不抛出异常。
 * 布尔值接受 true/false、1/0 和 "1"/"0"。
 */
public class DataUtils {

	public static String getStringFromJson(JSONObject json, String key, String def) {
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return def;
		}
		return json.optString(key, def);
	}

	public static int getIntFromJson(JSONObject json, String key, int def) {
		if (json == null || key == null || json.isNull(key)) {
			return def;
		}
		return json.optInt(key, def);
	}

	public static boolean getBooleanFromJson(JSONObject json, String key, boolean def) {
		return toBoolean(getStringFromJson(json, key, null), def);
	}

	public static String getStringFromCursor(Cursor cursor, String column, String def) {
		int index = getIndex(cursor, column);
		if (index < 0) {
			return def;
		}
		try {
			return cursor.getString(index);
		} catch (RuntimeException e) {
			return def;
		}
	}

	public static int getIntFromCursor(Cursor cursor, String column, int def) {
		int index = getIndex(cursor, column);
		if (index < 0) {
			return def;
		}
		try {
			return cursor.getInt(index);
		} catch (RuntimeException e) {
			return def;
		}
	}

	public static long getLongFromCursor(Cursor cursor, String column, long def) {
		int index = getIndex(cursor, column);
		if (index < 0) {
			return def;
		}
		try {
			return cursor.getLong(index);
		} catch (RuntimeException e) {
			return def;
		}
	}

	public static boolean getBooleanFromCursor(Cursor cursor, String column, boolean def) {
		return toBoolean(getStringFromCursor(cursor, column, null), def);
	}

	private static int getIndex(Cursor cursor, String column) {
		if (cursor == null || column == null) {
			return -1;
		}
		try {
			int index = cursor.getColumnIndex(column);
			if (index < 0 || cursor.isNull(index)) {
				return -1;
			}
			return index;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static boolean toBoolean(String value, boolean def) {
		if (value == null) {
			return def;
		}
		value = value.trim();
		if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
			return true;
		}
		if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
			return false;
		}
		return def;
	}
}
