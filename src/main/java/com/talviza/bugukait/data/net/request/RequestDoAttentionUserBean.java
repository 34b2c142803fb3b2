/*
 * Builds the doAttentionUser request from the shared header plus the target user, an operation
 * string, a numeric user id and a token, all supplied through setters.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestDoAttentionUserBean extends RequestCommonBean{
	private String lidaotoken;
	private String attention_user_id;
	private String operation;
	private int user_id;
	public String getLidaotoken() {
		return lidaotoken;
	}
	public void setLidaotoken(String lidaotoken) {
		this.lidaotoken = lidaotoken;
	}
	public String getAttention_user_id() {
		return attention_user_id;
	}
	public void setAttention_user_id(String attention_user_id) {
		this.attention_user_id = attention_user_id;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer gerenObject = new JSONStringer().object();
		JsonTools.getBaseJson(gerenObject, ctx, "doAttentionUser");
		// The target id goes out under the key attention_id, not attention_user_id.
		gerenObject.key("attention_id").value(attention_user_id);
		// user_id is an int, so it is written as a JSON number, and as 0 if setUser_id was never
		// called.
		gerenObject.key("user_id").value(user_id);
		gerenObject.key("operation").value(operation);
		gerenObject.key("lidaotoken").value(lidaotoken);
		gerenObject.endObject();
		return gerenObject.toString();
	}
}
