/*
 * A RemindType that adds a parent id, order, type name, message order and server id, loaded from a
 * database cursor or preset for the birthday type, plus a checked flag not read from the cursor.
 */
package com.talviza.bugukait.entity;

import android.database.Cursor;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RemindType2 extends RemindType implements Serializable {

	private int superId;
	private int orderId;
	private String messageTypeName;
	private int message_order;
	private int serverId;
	
	private boolean isChecked; // settings-纪念日子类是否选择

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getSuperId() {
		return superId;
	}

	public void setSuperId(int superId) {
		this.superId = superId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getMessageTypeName() {
		return messageTypeName;
	}

	public void setMessageTypeName(String messageTypeName) {
		this.messageTypeName = messageTypeName;
	}

	public int getMessage_order() {
		return message_order;
	}

	public void setMessage_order(int message_order) {
		this.message_order = message_order;
	}
	
	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public RemindType2(Cursor cursor) {
		// Runs RemindType's cursor constructor first, then reads these five columns by name; a
		// missing one throws IllegalArgumentException.
		super(cursor);
		superId = cursor.getInt(cursor.getColumnIndexOrThrow("superid"));
		orderId = cursor.getInt(cursor.getColumnIndexOrThrow("orderid"));
		messageTypeName = cursor.getString(cursor.getColumnIndexOrThrow("message_type_name"));
		message_order = cursor.getInt(cursor.getColumnIndexOrThrow("message_order"));
		serverId = cursor.getInt(cursor.getColumnIndexOrThrow("server_id"));
	}

	/**
	 * Builds the birthday type without a cursor: name "生日" with superId 2 and serverId 29, leaving
	 * orderId and message_order at 0 and the RemindType fields as its no-argument constructor sets
	 * them.
	 */
	public RemindType2() {
		serverId = 29;
		superId = 2;
		messageTypeName = "生日";
	}

}
