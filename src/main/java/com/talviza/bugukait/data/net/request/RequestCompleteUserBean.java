/*
 * Builds the personal_information request from the stored user id and token plus the mobile
 * number, birthday, calendar and gender set on the bean.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.util.SPHelper;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestCompleteUserBean extends RequestCommonBean{
	private String mobileNo;
	private String birthday;
	private String calendar;
	private String gender;
	
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer gerenObject = new JSONStringer().object();
		JsonTools.getBaseJson(gerenObject, ctx, "personal_information");
		gerenObject.key("user_id").value(SPHelper.getUserId());
		// Unlike RequestDoAttentionUserBean, the token is read from SPHelper rather than from a
		// setter.
		gerenObject.key("lidaotoken").value(SPHelper.getToken());
		gerenObject.key("mobile_no").value(mobileNo);
		// 月份为"16"时替换为"04"
		if(birthday.substring(4, 6).equals("16")){
			// birthday must be non-null with at least 8 characters here, and anything past index 8
			// is cut off, so "19901612" becomes "19900412".
			birthday = birthday.substring(0, 4) + "04" + birthday.substring(6, 8);
		}
		gerenObject.key("birthday").value(birthday);
		gerenObject.key("calendar").value(calendar);
		gerenObject.key("gender").value(gender);
		gerenObject.endObject();
		return gerenObject.toString();
	}
}
