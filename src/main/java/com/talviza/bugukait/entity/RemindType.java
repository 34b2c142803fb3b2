/*
 * A reminder type built from one database row; only the _id column is read, and a missing column
 * throws.
 */
package com.talviza.bugukait.entity;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 提醒类型（remind_type2 表的一行）
 */
@SuppressWarnings("serial")
public class RemindType implements Serializable {
	private int id;

	public RemindType() {
	}

	public RemindType(Cursor cursor) {
		id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
	}
}
