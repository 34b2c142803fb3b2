/*
 * Builds the get_per_info request: the shared header followed by the user id and token from the
 * setters, each sent as a string, or as null when unset.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestGetPerInfo extends RequestCommonBean {

	private String user_id;
	private String token;

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer geren_info = new JSONStringer().object();
		JsonTools.getBaseJson(geren_info, ctx, "get_per_info");
		geren_info.key("user_id").value(user_id);
		geren_info.key("token").value(token);
		geren_info.endObject();

		return geren_info.toString();
	}
}
