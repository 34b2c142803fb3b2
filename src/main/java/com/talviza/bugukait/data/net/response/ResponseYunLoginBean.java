/*
 * Reads a successful login answer and saves it: user id, token, nickname and image URL are
 * required, the name is optional, and the values go to SPHelper before DbManager.setReminderUserId
 * runs.
 */
package com.talviza.bugukait.data.net.response;

import android.text.TextUtils;

import com.talviza.bugukait.data.DataUtils;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.util.SPHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseYunLoginBean extends ResponseCommonBean {

	private String user_id;
	private String token;
	private String userName;
	private String nickname;
	private String image_url;
	public String getToken() {
		return token;
	}
	public String getUserId() {
		return user_id;
	}
	public String getUserName() {
		return userName;
	}
	public String getNickName() {
		return nickname;
	}
	public String getImageUrl() {
		return image_url;
	}
	
	@Override
	public void parseJson(JSONObject jObject) {
		super.parseJson(jObject);
		if (isSuccess()) {
			try {
				user_id = jObject.getString("user_id");
				token = jObject.getString("token");
				
				userName = DataUtils.getStringFromJson(jObject, "name", null);
				// The name is saved before the required nickname and image_url are read, so a
				// blank name keeps the stored one, while a later missing key can leave the name
				// updated with no login saved.
				if(!TextUtils.isEmpty(userName)){
					SPHelper.setUsername(userName);
				}
				nickname = jObject.getString("nickname");
				image_url = jObject.getString("image_url");
				SPHelper.setLoginSuccess(user_id, token);	
				SPHelper.setUserImgUrl(image_url);
				SPHelper.setNickName(nickname);				
				DbManager.setReminderUserId();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
