/*
 * Immutable pair of a text-message recipient's name and mobile number, fixed at construction.
 */
package com.talviza.bugukait.entity;

/**
 * 短信接收人
 */
public class Receiver {
	private String userName;
	private String mobileNo;

	public Receiver(String userName, String mobileNo) {
		this.userName = userName;
		this.mobileNo = mobileNo;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobileNo() {
		return mobileNo;
	}
}
