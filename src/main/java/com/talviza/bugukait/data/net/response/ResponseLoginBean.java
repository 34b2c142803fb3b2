/*
 * Parses the login reply: the "user_id" and "token" strings, each passed through filterNull, are
 * kept and handed to SPHelper.setLoginSuccess.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.util.SPHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析登录返回值
 */
public class ResponseLoginBean extends ResponseCommonBean {

    public ResponseLoginBean(){
        
    }
    
	private String userId;
	private String token;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {
			try {
				this.userId = filterNull(jObj.getString("user_id"));
				this.token = filterNull(jObj.getString("token"));
				
				// Runs only when both keys were read; if either is missing, the JSONException is
				// ignored and nothing reaches SPHelper.
				SPHelper.setLoginSuccess(userId, token);
				
			} catch (JSONException e) {

			}

		}
	}

}
