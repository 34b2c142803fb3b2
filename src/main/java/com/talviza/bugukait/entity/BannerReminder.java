/*
 * A Reminder built from the same JSON object that also keeps a click URL and an image URL for a
 * banner.
 */
package com.talviza.bugukait.entity;

import com.talviza.bugukait.data.DataUtils;

import org.json.JSONObject;

public class BannerReminder extends Reminder {

	private static final long serialVersionUID = -1650830564556926193L;

	private String mClickUrl;
	private String mRdImageUrl;

	public BannerReminder(JSONObject jObject) {
		super(jObject);
		// These are read after the Reminder fields; both keys are optional and default to null
		// when absent.
		setClickUrl(DataUtils.getStringFromJson(jObject, "click_url", null));
		setRdImageUrl(DataUtils.getStringFromJson(jObject, "rd_image_url", null));
	}

	public String getClickUrl() {
		return mClickUrl;
	}

	public void setClickUrl(String clickUrl) {
		mClickUrl = clickUrl;
	}
	
	public String getRdImageUrl() {
		return mRdImageUrl;
	}

	public void setRdImageUrl(String imageUrl) {
		mRdImageUrl = imageUrl;
	}

}
