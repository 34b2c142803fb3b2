/*
 * Builds the geren_info request from the shared header plus five string fields: user id, token,
 * other user id, page and page limit, written in that order. The action name is fixed inside
 * getJson, so setAction has no effect here, and any field whose setter was skipped goes out as
 * JSON null.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestGerenInfo extends RequestCommonBean{
	private String token;
	private String user_id;
	private String other_user_id;
	private String page;
	private String page_limit;
	public void setUserId(String id){
		this.user_id = id;
	}
	public void setToken(String token){
		this.token = token;
	}
	public void setOtherUserId(String id){
		this.other_user_id = id;
	}
	public void setPage(String page){
		this.page = page;
	}
	public void setPageLimit(String page_limit){
		this.page_limit = page_limit;
	}
	
	@Override
	public String getJson(Context ctx) throws JSONException{
		JSONStringer gerenObject = new JSONStringer().object();
		JsonTools.getBaseJson(gerenObject, ctx,"geren_info");
		gerenObject.key("user_id").value(user_id);
		gerenObject.key("token").value(token);
		gerenObject.key("other_user_id").value(other_user_id);
		gerenObject.key("page").value(page);
		gerenObject.key("page_limit").value(page_limit);
		gerenObject.endObject();
		return gerenObject.toString();
	}
	
}
