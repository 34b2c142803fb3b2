/*
 * Holds one message template row: local id, title, message text, an image file name and a
 * popularity count, filled from a database cursor or set one by one.
 */
package com.talviza.bugukait.entity;

import android.database.Cursor;

public class Mms {
	private int localId;
	private String title;
	private String messageInfo;
	private int popularity;
	// 图片名字
	private String fileName;

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(String messageInfo) {
		this.messageInfo = messageInfo;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Reads the cursor's current row by column name, throwing IllegalArgumentException if a column
	 * is missing; popularity is not a column and always starts at 0.
	 */
	public Mms(Cursor cursor) {
		localId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		messageInfo = cursor.getString(cursor.getColumnIndexOrThrow("message"));
		fileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
		popularity = 0;
	}

	public Mms() {

	}
}
