/*
 * A serializable record for one item: ids, title, time, text, image URL and size, comment and
 * zfnum counts, plus a read flag that starts false, all set and read through plain accessors.
 */
package com.talviza.bugukait.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FunnyThing implements Serializable {

	private int id;
	private String title;
	private String time;
	private String content;
	private boolean haveRead = false;
	private int holiday_id;
	private int out_id;
	private String img_url;
	private int img_width;
	private int img_height;
	private int comment_num;
	private int zfnum;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		// Strings over 11 characters are cut to indexes 5 to 16, so "yyyy-MM-dd HH:mm:ss" becomes
		// "MM-dd HH:mm"; such strings must be at least 16 long or substring throws, and a null
		// time throws too.
		return time.length()>11? time.substring(5, 16) : time;
	}
	/**
	 * The time is stored unchanged; trimming happens only on read, so the full string stays in the
	 * object and its serialized form.
	 */
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean haveRead() {
		return haveRead;
	}
	public void setHaveRead(boolean haveRead) {
		this.haveRead = haveRead;
	}
	public int getHolidayId() {
		return holiday_id;
	}
	public void setHolidayId(int holiday_id) {
		this.holiday_id = holiday_id;
	}
	public int getOutId() {
		return out_id;
	}
	public void setOutId(int out_id) {
		this.out_id = out_id;
	}
	public String getImgUrl() {
		return img_url;
	}
	public void setImgUrl(String img_url) {
		this.img_url = img_url;
	}
	public int getImgWidth() {
		return img_width;
	}
	public void setImgWidth(int img_width) {
		this.img_width = img_width;
	}
	public int getImgHeight() {
		return img_height;
	}
	public void setImgHeight(int img_height) {
		this.img_height = img_height;
	}
	public int getCommentNum() {
		return comment_num;
	}
	public void setCommentNum(int comment_num) {
		this.comment_num = comment_num;
	}
	public int getZFNum() {
		return zfnum;
	}
	public void setZFNum(int zfnum) {
		this.zfnum = zfnum;
	}

}
