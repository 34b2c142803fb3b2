/*
 * Builds the friends_list request: the same shape as friends_info but with other_user_id written
 * right after user_id. All six values are strings supplied through setters before getJson, and any
 * left unset appear as JSON null.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestFriendsListBean extends RequestCommonBean {
	private String token;
	private String user_id;
	private String other_user_id;
	private String type;
	private String page;
	private String page_limit;

	public void setUserId(String id) {
		this.user_id = id;
	}

	public void setOtherUserId(String other_id) {
		this.other_user_id = other_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPage(String type) {
		this.page = type;
	}

	public void setPageLimit(String type) {
		this.page_limit = type;
	}

	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer gerenObject = new JSONStringer().object();
		// The action name is fixed here, so a value passed to setAction has no effect on this
		// request.
		JsonTools.getBaseJson(gerenObject, ctx, "friends_list");
		gerenObject.key("user_id").value(user_id);
		gerenObject.key("other_user_id").value(other_user_id);
		gerenObject.key("token").value(token);
		gerenObject.key("type").value(type);
		gerenObject.key("page").value(page);
		gerenObject.key("page_limit").value(page_limit);
		gerenObject.endObject();
		return gerenObject.toString();
	}
}
