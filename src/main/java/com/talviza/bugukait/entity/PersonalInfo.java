package com.talviza.bugukait.entity;

import android.text.TextUtils;

import com.talviza.bugukait.data.DataUtils;
import com.talviza.gift91.cal.BGCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfo {
	
	private String name;
	
	private String nickname;
	
	private String image_url;
	
	private String large_image;
	
	private BGCalendar birthday;
	
	private int gender;
	
	/**
	 * 1 when the birthday is public, 0 when it is private; public when the answer leaves it out.
	 */
	private int btdpublic;
	
	public PersonalInfo(final JSONObject data) throws JSONException{
		name = data.getString("name");
		nickname = data.getString("nickname");
		image_url = data.getString("image_url");
		large_image = data.getString("large_image");
		// Birthday is optional: an absent or empty value leaves it null. The calendar type
		// defaults to 1 when missing.
		String birthdayStr = DataUtils.getStringFromJson(data, "birthday", null);
		if(!TextUtils.isEmpty(birthdayStr)){
			birthday = BGCalendar.getInstance();
			int calendarType = DataUtils.getIntFromJson(data, "calendar", 1);
			birthday.setCalendarType(calendarType);
			try {
				// Year, month and day straight from "yyyyMMdd": a lunar month counts from 1 and runs
				// to 13 in a year with a leap month, while a solar one is zero-based like
				// Calendar.MONTH. An unparsable string keeps the calendar object but skips the set.
				int month = Integer.parseInt(birthdayStr.substring(4, 6));
				birthday.set(Integer.parseInt(birthdayStr.substring(0, 4)), month
						- (calendarType == BGCalendar.SOLAR_CALENDAR ? 1 : 0), Integer.parseInt(birthdayStr.substring(6, 8)));
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		// Required, so a missing gender fails the whole constructor even after the birthday has
		// parsed.
		gender = data.getInt("gender");
		btdpublic = DataUtils.getIntFromJson(data, "btdpublic", 1);
	}
	
	public String getUserName() {
		return name;
	}

	public void setUserName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImageUrl() {
		return image_url;
	}

	public void setImageUrl(String imageUrl) {
		this.image_url = imageUrl;
	}

	public String getLargeImage() {
		return large_image;
	}

	public void setLargeImage(String large_image) {
		this.large_image = large_image;
	}

	public BGCalendar getBirthday() {
		return birthday;
	}

	public void setBirthday(BGCalendar birthday) {
		this.birthday = birthday;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public int isBirthdayPublic() {
		return btdpublic;
	}

	public void setIsBirthdayPublic(int isb) {
		this.btdpublic = isb;
	}
}
