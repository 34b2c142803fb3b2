/*
 * Builds the friends_info request from the shared header and five string fields set beforehand:
 * user id, token, type, page and page limit. Each is written in that order as a JSON string, or as
 * null when its setter was not called, so callers must set all of them for complete output.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestFriendsInfo extends RequestCommonBean{
	private String token;
	private String user_id;
	private String type;
	private String page;
	private String page_limit;
	
	public void setUserId(String id){
		this.user_id = id;
	}
	public void setToken(String token){
		this.token = token;
	}
	public void setType(String type){
		this.type = type;
	}
	public void setPage(String type){
		this.page = type;
	}
	public void setPageLimit(String type){
		this.page_limit = type;
	}
	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer gerenObject = new JSONStringer().object();
		JsonTools.getBaseJson(gerenObject, ctx, "friends_info");
		gerenObject.key("user_id").value(user_id);
		gerenObject.key("token").value(token);
		gerenObject.key("type").value(type);
		gerenObject.key("page").value(page);
		gerenObject.key("page_limit").value(page_limit);
		gerenObject.endObject();
		return gerenObject.toString();
	}
}
