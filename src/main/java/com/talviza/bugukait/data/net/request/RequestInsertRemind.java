/*
 * Builds the insert_remind request from the shared header and seven values set beforehand.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestInsertRemind extends RequestCommonBean{
	private String token;
	private int user_id;
	private String id;
	private String info_id;
	private String flag;
	private String relative_time;
	private String remind_time;
	public void setUserId(int id){
		this.user_id = id;
	}
	public void setToken(String token){
		this.token = token;
	}
	public void setId(String id){
		this.id = id;
	}
	public void setInfoId(String id){
		this.info_id = id;
	}
	public void setFlag(String flag){
		this.flag = flag;
	}
	public void setRelativeTime(String time){
		this.relative_time = time;
	}
	public void setRemindTime(String remind_time){
		this.remind_time = remind_time;
	}
	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer jsoninsertremind = new JSONStringer().object();
		JsonTools.getBaseJson(jsoninsertremind, ctx, "insert_remind");
		// user_id is the only int here, sent as a JSON number and as 0 when unset; token, id,
		// info_id, flag, relative_time and remind_time are strings, written as JSON null if their
		// setters were skipped. setId and setInfoId fill the separate keys id and info_id.
		jsoninsertremind.key("user_id").value(user_id);
		jsoninsertremind.key("token").value(token);
		jsoninsertremind.key("id").value(id);
		jsoninsertremind.key("info_id").value(info_id);
		jsoninsertremind.key("flag").value(flag);
		jsoninsertremind.key("relative_time").value(relative_time);
		jsoninsertremind.key("remind_time").value(remind_time);
		jsoninsertremind.endObject();
		return jsoninsertremind.toString();
	}

}
