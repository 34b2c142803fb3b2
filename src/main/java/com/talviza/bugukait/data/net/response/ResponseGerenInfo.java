/*
 * Parses a user's profile page. The superclass first reads the paging counters and the reminder
 * list, then this class reads the profile fields and the counters again into its own fields.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.data.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGerenInfo extends ResponseCommonActivityList {

	private boolean isspecial;
	private String name;
	private String nickname;
	private String image_url;
	private String birthday;
	private int gender;
	private int attention_num;
	private int fans_num;
	/**
	 * These three fields are separate from the superclass's private fields of the same names.
	 * getTotal, getPage and getPageTotal return these, while getTotalNum, getPageNum and
	 * getTotalPageNum return the superclass's copies; both are read from the same keys.
	 */
	private int total;
	private int page;
	private int page_total;

	public boolean getIsspecial() {
		return isspecial;
	}

	public String getUserName() {
		return name;
	}

	public String getNickName() {
		return nickname;
	}

	public String getImageUrl() {
		return image_url;
	}

	public String getBirthday() {
		return birthday;
	}
	
	public int getGender(){
		return gender;
	}
	public int getAttentionNum() {
		return attention_num;
	}
	
	public int getFansNum() {
		return fans_num;
	}

	public int getTotal() {
		return total;
	}
	
	public int getPage(){
		return page;
	}
	
	public int getPageTotal(){
		return page_total;
	}
	
	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {
			try {
				// "isspecial" passes false as the default to DataUtils. Every later key is
				// required, and the first missing one leaves it and all fields after it unset.
				this.isspecial = DataUtils.getBooleanFromJson(jObj, "isspecial", false);
				this.name = jObj.getString("name");
				this.nickname = jObj.getString("nickname");
				this.image_url = jObj.getString("image_url");
				this.birthday = jObj.getString("birthday");
				this.gender = jObj.getInt("gender");
				this.attention_num = jObj.getInt("attention_num");
				this.fans_num = jObj.getInt("fans_num");
				this.total = jObj.getInt("total");
				this.page = jObj.getInt("page");
				this.page_total = jObj.getInt("page_total");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
