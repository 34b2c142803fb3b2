package com.talviza.bugukait.entity;

import android.text.TextUtils;

import com.talviza.bugukait.data.DataUtils;
import com.talviza.gift91.cal.BGCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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
	 * Never read from JSON, so it stays 0 until setIsBirthdayPublic is called.
	 */
	private int btdpublic;
	
	private static final SimpleDateFormat ServerDateFormat = new SimpleDateFormat("yyyyMMdd");
	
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
				Date d = ServerDateFormat.parse(birthdayStr);
				// Date.getMonth is zero-based like Calendar.MONTH, while a lunar month counts from 1;
				// getYear counts from 1900, so 90 + 1900 = 1990. An unparsable string keeps the
				// calendar object but skips the set.
				birthday.set(d.getYear() + 1900, d.getMonth()
						+ (calendarType == BGCalendar.SOLAR_CALENDAR ? 0 : 1), d.getDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Read last, so a missing gender fails the whole constructor even after the birthday has
		// parsed.
		gender = data.getInt("gender");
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
